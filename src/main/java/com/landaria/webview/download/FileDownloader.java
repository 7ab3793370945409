package com.landaria.webview.download;

import android.content.Context;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import com.landaria.utils.UDebug;
import com.landaria.webview.cookies.HCookies;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Saves what the web view offers for download under the app's Downloads folder. The request carries the
 * web view's cookies, and cookies set by the response go back to it.
 */
public class FileDownloader implements DownloadListener {

    private final Context context;
    private final OkHttpClient client = new OkHttpClient.Builder().cookieJar(new HCookies()).build();

    public FileDownloader(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        final File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                URLUtil.guessFileName(url, contentDisposition, mimetype));

        // enqueue runs the request on OkHttp's own threads, off the main thread
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                UDebug.printExceptionStackTrace(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        UDebug.log("Download failed :: " + r.code() + " :: " + url);
                        return;
                    }
                    try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                        sink.writeAll(r.body().source());
                    }
                }
            }
        });
    }
}
