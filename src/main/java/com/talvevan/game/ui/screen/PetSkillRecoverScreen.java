/*
 * Lists the shared Skill.petSkillList with icons and asks for confirmation before recovering the
 * chosen skill for the pet item in ob. A response to request 196 refills the list from the stream
 * and rebuilds the rows. logic also rebuilds whenever the list size differs from len, so changes
 * made elsewhere appear. The confirmation goes through Methods.messageVectorADD with code 197, the
 * skill id and the item id.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Item;
import com.talvevan.game.model.Skill;
import com.talvevan.game.net.CommProcess;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.ListRectItem;
import com.talvevan.game.util.Methods;
import com.talvevan.game.util.StringUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Image;

public class PetSkillRecoverScreen extends BaseScreen implements CommProcess {

	ListRectItem[] lri;

	int len;

	public PetSkillRecoverScreen(Object ob) {
		super("技能恢复", ob);
		leftCommand.setLabel("恢 复");
	}

	public void initBack() {
		add();
	}

	public void createBody() {
	}

	public void add() {
		// add is called on every refresh, so old rows are removed before new ones are appended.
		body.removeAll();
		int size = Skill.petSkillList.size();
		len = size;
		lri = new ListRectItem[size];
		Skill skill = null;
		Image icon = null;
		String name = "";
		for (int i = 0; i < size; i++) {
			skill = (Skill) Skill.petSkillList.elementAt(i);
			icon = GameFunction.getIcon(skill.id);
			name = skill.name;
			lri[i] = new ListRectItem(body.w - 10, StringUtil.word_H);
			lri[i].setText(name);
			lri[i].setImage(icon);
			lri[i].setMarginLeft(5);
			lri[i].setMarginTop(lri[i].h * i);
			body.appendPriority(lri[i], i + 1, 1);
		}
	}

	public void logic() {
		int size = Skill.petSkillList.size();
		if (size != len) {
			len = size;
			initBack();
		}
	}

	/**
	 * There is no break, so if several rows report focus the last one wins.
	 */
	int getIndex() {
		int index = -1;
		for (int i = 0; i < lri.length; i++) {
			if (lri[i].getFocused()) {
				index = i;
			}
		}
		return index;
	}

	protected void onLeftCommand() {
		enter();
	}

	protected void onFireCommand(Event e, Control c) {
		enter();
	}

	void enter() {
		// lri stays null until the first add, because createBody builds nothing.
		if (lri != null) {
			int index = getIndex();
			if (index >= 0 && index < lri.length) {
				// Rechecks against the live list, which may have shrunk since the rows were built.
				if (index < Skill.petSkillList.size()) {
					Skill skill = (Skill) Skill.petSkillList.elementAt(index);
					Item item = (Item) ob;
					Methods.messageVectorADD(197, skill.id, "你真的要宠物<颜色00ff00>"
							+ item.name + "<颜色ffffff>恢复<颜色ffff00>"
							+ skill.name + "<颜色ffffff>技能吗?", 1, item.id);
				}
			}
		}
	}

	public void doRequest(int type, DataOutputStream dos) throws Exception {
		switch (type) {
		case 196:
			int sendID = ((Item) ob).id;
			dos.writeInt(sendID);
			break;
		}
	}

	public void doResponse(int type, DataInputStream dis) throws Exception {
		switch (type) {
		case 196:
			Skill.petSkillList.removeAllElements();
			// A single unsigned byte gives the skill count.
			int len = dis.read();
			Skill skill;
			for (int i = 0; i < len; i++) {
				byte id = dis.readByte();
				String name = Methods.readString(dis);
				skill = new Skill();
				skill.id = id;
				skill.name = name;
				Skill.petSkillList.addElement(skill);
			}
			// add also sets len, so the next logic pass sees no size change and does not rebuild
			// again.
			initBack();
			break;
		}
	}

}
