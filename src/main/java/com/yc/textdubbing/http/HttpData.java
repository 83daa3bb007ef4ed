/*
 * Posts paged list requests to two backend endpoints, passing type and page as alternating
 * key/value arguments. HttpCommon parses each reply as a list of OneData or MusicEntity, using the
 * TypeToken type.
 */
package com.yc.textdubbing.http;

import com.google.gson.reflect.TypeToken;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.textdubbing.entity.MusicEntity;
import com.yc.textdubbing.entity.OneData;

import java.util.List;

public class HttpData {
    public static void peiyinList(int page, String type, BaseHttpListener l) {
        HttpCommon.post("peiyin/list", new TypeToken<List<OneData>>() {}.getType(), false, l, "type", type, "page", String.valueOf(page));
    }

    public static void peiyinBgList(int page, String type, BaseHttpListener l) {
        HttpCommon.post("peiyin/bg", new TypeToken<List<MusicEntity>>() {}.getType(), false, l, "type", type, "page", String.valueOf(page));
    }
}
