/*
 * Runs file downloads through one shared instance. startDownload builds a DownloadInfo whose id
 * comes from the URL and the absolute save path. It starts an HTTP GET on a priority executor with
 * up to seven threads and stores the request's DownloadCallback in callbackMap, keyed by that
 * info. The info goes into an ordered list that index-based calls read, and a restart of the same
 * file replaces its entry in place. The stop and remove methods look up the callback by info and
 * cancel it. updateDownloadInfo only reacts to a state: it logs it and, on ERROR, clears one
 * stored preference key.
 */
package com.talrovio.onesdk.http.download;

import com.talrovio.android.framework.common.Callback;
import com.talrovio.android.framework.common.task.PriorityExecutor;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.common.util.SPUtils;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.os;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class DownloadManager {
	private static final int MAX_DOWNLOAD_THREAD = 7;
	/**
	 * Every download is given this executor, so at most seven run at once and the rest wait in its
	 * queue.
	 */
	private final Executor executor = new PriorityExecutor(MAX_DOWNLOAD_THREAD, true);
	private final List<DownloadInfo> downloadInfoList = new ArrayList<DownloadInfo>();
	/**
	 * Keys match by DownloadInfo id. A new put for the same file replaces the callback of the
	 * earlier run.
	 */
	private final ConcurrentHashMap<DownloadInfo, DownloadCallback> callbackMap = new ConcurrentHashMap<DownloadInfo, DownloadCallback>(5);
	/**
	 * volatile lets the double-checked lock in getInstance publish a fully built instance to other
	 * threads.
	 */
	private volatile static DownloadManager instance;

	private DownloadManager() {
	}

	public static DownloadManager getInstance() {
		if (instance == null) {
			synchronized (DownloadManager.class) {
				if (instance == null) {
					instance = new DownloadManager();
				}
			}
		}
		return instance;
	}

	public DownloadInfo getDownloadInfo(int index) {
		return downloadInfoList.get(index);
	}

	public int getDownloadListCount() {
		return downloadInfoList.size();
	}

	/**
	 * Cancels before removing, so a download that is dropped from the list does not keep running.
	 */
	public void removeDownload(int index) {
		DownloadInfo downloadInfo = downloadInfoList.get(index);
		stopDownload(downloadInfo);
		downloadInfoList.remove(index);
	}

	public void removeDownload(DownloadInfo downloadInfo) {
		stopDownload(downloadInfo);
		downloadInfoList.remove(downloadInfo);
	}

	/**
	 * 开始下载.
	 *
	 * @param url          下载地址
	 * @param label        别名
	 * @param fileSavePath 保存路径
	 * @param autoResume   自动断点续传
	 * @param autoRename   自动重命名
	 */
	public synchronized void startDownload(
			String url, String label, String fileSavePath,
			boolean autoResume, boolean autoRename) {
		// Normalizing first means a relative and an absolute path to the same file give the same
		// path hash, and so the same id.
		fileSavePath = new File(fileSavePath).getAbsolutePath();

		DownloadInfo downloadInfo = new DownloadInfo();
		// 同一文件(地址+保存路径)同一个id：续传替换旧的条目，不同文件互不覆盖
		downloadInfo.setId(((long) url.hashCode() << 32) | (fileSavePath.hashCode() & 0xffffffffL));
		downloadInfo.setUrl(url);
		downloadInfo.setAutoRename(autoRename);
		downloadInfo.setAutoResume(autoResume);
		downloadInfo.setLabel(label);
		downloadInfo.setFileSavePath(fileSavePath);

		DownloadCallback downloadCallback = new DownloadCallback(downloadInfo);
		downloadCallback.setDownloadManager(this);

		RequestParams params = new RequestParams(url);
		params.setAutoResume(downloadInfo.isAutoResume());
		params.setAutoRename(downloadInfo.isAutoRename());
		params.setSaveFilePath(downloadInfo.getFileSavePath());
		params.setExecutor(executor);
		// Asks the framework to abort the request quickly when it is cancelled.
		params.setCancelFast(true);

		// Starts the request at once. The returned handle is stored in the callback before the
		// callback is registered in callbackMap.
		Callback.Cancelable cancelable = os.http()
				.get(params, downloadCallback);
		downloadCallback.setCancelable(cancelable);

		callbackMap.put(downloadInfo, downloadCallback);

		// Keeps an existing entry's position, so index-based callers still find a restarted file
		// where it was.
		if (downloadInfoList.contains(downloadInfo)) {
			int index = downloadInfoList.indexOf(downloadInfo);
			downloadInfoList.remove(downloadInfo);
			downloadInfoList.add(index, downloadInfo);
		} else {
			downloadInfoList.add(downloadInfo);
		}
	}

	public void stopAllDownload() {
		for (DownloadInfo downloadInfo : downloadInfoList) {
			// callbackMap holds DownloadCallback values, which are used directly as
			// Callback.Cancelable. A list entry with no registered callback is simply skipped.
			final Callback.Cancelable cancelable = callbackMap.get(downloadInfo);
			if (cancelable != null) {
				cancelable.cancel();
			}
		}
	}

	public void stopDownload(int index) {
		DownloadInfo downloadInfo = downloadInfoList.get(index);
		stopDownload(downloadInfo);
	}

	public void stopDownload(DownloadInfo downloadInfo) {
		final Callback.Cancelable cancelable = callbackMap.get(downloadInfo);
		if (cancelable != null) {
			cancelable.cancel();
		}
	}

	/**
	 * Only logs the current state; on ERROR it also removes "splash_name_key" from the
	 * "splash_name_file" preferences. It does not change downloadInfoList or callbackMap.
	 */
	public void updateDownloadInfo(DownloadInfo downloadInfo) {
		switch (downloadInfo.getState()) {
			case ERROR:
				LogUtils.v("下载出错");
				SPUtils.getInstance("splash_name_file").remove("splash_name_key");
				break;
			case FINISHED:
				LogUtils.v("下载完成");
				break;
			case STARTED:
				LogUtils.v("下载进度："+downloadInfo.getProgress());
				break;
			case STOPPED:
				LogUtils.v("下载暂停");
				break;
		}
	}
}
