// Stand-in for the com.yc.basis base library's account requests (the maker's library cannot be had): SMS code, login, user info, over OkHttp to base_url.
package com.yc.basis.http.response;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yc.basis.R;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.entity.User;
import com.yc.basis.entrance.MyApplication;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpCommon {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Gson gson = new Gson();

    private static class Login {
        String token;
        User user;
    }

    public static void sms(String phone, BaseHttpListener l) {
        post("sms", Object.class, true, l, "phone", phone);
    }

    public static void mobileLogin(String phone, String code, BaseHttpListener l) {
        post("login", Login.class, true, new BaseHttpListener() {
            @Override
            public void success(Object o) {
                Login r = (Login) o;
                SPUtils.setToken(r.token);
                SPUtils.setUser(r.user);
                EventBus.getDefault().post(new LoginEventEntity("1"));
                l.success(r.user);
            }

            @Override
            public void error(String msg) {
                l.error(msg);
            }
        }, "phone", phone, "code", code);
    }

    public static void getUserInfo(BaseHttpListener l) {
        post("user", User.class, true, new BaseHttpListener() {
            @Override
            public void success(Object o) {
                SPUtils.setUser((User) o);
                l.success(o);
            }

            @Override
            public void error(String msg) {
                l.error(msg);
            }
        });
    }

    public static void post(String path, Type type, boolean toast, BaseHttpListener l, String... kv) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < kv.length; i += 2) form.add(kv[i], String.valueOf(kv[i + 1]));
        Request req = new Request.Builder().url(MyApplication.getContext().getString(R.string.base_url) + path)
                .header("token", SPUtils.getToken()).post(form.build()).build();
        client.newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail("网络连接失败");
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object data;
                try (ResponseBody b = response.body()) {
                    JsonObject j = JsonParser.parseString(b.string()).getAsJsonObject();
                    if (j.get("code").getAsInt() != 0) {
                        fail(j.get("msg").getAsString());
                        return;
                    }
                    data = gson.fromJson(j.get("data"), type);
                } catch (Exception e) {
                    fail("数据解析失败");
                    return;
                }
                main.post(() -> l.success(data));
            }

            private void fail(String msg) {
                main.post(() -> {
                    if (toast) Toaster.toast(msg);
                    l.error(msg);
                });
            }
        });
    }
}
