/*
 * Reads a composable item from a stream: id, level, price, then a byte count of Pack entries, each
 * parsed by Pack.parse. Two items are equal when their ids match.
 */
package com.talvevan.game.model;

import java.io.DataInputStream;

public class ComposeItem {

	public int price;

	public byte level;

	public short id;

	public byte learnState;

	public Pack[] pack;

	public void doResponse(DataInputStream data) throws Exception {
		id = data.readShort();

		level = data.readByte();

		price = data.readInt();

		int length = data.readByte();
		pack = new Pack[length];
		for (int i = 0; i < length; i++) {
			pack[i] = Pack.parse(data);
		}
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		} else if (object instanceof ComposeItem) {
			return id == ((ComposeItem) object).id;
		}
		return false;
	}

}
