/*
 * Hands out sequential integer file ids from a shared counter that starts at 1. incrementFileId
 * returns the current value and then advances it, so successive calls yield 1, 2, 3. Every read
 * and write of the counter is synchronized on the instance.
 */
package com.qualcomm.msdc.object;

import com.qualcomm.msdc.logger.MSDCLog;

public class FDFileId {
    private int fdFileid;
    protected static FDFileId fdFileIdInstance = null;

    public static synchronized FDFileId getInstance() {
        MSDCLog.i("FDFileId getInstance");
        if (fdFileIdInstance == null)
            fdFileIdInstance = new FDFileId();
        return fdFileIdInstance;
    }

    public FDFileId() {
        fdFileid = 1;
    }

    public synchronized int incrementFileId() {
        MSDCLog.i("FDFileId incrementFileId : " + fdFileid);
        return fdFileid++;
    }

    public synchronized int getFdFileid() {
        return fdFileid;
    }

    public synchronized void setFdFileid(int fdFileid) {
        this.fdFileid = fdFileid;
    }
}
