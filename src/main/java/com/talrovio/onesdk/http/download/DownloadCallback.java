/*
 * Bridges a download request's progress callbacks to a DownloadInfo record. Each event sets the
 * record's state, plus its length and percentage on progress or its saved path on success, and
 * then passes the record to the attached DownloadManager's updateDownloadInfo. It also acts as the
 * download's Cancelable by forwarding to the request's own handle, which only takes effect once
 * setCancelable has supplied it.
 */
package com.talrovio.onesdk.http.download;

import com.talrovio.android.framework.common.Callback;

import java.io.File;

/**
 * 下载回调：记录状态、进度与长度，每次变化都交给DownloadManager
 */
public class DownloadCallback implements Callback.ProgressCallback<File>, Callback.Cancelable {
    private final DownloadInfo downloadInfo;
    private DownloadManager downloadManager;
    private Callback.Cancelable cancelable;

    public DownloadCallback(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public void setDownloadManager(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    public void setCancelable(Callback.Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    private void update(DownloadState state) {
        downloadInfo.setState(state);
        // Without a manager the record is still updated, but nobody is notified.
        if (downloadManager != null) {
            downloadManager.updateDownloadInfo(downloadInfo);
        }
    }

    @Override
    public void onWaiting() {
        update(DownloadState.WAITING);
    }

    @Override
    public void onStarted() {
        update(DownloadState.STARTED);
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        // Percentage is computed only when the total is known, e.g. 250 of 1000 bytes gives 25;
        // with a total of 0 or less, only the state is refreshed.
        if (total > 0) {
            downloadInfo.setFileLength(total);
            downloadInfo.setProgress((int) (current * 100 / total));
        }
        update(DownloadState.STARTED);
    }

    @Override
    public void onSuccess(File result) {
        downloadInfo.setFileSavePath(result.getAbsolutePath());
        update(DownloadState.FINISHED);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        update(DownloadState.ERROR);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        update(DownloadState.STOPPED);
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void cancel() {
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    public boolean isCancelled() {
        // Reports false until a handle has been set with setCancelable.
        return cancelable != null && cancelable.isCancelled();
    }
}
