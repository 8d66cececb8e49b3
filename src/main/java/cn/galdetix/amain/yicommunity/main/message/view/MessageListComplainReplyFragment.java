/*
 * Loads the message list for this type from ComplainReplyPresenter instead of the base fragment's
 * presenter. The base class drives paging and calls requestMessageList. This class only turns the
 * base page index into the server's page number and frees its own presenter when the fragment is
 * destroyed.
 */
package cn.galdetix.amain.yicommunity.main.message.view;

import cn.galdetix.amain.yicommunity.common.Params;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageTypesBean;
import cn.galdetix.amain.yicommunity.main.message.contract.ComplainReplyContract;
import cn.galdetix.amain.yicommunity.main.message.presenter.ComplainReplyPresenter;

/**
 * 投诉回复（类型 10）：和普通消息同一个页面，列表是对自己投诉的回复，取自 ComplainReplyPresenter
 * （页码从 1 开始）；一条回复带着它的消息，已读、删除、清空同普通消息。
 */
public class MessageListComplainReplyFragment extends MessageCenterFragment implements ComplainReplyContract.View {
    /**
     * Created lazily on the first list request, so it stays null until the first page is asked
     * for.
     */
    private ComplainReplyPresenter replyPresenter;

    public static MessageListComplainReplyFragment newInstance(MessageTypesBean.MsgTypeBean msgTypeBean) {
        MessageListComplainReplyFragment fragment = new MessageListComplainReplyFragment();
        fragment.msgTypeBean = msgTypeBean;
        return fragment;
    }

    @Override
    protected void requestMessageList(int pageNum) {
        // Creating the presenter here rather than at construction means onDestroy has to handle a
        // presenter that never existed.
        if (replyPresenter == null) replyPresenter = new ComplainReplyPresenter(this);
        Params params = Params.getInstance();
        // The server counts pages from 1 while the base class passes a zero-based index, so a
        // pageNum of 0 is sent as page 1.
        params.page = pageNum + 1;
        params.pageSize = pageSize;
        replyPresenter.start(params);
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before any page was requested.
        if (replyPresenter != null) replyPresenter.clear();
        super.onDestroy();
    }
}
