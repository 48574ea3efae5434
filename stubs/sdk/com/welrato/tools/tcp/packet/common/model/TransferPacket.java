// Stand-in for the UCS call SDK's com.welrato.tools.tcp.packet.common.model.TransferPacket (the SDK
// can't be had here): a pass-through message, its payload the JSON TransPacketFactory.parsePacket reads.
package com.welrato.tools.tcp.packet.common.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class TransferPacket extends Packet {
    public String fromUserId;
    public String toUserId;
    public String appId;
    public String previewImg;
    public String previewExtra;
    public byte[] content;

    /** Fills payload and body: the 24-byte header, then the JSON payload. */
    public void build() {
        try {
            JSONObject o = new JSONObject().put("msgid", msgId).put("appid", appId)
                    .put("fuserid", fromUserId).put("tuserid", toUserId)
                    .put("data", content == null ? "" : new String(content, StandardCharsets.UTF_8));
            payload = o.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (header == null) header = new PacketHeader();
        pack();
        body = new byte[headerBytes.length + payload.length];
        System.arraycopy(headerBytes, 0, body, 0, headerBytes.length);
        System.arraycopy(payload, 0, body, headerBytes.length, payload.length);
    }

    @Override
    protected void parseBody(byte[] body) {
        this.body = body;
    }
}
