/*
 * Registers the Activity with the default EventBus only when its class hierarchy declares a
 * subscriber method, and unregisters it before the parent's onDestroy.
 */
package cn.galdetix.abase.mvp.view.base;

import android.os.Bundle;

import java.lang.reflect.Method;

import me.yokeyword.fragmentation_swipeback.SwipeBackActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Activity 基类（Fragmentation 侧滑返回）。子类声明了 @Subscribe 方法时，
 * 在 onCreate 中自动注册到 EventBus，onDestroy 中注销；没有时不注册（EventBus 对没有订阅方法的对象会抛异常）。
 */
public abstract class BaseActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps a repeated call from registering twice.
        if (hasSubscribeMethods() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private boolean hasSubscribeMethods() {
        // Walks from the runtime class up to, but not including, BaseActivity. getDeclaredMethods
        // also sees private methods, so a @Subscribe method in any intermediate class counts.
        for (Class<?> c = getClass(); c != null && c != BaseActivity.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
