// Stand-in for the UCS call SDK's com.welrato.tools.tcp.packet.common.model.TransRequestPacket (the SDK can't be had here).
package com.welrato.tools.tcp.packet.common.model;

public class TransRequestPacket extends TransferPacket {
    public byte[] data;
    public String url;
    public String callId;
}
