// Stand-in for the host game SDK's HTTP helper: a real GET on a worker thread, answered on the main
// looper. The system property dh.adserver (e.g. http://127.0.0.1:8080) replaces the URL's scheme
// and host, so that runs and tests reach a server on this machine.
package com.dh.framework.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dh.framework.callback.DHHttpCallBack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class DHHttpUtils {

    public static void get(Context context, String url, Map<String, String> params, DHHttpCallBack<String> callBack) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            query.append(query.length() == 0 ? "?" : "&")
                    .append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8));
        }
        String server = System.getProperty("dh.adserver");
        String target = (server == null ? url : server + URI.create(url).getRawPath()) + query;
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
                int status = connection.getResponseCode();
                if (status / 100 != 2) {
                    String message = connection.getResponseMessage();
                    main.post(() -> callBack.onFailure(null, status, message));
                    return;
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    in.transferTo(body);
                }
                String text = body.toString(StandardCharsets.UTF_8);
                main.post(() -> callBack.onSuccess(text));
            } catch (Exception e) {
                main.post(() -> callBack.onFailure(e, -1, e.getMessage()));
            }
        }, "dh-http").start();
    }
}
