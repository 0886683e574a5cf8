package com.solnovo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solnovo.items.Channel;
import com.solnovo.items.Playlist;
import com.solnovo.items.Video;
import com.solnovo.ui.activities.ChannelActivity;
import com.solnovo.ui.activities.PlaylistVideoActivity;
import com.solnovo.ui.activities.RegionsActivity;
import com.solnovo.ui.activities.SearchActivity;
import com.solnovo.ui.activities.SettingsActivity;
import com.solnovo.ui.activities.VideoBGActivity;
import com.solnovo.ui.activities.VideoPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Every screen opens under the host with the extras the app gives it. */
public class ScreensTest extends SiteRun {

    private <T extends Activity> View open(Class<T> screen, Intent extras) {
        Intent intent = extras.setClass(RuntimeEnvironment.getApplication(), screen);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        assertFalse(activity.isFinishing());
        return activity.getWindow().getDecorView();
    }

    private static Video video(String id, String title) {
        Video video = new Video();
        video.setVideoURL(id);
        video.setTitle(title);
        video.setChannelName("Paws and Claws");
        return video;
    }

    @Test
    public void searchScreen() throws Exception {
        View root = open(SearchActivity.class, new Intent().putExtra("query", "music"));
        assertTrue(Host.settle(() -> Host.texts(root).contains("Lofi Beats to Study To")));
    }

    @Test
    public void channelScreen() throws Exception {
        Channel channel = new Channel();
        channel.setChannelId("chNorthLights");
        channel.setTitle("Northern Lights Music");
        channel.setPlaylistId("UPchNorthLights");
        View root = open(ChannelActivity.class, new Intent().putExtra("channel", channel).putExtra("isInfoMissing", true));
        assertTrue(Host.settle(() -> Host.texts(root).contains("Night Drive Synthwave Mix")));
    }

    @Test
    public void playlistScreen() throws Exception {
        Playlist playlist = new Playlist();
        playlist.setId("PLmrRoadTrip");
        playlist.setTitle("Road Trip Songs");
        View root = open(PlaylistVideoActivity.class, new Intent().putExtra("playlist", playlist));
        assertTrue(Host.settle(() -> Host.texts(root).size() > 6));
        assertTrue(Host.texts(root).contains("Road Trip Songs"));
    }

    @Test
    public void videoScreen() throws Exception {
        View root = open(VideoBGActivity.class, new Intent().putExtra("video", video("vid00000005", "Midnight Jazz Trio Live Set")));
        assertTrue(Host.settle(() -> Host.texts(root).contains("Midnight Jazz Trio Live Set")));
    }

    @Test
    public void settingsAndRegionScreens() {
        open(SettingsActivity.class, new Intent());
        open(RegionsActivity.class, new Intent());
    }

    @Test
    public void playerScreen() {
        open(VideoPlayerActivity.class, new Intent().putExtra("video", video("vid00000005", "Midnight Jazz Trio Live Set"))
                .putExtra("url", site.baseUrl() + "/stream/vid00000005/18.mp4"));
    }
}
