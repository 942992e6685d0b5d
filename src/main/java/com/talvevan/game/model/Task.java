/*
 * Quest record; the static myTask holds the player's tasks, and tasks are equal when their taskId
 * matches. dealTask sends code 42 with an action byte (0 or 1) and applies the change on the
 * client through taskDeal. That happens right after queuing, or, when wait is set, only after the
 * reply comes. taskDeal updates the status of the matching task entry in the NPC's menu, removes
 * the entry, and recomputes the NPC state. Code 43 replies fill the full task with its goals and
 * rewards.
 */
package com.talvevan.game.model;

import com.talvevan.game.net.CommProcess;
import com.talvevan.game.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class Task implements CommProcess {
	public short taskId;
	public String taskName;
	public String desc;
	public String target;
	public byte status;
	public static Vector myTask = new Vector();
	public short npcid;
	public String npcname;
	/**
	 * Action byte sent with code 42, and the action that taskDeal applies.
	 */
	public byte type=0;
	/**
	 * Set to 1 after a full parse and to 3 when action 1 is sent.
	 */
	public byte init;			
	public boolean wait = false;

	public int[] itemId;
	public String[] memo;

	public int[] count;
	public int[] countMax;

	public int[] hortationId;
	public String[] hortationMemo;
	public byte[] hortationKind;
	public byte[] hortationCount;
	

	/**
	 * Builds a probe with only taskId set, since equals compares nothing else.
	 */
	public static Task getTask(short taskId) {
		Task tmp = new Task();
		tmp.taskId = taskId;
		int index = Task.myTask.indexOf(tmp);
		if (index != -1) {
			return (Task) Task.myTask.elementAt(index);
		}
		return null;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj instanceof Task) {
			Task t = (Task) obj;
			return t.taskId == taskId;
		}
		return false;
	}

	/**
	 * With wait false, taskDeal runs at once after queuing; with wait true, the async reply runs
	 * it through doResponse.
	 */
	public void dealTask(int _type, short _npcid) {
		this.npcid = _npcid;
		this.type = (byte)_type;
		if (wait) {
			Methods.httpConnector.asyncRequest(this, 42);
		} else {
			Methods.httpConnector.queueRequest(this, 42);
			taskDeal((byte) _type);
		}
	}

	public static void dealGuildTask(Task task) {
		// Sends code 35 for the task.
		Methods.httpConnector.asyncRequest(task, 35);
	}

	void taskDeal(byte s) {
		// Action 0: status 10 becomes 1 with no NPC change. Otherwise the NPC's matching entry
		// turns from 7 to 9, or else to 1.
		if (s == 0) {
			if (this.status == 10) {
				this.status = 1;
			} else {
				// When no NPC has the stored npcid, nothing changes.
				Npc na = Map.getNpc(this.npcid);
				if (na != null) {
					int k = na.menuList.size();
					for (int i = 0; i < k; i++) {
						Object[] o = (Object[]) na.menuList.elementAt(i);
						if ((((Byte) o[0]).byteValue() == 0)
								&& ((Task) o[1]).taskId == this.taskId) {
							Task t = (Task) o[1];
							if (t.status == 7) {
								t.status = 9;
							} else {
								t.status = 1;
							}
							// Stops after the first match, so removing inside the loop skips no
							// entries.
							na.menuList.removeElementAt(i);
							na.testNpcState();
							break;
						}
					}
				}
			}
		} else if (s == 1) {
			// Action 1 drops the task from myTask, then sets the NPC entry to 9 if it was 8, or
			// else to 2.
			if (Task.myTask.indexOf(this) != -1) {
				Task.myTask.removeElement(this);
			}
			Npc na = Map.getNpc(this.npcid);
			if (na != null) {
				int k = na.menuList.size();
				for (int i = 0; i < k; i++) {
					Object[] o = (Object[]) na.menuList.elementAt(i);
					if ((((Byte) o[0]).byteValue() == 0)
							&& ((Task) o[1]).taskId == this.taskId) {
						Task t = (Task) o[1];
						if (t.status == 8) {
							t.status = 9;
						} else {
							t.status = 2;
						}
						na.menuList.removeElementAt(i);
						na.testNpcState();
						break;
					}
				}
			}
		}
	}

	public void doRequest(int type, DataOutputStream dataOut)throws Exception {
		// Code 42 sends the action byte before the id; code 43 sends nothing, and every other code
		// sends taskId only.
		if (type == 42) {
			dataOut.writeByte(this.type);
			if (this.type == 1)
				this.init = 3;
		}
		if(type!=43)
			dataOut.writeShort(this.taskId);
	}

	public void doResponse(int type, DataInputStream dataIn)throws Exception {
		try{
		// A read failure in this layout is swallowed by the outer catch, leaving fields partly
		// filled and init unchanged.
		if (type == 43) {
			this.status = dataIn.readByte();
			this.taskId = dataIn.readShort();
			this.taskName = Methods.readString(dataIn);
			this.desc = Methods.readString(dataIn);
			this.target = Methods.readString(dataIn);
			this.npcname = Methods.readString(dataIn);
			// Goal lists come only with status 1 or 2; counts are masked to 0 to 255.
			if ((this.status == 1)
					|| (this.status == 2)) {
				byte l = dataIn.readByte();
				this.itemId = new int[l];
				this.memo = new String[l];
				this.count = new int[l];
				this.countMax = new int[l];
				for (int j = 0; j < l; j++) {
					this.itemId[j] = dataIn.readInt();
					this.memo[j] = Methods.readString(dataIn);
					this.count[j] = dataIn.readByte() & 0xff;
					this.countMax[j] = dataIn.readByte() & 0xff;
				}
			}
			// Reward lists are absent for statuses 4, 5, 6, 8 and 10.
			if (!((this.status == 4)
					|| (this.status == 5)
					|| (this.status == 8)
					|| (this.status == 10) || (this.status == 6))) {
				byte l = dataIn.readByte();
				this.hortationId = new int[l];
				this.hortationMemo = new String[l];
				this.hortationKind = new byte[l];
				this.hortationCount = new byte[l];
				for (int j = 0; j < l; j++) {
					this.hortationId[j] = dataIn.readInt();
					this.hortationMemo[j] = Methods.readString(dataIn);
					this.hortationKind[j] = dataIn.readByte();
					this.hortationCount[j] = dataIn.readByte();
				}
			}
			// For status 4 or 10, the text comes from the matching myTask entry; status 4 also
			// takes that entry's status.
			if ((this.status == 4)|| (this.status == 10)) {
				for (int j = 0; j < Task.myTask.size(); j++) {
					Task boundTask = (Task) Task.myTask.elementAt(j);
					if (boundTask.taskId == this.taskId) {
						this.taskName = boundTask.taskName;
						this.desc = boundTask.desc;
						this.target = boundTask.target;
						if (this.status != 10)
							this.status = boundTask.status;
						break;
					}
				}
			}
			this.init = 1;
		} else if ((type == 42) && this.wait) {
			taskDeal(this.type);
		}
		}catch(Exception e){}
	}

}
