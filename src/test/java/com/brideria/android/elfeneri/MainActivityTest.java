/*
 * Drives MainActivity through Robolectric from setup to destroy. It checks that the toggle lights
 * and puts out the torch, that a wake lock is held only while the torch is lit, and that
 * destroying the Activity releases the camera.
 */
package com.brideria.android.elfeneri;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.PowerManager;
import android.widget.ToggleButton;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void toggleLightsAndPutsOutTorchAndDestroyFreesCamera() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Robolectric records the permission request but does not answer it, so the test grants it
        // by calling the callback itself, which runs flash.init().
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // Taken before any click so the same camera can be checked as released after destroy.
        Camera camera = activity.flash.camera;
        ToggleButton toggle = (ToggleButton) shadowOf(activity).getContentView();

        toggle.performClick();
        assertEquals(Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());

        toggle.performClick();
        assertEquals(Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertFalse(lock.isHeld());

        controller.destroy();
        assertTrue(shadowOf(camera).isReleased());
    }
}
