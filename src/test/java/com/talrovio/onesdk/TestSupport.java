package com.talrovio.onesdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrovio.onesdk.base.ModuleManager;
import com.talrovio.onesdk.config.ConfigHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Starts the game's side as the host does and waits for results posted to the main looper.
 */
public final class TestSupport {
    /** The ports of onesdk_config.json's server_url entries. */
    public static final int PORT = 18089;
    public static final int SECOND_PORT = 18090;

    private TestSupport() {
    }

    public static String secret() {
        ModuleManager.getInstance().appOnCreate(RuntimeEnvironment.getApplication());
        return ConfigHandler.getInstance().getConfigInfo("osdk_client_secret", "");
    }

    /** appOnCreate, then init with a new activity; each onModule call is added to calls. */
    public static Activity startGame(List<String[]> calls) {
        calls.clear();
        ModuleManager.getInstance().appOnCreate(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleManager.getInstance().init(activity, new HashMap<>(), (module, function, result) -> calls.add(new String[]{module, function, result}));
        return activity;
    }

    /** The stand-in server on server_url's first port, then the game started and its init heard. */
    public static StandInServer startPlatform(List<String[]> calls) throws IOException {
        StandInServer server = new StandInServer(PORT, secret());
        startGame(calls);
        take(calls, "init");
        return server;
    }

    /** The game's call of a platform function, as ModuleManager routes it. */
    public static Object platform(String function, Object... keyValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        Object result = ModuleManager.getInstance().call("platform_sdk", function, params);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /** Presses the positive button of the dialog shown last. */
    public static void confirmDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The result of the first onModule call with that function name, waiting for it. */
    public static String awaitCall(List<String[]> calls, String function) {
        await(() -> calls.stream().anyMatch(c -> c[1].equals(function)));
        return calls.stream().filter(c -> c[1].equals(function)).findFirst().get()[2];
    }

    /** Like awaitCall, then forgets the calls heard so far; the result parsed. */
    public static JSONObject take(List<String[]> calls, String function) {
        JSONObject result = JSON.parseObject(awaitCall(calls, function));
        calls.clear();
        return result;
    }
}
