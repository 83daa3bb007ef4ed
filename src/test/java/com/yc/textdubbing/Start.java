/*
 * Launches the app's launcher activity under Robolectric, with native graphics on a 360x640dp
 * xxhdpi screen, and keeps the backend server up for the whole run. It lets background work
 * settle, then draws the window's decor view into a bitmap and saves it as target/start.png. The
 * finally block stops the server even when a step fails.
 */
package com.yc.textdubbing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.yc.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start (mvn -B test -Dtest=Start): the host's part only; draws the launched app to target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        BackendServer.start();
        try {
            // The activity comes from the manifest's launcher entry, not a fixed class. If the
            // package declares none, launch is null and the next line throws.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(main, launch).setup().get();
            // Fifty rounds of one looper idle plus a 40 ms sleep give about two seconds for
            // network and other background work to finish. waitUntil with an always-true condition
            // idles only once per call.
            for (int i = 0; i < 50; i++) {
                TestSupport.waitUntil(() -> true);
                Thread.sleep(40);
            }
            View decor = activity.getWindow().getDecorView();
            // The size comes from the configured screen: 360x640dp at xxhdpi (3x) is 1080x1920
            // pixels. A zero width or height would make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            new File("target").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            BackendServer.stop();
        }
    }
}
