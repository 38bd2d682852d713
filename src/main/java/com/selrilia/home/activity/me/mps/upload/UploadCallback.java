package com.selrilia.home.activity.me.mps.upload;

import com.selrilia.home.activity.me.mps.bean.MaterialBean;

/**
 * 上传任务的回调接口
 */
public interface UploadCallback {

    /**
     * 素材的上传状态
     */
    void uploading(MaterialBean bean, long currentSize, long totalSize, long speed, int result, boolean isRecording);
}
