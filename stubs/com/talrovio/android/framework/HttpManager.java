/*
 * Stand-in for the maker's framework (com.talrovio.android.framework): HTTP over HttpURLConnection.
 * Async calls run on the params' executor (or a shared pool) and report on the main looper:
 * onSuccess or onError (or onCancelled), then onFinished. The result type is the callback's
 * type argument: String is the body, File a download to the params' save path, a class annotated
 * with @HttpResponse goes through its parser, anything else is parsed as JSON.
 */
package com.talrovio.android.framework;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson2.util.ParameterizedTypeImpl;
import com.talrovio.android.framework.common.Callback;
import com.talrovio.android.framework.exception.HttpException;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.annotation.HttpRequest;
import com.talrovio.android.framework.http.annotation.HttpResponse;
import com.talrovio.android.framework.http.app.ParamsBuilder;
import com.talrovio.android.framework.http.app.ResponseParser;
import com.talrovio.android.framework.http.request.UriRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class HttpManager {
    private static final Executor DEFAULT_EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "os-http");
        thread.setDaemon(true);
        return thread;
    });

    public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
        return request("GET", params, callback);
    }

    public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
        return request("POST", params, callback);
    }

    public <T> T getSync(RequestParams params, Class<T> resultClass) throws Exception {
        return resultClass.cast(sendSync("GET", params, resultClass));
    }

    public <T> T postSync(RequestParams params, Class<T> resultClass) throws Exception {
        return resultClass.cast(sendSync("POST", params, resultClass));
    }

    private Object sendSync(String method, RequestParams params, Type type) throws Exception {
        try {
            return new Task(method, params, type, null).send();
        } catch (Exception e) {
            throw e;
        } catch (Throwable t) {
            throw new Exception(t);
        }
    }

    private <T> Callback.Cancelable request(String method, RequestParams params, Callback.CommonCallback<T> callback) {
        Task task = new Task(method, params, resultType(callback.getClass()), callback);
        Executor executor = params.getExecutor() != null ? params.getExecutor() : DEFAULT_EXECUTOR;
        executor.execute(task);
        return task;
    }

    /**
     * The type argument that the callback's class gives Callback.CommonCallback; String when none.
     */
    static Type resultType(Class<?> callbackClass) {
        Type type = find(callbackClass, new HashMap<>());
        return type == null || type instanceof TypeVariable ? String.class : type;
    }

    private static Type find(Type type, Map<TypeVariable<?>, Type> bindings) {
        Class<?> raw = rawClass(type);
        if (raw == null) {
            return null;
        }
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            TypeVariable<?>[] vars = raw.getTypeParameters();
            for (int i = 0; i < vars.length; i++) {
                bindings.put(vars[i], substitute(args[i], bindings));
            }
        }
        if (raw == Callback.CommonCallback.class) {
            return bindings.get(raw.getTypeParameters()[0]);
        }
        Type found = raw.getGenericSuperclass() == null ? null : find(raw.getGenericSuperclass(), bindings);
        for (Type face : raw.getGenericInterfaces()) {
            if (found == null) {
                found = find(face, bindings);
            }
        }
        return found;
    }

    /**
     * The type with the bound type variables replaced, also inside type arguments.
     */
    private static Type substitute(Type type, Map<TypeVariable<?>, Type> bindings) {
        if (type instanceof TypeVariable) {
            return bindings.getOrDefault(type, type);
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            Type[] args = parameterized.getActualTypeArguments().clone();
            for (int i = 0; i < args.length; i++) {
                args[i] = substitute(args[i], bindings);
            }
            return new ParameterizedTypeImpl(args, parameterized.getOwnerType(), parameterized.getRawType());
        }
        return type;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return null;
    }

    private static String encode(Map<String, Object> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static final class Task implements Runnable, Callback.Cancelable {
        private final String method;
        private final RequestParams params;
        private final Type type;
        private final Callback.CommonCallback callback;
        private volatile boolean cancelled;
        private volatile HttpURLConnection connection;
        private Handler handler;

        Task(String method, RequestParams params, Type type, Callback.CommonCallback callback) {
            this.method = method;
            this.params = params;
            this.type = type;
            this.callback = callback;
        }

        @Override
        public void cancel() {
            cancelled = true;
            HttpURLConnection c = connection;
            if (c != null && params.isCancelFast()) {
                c.disconnect();
            }
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        private void post(Runnable runnable) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(runnable);
        }

        @Override
        public void run() {
            Object result = null;
            Throwable error = null;
            try {
                result = send();
            } catch (Throwable t) {
                error = t;
            }
            final Object value = result;
            final Throwable failure = error;
            post(() -> {
                try {
                    if (cancelled) {
                        callback.onCancelled(new Callback.CancelledException("cancelled"));
                    } else if (failure != null) {
                        callback.onError(failure, false);
                    } else {
                        try {
                            callback.onSuccess(value);
                        } catch (Throwable t) {
                            callback.onError(t, true);
                        }
                    }
                } finally {
                    callback.onFinished();
                }
            });
        }

        Object send() throws Throwable {
            HttpRequest request = params.getClass().getAnnotation(HttpRequest.class);
            if (request != null) {
                ParamsBuilder builder = request.builder().getDeclaredConstructor().newInstance();
                params.setUri(builder.buildUri(params, request));
                builder.buildParams(params);
                builder.buildSign(params, request.signs());
            }
            Class<?> raw = rawClass(type);
            HttpResponse response = raw.getAnnotation(HttpResponse.class);
            ResponseParser parser = response == null ? null : response.parser().getDeclaredConstructor().newInstance();
            UriRequest uriRequest = new UriRequest(params);
            if (parser != null) {
                parser.beforeRequest(uriRequest);
            }
            List<String> urls = params.getUrlList() != null && !params.getUrlList().isEmpty()
                    ? params.getUrlList() : Collections.singletonList(params.getUri());
            Object result = null;
            for (int attempt = 0; ; attempt++) {
                try {
                    result = once(urls.get(attempt % urls.size()), raw, uriRequest);
                    break;
                } catch (IOException e) {
                    if (cancelled || attempt >= params.getMaxRetryCount()) {
                        throw e;
                    }
                }
            }
            if (parser != null) {
                parser.afterRequest(uriRequest);
                return parser.parse(type, raw, result);
            }
            if (raw == String.class || raw == File.class) {
                return result;
            }
            return JsonUtils.parseObject((String) result, type);
        }

        private Object once(String url, Class<?> raw, UriRequest uriRequest) throws Throwable {
            Map<String, Object> values = params.getParams();
            boolean json = String.valueOf(params.getHeaders().get("Content-Type")).contains("json");
            String body = json ? JsonUtils.toJSONString(values) : encode(values);
            if ("GET".equals(method) && !values.isEmpty()) {
                url += (url.contains("?") ? "&" : "?") + body;
            }
            File file = raw == File.class ? new File(params.getSaveFilePath()) : null;
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            connection = c;
            try {
                c.setConnectTimeout(15000);
                c.setReadTimeout(15000);
                c.setRequestMethod(method);
                for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
                    c.setRequestProperty(header.getKey(), header.getValue());
                }
                long have = file != null && params.isAutoResume() && file.isFile() ? file.length() : 0;
                if (have > 0) {
                    c.setRequestProperty("Range", "bytes=" + have + "-");
                }
                if ("POST".equals(method)) {
                    c.setDoOutput(true);
                    if (!json) {
                        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    }
                    try (OutputStream out = c.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                int code = c.getResponseCode();
                uriRequest.setResponseCode(code);
                if (code < 200 || code >= 300) {
                    InputStream err = c.getErrorStream();
                    throw new HttpException(code, err == null ? c.getResponseMessage() : new String(readAll(err), StandardCharsets.UTF_8));
                }
                if (file != null) {
                    return download(c, file, code == 206 ? have : 0);
                }
                try (InputStream in = c.getInputStream()) {
                    return new String(readAll(in), StandardCharsets.UTF_8);
                }
            } finally {
                connection = null;
                c.disconnect();
            }
        }

        private File download(HttpURLConnection c, File file, long have) throws IOException {
            final Callback.ProgressCallback progress = callback instanceof Callback.ProgressCallback
                    ? (Callback.ProgressCallback) callback : null;
            if (progress != null) {
                post(progress::onStarted);
            }
            long length = c.getContentLengthLong();
            final long total = length < 0 ? -1 : length + have;
            long current = have;
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file, have > 0)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    if (cancelled) {
                        throw new Callback.CancelledException("cancelled");
                    }
                    out.write(buf, 0, n);
                    current += n;
                    final long done = current;
                    if (progress != null) {
                        post(() -> progress.onLoading(total, done, true));
                    }
                }
            }
            String disposition = c.getHeaderField("Content-Disposition");
            int at = disposition == null ? -1 : disposition.indexOf("filename=");
            if (params.isAutoRename() && at >= 0) {
                File renamed = new File(file.getParentFile(), disposition.substring(at + 9).replace("\"", "").trim());
                if (file.renameTo(renamed)) {
                    return renamed;
                }
            }
            return file;
        }
    }
}
