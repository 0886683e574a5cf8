/*
 * Launches MainActivity the way the launcher does and checks the signed-out start. With a network,
 * the site's chart appears, most viewed first, and no NoInternetDialog. With no active network,
 * that dialog is the latest one and is showing.
 */
package com.solnovo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.solnovo.ui.activities.MainActivity;
import com.solnovo.ui.layouts.NoInternetDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, signed out. */
public class StartTest extends SiteRun {

    /**
     * Both tests use this intent; setup drives the built activity through create, start and resume
     * before anything is read.
     */
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    @Test
    public void signedOutStartShowsThePopularVideosOfTheSite() throws Exception {
        View root = Robolectric.buildActivity(MainActivity.class, LAUNCHER).setup().get().getWindow().getDecorView();
        // Waits for the first title before reading positions. A missing second title gives indexOf
        // -1, which fails the order check.
        assertTrue(Host.settle(() -> Host.texts(root).contains("Kitten Meets Golden Retriever")));
        List<String> texts = Host.texts(root);
        // the chart's order: the most viewed first
        assertTrue(texts.indexOf("Kitten Meets Golden Retriever") < texts.indexOf("Lofi Beats to Study To"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof NoInternetDialog);
    }

    @Test
    public void noActiveNetworkShowsTheNoInternetDialog() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed before the activity is built, so its start already sees no active
        // network.
        shadowOf(manager).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class, LAUNCHER).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NoInternetDialog);
        assertTrue(dialog.isShowing());
    }
}
