// Stand-in for Minecraft's RegistryByteBuf (class_9129): a packet's bytes, read in the order written.
package net.minecraft;

import java.util.ArrayDeque;

public class class_9129 {
	private final ArrayDeque<Byte> bytes = new ArrayDeque<>();

	public void writeByte(int value) {
		bytes.add((byte) value);
	}

	public byte readByte() {
		return bytes.remove();
	}
}
