/*
 * Runs VideoPlayerActivity against a VideoPlayerService that the test creates itself. The test
 * registers the service's binder for bindService, fires the surface callbacks by hand, and passes
 * each startService intent to onStartCommand through deliver. Notification clicks become
 * startService intents that come back into the service, and the media player state is checked
 * after each one. The recorded started services form a queue, so every intent must be consumed in
 * the order it was sent, the bind included.
 */
package com.solnovo;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.solnovo.items.Video;
import com.solnovo.ui.activities.VideoPlayerActivity;
import com.solnovo.ui.videoplayer.VideoPlayerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player activity binds VideoPlayerService, which plays under its notification. */
public class PlaybackServiceTest extends SiteRun {

    /**
     * Its shadow records started services, bindService connections and unbinds for the assertions
     * below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The system's part: hands the service the next command the app or the notification sent. */
    private void deliver(VideoPlayerService service, String action) {
        // Takes the oldest unconsumed startService intent; the action check makes a command taken
        // out of order fail here.
        Intent command = shadowOf(app).getNextStartedService();
        assertEquals("com.example.customnotification.action." + action, command.getAction());
        // The flags and start id are fixed; the service's behaviour here is checked only through
        // the action.
        service.onStartCommand(command, 0, 1);
    }

    @Test
    public void playerBindsTheServiceWhoseNotificationTogglesPlayAndStops() {
        String url = site.baseUrl() + "/stream/vid00000005/18.mp4";
        // Gives ShadowMediaPlayer a 60000 ms duration and a zero preparation delay for this URL,
        // so the player can prepare the stream at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        VideoPlayerService service = Robolectric.setupService(VideoPlayerService.class);
        // bindService for this component then returns the binder of the same instance the test
        // inspects, not a second service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VideoPlayerService.class),
                service.onBind(new Intent(app, VideoPlayerService.class)));
        Video video = new Video();
        video.setVideoURL("vid00000005");
        video.setTitle("Midnight Jazz Trio Live Set");
        video.setChannelName("Northern Lights Music");
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent(app, VideoPlayerActivity.class).putExtra("video", video).putExtra("url", url)).setup();

        // the device's part: the surface comes up; the activity binds, plays and starts the service
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) player.get().findViewById(R.id.videoplayer))
                .getFakeSurfaceHolder();
        // Iterates over a copy, so a callback that adds or removes callbacks cannot break the
        // loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // Idling runs the posted work that binds, prepares and starts playback.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.mediaPlayer.isPlaying());
        // the host lists the bind first
        assertEquals(VideoPlayerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        deliver(service, "startforeground");

        // 101 is the id the service uses for its foreground notification.
        assertEquals(101, shadowOf(service).getLastForegroundNotificationId());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Inflating the RemoteViews gives real views whose buttons can be clicked like the
        // shade's.
        View shown = notification.contentView.apply(app, null);
        // Only the title and the channel name carry text, in layout order.
        assertEquals("[Midnight Jazz Trio Live Set, Northern Lights Music]", Host.texts(shown).toString());

        // The pause button toggles: each click sends a "play" action, which pauses when playing
        // and resumes when paused, as the two rounds show.
        shown.findViewById(R.id.pause).performClick();
        deliver(service, "play");
        assertFalse(service.mediaPlayer.isPlaying());
        assertEquals("Clicked Play", ShadowToast.getTextOfLatestToast());
        shown.findViewById(R.id.pause).performClick();
        deliver(service, "play");
        assertTrue(service.mediaPlayer.isPlaying());

        // Close sends "stopforeground", which takes the service out of the foreground and stops
        // it.
        shown.findViewById(R.id.status_bar_close).performClick();
        deliver(service, "stopforeground");
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());

        player.destroy();
        // Destroying the activity releases its single binding.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());

        // the system's restart of the sticky service hands in no intent; a plain start names no action
        VideoPlayerService restarted = Robolectric.setupService(VideoPlayerService.class);
        // Both the restart with a null intent and a plain start with no action must return
        // START_STICKY rather than fail.
        assertEquals(Service.START_STICKY, restarted.onStartCommand(null, Service.START_FLAG_RETRY, 2));
        assertEquals(Service.START_STICKY, restarted.onStartCommand(new Intent(app, VideoPlayerService.class), 0, 3));
    }
}
