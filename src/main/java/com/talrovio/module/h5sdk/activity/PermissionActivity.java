/*
 * Short-lived activity that asks for runtime permissions for a caller and returns the outcome as
 * its activity result. The caller passes an int extra "REQUEST". onCreate either answers at once
 * below Android 6.0 or hands the code to dealPermission, which maps it to a fixed permission list
 * and requests that list under the same number. onRequestPermissionsResult then turns the grant
 * array into a "RESULT" extra: 11 when every listed permission was granted, 10 otherwise. It sets
 * that extra with the request code as the result code and finishes. A new code needs a case in
 * both switches, with the same permission list in each.
 */
package com.talrovio.module.h5sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.talrovio.android.framework.common.util.LogUtils;

public class PermissionActivity extends Activity {

    private String tag = PermissionActivity.class.getName();

    /**
     * 处理权限
     */
    private void dealPermission(int request) {
        // 5916 and 5917 request the same single permission, and 5918 and 5196 the same pair, so
        // the caller tells its requests apart only by the code it chose.
        switch (request) {
            case 5916:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] permissions = new String[]{
                            "android.permission.WRITE_EXTERNAL_STORAGE"};
                    requestPermissions(permissions, 5916);
                }
                break;
            case 5917:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] permissions = new String[]{
                            "android.permission.WRITE_EXTERNAL_STORAGE"};
                    requestPermissions(permissions, 5917);
                }
                break;
            case 5918:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] permissions = new String[]{
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.CAMERA"};
                    requestPermissions(permissions, 5918);
                }
                break;
            case 5196:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] permissions = new String[]{
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.CAMERA"};
                    requestPermissions(permissions, 5196);
                }
                break;
            case 5198:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] permissions = new String[]{
                            "android.permission.RECORD_AUDIO"};
                    requestPermissions(permissions, 5198);
                }
                break;
            default:
                // 未知的请求码：没有要申请的权限，直接返回
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取权限
        int request = getIntent().getIntExtra("REQUEST", 5986);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 6.0 以下安装时已授予权限，不会弹出申请
            setResult(request, new Intent().putExtra("RESULT", 11));
            finish();
            return;
        }
        // Codes without a case, including 5986 (the value used when the extra is missing), reach
        // the default branch and finish with no result set.
        dealPermission(request);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.d(tag + ":onRequestPermissionsResult|requestCode:" + requestCode
                + ",grantResults:" + grantResults.length);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Intent intent = new Intent();
        // grantResults can be empty when the permission dialog is interrupted; every branch checks
        // the length before indexing, so that case yields 10.
        switch (requestCode) {
            case 5196:
                // The array must hold exactly two results and both must be granted; for example
                // {GRANTED, DENIED} gives 10.
                if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    intent.putExtra("RESULT", 11);
                } else {
                    intent.putExtra("RESULT", 10);
                }
                setResult(requestCode, intent);
                finish();
                break;
            case 5916:
                // Codes that request one permission look only at the first result.
                if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    intent.putExtra("RESULT", 11);
                } else {
                    intent.putExtra("RESULT", 10);
                }
                // setResult takes the request code as its resultCode argument: the caller reads
                // which request finished from the result code and the outcome from the "RESULT"
                // extra.
                setResult(5916, intent);
                finish();
                break;
            case 5917:
                if (grantResults.length >= 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    intent.putExtra("RESULT", 11);
                } else {
                    intent.putExtra("RESULT", 10);
                }
                setResult(5917, intent);
                finish();
                break;
            case 5198:
                if (grantResults.length >= 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    intent.putExtra("RESULT", 11);
                } else {
                    intent.putExtra("RESULT", 10);
                }
                setResult(5198, intent);
                finish();
                break;
            case 5918:
                if (grantResults.length == 2
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    intent.putExtra("RESULT", 11);
                } else {
                    intent.putExtra("RESULT", 10);
                }
                setResult(requestCode, intent);
                finish();
                break;
            // A request code this activity did not issue sets no result and does not finish the
            // activity here.
            default:
                break;
        }
    }

}
