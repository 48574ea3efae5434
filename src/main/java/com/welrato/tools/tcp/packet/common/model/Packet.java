/*
 * Serves as the base for TCP packets holding a header, a body and a payload. Subclasses supply
 * parseBody, and pack encodes the header fields into a fixed 24-byte headerBytes array without
 * joining it to the payload.
 */
package com.welrato.tools.tcp.packet.common.model;

import com.welrato.tools.ByteConverter;

/**
 * yzxtcp数据包基类
 */
public abstract class Packet {
	
	/* 数据包头信息 */
	public PacketHeader header;
	
	/**
	 * 数据包
	 */
	public byte[] body = null;

	
	/* 数据包包的头部 缓存 */
	protected byte[] headerBytes = null;

	/**
	 * 数据包的负载
	 */
	protected byte[] payload = null;
	
	public String msgId;
	
	
	protected abstract void parseBody(byte[] body);
	
	
    /**
    * 对数据内容进行加包
    */
	protected final void pack() {
		// Without a header nothing is built, and headerBytes keeps its previous value.
		if (header == null)
			return;

		headerBytes = new byte[24];
		header.headerLength = (short) headerBytes.length;
		// payload must be set before pack runs; a 100-byte payload gives packetLength 24 + 100 =
		// 124. commandId is always overwritten with 4000.
		header.packetLength = header.headerLength + payload.length;
		header.commandId = 4000;
		// 设置消息头的信息
		byte[] b0 = ByteConverter.toBytes(header.packetLength);
		byte[] b1 = ByteConverter.toBytes(header.headerLength);
		byte[] b2 = ByteConverter.toBytes(header.headerVersion);
		byte[] b3 = ByteConverter.toBytes(header.commandId);
		byte[] b4 = ByteConverter.toBytes(header.sequenceNo);
		byte[] b5 = ByteConverter.toBytes(header.extra1);
		byte[] b6 = ByteConverter.toBytes(header.extra2);

		// Offsets: packetLength at 0 (4 bytes), headerLength at 4 (2), headerVersion at 6 (2),
		// commandId at 8, sequenceNo at 12, extra1 at 16, extra2 at 20 (4 each).
		System.arraycopy(b0, 0, headerBytes, 0, 4);
		System.arraycopy(b1, 0, headerBytes, 4, 2);
		System.arraycopy(b2, 0, headerBytes, 6, 2);
		System.arraycopy(b3, 0, headerBytes, 8, 4);
		System.arraycopy(b4, 0, headerBytes, 12, 4);
		System.arraycopy(b5, 0, headerBytes, 16, 4);
		System.arraycopy(b6, 0, headerBytes, 20, 4);

	}
	
}
