/*
 * Lists an NPC's transfer destinations with their price and sends a transfer request for the
 * chosen one. Each serverList entry is an Object[] of {String name, Short mapId, Integer money}.
 * returnName formats the rows and records their count in size. logic compares that count with the
 * current list and rebuilds the names when it changes. enter checks the escort flag and the
 * player's money before requesting the transfer.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameMidlet;
import com.talvevan.game.Manage;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Npc;
import com.talvevan.game.model.Role;
import com.talvevan.game.render.GameRole;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.GameListScreen;
import com.talvevan.game.util.Methods;

import java.util.Vector;

public class FlyListScreen extends BaseScreen {
	GameListScreen gls;
	// 记录个数.
	int size;

	public FlyListScreen(Npc npc) {
		super(npc.name, npc);
	}

	/**
	 * 只可能存在口一个滚屏界面.
	 */
	public void createBody() {
		String[] name = returnName();
		gls = new GameListScreen(body.w, body.h, name);
		this.body.appendPriority(gls, 1, 1);
	}

	/**
	 * 获取传送列表的名字.
	 */
	String[] returnName() {
		Vector cdvector = ((Npc) ob).serverList;
		// size is set here as a side effect, and logic compares it against the live list length.
		String[] res = new String[size = cdvector.size()];
		for (int i = 0; i < cdvector.size(); i++) {
			Object[] object = (Object[]) cdvector.elementAt(i);
			// Each row reads "name $:price", for example "Town $:50".
			res[i] = (String) object[0] + " $:" + ((Integer) object[2]).intValue();
		}
		return res;
	}

	/**
	 * 需要进行刷新.
	 */
	public void initBack() {
		String[] name = returnName();
		gls.name = name;
		gls.initBack();
	}

	public void logic() {
		int cdsize = ((Npc) this.ob).serverList.size();
		// Only a change in count triggers a refresh; entries that change but keep the same count
		// are not redrawn.
		if (cdsize != size) {
			size = cdsize;
			this.initBack();
		}
	}

	protected void onLeftCommand() {
		enter();
	}

	protected void onFireCommand(Event e, Control c) {
		enter();
	}

	void enter() {
		Npc npc = (Npc) this.ob;
		Vector cdvector = npc.serverList;
		int i = gls.getIndex();
		if (i >= 0 && i < gls.getSize()) {
			// While escorting, the transfer is refused even if the player can pay.
			if (GameRole.myselfus.isTag) {
				Methods.messageVectorADD(-1, 1, "护送任务,无法传送", -1);
			} else {
				Object[] object = (Object[]) cdvector.elementAt(i);
				int money = ((Integer) object[2]).intValue();
				short mapId = ((Short) object[1]).shortValue();
				// Exactly enough money is accepted; only a price above Role.money is refused.
				if (money > Role.money) {
					Methods.messageVectorADD(-1, 1, "钱不够,无法传送", -1);
				} else {
					// Request 60 carries the NPC id, the target map id and the price, each as a
					// short.
					Manage.request(new short[] { (short) npc.id, mapId,
							(short) money }, 60);
					GameMidlet.getInstance().backGameScreen();
				}
			}
		}
	}
}
