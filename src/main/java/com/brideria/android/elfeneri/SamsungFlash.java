/*
 * Samsung variant that restores torch mode before each turn-on and can keep autofocus running
 * while the light is on. turnOffFlashLight sets a flag that the autofocus callback checks to stop
 * re-arming itself.
 */
package com.brideria.android.elfeneri;

import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;

public class SamsungFlash extends Flash {

    private boolean needsAutoFocus = false;
    private boolean shouldCancelAutoFocus = false;

    public SamsungFlash(String device, String model) {
        super(device, model);
    }

    /**
     * Runs before each turn-on, resetting the flash mode and the autofocus flag.
     */
    private void setupDevice() {
        this.needsAutoFocus = false;
        this.flashMode = Parameters.FLASH_MODE_TORCH;
    }

    @Override
    public void turnOnFlashLight() {
        setupDevice();
        super.turnOnFlashLight();
        if (this.needsAutoFocus) {
            // Keep re-triggering autofocus until the flash is turned off
            camera.autoFocus(new AutoFocusCallback() {

                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    // The callback passes itself back to autoFocus and keeps the cycle going until
                    // turnOffFlashLight sets shouldCancelAutoFocus, then cancels autofocus.
                    if (!shouldCancelAutoFocus) {
                        camera.autoFocus(this);
                        shouldCancelAutoFocus = false;
                    } else {
                        camera.cancelAutoFocus();
                    }
                }
            });
        }
    }

    @Override
    public void turnOffFlashLight() {
        super.turnOffFlashLight();
        // Set after the flash is off, so the next autofocus callback cancels instead of re-arming.
        shouldCancelAutoFocus = true;
    }
}
