package com.talrovio.onesdk.http.download;

/**
 * The five states DownloadCallback assigns to a download record.
 */
public enum DownloadState {
    WAITING, STARTED, FINISHED, STOPPED, ERROR
}
