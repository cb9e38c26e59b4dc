/* Stand-in for the veldedor request library (not served by any registry): one HTTP POST of a parameter
 * map (files as multipart) on a background thread, answering its listener on the main thread. */
package com.veldedor.request.extension;

import android.os.Handler;
import android.os.Looper;

import com.veldedor.request.extension.config.DataType;
import com.veldedor.request.extension.interfaces.OnRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;

public class VeldeDorRequest<T> implements IRequest {

    private static Executor sExecutor;

    private final String mUrl;
    private final Map<String, ?> mParams;
    private final OnRequestListener<T> mListener;
    private String mCookie;
    private HttpURLConnection mConnection;

    /** The threads that requests run on; set once by the app before its first request. */
    public static void setExecutor(Executor executor) {
        sExecutor = executor;
    }

    public VeldeDorRequest(String url, Map<String, ?> params, OnRequestListener<T> listener) {
        mUrl = url;
        mParams = params;
        mListener = listener;
    }

    public VeldeDorRequest<T> setCookie(String cookie) {
        mCookie = cookie;
        return this;
    }

    @Override
    public HttpURLConnection getHttpURLConnection() {
        return mConnection;
    }

    public void send() {
        if (sExecutor == null) {
            throw new IllegalStateException("no request executor: set one up before the first request");
        }
        if (mListener != null) {
            mListener.onRequestPrepare();
        }
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = post();
                } catch (IOException e) {
                    deliver(null, e.toString());
                    return;
                }
                deliver(body, null);
            }
        });
    }

    private void deliver(final String body, final String error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (error != null) {
                    mListener.onRequestFailed(error);
                } else {
                    mListener.onDone(VeldeDorRequest.this, body, DataType.NETWORK);
                    mListener.onRequestFinish(body);
                }
            }
        });
    }

    private String post() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
        mConnection = connection;
        connection.setRequestMethod("POST");
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        if (mCookie != null) {
            connection.setRequestProperty("Cookie", mCookie);
        }
        byte[] payload;
        if (hasFiles()) {
            String boundary = "----veldedor" + UUID.randomUUID().toString().replace("-", "");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            payload = multipart(boundary);
        } else {
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded; charset=UTF-8");
            payload = form();
        }
        connection.setFixedLengthStreamingMode(payload.length);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(payload);
        }
        int status = connection.getResponseCode();
        if (status >= 400) {
            throw new IOException("HTTP " + status + " from " + mUrl);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toString("UTF-8");
        }
    }

    private boolean hasFiles() {
        if (mParams == null) {
            return false;
        }
        for (Object value : mParams.values()) {
            if (value instanceof File || (value instanceof List && !((List<?>) value).isEmpty()
                    && ((List<?>) value).get(0) instanceof File)) {
                return true;
            }
        }
        return false;
    }

    private byte[] form() throws IOException {
        StringBuilder sb = new StringBuilder();
        if (mParams != null) {
            for (Map.Entry<String, ?> entry : mParams.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                Object value = entry.getValue();
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
            }
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] multipart(String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, ?> entry : mParams.entrySet()) {
            Object value = entry.getValue();
            List<Object> values = new ArrayList<Object>();
            if (value instanceof List) {
                values.addAll((List<?>) value);
            } else {
                values.add(value);
            }
            for (Object item : values) {
                StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append('"');
                if (item instanceof File) {
                    File file = (File) item;
                    head.append("; filename=\"").append(file.getName()).append("\"\r\n")
                            .append("Content-Type: application/octet-stream\r\n\r\n");
                    out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                    out.write(Files.readAllBytes(file.toPath()));
                } else {
                    head.append("\r\n\r\n").append(item == null ? "" : item.toString());
                    out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                }
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }
}
