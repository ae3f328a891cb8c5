/*
 * Stand-in for QMUI Android 1.x QMUIAlignMiddleImageSpan (not the library's code): an ImageSpan
 * that, with ALIGN_MIDDLE, centres its drawable on the middle of the text line; other alignments
 * behave as a plain ImageSpan.
 */
package com.qmuiteam.qmui.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class QMUIAlignMiddleImageSpan extends ImageSpan {

    public static final int ALIGN_MIDDLE = -100;

    private final int mAlignment;

    public QMUIAlignMiddleImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment == ALIGN_MIDDLE ? ALIGN_BOTTOM : verticalAlignment);
        mAlignment = verticalAlignment;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (mAlignment != ALIGN_MIDDLE) {
            return super.getSize(paint, text, start, end, fm);
        }
        Drawable d = getDrawable();
        if (d == null) {
            return 0;
        }
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            fm.ascent = pfm.ascent;
            fm.descent = pfm.descent;
            fm.top = pfm.top;
            fm.bottom = pfm.bottom;
            int fontHeight = pfm.descent - pfm.ascent;
            int extra = rect.height() - fontHeight;
            if (extra > 0) {
                // The drawable is taller than the text: grow the line equally above and below.
                fm.ascent -= extra / 2;
                fm.descent += extra - extra / 2;
                fm.top = Math.min(fm.top, fm.ascent);
                fm.bottom = Math.max(fm.bottom, fm.descent);
            }
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        if (mAlignment != ALIGN_MIDDLE) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
        // The middle of the text is halfway between ascent and descent around the baseline y.
        int textMiddle = y + (pfm.descent + pfm.ascent) / 2;
        int transY = textMiddle - d.getBounds().height() / 2 - d.getBounds().top;
        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
