/*
 * Receives a download's progress, the finished File, or an error code: ERROR_SDCARD is 1 and
 * ERROR_NET is 1 << 1, so 2.
 */
package com.ixdarel.userdvehicleguest.mine.getrequest;

import java.io.File;

public interface OKDownLoadCallback {
    
    /**
     * 错误类型:SD卡不存在
     */
    int ERROR_SDCARD = 1;
    
    /**
     * 错误类型:NET_ERROR
     */
    int ERROR_NET = 1 << 1;
    
    void onProgress(int progress);

    void onComplete(File file);

    void onError(int errorType);
    
}
