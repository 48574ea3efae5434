// Stand-in for the UCS call SDK's packet header (com.welrato.tools.tcp.packet.common.model.PacketHeader; the SDK can't be had here).
package com.welrato.tools.tcp.packet.common.model;

public class PacketHeader {
    public int packetLength;
    public short headerLength;
    public short headerVersion;
    public int commandId;
    public int sequenceNo;
    public int extra1;
    public int extra2;
}
