/*
 * Drives the H5 module end to end on Robolectric. Each test starts the StandInServer and the game
 * through TestSupport, opens a page with the module's openH5View call, and builds the H5Activity
 * from the intent the game activity started. Page calls go straight to the JSWebObject registered
 * under H5Activity.JS_NAME, and their answers are read back as the javascript: URLs the WebView
 * was last told to load. Game-side answers go in through ModuleManager.call and come out through
 * the onModule calls collected in calls. Photo tests chain the permission activity, the picker or
 * camera intent, and the result the test feeds back, with the photo content registered on the
 * shadow content resolver.
 */
package com.talrovio.module.h5sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.talrovio.module.h5sdk.activity.H5Activity;
import com.talrovio.module.h5sdk.activity.PermissionActivity;
import com.talrovio.module.h5sdk.forjs.JSWebObject;
import com.talrovio.onesdk.TestSupport;
import com.talrovio.onesdk.base.ModuleManager;
import com.talrovio.onesdk.utils.OsDeviceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class H5ModuleTest {
    /**
     * Every onModule callback of the game is appended here, and TestSupport.take clears it after
     * each awaited result, so a take only sees calls heard since the previous one.
     */
    private final List<String[]> calls = new CopyOnWriteArrayList<>();
    private StandInServer server;
    /**
     * The activity ModuleManager holds after init; openH5View starts the page from it, so open
     * reads started activities off this one.
     */
    private Activity game;

    @Before
    public void start() throws Exception {
        // Starts the server on TestSupport.PORT and returns only after the game's init result has
        // arrived.
        server = TestSupport.startPlatform(calls);
        game = (Activity) ModuleManager.getInstance().getActivity();
        // H5SDK opens one page a second at most: start clear of the last test's open
        Thread.sleep(1000);
    }

    @After
    public void stop() {
        // Stopping the server frees the port, so the next test's startPlatform can bind it again.
        server.stop();
    }

    /**
     * The openH5View parameters with a fixed role and server; tests add keys to the returned map
     * before opening.
     */
    private static Map<String, Object> page(String url) {
        Map<String, Object> params = new HashMap<>();
        params.put("h5_url", url);
        params.put("role_id", "r1");
        params.put("server_id", "s1");
        return params;
    }

    private Intent open(String url) {
        return open(page(url));
    }

    /**
     * Idling the main looper runs whatever the module posted, so the start is recorded before it
     * is read. The result is null when the module refused to start a page, as for a bad URL or a
     * second open within a second.
     */
    private Intent open(Map<String, Object> params) {
        ModuleManager.getInstance().call("h5_sdk", "openH5View", params);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(game).getNextStartedActivity();
    }

    private H5Activity h5() {
        Intent intent = open("http://127.0.0.1:18089/page");
        // setup takes the activity through create, start and resume, so its WebView has been given
        // the page before the test talks to the bridge.
        return Robolectric.buildActivity(H5Activity.class, intent).setup().get();
    }

    private static WebView web(H5Activity h5) {
        return h5.findViewById(R.id.h5_webview);
    }

    private static JSWebObject bridge(H5Activity h5) {
        // The bridge object the activity registered on its WebView under JS_NAME; the tests call
        // its methods as the page's script would.
        return (JSWebObject) shadowOf(web(h5)).getJavascriptInterface(H5Activity.JS_NAME);
    }

    private static String lastJs(H5Activity h5) {
        // Answers to the page are posted to the main looper, so it is idled first. Each answer
        // reaches the page as a javascript: URL given to loadUrl, and that URL is what the shadow
        // records.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(web(h5)).getLastLoadedUrl();
    }

    private static String lastBroadcastPackage() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The package the last broadcast was limited to, or null if it went to any receiver.
        return sent.get(sent.size() - 1).getPackage();
    }

    /** The page's photo request, the permission granted: the activity that comes next. */
    private static Intent granted(H5Activity h5, int request) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent ask = shadowOf(h5).getNextStartedActivity();
        // The permission screen carries the request code in its REQUEST extra, so this check ties
        // the screen to the action that asked.
        assertEquals(request, ask.getIntExtra("REQUEST", 0));
        // RESULT 11 is what PermissionActivity answers on a grant, as the last test shows; 10 is a
        // denial.
        shadowOf(h5).receiveResult(ask, request, new Intent().putExtra("RESULT", 11));
        return shadowOf(h5).getNextStartedActivity();
    }

    /** What the camera or picker app wrote at that content URI. */
    private static Uri photo(H5Activity h5, String uri, byte... content) {
        Uri photo = Uri.parse(uri);
        // Reads of this URI through the activity's content resolver now return these bytes, as if
        // the other app had written them.
        shadowOf(h5.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(content));
        return photo;
    }

    @Test
    public void openH5ViewStartsThePageOnceASecondAndRefusesABadUrl() throws Exception {
        assertNull(open("ftp://nowhere"));
        // A refused URL is reported to the player as a toast with the url_invalid string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.url_invalid), ShadowToast.getTextOfLatestToast());
        // Waits past the one-second limit, so only the URL itself can decide whether the next open
        // is allowed.
        Thread.sleep(1100);

        Map<String, Object> params = page("http://127.0.0.1:18089/page?x=1");
        params.put("is_talrovio_url", 1.0); // a number as JSON parsing gives it
        Intent intent = open(params);
        assertEquals(H5Activity.class.getName(), intent.getComponent().getClassName());
        // The page URL gains the language. With a query already present it is appended as
        // &lang=en, while a bare URL gets ?lang=en, as the next test shows.
        assertEquals("http://127.0.0.1:18089/page?x=1&lang=en", intent.getStringExtra("url"));
        // userInfo holds the open parameters plus the language and the configured game id.
        Map<?, ?> userInfo = (Map<?, ?>) intent.getSerializableExtra("userInfo");
        assertEquals("r1", userInfo.get("role_id"));
        assertEquals("en", userInfo.get("language"));
        assertEquals("1001", userInfo.get("game_id"));
        assertNull("a second open within a second", open("http://127.0.0.1:18089/page"));
    }

    @Test
    public void bridgeMessagesLoadTheirCallbacks() {
        H5Activity h5 = h5();
        assertEquals("http://127.0.0.1:18089/page?lang=en", lastJs(h5));
        JSWebObject js = bridge(h5);

        // Arguments are positional: a save takes the value then the key, and a read takes the key
        // then the callback name. So saving gold under coins reads back as 'gold'.
        js.saveDisk(new String[]{"gold", "coins"});
        js.getDisk(new String[]{"coins", "onDisk"});
        assertEquals("javascript:onDisk('gold')", lastJs(h5));
        // A quote in the value is escaped with a backslash, so the callback's string literal stays
        // closed.
        js.saveMem(new String[]{"it's", "k"});
        js.getMem(new String[]{"k", "onMem"});
        assertEquals("javascript:onMem('it\\'s')", lastJs(h5));
        // A removed key answers with an empty string rather than null.
        js.removeMem(new String[]{"k"});
        js.getMem(new String[]{"k", "onMem"});
        assertEquals("javascript:onMem('')", lastJs(h5));
        js.clientVersion(new String[]{"onVersion"});
        // The version goes out unquoted, as a number, while the other answers are quoted strings.
        assertEquals("javascript:onVersion(12)", lastJs(h5));
        js.getConfigValue(new String[]{"osdk_game_id", "onConfig"});
        assertEquals("javascript:onConfig('1001')", lastJs(h5));
        js.getUUID(new String[]{"onUuid"});
        assertEquals("javascript:onUuid('" + OsDeviceUtil.getDeviceId(game) + "')", lastJs(h5));
        js.getUserInfo(new String[]{"onUser"});
        String user = lastJs(h5);
        assertTrue(user.startsWith("javascript:onUser('{"));
        // The prefix javascript:onUser(' is 19 characters and the closing ') is 2, so the
        // substring is the JSON object the page receives.
        assertEquals("s1", JSON.parseObject(user.substring(19, user.length() - 2)).getString("server_id"));

        js.alert(new String[]{"hello", "onAlert"});
        // The alert's callback fires only once its dialog's positive button is pressed, and then
        // with an empty argument.
        TestSupport.confirmDialog();
        assertEquals("javascript:onAlert('')", lastJs(h5));

        // goBroswer hands the URL to an external ACTION_VIEW activity instead of loading it in the
        // page.
        js.goBroswer(new String[]{"https://example.org/help"});
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(h5).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/help", browser.getDataString());
    }

    @Test
    public void payAndCommonProtocolsRoundTripAndCloseTellsTheGame() {
        H5Activity h5 = h5();
        JSWebObject js = bridge(h5);
        // The pay request's first argument goes to the game unchanged as the data of
        // callbackH5APIForPay, and the callback name is kept for the game's answer.
        js.payProtocol(new String[]{"{\"productId\":\"gem_60\"}", "onOrder"});
        assertEquals("{\"productId\":\"gem_60\"}", TestSupport.take(calls, "callbackH5APIForPay").getString("data"));
        Map<String, Object> order = new HashMap<>();
        order.put("order_id", "OS77");
        // The game's order id comes back through the module and is passed to the onOrder name
        // saved above.
        ModuleManager.getInstance().call("h5_sdk", "callH5APIForOderID", order);
        assertEquals("javascript:onOrder('OS77')", lastJs(h5));
        assertEquals("only this app hears the order id", "com.yf.ssr1", lastBroadcastPackage());

        js.commonProtocol(new String[]{"share", "onCommon"});
        assertEquals("share", TestSupport.take(calls, "callbackH5APIForCommon").getString("data"));
        Map<String, Object> common = new HashMap<>();
        common.put("done", 1);
        ModuleManager.getInstance().call("h5_sdk", "callH5APIForCommon", common);
        // The game's map is serialized to JSON before it is quoted into the callback.
        assertEquals("javascript:onCommon('{\"done\":1}')", lastJs(h5));
        assertEquals("com.yf.ssr1", lastBroadcastPackage());

        // Closing tells the game with code 200 and finishes the activity.
        js.closeH5View();
        assertEquals(200, TestSupport.take(calls, "h5ViewDidClose").getIntValue("code"));
        assertTrue(h5.isFinishing());
    }

    @Test
    public void selectPhotoWaitsForThePermissionThenHandsBackUpToTheCount() {
        H5Activity h5 = h5();
        // The first argument is how many photos the page wants; nothing is picked until the
        // permission screen answers.
        bridge(h5).selectPhoto(new String[]{"1", "onPhoto"});
        shadowOf(Looper.getMainLooper()).idle();
        Intent ask = shadowOf(h5).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(5916, ask.getIntExtra("REQUEST", 0));

        // RESULT 10 is a denial: no picker is started, and the next request has to ask again.
        shadowOf(h5).receiveResult(ask, 5916, new Intent().putExtra("RESULT", 10));
        assertNull("denied: no picker", shadowOf(h5).getNextStartedActivity());
        bridge(h5).selectPhoto(new String[]{"2", "onPhoto"});
        Intent pick = granted(h5, 5916);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        // three pictures picked: the page asked for two, and hears of each as it does of one
        List<String> loaded = new ArrayList<>();
        // Records each URL the page starts loading, so the callbacks below can be counted in
        // order.
        web(h5).setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loaded.add(url);
            }
        });
        shadowOf(web(h5)).performSuccessfulPageLoadClientCallbacks();
        ClipData clip = ClipData.newRawUri("photos", photo(h5, "content://media/external/images/media/1", (byte) 1));
        clip.addItem(new ClipData.Item(photo(h5, "content://media/external/images/media/2", (byte) 2)));
        clip.addItem(new ClipData.Item(photo(h5, "content://media/external/images/media/3", (byte) 3)));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(h5).receiveResult(pick, Activity.RESULT_OK, picked);
        bridge(h5).getClipImage(new String[]{"onClip"});
        shadowOf(Looper.getMainLooper()).idle();
        // Three loads: one onPhoto for each picked photo up to the count of two, with the third
        // photo dropped, then the onClip answer.
        assertEquals(3, loaded.size());
        assertTrue(loaded.get(0).matches("javascript:onPhoto\\('photo_\\d+\\.jpg'\\)"));
        assertTrue(loaded.get(1).matches("javascript:onPhoto\\('photo_\\d+\\.jpg'\\)"));
        // Each handed-back photo gets its own file name.
        assertNotEquals(loaded.get(0), loaded.get(1));
        // Ag== is the Base64 of the single byte 2, so the clip image is the second photo, the last
        // one handed back.
        assertEquals("javascript:onClip('data:image/jpeg;base64,Ag==')", loaded.get(2));
    }

    @Test
    public void takePhotoGivesTheCameraAContentUriAndABadUploadListReachesTheFailCallback() {
        H5Activity h5 = h5();
        JSWebObject js = bridge(h5);
        js.takePhoto(new String[]{"onPhoto"});
        // After the grant for request 5918 the capture intent starts, in the same way as 5916 led
        // to the picker.
        Intent capture = granted(h5, 5918);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera is told to write into a content URI rather than a file path.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        photo(h5, output.toString(), (byte) 1, (byte) 2, (byte) 3);
        // The camera leaves its picture at EXTRA_OUTPUT, so RESULT_OK with a null data intent is
        // enough for the module to read the bytes registered there.
        shadowOf(h5).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(lastJs(h5).matches("javascript:onPhoto\\('photo_\\d+\\.jpg'\\)"));
        js.getClipImage(new String[]{"onClip"});
        // AQID is the Base64 of the bytes 1, 2, 3 the camera wrote.
        assertEquals("javascript:onClip('data:image/jpeg;base64,AQID')", lastJs(h5));

        // Arguments are the comma-separated keys and then the progress, result and fail callback
        // names. These keys end at the fail callback, with the keys quoted in its message.
        js.uploadPhoto(new String[]{"k1,k2", "onProgress", "onResult", "onFail"});
        assertEquals("javascript:onFail('bad keys: k1,k2')", lastJs(h5));
    }

    @Test
    public void permissionActivityAnswersGrantedAndDenied() {
        // Each pair is the permission answer and the RESULT the activity must return for it.
        int[][] answers = {{PackageManager.PERMISSION_GRANTED, 11}, {PackageManager.PERMISSION_DENIED, 10}};
        for (int[] answer : answers) {
            Intent ask = new Intent(RuntimeEnvironment.getApplication(), PermissionActivity.class).putExtra("REQUEST", 5198);
            ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class, ask).setup();
            // The request code given to the callback matches the REQUEST extra the activity was
            // started with.
            controller.get().onRequestPermissionsResult(5198, new String[]{"android.permission.RECORD_AUDIO"}, new int[]{answer[0]});
            assertEquals(answer[1], shadowOf(controller.get()).getResultIntent().getIntExtra("RESULT", 0));
            // The activity finishes after answering, whether the permission was granted or denied.
            assertTrue(controller.get().isFinishing());
        }
    }
}
