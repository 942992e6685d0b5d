/*
 * Shows another player's pet. doRequest sends the pet id held in ob, doResponse parses the reply
 * into a new Item, and logic then pushes that Item into the header and property widgets.
 * createBody first replaces GameFunction.petItem with an empty Item, so the widgets stay blank
 * until the response arrives. isupdate marks that the widgets must reload from the current
 * GameFunction.petItem.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.model.Item;
import com.talvevan.game.model.Skill;
import com.talvevan.game.net.CommProcess;
import com.talvevan.game.ui.composite.PetInfoScreen;
import com.talvevan.game.ui.composite.PetPropertyScreen;
import com.talvevan.game.util.Methods;
import com.talvevan.game.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class OtherPetInfoScreen extends BaseScreen implements CommProcess {
    boolean isupdate;
    PetInfoScreen pis;
    PetPropertyScreen ppss;

    public OtherPetInfoScreen(Object ob) {
	super(GameFunction.petItem.name, ob);
    }

    public void createBody() {
	GameFunction.petItem = new Item();
	// The header is one font line plus 5 pixels tall, or exactly one line on screens narrower than
	// 240.
	int ih = StringUtil.fontHeight + 5;
	if (GameFunction.SW < 240)
	    ih = StringUtil.fontHeight;
	pis = new PetInfoScreen(body.w, ih, GameFunction.petItem);
	body.append(pis);
	ppss = new PetPropertyScreen(body.w, body.h - pis.h,
		GameFunction.petItem);
	ppss.setMarginTop(pis.h);
	body.appendPriority(ppss, 1, 1);
	isupdate = true;
    }

    public void logic() {
	if (isupdate) {
	    pis.setIndex(GameFunction.petItem);
	    ppss.setIndex(GameFunction.petItem);
	    isupdate = false;
	}
    }

    /**
     * 发送要查看的宠物ID
     */
    public void doRequest(int commnum, DataOutputStream os) throws Exception {
	if (commnum == 203) {
	    // ob must hold the pet id as an Integer.
	    int id = ((Integer) ob).intValue();
	    os.writeInt(id);
	}
    }

    /**
     * 请求宠物详细
     */
    public void doResponse(int commnum, DataInputStream dis) throws Exception {
	if (commnum == 203) {
	    // Fields are read in a fixed order that must match the sender byte for byte; an extra,
	    // missing or resized field shifts every later read.
	    int id = dis.readInt();
	    Item petItem = new Item();

	    petItem.id = id;
	    byte n = dis.readByte(); // 状态
	    petItem.name = Methods.readString(dis);
	    petItem.status = n;
	    petItem.con = dis.readByte();
	    petItem.exp = dis.readInt();
	    petItem.maxexp = dis.readInt();
	    // 基本属性
	    petItem.lucky = dis.readShort();
	    petItem.strength = dis.readShort();
	    petItem.intellect = dis.readShort();
	    petItem.constitution = dis.readShort();
	    petItem.spirit = dis.readShort();
	    // 等级,类型,头像
	    petItem.level = dis.readByte();
	    petItem.type = dis.readByte();
	    petItem.icon = dis.readShort();
	    // 技能
	    petItem.skill = Methods.readString(dis);
	    petItem.count = dis.readByte(); // 使用次数
	    // 性格,萌,凶,冷,定,暴
	    petItem.lean1 = dis.readByte();
	    petItem.lean2 = dis.readByte();
	    petItem.lean3 = dis.readByte();
	    petItem.lean4 = dis.readByte();
	    petItem.lean5 = dis.readByte();
	    // 性格属性
	    for (int i = 0; i < 3; i++) { // 3个
		petItem.lean1Aff[i] = dis.readShort();
	    }
	    for (int i = 0; i < 3; i++) { // 3个
		petItem.lean2Aff[i] = dis.readShort();
	    }
	    for (int i = 0; i < 3; i++) { // 3个
		petItem.lean3Aff[i] = dis.readShort();
	    }
	    for (int i = 0; i < 3; i++) { // 3个
		petItem.lean4Aff[i] = dis.readShort();
	    }
	    for (int i = 0; i < 3; i++) { // 3个
		petItem.lean5Aff[i] = dis.readShort();
	    }
	    // 宠物资质
	    petItem.quality = dis.readShort();
	    // 宠物技能
	    int skillsize = dis.readShort();
	    petItem.petskill.removeAllElements();
	    // When the pet has any skills, a basic attack with both petct values at 2000 is put first
	    // in the list.
	    if (skillsize != 0) {
		Skill sk = new Skill();
		sk.id = 0;
		sk.name = "普通攻击";
		sk.memo = "物理性攻击";
		sk.petct = new int[2];
		sk.petct[1] = sk.petct[0] = 2000;
		petItem.petskill.addElement(sk);
	    }
	    // Three skill records are always read to keep the stream aligned, but only the first
	    // skillsize are kept: with skillsize 2, the list holds the basic attack plus two skills.
	    for (int i = 0; i < 3; i++) {
		Skill sk = new Skill();
		sk.id = dis.readByte();
		sk.name = Methods.readString(dis);
		sk.memo = Methods.readString(dis);
		sk.ct = dis.readShort();
		sk.petct = new int[2];
		// ct is scaled by 1000, so 3 becomes 3000 in both petct entries.
		sk.petct[0] = sk.petct[1] = sk.ct * 1000;
		if (i < skillsize) {
		    petItem.petskill.addElement(sk);
		}
	    }
	    petItem.setPetSkill();
	    // 当前,最大 hp,mp
	    petItem.hp = dis.readShort();
	    petItem.mp = dis.readShort();
	    petItem.maxhp = dis.readShort();
	    petItem.maxmp = dis.readShort();
	    // 攻,法,防,魔
	    petItem.attack = dis.readShort();
	    petItem.mattack = dis.readShort();
	    petItem.defence = dis.readShort();
	    petItem.mdefence = dis.readShort();

	    // Publishing the new item, the title and the isupdate flag lets the next logic call
	    // refresh both widgets.
	    GameFunction.petItem = petItem;
	    this.title = GameFunction.petItem.name;
	    isupdate = true;
	}
    }
}
