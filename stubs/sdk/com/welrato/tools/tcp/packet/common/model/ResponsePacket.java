// Stand-in for the UCS call SDK's com.welrato.tools.tcp.packet.common.model.ResponsePacket (the SDK can't be had here).
package com.welrato.tools.tcp.packet.common.model;

public class ResponsePacket extends Packet {
    @Override
    protected void parseBody(byte[] body) {
        this.body = body;
    }
}
