// Stand-in for the maker's base library com.yc.basis: stored settings, token and user.
package com.yc.basis.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.yc.basis.entity.User;
import com.yc.basis.entrance.MyApplication;

public class SPUtils {
    private static SharedPreferences sp() {
        return MyApplication.getContext().getSharedPreferences("basis", Context.MODE_PRIVATE);
    }

    public static void setAgree(boolean b) { sp().edit().putBoolean("agree", b).apply(); }
    public static boolean getAgree() { return sp().getBoolean("agree", false); }
    public static void setToken(String t) { sp().edit().putString("token", t).apply(); }
    public static String getToken() { return sp().getString("token", ""); }
    public static void setUser(User u) { sp().edit().putString("user", new Gson().toJson(u)).apply(); }
    public static User getUser() { return new Gson().fromJson(sp().getString("user", null), User.class); }
    public static boolean isLogin() { return !DataUtils.isEmpty(getToken()) && getUser() != null; }

    public static boolean isVip() {
        User u = getUser();
        return isLogin() && !DataUtils.isEmpty(u.vipId) && (u.time <= 1000 || u.time > System.currentTimeMillis());
    }

    public static void setAd(boolean b) { sp().edit().putBoolean("ad", b).apply(); }
    public static boolean getAd() { return sp().getBoolean("ad", false); }
    public static void logout() { sp().edit().remove("token").remove("user").apply(); }
}
