/*
 * Creates and parses transfer packets for a TCP link. createPacket builds a request packet for a
 * message ID and command, and parsePacket reads a JSON payload into a TransRequestPacket.
 * buildStockPacket fills a command-4000 packet from a UCSTransStock, using a fresh message ID and
 * the current user's IDs. The instance methods go through a lazily created singleton, while
 * createPacket and parsePacket are static.
 */
package com.welrato.tools.tcp.packet.factory;

import android.text.TextUtils;

import com.welrato.data.UserData;
import com.welrato.tools.CustomLog;
import com.welrato.tools.DebugLog;
import com.welrato.tools.codec.Encoder;
import com.welrato.tools.tcp.packet.common.UCSTransStock;
import com.welrato.tools.tcp.packet.common.model.Packet;
import com.welrato.tools.tcp.packet.common.model.RequestPacket;
import com.welrato.tools.tcp.packet.common.model.ResponsePacket;
import com.welrato.tools.tcp.packet.common.model.TransRequestPacket;
import com.welrato.tools.tcp.packet.common.model.TransferPacket;

import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 转码数据包
 *
 */
public class TransPacketFactory extends PacketFactory {
	
	private static TransPacketFactory instance = null;
	
	private TransPacketFactory() {
		super();
	}
	
	public static TransPacketFactory getInstance() {
		if (instance == null) {
			synchronized (TransPacketFactory.class) {
				if (instance == null) {
					instance = new TransPacketFactory();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 创建数据包
	 */
	public static TransferPacket createPacket(String msgId, int commandId) {
		RequestPacket body = new RequestPacket();
		body.msgId = msgId;
		body.setCommandId(commandId);
		body.build();
		return body;
	}
	
	/**
	 * 解析数据
	 */
	public static TransferPacket parsePacket(byte[] bytes) {
		
		TransRequestPacket subBody = new TransRequestPacket();
		//解析数据
		try {
			
			// Bytes are decoded with the platform default charset; every top-level key is
			// optional, and a missing key leaves its field unset.
			JSONObject unpackObj = new JSONObject(new String(bytes));
			DebugLog.verbose("unPack:" + unpackObj.toString());
			if (unpackObj.has("msgid")) {
				subBody.msgId = unpackObj.getString("msgid");//消息ID
			}
			
			if (unpackObj.has("appid")) {
				subBody.appId = unpackObj.getString("appid");//应用ID
			}
			
			if (unpackObj.has("fuserid")) {
				subBody.fromUserId = unpackObj.getString("fuserid");
			}
			
			if (unpackObj.has("tuserid")) {
				subBody.toUserId = unpackObj.getString("tuserid");
			}
			
			if (unpackObj.has("data")) {
				String datas = unpackObj.getString("data");
				subBody.data = datas.getBytes();
			}
			// ucpdata must contain previewData with both url and callid; otherwise getJSONObject
			// or getString throws and the catch below ends parsing.
			if (unpackObj.has("ucpdata")) {
				subBody.url = unpackObj
						.getJSONObject("ucpdata")
						.getJSONObject("previewData").getString("url");
				subBody.callId = unpackObj
						.getJSONObject("ucpdata")
						.getJSONObject("previewData").getString("callid");
			}
		} catch (Exception e) {
			// A parse failure is only logged, so a partly filled or empty packet is still
			// returned, never null.
			CustomLog.e("HasUnPackTransRequest onUnPack parser Json fail...");
		}
		return subBody;
	}
	
	@Override
	public final Packet newPacket(int commandId) {
		return super.newPacket(commandId);
	}
	
	public final Packet buildStockPacket(UCSTransStock stock){
		
		// The cast assumes newPacket(4000) yields a TransferPacket; any other type throws
		// ClassCastException.
		TransferPacket packet = (TransferPacket) super.newPacket(4000);
	    StringBuffer sff = new StringBuffer();
	    sff.append(UUID.randomUUID())
	    .append("_")
	    .append(new Random().nextInt(89999) + 10000);
		packet.msgId = Encoder.encode(sff.toString());
		packet.fromUserId = UserData.getUserId();
		packet.toUserId = stock.targetId;
		packet.appId = UserData.getAppid();
		packet.content = stock.onTranslate().getBytes();
		
		DebugLog.print("previewImgData:"+stock.onPreviewImgData());
		if (!TextUtils.isEmpty(stock.onPreviewImgData())) {
			// Preview data is expected as image and extra joined by @@@; any other number of parts
			// leaves both preview fields unset.
			String imageDataAndExtra[] = stock.onPreviewImgData().split("@@@");
			if (imageDataAndExtra.length == 2) {
				packet.previewImg = imageDataAndExtra[0];
				packet.previewExtra = imageDataAndExtra[1];
			}
		}
		
		packet.build();
		return packet;
	}
	
	@Override
	public final ResponsePacket newResponse(int commandid, byte[] body) {
		return super.newResponse(commandid, body);
	}
	
}
