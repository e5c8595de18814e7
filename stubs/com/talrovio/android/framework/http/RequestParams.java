/*
 * Stand-in for the maker's framework (com.talrovio.android.framework): one request. The instance
 * fields of a subclass are its parameters; its @HttpRequest is read when it is sent.
 */
package com.talrovio.android.framework.http;

import com.talrovio.android.framework.http.annotation.HttpRequest;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class RequestParams {
    private String uri;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private int maxRetryCount = 2;
    private List<String> urlList;
    private boolean autoResume = true;
    private boolean autoRename;
    private String saveFilePath;
    private Executor executor;
    private boolean cancelFast;

    public RequestParams() {
    }

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    /**
     * The path of this class's @HttpRequest, "" when it has none.
     */
    public String getPath() {
        HttpRequest request = getClass().getAnnotation(HttpRequest.class);
        return request == null ? "" : request.path();
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public Executor getExecutor() {
        return executor;
    }

    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    public boolean isCancelFast() {
        return cancelFast;
    }

    public void setCancelFast(boolean cancelFast) {
        this.cancelFast = cancelFast;
    }

    /**
     * The non-null instance fields declared by the subclasses, in declaration order.
     */
    public Map<String, Object> getParams() {
        List<Class<?>> classes = new ArrayList<>();
        for (Class<?> c = getClass(); c != RequestParams.class; c = c.getSuperclass()) {
            classes.add(0, c);
        }
        Map<String, Object> params = new LinkedHashMap<>();
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(this);
                    if (value != null) {
                        params.put(field.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return params;
    }

    @Override
    public String toString() {
        return (uri == null ? getPath() : uri) + " " + getParams();
    }
}
