/*
 * Holds splash image data: an image address, a display time and a type named as in the sample
 * comment, plus a filePath that the sample does not include.
 */
package com.talrovio.onesdk.http.response.bean;

public class OSSplash {
    /**
     * splash : 闪屏图片地址
     * splash_time : 4000
     * splash_type : 1
     */

    private String splash;
    /**
     * splash_time and splash_type are ints and read 0 until set; the sample shows 4000 and 1.
     */
    private int splash_time;
    private int splash_type;

    /**
     * filePath is absent from toString, which also labels itself OsSplash rather than OSSplash.
     */
    private String filePath;//自己用的



    public String getFilePath() {
        return filePath;
    }

    public String getSplash() {
        return splash;
    }

    public int getSplash_time() {
        return splash_time;
    }

    public int getSplash_type() {
        return splash_type;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setSplash(String splash) {
        this.splash = splash;
    }

    public void setSplash_time(int splash_time) {
        this.splash_time = splash_time;
    }

    public void setSplash_type(int splash_type) {
        this.splash_type = splash_type;
    }

    @Override
    public String toString() {
        return "OsSplash{" +
                "splash='" + splash + '\'' +
                ", splash_time=" + splash_time +
                ", splash_type=" + splash_type +
                '}';
    }
}
