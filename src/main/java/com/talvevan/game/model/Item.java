/*
 * Describes one item or pet and the shared bags that hold them as Pack entries. getItem resolves
 * an id first from a 64-entry cache, then from the carried bag packV, and only then queues request
 * 45. The reply to request 45 fills that same object in place, so callers can briefly see its
 * default fields. putIntoPacket and takeOutPacket add and remove stacks, matched by item id
 * through equals. A reply to request 45 decodes either the pet layout for kind 23 or a plain list
 * of property chars.
 */
package com.talvevan.game.model;

import com.talvevan.game.net.CommProcess;
import com.talvevan.game.util.Cache;
import com.talvevan.game.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class Item implements CommProcess {
	public int id;
	public byte kind;
	public short icon;
	public byte type;
	public byte level;// 等级
	public byte status;// 携带类型
	public int exp,  maxexp;// 经验
	public int price, tprice = -1, gprice = -1;// 售价// 铜钱价格// 金币价格
	public short quality, mattack, mdefence, spirit, maxmp, mp, constitution,
			strength, intellect, attack, defence;// 属性资质
	public byte count;// 技能个数
	public byte lean1, lean2, lean3, lean4, lean5;// 修炼
	public short[] lean1Aff = new short[3];// 每级对各类型的影响
	public short[] lean2Aff = new short[3];
	public short[] lean3Aff = new short[3];
	public short[] lean4Aff = new short[3];
	public short[] lean5Aff = new short[3];
	public int[] skill_data = new int[10];// 技能
	public int[] tmp_data = new int[10];
	public boolean isScreen;// 是否为切屏
	public boolean isUpdate;// 是否更新
	public short hp, maxhp;// 血, 最大血
	public int con;
	public byte index;
	public String name = "???", tname = "???", petname = "";// 名字
	public char[] property;// 属性
	public String skill = "";
	public Vector petskill = new Vector();// 技能
	/**
	 * The bags hold Pack wrappers, not Items; indexOf with an Item still finds them because
	 * Item.equals accepts a Pack with the same item id.
	 */
	public static Vector packV = new Vector(24);// 包裹
	public static Vector packG = new Vector(24);// 仓库
	public static Vector packP = new Vector(10);// 精灵
	public static Cache itemCache = new Cache(64);// cache
	boolean smInit;// 是否初始化
	public short lucky;// 幸运

	/**
	 * Id 0 means no item and gives null. On a cache miss a bare Item with only the id set is
	 * built. If the carried bag holds that id, its real item is used; otherwise the bare item is
	 * queued for request 45 and filled in later. Either way the result is cached under the id, so
	 * a second call does not queue again.
	 */
	public static Item getItem(int id) {
		Item item;
		if (id == 0)
			item = null;
		else {
			Integer key = new Integer(id);
			item = (Item) itemCache.get(key);
			if (item == null) {
				item = new Item();
				item.id = id;
				int idx = packV.indexOf(item);
				if (idx != -1) {
					item = ((Pack) packV.elementAt(idx)).item;
				} else {
					Methods.httpConnector.queueRequest(item, 45);
				}
				itemCache.add(key, item);
			}
		}
		return item;
	}

	/**
	 * Pets are found only among the pet bag's entries, with no server fetch; an empty bag, id 0 or
	 * an unknown id gives null.
	 */
	public static Item getPet(int id) {
		Item pet;
		if (packP.isEmpty())
			pet = null;
		else {
			if (id == 0)
				pet = null;
			else {
				for (int i = 0; i < packP.size(); i++) {
					pet = ((Pack) packP.elementAt(i)).item;
					if (pet.id == id)
						return pet;
				}
				pet = null;
			}
		}
		return pet;
	}

	/**
	 * An item already in the bag has count added to its stack, refused past 99: a stack of 95
	 * takes 4 to reach 99 but refuses 5. A new item gets a new Pack only while the bag has fewer
	 * than max entries. Returns whether the item went in.
	 */
	public static boolean putIntoPacket(Item t, int count, Vector pkg, int max) {
		int idx = pkg.indexOf(t);
		if (idx == -1) {
			if (pkg.size() >= max) {
				return false;
			}
			Pack p = new Pack();
			p.item = t;

			p.amount += count;
			pkg.addElement(p);
		} else {
			if (((Pack) pkg.elementAt(idx)).amount + count > 99)
				return false;
			((Pack) pkg.elementAt(idx)).amount += count;
		}
		return true;
	}

	public static void takeOutPacket(Pack pk, int count, Vector pkg) {
		int idx = pkg.indexOf(pk);

		// Taking exactly the stack's amount removes the whole entry; any other count is subtracted
		// from the stack found by id.
		if (pk.amount == count) {
			// When the bag is the carried bag, the item is cached before its entry goes, so
			// getItem still resolves that id without a new request.
			if (pkg.equals(packV))
				itemCache.add(new Integer(pk.item.id), pk.item);
			pkg.removeElement(pk);
		} else {
			if (idx != -1) {
				((Pack) pkg.elementAt(idx)).amount -= count;
			}
		}
	}

	/**
	 * Equality is by item id alone and also accepts a Pack, so indexOf on a bag of Packs can be
	 * called with a bare Item.
	 */
	@Override
	public boolean equals(Object d) {
		if (this == d) {
			return true;
		} else if (d instanceof Item) {
			Item t = (Item) d;
			return (t.id == id);
		} else if (d instanceof Pack) {
			Pack p = (Pack) d;
			return (p.item.id == id);
		}
		return false;
	}

	@Override
	public void doRequest(int rid, DataOutputStream dos) throws Exception {
		// Request 82 adds the two map ids after the item id, 78 puts -1 before it, 194 adds the
		// new pet name, and all other requests send just the id.
		if (rid == 82) {
			dos.writeInt(id);
			dos.writeLong(Map.mapStructId);
			dos.writeLong(Map.mapStructIdh);
		} else if (rid == 78) {
			dos.writeInt(-1);
			dos.writeInt(id);
		} else if (rid == 194) {
			dos.writeInt(id);
			Methods.writeString(dos, this.petname);
		} else {
			dos.writeInt(id);
		}
	}

	@Override
	public void doResponse(int rid, DataInputStream dis) throws Exception {
		if (rid == 82) {
			Role.isFollow = true;
		} else if (rid == 45) {

			try {
				kind = dis.readByte(); // 道具种类
				id = dis.readInt();
				price = dis.readInt(); // 道具售价
				name = Methods.readString(dis); // 道具名称
				icon = dis.readShort();

				// len is the length of the extended data; 0 means a plain item with nothing more
				// to read.
				int len = dis.readShort(); // 扩展属性长度

				if (len == 0) {
					if (isScreen)
						isUpdate = true;
					return;
				}
				// Kind 23 is a pet. Its block repeats a kind byte and the id, skips one string,
				// then reads stats, five training levels with three effect values each, and the
				// skills.
				if (kind == 23) {

					dis.readByte();
					id = dis.readInt();
					status = dis.readByte();
					Methods.readString(dis);
					con = dis.readByte();
					exp = dis.readInt();

					maxexp = dis.readInt();
					lucky = dis.readShort();
					strength = dis.readShort();
					intellect = dis.readShort();
					constitution = dis.readShort();
					spirit = dis.readShort();
					level = dis.readByte();
					type = dis.readByte();
					icon = dis.readShort();
					skill = Methods.readString(dis);

					count = dis.readByte();

					lean1 = dis.readByte();
					lean2 = dis.readByte();
					lean3 = dis.readByte();
					lean4 = dis.readByte();
					lean5 = dis.readByte();
					for (int i = 0; i < 3; i++) {
						lean1Aff[i] = dis.readShort();
					}
					for (int i = 0; i < 3; i++) {
						lean2Aff[i] = dis.readShort();
					}
					for (int i = 0; i < 3; i++) {
						lean3Aff[i] = dis.readShort();
					}
					for (int i = 0; i < 3; i++) {
						lean4Aff[i] = dis.readShort();
					}
					for (int i = 0; i < 3; i++) {
						lean5Aff[i] = dis.readShort();
					}
					quality = dis.readShort();

					short petskillCount = dis.readShort();

					petskill.removeAllElements(); // 技能先清除

					// A pet with any skills first gets a basic attack with id 0 and cooldown 2000,
					// on the same ct * 1000 scale as the skills read below. Its list then holds
					// petskillCount + 1 entries.
					if (petskillCount != 0) {
						Skill tempSkill = new Skill();
						tempSkill.id = 0;
						tempSkill.name = "普通攻击";
						tempSkill.memo = "物理性攻击";
						tempSkill.petct = new int[2];
						tempSkill.petct[0] = tempSkill.petct[1] = 2000;
						petskill.addElement(tempSkill);
					}

					// Three skill records are always read to keep the stream in step, but only the
					// first petskillCount are kept; a ct of 3 becomes 3000 in petct.
					for (int i = 0; i < 3; i++) {
						Skill tsk = new Skill();
						tsk.id = dis.readByte();
						tsk.name = Methods.readString(dis); // 技能名称
						tsk.memo = Methods.readString(dis); // 技能描述
						tsk.ct = dis.readShort(); // 冷却时间
						tsk.petct = new int[2];
						tsk.petct[0] = tsk.petct[1] = tsk.ct * 1000;
						if (i < petskillCount) {

							petskill.addElement(tsk);
						}

					}

					setPetSkill();
					hp = dis.readShort();
					mp = dis.readShort();
					maxhp = dis.readShort();
					maxmp = dis.readShort();
					attack = dis.readShort();
					mattack = dis.readShort();
					defence = dis.readShort();
					mdefence = dis.readShort();

					// Status 3 makes this pet Role.myself's current pet and sets the player's pet
					// icon from it.
					if (status == 3) {
						Role.myself.myPet = id;
						Role.myself.peticon = icon;
					}

				} else {
					// Other kinds carry len / 2 two-byte chars; for example, len 10 gives 5
					// properties.
					int proLen = len / 2;
					property = new char[proLen];
					for (int i = 0; i < proLen; i++) {
						property[i] = dis.readChar();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// isUpdate is raised only for items marked isScreen, flagging that their data has
			// arrived.
			if (isScreen)
				isUpdate = true;
		} else if (rid == 194) {

			// 更改成功或者失败
			if (dis.readByte() == 0) {
				Methods.messageVectorADD(-1, 1, "宠物改名失败，请确保包裹内有宠物命名卡！",
						-1);
			} else {
				name = petname;
			}
		}
	}

	/**
	 * 若技能数据全部未设置，则用最后一个宠物技能填充
	 */
	public void setPetSkill() {
		Vector tempVector = petskill;
		int[] tempData = skill_data;
		boolean flag = false;
		for (int i = 0; i < tempData.length; i++) {
			if (tempData[i] > 0) {
				flag = true;
				break;
			}

		}
		// Besides every slot being unset, the list needs more than one entry. A pet with only the
		// basic attack keeps its slots empty; otherwise every empty slot, here all ten, gets the
		// last skill's id.
		if (flag || tempVector.isEmpty() || tempVector.size() <= 1) {
			return;
		}
		Skill temSkill = (Skill) tempVector.lastElement();
		for (int j = 0; j < tempData.length; j++) {
			if (tempData[j] <= 0)
				tempData[j] = temSkill.id;
		}

	}
}
