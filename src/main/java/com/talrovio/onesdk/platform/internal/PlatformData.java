/*
 * Process-wide holder of one GameParams, created lazily with double-checked locking. Every caller
 * of getGameData receives the same object, so fields written by login verification are visible to
 * the request code that reads them later.
 */
package com.talrovio.onesdk.platform.internal;

import com.talrovio.onesdk.platform.internal.data.GameParams;

/**
 * 持有唯一的 GameParams
 */
public class PlatformData {
    private static volatile PlatformData mInstance;
    private final GameParams mGameParams = new GameParams();

    public static PlatformData getInstance() {
        if (mInstance == null) {
            synchronized (PlatformData.class) {
                if (mInstance == null) {
                    mInstance = new PlatformData();
                }
            }
        }
        return mInstance;
    }

    public GameParams getGameData() {
        return mGameParams;
    }
}
