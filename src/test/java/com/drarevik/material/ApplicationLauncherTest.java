/*
 * Checks that Robolectric boots the app with ApplicationLauncher as its Application, and that by
 * then joda-time resolves a region zone ID to itself, which works only once the launcher has
 * handed joda-time the zone data.
 */
package com.drarevik.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationLauncherTest {
    @Test
    public void startsWithJodaTimeZonesLoaded() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationLauncher);
        // joda-time's no-tzdb jar knows only UTC until JodaTimeAndroid.init gives it the zone data.
        assertEquals("Europe/Paris", DateTimeZone.forID("Europe/Paris").getID());
    }
}
