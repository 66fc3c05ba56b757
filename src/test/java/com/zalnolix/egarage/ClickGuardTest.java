/*
 * Taps the guide screen's start button twice in a row and once more after a second of looper time,
 * checking through the started-activity queue that the repeated tap is dropped and the later one
 * acts.
 */
package com.zalnolix.egarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fast-click guard every screen binds its buttons through (app.click.ClickBinder). */
@RunWith(RobolectricTestRunner.class)
public class ClickGuardTest {

    @Test
    public void aSecondTapWithinASecondIsDroppedALaterOneActs() throws Exception {
        AppHost.install();
        TestServer.fresh();
        Activity guide = AppHost.start(new Intent().setClassName(RuntimeEnvironment.getApplication(),
                AppHost.PACKAGE + ".activity.GuideActivity"));
        AppHost.click(guide, "start");
        AppHost.click(guide, "start");
        assertEquals(AppHost.PACKAGE + ".activity.MainActivity",
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // The second tap came straight after the first, so it queued no further start.
        assertNull(shadowOf(guide).getNextStartedActivity());
        // Advancing one second of looper time puts the next tap outside the guard's window.
        AppHost.idle(1000);
        AppHost.click(guide, "start");
        assertEquals(AppHost.PACKAGE + ".activity.MainActivity",
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
