/*
 * Walks the privacy-protocol flow through privacy versions 0, 1 and 2, using one server and one
 * game start. At each step openProtocol either shows a dialog that must be confirmed or answers at
 * once. Either way it ends with openProtocol data "1" and then protocolFinish 200. Agreements
 * carry over from step to step, so the blocks depend on their order.
 */
package com.talrovio.onesdk.platform;

import static com.talrovio.onesdk.TestSupport.confirmDialog;
import static com.talrovio.onesdk.TestSupport.platform;
import static com.talrovio.onesdk.TestSupport.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.talrovio.onesdk.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PlatformProtocolTest {
    private final List<String[]> calls = new CopyOnWriteArrayList<>();

    private void protocolEndsInFinish() {
        // awaitCall gives the raw call text, and the regex keeps the single digit after "data":";
        // for …"data":"1"… the result is "1". If nothing matches, replaceAll returns the whole
        // text and the assertion fails.
        assertEquals("1", TestSupport.awaitCall(calls, "openProtocol").replaceAll(".*\"data\":\"(\\d)\".*", "$1"));
        assertEquals(200, take(calls, "protocolFinish").getIntValue("code"));
    }

    @Test
    public void defaultAgreeAndUpdateEachEndInFinish() throws Exception {
        // The server is built here, not through startPlatform, so privacyVersion can be set before
        // the game starts.
        StandInServer server = new StandInServer(TestSupport.PORT, TestSupport.secret());
        try {
            server.privacyVersion = 0;
            TestSupport.startGame(calls);
            take(calls, "init");

            // no privacy version: straight to LY's agreement, answered by the player
            platform("openProtocol");
            confirmDialog();
            protocolEndsInFinish();

            // version 1, only "no version" agreed: the first-time privacy dialog with the server's links,
            // then LY's (already agreed) answers at once
            server.privacyVersion = 1;
            // init is run again after each version change so the module sees the new version
            // before openProtocol.
            platform("init");
            take(calls, "init");
            platform("openProtocol");
            assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
            // The title and the message with the server's policy and license links identify the
            // first-time dialog.
            assertEquals("隐私协议", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            assertEquals("欢迎！请阅读并同意隐私政策和用户协议。\n《隐私政策》http://127.0.0.1:18089/v1/api/policy"
                    + "\n《用户协议》http://127.0.0.1:18089/v1/api/license", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            confirmDialog();
            protocolEndsInFinish();

            // version 2 after agreeing 1: the update dialog
            server.privacyVersion = 2;
            platform("init");
            take(calls, "init");
            platform("openProtocol");
            // With version 1 already agreed, a different title marks the update dialog.
            assertEquals("隐私协议更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            confirmDialog();
            protocolEndsInFinish();

            // version 2 agreed: no dialog at all
            ShadowAlertDialog.reset();
            platform("openProtocol");
            protocolEndsInFinish();
            assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            server.stop();
        }
    }
}
