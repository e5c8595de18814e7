/*
 * Tests paying and exiting through the platform module, with the com.sy.framework SDK classes in
 * place. Each test starts a server and logs in first, because SYSDKPlatform.doPay answers "not
 * paid" when no user is signed in. The pay outcome is switched with setPayAnswer, and what the SDK
 * received is read back through getRoleInfo and getLastPay. The exit tests change the quitdialog
 * meta-data flag, and one catches System.exit with a temporary SecurityManager.
 */
package com.talrovio.onesdk.platform;

import static com.talrovio.onesdk.TestSupport.confirmDialog;
import static com.talrovio.onesdk.TestSupport.platform;
import static com.talrovio.onesdk.TestSupport.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSONObject;
import com.sy.framework.platform.SYSDKPlatform;
import com.talrovio.onesdk.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PlatformPayExitTest {
    private final List<String[]> calls = new CopyOnWriteArrayList<>();
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = TestSupport.startPlatform(calls);
        platform("login");
        take(calls, "login");
    }

    @After
    public void stop() {
        server.stop();
        // SYSDKPlatform is a static singleton that outlives each test, so the pay answer is reset
        // here or a later test would start out paid.
        SYSDKPlatform.getInstance().setPayAnswer(false);
    }

    /**
     * Each payment first creates a role with the given level, so the level string is what the last
     * test case varies.
     */
    private JSONObject pay(String level) {
        platform("createRole", "server_id", "s1", "server_name", "Server 1", "role_id", "r1", "role_name", "Hero", "level", level, "vip_grade", "2", "coin_num", "50");
        platform("pay", "amount", 600, "product_id", "gem_60", "product_name", "60 gems", "product_desc", "gems");
        return take(calls, "pay");
    }

    @Test
    public void payUnpaidPaidRefusedAndABadRoleLevel() throws Exception {
        // Unpaid by default, the pay answer is -2. The server has still recorded the order with
        // channel_id "7", and the role was passed to the SDK marked as new.
        assertEquals(-2, pay("12").getIntValue("code"));
        assertEquals("7", server.lastOrder.get("channel_id"));
        assertEquals("1", SYSDKPlatform.getInstance().getRoleInfo().get("isNewRole"));

        SYSDKPlatform.getInstance().setPayAnswer(true);
        // Clearing drops the earlier pay answer, so take can only find this payment's answers.
        calls.clear();
        JSONObject paid = pay("12");
        assertEquals(200, paid.getIntValue("code"));
        JSONObject order = paid.getJSONObject("data");
        // The order comes back with an "OS" prefix, the amount as price and the product id as
        // real_id.
        assertTrue(order.getString("order_id").startsWith("OS"));
        assertEquals(600, order.getIntValue("price"));
        assertEquals("gem_60", order.getString("real_id"));
        // An amount of 600 reaches the SDK as productPrice "6", a factor of 100.
        assertEquals("6", SYSDKPlatform.getInstance().getLastPay().get("productPrice"));

        // A level that is not a number makes pay answer -1.
        assertEquals(-1, pay("twelve").getIntValue("code"));

        server.stop();
        // A different secret makes the server refuse, and the 403 is expected back unchanged.
        server = new StandInServer(TestSupport.PORT, "another-secret");
        assertEquals(403, pay("12").getIntValue("code"));
    }

    @Test
    public void exitWithoutTheQuitDialogAnswers105() {
        // Turning off the quitdialog meta-data in the package info Robolectric keeps makes exit
        // answer 105 at once, without any dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.putBoolean("quitdialog", false);
        platform("exit");
        assertEquals(105, take(calls, "exit").getIntValue("code"));
    }

    @Test
    public void exitWithTheQuitDialogRunsTheChannelExitThenEndsTheProcess() {
        SecurityManager saved = System.getSecurityManager();
        // checkPermission is emptied so every other permission check passes while this manager is
        // installed. Only checkExit throws, which turns System.exit into an exception the test can
        // catch.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            platform("exit");
            // confirmDialog answers the dialog raised by exit. If no exit follows, fail stops the
            // test.
            confirmDialog();
            fail("the channel's exit ends the process");
        } catch (SecurityException e) {
            // The process is ended with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restoring in finally keeps the throwing manager from affecting later tests.
            System.setSecurityManager(saved);
        }
        // Code 103 is still expected in calls, even though the exit call threw.
        assertEquals(103, take(calls, "exit").getIntValue("code"));
    }
}
