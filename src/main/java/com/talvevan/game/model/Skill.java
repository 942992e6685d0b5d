/*
 * Describes one skill, parsed from three reply layouts. Codes 28 and 27 also write the skill's
 * cooldown into GameSkill.skillObject. Code 27 also adds the skill to mySkillList or replaces it
 * there, giving a newly learned skill a free shortcut key from setSkill. getSkill finds a skill by
 * id in any list.
 */
package com.talvevan.game.model;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameRms;
import com.talvevan.game.GameSkill;
import com.talvevan.game.net.CommProcess;
import com.talvevan.game.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.Vector;

public class Skill implements CommProcess {
	/**
	 * Read as a short and multiplied by 1000 when stored in skillObject.
	 */
	public short ct;
	public byte id;
	public byte level;
	public String name;
	public String memo;
	public byte learnLevel;

	public static Vector mySkillList = new Vector();
	public static Vector petSkillList = new Vector();
	public static Hashtable setSkill = new Hashtable();

	public int key = 0;
	public int tkey = 0;
	public int cmd = 5;
	public byte learnState;
	public int price;
	public int[] petct;
	public int[] setSkills;

	/**
	 * Sends the skill id and then its level, one byte each.
	 */
	public void doRequest(int type, DataOutputStream dataOut)
			throws Exception {
		dataOut.writeByte(id);
		dataOut.writeByte(level);
	}

	public void doResponse(int type, DataInputStream dataIn)
			throws Exception {
		if (type == 28) {
			this.id = dataIn.readByte();
			this.level = dataIn.readByte();
			this.learnLevel = dataIn.readByte();
			this.name = Methods.readString(dataIn);
			this.memo = Methods.readString(dataIn);
			ct = dataIn.readShort();
			// Only ids below 100 have an entry in skillObject. Example: ct 3 stores 3000 in both
			// slots; ct 0 stores 2000.
			if (id < 100) {
				int[] ars = (int[]) GameSkill.skillObject[id][1];
				ars[1] = ct * 1000;
				if (ct == 0) {
					ars[1] = 2000;
				}
				ars[0] = ars[1];
			}
		} else if (type == 26) {
			this.id = dataIn.readByte();
			this.level = dataIn.readByte();
			this.learnLevel = dataIn.readByte();
			// Only code 26 carries a price, read before the name.
			this.price = dataIn.readInt();
			this.name = Methods.readString(dataIn);
			this.memo = Methods.readString(dataIn);
			this.ct = dataIn.readShort();
		} else if (type == 27) {
			this.id = dataIn.readByte();
			this.level = dataIn.readByte();
			this.learnLevel = dataIn.readByte();
			this.name = Methods.readString(dataIn);
			this.memo = Methods.readString(dataIn);
			this.ct = dataIn.readShort();
			if (id < 100) {
				int[] ars = (int[]) GameSkill.skillObject[id][1];
				ars[1] = ct * 1000;
				if (ct == 0) {
					ars[1] = 2000;
				}
				ars[0] = ars[1];
			}
			// indexOf uses equals by id, so a skill learned again replaces the old entry and keeps
			// its key.
			int index = Skill.mySkillList.indexOf(this);
			if (index == -1) {
				// Takes the first free key from 1 to 9 in setSkill; if all are taken, key stays 0.
				// The key map is then saved through GameRms.
				for (int k = 0; k < 9; k++) {
					if (Skill.setSkill.get(new Integer(k+1)) == null) {
						this.key = k + 1;
						Skill.setSkill.put(new Integer(++k), this);
						break;
					}
				}
				Skill.mySkillList.addElement(this);
				GameRms.fileSave(GameFunction.setkeyid);
			} else {
				this.key = ((Skill) mySkillList.elementAt(index)).key;
				Skill.mySkillList.setElementAt(this, index);
			}
		}
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj instanceof Skill) {
			Skill temp = (Skill) obj;
			return temp.id == id;
		}
		return false;
	}

	/**
	 * Linear search; returns the first skill with the given id, or null.
	 */
	public static Skill getSkill(Vector list, int tid) {
		int size = list.size();
		int i = 0;
		for (i = 0; i < size; i++) {
			Skill skill = (Skill) list.elementAt(i);
			if (skill.id == tid) {
				return skill;
			}
		}
		if (i == size) {
			return null;
		}
		return null;
	}
}
