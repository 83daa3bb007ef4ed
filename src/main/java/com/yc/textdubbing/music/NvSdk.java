/*
 * Initialises the streaming SDK context. init discards the returned context; TimelineMusicHelper
 * later fetches it through getInstance.
 */
package com.yc.textdubbing.music;

import android.app.Application;
import android.content.Context;

import com.meicam.sdk.NvsStreamingContext;

public class NvSdk {
    public static void init(Application app) {
        initContext(app);
    }

    public static NvsStreamingContext initContext(Context context) {
        return NvsStreamingContext.init(context);
    }
}
