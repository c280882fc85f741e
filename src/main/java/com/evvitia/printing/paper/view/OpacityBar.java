/*
 * Draws a horizontal gradient from the current colour at alpha 0 on the left to fully opaque on
 * the right, with a grey line marking the picked alpha. Touch sets alpha from the finger's x
 * position and redraws, and the listener fires only on ACTION_UP with the colour carrying that
 * alpha. setColor keeps alpha, so changing the colour does not reset opacity.
 */
package com.evvitia.printing.paper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Bar showing a colour from transparent (left) to opaque (right). Touching it picks that opacity
 * and reports the colour with it through OnPickerListener.
 */
public class OpacityBar extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.BLACK;
    /**
     * Picked opacity in 0..255. It starts opaque, so the marker starts at the right edge.
     */
    private int alpha = 255;
    private OnPickerListener onPickerListener;

    public interface OnPickerListener {
        void onPicker(int color);
    }

    public OpacityBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(4);
        thumbPaint.setColor(Color.GRAY);
    }

    public void setOnPickerListener(OnPickerListener listener) {
        onPickerListener = listener;
    }

    /**
     * Shows color on the bar; the picked opacity stays.
     */
    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getColor() {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shader is rebuilt on each draw, so width and colour changes take effect.
        barPaint.setShader(new LinearGradient(0, 0, getWidth(), 0, color & 0x00FFFFFF, color | 0xFF000000, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), getHeight(), barPaint);
        // For example, width 200 and alpha 51 put the marker at 40 px.
        float x = getWidth() * alpha / 255f;
        canvas.drawLine(x, 0, x, getHeight(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout the width is 0, and x / width would give no usable ratio, so the touch is
        // not consumed.
        if (getWidth() == 0) {
            return false;
        }
        // x is clamped to the bar, so dragging past either end gives 0 or 255. For example, x 100
        // on width 200 gives round(0.5 × 255) = 128.
        alpha = Math.round(Math.max(0, Math.min(1, event.getX() / getWidth())) * 255);
        invalidate();
        if (event.getAction() == MotionEvent.ACTION_UP && onPickerListener != null) {
            onPickerListener.onPicker(getColor());
        }
        return true;
    }
}
