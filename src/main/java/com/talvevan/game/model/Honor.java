/*
 * Holds one honor title for exchange with the server: a request sends only the id, and a reply to
 * request 188 reads back the id and a usable flag.
 */
package com.talvevan.game.model;

import com.talvevan.game.net.CommProcess;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Honor implements CommProcess {
	int id;
	public String name = "";
	public int color = 0xffffff;
	public String memo = "";
	public byte state;
	/** 1可以使用;0不可以使用 */
	public byte iscanuse;

	public Honor(int id) {
		this.id = id;
	}

	@Override
	public void doRequest(int rid, DataOutputStream dos) throws Exception {
		dos.writeInt(id);
	}

	@Override
	public void doResponse(int rid, DataInputStream dis) throws Exception {
		if (rid == 188) {
			id = dis.readInt();
			iscanuse = dis.readByte();
			// A flag of 1 makes this honor's name and color the player's current title; any other
			// value leaves the current title as it is.
			if (iscanuse == 1) {
				Role.myself.title = name;
				Role.myself.titlecolor = color;
			}
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj instanceof Honor) {
			Honor tempHonor = (Honor) obj;
			return (tempHonor.id == id);
		}
		return false;
	}

}
