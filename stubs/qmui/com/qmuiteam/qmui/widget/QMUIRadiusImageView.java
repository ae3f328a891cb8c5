/*
 * Stand-in for QMUI Android 1.x QMUIRadiusImageView (not the library's code): an ImageView whose
 * picture is clipped to rounded corners (qmui_corner_radius), a circle (qmui_is_circle) or an
 * oval (qmui_is_oval), with an optional border (qmui_border_width / qmui_border_color).
 */
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.qmuiteam.qmui.R;

/**
 * Clips the canvas to the chosen shape before the ImageView draws, then strokes the border inset
 * by half its width so the stroke stays inside the view. Only the corner, circle, oval and border
 * attributes are read in this stub. QMUI's view also has selected-state border and mask colours,
 * which this stub does not support.
 */
public class QMUIRadiusImageView extends ImageView {

    private int mBorderWidth;
    private int mBorderColor;
    private int mCornerRadius;
    private boolean mIsCircle;
    private boolean mIsOval;

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QMUIRadiusImageView(Context context) {
        this(context, null);
    }

    public QMUIRadiusImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUIRadiusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.QMUIRadiusImageView, defStyleAttr, 0);
        mBorderWidth = array.getDimensionPixelSize(R.styleable.QMUIRadiusImageView_qmui_border_width, 0);
        mBorderColor = array.getColor(R.styleable.QMUIRadiusImageView_qmui_border_color, Color.LTGRAY);
        mCornerRadius = array.getDimensionPixelSize(R.styleable.QMUIRadiusImageView_qmui_corner_radius, 0);
        mIsCircle = array.getBoolean(R.styleable.QMUIRadiusImageView_qmui_is_circle, false);
        mIsOval = array.getBoolean(R.styleable.QMUIRadiusImageView_qmui_is_oval, false);
        array.recycle();
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    private void buildShape(Path path, RectF rect) {
        path.reset();
        if (mIsCircle) {
            float radius = Math.min(rect.width(), rect.height()) / 2f;
            path.addCircle(rect.centerX(), rect.centerY(), radius, Path.Direction.CW);
        } else if (mIsOval) {
            path.addOval(rect, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, mCornerRadius, mCornerRadius, Path.Direction.CW);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        boolean clip = mIsCircle || mIsOval || mCornerRadius > 0;
        if (!clip) {
            super.onDraw(canvas);
        } else {
            mRect.set(0, 0, width, height);
            buildShape(mClipPath, mRect);
            int save = canvas.save();
            canvas.clipPath(mClipPath);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        }
        if (mBorderWidth > 0) {
            float inset = mBorderWidth / 2f;
            mRect.set(inset, inset, width - inset, height - inset);
            buildShape(mClipPath, mRect);
            mBorderPaint.setColor(mBorderColor);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            canvas.drawPath(mClipPath, mBorderPaint);
        }
    }
}
