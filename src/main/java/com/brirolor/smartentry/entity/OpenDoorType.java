package com.brirolor.smartentry.entity;

/**
 * The ways the current room may open its doors: by QR code and by a random visitor password.
 */
public class OpenDoorType {
    private boolean QRcode;
    private boolean Randoms;

    public OpenDoorType(boolean QRcode, boolean Randoms) {
        this.QRcode = QRcode;
        this.Randoms = Randoms;
    }

    public boolean isQRcode() {
        return QRcode;
    }

    public boolean isRandoms() {
        return Randoms;
    }
}
