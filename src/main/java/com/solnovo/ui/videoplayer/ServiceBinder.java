/*
 * Binder returned by VideoPlayerService.onBind, so a local client can get the service instance
 * directly.
 */
package com.solnovo.ui.videoplayer;

import android.os.Binder;

public class ServiceBinder extends Binder {
    final VideoPlayerService service;

    public ServiceBinder(VideoPlayerService service) {
        this.service = service;
    }
    public VideoPlayerService getService() {
        return service;
    }
}
