/*
 * Decides which privacy dialog, if any, to show by comparing the privacy version in the shared
 * GameParams with the last agreed version kept in private preferences. showPrivacy either reports
 * defaultPrivacy at once or shows a non-cancelable dialog whose agree button reports the outcome.
 * saveAgreement records the current version without any dialog.
 */
package com.talrovio.onesdk.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talrovio.onesdk.platform.PlatformModule;
import com.talrovio.onesdk.platform.internal.PlatformData;
import com.talrovio.onesdk.platform.internal.data.GameParams;

/**
 * 隐私协议：按 getConfig 的隐私版本(pp_v)与已同意的版本决定流程
 */
public class PrivacyManager {
    public static final String KEY_PRIVACY_VERSION = "privacy_version";
    private static final String SP_NAME = "osdk_privacy";
    private static final String KEY_AGREED = "agreed_version";

    /**
     * getConfig 的隐私版本；"0" 为没有隐私版本，返回空串
     */
    private static String currentVersion() {
        String version = PlatformData.getInstance().getGameData().getData(KEY_PRIVACY_VERSION, "");
        return "0".equals(version) ? "" : version;
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有隐私版本 -> defaultPrivacy；从未同意 -> 隐私弹窗 -> agreePrivacy；
     * 同意过旧版本 -> 更新弹窗 -> updatePrivacy；已同意当前版本 -> defaultPrivacy
     */
    public static void showPrivacy(final SwitchPrivacyListener listener) {
        // The Activity is used only once a version exists; if it is null at that point, sp()
        // throws.
        final Activity activity = PlatformModule.getInstance().getActivity();
        final String version = currentVersion();
        if (TextUtils.isEmpty(version)) {
            listener.defaultPrivacy();
            return;
        }
        final SharedPreferences sp = sp(activity);
        String agreed = sp.getString(KEY_AGREED, "");
        // This is an exact string comparison, so an agreed "2" does not match a current "2.0" and
        // the update dialog appears.
        if (version.equals(agreed)) {
            listener.defaultPrivacy();
            return;
        }
        GameParams gameParams = PlatformData.getInstance().getGameData();
        // The policy and license URLs are appended to the message as plain text lines.
        String links = "\n《隐私政策》" + gameParams.getPolicy_url() + "\n《用户协议》" + gameParams.getLicense_url();
        if (TextUtils.isEmpty(agreed)) {
            show(activity, "隐私协议", "欢迎！请阅读并同意隐私政策和用户协议。" + links, new Runnable() {
                @Override
                public void run() {
                    // This first-time path does not write agreed_version; unless saveAgreement or
                    // other code stores it, the first-time dialog appears again on the next call.
                    listener.agreePrivacy();
                }
            });
            return;
        }
        // Counts the showings of the update dialog for each version before the user acts: the
        // third showing for version "5" stores expose_5 as 3 and reports 3 if the user then
        // agrees.
        final int exposeNum = sp.getInt("expose_" + version, 0) + 1;
        sp.edit().putInt("expose_" + version, exposeNum).apply();
        show(activity, "隐私协议更新", "隐私政策已更新，请阅读并同意。" + links, new Runnable() {
            @Override
            public void run() {
                // Unlike the first-time path, the update path stores the agreed version itself
                // before notifying the listener.
                sp.edit().putString(KEY_AGREED, version).apply();
                listener.updatePrivacy(version, exposeNum);
            }
        });
    }

    /**
     * The dialog cannot be cancelled, and the "不同意" button has no listener, so refusing closes the
     * dialog without calling any SwitchPrivacyListener method.
     */
    private static void show(Activity activity, String title, String message, final Runnable onAgree) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onAgree.run();
                    }
                })
                .setNegativeButton("不同意", null)
                .show();
    }

    /**
     * 保存已同意当前隐私版本
     */
    public static void saveAgreement(Context context) {
        String version = currentVersion();
        // Does nothing when the context is null or there is no current privacy version.
        if (context != null && !TextUtils.isEmpty(version)) {
            sp(context).edit().putString(KEY_AGREED, version).apply();
        }
    }
}
