/*
 * A started and bound Android service that owns its own MediaPlayer, created in onCreate and
 * released in onDestroy. Each command arrives as an intent action in onStartCommand. The
 * start-foreground action posts an ongoing notification built from a RemoteViews layout, whose
 * pause and close buttons send the play and stop-foreground actions back to this same service.
 * Title and artist extras are saved before the action is checked, so the next notification shows
 * them. The play action toggles this service's player, and the prev and next actions only show a
 * toast and log.
 */
package com.solnovo.ui.videoplayer;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.solnovo.R;
import com.solnovo.ui.activities.VideoBGActivity;
import com.solnovo.utils.Logger;

/**
 * The type Video player service.
 */
public class VideoPlayerService extends Service {

    /**
     * The M binder.
     */
    private final IBinder mBinder = new ServiceBinder(this);
    /**
     * Null until onCreate runs; all playback actions in onStartCommand use this instance.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Null until an intent with extras sets them; showNotification writes whatever values are
     * current.
     */
    String title, artist;

    @Override
    public IBinder onBind(Intent intent) {
        Logger.logInfo("service in onBind");
        // The same binder goes to every client that binds.
        return mBinder;
    }

    @Override
    public void onCreate() {

        super.onCreate();


        mediaPlayer = new MediaPlayer();

        Logger.logInfo("service created");

    }

    public void showNotification() {


        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.status_bar);
        remoteViews.setViewVisibility(R.id.status_bar_icon, View.VISIBLE);



        Intent notificationIntent = new Intent(this,
                VideoBGActivity.class);
        // Tapping the notification body opens VideoBGActivity in a new task, replacing any
        // existing task.
        notificationIntent.setAction("com.example.customnotification.action.main");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);



        Intent playIntent = new Intent(this, VideoPlayerService.class);
        playIntent.setAction("com.example.customnotification.action.play");
        // All three PendingIntents use request code 0; the play and close intents stay distinct
        // only because their actions differ.
        PendingIntent playPendingIntent = PendingIntent.getService(this, 0, playIntent, 0);


        Intent closeIntent = new Intent(this, VideoPlayerService.class);
        closeIntent.setAction("com.example.customnotification.action.stopforeground");
        PendingIntent closePendingIntent = PendingIntent.getService(this, 0, closeIntent, 0);


        remoteViews.setOnClickPendingIntent(R.id.pause, playPendingIntent);
        // The pause button sends the play action, so one tap toggles play and pause; the close
        // button sends stop-foreground.
        remoteViews.setOnClickPendingIntent(R.id.status_bar_close, closePendingIntent);
        remoteViews.setImageViewResource(R.id.pause, R.drawable.play_selector);
        remoteViews.setTextViewText(R.id.status_bar_track_name, title);
        remoteViews.setTextViewText(R.id.status_bar_artist_name, artist);




        Notification notification = null;
         // The builder sets nothing itself; layout, flags, icon and tap intent are all assigned
         // through the Notification fields below.
         notification = new Notification.Builder(
                this)
                .build();

        notification.contentView = remoteViews;
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.icon = R.drawable.ic_launcher;
        notification.contentIntent = pendingIntent;

        // Puts the service in the foreground and shows the notification until the stop-foreground
        // action removes it.
        startForeground(101, notification);


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart hands in no intent, and a start without an action asks for nothing.
        if (intent == null) return START_STICKY;

        if (intent.getExtras() != null) {
            // Keys that are absent give null; a value that is not a String throws
            // ClassCastException here.
            title = (String) intent.getExtras().get("title");
            artist = (String) intent.getExtras().get("artist");
        }


        // Extras above are stored even when there is no action, so a plain start can update title
        // and artist for the next notification.
        if (intent.getAction() == null) return START_STICKY;
        if (intent.getAction().equals("com.example.customnotification.action.startforeground")) {
            showNotification();
            Toast.makeText(this, "Service Started", Toast.LENGTH_SHORT).show();
        } else if (intent.getAction().equals("com.example.customnotification.action.prev")) {
            Toast.makeText(this, "Clicked Previous", Toast.LENGTH_SHORT).show();
            Logger.logWarning("Clicked Previous");
        } else if (intent.getAction().equals("com.example.customnotification.action.play")) {
            Toast.makeText(this, "Clicked Play", Toast.LENGTH_SHORT).show();
            // This toggles the service's own player, not one owned by another class.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }
            Logger.logWarning("Clicked Play");
        } else if (intent.getAction().equals("com.example.customnotification.action.next")) {
            Toast.makeText(this, "Clicked Next", Toast.LENGTH_SHORT).show();
            Logger.logWarning("Clicked Next");
        } else if (intent.getAction().equals("com.example.customnotification.action.stopforeground")) {
            Logger.logWarning("Received Stop Foreground Intent");
            Toast.makeText(this, "Service Stoped", Toast.LENGTH_SHORT).show();
            // stopForeground(true) removes the notification and stopSelf ends the started state;
            // the service is destroyed once no clients remain bound.
            stopForeground(true);
            stopSelf();
        }


        // Every handled or unknown action returns START_STICKY, so the system may recreate the
        // service later with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // The player's native resources go with the service.
        mediaPlayer.release();
        super.onDestroy();
    }


}
