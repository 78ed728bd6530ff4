// Stand-in for bga-qrcode-zxing 1.2.x (cn.bingoogolapple.qrcode.core.QRCodeView), written from the app's
// calls. The camera is a device: this is a plain view that keeps its Delegate and its camera /
// spotting / flashlight state and draws the scan frame. A decoded text reaches the app through
// onDecoded(String) (what the camera's decoder calls), which hands it to
// Delegate.onScanQRCodeSuccess while the view is spotting.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public abstract class QRCodeView extends View {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private Delegate mDelegate;
    private boolean mCameraOn;
    private boolean mSpotting;
    private boolean mFlashlightOn;
    private boolean mShowScanRect;
    private final Paint mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable mStartSpot = new Runnable() {
        @Override
        public void run() {
            startSpot();
        }
    };

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setColor(Color.WHITE);
        mRectPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** the scan frame is square (QR codes) */
    public void changeToScanQRCodeStyle() {
        invalidate();
    }

    public void startCamera() {
        mCameraOn = true;
    }

    public void stopCamera() {
        stopSpot();
        mFlashlightOn = false;
        mCameraOn = false;
    }

    public void showScanRect() {
        mShowScanRect = true;
        invalidate();
    }

    /** opens the camera if needed, then starts spotting */
    public void startSpot() {
        removeCallbacks(mStartSpot);
        if (!mCameraOn) {
            startCamera();
        }
        mSpotting = true;
    }

    public void startSpotDelay(int delay) {
        removeCallbacks(mStartSpot);
        postDelayed(mStartSpot, delay);
    }

    public void stopSpot() {
        removeCallbacks(mStartSpot);
        mSpotting = false;
    }

    public void openFlashlight() {
        mFlashlightOn = true;
    }

    public void closeFlashlight() {
        mFlashlightOn = false;
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /**
     * A text decoded from a camera frame. It is delivered only while spotting (as a camera delivers
     * results only then); spotting stops first, the delegate starts it again when it wants more.
     *
     * @return true if the delegate got it
     */
    public boolean onDecoded(String result) {
        if (!mSpotting || mDelegate == null) {
            return false;
        }
        mSpotting = false;
        mDelegate.onScanQRCodeSuccess(result);
        return true;
    }

    public boolean isSpotting() {
        return mSpotting;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mShowScanRect) {
            return;
        }
        float side = Math.min(getWidth(), getHeight()) * 0.6f;
        float left = (getWidth() - side) / 2f;
        float top = (getHeight() - side) / 2f;
        canvas.drawRect(left, top, left + side, top + side, mRectPaint);
    }
}
