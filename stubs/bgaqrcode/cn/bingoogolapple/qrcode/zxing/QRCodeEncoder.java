/*
 * Stand-in for BGAQRCode-Android's QRCodeEncoder (not the library's code): encodes text with zxing
 * into a QR code or a CODE_128 barcode bitmap, drawn in the given foreground colour on white.
 * Both calls are slow and meant for a worker thread; they return null when encoding fails.
 */
package cn.bingoogolapple.qrcode.zxing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class QRCodeEncoder {

    private QRCodeEncoder() {
    }

    public static Bitmap syncEncodeQRCode(String content, int size, int foregroundColor) {
        if (TextUtils.isEmpty(content) || size <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 0);
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            return toBitmap(matrix, foregroundColor);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * A CODE_128 barcode of width x height pixels; when textSize is above 0 the content is written
     * under the bars in that text size (pixels), otherwise no text is drawn.
     */
    public static Bitmap syncEncodeBarcode(String content, int width, int height, int textSize) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 0);
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, width, height, hints);
            Bitmap bars = toBitmap(matrix, Color.BLACK);
            if (textSize <= 0) {
                return bars;
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(textSize);
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            int textHeight = (int) Math.ceil(metrics.descent - metrics.ascent);
            Bitmap withText = Bitmap.createBitmap(width, height + textHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(withText);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bars, 0, 0, null);
            canvas.drawText(content, width / 2f, height - metrics.ascent, paint);
            return withText;
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }

    private static Bitmap toBitmap(BitMatrix matrix, int foregroundColor) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? foregroundColor : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
