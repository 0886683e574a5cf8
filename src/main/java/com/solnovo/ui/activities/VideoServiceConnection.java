/*
 * Links VideoPlayerActivity to the bound player service. On connect it stores the service, sets
 * serviceBound, attaches the activity's surfaceHolder to the service's media player and then plays
 * currentVideo. On an unexpected disconnect it only clears serviceBound.
 */
package com.solnovo.ui.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.solnovo.ui.videoplayer.ServiceBinder;
import com.solnovo.utils.Logger;

class VideoServiceConnection implements ServiceConnection {
    final VideoPlayerActivity playerActivity;

    VideoServiceConnection(VideoPlayerActivity playerActivity) {
        this.playerActivity = playerActivity;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder binder) {
        this.playerActivity.playerService = ((ServiceBinder) binder).getService();
        this.playerActivity.serviceBound = true;
        // The display is attached before playVideo is called, so playback has the activity's
        // surface to render on.
        this.playerActivity.playerService.mediaPlayer.setDisplay(this.playerActivity.surfaceHolder);
        this.playerActivity.playVideo(this.playerActivity.currentVideo);
        Logger.logInfo("Service connected");
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        Logger.logDebug("Service has unexpectedly disconnected");
        this.playerActivity.serviceBound = false;
    }
}
