package example;

import android.app.Application;

import com.talrovio.onesdk.base.ModuleManager;

/**
 * The game's Application: the SDK's application-level start.
 */
public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ModuleManager.getInstance().appOnCreate(this);
    }
}
