/*
 * Carries a reward record with one count per slot. Its request writes hid, then how many counts
 * are positive, then each nonzero count. Replies are ignored.
 */
package com.talvevan.game.model;

import com.talvevan.game.net.CommProcess;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class Hortation implements CommProcess {
	public short hid;
	public byte len;
	public int[] count;
	public String[] itemname;
	public int[] item_id;
	public byte index;
	public long time = System.currentTimeMillis();
	public static Vector battleHortation = new Vector();

	@Override
	public void doRequest(int rid, DataOutputStream dos) throws Exception {
		// len is recounted on every request from the current counts, so count must be filled
		// before sending.
		len = 0;
		for (int i = 0; i < count.length; i++) {
			if (count[i] > 0)
				len++;
		}
		dos.writeShort(hid);
		dos.writeByte(len);
		for (int i = 0; i < count.length; i++) {
			if (count[i] != 0)
				dos.writeInt(count[i]);
		}
	}

	@Override
	public void doResponse(int rid, DataInputStream dis) throws Exception {

	}

}
