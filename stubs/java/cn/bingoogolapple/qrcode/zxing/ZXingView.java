// Stand-in for bga-qrcode-zxing 1.2.x (cn.bingoogolapple.qrcode.zxing.ZXingView): the ZXing-decoding
// scan view; here the QRCodeView behaviour as is (decoded texts come in through onDecoded).
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZXingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
