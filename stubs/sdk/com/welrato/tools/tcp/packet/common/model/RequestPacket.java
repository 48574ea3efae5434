// Stand-in for the UCS call SDK's com.welrato.tools.tcp.packet.common.model.RequestPacket (the SDK can't be had here).
package com.welrato.tools.tcp.packet.common.model;

public class RequestPacket extends TransferPacket {
    public void setCommandId(int commandId) {
        if (header == null) header = new PacketHeader();
        header.commandId = commandId;
    }
}
