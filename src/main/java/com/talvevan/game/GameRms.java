/*
 * Keeps the game's settings and player state in one MIDP record store, where record IDs 1 to 13
 * each hold a fixed layout. fileLoad opens the store and fills an empty one through initRms, then
 * decodes one record into shared static fields of GameFunction, BattleField, Role, Skill,
 * GameScreen and Item. fileSave encodes the same fields back into that record. The write order in
 * initRms and fileSave and the read order in fileLoad must stay in step, because the byte streams
 * carry no field tags. A failed read or write deletes the whole store so that it can be rebuilt.
 */
package com.talvevan.game;

import com.talvevan.game.model.Item;
import com.talvevan.game.model.Pack;
import com.talvevan.game.model.Role;
import com.talvevan.game.model.Skill;
import com.talvevan.game.ui.screen.GameScreen;
import com.talvevan.game.util.Methods;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class GameRms {

	/**
	 * Store name used for open and delete; changing it means the old store is no longer found, and
	 * a new empty one is filled with defaults.
	 */
	public static final String name = "talvevan_mlsj_6";

	public GameRms() {
	}

	/*
	 * Fills an empty store with the default records 1 to 13.
	 */
	public static void initRms(RecordStore rs) {
		// Records must be added in exactly this order: a fresh store hands out IDs 1, 2, 3 and so
		// on, so the thirteenth addRecord becomes record 13, which fileLoad and fileSave address
		// by number. Any exception ends the sequence silently, leaving fewer records.
		try {
			// 1
			{
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(bo);
				// Login name, password and every server URL slot start empty; only wapType keeps
				// its current in-memory value.
				Methods.writeString(dos, "");
				Methods.writeString(dos, "");
				dos.writeByte(Methods.wapType);
				for (int i = 0; i < GameFunction.Urls.length; i++)
					Methods.writeString(dos, "");
				byte[] data = bo.toByteArray();
				rs.addRecord(data, 0, data.length);
				dos.close();
				bo.close();
			}
			// 2
			{
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(bo);
				dos.writeByte(GameFunction.setSystem.length);
				for (int i = 0; i < GameFunction.setSystem.length; i++) {
					// Every system flag defaults to true except the one at index 9.
					if (i == 9) {
						dos.writeBoolean(false);
					} else {
						dos.writeBoolean(true);
					}
				}
				dos.writeByte(GameFunction.sysSpeed);
				dos.writeByte(GameFunction.isShowName);
				dos.writeByte(GameFunction.chatLine);
				byte[] data = bo.toByteArray();
				rs.addRecord(data, 0, data.length);
				dos.close();
				bo.close();
			}
			// 3
			{
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(bo);
				for (int i = 0; i < BattleField.define_Skill.length; i++) {
					// One zero length per combo slot; fileLoad reads a zero length as an empty
					// slot and creates nothing for it.
					dos.writeInt(0);
				}
				byte[] data = bo.toByteArray();
				rs.addRecord(data, 0, data.length);
				dos.close();
				bo.close();
			}
			// 4
			{
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(bo);
				dos.writeBoolean(BattleField.autoAttack);
				dos.writeByte(BattleField.skilloritem);
				byte[] data = bo.toByteArray();
				rs.addRecord(data, 0, data.length);
				dos.close();
				bo.close();
			}
			// 5
			{
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(bo);
				int num = GameFunction.serverList.size();
				// The count goes out as one byte and readByte sign-extends it, so only counts of 0
				// to 127 come back intact; 130 returns as -126 and loads no servers. Each entry is
				// a String[] with at least Urls.length strings.
				dos.writeByte(num);
				for (int i = 0; i < num; i++) {
					String[] server = (String[]) GameFunction.serverList.elementAt(i);
					for (int j = 0; j < GameFunction.Urls.length; j++) {
						Methods.writeString(dos, server[j]);
					}
				}
				byte[] data = bo.toByteArray();
				rs.addRecord(data, 0, data.length);
				dos.close();
				bo.close();
			}
			// 6
			{
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(bo);
				dos.writeInt(Role.myself.userid);
				byte[] data = bo.toByteArray();
				rs.addRecord(data, 0, data.length);
				dos.close();
				bo.close();
			}
			// 7,8,9,10,11
			{
				// Records 7 to 11 are five key-binding sets, each starting with a binding count of
				// zero.
				for (int i = 0; i < 5; i++) {
					ByteArrayOutputStream bo = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(bo);
					dos.writeInt(0);
					byte[] data = bo.toByteArray();
					rs.addRecord(data, 0, data.length);
					dos.close();
					bo.close();
				}
			}
			// 12
			{
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(bo);
				// Copies the default hotkey tables into the live ones while writing them, so
				// memory matches the new store.
				for (int i = 0; i < GameScreen.hotkeyStringinit.length; i++) {
					for (int j = 0; j < GameScreen.hotkeyStringinit[i].length; j++) {
						GameScreen.hotkeyString[i][j] = GameScreen.hotkeyStringinit[i][j];
						Methods.writeString(dos, GameScreen.hotkeyString[i][j]);
					}
				}
				for (int i = 0; i < GameScreen.hotkeyDatainit.length; i++) {
					for (int j = 0; j < GameScreen.hotkeyDatainit[i].length; j++) {
						GameScreen.hotkeyData[i][j] = GameScreen.hotkeyDatainit[i][j];
						dos.writeByte(GameScreen.hotkeyData[i][j]);
					}
				}
				for (int i = 0; i < GameScreen.hotkeyIconinit.length; i++) {
					for (int j = 0; j < GameScreen.hotkeyIconinit[i].length; j++) {
						GameScreen.hotkeyIcon[i][j] = GameScreen.hotkeyIconinit[i][j];
						dos.writeByte(GameScreen.hotkeyIcon[i][j]);
					}
				}
				byte[] data = bo.toByteArray();
				rs.addRecord(data, 0, data.length);
				dos.close();
				bo.close();
			}
			// 13
			{
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(bo);
				dos.writeInt(0);
				byte[] data = bo.toByteArray();
				rs.addRecord(data, 0, data.length);
				dos.close();
				bo.close();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Overwrites record setkeyid with the current in-memory values, in the layout fileLoad reads.
	 * setRecord does not create records, so if the store was just created empty the call throws,
	 * and the inner catch rebuilds the defaults instead.
	 */
	public static void fileSave(int setkeyid) {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(name, true);
			try {
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(bo);

				if (setkeyid == 1) {
					Methods.writeString(dos, Role.loginName);
					Methods.writeString(dos, Role.passWord);
					dos.writeByte(Methods.wapType);
					for (int i = 0; i < GameFunction.Urls.length; i++) {
						Methods.writeString(dos, GameFunction.Urls[i]);
					}
				} else if (setkeyid == 2) {
					dos.writeByte(GameFunction.setSystem.length);
					for (int i = 0; i < GameFunction.setSystem.length; i++) {
						dos.writeBoolean(GameFunction.setSystem[i]);
					}
					dos.writeByte(GameFunction.sysSpeed);
					dos.writeByte(GameFunction.isShowName);
					dos.writeByte(GameFunction.chatLine);
				} else if (setkeyid == 3) {
					// Each slot is written as a length followed by that many ints, or as a bare 0
					// for a null slot; fileLoad relies on this length prefix.
					for (int i = 0; i < BattleField.define_Skill.length; i++) {
						if (BattleField.define_Skill[i] == null) {
							dos.writeInt(0);
						} else {
							dos.writeInt(BattleField.define_Skill[i].length);
							for (int j = 0; j < BattleField.define_Skill[i].length; j++) {
								dos.writeInt(BattleField.define_Skill[i][j]);
							}
						}
					}
				} else if (setkeyid == 4) {
					dos.writeBoolean(BattleField.autoAttack);
					dos.writeByte(BattleField.skilloritem);
				} else if (setkeyid == 5) {
					int num = GameFunction.serverList.size();
					dos.writeByte(num);
					for (int i = 0; i < num; i++) {
						String[] server = (String[]) GameFunction.serverList.elementAt(i);
						for (int j = 0; j < GameFunction.Urls.length; j++) {
							Methods.writeString(dos, server[j]);
						}
					}
				} else if (setkeyid == 6) {
					dos.writeInt(Role.myself.userid);
				} else if (setkeyid >= 7 && setkeyid <= 11) {
					// Writes the binding count, then for each entry the skill id followed by its
					// Integer key; fileLoad reads the pairs back in that order. The same current
					// setSkill table is written to whichever of records 7 to 11 is named.
					dos.writeInt(Skill.setSkill.size());
					Enumeration enumer = Skill.setSkill.keys();	
					Object object;
					while (enumer.hasMoreElements()) {
						object = enumer.nextElement();
						dos.writeInt(((Skill) Skill.setSkill.get(object)).id);
						dos.writeInt((Integer) object);
					}
				} else if (setkeyid == 12) {
					for (int i = 0; i < GameScreen.hotkeyString.length; i++) {
						for (int j = 0; j < GameScreen.hotkeyString[i].length; j++) {
							Methods.writeString(dos, GameScreen.hotkeyString[i][j]);
						}
					}
					for (int i = 0; i < GameScreen.hotkeyData.length; i++) {
						for (int j = 0; j < GameScreen.hotkeyData[i].length; j++) {
							dos.writeByte(GameScreen.hotkeyData[i][j]);
						}
					}
					for (int i = 0; i < GameScreen.hotkeyIcon.length; i++) {
						for (int j = 0; j < GameScreen.hotkeyIcon[i].length; j++) {
							dos.writeByte(GameScreen.hotkeyIcon[i][j]);
						}
					}				
				} else if (setkeyid == 13) {
					Vector packP = Item.packP;
					// Each pet entry is the item id followed by all of its skill_data ints;
					// fileLoad reads exactly ten ints per entry, so the two agree only while
					// skill_data holds ten.
					if (!packP.isEmpty()) {
						int num = packP.size();
						dos.writeByte(num);
						for (int i = 0; i < num; i++) {
							Item item = ((Pack) packP.elementAt(i)).item;
							dos.writeInt(item.id);
							for (int j = 0; j < item.skill_data.length; j++) {
								dos.writeInt(item.skill_data[j]);
							}
						}
					} else {
						dos.writeByte(0);
					}
				}

				byte[] data = bo.toByteArray();
				rs.setRecord(setkeyid, data, 0, data.length);
				dos.close();
				bo.close();
			} catch (Exception exception2) {
				// the store is unusable: drop it and rebuild the defaults
				exception2.printStackTrace();
				rs.closeRecordStore();
				RecordStore.deleteRecordStore(name);
				// With the store gone, fileLoad(1) creates and fills it through initRms; these
				// three calls then reload records 1 to 3 from the defaults, replacing the
				// in-memory login, system and combo values.
				fileLoad(1);
				fileLoad(2);
				fileLoad(3);
				// Cleared so that the finally block does not close the store a second time.
				rs = null;
			}
		} catch (Exception exception) {
		} finally {
			if (rs != null) {
				try {
					rs.closeRecordStore();
				} catch (Exception exception2) {
				}
			}
		}
	}

	/**
	 * Reads record setkeyid and pushes its values into the shared static fields. The first call
	 * creates and fills the store, so a load before fileSave makes sure the records exist.
	 */
	public static void fileLoad(int setkeyid) {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(name, true);
			if (rs.getNumRecords() == 0) {
				initRms(rs);
			}
			byte[] data = rs.getRecord(setkeyid);
			ByteArrayInputStream bi = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bi);
			if (setkeyid == 1) {
				GameFunction.loginName = Role.myself.loginName = Methods.readString(dis);
				GameFunction.password = Role.myself.passWord = Methods.readString(dis);
				// A non-zero wapType already in memory wins over the stored one, but the byte is
				// still read so that the URL strings after it stay aligned.
				if (Methods.wapType == 0)
					Methods.wapType = dis.readByte();
				 else
					dis.readByte(); 
				for (int i = 0; i < GameFunction.Urls.length; i++) {
					GameFunction.Urls[i] = Methods.readString(dis);
				}

			} else if (setkeyid == 2) {
				// The loop follows the stored count, which has to fit within setSystem.length.
				int num = dis.readByte();
				for (int i = 0; i < num; i++) {
					GameFunction.setSystem[i] = dis.readBoolean();
				}
				GameFunction.sysSpeed = dis.readByte();
				GameFunction.isShowName = dis.readByte();
				GameFunction.chatLine = dis.readByte();
			} else if (setkeyid == 3) {
				for (int i = 0; i < BattleField.define_Skill.length; i++) {
					// A zero length marks an empty slot and leaves define_Skill[i] and the skill
					// list untouched.
					int lenth = dis.readInt();
					if (lenth != 0) {
						BattleField.define_Skill[i] = new int[lenth];
						for (int j = 0; j < lenth; j++) {
							BattleField.define_Skill[i][j] = dis.readInt();
						}
						// A non-empty slot also puts a skill into mySkillList with id 0x77 + i, so
						// slot 0 gets 119 and slot 2 gets 121. When indexOf finds a match through
						// Skill.equals, that entry is replaced; otherwise the skill is appended.
						Skill skill = new Skill();
						skill.id = (byte) ((byte) 0x77 + i);
						String[] lianName = { "一", "二", "三",	"四" };
						skill.name = "连续技" + lianName[i];
						skill.memo = "察看编辑请到连续技菜单";
						int index = Skill.mySkillList.indexOf(skill);
						if (index == -1) {
							Skill.mySkillList.addElement(skill);
						} else {
							Skill.mySkillList.setElementAt(skill, index);
						}
					}
				}
			} else if (setkeyid == 4) {
				BattleField.autoAttack = dis.readBoolean();
				BattleField.skilloritem = dis.readByte();
			} else if (setkeyid == 5) {
				// The list is emptied first so that repeated loads replace the servers rather than
				// append to them.
				GameFunction.serverList.removeAllElements();
				int num = dis.readByte();
				for (int i = 0; i < num; i++) {
					String[] tempserver = new String[GameFunction.Urls.length];
					for (int j = 0; j < tempserver.length; j++) {
						tempserver[j] = Methods.readString(dis);
					}
					GameFunction.serverList.addElement(tempserver);
				}
			} else if (setkeyid == 6) {
				Role.myself.userid = dis.readInt();
			} else if (setkeyid >= 7 && setkeyid <= 11) {
				// Records which of records 7 to 11 was loaded last.
				GameFunction.setkeyid= setkeyid;
				int num = dis.readInt();
				for (int i = 0; i < num; i++) {
					Skill sskill = new Skill();
					sskill.id = (byte) dis.readInt();
					sskill.key = (byte) dis.readInt();
					// Only skills already in mySkillList get bound, and a stored id with no match
					// is dropped, so that list has to be filled before this record is loaded.
					// Bindings are added to setSkill without clearing it first.
					int index = Skill.mySkillList.indexOf(sskill);
					if (index >= 0) {
						Skill skill = (Skill) Skill.mySkillList.elementAt(index);
						skill.key = sskill.key;
						// The stored key is cut to a byte, and the table is keyed by that byte
						// value boxed as an Integer.
						Skill.setSkill.put(new Integer(sskill.key), skill);
					}
				}
			} else if (setkeyid == 12) {
				for (int i = 0; i < GameScreen.hotkeyString.length; i++) {
					for (int j = 0; j < GameScreen.hotkeyString[i].length; j++) {
						GameScreen.hotkeyString[i][j] = Methods.readString(dis);
					}
				}
				for (int i = 0; i < GameScreen.hotkeyData.length; i++) {
					for (int j = 0; j < GameScreen.hotkeyData[i].length; j++) {
						GameScreen.hotkeyData[i][j] = dis.readByte();
					}
				}
				for (int i = 0; i < GameScreen.hotkeyIcon.length; i++) {
					for (int j = 0; j < GameScreen.hotkeyIcon[i].length; j++) {
						GameScreen.hotkeyIcon[i][j] = dis.readByte();
					}
				}
			} else if (setkeyid == 13) {
				int num = dis.readByte();
				for (int i = 0; i < num; i++) {
					int id = dis.readInt();
					// Ten skill ints are read for each entry; an id that Item.getPet does not find
					// is skipped and its data discarded.
					int[] skill_data = new int[10];
					for (int j = 0; j < skill_data.length; j++) {
						skill_data[j] = dis.readInt();
					}
					Item item = Item.getPet(id);
					if (item != null)
						item.skill_data = skill_data;
				}
			}
			dis.close();
			bi.close();
		} catch (Exception exception2) {
			// the store is unreadable: delete it so it is rebuilt on next load
			try {
				// Only a store that was opened gets deleted; a failure in openRecordStore itself
				// leaves nothing to remove.
				if (rs != null) {
					rs.closeRecordStore();
					RecordStore.deleteRecordStore(name);
					rs = null;
				}
			} catch (RecordStoreException e) {
			}
		} finally {
			if (rs != null) {
				try {
					rs.closeRecordStore();
				} catch (RecordStoreException e2) {
				}
			}
		}
	}
}
