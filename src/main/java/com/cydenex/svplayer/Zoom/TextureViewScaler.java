/*
 * Turns touches on a TextureView into listener callbacks and a display transform. onTouch passes
 * each event first to the scale detector, but only when zoom is enabled, and then to the gesture
 * detector. Taps, double taps and flings are reported to the listener, while pinches, double taps
 * and drags change the shared zoom and pan fields. zoomTo clamps the zoom level, and apply
 * rebuilds the matrix from the view size, the video resolution, the zoom and the pan. apply needs
 * a laid-out view, so updates that depend on size are posted to the view's queue.
 */
package com.cydenex.svplayer.Zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;

import com.cydenex.svplayer.SVideoPlayer2;

/**
 * Shows the video in a TextureView with its aspect kept, and turns touches into taps, double taps
 * and flings for a listener. With zoom enabled, pinching or a double tap zooms (1x to 4x) and a
 * drag pans the zoomed picture.
 */
public class TextureViewScaler implements View.OnTouchListener {

    public interface SimpleOnGestureListener {
        boolean onFling(View view, MotionEvent firstOne, MotionEvent secondOne, float velocityX, float velocityY);

        void onViewTap(View view, float x, float y);

        boolean onDoubleTap(View view, MotionEvent motionEvent);
    }

    private static final float MAX_ZOOM = 4f;

    private final TextureView view;
    private final boolean enableZoom;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private SimpleOnGestureListener listener;
    private SVideoPlayer2.VideoResolution resolution;
    private boolean doubleClickLocked;
    /**
     * zoom stays within 1 to MAX_ZOOM; panX and panY are pixel offsets of the picture, clamped by
     * apply.
     */
    private float zoom = 1f, panX, panY;

    public TextureViewScaler(Context context, TextureView textureView, boolean enableZoom) {
        this.view = textureView;
        this.enableZoom = enableZoom;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) listener.onViewTap(view, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // While locked, a double tap is consumed without toggling zoom and without telling
                // the listener.
                if (doubleClickLocked) return true;
                // Toggles between levels: any zoom above 1x goes back to 1x, otherwise it jumps to
                // 2x.
                if (enableZoom) zoomTo(zoom > 1f ? 1f : 2f);
                return listener != null && listener.onDoubleTap(view, e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At 1x drags are not consumed and the pan stays at 0.
                if (zoom <= 1f) return false;
                // dx and dy are the previous position minus the current one, so subtracting them
                // moves the picture along with the finger.
                panX -= dx;
                panY -= dy;
                apply();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                return listener != null && listener.onFling(view, e1, e2, vx, vy);
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale factor is relative to the last scale event, so multiplying accumulates
                // it: 2x times 1.1 gives 2.2x, and the result is capped at 4x.
                zoomTo(zoom * detector.getScaleFactor());
                return true;
            }
        });
        view.setOnTouchListener(this);
    }

    public void setSimpleOnGestureListener(SimpleOnGestureListener listener) {
        this.listener = listener;
    }

    public void lockDoubleClick(boolean lock) {
        doubleClickLocked = lock;
    }

    public void setVideoResolution(SVideoPlayer2.VideoResolution resolution) {
        this.resolution = resolution;
        // Posted so apply runs after pending layout; if it ran on a zero-size view it would return
        // without doing anything.
        view.post(this::apply);
    }

    /** Unzoomed and refitted once the view has its new size. */
    public void resetWhenDeviceRoated() {
        zoomTo(1f);
        view.post(this::apply);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (enableZoom) scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the view receiving the rest of each gesture.
        return true;
    }

    private void zoomTo(float value) {
        zoom = Math.max(1f, Math.min(MAX_ZOOM, value));
        // Returning to 1x also clears the pan, so the picture is centred again.
        if (zoom == 1f) panX = panY = 0;
        apply();
    }

    /** Fits the video into the view (centred, aspect kept), then zooms and pans within bounds. */
    private void apply() {
        float w = view.getWidth(), h = view.getHeight();
        // Before layout the view has no size, and the posted calls retry later.
        if (w <= 0 || h <= 0) return;
        float sx = 1f, sy = 1f;
        if (resolution != null && resolution.width > 0 && resolution.height > 0) {
            float videoAspect = resolution.width / (float) resolution.height;
            // Example: a 1000x500 view (aspect 2.0) showing 4:3 video (1.333) is the wider case,
            // so sx = 500*1.333/1000 = 0.667 and the picture spans 667 px at full height; narrower
            // views shrink sy instead.
            if (w / h > videoAspect) sx = h * videoAspect / w;
            else sy = w / videoAspect / h;
        }
        // The zoomed view overhangs its bounds by w*(zoom-1)/2 on each side; for example, 1000 px
        // at 2x allows pans of plus or minus 500.
        float maxX = w * (zoom - 1f) / 2f, maxY = h * (zoom - 1f) / 2f;
        panX = Math.max(-maxX, Math.min(maxX, panX));
        panY = Math.max(-maxY, Math.min(maxY, panY));
        Matrix matrix = new Matrix();
        // The TextureView stretches the frame to fill the view, so sx and sy pull one axis back to
        // the video's aspect; scaling about the centre keeps an unpanned picture centred.
        matrix.setScale(sx * zoom, sy * zoom, w / 2f, h / 2f);
        matrix.postTranslate(panX, panY);
        view.setTransform(matrix);
    }
}
