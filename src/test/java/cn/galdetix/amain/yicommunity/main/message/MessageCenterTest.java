package cn.galdetix.amain.yicommunity.main.message;

import static cn.galdetix.amain.yicommunity.Screens.*;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.message.bean.MessageTypesBean;
import cn.galdetix.amain.yicommunity.main.message.contract.MessageTypeListContract;
import cn.galdetix.amain.yicommunity.main.message.presenter.MessageTypeListPresenter;
import cn.galdetix.amain.yicommunity.main.message.view.MessageCenterFragment;
import cn.galdetix.amain.yicommunity.main.message.view.MessageListMallFragment;
import cn.galdetix.amain.yicommunity.main.realty.bean.BaseBean;
import cn.galdetix.amain.yicommunity.main.realty.bean.RequestBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The message centre's lists for the seed's resident, each hosted as the type list opens it (the
 * type list and its host come with MainActivity), with the types fetched through the type list's
 * own presenter.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest implements MessageTypeListContract.View {
    private List<MessageTypesBean.MsgTypeBean> types;
    private Host host;

    @Before
    public void setUp() {
        logIn();
    }

    @After
    public void tearDown() {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            host.getSupportFragmentManager().beginTransaction().remove(f).commitNowAllowingStateLoss();
        }
    }

    /** The types as MessageTypeListFragment asks for them, "name unread" each. */
    private List<String> types() {
        types = null;
        RequestBean request = new RequestBean();
        request.setToken(UserHelper.token);
        new MessageTypeListPresenter(this).requestMessageTypeList(request);
        until("the message types", () -> types != null);
        List<String> counts = new ArrayList<>();
        for (MessageTypesBean.MsgTypeBean type : types) counts.add(type.getName() + " " + type.getUnreadCount());
        return counts;
    }

    private MessageTypesBean.MsgTypeBean type(String name) {
        for (MessageTypesBean.MsgTypeBean type : types) {
            if (type.getName().equals(name)) return type;
        }
        throw new AssertionError(name);
    }

    private static RecyclerView listed(Fragment page, int rows) {
        RecyclerView rv = view(page, R.id.recyclerView);
        until(rows + " rows", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows);
        return rv;
    }

    /** The unread dots of the rows, e.g. "●○". */
    private static String dots(RecyclerView rv) {
        rows(rv);
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            dots.append(rv.getChildAt(i).findViewById(R.id.v_mark_item_message_center_fragment).getVisibility() == View.VISIBLE ? "●" : "○");
        }
        return dots.toString();
    }

    @Test
    public void theTypesCountTheirUnreadMessagesAndReadingOneClearsItsDot() {
        assertEquals("[物业账单 1, 报修进度 1, 商城消息 1, 委托通知 1, 家政通知 1, 投诉回复 1]", types().toString());
        host = host(MessageCenterFragment.newInstance(type("物业账单")));
        MessageCenterFragment page = topIs(host, MessageCenterFragment.class);
        assertEquals("物业账单", ((TextView) view(page, R.id.toolbar_title)).getText().toString());
        RecyclerView rv = listed(page, 2);
        assertEquals("[5月物业费账单|2024-05-01 09:00:00|您5月的物业费账单已生成，请及时缴纳。|删除, "
                + "4月物业费账单|2024-04-01 09:00:00|您4月的物业费账单已生成，请及时缴纳。|删除]", rows(rv).toString());
        assertEquals("●○", dots(rv));

        rv.getChildAt(0).findViewById(R.id.ll_layout_item_message_center_fragment).performClick();
        until("the first one read", () -> dots(rv).equals("○○"));
        assertEquals("[物业账单 0, 报修进度 1, 商城消息 1, 委托通知 1, 家政通知 1, 投诉回复 1]", types().toString());
    }

    @Test
    public void oneMessageIsDeletedThenTheWholeType() {
        types();
        host = host(MessageListMallFragment.newInstance(type("商城消息")));
        MessageListMallFragment page = topIs(host, MessageListMallFragment.class);
        RecyclerView rv = listed(page, 2);
        rv.getChildAt(0).findViewById(R.id.tv_delete_item_message_center).performClick();
        confirm();
        listed(page, 1);
        assertEquals("删除成功", snackbar(host));
        assertEquals("[优惠券到账|2024-04-20 10:00:00|一张满100减10的优惠券已放入您的账户。|删除]", rows(rv).toString());

        click(page, R.id.iv_delete_all);
        confirm();
        TextView empty = view(page, R.id.tv_state_empty);
        until("the empty list", empty::isShown);
        assertEquals("暂无消息通知！", empty.getText().toString());
        assertEquals("[物业账单 1, 报修进度 1, 商城消息 0, 委托通知 1, 家政通知 1, 投诉回复 1]", types().toString());
        assertEquals("暂无消息", type("商城消息").getTip());
    }

    @Override
    public void responseMessageTypeList(MessageTypesBean messageTypesBean) {
        types = messageTypesBean.getData().getMsgTypeList();
    }

    @Override
    public void responseDeleteMessageAll(BaseBean baseBean) {
    }

    @Override
    public void start(Object data) {
    }

    @Override
    public void complete(Object data) {
    }

    @Override
    public void error(String msg) {
        throw new AssertionError(msg);
    }
}
