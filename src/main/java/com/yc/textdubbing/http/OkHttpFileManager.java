/*
 * Lazily created singleton that downloads a url into a named folder with one shared OkHttp client.
 * It names the file after the url's last path segment and reports either the saved path or an
 * error to the listener on the main thread.
 */
package com.yc.textdubbing.http;

import android.os.Handler;
import android.os.Looper;

import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.utils.File10Util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpFileManager {
    private static OkHttpFileManager instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpFileManager getInstance() {
        if (instance == null) instance = new OkHttpFileManager();
        return instance;
    }

    public void downFile(String url, String folder, BaseHttpListener l) {
        Request req;
        try {
            // An unparseable url throws here; that error reaches the listener synchronously on the
            // calling thread, not through the main handler.
            req = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            l.error("下载地址错误");
            return;
        }
        // A url ending in /audio/m1b.wav gives m1b.wav. A url ending in a slash gives an empty
        // name, which onResponse treats as failure.
        String name = req.url().pathSegments().get(req.url().pathSize() - 1);
        client.newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> l.error("下载失败"));
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(File10Util.getFilePath(folder, name));
                // The body is closed on every path. A non-2xx status or an empty name becomes an
                // IOException, so it shares the cleanup below.
                try (ResponseBody b = response.body()) {
                    if (!response.isSuccessful() || name.isEmpty()) throw new IOException();
                    Files.copy(b.byteStream(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    // Removes any partly written file before reporting. On success, an existing
                    // file of the same name is replaced.
                    file.delete();
                    main.post(() -> l.error("下载失败"));
                    return;
                }
                main.post(() -> l.success(file.getPath()));
            }
        });
    }
}
