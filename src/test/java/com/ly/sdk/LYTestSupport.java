/*
 * Test helper that builds a Robolectric Activity, passes itself to LYPlatform.init as the
 * listener, and appends one "name:status" string per callback to results, so a login with status 4
 * adds "login:4". It keeps the last login token. results and token are thread-safe so that entries
 * added by callbacks on other threads are visible to the polling test.
 */
package com.ly.sdk;

import android.app.Activity;

import com.ly.sdk.platform.LYInitListener;
import com.ly.sdk.platform.LYPlatform;
import com.ly.sdk.verify.LRealNameInfo;
import com.ly.sdk.verify.UToken;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts LYPlatform as CmgeImpl does and records each LYInitListener call as "name:status".
 */
public class LYTestSupport implements LYInitListener {
    public final List<String> results = new CopyOnWriteArrayList<>();
    public volatile UToken token;
    public Activity activity;

    public static LYTestSupport init() {
        LYTestSupport support = new LYTestSupport();
        // setup drives the Activity through create, start and resume, so it is live before init
        // runs.
        support.activity = Robolectric.buildActivity(Activity.class).setup().get();
        LYPlatform.getInstance().init(support.activity, support);
        return support;
    }

    @Override
    public void onInitResult(int status, String msg) {
        results.add("init:" + status);
    }

    @Override
    public void onLoginResult(int status, UToken uToken) {
        // Every login result overwrites token, so a failed login leaves whatever it passed, such
        // as null in the failing-init test.
        token = uToken;
        results.add("login:" + status);
    }

    @Override
    public void onExit(int status) {
        results.add("exit:" + status);
    }

    @Override
    public void onPayResult(int status, String msg) {
        results.add("pay:" + status);
    }

    @Override
    public void onRealNameResult(LRealNameInfo realNameInfo) {
        results.add("realName");
    }

    @Override
    public void onSwitchAccount(UToken uToken) {
        results.add("switch");
    }

    @Override
    public void onLogout() {
        results.add("logout");
    }
}
