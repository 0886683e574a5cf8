/*
 * Checks when AppStorage counts a token as expired and what GetNewTokenTask does when a refresh is
 * refused. Each test initialises the AppStorage singleton with the application context. It then
 * writes the token's issue time straight into the same preferences file, so a token's age is set
 * without waiting.
 */
package com.solnovo;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnovo.utils.history.AppStorage;
import com.solnovo.utils.network.GetNewTokenTask;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The token rules the account's jobs rest on (AppStorage, GetNewTokenTask). */
public class TokenTest extends SiteRun {

    private SharedPreferences preferences;

    @Before
    public void initStorage() {
        Context context = RuntimeEnvironment.getApplication();
        AppStorage.getInstance().init(context);
        preferences = context.getSharedPreferences("TAPreferences", Context.MODE_PRIVATE);
    }

    private void issuedSecondsAgo(long seconds) {
        // Backdates the stored issue time by the given seconds; commit writes synchronously, so
        // the next isTokenExpired call already sees it.
        preferences.edit().putLong("since", System.currentTimeMillis() - seconds * 1000).commit();
    }

    @Test
    public void tokenCountsAsExpiredOnce80PercentOfItsLifeHasPassed() {
        // For a 3600-second life, 80% is 2880 seconds: a token 2870 seconds old is still valid and
        // one 2890 seconds old is expired. Before any expiration is stored, the token already
        // counts as expired.
        assertTrue(AppStorage.getInstance().isTokenExpired());
        AppStorage.getInstance().setExpiration("3600");
        assertFalse(AppStorage.getInstance().isTokenExpired());
        issuedSecondsAgo(2870);
        assertFalse(AppStorage.getInstance().isTokenExpired());
        issuedSecondsAgo(2890);
        assertTrue(AppStorage.getInstance().isTokenExpired());
    }

    @Test
    public void refusedRefreshKeepsTheStoredTokenAndStillReportsBack() throws Exception {
        // after a sign-out: no refresh token, the last access token, long expired
        AppStorage.getInstance().setRefreshToken("");
        AppStorage.getInstance().setToken("at.old");
        AppStorage.getInstance().setExpiration("3600");
        issuedSecondsAgo(7200);
        AtomicBoolean reported = new AtomicBoolean();
        // The callback has to fire even on a refused refresh, or the wait on reported fails.
        new GetNewTokenTask(() -> reported.set(true)).execute();
        assertTrue(Host.settle(reported::get));
        assertEquals("at.old", AppStorage.getInstance().getToken());
        assertTrue(AppStorage.getInstance().isTokenExpired());
    }
}
