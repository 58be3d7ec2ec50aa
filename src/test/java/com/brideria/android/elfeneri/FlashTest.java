/*
 * Robolectric checks of Flash built from the application context. They cover lighting the torch
 * before init, how release frees the camera and wake lock so that init can open the camera again,
 * and which subclass the factory picks for a given manufacturer. The tests read and set the camera
 * and flashMode fields directly, so those fields must stay reachable from this package.
 */
package com.brideria.android.elfeneri;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.PowerManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlashTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void turnOnWithoutCameraShowsMessageAndTakesNoWakeLock() {
        Flash flash = Flash.createInstance(context);
        flash.turnOnFlashLight();
        assertEquals(context.getString(R.string.camera_open_failed),
                ShadowToast.getTextOfLatestToast());
        assertNull(ShadowPowerManager.getLatestWakeLock());
        // Putting out a torch that never lit must not show a second message or leave a camera
        // behind.
        flash.turnOffFlashLight();
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(flash.camera);
    }

    @Test
    public void releaseWhileLitFreesLockAndCameraAndInitOpensAgain() {
        Flash flash = Flash.createInstance(context);
        flash.init();
        Camera camera = flash.camera;
        flash.turnOnFlashLight();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        flash.release();
        assertFalse(lock.isHeld());
        assertFalse(shadowOf(camera).isPreviewing());
        assertTrue(shadowOf(camera).isReleased());
        flash.init();
        assertFalse(shadowOf(flash.camera).isReleased());
    }

    @Test
    public void samsungGetsItsFlashWhichLightsTorchWhateverTheMode() {
        // Mixed case, so the test passes only if the manufacturer match ignores letter case.
        ShadowBuild.setManufacturer("SamSung");
        Flash flash = Flash.createInstance(context);
        assertTrue(flash instanceof SamsungFlash);
        // A non-torch mode is set before init, and lighting must still end in torch mode.
        flash.flashMode = Parameters.FLASH_MODE_RED_EYE;
        flash.init();
        flash.turnOnFlashLight();
        assertEquals(Parameters.FLASH_MODE_TORCH, flash.camera.getParameters().getFlashMode());
    }
}
