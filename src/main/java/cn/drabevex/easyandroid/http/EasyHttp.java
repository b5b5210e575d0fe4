/*
 * Builds a GET request fluently and turns it into an Observable. url creates a Request and param
 * collects query pairs in the order they are added. Each observe method builds the URL with
 * toString, wraps the blocking request call in get, optionally maps the JSON into an EasyListEvent
 * or EasyObjectEvent, and applies the schedulers. Nothing is sent until the Observable is
 * subscribed, and each subscription sends its own request.
 */
package cn.drabevex.easyandroid.http;

import android.content.Context;

import cn.drabevex.easyandroid.EasyPreferences;
import cn.drabevex.easyandroid.eventbus.bean.EasyListEvent;
import cn.drabevex.easyandroid.eventbus.bean.EasyObjectEvent;
import cn.drabevex.easyandroid.util.gson.GsonUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * GET requests to the shopping-guide server. A path is joined to {@link EasyPreferences#getServerUrl}, a full
 * URL is taken as it is. The server answers {code, message, data, extra}; the request runs on
 * Schedulers.io() and the result arrives on the main thread. A failed connection or a status other than
 * 2xx arrives as an error.
 */
public class EasyHttp {

    public static Request url(Context context, String pathOrUrl) {
        return new Request(context, pathOrUrl);
    }

    public static class Request {
        private final Context context;
        private final String pathOrUrl;
        /**
         * LinkedHashMap keeps the parameters in the order they were added; setting a key again
         * replaces its value but keeps its first position.
         */
        private final Map<String, String> params = new LinkedHashMap<>();

        Request(Context context, String pathOrUrl) {
            this.context = context;
            this.pathOrUrl = pathOrUrl;
        }

        public Request param(String key, String value) {
            // A null value is sent as an empty value, so encode never receives null.
            params.put(key, value == null ? "" : value);
            return this;
        }

        public Request param(String key, int value) {
            return param(key, String.valueOf(value));
        }

        public Observable<JsonObject> observeToJson() {
            return onSchedulers(get(toString()));
        }

        /**
         * "data" read as a list of clazz (null when it is no array), "extra" passed on as it came.
         */
        public <T> Observable<EasyListEvent<T>> observeToEasyList(Class<T> clazz) {
            // When code or message is missing or not primitive, code defaults to -1 and message to
            // "", so a malformed body still yields an event rather than an error.
            return onSchedulers(get(toString()).map(json -> new EasyListEvent<>(GsonUtils.get(json, "code", -1), GsonUtils.get(json, "message", ""),
                    GsonUtils.hasJsonArray(json, "data") ? GsonUtils.fromJsonArray(json.get("data"), clazz) : null, extra(json))));
        }

        /**
         * "data" read as clazz (null when it is no object), "extra" passed on as it came.
         */
        public <T> Observable<EasyObjectEvent<T>> observeToEasyObject(Class<T> clazz) {
            return onSchedulers(get(toString()).map(json -> new EasyObjectEvent<>(GsonUtils.get(json, "code", -1), GsonUtils.get(json, "message", ""),
                    GsonUtils.hasJsonObject(json, "data") ? GsonUtils.fromJson(json.get("data"), clazz) : null, extra(json))));
        }

        /**
         * The absolute URL with the parameters, URL-encoded, after any query the URL already has.
         */
        @Override
        public String toString() {
            StringBuilder url = new StringBuilder();
            if (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")) {
                url.append(pathOrUrl);
            } else {
                String server = EasyPreferences.getServerUrl(context);
                url.append(server.endsWith("/") ? server.substring(0, server.length() - 1) : server);
                url.append(pathOrUrl.startsWith("/") ? "" : "/").append(pathOrUrl);
            }
            char separator = url.indexOf("?") < 0 ? '?' : '&';
            for (Map.Entry<String, String> param : params.entrySet()) {
                url.append(separator).append(encode(param.getKey())).append('=').append(encode(param.getValue()));
                separator = '&';
            }
            return url.toString();
        }

        private static Object extra(JsonObject json) {
            return GsonUtils.has(json, "extra") ? json.get("extra") : null;
        }

        private static String encode(String text) {
            try {
                return URLEncoder.encode(text, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Java always supports UTF-8, so this branch is not expected to run.
                throw new IllegalStateException(e);
            }
        }

        private static <T> Observable<T> onSchedulers(Observable<T> observable) {
            // subscribeOn moves the blocking connection off the caller's thread; observeOn
            // delivers values, completion and errors on the Android main thread.
            return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        /**
         * One GET per subscription; an error after the subscriber has gone is dropped.
         */
        private static Observable<JsonObject> get(String url) {
            return Observable.create(emitter -> {
                JsonObject json;
                try {
                    json = request(url);
                } catch (Exception e) {
                    emitter.tryOnError(e);
                    return;
                }
                // This runs only after request has returned, so a subscriber sees one value
                // followed by completion.
                emitter.onNext(json);
                emitter.onComplete();
            });
        }

        private static JsonObject request(String url) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Both limits are 15 seconds; exceeding either throws an exception, which get turns
            // into an error.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try {
                int status = connection.getResponseCode();
                // Integer division accepts only statuses 200 to 299; for example, 304 / 100 gives
                // 3, so 304 is rejected.
                if (status / 100 != 2) {
                    throw new IOException("HTTP " + status + " " + connection.getResponseMessage() + ": " + url);
                }
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    // Reads the whole body into memory before parsing; the loop stops when read
                    // returns -1 at the end of the stream.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    // The body is decoded as UTF-8 whatever charset the response declares; invalid
                    // JSON makes the parser throw, and get turns that into an error too.
                    JsonElement json = JsonParser.parseString(new String(body.toByteArray(), StandardCharsets.UTF_8));
                    if (!json.isJsonObject()) {
                        throw new IOException("Not a JSON object: " + url);
                    }
                    return json.getAsJsonObject();
                }
            } finally {
                // Runs after success and after any exception, releasing the connection either way.
                connection.disconnect();
            }
        }
    }
}
