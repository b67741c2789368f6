/*
 * Every public call (get, post, patch, delete) goes through send, which checks Reachability first,
 * then starts a new thread per request. That thread has buildRequest build the request (its url
 * passed through resolveUrl) and runs it on the shared client. It then posts exactly one callback
 * to the main-thread Handler, onRequestSuccess or onRequestFailure. The only state shared across
 * calls is the static OkHttpClient and the server system property read on each resolveUrl. Callers
 * get back an HTTPClient handle holding the url and the thread.
 */
package com.raldetor.ultrabusinesscustomer.network.apicommunicator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.raldetor.ultrabusinesscustomer.listener.ResponseStatusListener;
import com.raldetor.ultrabusinesscustomer.network.reachability.Reachability;
import com.raldetor.ultrabusinesscustomer.util.Constants;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the app's requests on a background thread and reports the outcome on the main thread.
 * GET and DELETE carry the params in the query string, POST and PATCH as form fields; null
 * values are left out. Codes: 1000 no network, 1001 empty answer or I/O error, else the HTTP code.
 */
public class APICommunicator {

    /**
     * System property naming the server (e.g. "http://127.0.0.1:8080") that replaces the scheme
     * and host of every URL sent; unset, URLs go out as written.
     */
    public static final String SERVER_PROPERTY = "salon.server";

    /**
     * One client for every request, so OkHttp's connection pool and dispatcher are reused instead
     * of being built per call.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static HTTPClient get(Context context, String url, Map<String, String> params, Map<String, String> headers, ResponseStatusListener responseStatusListener) {
        return send(context, url, "GET", params, headers, responseStatusListener);
    }

    public static HTTPClient post(Context context, String url, Map<String, String> params, Map<String, String> headers, ResponseStatusListener responseStatusListener) {
        return send(context, url, "POST", params, headers, responseStatusListener);
    }

    /**
     * PATCH and DELETE take no headers map; passing null makes buildRequest add no headers.
     */
    public static HTTPClient patch(Context context, String url, Map<String, String> params, ResponseStatusListener responseStatusListener) {
        return send(context, url, "PATCH", params, null, responseStatusListener);
    }

    public static HTTPClient delete(Context context, String url, Map<String, String> params, ResponseStatusListener responseStatusListener) {
        return send(context, url, "DELETE", params, null, responseStatusListener);
    }

    /**
     * Replaces the scheme and host(:port) of the url with the server of the "salon.server"
     * property; unset or empty, the url is returned as it is.
     */
    public static String resolveUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int hostStart = url.indexOf("://");
        if (hostStart < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', hostStart + 3);
        String path = pathStart < 0 ? "" : url.substring(pathStart);
        // Trimming one trailing slash keeps the result from holding "//" before the path.
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + path;
    }

    private static HTTPClient send(Context context, final String url, final String method, final Map<String, String> params,
                                   final Map<String, String> headers, final ResponseStatusListener responseStatusListener) {
        // Bound to the main looper, so listener callbacks run on the main thread whichever thread
        // called send.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Offline, the failure is still posted through the handler, so the listener hears of it
        // after send returns, and the handle's thread is null.
        if (!Reachability.isNetworkAvailable(context)) {
            deliverFailure(handler, responseStatusListener, 1000, Constants.StatusMessage.NETWORK_OFFLINE_ERROR);
            return new HTTPClient(url, null);
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String body;
                try {
                    // execute blocks until the answer arrives, which is why it runs on this worker
                    // thread.
                    Response response = client.newCall(buildRequest(url, method, params, headers)).execute();
                    code = response.code();
                    // The body is read into a string before close, since it cannot be read once
                    // the response is closed.
                    body = response.body() != null ? response.body().string() : "";
                    response.close();
                } catch (IOException | IllegalArgumentException e) {
                    deliverFailure(handler, responseStatusListener, 1001, e.toString());
                    return;
                }
                // Non-2xx answers report the HTTP code, with the body as the message, or e.g.
                // "HTTP 404" when the body is empty.
                if (code < 200 || code > 299) {
                    deliverFailure(handler, responseStatusListener, code, body.isEmpty() ? "HTTP " + code : body);
                } else if (body.isEmpty()) {
                    deliverFailure(handler, responseStatusListener, 1001, Constants.StatusMessage.DEFAULT);
                } else {
                    final String text = body;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            responseStatusListener.onRequestSuccess(text);
                        }
                    });
                }
            }
        });
        thread.start();
        return new HTTPClient(url, thread);
    }

    private static Request buildRequest(String url, String method, Map<String, String> params, Map<String, String> headers) {
        // resolveUrl is called again for the error message only when parsing fails.
        HttpUrl httpUrl = HttpUrl.parse(resolveUrl(url));
        if (httpUrl == null) {
            throw new IllegalArgumentException("Unexpected url: " + resolveUrl(url));
        }
        Request.Builder builder = new Request.Builder();
        if (method.equals("GET") || method.equals("DELETE")) {
            // Params are appended to any query the url already has; null values are skipped rather
            // than sent as empty.
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                    }
                }
            }
            builder.url(urlBuilder.build()).method(method, null);
        } else {
            // POST and PATCH always get a form body, empty when params is null, as OkHttp requires
            // a body for these methods.
            FormBody.Builder formBuilder = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        formBuilder.add(entry.getKey(), entry.getValue());
                    }
                }
            }
            builder.url(httpUrl).method(method, formBuilder.build());
        }
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getValue() != null) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.build();
    }

    /**
     * Failures are posted like successes, so the listener is only ever called on the main thread.
     */
    private static void deliverFailure(Handler handler, final ResponseStatusListener responseStatusListener, final int code, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseStatusListener.onRequestFailure(code, message);
            }
        });
    }
}
