package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;

import com.talrovio.module.h5sdk.R;
import com.talrovio.module.h5sdk.activity.H5Activity;
import com.talrovio.module.h5sdk.forjs.JSWebObject;
import com.talrovio.onesdk.config.ConfigHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The Android host for the example: Robolectric runs GameActivity against the stand-in server and
 * the channel SDK stand-in, and answers each dialog as a player would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class ExampleRun {
    private static final ArrayList<String> heard = new ArrayList<>();

    private static void step(String name) {
        System.out.println();
        System.out.println("== " + name);
    }

    /**
     * Polls done for up to 15 seconds, idling the main looper every 20 ms so that tasks posted
     * from SDK threads get to run. A timeout does not throw, and one last idle runs either way.
     */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A plain wait: the condition turns true after 500 ms, so the looper is pumped for about half
     * a second.
     */
    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 500;
        settle(() -> System.currentTimeMillis() > end);
    }

    /** The player presses the dialog's positive button. */
    private static void answerDialog() throws InterruptedException {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("   (player presses '" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "')");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void play() throws Exception {
        // Set before the activity is built, so every plain HTTP request made through the JDK's URL
        // connections reaches the server on port 18089, whatever host the request names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "18089");
        StandInServer server = new StandInServer(18089, "local-client-secret");

        step("init");
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The server only serves the secret it was built with, so the run stops at once if the SDK
        // config holds a different one.
        if (!"local-client-secret".equals(ConfigHandler.getInstance().getConfigInfo("osdk_client_secret", ""))) {
            throw new IllegalStateException("the stand-in server needs the configured secret");
        }
        settle();

        step("openProtocol");
        game.platform("openProtocol");
        settle();
        // openProtocol brings up two dialogs in turn, and each call answers whichever dialog is
        // latest.
        answerDialog();
        answerDialog();

        step("login");
        game.platform("login");
        settle();

        step("createRole, enterGame");
        game.createRole();
        game.enterGame();
        settle();

        step("pay (the channel answers unpaid)");
        game.pay();
        settle();

        step("otherFunction showCustomFunction type 1");
        game.platform("otherFunction", "function_name", "showCustomFunction", "data", "{\"onesdk_type\":1,\"actTypeNum\":\"3\"}");
        settle();

        step("syncOtherFunction getPublicData");
        System.out.println("returned " + game.platform("syncOtherFunction", "function_name", "getPublicData", "data", ""));

        step("openH5View, and the page asks to pay");
        game.call("h5_sdk", "openH5View", "h5_url", "http://127.0.0.1:18089/page");
        settle();
        // Robolectric only records the intent that openH5View starts, so H5Activity is built here
        // from that intent.
        Intent page = shadowOf(game).getNextStartedActivity();
        System.out.println("started " + page.getComponent().getShortClassName() + " " + page.getStringExtra("url"));
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class, page).setup().get();
        WebView web = h5.findViewById(R.id.h5_webview);
        // This is the object H5Activity registered on its WebView under JS_NAME; the test calls it
        // directly, the way page script would.
        JSWebObject bridge = (JSWebObject) shadowOf(web).getJavascriptInterface(H5Activity.JS_NAME);
        bridge.payProtocol(new String[]{"{\"productId\":\"gem_60\"}", "onOrder"});
        settle();
        bridge.closeH5View();
        settle();

        step("tool showDialog");
        game.call("tool_sdk", "showDialog", "title", "Notice", "content", "Server maintenance at 4:00", "buttons", "OK");
        settle();
        // This dialog is searched for in every attached window. In each window that has a view
        // whose text matches OK, the first such view is clicked.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            ArrayList<View> found = new ArrayList<>();
            root.findViewsWithText(found, "OK", View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                System.out.println("   (player presses 'OK')");
                found.get(0).performClick();
            }
        }
        settle();

        step("logout");
        game.platform("logout");
        settle();

        step("exit (the channel's confirm, then the process ends)");
        game.platform("exit");
        settle();
        // The confirm ends the process with System.exit(0), so server.stop() runs only if that
        // does not happen.
        answerDialog();
        server.stop();
    }
}
