/*
 * Drives the platform module's synchronous and asynchronous "other function" entry points, plus
 * its share and customer-service calls, against a StandInServer that is started before each test
 * and stopped after it. Every call goes through TestSupport.platform. Answers that arrive as
 * callbacks land in the calls list handed to startPlatform and are read back by name with take.
 * Reported events are checked by polling the server's lyEvents until the expected string appears,
 * and launched activities are read from Robolectric's record of started intents.
 */
package com.talrovio.onesdk.platform;

import static com.talrovio.onesdk.TestSupport.platform;
import static com.talrovio.onesdk.TestSupport.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrovio.onesdk.TestSupport;
import com.talrovio.onesdk.base.ModuleManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PlatformFunctionsTest {
    /**
     * A CopyOnWriteArrayList lets callbacks be appended while a test polls or iterates the list,
     * without a ConcurrentModificationException.
     */
    private final List<String[]> calls = new CopyOnWriteArrayList<>();
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = TestSupport.startPlatform(calls);
    }

    @After
    public void stop() {
        // Stopping here lets the next test start its own server.
        server.stop();
    }

    /**
     * Returns whatever syncOtherFunction answers, which in these tests is always a String, so
     * callers cast or compare it to strings.
     */
    private static Object sync(String function, String data) {
        return platform("syncOtherFunction", "function_name", function, "data", data);
    }

    /**
     * The recorded strings have the form kind:action:reportId:payload, and the id part is left
     * empty when none is sent, as the two buy events below show.
     */
    private void awaitEvent(String event) {
        TestSupport.await(() -> server.lyEvents.contains(event));
    }

    @Test
    public void syncOtherFunctions() {
        // 701 is the value before any login; PlatformLoginTest shows it changing after a login and
        // coming back after logout.
        assertEquals("701", sync("getChannelSortId", ""));
        String uuid = (String) sync("getUUID", "");
        // The uuid must be non-empty and identical on a second call, so it is generated once and
        // then kept.
        assertFalse(uuid.isEmpty());
        assertEquals(uuid, sync("getUUID", ""));
        assertEquals("", sync("getOAID", ""));
        assertEquals("", sync("getAdId", ""));
        // The public data repeats the same uuid and carries the channel as the string "7".
        JSONObject publicData = JSON.parseObject((String) sync("getPublicData", ""));
        assertEquals("7", publicData.getString("channel"));
        assertEquals(uuid, publicData.getString("uuid"));
        // Sync answers are strings, so flags come back as "true" or "false", not booleans.
        assertEquals("true", sync("isShowCustomFunction", ""));
        assertEquals("false", sync("hasRequestReview", ""));

        // report_action becomes the event name and is removed from the payload, and the call
        // returns "" at once. For example, {"report_action":"buy","gem":"60"} is recorded as
        // event:buy::{"gem":"60"}.
        assertEquals("", sync("reportCumAction", "{\"report_action\":\"buy\",\"gem\":\"60\"}"));
        awaitEvent("event:buy::{\"gem\":\"60\"}");
        // With report_id "r9" the same payload fills the middle field: event:buy:r9:{"gem":"60"}.
        sync("reportCumAction", "{\"report_action\":\"buy\",\"report_id\":\"r9\",\"gem\":\"60\"}");
        awaitEvent("event:buy:r9:{\"gem\":\"60\"}");
        // Attribute reports are recorded under the properties kind rather than event.
        sync("reportAttrAction", "{\"report_action\":\"user_setOnce\",\"level\":\"3\"}");
        awaitEvent("properties:user_setOnce::{\"level\":\"3\"}");
    }

    @Test
    public void otherFunctions() {
        // track turns event_id and event_value into a single payload pair, so step 2 becomes
        // {"step":"2"} under the event name tutorial.
        platform("otherFunction", "function_name", "track", "data", "{\"event_name\":\"tutorial\",\"event_id\":\"step\",\"event_value\":\"2\"}");
        awaitEvent("event:tutorial::{\"step\":\"2\"}");

        platform("otherFunction", "function_name", "showCustomFunction", "data", "{\"onesdk_type\":3,\"funcType\":\"2\"}");
        // The answer echoes onesdk_type 3 and nests a JSON string whose isSupport is true for
        // funcType "2".
        JSONObject custom = take(calls, "showCustomFunction");
        assertEquals(200, custom.getIntValue("code"));
        JSONObject echoed = JSON.parseObject(custom.getString("data"));
        assertEquals(3, echoed.getIntValue("onesdk_type"));
        assertEquals("{\"isSupport\":true}", echoed.getString("data"));

        platform("otherFunction", "function_name", "requestReview", "data", "");
        // The check runs right away without waiting, so it only shows that nothing was added by
        // the time requestReview returned.
        assertTrue("the channel has no review: no answer", calls.isEmpty());
    }

    @Test
    public void oShareOpensTheShareSheetWithTheImage() throws Exception {
        // A real 4x3 PNG in the app cache gives the share path an image file it can read and copy.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        platform("otherFunction", "function_name", "oShare", "data", "{\"type\":2,\"imagesUrl\":\"" + image.getPath() + "\"}");
        // getNextStartedActivity removes and returns the oldest recorded launch, which here is the
        // chooser.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(2, send.getIntExtra("shareType", 0));
        Uri entry = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is expected to go out as a MediaStore content URI, not as the original file
        // path.
        assertEquals("content://media/external/images/media/1", entry.toString());
        // Decoding through the activity's ContentResolver and getting 4 by 3 back proves the PNG
        // bytes reached that entry.
        Bitmap shared = BitmapFactory.decodeStream(ModuleManager.getInstance().getActivity().getContentResolver().openInputStream(entry));
        assertEquals(4, shared.getWidth());
        assertEquals(3, shared.getHeight());
    }

    @Test
    public void userCenterAndCustomerService() {
        // Unlike the sync functions, these queries answer real Boolean values.
        assertEquals(false, platform("hasUserCenter"));
        assertEquals(true, platform("hasCustomerService"));
        // enterGame runs first so that the role and server ids exist when the service link is
        // built.
        platform("enterGame", "server_id", "s1", "server_name", "Server 1", "role_id", "r1", "role_name", "Hero", "level", "3");
        platform("openCustomerService");
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        Uri uri = browser.getData();
        // The link's roleId and serverId query parameters come from enterGame's role_id and
        // server_id.
        assertEquals("/ly/service", uri.getPath());
        assertEquals("r1", uri.getQueryParameter("roleId"));
        assertEquals("s1", uri.getQueryParameter("serverId"));
    }
}
