/*
 * Fetches mall messages through the base fragment's presenter. Everything else, including paging
 * and the list actions, comes from MessageCenterFragment.
 */
package cn.galdetix.amain.yicommunity.main.message.view;

import cn.galdetix.amain.yicommunity.common.Constants;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageTypesBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestListBean;

/**
 * 商城消息（类型 7）：和普通消息同一个页面，列表取自商城的消息接口；已读、删除、清空同普通消息。
 */
public class MessageListMallFragment extends MessageCenterFragment {

    public static MessageListMallFragment newInstance(MessageTypesBean.MsgTypeBean msgTypeBean) {
        MessageListMallFragment fragment = new MessageListMallFragment();
        fragment.msgTypeBean = msgTypeBean;
        return fragment;
    }

    @Override
    protected void requestMessageList(int pageNum) {
        // A new request object is built for each page, carrying the current token and the page
        // info the base class derives from pageNum.
        RequestListBean request = new RequestListBean();
        request.setToken(Constants.token());
        request.setPageInfo(pageInfo(pageNum));
        mPresenter.requestMessageListMall(request);
    }
}
