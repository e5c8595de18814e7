/*
 * Robolectric tests that drive LYPlatform and LYUser against a local HTTP server. They check the
 * callbacks recorded by LYTestSupport, plus the pay and role data read back from SYSDKPlatform.
 * Each test gets a fresh server and a fresh LYTestSupport, whose init records "init:1" as the
 * first entry. Tests that need a signed-in user call login, which waits for "login:4". The tests
 * cover login and logout, a failed init, paying, role reporting, custom functions and support
 * flags.
 */
package com.ly.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ly.sdk.platform.LYPlatform;
import com.ly.sdk.plugin.LYUser;
import com.soldetix.supersdk.CSSuperSDKPay;
import com.sy.framework.SYSDK;
import com.sy.framework.platform.SYSDKPlatform;
import com.talrovio.onesdk.TestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LYPlatformTest {
    private StandInServer server;
    private LYTestSupport ly;

    @Before
    public void start() throws Exception {
        // The server holds TestSupport.PORT for the whole test; stop releases the port so the next
        // test can open it again.
        server = new StandInServer(TestSupport.PORT, "unused-secret");
        ly = LYTestSupport.init();
    }

    @After
    public void stop() {
        server.stop();
        // Resets the pay answer on the shared singleton so that a test which switched it to true
        // does not affect later tests.
        SYSDKPlatform.getInstance().setPayAnswer(false);
    }

    private void login() {
        LYPlatform.getInstance().login(ly.activity);
        // Blocks through TestSupport.await until the asynchronous login callback has added
        // "login:4".
        TestSupport.await(() -> ly.results.contains("login:4"));
    }

    @Test
    public void initLoginWithTheLyTokenAndLogout() {
        assertEquals("init:1", ly.results.get(0));
        login();
        // The server must confirm that it issued exactly this token for this user id.
        assertTrue(server.lyTokensIssued(ly.token.getToken(), ly.token.getUserID()));
        assertEquals("7", ly.token.getAccountChannelID());
        assertEquals("701", ly.token.getAccountChannelSortId());
        assertTrue(ly.token.getRealNameInfo().isRealname());

        LYPlatform.getInstance().logout();
        assertTrue(ly.results.contains("logout"));
        // Logout also clears the stored user token.
        assertNull(LYSDK.getInstance().getUToken());
    }

    @Test
    public void anEmptyAppNameFailsInitAndThenTheChannelLoginFails() {
        Map<String, String> appInfo = new HashMap<>();
        appInfo.put("name", "");
        appInfo.put("shortName", "ssr1");
        // These assertions run without await, so the "init:2" result and the later "login:5"
        // result with a null token must both arrive synchronously.
        SYSDK.getInstance().init(ly.activity, appInfo);
        assertTrue(ly.results.contains("init:2"));

        LYPlatform.getInstance().login(ly.activity);
        assertTrue(ly.results.contains("login:5"));
        assertNull(ly.token);
    }

    private PayParams payParams() {
        PayParams pay = new PayParams();
        pay.setBuyNum(1);
        pay.setCoinNum(60);
        pay.setPrice(600);
        pay.setProductId("gem_60");
        pay.setProductName("60 gems");
        pay.setExtension("OS123");
        pay.setRoleId("r1");
        pay.setRoleLevel(12);
        pay.setVip("2");
        return pay;
    }

    @Test
    public void payUnpaidThenPaidWithTheLyOrderId() {
        login();
        LYPlatform.getInstance().pay(ly.activity, payParams());
        // With the default pay answer of false, the first payment must end in "pay:11".
        TestSupport.await(() -> ly.results.contains("pay:11"));

        // Switching the answer to true makes the second payment finish with "pay:10".
        SYSDKPlatform.getInstance().setPayAnswer(true);
        LYPlatform.getInstance().pay(ly.activity, payParams());
        TestSupport.await(() -> ly.results.contains("pay:10"));
        Map<String, String> sent = SYSDKPlatform.getInstance().getLastPay();
        // extendInfo carries an "LY" order id, not the game's "OS123" extension.
        assertTrue(sent.get("extendInfo").startsWith("LY"));
        // Price 600 with 60 coins arrives as productPrice "6" and coinRate "10", which matches 600
        // / 100 = 6 and 60 / 6 = 10.
        assertEquals("6", sent.get("productPrice"));
        assertEquals("10", sent.get("coinRate"));
        assertEquals("12", sent.get("roleLevel"));
        // orderExInfo from a new CSSuperSDKPay carries version "AS".
        assertEquals("AS", new CSSuperSDKPay().orderExInfo().get("version"));
    }

    private static UserExtraData role(int type, String serverId, String serverName, String roleId, String roleName) {
        UserExtraData data = new UserExtraData();
        data.setDataType(type);
        data.setServerID(serverId);
        data.setServerName(serverName);
        data.setRoleID(roleId);
        data.setRoleName(roleName);
        data.setRoleLevel("15");
        data.setVip("1");
        data.setMoneyNum(300);
        return data;
    }

    @Test
    public void submitExtraDataReportsRolesByTypeAndSkipsEmptyFields() {
        LYUser.getInstance().submitExtraData(role(2, "s1", "Server 1", "r1", "Hero"));
        // Role data submitted before login is dropped, so no role info reaches the channel.
        assertNull("not signed in", SYSDKPlatform.getInstance().getRoleInfo());
        login();

        LYUser.getInstance().submitExtraData(role(2, "s1", "Server 1", "r1", "Hero"));
        Map<String, String> info = SYSDKPlatform.getInstance().getRoleInfo();
        // Type 2 is reported with isNewRole "1" and types 3 and 5 with "0"; zoneId follows
        // serverID and balance follows moneyNum (300).
        assertEquals("1", info.get("isNewRole"));
        assertEquals("s1", info.get("zoneId"));
        assertEquals("300", info.get("balance"));
        for (int type : new int[]{3, 5}) {
            LYUser.getInstance().submitExtraData(role(type, "s2", "Server 2", "r1", "Hero"));
            assertEquals("0", SYSDKPlatform.getInstance().getRoleInfo().get("isNewRole"));
            assertEquals("s2", SYSDKPlatform.getInstance().getRoleInfo().get("zoneId"));
        }
        LYUser.getInstance().submitExtraData(role(4, "s2", "Server 2", "r1", "Hero"));
        // Type 4 reports the role level, parsed from the string "15" to the int 15.
        assertEquals(15, SYSDKPlatform.getInstance().getRoleLevel());

        // Each of the next five submissions has one field set to "null", "0" or empty, so none of
        // them may change the reported role info.
        Map<String, String> before = SYSDKPlatform.getInstance().getRoleInfo();
        LYUser.getInstance().submitExtraData(role(3, "s3", "null", "r1", "Hero"));
        LYUser.getInstance().submitExtraData(role(3, "0", "Server 3", "r1", "Hero"));
        LYUser.getInstance().submitExtraData(role(3, "s3", "Server 3", "", "Hero"));
        LYUser.getInstance().submitExtraData(role(3, "s3", "Server 3", "0", "Hero"));
        LYUser.getInstance().submitExtraData(role(3, "s3", "Server 3", "r1", "null"));
        assertEquals(before, SYSDKPlatform.getInstance().getRoleInfo());
    }

    /**
     * keyValues alternate key and value, and an odd count throws ArrayIndexOutOfBoundsException;
     * the method waits for the first answer and returns it.
     */
    private String custom(int type, String... keyValues) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        List<String> answers = new ArrayList<>();
        LYPlatform.getInstance().showCustomFunction(type, params, answers::add);
        TestSupport.await(() -> !answers.isEmpty());
        return answers.get(0);
    }

    @Test
    public void showCustomFunctionTypes() throws Exception {
        String proxyHost = System.getProperty("http.proxyHost");
        // The proxy properties route the store lookup's HTTP traffic to the local server; the
        // finally block clears the port and, when none was set before, the host.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(TestSupport.PORT));
        try {
            login();
            LYUser.getInstance().submitExtraData(role(3, "s9", "Server 9", "r1", "Hero"));
            // Type 1 answers with store info for the last reported server s9 and echoes actTypeNum
            // as act_type_number.
            JSONObject store = new JSONObject(custom(1, "actTypeNum", "4"));
            assertEquals("s9", store.getString("sid"));
            assertEquals("4", store.getString("act_type_number"));
            assertEquals("ssr1", store.getString("app"));
            server.closedStores.add("s9");
            // Once the server lists s9 as closed, type 1 answers with an empty string.
            assertEquals("", custom(1, "actTypeNum", "4"));
        } finally {
            System.clearProperty("http.proxyPort");
            if (proxyHost == null) {
                System.clearProperty("http.proxyHost");
            }
        }
        // Types 3, 5 and 7 answer with JSON; for type 7, b=x and a=y give "y,x", the values in key
        // order a, b.
        assertTrue(new JSONObject(custom(3, "funcType", "2")).getBoolean("isSupport"));
        assertEquals(5, new JSONObject(custom(5, "funcType", "5")).getInt("funcType"));
        assertEquals("y,x", new JSONObject(custom(7, "funcType", "7", "b", "x", "a", "y")).getString("params"));

        List<String> none = new ArrayList<>();
        // A non-numeric funcType produces no answer, and the list is checked right after the call
        // without waiting.
        LYPlatform.getInstance().showCustomFunction(3, new HashMap<>(Map.of("funcType", "two")), none::add);
        assertTrue(none.isEmpty());
    }

    @Test
    public void theChannelPluginSupportsItsOwnMethodsOnly() {
        // The channel plugin reports the custom function and submitExtraData as supported and both
        // view flags as unsupported; CSSuperSDKPay accepts any method name.
        assertTrue(LYPlatform.getInstance().isShowCustomFunction());
        assertTrue(LYUser.getInstance().isSupport("submitExtraData"));
        assertFalse(LYPlatform.getInstance().isCanShowAccountCenter());
        assertFalse(LYPlatform.getInstance().isSupportTaptapView());
        assertTrue(new CSSuperSDKPay().isSupportMethod("anything"));
    }
}
