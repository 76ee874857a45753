package com.meltatia.afterschool.core.utils.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.meltatia.afterschool.core.utils.custom.DeviceUtils;
import com.meltatia.afterschool.core.utils.custom.LogUtils;

import java.io.IOException;
import java.util.List;

/**
 * The back camera's live preview with a ViewfinderView over it. Once the preview runs, one frame
 * is handed to onPreviewFrame; a subclass asks for the next one with setOneShotPreviewCallback.
 */
public abstract class CameraPreview extends FrameLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {

    private static final String TAG = CameraPreview.class.getSimpleName();

    private final SurfaceView surfaceView;
    private final ViewfinderView viewfinderView;
    private Camera camera;
    private boolean surfaceReady;
    private boolean flashOn;

    public CameraPreview(Context context) {
        super(context);
        surfaceView = new SurfaceView(context);
        // This view gets the surface callbacks. The preview waits for surfaceCreated.
        surfaceView.getHolder().addCallback(this);
        viewfinderView = new ViewfinderView(context);

        // FrameLayout draws children in the order they were added, so the viewfinder, added
        // second, draws over the preview.
        addView(surfaceView);
        addView(viewfinderView);
    }

    /**
     * Opens the camera; the preview starts now or as soon as the surface is ready.
     */
    public void startPreview() {
        // A second call reuses the camera that is already open.
        if (camera == null) {
            try {
                // Camera.open() throws a RuntimeException when the camera is in use or not
                // allowed, and it returns null on a device without a back camera. Either way no
                // preview starts.
                camera = Camera.open();
            } catch (RuntimeException e) {
                LogUtils.logError(TAG, "Camera is not available: " + e.getMessage());
            }
        }
        // Without a surface yet, surfaceCreated starts the preview later.
        if (camera != null && surfaceReady) {
            showPreview();
        }
    }

    private void showPreview() {
        try {
            // The display surface has to be set before startPreview.
            camera.setPreviewDisplay(surfaceView.getHolder());
        } catch (IOException e) {
            LogUtils.logError(TAG, "Cannot show the camera preview: " + e.getMessage());
            return;
        }
        camera.setDisplayOrientation(getDisplayOrientation());
        camera.startPreview();
        // A one-shot callback delivers a single frame and then unregisters. It is set again each
        // time the preview is shown.
        camera.setOneShotPreviewCallback(this);
        viewfinderView.refresh();
    }

    /**
     * Stops the preview and releases the camera for other apps.
     */
    public void stopPreview() {
        if (camera != null) {
            // The callback is cleared before release so that no frame arrives for a released
            // camera.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Nulled so that startPreview opens the camera anew.
            camera = null;
        }
    }

    /**
     * Switches the torch on or off, where the camera has one.
     */
    public void toggleFlash() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        // A camera without a torch reports null or leaves the mode out, and flashOn then stays
        // unchanged.
        if (flashModes == null || !flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            return;
        }
        flashOn = !flashOn;
        parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    /**
     * The viewfinder's framing rect, scaled from this view's size to a frame of the given size.
     * Null while the viewfinder has no size yet.
     */
    public Rect getScaledFramingRect(int width, int height) {
        Rect framingRect = viewfinderView.getFramingRect();
        int viewWidth = viewfinderView.getWidth();
        int viewHeight = viewfinderView.getHeight();
        if (framingRect == null || viewWidth == 0 || viewHeight == 0) {
            return null;
        }
        // The multiplication comes before the integer division. Example: left 100 in a 400 px wide
        // view, for a 1200 px frame, gives 300.
        return new Rect(
                framingRect.left * width / viewWidth,
                framingRect.top * height / viewHeight,
                framingRect.right * width / viewWidth,
                framingRect.bottom * height / viewHeight);
    }

    /**
     * The back camera's mounting angle less the display's rotation, so the preview stands upright.
     */
    private int getDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Reads the info of camera 0.
        Camera.getCameraInfo(0, info);
        int degrees = DeviceUtils.getDisplayRotation(getContext()) * 90;
        // Example: a camera mounted at 90 with the display at rotation 1 gives (90 - 90 + 360) %
        // 360 = 0. The added 360 keeps the result from going negative.
        return (info.orientation - degrees + 360) % 360;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            showPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera != null) {
            // Stopped before being shown again on the changed surface.
            camera.stopPreview();
            showPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared first so that startPreview does not show into a destroyed surface.
        surfaceReady = false;
        if (camera != null) {
            // The camera stays open; only stopPreview releases it.
            camera.stopPreview();
        }
    }
}
