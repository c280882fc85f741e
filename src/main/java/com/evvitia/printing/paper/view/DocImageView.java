/*
 * Image view that, before every draw, rewrites its image matrix so the drawable spans the view's
 * width, scaled evenly and pinned to the top-left corner. Each constructor sets the MATRIX scale
 * type so the base view draws with that matrix; onDraw recomputes it, then lets the base class
 * paint.
 */
package com.evvitia.printing.paper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

public class DocImageView extends AppCompatImageView {
    private static final String TAG = DocImageView.class.getSimpleName();

    public DocImageView(Context context) {
        super(context);
        init();
    }

    public DocImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DocImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setScaleType(ScaleType.MATRIX);// 设置ScaleType为MATRIX 之后，图像就可以完全按照自己的大小显示了
    }

    private void doDraw() {
        Drawable drawable = getDrawable();
        Matrix mMatrix = getImageMatrix();
        Log.i(TAG, "doDraw(): getWidth()=" + getWidth() + ", drawable=" + drawable + ", imageMatrix=" + mMatrix);
        if (null != drawable && null != mMatrix) {
            float[] values = new float[9];
            mMatrix.getValues(values);

            Rect bounds = drawable.getBounds();
            Log.i(TAG, "doDraw(): bounds.width()=" + bounds.width() + "");
            // Index 0 and 4 are the X and Y scale; one factor for both keeps the aspect ratio,
            // e.g. a 1080-wide view and 540-wide bounds give 2.0, so a 540x800 drawable is drawn
            // 1080x1600.
            values[4] = values[0] = getWidth() * 1.0f / bounds.width();
            // Zeroing both translations pins the image to the top-left corner.
            values[2] = 0f;
            values[5] = 0f;
            mMatrix.setValues(values);
            // getImageMatrix() may return a copy, so the values take effect only when set back.
            setImageMatrix(mMatrix);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 每次画之前，都对 mMatrix进行赋值
        doDraw();
        super.onDraw(canvas);
    }
}
