package com.obrenia.sanliuser.http;

public interface ProgressListener {
    /**
     * 上传进度
     * bytesRead ： 已经上传的数据大小
     * contentLength 总上传数据大小
     * done ：是否上传完成
     */
    void onProgress(long bytesRead, long contentLength, boolean done);
}
