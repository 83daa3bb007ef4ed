// Stand-in for the maker's base library com.yc.basis: holds the Application.
package com.yc.basis.entrance;

import android.app.Application;
import android.content.Context;

public class MyApplication {
    public static Application app;

    public static void init(Application a) { app = a; }
    public static Context getContext() { return app; }
}
