/*
 * Drives the device torch through the legacy Camera API and holds a partial wake lock while the
 * light is on. createInstance picks the class by manufacturer and attaches the context. init opens
 * the camera and starts preview, turnOnFlashLight applies the flash mode and takes the lock,
 * turnOffFlashLight sets the mode to off and drops the lock, and release frees both. Only
 * createInstance sets the context, so instances built by the constructor alone have none for
 * toasts or the power service.
 */
package com.brideria.android.elfeneri;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Build;
import android.os.PowerManager;
import android.widget.Toast;

public class Flash {

    protected String device;
    protected String model;

    protected String flashMode;
    /**
     * True between acquireWakeLock and releaseWakeLock, so the off and release paths release only
     * a lock that is held.
     */
    private boolean wakeLocked = false;
    private static final String WAKE_LOCK_TAG = "FLASHLIGHT_WAKE_LOCK";
    private PowerManager.WakeLock wakeLock;
    private Context context;
    public Camera camera;

    public Flash(String device, String model) {
        this.device = device;
        this.model = model;
        this.flashMode = Parameters.FLASH_MODE_TORCH;
    }

    public void init() {
        setupCamera();
    }

    /**
     * Nulling camera after release lets a later init open it again through setupCamera.
     */
    public void release() {
        if (wakeLocked) {
            releaseWakeLock();
        }
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * The wake lock is created once on first use and reused, and each call acquires it again.
     */
    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    WAKE_LOCK_TAG);
        }
        wakeLock.acquire();
        wakeLocked = true;
    }

    private void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLocked = false;
        }
    }

    /**
     * Without an open camera a toast reports the failure and no wake lock is taken.
     */
    public void turnOnFlashLight() {
        if (camera == null) {
            Toast.makeText(context, R.string.camera_open_failed,
                    Toast.LENGTH_SHORT).show();
        } else {
            Parameters params = camera.getParameters();
            params.setFlashMode(flashMode);
            camera.setParameters(params);
            acquireWakeLock();
        }
    }

    /**
     * Without an open camera this does nothing.
     */
    public void turnOffFlashLight() {
        if (camera == null) {
            return;
        }

        Parameters params = camera.getParameters();
        params.setFlashMode(Parameters.FLASH_MODE_OFF);
        camera.setParameters(params);

        if (wakeLocked) {
            releaseWakeLock();
        }
    }

    private Flash setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Camera.open throws RuntimeException when the camera is unavailable, and the catch leaves
     * camera null so a later turn-on shows its toast.
     */
    private void setupCamera() {
        if (camera == null) {
            try {
                camera = Camera.open();
                camera.startPreview();
            } catch (RuntimeException e) {
                Toast.makeText(context, R.string.camera_failed,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The manufacturer check ignores case, so "Samsung" and "SAMSUNG" both select SamsungFlash.
     */
    static Flash createInstance(Context context) {
        String manufacturer = Build.MANUFACTURER;
        String device = Build.DEVICE;
        String model = Build.MODEL;
        Flash flash;

        // Samsung devices get their own flash handling
        if (manufacturer.equalsIgnoreCase("samsung")) {
            flash = new SamsungFlash(device, model);
        } else {
            flash = new Flash(device, model);
        }
        return flash.setContext(context);
    }
}
