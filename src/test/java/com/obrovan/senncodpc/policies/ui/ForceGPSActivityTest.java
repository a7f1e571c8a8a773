/*
 * Checks that the GPS-forcing screen stays open with its enable-location button shown while a
 * returned result finds the GPS provider off, and that a result arriving with GPS on closes it and
 * leaves the DISALLOW_CONFIG_LOCATION user restriction set.
 */
package com.obrovan.senncodpc.policies.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.LocationManager;
import android.os.UserManager;
import android.view.View;

import com.obrovan.senncodpc.R;
import com.obrovan.senncodpc.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForceGPSActivityTest {

    @Test
    public void staysWithItsHelpUntilGpsIsOnThenCloses() throws Exception {
        Servers.newDevice();
        ForceGPSActivity activity = Robolectric.buildActivity(ForceGPSActivity.class).setup().get();
        LocationManager location = activity.getSystemService(LocationManager.class);

        // The GPS state is set through the shadow before each result, so onActivityResult sees it;
        // the first result is cancelled with GPS off, the second is OK with GPS on, and both use
        // request code 1.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_enable_location).getVisibility());

        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertTrue(activity.getSystemService(UserManager.class).hasUserRestriction(UserManager.DISALLOW_CONFIG_LOCATION));
    }
}
