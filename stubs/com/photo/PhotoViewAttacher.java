/*
 * onTouch passes every touch to the gesture detector and, while zoomable, to the scale detector;
 * each change ends in update, which sets the view's matrix to the fit-to-centre mapping followed
 * by mZoom and passes the picture's new rectangle to the matrix listener.
 */
package com.photo;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Stands in for the PhotoView library's PhotoViewAttacher: makes an ImageView's picture zoomable.
 * The picture is fitted to the centre of the view; pinching scales it (1x to 3x), a double tap
 * switches between 1x and 2x, a drag moves a zoomed picture, and a single tap is reported with
 * its place in the picture as fractions (0..1) or as a tap outside it.
 */
public class PhotoViewAttacher implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    public interface OnMatrixChangedListener {
        void onMatrixChanged(RectF rect);
    }

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }

    private final ImageView mView;
    private final Matrix mZoom = new Matrix();
    private final GestureDetector mGestures;
    private final ScaleGestureDetector mScaler;
    private OnMatrixChangedListener mMatrixListener;
    private OnPhotoTapListener mTapListener;
    private boolean mZoomable = true;

    public PhotoViewAttacher(ImageView view) {
        mView = view;
        view.setOnTouchListener(this);
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        mScaler = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                zoom(d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                return true;
            }
        });
        mGestures = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale() > 1f) {
                    mZoom.postTranslate(-dx, -dy);
                    update();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Unlike the library, whose default double tap steps from 1x to 1.75x to 3x and
                // back to 1x, this stub only toggles: above 1x the factor 0 is clamped to 1, which
                // resets the zoom, and otherwise it zooms to 2x.
                zoom(scale() > 1f ? 0f : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF r = getDisplayRect();
                if (mTapListener != null) {
                    if (r != null && r.contains(e.getX(), e.getY()))
                        mTapListener.onPhotoTap(mView, (e.getX() - r.left) / r.width(), (e.getY() - r.top) / r.height());
                    else
                        mTapListener.onOutsidePhotoTap();
                }
                return true;
            }
        });
        update();
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        mMatrixListener = listener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mTapListener = listener;
    }

    /** Off: back to 1x, and pinches and double taps are ignored. */
    public void setZoomable(boolean zoomable) {
        mZoomable = zoomable;
        mZoom.reset();
        update();
    }

    /** Lets go of the view. */
    public void cleanup() {
        mView.setOnTouchListener(null);
        mView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        mMatrixListener = null;
        mTapListener = null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mZoomable)
            mScaler.onTouchEvent(event);
        mGestures.onTouchEvent(event);
        return true;
    }

    /** The picture's size or the view's may have changed. */
    @Override
    public void onGlobalLayout() {
        update();
    }

    private float scale() {
        float[] v = new float[9];
        mZoom.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    private void zoom(float factor, float x, float y) {
        if (!mZoomable)
            return;
        float now = scale(), s = Math.max(1f, Math.min(3f, now * factor));
        if (s == 1f)
            mZoom.reset();
        else
            mZoom.postScale(s / now, s / now, x, y);
        update();
    }

    private Matrix matrix() {
        Matrix m = new Matrix();
        Drawable d = mView.getDrawable();
        if (d != null)
            m.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, mView.getWidth(), mView.getHeight()), Matrix.ScaleToFit.CENTER);
        m.postConcat(mZoom);
        return m;
    }

    private RectF getDisplayRect() {
        Drawable d = mView.getDrawable();
        if (d == null)
            return null;
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix().mapRect(r);
        return r;
    }

    private void update() {
        mView.setScaleType(ImageView.ScaleType.MATRIX);
        mView.setImageMatrix(matrix());
        RectF r = getDisplayRect();
        if (mMatrixListener != null && r != null)
            mMatrixListener.onMatrixChanged(r);
    }
}
