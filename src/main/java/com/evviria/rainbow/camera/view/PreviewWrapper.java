/*
 * Square FrameLayout over the camera preview that draws an optional rule-of-thirds grid and
 * answers taps with a tap-to-focus marker. It reads the open camera and the grid flag from the
 * CameraManager singleton on each call and keeps no camera state of its own. A tap adds a square
 * that grows while autofocus runs, then shrinks and is removed when focusing completes.
 */
package com.evviria.rainbow.camera.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.evviria.rainbow.R;
import com.evviria.rainbow.camera.CameraManager;
import com.evviria.rainbow.camera.CameraUtils;

public class PreviewWrapper extends FrameLayout {
    private static final String TAG = "PreviewWrapper";

    private Paint mPaint = new Paint();

    public PreviewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this the grid would never be drawn.
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        // Height is forced to the measured width, e.g. 1080 wide gives 1080 × 1080.
        setMeasuredDimension(measuredWidth, measuredWidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Camera camera = CameraManager.getInstance().getCamera();
        if (camera != null) {
            boolean hasAutoFocus = false;
            // A RuntimeException from the capability check is logged and treated as no autofocus.
            try {
                hasAutoFocus = CameraUtils.hasAutoFocus(camera);
            } catch (RuntimeException e) {
                Log.e(TAG, e.getMessage());
            }
            // One marker at a time: while a square is still a child, further taps are ignored and
            // return false.
            if (hasAutoFocus && getChildCount() == 0) {
                // The marker is a sixth of the view, e.g. 180 px on a 1080 px view; its top-left
                // is moved back by half that, 90 px, so it centres on the touch point.
                final int width = getMeasuredWidth() / 6;
                final int height = getMeasuredHeight() / 6;
                final View square = new View(getContext());
                square.setLayoutParams(new LayoutParams(width, height));
                square.setBackgroundResource(R.drawable.focus_square);
                square.setX(event.getX() - width / 2);
                square.setY(event.getY() - height / 2);
                addView(square);

                PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(SCALE_X, 2f);
                PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(SCALE_Y, 2f);
                final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(square, pvhX, pvhY);
                animator.setDuration(250);
                animator.start();
                // When focusing completes, the grow animation is cut short and the same animator
                // is reused to shrink the square back to scale 1.
                CameraManager.getInstance().getCamera().autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (animator.isRunning()) {
                            animator.end();
                        }
                        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(SCALE_X, 1f);
                        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(SCALE_Y, 1f);
                        animator.setValues(pvhX, pvhY);
                        // The listener is added only after end() above, so removeView runs when
                        // the shrink finishes, not when the grow is ended.
                        animator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                removeView(square);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                        animator.start();
                    }
                });
                // Reached only when focusing started; in every other case the method returns false
                // and the touch is not consumed.
                return super.onTouchEvent(event);
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (CameraManager.getInstance().isGridEnabled()) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            mPaint.setStrokeWidth(1f);
            mPaint.setColor(Color.argb(100, 255, 255, 255));
            // Lines go at each third, e.g. 360 and 720 on a 1080 px view; the i < width bound
            // leaves out the far edge.
            int stepX = width / 3;
            int stepY = height / 3;
            for (int i = stepX; i < width; i += stepX) {
                canvas.drawLine(i, 0, i, height, mPaint);
            }
            for (int i = stepY; i < height; i += stepY) {
                canvas.drawLine(0, i, width, i, mPaint);
            }
        }
    }
}
