/*
 * Checks that starting MainActivity through a launcher intent (MAIN action, LAUNCHER category,
 * explicit class) brings up the sign-in screen; await pumps the main looper until the sign-in
 * button exists, or fails after 15 seconds.
 */
package com.obrovan.senncodpc;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensSignIn() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.obrovan.senncodpc", MainActivity.class.getName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        Servers.await(() -> controller.get().findViewById(R.id.sign_in_button) != null);
    }
}
