/*
 * Saves the share bitmap into the device image store, then opens the system chooser with an
 * ACTION_SEND intent that points at the saved image.
 */
package com.ly.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.ly.sdk.LYSDK;
import com.ly.sdk.ShareParams;
import com.ly.sdk.log.Log;

/**
 * 分享：图片交给系统的分享面板
 */
public class LYShare {
    private static LYShare instance;

    public static synchronized LYShare getInstance() {
        if (instance == null) {
            instance = new LYShare();
        }
        return instance;
    }

    public void share(ShareParams params) {
        Activity activity = LYSDK.getInstance().getContext();
        // Both a current LYSDK activity and a bitmap are required. If either is missing, the call
        // only logs and shows no UI.
        if (activity == null || params.getBmp() == null) {
            Log.e("LYSDK", "share: 没有图片");
            return;
        }
        // insertImage returns the new content URI as a string, or null when the insert fails,
        // which also ends the share here.
        String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), params.getBmp(), "share", null);
        if (uri == null) {
            Log.e("LYSDK", "share: 图片保存失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        // shareType travels as a custom extra beside the image stream.
        intent.putExtra("shareType", params.getShareType());
        activity.startActivity(Intent.createChooser(intent, "share"));
    }
}
