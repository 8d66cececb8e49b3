package cn.galdetix.abase.mvp.presenter.base;

import static org.junit.Assert.assertEquals;

import cn.galdetix.abase.mvp.contract.base.BaseContract;
import cn.galdetix.abase.network.http.BaseResponse;

import com.google.gson.Gson;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class BasePresenterTest {

    static class RecordingView implements BaseContract.View {
        final List<String> errors = new ArrayList<>();

        @Override
        public void start(Object data) {
        }

        @Override
        public void complete(Object data) {
        }

        @Override
        public void error(String msg) {
            errors.add(msg);
        }
    }

    @Test
    public void baseSubscriberPassesSuccessOnAndShowsTheMessageOfAFailure() {
        RecordingView view = new RecordingView();
        BasePresenter<RecordingView, BaseContract.Model> presenter = new BasePresenter<>(view);
        List<Object> delivered = new ArrayList<>();
        Gson gson = new Gson();
        BaseResponse ok = gson.fromJson("{\"code\":200,\"message\":\"成功\",\"data\":\"cart-1\"}", BaseResponse.class);
        BaseResponse refused = gson.fromJson("{\"code\":500,\"message\":\"库存不足\"}", BaseResponse.class);

        Observable.just(ok, refused).subscribe(presenter.new BaseSubscriber<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                delivered.add(response.getData());
            }
        });
        Observable.<BaseResponse>error(new ConnectException()).subscribe(presenter.new BaseSubscriber<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                delivered.add(response);
            }
        });

        assertEquals(Collections.singletonList("cart-1"), delivered);
        assertEquals(Arrays.asList("库存不足", "无法找到网络"), view.errors);
    }
}
