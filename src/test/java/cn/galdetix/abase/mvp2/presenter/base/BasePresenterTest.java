package cn.galdetix.abase.mvp2.presenter.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.galdetix.abase.common.BaseBusinessParamsBean;
import cn.galdetix.abase.common.BaseDataBean;
import cn.galdetix.abase.common.BaseRequestBean;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.event.EventLogout;
import cn.galdetix.abase.mvp2.model.base.BaseService;
import cn.galdetix.abase.mvp2.view.base.BaseFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/**
 * mvp2's request layer (encrypted envelope) against the stand-in server, from a BaseFragment.
 */
@RunWith(RobolectricTestRunner.class)
public class BasePresenterTest {
    private static final String HOST = "https://m.community.example/standin/";

    public static class Params implements BaseBusinessParamsBean {
        String name;
    }

    public static class Who extends BaseDataBean {
        String id;
        String name;
    }

    public static class OldWho extends BaseDataBean {
        Who data;
    }

    public static class Echo extends BaseDataBean {
        String name;
        List<String> fileNames;
    }

    public static class ProbeFragment extends BaseFragment<BasePresenter> {
        final List<String> errors = new ArrayList<>();

        @Override
        protected BasePresenter createPresenter() {
            return new BasePresenter<>(this);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void error(String msg) {
            super.error(msg);
            errors.add(msg);
        }
    }

    private final List<Object> logouts = new ArrayList<>();
    private ProbeFragment fragment;
    private String token;

    @Subscribe
    public void onEvent(EventLogout event) {
        logouts.add(event);
    }

    @Before
    public void setUp() {
        StandInServer.start();
        token = StandInServer.state().login("13800000001", "123456");
        UserHelper.login(token, "13800000001", null);
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();
        fragment = new ProbeFragment();
        activity.loadRootFragment(android.R.id.content, fragment);
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void decryptsTheDataOfEachBodyFormAndGivesAnEmptyBeanFor204() throws Exception {
        // GET, "params" in the query, server key 0
        Who who = (Who) send(BaseService.METHOD.GET, new BaseRequestBean<>(), "whoami", Who.class);
        assertEquals("张三", who.name);
        assertEquals(200, who.getCode());

        // POST: the raw body and a file form together, server key 3 (data.encryptData)
        BaseRequestBean<Params> request = new BaseRequestBean<>(new Params());
        request.businessParams.name = "王五 {1+1}";
        request.setServerPukType(3);
        request.setBodyRawName("params");
        File note = new File(fragment.getContext().getCacheDir(), "note.txt");
        try (FileOutputStream out = new FileOutputStream(note)) {
            out.write("外出".getBytes("UTF-8"));
        }
        request.putFromDataParam("attach", note);
        Echo echo = (Echo) send(BaseService.METHOD.POST, request, "echo", Echo.class);
        assertEquals("王五 {1+1}", echo.name);
        assertEquals(Collections.singletonList("note.txt"), echo.fileNames);

        // nothing to answer with: code 204, an empty bean
        Echo empty = (Echo) send(BaseService.METHOD.GET, new BaseRequestBean<>(), "echo", Echo.class);
        assertEquals(204, empty.getCode());
        assertNull(empty.name);
        assertTrue(fragment.errors.isEmpty());
    }

    @Test
    public void endedSessionsLogOutAndOtherFailuresBecomeMessages() throws Exception {
        // 401 (new interface) and 123 (old interface) log out
        StandInServer.state().logout(token);
        assertEquals("请先登录", send(BaseService.METHOD.GET, new BaseRequestBean<>(), "whoami", Who.class));
        assertFalse(UserHelper.isLogined());
        UserHelper.login(token, "13800000001", null);
        BaseRequestBean old = new BaseRequestBean<>();
        old.setInterfaceType(BaseRequestBean.INTERFACE_TYPE_AGL_OLD);
        old.putUrlParams("token", token);
        assertEquals("登录已失效，请重新登录", send(BaseService.METHOD.GET, old, "whoami", OldWho.class));
        assertFalse(UserHelper.isLogined());
        assertEquals(2, logouts.size());

        // another code: its message; HTTP failures: theirs
        UserHelper.login(StandInServer.state().login("13800000002", "654321"), "13800000002", null);
        assertEquals("账号已停用", send(BaseService.METHOD.GET, new BaseRequestBean<>(), "whoami", Who.class));
        assertTrue(UserHelper.isLogined());
        assertEquals("网络异常：404", send(BaseService.METHOD.GET, new BaseRequestBean<>(), "nowhere", Who.class));
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(StandInServer.PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
        }
        assertEquals("无法找到网络", send(BaseService.METHOD.GET, new BaseRequestBean<>(), "whoami", Who.class));
    }

    /** Sends a request through the fragment's presenter; the data bean, or the message the view got. */
    private Object send(BaseService.METHOD method, BaseRequestBean request, String path, Class<? extends BaseDataBean> type)
            throws InterruptedException {
        List<Object> outcome = new ArrayList<>();
        int errors = fragment.errors.size();
        fragment.mPresenter.request(method, request, HOST + path, type, outcome::add, null);
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (fragment.errors.size() > errors) outcome.add(fragment.errors.get(errors));
            if (!outcome.isEmpty()) return outcome.get(0);
        }
        throw new AssertionError("no answer");
    }
}
