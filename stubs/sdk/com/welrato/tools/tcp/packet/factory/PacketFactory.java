// Stand-in for the UCS call SDK's com.welrato.tools.tcp.packet.factory.PacketFactory (the SDK can't be had here).
package com.welrato.tools.tcp.packet.factory;

import com.welrato.tools.tcp.packet.common.model.Packet;
import com.welrato.tools.tcp.packet.common.model.PacketHeader;
import com.welrato.tools.tcp.packet.common.model.ResponsePacket;
import com.welrato.tools.tcp.packet.common.model.TransRequestPacket;

public class PacketFactory {

    /** Every command is a pass-through request here. */
    public Packet newPacket(int commandId) {
        TransRequestPacket p = new TransRequestPacket();
        p.header = new PacketHeader();
        p.header.commandId = commandId;
        return p;
    }

    public ResponsePacket newResponse(int commandId, byte[] body) {
        ResponsePacket r = new ResponsePacket();
        r.header = new PacketHeader();
        r.header.commandId = commandId;
        r.body = body;
        return r;
    }
}
