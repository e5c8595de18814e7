/*
 * Sends each kind of signed platform request through os.http() to StandInServer instances on the
 * configured server ports, and checks the answer codes and parsed bodies. send turns the
 * asynchronous listener into a return value by waiting on TestSupport.await, taking whichever of
 * onResult or onError arrives. Further tests cover a server restarted with another secret,
 * fallback from a dead first server URL to the second, and a config cut down to one server URL.
 * They also cover connection failures seen by both listener types.
 */
package com.talrovio.onesdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.os;
import com.talrovio.onesdk.TestSupport;
import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.http.request.ReqConfigParams;
import com.talrovio.onesdk.http.request.ReqGetAasSwitch;
import com.talrovio.onesdk.http.request.ReqLoginLoveVerifyEx;
import com.talrovio.onesdk.http.request.ReqSDKOrderParams;
import com.talrovio.onesdk.http.response.RespDTO;
import com.talrovio.onesdk.http.response.bean.OSCreateOrderBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SignedRequestsTest {
    /**
     * Every server a test starts; all are stopped after the test so the ports are free for the
     * next.
     */
    private final List<StandInServer> servers = new ArrayList<>();

    @After
    public void stopServers() {
        servers.forEach(StandInServer::stop);
    }

    private StandInServer start(int port, String secret) throws Exception {
        StandInServer server = new StandInServer(port, secret);
        servers.add(server);
        return server;
    }

    private static RespDTO send(RequestParams params) {
        AtomicReference<RespDTO> result = new AtomicReference<>();
        // Both success and error responses are stored, so a refused request returns its code
        // instead of timing out.
        os.http().post(params, new HttpBackListener<RespDTO<Object>>() {
            @Override
            public void onResult(RespDTO<Object> obj) {
                result.set(obj);
            }

            @Override
            public void onError(RespDTO response) {
                result.set(response);
            }

            @Override
            public void onFinish() {
            }
        });
        TestSupport.await(() -> result.get() != null);
        return result.get();
    }

    private static ReqLoginLoveVerifyEx verifyEx(String lyToken, long userId, String secret) {
        ReqLoginLoveVerifyEx req = new ReqLoginLoveVerifyEx();
        // The domain is set by hand to the first server port, so this request does not go through
        // the server URL list.
        req.setDomain("http://127.0.0.1:" + TestSupport.PORT + "/v1/api");
        req.app_id = 1001;
        req.user_name = String.valueOf(userId);
        // The token field is the Base64 of this login JSON, which holds the user id and token
        // issued by the ly verify call.
        String login = "{\"user_id\":" + userId + ",\"token\":\"" + lyToken + "\",\"channel_id\":7}";
        req.token = Base64.getEncoder().encodeToString(login.getBytes(StandardCharsets.UTF_8));
        // Signed with the secret passed in, so a caller can sign with a secret the running server
        // no longer holds.
        req.setSign(secret);
        return req;
    }

    @Test
    public void eachSignedRequestIsAcceptedAndAWrongSecretRefused() throws Exception {
        TestSupport.startGame(new ArrayList<>());
        String secret = TestSupport.secret();
        start(TestSupport.PORT, secret);

        ReqConfigParams config = new ReqConfigParams();
        config.setSign();
        RespDTO configResp = send(config);
        assertEquals(200, configResp.code);
        // The getConfig answer carries pp_v 1 in its data map.
        assertEquals(1, ((Map) configResp.data).get("pp_v"));

        ReqGetAasSwitch aas = new ReqGetAasSwitch();
        aas.setSign();
        assertEquals(200, send(aas).code);

        ReqSDKOrderParams order = new ReqSDKOrderParams();
        order.setSdk_uuid("uuid-1");
        order.setProductId("p1");
        order.setAmount(600);
        order.setDevice();
        order.setSign();
        RespDTO orderResp = send(order);
        assertEquals(200, orderResp.code);
        // The order answer echoes the product id as real_pid.
        assertEquals("p1", ((Map) orderResp.data).get("real_pid"));

        // An anonymous subclass whose fields are the request's parameters, posted unsigned to the
        // verify path; postSync returns the raw body as a String.
        RequestParams ly = new RequestParams("http://127.0.0.1:" + TestSupport.PORT + "/ly/verify") {
            String uid = "u1";
            String token = "channel-token";
            String channelID = "7";
        };
        JSONObject lyAnswer = JSON.parseObject(os.http().postSync(ly, String.class));
        String lyToken = lyAnswer.getJSONObject("data").getString("token");
        long userId = lyAnswer.getJSONObject("data").getLongValue("userID");
        // The token and user id just issued log in, while a token never issued is answered with
        // 401.
        RespDTO login = send(verifyEx(lyToken, userId, secret));
        assertEquals(200, login.code);
        assertTrue(JSON.toJSONString(login.data).contains("sdk_uuid"));
        assertEquals(401, send(verifyEx("not-issued", userId, secret)).code);

        // The server is removed from the list as it is stopped, so the after step does not stop it
        // again.
        servers.remove(0).stop();
        start(TestSupport.PORT, "another-secret");
        ReqConfigParams refused = new ReqConfigParams();
        refused.setSign();
        assertEquals(403, send(refused).code);
        // Once the server holds another secret every request is refused with 403, the login too,
        // because it was signed with the old secret.
        assertEquals(403, send(verifyEx(lyToken, userId, secret)).code);
    }

    @Test
    public void aDeadFirstServerUrlIsRetriedOnTheSecond() throws Exception {
        TestSupport.startGame(new ArrayList<>());
        // Only the second port has a server, so the request succeeds only by moving on to the
        // second URL.
        start(TestSupport.SECOND_PORT, TestSupport.secret());
        ReqConfigParams config = new ReqConfigParams();
        config.setSign();
        assertEquals(200, send(config).code);
        assertEquals(1, config.getMaxRetryCount());
        // The URL list is the server_url entries in order, each with the getConfig path appended.
        assertEquals("http://127.0.0.1:18089/v1/api/getConfig", config.getUrlList().get(0));
        assertEquals("http://127.0.0.1:18090/v1/api/getConfig", config.getUrlList().get(1));
    }

    @Test
    public void aSingleServerUrlEntryIsTheOneSdkServer() throws Exception {
        // Loads the config first, so that mConfig exists to be changed.
        TestSupport.secret();
        Field config = ConfigHandler.class.getDeclaredField("mConfig");
        config.setAccessible(true);
        JSONObject json = (JSONObject) config.get(ConfigHandler.getInstance());
        // put returns the previous server_url list, which the finally block restores so later
        // tests see both entries again.
        Object both = json.put("server_url", Collections.singletonList("http://127.0.0.1:18090/v1/api"));
        try {
            start(TestSupport.SECOND_PORT, TestSupport.secret());
            // The game starts after the change, so init reads the single entry.
            TestSupport.startGame(new ArrayList<>());
            ReqConfigParams request = new ReqConfigParams();
            request.setSign();
            assertEquals(200, send(request).code);
        } finally {
            json.put("server_url", both);
        }
    }

    @Test
    public void createOrderAnswerIsParsedIntoItsBean() throws Exception {
        TestSupport.startGame(new ArrayList<>());
        start(TestSupport.PORT, TestSupport.secret());
        ReqSDKOrderParams order = new ReqSDKOrderParams();
        order.setSdk_uuid("uuid-2");
        order.setProductId("gem_60");
        order.setAmount(600);
        order.setCurrency("CNY");
        order.setSign();
        AtomicReference<RespDTO<OSCreateOrderBean>> result = new AtomicReference<>();
        os.http().post(order, new HttpBackListener<RespDTO<OSCreateOrderBean>>() {
            @Override
            public void onResult(RespDTO<OSCreateOrderBean> obj) {
                result.set(obj);
            }

            @Override
            public void onError(RespDTO response) {
            }

            @Override
            public void onFinish() {
            }
        });
        TestSupport.await(() -> result.get() != null);
        OSCreateOrderBean bean = result.get().data;
        assertEquals("gem_60", bean.getReal_pid());
        assertEquals(600, bean.getAmount());
        assertEquals("CNY", bean.getCurrency());
        // The order id is made by the server, not sent in the request.
        assertTrue(bean.getOrder_id().startsWith("OS"));
    }

    @Test
    public void aDeadServerReachesBothListenersAsTheirErrorCodes() {
        // No server is started on port 1, so the connection fails.
        RespDTO oneSdk = send(new RequestParams("http://127.0.0.1:1/v1/api/getConfig"));
        // The platform listener sees the failure as code -1 with the message network error.
        assertEquals(-1, oneSdk.code);
        assertEquals("network error", oneSdk.msg);

        AtomicReference<com.talrovio.module.tool.http.response.ToolsRespDTO> tools = new AtomicReference<>();
        os.http().get(new RequestParams("http://127.0.0.1:1/x"), new com.talrovio.module.tool.http.HttpBackListener<String>() {
            @Override
            public void onResultFail(com.talrovio.module.tool.http.response.ToolsRespDTO responseDTO) {
                tools.set(responseDTO);
            }

            @Override
            public void onResultSuc(String result) {
            }
        });
        TestSupport.await(() -> tools.get() != null);
        // The tool listener gets the same failure through onResultFail, as code -3.
        assertEquals(-3, tools.get().code);
    }
}
