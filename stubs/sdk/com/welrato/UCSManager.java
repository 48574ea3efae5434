// Stand-in for the UCS call SDK's com.welrato.UCSManager (the SDK and its cloud can't be had here).
// A pass-through message is packed as the SDK packs it; while connected it counts as delivered,
// otherwise it fails with 6 (TCP disconnected).
package com.welrato;

import com.welrato.listener.OnRecvTransUCSListener;
import com.welrato.listener.OnSendTransRequestListener;
import com.welrato.tools.tcp.packet.common.UCSTransStock;
import com.welrato.tools.tcp.packet.common.model.TransferPacket;
import com.welrato.tools.tcp.packet.factory.TransPacketFactory;
import com.yzx.api.UCSService;

import java.nio.charset.StandardCharsets;

public class UCSManager {
    private static String sAckData;
    private static OnRecvTransUCSListener sRecvListener;

    public static void disconnect() {
        UCSService.disconnect();
    }

    public static void sendTransData(String target, UCSTransStock stock, OnSendTransRequestListener listener) {
        stock.targetId = target;
        if (!UCSService.isConnected()) {
            listener.onError(6, "TCP disconnected");
            return;
        }
        TransferPacket packet = (TransferPacket) TransPacketFactory.getInstance().buildStockPacket(stock);
        listener.onSuccess(packet.msgId, new String(packet.content, StandardCharsets.UTF_8));
    }

    public static void setTransAckData(String ack) {
        sAckData = ack;
    }

    public static void setOnRecvTransUCSListener(OnRecvTransUCSListener listener) {
        sRecvListener = listener;
    }

    public static void removeOnRecvTransUCSListener(OnRecvTransUCSListener listener) {
        if (sRecvListener == listener) sRecvListener = null;
    }
}
