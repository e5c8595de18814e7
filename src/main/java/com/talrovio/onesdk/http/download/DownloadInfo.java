/*
 * Describes one download: its source URL, save path, resume and rename flags, length, progress and
 * state. Identity rests only on id. Equality and hashCode compare nothing else, so lists and hash
 * maps treat any two objects with the same id as one entry, whatever their other fields hold.
 */
package com.talrovio.onesdk.http.download;

public class DownloadInfo {
    private boolean autoRename;
    private boolean autoResume;
    private long fileLength;
    private String fileSavePath;
    private long id;
    private String label;
    private int progress;
    /**
     * A new download reports STOPPED until something sets its state.
     */
    private DownloadState state = DownloadState.STOPPED;
    private String url;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DownloadInfo)) return false;

        DownloadInfo that = (DownloadInfo) o;

        return id == that.id;

    }

    public long getFileLength() {
        return fileLength;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public long getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public int getProgress() {
        return progress;
    }

    public DownloadState getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR-ing its high and low halves, the same way
        // Long.hashCode does. Equal ids therefore always give equal hashes, which keeps this
        // consistent with equals.
        return (int) (id ^ (id >>> 32));
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
