/*
 * Fixes bytes written, total size and path at construction; only the isFirstLocal flag can change
 * afterwards.
 */
package com.beldano.sdk.bean;

import java.io.Serializable;

/**
 * Download progress of one file, in bytes.
 */
public class ProgressBean implements Serializable {
    /**
     * Counted from the start of the file, so a resumed download reports the bytes already on disk
     * as well as the new ones.
     */
    private final long progress;
    private final long size;
    private final String path;
    /** True on the first report of a download resumed from a partial local file. */
    public boolean isFirstLocal;

    public ProgressBean(long progress, long size, String path) {
        this.progress = progress;
        this.size = size;
        this.path = path;
    }

    public long getProgress() {
        return progress;
    }

    public long getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }
}
