/*
 * Holds one NPC's map data and the lists that its menus show, most of them loaded from the server.
 * getData picks a request code from the NPC type, puts an empty list in the shared serverCache
 * under the NPC id, and queues the request with this NPC as the handler. The connector then calls
 * doRequest to write the id and doResponse to fill serverList, helpList, menuList or the shared
 * banklist, depending on the code. testNpcState reduces the task entries in menuList to a single
 * state value.
 */
package com.talvevan.game.model;

import com.talvevan.game.net.CommProcess;
import com.talvevan.game.util.Cache;
import com.talvevan.game.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class Npc implements CommProcess {
	public static Vector afficheMessage = new Vector();
	/**
	 * Maps an Integer NPC id to that NPC's serverList, so NPCs with the same id share one list.
	 */
	public static Cache serverCache = new Cache(32);

	public static Cache helpCache = new Cache(16);
	/**
	 * Shared by all NPCs; each code-50 reply clears it and fills it again.
	 */
	public static Vector banklist = new Vector();

	public byte type;
	public byte icon;
	/**
	 * -1 means no task mark; testNpcState sets it to 0, 1 or 2.
	 */
	public byte state = -1;
	public byte i;
	public int id;
	public int x;
	public int y;
	public byte j;
	public String name;
	public boolean init;
	public Vector helpList = new Vector();
	public Vector afficheList = new Vector();
	public Vector menuList;
	public Vector serverList;
	public boolean isHit;

	int maxhp;
	
	/**
	 * Only entries tagged Byte 0 hold tasks. A status of 2 wins at once; statuses 3, 0, 6 or 7
	 * give 0, which overrides 1; statuses 1, 8 or 10 give 1 only if nothing has been set yet.
	 * Example: statuses [1, 3] go -1 to 1 to 0, so state is 0. With a null menuList the state is
	 * left as it was.
	 */
	public void testNpcState() {
		if (menuList != null) {
			int size = menuList.size();
			if (size == 0)
				state = -1;
			int tmpstate = -1;
			for (int i = 0; i < size; i++) {
				Object[] obj = (Object[]) menuList.elementAt(i);
				if (((Byte) obj[0]).byteValue() == 0) {
					Task task = (Task) obj[1];
					if (task.status == 2) {
						state = 2;
						return;
					} else if ((task.status == 3) || (task.status == 0)
							|| (task.status == 6) || (task.status == 7)) {
						tmpstate = 0;
					} else if ((task.status == 1) || (task.status == 8)
							|| (task.status == 10)) {
						if (tmpstate == -1) {
							tmpstate = 1;
						}
					}
				}
			}
			state = (byte) tmpstate;
		}
	}

	public void getData() {
		// The sign of type is ignored, so -2 and 2 behave the same; type 10 never sends a request.
		byte t = (byte) Math.abs(type);
		if (t != 10) {
			serverList = (Vector) serverCache.get(new Integer(id));
			// A cached list that is still empty, because no reply has come or the reply had no
			// rows, is replaced and requested again.
			if (serverList == null || serverList.size() == 0) {
				
				int requestId = -1;
				
				switch (t) {
					case 1 :
						requestId = 52;
						break;
					case 2 :
					case 3 :
					case 4 :
					case 5 :
						// Types 2 to 5 load a skill list only when they match the player's
						// profession.
						if (Role.myself.getProperty().profession == t) {
							requestId = 26;
						}
						break;
					case 7 :
					case 8 :
						// Types 7 and 8 load compose items only when Role.special equals the type.
						if (Role.special == t) {
							requestId = 54;
						}
						break;
					case 9 :
						requestId = 53;
						break;
					case 11 :
					case 13 :
					case 47 :
						requestId = 34;
						break;
					case 17 :
					case 19 :
						requestId = 119;
						break;
					case 16 :
						requestId = 106;
						break;
					default :
						break;
				}
				
				if (requestId != -1) {
					// The list goes into the cache before the request is queued, because codes 52
					// and 53 append to serverList without creating it.
					serverList = new Vector();
					serverCache.add(new Integer(id), serverList);
					Methods.httpConnector.queueRequest(this, requestId);
					try {
						Thread.sleep(50);
					} catch (Exception e) {
					}
				}
			} else if (t == 8) {
				Methods.httpConnector.queueRequest(this, 50);
				try {
					Thread.sleep(50);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Every code except 50 sends the NPC id as a 16-bit short.
	 */
	public void doRequest(int type, DataOutputStream dataOut)
			throws Exception {
		if (type != 50) {
			dataOut.writeShort(id);
		}
	}

	/**
	 * Counts come from read(), one unsigned byte from 0 to 255; at end of stream it returns -1 and
	 * the loop does not run.
	 */
	public void doResponse(int type, DataInputStream dataIn)
			throws Exception {
		int count;
		switch (type) {
			case 106 :
				helpList.removeAllElements();
				count = dataIn.read();
				for (int k = 0; k < count; k++) {
					int mid = dataIn.readInt();
					// Numbers each line from 1, so the second entry reads "2.<text>".
					String content = (k + 1) + "." + Methods.readString(dataIn);
					Message message = new Message(mid, content);
					// Tagged 106 so menu code can tell these apart from task entries, which are
					// tagged 0.
					helpList.addElement(new Object[] { new Byte((byte) 106),
							message });
				}
				break;
			case 52 :
				count = dataIn.read();
				for (int j = 0; j < count; j++) {
					int id = dataIn.readInt();
					String name = Methods.readString(dataIn);
					short icon = dataIn.readShort();
					byte group = dataIn.readByte();
					int needMoney = dataIn.readInt();
					Pack pack = new Pack();
					// Shop goods are always shown with an amount of 99.
					pack.amount = (byte) 99;
					pack.item = new Item();
					pack.item.id = id;
					pack.item.name = name;
					pack.item.icon = icon;
					pack.item.kind = group;
					pack.item.price = needMoney;
					serverList.addElement(pack);
				}
				break;
			case 53 :
				count = dataIn.read();
				for (int i = 0; i < count; i++) {
					String string = Methods.readString(dataIn);
					short s = dataIn.readShort();
					int i2 = dataIn.readInt();
					// Each row is a {String, Short, Integer} array.
					serverList
							.addElement(new Object[] { string, new Short(s),
									new Integer(i2) });
				}
				break;
			case 50 :
				Npc.banklist.removeAllElements();
				count = dataIn.read();
				for (int i = 0; i < count; i++) {
					int id = dataIn.readInt();
					String name = Methods.readString(dataIn);
					short icon = dataIn.readShort();
					byte amount = dataIn.readByte();
					int needMoney = dataIn.readInt();
					Pack pack = new Pack();
					pack.amount = amount;
					pack.item = new Item();
					pack.item.id = id;
					pack.item.name = name;
					pack.item.icon = icon;
					pack.item.tprice = needMoney;
					// Entries with no icon get kind 23.
					if (pack.item.icon <= 0) {
						pack.item.kind = 23;
					}
					Npc.banklist.addElement(pack);
				}
				break;
			case 34 :
				count = dataIn.read();
				serverList.removeAllElements();
				for (int t = 0; t < count; t++) {
					Task task = new Task();
					task.taskId = dataIn.readShort();
					task.taskName = Methods.readString(dataIn);
					task.desc = Methods.readString(dataIn);
					serverList.addElement(task);
					// Tasks offered by the NPC start with status 18 and count as already loaded.
					task.status = 18;
					task.init = 1;
				}
				break;
			case 119 :
				count = dataIn.read();
				if (this.serverList == null) {
					this.serverList = new Vector();
				} else {
					this.serverList.removeAllElements();
				}
				for (int i = 0; i < count; i++) {
					int roleid = dataIn.readInt();
					String rolename = Methods.readString(dataIn);
					String taskdesc = Methods.readString(dataIn);
					Message message = new Message(roleid, rolename);
					message.message = taskdesc;
					this.serverList.addElement(message);
				}
				break;
			case 26 :
				count = dataIn.read();
				if (this.serverList == null) {
					this.serverList = new Vector();
				} else {
					this.serverList.removeAllElements();
				}

				for (int i = 0; i < count; i++) {
					Skill skill = new Skill();
					skill.doResponse(type, dataIn);
					this.serverList.addElement(skill);
				}
				break;
			case 54 :
				count = dataIn.read();
				if (this.serverList == null) {
					this.serverList = new Vector();
				} else {
					this.serverList.removeAllElements();
				}
				for (int i = 0; i < count; i++) {
					ComposeItem composeItem = new ComposeItem();
					composeItem.doResponse(dataIn);
					this.serverList.addElement(composeItem);
				}
				break;
			case 41 :
				count = dataIn.read();
				for (int t = 0; t < count; t++) {
					Task task = new Task();
					byte taskType = dataIn.readByte();
					task.doResponse(taskType, dataIn);
					if ((task.status != 0) && (task.status != 6)) {
						// For any status other than 0 or 6, the entry is swapped for the matching
						// Task.myTask instance, found by taskId, so the menu and the player's task
						// list share one object.
						task = (Task) Task.myTask.elementAt(Task.myTask.indexOf(task));
					}
					this.menuList.addElement(new Object[] {
							new Byte((byte) 0), task });
				}
				// Recomputes state once all tasks are added.
				testNpcState();
				break;
			default :
				break;
		}
	}

	/**
	 * Two NPCs are equal when their ids match.
	 */
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		Npc npc = (Npc) obj;
		return id == npc.id;
	}
}
