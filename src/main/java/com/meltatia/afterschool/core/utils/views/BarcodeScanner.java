/*
 * Camera preview view that tries to decode a PDF417 barcode from each preview frame it receives.
 * Each frame may be rotated, is cropped to the rectangle from getScaledFramingRect, binarized and
 * passed to a MultiFormatReader limited to getFormats(). On success the preview stops and the
 * registered ResultHandler gets the Result. On any failure the view registers itself for one more
 * frame, so decoding repeats frame by frame until a code is found.
 */
package com.meltatia.afterschool.core.utils.views;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.meltatia.afterschool.core.utils.camera.CameraPreview;
import com.meltatia.afterschool.core.utils.custom.DeviceUtils;
import com.meltatia.afterschool.core.utils.custom.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class BarcodeScanner extends CameraPreview {

    /**
     * The single format getFormats hands the reader, so the reader's POSSIBLE_FORMATS hint names
     * only this symbology.
     */
    public static final BarcodeFormat DEFAULT_FORMAT = BarcodeFormat.PDF_417;
    private static final String TAG = BarcodeScanner.class.getSimpleName();
    /**
     * Built once in the constructor and reused for every frame; it is reset after each decode
     * attempt.
     */
    private MultiFormatReader reader;
    /**
     * Receives a successful decode; may be null, in which case a result only stops the preview.
     */
    private ResultHandler resultHandler;

    public BarcodeScanner(Context context) {
        super(context);
        setupReader();
    }

    /**
     * Limits the reader to getFormats() through the POSSIBLE_FORMATS hint, so it does not try
     * every supported format on each frame.
     */
    private void setupReader() {
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, getFormats());

        reader = new MultiFormatReader();
        reader.setHints(hints);
    }

    public void setResultHandler(ResultHandler handler) {
        resultHandler = handler;
    }

    /**
     * Runs once per delivered frame. The luminance plane is width*height bytes at the camera's
     * preview size, which is why the size is read from the current parameters.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        int width = size.width;
        int height = size.height;

        Result rawResult = null;

        // When the display rotation value is 1, the luminance plane is turned 90 degrees
        // clockwise: source pixel (x, y) lands at row x, column height-1-y of an image that is
        // height pixels wide. For a 4x2 frame, pixel (0,0) goes to index 1 and pixel (3,1) goes to
        // index 6. Only the first width*height bytes are moved; the rest of rotatedData stays
        // zero.
        if (DeviceUtils.getDisplayRotation(getContext()) == 1) {
            // rotate the frame by 90 degrees and swap its dimensions
            byte[] rotatedData = new byte[data.length];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotatedData[x * height + height - y - 1] = data[x + y * width];
                }
            }
            // Width and height swap so the crop and the luminance source read the rotated buffer
            // with its new row length.
            int tmp = width;
            width = height;
            height = tmp;
            data = rotatedData;
        }

        // Null when there is no framing rectangle or it does not fit the frame; that frame is then
        // skipped and the callback is re-armed below.
        PlanarYUVLuminanceSource source = buildLuminanceSource2(data, width, height);

        if (source != null) {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            try {
                // decodeWithState reuses the hints set in setupReader instead of rebuilding them
                // for each frame.
                rawResult = reader.decodeWithState(bitmap);
            } catch (ReaderException e) {
                // ReaderException covers frames with no readable barcode, which is the normal case
                // while the camera is still being aimed.
                LogUtils.logError(TAG, "Continue to get correct image: " + e.getMessage());
            } catch (NullPointerException npe) {
                LogUtils.logError(TAG, "exception in onPreviewFrame() method: " + npe.getMessage());
            } catch (ArrayIndexOutOfBoundsException aioobe) {
                LogUtils.logError(TAG, "exception in onPreviewFrame() method, AIOOBE: " + aioobe.getMessage());
            } finally {
                // Clears the reader's internal state so one frame's partial progress does not
                // carry into the next.
                reader.reset();
            }
        }

        if (rawResult != null) {
            // Stops frame delivery before handing over the result, so no further frames are
            // decoded.
            stopPreview();
            if (resultHandler != null) {
                resultHandler.handleResult(rawResult);
            }

        } else {
            // Preview callbacks are one-shot, so this registers for exactly one more frame;
            // without it scanning would stop after the first failed frame.
            camera.setOneShotPreviewCallback(this);
        }
    }

    /**
     * Returns a new list on each call that holds only DEFAULT_FORMAT.
     */
    public Collection<BarcodeFormat> getFormats() {
        List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
        formats.add(DEFAULT_FORMAT);
        return formats;
    }

    /**
     * Crops the frame to the rectangle from getScaledFramingRect for this frame size.
     * PlanarYUVLuminanceSource throws when the rectangle lies outside the width by height frame;
     * that case is logged and reported as null.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource2(byte[] data, int width, int height) {
        Rect rect = getScaledFramingRect(width, height);
        PlanarYUVLuminanceSource source = null;
        if (rect != null) {
            try {
                source = new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
            } catch (Exception e) {
                LogUtils.logError(TAG, "exception in buildLuminanceSource() method");
                source = null;
            }
        }
        return source;
    }

    @Override
    public void toggleFlash() {
        super.toggleFlash();
    }

    /**
     * Set through setResultHandler and called once for each successful decode, after the preview
     * has been stopped.
     */
    public interface ResultHandler {

        public void handleResult(Result rawResult);
    }

    /**
     * Drops the handler, so a later decode stops the preview without notifying anyone.
     */
    public void clearResultHandler() {
        resultHandler = null;
    }
}
