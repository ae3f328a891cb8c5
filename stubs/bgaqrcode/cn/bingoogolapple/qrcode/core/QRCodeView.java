/*
 * Stand-in for BGAQRCode-Android's QRCodeView (not the library's code). The camera is a device this
 * stand-in does not have: startCamera() only marks the preview as on and draws a dark preview area
 * with the scan frame. When scanning starts (startSpotAndShowRect) with the camera on, the text in
 * the Java system property "bga.qrcode.scanText" is handed to the delegate's onScanQRCodeSuccess
 * as the decoded result, once per start; if the property is unset nothing is delivered, as with a
 * camera that sees no code. decodeQRCode(path) really decodes the picture file (in the subclass,
 * with zxing) on a worker thread and hands the text, or null, to onScanQRCodeSuccess on the main
 * thread. The flashlight calls only record the state.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {

    /** The system property a run sets to the text the missing camera would have read. */
    public static final String SCAN_TEXT_PROPERTY = "bga.qrcode.scanText";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Delegate mDelegate;
    private boolean cameraOn;
    private boolean showRect;
    private boolean flashlightOn;
    private Runnable pendingScan;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(BGAQRCodeUtil.dp2px(context, 2f));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        cameraOn = true;
        invalidate();
    }

    public void stopCamera() {
        stopSpot();
        cameraOn = false;
        showRect = false;
        flashlightOn = false;
        invalidate();
    }

    public void startSpotAndShowRect() {
        showRect = true;
        invalidate();
        stopSpot();
        if (!cameraOn) {
            return;
        }
        final String text = System.getProperty(SCAN_TEXT_PROPERTY);
        if (text == null) {
            return;
        }
        pendingScan = new Runnable() {
            @Override
            public void run() {
                pendingScan = null;
                if (cameraOn && mDelegate != null) {
                    mDelegate.onScanQRCodeSuccess(text);
                }
            }
        };
        mainHandler.post(pendingScan);
    }

    public void openFlashlight() {
        flashlightOn = true;
    }

    public void closeFlashlight() {
        flashlightOn = false;
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    public void decodeQRCode(final String picturePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(picturePath, options);
                int sample = 1;
                while (Math.max(options.outWidth, options.outHeight) / sample > 1600) {
                    sample *= 2;
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sample;
                Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);
                if (bitmap != null) {
                    result = decodeBitmap(bitmap);
                }
                final String text = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mDelegate != null) {
                            mDelegate.onScanQRCodeSuccess(text);
                        }
                    }
                });
            }
        }, "qrcode-decode").start();
    }

    /** Reads the code in the picture, or returns null when there is none. */
    protected abstract String decodeBitmap(Bitmap bitmap);

    private void stopSpot() {
        if (pendingScan != null) {
            mainHandler.removeCallbacks(pendingScan);
            pendingScan = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cameraOn) {
            canvas.drawColor(Color.argb(0xCC, 0, 0, 0));
        }
        if (showRect) {
            float side = Math.min(getWidth(), getHeight()) * 0.6f;
            float left = (getWidth() - side) / 2f;
            float top = (getHeight() - side) / 2f;
            canvas.drawRect(left, top, left + side, top + side, framePaint);
        }
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
