/*
 * Stand-in for the maker's framework (com.talrovio.android.framework), which no registry serves:
 * its entry points, the application context and the HTTP manager.
 */
package com.talrovio.android.framework;

import android.app.Application;

public final class os {
    private static Application app;
    private static final HttpManager HTTP = new HttpManager();

    private os() {
    }

    public static Application app() {
        return app;
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static class Ext {
        public static void init(Application application) {
            app = application;
        }
    }
}
