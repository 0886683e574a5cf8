/*
 * Before each test of a subclass, starts a fresh SiteServer on port 0 so the system picks a free
 * port, and points Host at its base URL; after the test, stops it.
 */
package com.solnovo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.SiteServer;

/** Base of the tests that run the app against the stand-in site, started per test on a free port. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public abstract class SiteRun {

    protected SiteServer site;

    @Before
    public void startSite() throws Exception {
        site = SiteServer.start(0);
        Host.pointAt(site.baseUrl());
    }

    @After
    public void stopSite() {
        site.stop();
    }
}
