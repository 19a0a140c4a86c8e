/*
 * Opens the chosen camera when the view is attached and releases it when detached. While the
 * camera is open, the surface callback puts the preview on this surface and a self-reposting
 * runnable keeps triggering autofocus. Each preview frame is decoded as a QR code only when
 * decoding is enabled and a listener is set. Setters should be called before attachment, because
 * cameraId is read only in onAttachedToWindow.
 */
package com.cydenex.mCamView2.s2Device;

import android.content.Context;
import android.graphics.PointF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.Map;

/**
 * The QR code scanner: while shown it runs the chosen camera's preview, focuses it every
 * interval, and decodes each preview frame (NV21) with ZXing, handing the text and points found
 * to the listener.
 */
public class SVQRCodeReaderView extends SurfaceView implements Camera.PreviewCallback {
    public interface OnQRCodeReadListener {
        void onQRCodeRead(String text, PointF[] points);
    }

    private final QRCodeReader reader = new QRCodeReader();
    /**
     * Passed to every decode call; null means ZXing's default decoding.
     */
    private Map<DecodeHintType, ?> hints;
    /**
     * False by default, so frames are ignored until setQRDecodingEnabled(true) is called.
     */
    private boolean decoding;
    /**
     * A value of 0 or less focuses only once after attachment and never repeats.
     */
    private long autofocusInterval;
    /**
     * Defaults to 0, the first camera, unless setBackCamera picks another.
     */
    private int cameraId;
    private Camera camera;
    private OnQRCodeReadListener listener;
    private final Runnable focus = new Runnable() {
        @Override
        public void run() {
            if (camera == null) return;
            camera.autoFocus((ok, c) -> { });
            // The runnable reposts itself after each interval. removeCallbacks in
            // onDetachedFromWindow ends the loop, and the null check stops it when no camera is
            // open.
            if (autofocusInterval > 0) postDelayed(this, autofocusInterval);
        }
    };

    public SVQRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // With no open camera there is nothing to show. Otherwise the preview is stopped
                // while the display is attached, then restarted.
                if (camera == null) return;
                try {
                    camera.stopPreview();
                    camera.setPreviewDisplay(holder);
                    camera.startPreview();
                } catch (IOException e) {
                    // preview surface could not be set
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    public void setDecodeHints(Map<DecodeHintType, ?> hints) {
        this.hints = hints;
    }

    public void setQRDecodingEnabled(boolean enabled) {
        decoding = enabled;
    }

    public void setAutofocusInterval(long millis) {
        autofocusInterval = millis;
    }

    public void setBackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            // There is no break, so with several back cameras the last one wins; with none,
            // cameraId keeps its previous value.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) cameraId = i;
        }
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Camera.open throws a RuntimeException when the camera cannot be opened. The catch
            // releases any half-set-up camera and leaves camera null, so focusing, the surface
            // callback and detaching all do nothing.
            camera = Camera.open(cameraId);
            camera.setPreviewCallback(this);
            camera.startPreview();
            post(focus);
        } catch (RuntimeException e) {
            if (camera != null) camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Focusing stops before release so the runnable never reaches a released camera. The
        // preview callback is cleared first so no frame arrives after release.
        removeCallbacks(focus);
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!decoding || listener == null) return;
        // PlanarYUVLuminanceSource reads only the Y plane, the first width×height bytes of the
        // NV21 frame; a 640×480 preview, for example, gives 307200 luminance bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false))), hints);
            ResultPoint[] found = result.getResultPoints();
            PointF[] points = new PointF[found.length];
            for (int i = 0; i < found.length; i++) points[i] = new PointF(found[i].getX(), found[i].getY());
            // The points are in preview-frame pixels, not view coordinates. The listener fires on
            // every frame that decodes, so the same code keeps being reported until decoding is
            // turned off.
            listener.onQRCodeRead(result.getText(), points);
        } catch (ReaderException e) {
            // no code in this frame
        }
    }
}
