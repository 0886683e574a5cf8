/*
 * Plays a stream on a bound service's MediaPlayer, drawn onto this screen's SurfaceView. onCreate
 * reads the extras and registers for surface events; surfaceCreated binds the service, and its
 * connection calls playVideo. playVideo resets the player, loads the URL and prepares it
 * asynchronously, so that onPrepared can start it. Losing the surface only detaches the display,
 * and onDestroy unbinds while the started service keeps playing.
 */
package com.solnovo.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.solnovo.R;
import com.solnovo.items.Video;
import com.solnovo.ui.videoplayer.VideoPlayerService;
import com.solnovo.utils.Logger;

/**
 * Plays one stream on VideoPlayerService's player, which keeps playing in the background under
 * its notification. Extras: "video" (the Video parcel; title and channel name go to the
 * notification) and "url" (the playable stream URL).
 */
public class VideoPlayerActivity extends AppCompatActivity implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener {

    VideoPlayerService playerService = null;
    /**
     * Checked before every use of playerService; onDestroy sets it back to false after unbinding.
     */
    boolean serviceBound = false;
    SurfaceHolder surfaceHolder = null;

    Video currentVideo = null;
    /**
     * Replaced in onCreate by the "url" extra; getStringExtra gives null when that extra is
     * missing.
     */
    String streamUrl = "";

    VideoServiceConnection serviceConnection = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player_activity);

        currentVideo = getIntent().getExtras().getParcelable("video");
        streamUrl = getIntent().getStringExtra("url");

        // One connection object is kept so that unbindService in onDestroy receives the same
        // instance bindService was given.
        serviceConnection = new VideoServiceConnection(this);

        // The service is bound once the surface exists, since the connection hands it to the
        // player as its display.
        surfaceHolder = ((SurfaceView) findViewById(R.id.videoplayer)).getHolder();
        surfaceHolder.addCallback(this);
    }

    /**
     * Called by VideoServiceConnection once the service is bound and has the surface.
     */
    void playVideo(Video video) {
        MediaPlayer mediaPlayer = playerService.mediaPlayer;
        try {
            // reset returns the player to its idle state whatever it was doing, which
            // setDataSource requires, so a new stream can load on the same player.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(this, Uri.parse(streamUrl));
            // The listener is set before prepareAsync so the prepared callback cannot be missed.
            mediaPlayer.setOnPreparedListener(this);
            // Preparing asynchronously keeps network buffering off the main thread; playback
            // begins in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (Exception ex) {
            // Failures are only logged; the service start below still runs, so the notification
            // appears even when nothing plays.
            Logger.logError("Problem loading video url " + ex.getMessage());
        }

        // Starting the service keeps it alive after unbinding and shows its notification.
        Intent intent = new Intent(this, VideoPlayerService.class);
        intent.setAction("com.example.customnotification.action.startforeground");
        // Title and channel name travel as the "title" and "artist" extras.
        intent.putExtra("title", video.getTitle());
        intent.putExtra("artist", video.getChannelName());
        startService(intent);
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Starts playback as soon as preparation ends; nothing here waits for user input.
        player.start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A surface created again (back from the background) goes straight to the bound player.
        if (serviceBound) {
            playerService.mediaPlayer.setDisplay(holder);
        } else {
            // BIND_AUTO_CREATE creates the service if it is not already running; the connection's
            // callback arrives asynchronously afterwards.
            bindService(new Intent(this, VideoPlayerService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Playback goes on in the service without a display.
        if (serviceBound) {
            // The display is detached before the surface is released, so the player stops drawing
            // to a surface that is going away.
            playerService.mediaPlayer.setDisplay(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (serviceBound) {
            // Unbinding alone leaves the service running, because playVideo also started it with
            // startService.
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }
}
