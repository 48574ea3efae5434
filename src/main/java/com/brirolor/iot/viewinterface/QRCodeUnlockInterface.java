/*
 * View contract that receives QR code image bytes together with their expiry time for display.
 */
package com.brirolor.iot.viewinterface;

import com.brirolor.mvp.MvpBaseInterface;

public interface QRCodeUnlockInterface extends MvpBaseInterface{
	void showQRCode(byte[] qrcodeData,String overdueTime);

}
