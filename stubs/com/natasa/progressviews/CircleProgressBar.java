/*
 * Stand-in for the unserved progressviews library's CircleProgressBar: a View that draws its
 * background circle, the progress arc (0 to 100) from the start angle, and its text in the middle.
 */
package com.natasa.progressviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class CircleProgressBar extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private String text = "";
    private int startDegrees = 270;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(stroke);
        backgroundPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.GREEN);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(20);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setTextSize(int size) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()) / 2);
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    /** The colour of the background circle, not of the view. */
    @Override
    public void setBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setRoundEdgeProgress(boolean round) {
        progressPaint.setStrokeCap(round ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        invalidate();
    }

    public void setStartPositionInDegrees(int degrees) {
        startDegrees = degrees;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = backgroundPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        oval.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawArc(oval, 0, 360, false, backgroundPaint);
        canvas.drawArc(oval, startDegrees, 360 * progress / 100, false, progressPaint);
        float y = oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, oval.centerX(), y, textPaint);
    }
}
