/*
 * Stand-in for FABProgressCircle 1.01 (served, but it lacks the FabDimension static that the code
 * sets and needs an unserved support-v4 jar, see README). A frame around a floating button:
 * show() draws a turning progress ring around it; beginFinalAnimation() closes the ring, draws a
 * tick of CompleteFABView.fab_ticck_size pixels and then calls the attached listener.
 */
package com.github.jorgecastilloprz;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.github.jorgecastilloprz.completefab.CompleteFABView;
import com.github.jorgecastilloprz.listeners.FABProgressListener;

public class FABProgressCircle extends FrameLayout {
    /** Diameter in pixels of the ring; the view's own size when 0. */
    public static int FabDimension;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private FABProgressListener listener;
    private ValueAnimator spinner;
    private float startAngle;
    private float sweep;
    private boolean complete;

    public FABProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(Color.WHITE);
    }

    public void attachListener(FABProgressListener listener) {
        this.listener = listener;
    }

    public void show() {
        complete = false;
        sweep = 90;
        spinner = ValueAnimator.ofFloat(0, 360);
        spinner.setDuration(1000);
        spinner.setRepeatCount(ValueAnimator.INFINITE);
        spinner.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAngle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        spinner.start();
    }

    public void beginFinalAnimation() {
        if (spinner != null) {
            spinner.cancel();
        }
        ValueAnimator close = ValueAnimator.ofFloat(sweep, 360);
        close.setDuration(500);
        close.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweep = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        close.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                complete = true;
                invalidate();
                if (listener != null) {
                    listener.onFABProgressAnimationEnd();
                }
            }
        });
        close.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (spinner == null) {
            return;
        }
        float size = FabDimension > 0 ? FabDimension : Math.min(getWidth(), getHeight());
        float radius = size / 2 - ringPaint.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), startAngle, sweep, false, ringPaint);
        if (complete) {
            float tick = CompleteFABView.fab_ticck_size > 0 ? CompleteFABView.fab_ticck_size : radius;
            Path path = new Path();
            path.moveTo(cx - tick / 3, cy);
            path.lineTo(cx - tick / 10, cy + tick / 4);
            path.lineTo(cx + tick / 3, cy - tick / 4);
            canvas.drawPath(path, ringPaint);
        }
    }
}
