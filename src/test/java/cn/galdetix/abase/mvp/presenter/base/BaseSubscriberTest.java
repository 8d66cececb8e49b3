package cn.galdetix.abase.mvp.presenter.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.network.http.BaseResponse;
import cn.galdetix.abase.network.http.HttpHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import standin.server.StandInServer;

/**
 * The old MVP layer: a Retrofit service from HttpHelper, answered by the stand-in server, through
 * BasePresenter.BaseSubscriber.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseSubscriberTest {
    interface WhoService {
        @GET
        Observable<BaseResponse<Who>> whoami(@Url String url, @Query("token") String token);
    }

    static class Who {
        String name;
    }

    static class RecordingView implements BaseContract.View {
        final List<String> seen = new ArrayList<>();

        @Override
        public void start(Object data) {
        }

        @Override
        public void complete(Object data) {
        }

        @Override
        public void error(String msg) {
            seen.add(msg);
        }
    }

    @Test
    public void successReachesOnSuccessAndFailuresTheViewAsMessages() throws InterruptedException {
        StandInServer.start();
        String token = StandInServer.state().login("13800000001", "123456");
        RecordingView view = new RecordingView();
        BasePresenter<RecordingView, BaseContract.Model> presenter = new BasePresenter<>(view);
        String url = "https://m.community.example/standin/v1/whoami";

        for (String[] call : new String[][]{{url, token}, {url, "ended"}, {url.replace("whoami", "who"), token}}) {
            int before = view.seen.size();
            HttpHelper.getService(WhoService.class).whoami(call[0], call[1])
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(presenter.new BaseSubscriber<BaseResponse<Who>>() {
                        @Override
                        public void onSuccess(BaseResponse<Who> response) {
                            view.seen.add(response.getData().name);
                        }
                    });
            for (long end = System.currentTimeMillis() + 20000; view.seen.size() == before && System.currentTimeMillis() < end; Thread.sleep(5)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }

        assertEquals(Arrays.asList("张三", "请先登录", "网络异常：404"), view.seen);
    }
}
