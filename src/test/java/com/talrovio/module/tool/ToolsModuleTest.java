/*
 * Checks the tool module on Robolectric. Its HTTP manager reaches the tool server that init
 * pointed at the first server URL, both by an asynchronous GET and by a synchronous POST. Its
 * showDialog call shows the given buttons and reports the pressed one to the game. Dialog buttons
 * are found by walking the views of every window.
 */
package com.talrovio.module.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.http.annotation.HttpRequest;
import com.talrovio.module.tool.http.HttpBackListener;
import com.talrovio.module.tool.http.ToolsBaseParamsBuilder;
import com.talrovio.module.tool.http.ToolsHttpManager;
import com.talrovio.module.tool.http.response.ToolsRespDTO;
import com.talrovio.onesdk.TestSupport;
import com.talrovio.onesdk.base.ModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ToolsModuleTest {

    /**
     * A request on the tool server's getConfig path, with its host looked up under tools_url and
     * its base parameters added by ToolsBaseParamsBuilder.
     */
    @HttpRequest(builder = ToolsBaseParamsBuilder.class, host = "tools_url", path = "getConfig")
    public static class ToolsConfigParams extends RequestParams {
        public String osdk_conf_id = "2001";
    }

    @Test
    public void initPointsTheToolServerAtServerUrlAndBothSendsReachIt() throws Exception {
        TestSupport.startGame(new ArrayList<>());
        // Init has filled SERVER_A with the first server URL, the one on TestSupport.PORT.
        assertEquals("http://127.0.0.1:18089/v1/api", ToolsBaseParamsBuilder.SERVER_MAP.get(ToolsBaseParamsBuilder.SERVER_A));
        // Stopped in the finally block, so the port is free for other tests even when an assertion
        // fails.
        StandInServer server = new StandInServer(TestSupport.PORT, TestSupport.secret());
        try {
            AtomicReference<String> body = new AtomicReference<>();
            ToolsHttpManager.getInstance().sendGet(new ToolsConfigParams(), new HttpBackListener<String>() {
                @Override
                public void onResultFail(ToolsRespDTO responseDTO) {
                }

                @Override
                public void onResultSuc(String result) {
                    // The asynchronous listener gets the raw response body, which is parsed below.
                    body.set(result);
                }
            });
            TestSupport.await(() -> body.get() != null);
            // unsigned: the stand-in answers, and refuses the sign
            assertEquals(403, JSON.parseObject(body.get()).getIntValue("code"));

            // The synchronous POST returns the parsed DTO instead of calling a listener.
            ToolsRespDTO sync = ToolsHttpManager.getInstance().sendPostSync(new ToolsConfigParams());
            assertEquals(403, sync.code);
            assertEquals("sign error", sync.msg);
        } finally {
            server.stop();
        }
    }

    @Test
    public void showDialogReportsThePressedButtonAndAnAbsentModuleGivesNull() {
        List<String[]> calls = new ArrayList<>();
        TestSupport.startGame(calls);
        Map<String, Object> params = new HashMap<>();
        params.put("title", "Notice");
        params.put("content", "Update now?");
        params.put("buttons", Arrays.asList("Later", "OK"));
        ModuleManager.getInstance().call("tool_sdk", "showDialog", params);
        // The dialog is shown through the main looper, which await keeps idling until the OK
        // button appears in a window.
        TestSupport.await(() -> findButton("OK") != null);
        assertTrue(findButton("Later") != null);
        findButton("OK").performClick();

        String result = TestSupport.awaitCall(calls, "showDialog");
        // The result is reported under the tool module's name, as the last onModule call.
        assertEquals("tool_sdk", calls.get(calls.size() - 1)[0]);
        assertEquals(200, JSON.parseObject(result).getIntValue("code"));
        // data is the text of the pressed button.
        assertEquals("OK", JSON.parseObject(result).getString("data"));
        // Pressing a button dismisses the dialog.
        assertNull(findButton("OK"));

        // A call to a module that is not present returns null instead of throwing.
        assertNull(ModuleManager.getInstance().call("stat_sdk", "getNewBaseParams", null));
    }

    /**
     * Returns the first Button among any window's views found for this text, or null when none is
     * found.
     */
    private static Button findButton(String text) {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            ArrayList<View> found = new ArrayList<>();
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View view : found) {
                if (view instanceof Button) {
                    return (Button) view;
                }
            }
        }
        return null;
    }
}
