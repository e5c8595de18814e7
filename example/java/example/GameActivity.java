/*
 * Hosts the SDK in a single Activity. onCreate initializes ModuleManager with an empty parameter
 * map and a callback that prints every module result. call and platform turn key/value argument
 * lists into parameter maps for ModuleManager.call, and the job helpers send fixed role and order
 * data. Each lifecycle method runs the Activity's own step first and then forwards the same event
 * to PlatformModule.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.talrovio.onesdk.base.ModuleManager;
import com.talrovio.onesdk.platform.PlatformModule;

import java.util.HashMap;
import java.util.Map;

/**
 * A game's host part: init the modules, forward the lifecycle to the platform, call each job,
 * and print every result the SDK gives back.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ModuleManager.getInstance().init(this, new HashMap<>(),
                (module, function, result) -> System.out.println("onModule " + module + " " + function + " " + result));
    }

    /**
     * Reads keyValues as alternating keys and values, so ("title", "Notice", "buttons", "OK")
     * becomes {title=Notice, buttons=OK}. An odd count throws ArrayIndexOutOfBoundsException, a
     * non-String key throws ClassCastException, and a repeated key keeps its last value.
     */
    public Object call(String module, String function, Object... keyValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        return ModuleManager.getInstance().call(module, function, params);
    }

    public Object platform(String function, Object... keyValues) {
        // Every platform job goes to the module named platform_sdk.
        return call("platform_sdk", function, keyValues);
    }

    public void createRole() {
        // createRole and enterGame send the same role fields and differ only in the function name.
        platform("createRole", "server_id", "1001", "server_name", "S1 Dawn", "role_id", "88001", "role_name", "Aria", "level", "1", "vip_grade", "0", "coin_num", "0");
    }

    public void enterGame() {
        platform("enterGame", "server_id", "1001", "server_name", "S1 Dawn", "role_id", "88001", "role_name", "Aria", "level", "1", "vip_grade", "0", "coin_num", "0");
    }

    public void pay() {
        // amount is passed as an Integer, not as a String like the other values.
        platform("pay", "amount", 600, "product_id", "gem_60", "product_name", "60 gems", "product_desc", "60 gems", "extra", "cp-7");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The super call runs first, so the Activity is started before the platform hears of it;
        // the other lifecycle methods keep the same order.
        PlatformModule.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PlatformModule.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlatformModule.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlatformModule.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlatformModule.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlatformModule.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PlatformModule.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PlatformModule.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PlatformModule.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PlatformModule.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
