// Stand-in for the UCS call SDK's com.welrato.tools.tcp.packet.common.UCSTransStock (the SDK can't
// be had here): the payload of a pass-through message.
package com.welrato.tools.tcp.packet.common;

public abstract class UCSTransStock {
    public String targetId;

    public abstract String onTranslate();

    /** "image@@@extra", or "" for none. */
    public String onPreviewImgData() {
        return "";
    }
}
