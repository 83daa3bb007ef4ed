/*
 * Application subclass that stores itself in the static context field and then runs the
 * MyApplication, NvSdk and MyLog setup calls, in that order, when the process starts.
 */
package com.yc.textdubbing;

import android.app.Application;

import com.yc.basis.entrance.MyApplication;
import com.yc.basis.utils.MyLog;
import com.yc.textdubbing.music.NvSdk;

public class MyApp extends Application {
    public  static Application context;
 
    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so context is already non-null when the init calls below run.
        context=this;
        MyApplication.init(this);
        NvSdk.init(this);
        MyLog.close();
    }
     
}
