/*
 * Runs SDK interface calls so that nothing thrown by them escapes: a call goes ahead when at least
 * one of the two platform objects is non-null, and by default runs on the UI thread of the
 * activity held by PlatformModule. The shorter overloads default to UI-thread execution and to an
 * error callback that logs the stack trace. runimpl catches whatever the runnable throws and logs
 * it.
 */
package com.talrovio.onesdk.platform.internal.utils;

import android.util.Log;

import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.onesdk.platform.PlatformModule;

public class PlatformClass {

    public static void funcHandler(Object platform, Object platformTmp, Runnable runnable) {
        funcHandler(platform, platformTmp, runnable, true);
    }

    public static void funcHandler(Object platform, Object platformTmp, Runnable runnable, ImplErrornable error) {
        funcHandler(platform, platformTmp, runnable, error, true);
    }

    public static void funcHandler(Object platform, Object platformTmp, Runnable runnable, final ImplErrornable error, boolean isThred) {
        if (platformTmp == null && platform == null) {
            LogUtils.w("platform call PlatformTmp is null  can not do this interface");
            return;
        }
        if (isThred) {
            // runOnUiThread runs the call at once when already on the UI thread and otherwise
            // queues it, so funcHandler may return before the runnable has run; PlatformModule
            // must already hold an activity here.
            PlatformModule.getInstance().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    runimpl(runnable, error);
                }
            });
        } else {
            runimpl(runnable, error);
        }
    }

    public static void funcHandler(Object platform, Object platformTmp, Runnable runable, boolean isThred) {
        funcHandler(platform, platformTmp, runable, new ImplErrornable() {
            @Override
            public void run(Exception e) {
                LogUtils.w(Log.getStackTraceString(e));
            }
        }, isThred);
    }

    /**
     * Only an Exception reaches the error callback; AbstractMethodError and any other Error are
     * only logged, so the callback never sees them.
     */
    private static void runimpl(Runnable runnable, ImplErrornable error) {
        try {
            runnable.run();
        } catch (final Exception e) {
            error.run(e);
            LogUtils.w(Log.getStackTraceString(e));
        } catch (final AbstractMethodError e) {
            LogUtils.w(Log.getStackTraceString(e));
        } catch (final Throwable e) {
            LogUtils.w(Log.getStackTraceString(e));
        }
    }

    public interface ImplErrornable {
        void run(Exception e);
    }
}
