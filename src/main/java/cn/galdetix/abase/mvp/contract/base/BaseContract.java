/*
 * Groups the nested View, Presenter and Model interfaces; each declares start(Object), while View
 * adds complete and error, and the others add clear.
 */
package cn.galdetix.abase.mvp.contract.base;

import android.support.annotation.UiThread;

/**
 * 所有接口需要继承该接口
 */
public interface BaseContract {

    interface View {
        void start(Object data);

        void complete(Object data);

        void error(String msg);
    }

    interface Presenter {
        void start(Object data);

        @UiThread
        void clear();
    }

    interface Model {
        //data为页面间传递的实体对象
        void start(Object data);

        void clear();
    }
}
