/*
 * Turns an OkHttp response into a Gson-parsed model and turns server error codes into exceptions.
 * ServiceApi gives OkGo one instance per request. convertResponse parses the body and closes the
 * response. When the model's other.code is not 200 it throws IllegalStateExceptionMore, and on 123
 * or 401 it first sends the user to the login screen.
 */
package com.gc.network;

import android.content.Intent;

import cn.galdetix.abase.BaseApp;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.abase.event.EventLogout;

import com.gc.model.BaseModel;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("unchecked")
public class BeanConvert<T> implements Converter<T> {
    /**
     * Each constructor sets only one of clazz and type, and convertResponse parses with whichever
     * one is non-null.
     */
    public Class<T> clazz;
    private Type type;

    public BeanConvert(Type type) {
        this.type = type;
    }

    public BeanConvert(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        // A response without a body yields null and skips the status check entirely.
        if (body == null) return null;
        T data = null;
        Gson gson = new Gson();
        JsonReader jsonReader = new JsonReader(body.charStream());
        try {
            if (type != null) data = gson.fromJson(jsonReader, type);
            if (clazz != null) data = gson.fromJson(jsonReader, clazz);
        } finally {
            response.close();
        }
        // The cast relies on T being a BaseModel subtype, which ServiceApi's type bounds ensure; a
        // null model or a missing other block skips the check and is returned as is.
        BaseModel baseModel = (BaseModel) data;
        if (baseModel != null && baseModel.getOther() != null && baseModel.getOther().getCode() != 200) {
            // Example: code 401 opens the login screen, clears the stored user and posts
            // EventLogout, then still throws; code 500 only throws.
            if (baseModel.getOther().getCode() == 123 || baseModel.getOther().getCode() == 401) {
                //弹出登录页面，让重新登录
                Intent intent = new Intent("com.aglhz.yicommunity.LoginActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                BaseApp.mContext.startActivity(intent);
                UserHelper.clear();
                EventBus.getDefault().post(new EventLogout());
            }
            throw new com.gc.network.IllegalStateExceptionMore(baseModel.getOther().getMessage(), baseModel.getOther());
        }
        return data;
    }
}
