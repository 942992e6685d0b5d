/*
 * Builds a list of path-finding targets for the current map and starts automatic path-finding
 * toward the one the player picks. createBody fills two parallel Vectors: list holds the on-screen
 * rows and findPath holds, at the same index, an Object[] of {Integer kind, byte[] {i, j}}. The
 * kinds are -1 for cancelling the guide, 0 for an NPC, 1 for a monster and 2 for a transfer point.
 * getIndex finds the focused row, and both the fire and left commands pass that index to Enter.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.GameWorld;
import com.talvevan.game.Manage;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.FindPath;
import com.talvevan.game.model.Map;
import com.talvevan.game.model.Monster;
import com.talvevan.game.model.Npc;
import com.talvevan.game.render.GameMap;
import com.talvevan.game.render.GameRole;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.ListRectItem;
import com.talvevan.game.util.Methods;
import com.talvevan.game.util.StringUtil;

import java.util.Vector;

public class FindPathScreen extends BaseScreen {

	// 节点
	Vector findPath;
	// 列表
	Vector list;

	public FindPathScreen() {
		super("寻 路");
	}

	@Override
	public void createBody() {
		findPath = new Vector();
		list = new Vector();
		int row = 0;
		// The cancel row is offered only when both guide coordinates are nonzero, and it is then
		// always at index 0.
		if (GameWorld.npcxy[0] != 0 && GameWorld.npcxy[1] != 0) {
			// 取消指引
			ListRectItem itemz = new ListRectItem(this.body.w - 10,
					StringUtil.word_H);
			itemz.setText("[取消指引]");
			// Each row is pushed down by the number of rows already added times the row height, so
			// the third row (size 2) starts at 2*h.
			itemz.setMarginTop(findPath.size() * itemz.h);
			itemz.setMarginLeft(5);
			this.body.appendPriority(itemz, ++row, 1);
			list.addElement(itemz);
			// Enter never reads the coordinates for kind -1, so the -1 pair is only a placeholder.
			findPath.addElement(new Object[] { new Integer(-1),
					new byte[] { -1, -1 } });
		}
		for (int i = 0; i < Map.npcs.size(); i++) {
			Npc npc = (Npc) Map.npcs.elementAt(i);
			ListRectItem itemz = new ListRectItem(this.body.w - 10,
					StringUtil.word_H);
			itemz.setText(npc.name);
			itemz.setColor(0xffcc);
			// The NPC state picks the icon: 2 uses the completed image, while 1 and 0 use a
			// 6-by-14 frame of the taskState strip at x offsets 6*mp and 0.
			if (npc.state == 2) {
				itemz.setImage(GameFunction.taskComplete);
			} else if (npc.state == 1) {
				itemz.setImage(GameFunction.taskState);
				itemz.setClip(Methods.mp * 6, Methods.mp * 0,
						Methods.mp * 6, Methods.mp * 14);
			} else if (npc.state == 0) {
				itemz.setImage(GameFunction.taskState);
				itemz.setClip(Methods.mp * 0, Methods.mp * 0,
						Methods.mp * 6, Methods.mp * 14);
			}
			itemz.setMarginTop(findPath.size() * itemz.h);
			itemz.setMarginLeft(5);
			this.body.appendPriority(itemz, ++row, 1);
			list.addElement(itemz);
			findPath.addElement(new Object[] { new Integer(0),
					new byte[] { npc.i, npc.j } });
		}

		for (int i = 0; i < Monster.names.length; i++) {
			ListRectItem itemz = new ListRectItem(this.body.w - 10,
					StringUtil.word_H);
			itemz.setText(Monster.names[i]);
			itemz.setColor(0x999999);
			itemz.setMarginTop(findPath.size() * itemz.h);
			itemz.setMarginLeft(5);
			this.body.appendPriority(itemz, ++row, 1);
			list.addElement(itemz);
			// Monster.xy stores flattened pairs, so monster i's coordinates sit at 2i and 2i+1.
			findPath.addElement(new Object[] {
					new Integer(1),
					new byte[] { Monster.xy[i * 2], Monster.xy[i * 2 + 1] } });
		}
		for (int i = 0; i < GameMap.map.chuansongPosition.length; i++) {
			// Transfer positions are linear tile indexes split by the map width; with width 40,
			// position 125 gives (5, 3).
			byte[] xy = new byte[] {
					(byte) (GameMap.map.chuansongPosition[i] % GameMap.map.width),
					(byte) (GameMap.map.chuansongPosition[i] / GameMap.map.width) };
			String name = GameMap.map.NextMapName[i];
			// Entries with an empty next-map name are shown as a revival point.
			if (name.equals("")) {
				name = "复活点";
			}
			ListRectItem itemz = new ListRectItem(this.body.w - 10,
					StringUtil.word_H);
			itemz.setText(name);
			itemz.setColor(0x33ff00);
			itemz.setMarginTop(findPath.size() * itemz.h);
			itemz.setMarginLeft(5);
			this.body.appendPriority(itemz, ++row, 1);
			list.addElement(itemz);
			findPath.addElement(new Object[] { new Integer(2), xy });
		}
	}

	/**
	 * Returns -1 when no row is focused, and Enter then does nothing.
	 */
	int getIndex() {
		for (int i = 0; i < list.size(); i++) {
			ListRectItem item = (ListRectItem) list.elementAt(i);
			if (item.getFocused()) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void onFireCommand(Event e, Control c) {
		Enter(getIndex());
	}

	@Override
	protected void onLeftCommand() {
		Enter(getIndex());
	}

	public void Enter(int index) {
		int size = findPath.size();
		if (index >= 0 && index < size) {
			Object[] object = (Object[]) findPath.elementAt(index);
			int temp = ((Integer) object[0]).intValue();
			byte[] xy = (byte[]) object[1];
			if (temp == -1) {
				// Resetting the guide to {0,0} makes the cancel row disappear the next time
				// createBody runs, because it needs both values nonzero.
				GameWorld.npcxy = new short[] { 0, 0 };
			} else {
				// 进行寻路操作,并且结束GameMidlet.getInstance().backGameScreen();
				if (Map.mapType == 0) {
					// 获取目标点位置
					int target = xy[1] * Map.division_J * GameMap.map.width
							* Map.division_J + xy[0] * Map.division_I;
					// List coordinates are scaled by the division factors into the finer grid. If
					// FindPath.test rejects that cell, getCurrenB replaces the target. With xy
					// (3,2), divisions 2 and width 40, target = 2*2*40*2 + 3*2 = 326.
					if (FindPath.test(xy[0] * Map.division_I, xy[1]
							* Map.division_J) == false) {
						target = FindPath.getCurrenB(target);
					}
					// 获取自己当前所在B坐标
					int source = GameRole.myselfus.j * GameMap.map.width
							* Map.division_J + GameRole.myselfus.i;
					// The role's own i and j are used unscaled, because they are already in the
					// finer grid.
					if (FindPath.test(GameRole.myselfus.i, GameRole.myselfus.j) == false) {
						source = FindPath.getCurrenB(source);
					}
					// 查询是否可达
					FindPath.getPath(source % (GameMap.map.width * Map.division_I), 
							source / (GameMap.map.width * Map.division_J), 
							target % (GameMap.map.width * Map.division_I), 
							target / (GameMap.map.width * Map.division_J), GameRole.myselfus.paths);
					// 进行锁定寻路操作
					GameFunction.isFindPath = true;
				} else {
					// 无法进行操作
					Methods.messageVectorADD(-1, 1, "该区域无法进行怪物寻路", -1);
				}
			}
			// Picking any destination other than cancel ends follow mode and sends request 66.
			if (temp != -1 && GameRole.myselfus.isFollow) {
				GameRole.myselfus.isFollow = false;
				Manage.queueRequest(null, 66);
			}
			// Every valid index returns to the game screen, including the case where mapType is
			// not 0 and only a message was posted.
			GameMidlet.getInstance().backGameScreen();
		}
	}

	/**
	 * Empties both parallel vectors before the base screen is disposed.
	 */
	public void dispose() {
		findPath.removeAllElements();
		list.removeAllElements();
		super.dispose();
	}

}
