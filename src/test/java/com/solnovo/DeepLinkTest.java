/*
 * Checks that both link forms, a custom scheme with the id in the path and an http page with the
 * id as a query parameter, reach the video screen the same way. Each link is resolved as a
 * browsable VIEW intent, the resolved activity is run to capture what it starts, and that intent
 * is opened until the title shows.
 */
package com.solnovo;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.solnovo.ui.activities.DeepLinkActivity;
import com.solnovo.ui.activities.VideoBGActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A deep link of each form, from the host's VIEW intent to the video screen. */
public class DeepLinkTest extends SiteRun {

    @Test
    public void eachFormOpensTheVideoScreenOfItsId() throws Exception {
        for (String link : new String[]{"sampleapp://video/vid00000005", "http://sampleapp.example/video.php?id=vid00000005"}) {
            // CATEGORY_BROWSABLE limits resolution to filters that accept launches from a tapped
            // link.
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
            ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
            assertEquals(DeepLinkActivity.class.getName(), handler.activityInfo.name);

            DeepLinkActivity dispatcher = Robolectric.buildActivity(DeepLinkActivity.class,
                    view.setClassName(handler.activityInfo.packageName, handler.activityInfo.name)).setup().get();
            // The dispatcher finishes after forwarding, so it leaves nothing behind the video
            // screen.
            assertTrue(dispatcher.isFinishing());
            Intent video = shadowOf(dispatcher).getNextStartedActivity();
            assertEquals(VideoBGActivity.class.getName(), video.getComponent().getClassName());
            assertTrue(video.getBooleanExtra(DeepLink.IS_DEEP_LINK, false));
            assertEquals("vid00000005", video.getStringExtra("id"));

            View root = Robolectric.buildActivity(VideoBGActivity.class, video).setup().get().getWindow().getDecorView();
            // The link is the failure message, so a failure names which form broke.
            assertTrue(link, Host.settle(() -> Host.texts(root).contains("Midnight Jazz Trio Live Set")));
        }
    }
}
