/*
 * A plain holder for a share request, made of an int share type and a Bitmap; nothing here checks
 * either value.
 */
package com.ly.sdk;

import android.graphics.Bitmap;

public class ShareParams {
    private int shareType;
    private Bitmap bmp;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public Bitmap getBmp() {
        return bmp;
    }

    public void setBmp(Bitmap bmp) {
        this.bmp = bmp;
    }
}
