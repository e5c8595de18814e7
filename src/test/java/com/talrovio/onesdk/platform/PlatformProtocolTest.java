package com.talrovio.onesdk.platform;

import static com.talrovio.onesdk.TestSupport.confirmDialog;
import static com.talrovio.onesdk.TestSupport.platform;
import static com.talrovio.onesdk.TestSupport.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        assertEquals("1", TestSupport.awaitCall(calls, "openProtocol").replaceAll(".*\"data\":\"(\\d)\".*", "$1"));
        assertEquals(200, take(calls, "protocolFinish").getIntValue("code"));
    }

    @Test
    public void defaultAgreeAndUpdateEachEndInFinish() throws Exception {
        StandInServer server = new StandInServer(TestSupport.PORT, TestSupport.secret());
        try {
            server.privacyVersion = 0;
            TestSupport.startGame(calls);
            take(calls, "init");

            // no privacy version: straight to LY's agreement, answered by the player
            platform("openProtocol");
            confirmDialog();
            protocolEndsInFinish();

            // version 1, never agreed: the privacy dialog, then LY's (already agreed) answers at once
            server.privacyVersion = 1;
            platform("init");
            take(calls, "init");
            platform("openProtocol");
            assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
            confirmDialog();
            protocolEndsInFinish();

            // version 2 after agreeing 1: the update dialog
            server.privacyVersion = 2;
            platform("init");
            take(calls, "init");
            platform("openProtocol");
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
