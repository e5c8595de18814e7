/*
 * Checks the platform module's init, login, logout and real-name answers against a StandInServer,
 * with callbacks collected in calls and read back with take. Before a login, the test sets fields
 * on the server (accountChannel, accountSortId, realNameAgeType, realNameAge) to steer what the
 * login receives. It then compares the login callback's JSON with the state held in PlatformData's
 * GameParams and with the channel queries.
 */
package com.talrovio.onesdk.platform;

import static com.talrovio.onesdk.TestSupport.platform;
import static com.talrovio.onesdk.TestSupport.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sy.framework.SYSDK;
import com.talrovio.onesdk.TestSupport;
import com.talrovio.onesdk.platform.internal.PlatformData;
import com.talrovio.onesdk.platform.internal.data.GameParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PlatformLoginTest {
    private final List<String[]> calls = new CopyOnWriteArrayList<>();
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = TestSupport.startPlatform(calls);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void initAgainAndARefusingChannel() {
        // startPlatform waited for the first init; init again
        platform("init");
        // A second init on an already initialised module still answers 200.
        assertEquals(200, take(calls, "init").getIntValue("code"));

        // SYSDK.init is called directly with an empty shortName, so the com.sy.framework init
        // reports failure. The test expects that refusal to reach calls as code -2.
        Map<String, String> appInfo = new HashMap<>();
        appInfo.put("name", "ssr1");
        appInfo.put("shortName", "");
        SYSDK.getInstance().init(PlatformModule.getInstance().getActivity(), appInfo);
        assertEquals(-2, take(calls, "init").getIntValue("code"));
    }

    @Test
    public void loginVerifiesAndFillsGameParamsThenLogout() {
        // These server values override the account channel for this login, and getChannel and
        // getChannelSortId return them until logout.
        server.accountChannel = "9";
        server.accountSortId = "902";
        platform("login");
        JSONObject login = take(calls, "login");
        assertEquals(200, login.getIntValue("code"));
        JSONObject data = login.getJSONObject("data");
        assertEquals("9", data.getString("accountChannelID"));
        assertEquals("902", data.getString("accountChannelSortId"));
        assertEquals(0, data.getIntValue("scanCodeType"));
        GameParams gameParams = PlatformData.getInstance().getGameData();
        // The login both returns user_info and fills PlatformData's GameParams; the uuid must
        // match between them.
        assertEquals(data.getJSONObject("user_info").getString("sdk_uuid"), gameParams.getUuid());
        // The OneSDK user id carries an "os" prefix, and a non-empty token must be stored.
        assertTrue(gameParams.getOsdkUserId().startsWith("os"));
        assertFalse(gameParams.getAasToken().isEmpty());
        assertEquals("9", platform("getChannel"));
        assertEquals("902", platform("getChannelSortId"));

        platform("logout");
        JSONObject logout = take(calls, "logout");
        assertEquals(200, logout.getIntValue("code"));
        // Besides code 200, logout carries 110 as its data. After it, the channel falls back to
        // "7" and the sort id to "701", read here through both query paths.
        assertEquals(110, logout.getIntValue("data"));
        assertEquals("7", platform("getChannel"));
        assertEquals("701", platform("syncOtherFunction", "function_name", "getChannelSortId"));
    }

    @Test
    public void aRefusedVerifyPassesItsCodeThrough() throws Exception {
        // A server on the same port but with a different secret makes verification fail. The login
        // answer is expected to carry 403 instead of a code of the module's own.
        server.stop();
        server = new StandInServer(TestSupport.PORT, "another-secret");
        platform("login");
        assertEquals(403, take(calls, "login").getIntValue("code"));
    }

    @Test
    public void realNameStateForEachAgeType() {
        // Each row sets type and server age and expects a reported age and level. Types 2, 3 and 5
        // change some ages: type 2 with 30 reports 15, type 3 with 12 reports 17, type 5 with 12
        // reports 18. Type 4 with age 0 reports 7. Level equals the type except for type 5, which
        // gives 4.
        int[][] cases = {
                // type, age from the server, age reported, level
                {0, 12, 0, 0}, {1, 5, 5, 1}, {1, 9, 7, 1}, {4, 0, 7, 4}, {2, 10, 10, 2}, {2, 30, 15, 2},
                {3, 17, 17, 3}, {3, 12, 17, 3}, {5, 12, 18, 4}, {5, 40, 40, 4}};
        for (int[] c : cases) {
            server.realNameAgeType = c[0];
            server.realNameAge = c[1];
            // Each row logs in again so the real-name state comes from that row's server values.
            // The login answer is taken before the query.
            platform("login");
            take(calls, "login");
            JSONObject state = JSON.parseObject((String) platform("queryLastRealNameState"));
            String which = "type " + c[0] + " age " + c[1];
            // Only type 0 counts as not real-named, and it reports age 0 and level 0.
            assertEquals(which, c[0] != 0, state.getBooleanValue("is_real_name"));
            assertEquals(which, c[2], state.getIntValue("age"));
            assertEquals(which, c[3], state.getIntValue("level"));
        }
    }
}
