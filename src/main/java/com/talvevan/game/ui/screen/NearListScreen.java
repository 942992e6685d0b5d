/*
 * Shows nearby players as a list and opens an action menu for the chosen one. createBody copies
 * GameWorld.tempNearUser into near once, and the labels, initBack refreshes and enter all index
 * that snapshot; each label comes from Role.getUserInfomation for the player's id.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.GameWorld;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Role;
import com.talvevan.game.render.GameRole;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.composite.GameListScreen;

import java.util.Vector;

public class NearListScreen extends BaseScreen {
	Vector near;
	GameListScreen gameList;

	public NearListScreen() {
		super("附近玩家");
	}

	@Override
	public void createBody() {
		near = new Vector();
		for (int i = 0; i < GameWorld.tempNearUser.size(); i++) {
			GameRole gr = (GameRole) GameWorld.tempNearUser.elementAt(i);
			near.addElement(gr);
		}
		String item[] = returnName();
		gameList = new GameListScreen(body.w, body.h, item);
		body.appendPriority(gameList, 1, 1);
	}

	String[] returnName() {
		String item[] = new String[near.size()];
		for (int i = 0; i < near.size(); i++) {
			GameRole gr = (GameRole) near.elementAt(i);
			String t = "";
			// Leader is tested first, so a team leader is tagged only as leader, and a player
			// outside any team gets no tag.
			if(gr.isTeamLeader)		
			t=" 【队长】";
			else if(gr.inTeam)
			t=" [队员]";
			Role g =  Role.getUserInfomation(gr.id);
			item[i] = g.username+"(Lv"+(int) g.tmplevel+")"+t;
		}
		return item;
	}

	@Override
	public void initBack() {
		// Labels are rebuilt from the same snapshot, so players who appear after createBody are
		// not added.
		String item[] = returnName();
		gameList.name = item;
		gameList.initBack();
	}

	@Override
	protected void onLeftCommand() {
		enter();
	}

	@Override
	protected void onFireCommand(Event e, Control c) {
		enter();
	}

	void enter() {
		Vector near = this.near;
		int index = gameList.getIndex();
		if (index >= 0 && near.size() > index) {
			GameRole gr = (GameRole) near.elementAt(index);
			boolean b = true;
			// After this, b equals gr.inTeam.
			if (!gr.inTeam)
				b = false;
			String s[] = { "密 聊", "查 看", "商 店", "交 友", "组 队", "招 募",
					"决 斗", "偷 袭", "送 花" };
			boolean nullabled[] = new boolean[s.length];
			// Codes run parallel to the labels, so entry k of s goes with j[k].
			int j[] = { 65, 66, 67, 72, 68, 69, 73, 74,151};
			// Entry 4 is flagged when this player is in a team and either is not its leader or the
			// chosen player is already in a team.
			if ((!GameRole.myselfus.isTeamLeader || b)
					&& GameRole.myselfus.inTeam)
				nullabled[4] = true;
			// Entry 5 is flagged unless guildGrade is 1, 2 or 3, and entry 6 while this player is
			// in a battlefield.
			if (GameFunction.guildGrade < 1 || GameFunction.guildGrade > 3)
				nullabled[5] = true;
			if (GameRole.myselfus.inBattlefield)
				nullabled[6] = true;
			Role g =  Role.getUserInfomation(gr.id);
			GameFunction.friendName=g.username;

			PublicMenuScreen pms = new PublicMenuScreen(s, nullabled, j,
					new Integer(g.userid), (byte) 3);
			GameMidlet.getInstance().setCurrentScreen(pms);
		}
	}

}
