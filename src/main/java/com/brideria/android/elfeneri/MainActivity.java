package com.brideria.android.elfeneri;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.widget.ToggleButton;

/**
 * The launcher: one toggle lights and puts out the torch. The torch stays lit while the screen
 * is off, so the flash is released only when the Activity is destroyed.
 */
public class MainActivity extends Activity {

    Flash flash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flash = Flash.createInstance(this);
        ToggleButton toggle = new ToggleButton(this);
        toggle.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                flash.turnOnFlashLight();
            } else {
                flash.turnOffFlashLight();
            }
        });
        setContentView(toggle);
        requestPermissions(new String[] {Manifest.permission.CAMERA}, 0);
    }

    /**
     * Opens the camera whatever the answer: when refused, Flash shows its own message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        flash.init();
    }

    @Override
    protected void onDestroy() {
        flash.release();
        super.onDestroy();
    }
}
