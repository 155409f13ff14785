/*
 * Builds one HTTP request through chained setters and runs it with HttpURLConnection when the
 * Observable from requestJson is subscribed. execute copies the public paras, adds the user id,
 * builds the URL with buildUrl and encode, sets the headers and timeouts, writes the POST body,
 * checks the status, reads the whole reply with read, and parses it with Gson. The setters only
 * fill fields, and execute reads those fields at call time, so all configuration must be done
 * before subscribing. One Gson instance is shared by every request.
 */
package com.biz.net;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.biz.application.BaseApplication;
import com.biz.http.BaseRequest;
import com.biz.http.ParaConfig;
import com.biz.http.RestMethodEnum;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;

/**
 * One JSON request to the server at BaseRequest.getHost(). requestJson() gives a cold Observable:
 * each subscription makes the HTTP call on the subscribing thread and emits the reply parsed into
 * the type given by setToJsonType. GET sends the public paras as the query; POST sends them in the
 * query too, and a JSON body made of the addBody pairs, or the raw JSON string given to
 * addBody(String). The user id goes as header and query param "userId", ParaConfig's Token as
 * header "token". A non-2xx status, an IO or a parse failure ends in onError.
 */
public class RestRequest<T> {
    /**
     * Gson instances can be shared across threads, so one static instance serves all requests.
     */
    private static final Gson GSON = new Gson();
    /**
     * 15000 ms, used for both connect and read unless connectTime or readTime override it.
     */
    private static final long DEFAULT_TIMEOUT = 15000;

    private String url;
    private RestMethodEnum restMethod = RestMethodEnum.GET;
    /**
     * LinkedHashMap keeps insertion order, so JSON keys and query params go out in the order
     * added. Adding a key again replaces its value in place.
     */
    private final Map<String, Object> body = new LinkedHashMap<>();
    /**
     * When set, it is sent as the POST body instead of the JSON of the body map.
     */
    private String rawBody;
    private final Map<String, Object> publicParas = new LinkedHashMap<>();
    /**
     * Stored as any object and turned into text with String.valueOf when the request runs.
     */
    private Object userId;
    private long connectTime = DEFAULT_TIMEOUT;
    private long readTime = DEFAULT_TIMEOUT;
    /**
     * Passed to Gson as the target type. For a generic reply such as PageDataEntity<List<X>>, the
     * caller must supply the full parameterized Type.
     */
    private Type toJsonType;

    public static <T> RestRequest<T> builder() {
        return new RestRequest<>();
    }

    public RestRequest<T> addBody(String key, Object value) {
        body.put(key, value);
        return this;
    }

    /**
     * A later call replaces the earlier string. The map added with the other addBody is then
     * ignored for POST.
     */
    public RestRequest<T> addBody(String json) {
        rawBody = json;
        return this;
    }

    public RestRequest<T> addPublicPara(String key, Object value) {
        publicParas.put(key, value);
        return this;
    }

    public RestRequest<T> url(String url) {
        this.url = url;
        return this;
    }

    public RestRequest<T> url(@StringRes int url) {
        // The string resource is resolved now, from the application context.
        this.url = BaseApplication.getAppContext().getString(url);
        return this;
    }

    public RestRequest<T> restMethod(RestMethodEnum restMethod) {
        this.restMethod = restMethod;
        return this;
    }

    public RestRequest<T> userId(Object userId) {
        this.userId = userId;
        return this;
    }

    public RestRequest<T> connectTime(long ms) {
        this.connectTime = ms;
        return this;
    }

    public RestRequest<T> readTime(long ms) {
        this.readTime = ms;
        return this;
    }

    public RestRequest<T> setToJsonType(Type type) {
        this.toJsonType = type;
        return this;
    }

    public Observable<T> requestJson() {
        // fromCallable defers execute until subscription, and a thrown IOException reaches the
        // subscriber's onError.
        return Observable.fromCallable(this::execute);
    }

    private T execute() throws IOException {
        // A null userId gives "", which adds neither the query param nor the header. For example,
        // 42L becomes "42" and is sent as both.
        String uid = userId == null ? "" : String.valueOf(userId);
        // A copy, so adding userId never changes the builder's own map and a resubscription starts
        // from the same paras. A public para named "userId" is overwritten here.
        Map<String, Object> query = new LinkedHashMap<>(publicParas);
        if (!TextUtils.isEmpty(uid)) {
            query.put("userId", uid);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(buildUrl(query)).openConnection();
        try {
            // The long values are cast to int milliseconds for the connection.
            connection.setConnectTimeout((int) connectTime);
            connection.setReadTimeout((int) readTime);
            // Turns off the connection cache, so every subscription fetches a fresh reply.
            connection.setUseCaches(false);
            connection.setRequestProperty("Accept", "application/json");
            // The token is read per request, so a token changed in ParaConfig applies to the next
            // call without rebuilding the request.
            String token = ParaConfig.getInstance().Token;
            if (!TextUtils.isEmpty(token)) {
                connection.setRequestProperty("token", token);
            }
            if (!TextUtils.isEmpty(uid)) {
                connection.setRequestProperty("userId", uid);
            }
            if (restMethod == RestMethodEnum.POST) {
                // The body is encoded to UTF-8 bytes first, so the fixed length below is the byte
                // count, not the char count. An empty body map is sent as "{}".
                byte[] bytes = (rawBody != null ? rawBody : GSON.toJson(body)).getBytes("UTF-8");
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                // Declaring the exact length lets the body stream without buffering. Writing more
                // or fewer bytes than this makes the request fail.
                connection.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            } else {
                // For GET, both the body map and rawBody are ignored, and only the query carries
                // data.
                connection.setRequestMethod("GET");
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                // Any status outside 200 to 299, for example 404 or 500, becomes an IOException
                // before the body is read.
                throw new IOException("HTTP " + status + " " + connection.getResponseMessage());
            }
            String json = read(connection.getInputStream());
            // Gson returns null for an empty reply, which is turned into the IOException below
            // rather than emitting null.
            T result = GSON.fromJson(json, toJsonType);
            if (result == null) {
                throw new IOException("empty response");
            }
            return result;
        } finally {
            // Runs on success and on every exception, freeing the connection.
            connection.disconnect();
        }
    }

    private String buildUrl(Map<String, Object> query) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (url != null && url.startsWith("http")) {
            sb.append(url);
        } else {
            String host = BaseRequest.getHost();
            if (host.endsWith("/")) {
                host = host.substring(0, host.length() - 1);
            }
            sb.append(host);
            if (url != null && !url.startsWith("/")) {
                sb.append('/');
            }
            if (url != null) {
                sb.append(url);
            }
        }
        // If the url already has a query, the params are joined with '&' instead of starting a
        // second '?'.
        char sep = sb.indexOf("?") < 0 ? '?' : '&';
        for (Map.Entry<String, Object> entry : query.entrySet()) {
            // Null values are left out entirely, not sent as the text "null".
            if (entry.getValue() == null) {
                continue;
            }
            sb.append(sep).append(encode(entry.getKey())).append('=').append(encode(String.valueOf(entry.getValue())));
            sep = '&';
        }
        return sb.toString();
    }

    /**
     * Percent-encoding for the query; a space becomes %20.
     */
    private static String encode(String s) throws UnsupportedEncodingException {
        // URLEncoder does form encoding, turning a space into '+'. A literal '+' in the input has
        // already become %2B, so this replace changes only spaces. For example, "a b+c" becomes
        // "a%20b%2Bc".
        return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
    }

    /**
     * Reads the stream to its end in 8 KB chunks, decodes the whole reply as UTF-8, and closes the
     * stream even when reading throws.
     */
    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
