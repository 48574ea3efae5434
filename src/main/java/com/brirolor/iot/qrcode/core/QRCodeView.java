package com.brirolor.iot.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Base of the scanner views: holds the scan box drawn over the camera preview; a subclass decodes
 * the preview frames in processData.
 */
public abstract class QRCodeView extends RelativeLayout {
    protected ScanBoxView mScanBoxView;

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScanBoxView = new ScanBoxView(context);
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Decodes one preview frame (width x height) and returns the text read, or null.
     */
    public abstract String processData(byte[] data, int width, int height, boolean isRetry);
}
