/*
 * Pairs an item with a stack amount; parse reads an item type byte, lets Item.doResponse read the
 * item for that type, then reads the amount byte.
 */
package com.talvevan.game.model;

import java.io.DataInputStream;

public class Pack {
	public Item item = new Item();
	public byte amount;
	public int i;

	public static Pack parse(DataInputStream dataIn) throws Exception {
		Pack pack = new Pack();
		pack.item = new Item();
		pack.item.doResponse(dataIn.readByte(), dataIn);
		pack.amount = (byte) dataIn.readByte();
		return pack;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		else
			return item.equals(obj);
	}
}
