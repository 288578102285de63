/*
 * Works as a light switch. When the device reports a camera flash, it opens the camera in onCreate
 * or onStart and turns the torch on or off through the camera parameters and preview. Without a
 * flash, or when opening or configuring the camera fails, hasFlash is cleared and turnOn shows a
 * bright logo image as the light instead. The click listener toggles torchOn; onPause turns the
 * light off, and onStop and onDestroy release the camera.
 */
package syvavo.spidermanlwp.utilities;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import syvavo.spidermanlwp.R;

import java.io.IOException;

public class FlashlightActivity extends Activity implements
        SurfaceHolder.Callback {
    private Camera camera;
    Camera.Parameters cameraParams;
    /**
     * True while the light is on, either by torch or by the bright image. The click listener reads
     * it to choose between turnOn and turnOff.
     */
    boolean torchOn = false;
    ImageView logoView;

    SurfaceHolder surfaceHolder;
    /**
     * Once this is false, onStart no longer reopens the camera and turnOn uses the image fallback.
     */
    private boolean hasFlash = false;

    /**
     * Opens only when no camera is held, so calls from both onCreate and onStart don't open twice.
     * The callback is removed when open fails, as there is then no camera for the surface.
     */
    private void openCamera() {
        if (camera == null) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.PREVIEW);
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(this);
            try {
                camera = Camera.open();
                cameraParams = camera.getParameters();
            } catch (RuntimeException e) {

                Log.e("Camera Error. Failed to Open. Error: ", e.getMessage());
                surfaceHolder.removeCallback(this);
                // We won't have a flash, so do software...
                hasFlash = false;
            }
        }
    }

    final void turnOn() {
        if (!torchOn) {
            if (camera != null) {
                try {
                    // Parameters are read fresh each time, set to torch mode and applied, and then
                    // preview is started. A failure clears hasFlash so the fallback below takes
                    // over.
                    cameraParams = camera.getParameters();
                    cameraParams
                            .setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(cameraParams);
                    camera.startPreview();
                    torchOn = true;
                } catch (RuntimeException e) {
                    Log.e("Parameter Error. Failed to set camera paramaters. Error: ",
                            e.getMessage());
                    hasFlash = false;
                }
            }

            if (hasFlash) {
                logoView.setImageResource(R.drawable.flashlight_logo_on);
            } else {
                // Without a working flash the bright image is the light, so the flag is set here.
                torchOn = true;
                logoView.setImageResource(R.drawable.flashlight_logo_intense);
            }
        }
    }

    final void turnOff() {
        if (torchOn) {
            if (camera != null) {
                cameraParams = camera.getParameters();
                cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(cameraParams);
                camera.stopPreview();
                torchOn = false;
            }

            // With no camera and no flash, the image was the light, so the flag is reset here.
            if (!hasFlash)
                torchOn = false;

            logoView.setImageResource(R.drawable.flashlight_logo_off);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.flashlight_layout);
        logoView = (ImageView) findViewById(R.id.flashlight_bg);

        // hasFlash must be known before the camera is opened, because openCamera is skipped on
        // devices without a flash.
        hasFlash = getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        if (hasFlash) {
            openCamera();
        }

        logoView.setOnClickListener(new FlashlightClickListener(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The light is turned off before release, while the camera is still held.
        this.turnOff();
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen turns the light off.
        this.turnOff();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (hasFlash)
            openCamera();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releasing here frees the camera while the screen is hidden; onStart reopens it through
        // openCamera.
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        // Do Nothing
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        try {
            // camera is null when a failed torch setup kept onStart from reopening it after onStop.
            if (camera != null)
                camera.setPreviewDisplay(this.surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // onStop may have released the camera already.
        if (camera != null)
            camera.stopPreview();
        surfaceHolder = null;
    }
}
