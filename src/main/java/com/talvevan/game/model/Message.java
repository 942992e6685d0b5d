/*
 * Represents a message exchanged with the server: the four-argument constructor sets command, id,
 * text and duration smax, and the two-argument one sets id and title. As a CommProcess it sends
 * its id as an int and replaces its text with the reply string read by Methods.readString.
 * Equality compares cmd, id and text.
 */
package com.talvevan.game.model;

import com.talvevan.game.net.CommProcess;
import com.talvevan.game.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * 消息类
 * 
 * 
 */
public class Message implements CommProcess {

	public int id;
	public int itemid;
	public int cmd;
	public int smax;
	public String message = "";
	public String title;
	public byte type;
	public Message(int cmd, int id, String mess, int duration) {
		this.cmd = cmd;
		this.id = id;
		this.message = mess;
		this.smax = duration;
	}

	public Message(int id, String mess) {
		this.id = id;
		title = mess;
	}

	@Override
	public boolean equals(Object o) {
		if(this == o){
			return true;
		}
		if (!(o instanceof Message))
			return false;
		else
			return ((Message) o).cmd == this.cmd
					&& ((Message) o).id == this.id
					&& message.equals(((Message) o).message);
	}

	@Override
	public void doRequest(int cmd, DataOutputStream dos) throws Exception {
		dos.writeInt(id);
	}

	@Override
	public void doResponse(int cmd, DataInputStream dis) throws Exception {
		message = Methods.readString(dis);
	}
}
