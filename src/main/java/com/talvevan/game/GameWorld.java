/*
 * Drives the map scene and the battle screen from shared static state: the nearby-player list, the
 * NPC click point and the camera offset. mapSetCamera runs on a map change; it clears that state
 * and places the local player either at the spawn tile stored in Manage or at a teleport point.
 * setCamera centres the camera on a pixel position and clamps it to the map bounds. render
 * dispatches on MyCanvas.m_GameStates, and game_secen and game_pk are each a small state machine
 * on MyCanvas.m_GameFlag: flag 1 does one-time setup before the per-frame flag 2, and in battle
 * flag 3 returns to the scene.
 */
package com.talvevan.game;

import com.talvevan.game.model.Map;
import com.talvevan.game.model.Role;
import com.talvevan.game.render.GameMap;
import com.talvevan.game.render.GameRole;
import com.talvevan.game.render.Sprite;
import com.talvevan.game.util.Methods;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏世界对象，一个地图就是一个世界
 */
public class GameWorld {

	// 附近的玩家
	public static Vector nearUser = new Vector();

	// 临时动画缓存
	public static Vector tempNearUser = new Vector();

	// NPC坐标
	public static short[] npcxy = new short[2];

	public static int cameraX = 0;
	public static int cameraY = 0;

	public static int oldX = 0;
	public static int oldY = 0;

	/**
	 * 地图转换时 镜头转移
	 */
	public static void mapSetCamera(Map map, byte mapid) {
		// 重置地图一次刷新完成
		GameFunction.sMapinit = false;

		// 当前传点来自队长同步队员信息
		GameRole.myselfus.isFollow = Role.isFollow;
		// The follow flag is copied to the local player and then cleared, so it applies to this
		// map change only.
		Role.isFollow = false;

		// 清空附近玩家信息
		nearUser.removeAllElements();
		tempNearUser.removeAllElements();

		// 清除玩家的移动记录
		GameRole.myselfus.paths.removeAllElements();

		// 重置玩家信息
		Manage.flashNearPlay = true;

		// 重置NPC点击坐标
		npcxy = new short[2];

		// mapid -1 asks for the spawn tile saved in Manage.tx/ty. If none is set or
		// GameMap.maptest rejects it, control falls through to the teleport search with mapid -1,
		// and mapid 0 is searched the same way.
		if (mapid == -1)// 进入地图自动来到自己的位置
		{
			if (Manage.tx > 0 || Manage.ty > 0) {
				// Tiles become positions by multiplying by Map.division_I/J, while the camera uses
				// 24*Methods.mp pixels per tile; e.g. tx = 10 with mp = 2 centres the camera on x
				// = 480.
				if (GameMap.maptest(Manage.tx * Map.division_I, Manage.ty * Map.division_J)) {
					// 开启场景时
					GameRole.myselfus.setPath((short) (Manage.tx * Map.division_I),
							(short) (Manage.ty * Map.division_J), GameRole.myselfus.direct);
					GameRole.myselfus.i = GameRole.myselfus.j = 0;

					GameRole.myselfus.setPosition((short) (Manage.tx * Map.division_I),
							(short) (Manage.ty * Map.division_J), GameRole.myselfus.direct);

					setCamera(Manage.tx * 24 * Methods.mp,
							Manage.ty * 24 * Methods.mp);

					// Clearing the saved tile makes it apply to one map entry only.
					Manage.tx = Manage.ty = 0;

					GameMap.reflashmap = true;
					GameMap.update = true;
					return;
				}
			}
			mapid = -1;
		} else if (mapid == 0) {
			mapid = -1;
		}

		// 寻找传送口
		if (map.chuansongPosition != null) {
			int i = map.getPosition(mapid);
			// getPosition gives a row-major cell index; e.g. width 40 and index 125 give row 3,
			// column 5.
			int my = i / map.width;
			int mx = i % map.width;
			// The row is kept within 2..height-3, e.g. with height 30 a row of 28 becomes 27; the
			// column is not clamped.
			if (my < 2)
				// 防止越界
				my = 2;
			else if (my >= map.height - 2)
				// 防止越界
				my = map.height - 3;

			GameRole.myselfus.setPath((short) (mx * Map.division_I), (short) (my * Map.division_J),
					GameRole.myselfus.direct);
			GameRole.myselfus.i = GameRole.myselfus.j = 0;
			GameRole.myselfus.setPosition((short) (mx * Map.division_I), (short) (my * Map.division_J),
					GameRole.myselfus.direct);

			setCamera(mx * 24 * Methods.mp, my * 24 * Methods.mp);
			GameMap.reflashmap = true;
			GameMap.update = true;
		}
	}

	public static void setCamera(int x, int y) {
		// Centres the screen on (x, y) and pins it at the map edges; e.g. with SW = 240 and a map
		// 960 pixels wide, x = 100 gives 0, x = 900 gives 720 and x = 500 gives 380.
		if (x < GameFunction.SW / 2) {
			cameraX = 0;
		} else if (x >= Map.GameMap_Width * Methods.mp - GameFunction.SW / 2) {
			cameraX = Map.GameMap_Width * Methods.mp - GameFunction.SW;
		} else {
			cameraX = x - GameFunction.SW / 2;
		}

		if (y < GameFunction.SH / 2) {
			cameraY = 0;
		} else if (y >= Map.GameMap_Height * Methods.mp - GameFunction.SH / 2) {
			cameraY = Map.GameMap_Height * Methods.mp - GameFunction.SH;
		} else {
			cameraY = y - GameFunction.SH / 2;
		}

		// When the map is shorter than the screen the edge branch goes negative (a 200-pixel map
		// with SH 320 and y = 170 gives -120), and this resets it to 0.
		if (cameraY < 0)
			cameraY = 0;

		if (cameraY >= Map.GameMap_Height * Methods.mp - GameFunction.SH / 2)
			cameraY = Map.GameMap_Height * Methods.mp - GameFunction.SH;

		if (cameraX < 0)
			cameraX = 0;

		if (cameraX >= Map.GameMap_Width * Methods.mp - GameFunction.SW / 2)
			cameraX = Map.GameMap_Width * Methods.mp - GameFunction.SW / 2;

	}

	public void render(Graphics g) {
		// State 4 is the map scene and 5 a battle; any other state only draws the menu.
		switch (MyCanvas.m_GameStates) {
		case 4:// 场景展示
			game_secen(g);
			break;
		case 5:// 战斗状态
			game_pk(g);
			break;
		default:
			GameMidlet.getInstance().myCanvas.drawmenu(g);
			break;
		}
	}

	/**
	 * 逻辑处理
	 */
	void game_secen(Graphics g) {
		switch (MyCanvas.m_GameFlag) {
		case 1:
			// Any exception from image creation is swallowed, and the flag still moves to 2
			// afterwards.
			try {

				// One-time setup: the title images are dropped, and the back buffer and the two
				// strip buffers are created only while still null, so entering flag 1 again reuses
				// them.
				for (int i = 0; i < GameFunction.titleImage.length; i++) {
					GameFunction.titleImage[i] = null;
				}

				// 刷新地图
				GameMap.reflashmap = true;
				GameMap.update = true;

				if (GameMap.m_imgBB == null) {
					GameMap.m_imgBB = Image.createImage(GameFunction.SW, GameFunction.SH);
					GameMap.m_gBB = GameMap.m_imgBB.getGraphics();
				}

				GameRole.stepLen = (byte) (Methods.mp * 6);

				int blockX = 24 * Methods.mp;// 图像宽
				if (GameMap.memory == null) {
					// * and % bind before +, and 12*mp mod 6*mp is 0, so eyInt equals stepLen,
					// e.g. 12 when mp = 2. Buffer 0 is one tile wide and as tall as the screen;
					// buffer 1 is a full-width strip of that height.
					int eyInt = GameRole.stepLen + Methods.mp * 12 % GameRole.stepLen;
					GameMap.memory = new Image[2];// 两块背景缓存
					GameMap.memory[0] = Image.createImage(blockX, GameFunction.SH);
					GameMap.memory[1] = Image.createImage(GameFunction.SW, eyInt);

					GameMap.bg1 = GameMap.memory[0].getGraphics();
					GameMap.bg2 = GameMap.memory[1].getGraphics();
				}
			} catch (Exception e) {
			}

			// 进入游戏正式处理状态
			MyCanvas.m_GameFlag = 2;
			break;
		case 2:// 正式处理
			GameRole us = GameRole.myselfus;
			Sprite leaderMy = GameRole.leaderUs;

			us.ai(0);

			if (leaderMy != null) {
				// Team members are walked in teamMember order. leaderMy starts as the leader, and
				// each member that follows takes a path to the previous link's i0/j0 and then
				// becomes the link, so followers trail one another in a chain. The team leader and
				// members not following walk to their own aim point instead.
				for (int i = 0; i < GameFunction.teamMember.size(); i++) {
					// 对队员进行ai操作

					Role uer = (Role) GameFunction.teamMember.elementAt(i);
					int uid = uer.userid;
					// A fresh GameRole carrying only the id serves as the search key for
					// nearUser.indexOf.
					GameRole no = new GameRole();// 缓存对象对于交互屏幕上的人物
					no.id = uid;
					int yiu = nearUser.indexOf(no);
					if (yiu != -1) {
						GameRole dpne = (GameRole) nearUser.elementAt(yiu);
						if (dpne.isTeamLeader || !dpne.isFollow) {
							// 跟随队员
							dpne.setPath(dpne.aimI, dpne.aimJ, dpne.aimD);
						} else {
							// 跟随队长
							dpne.setPath(leaderMy.i0, leaderMy.j0, leaderMy.direct);
							leaderMy = dpne;
							continue;
						}
					} else if (uid == Role.myself.userid) {
						if (us.isTeamLeader || !us.isFollow)
							continue;

						// 跟随队长
						us.setPath(leaderMy.i0, leaderMy.j0, leaderMy.direct);
						leaderMy = us;
						continue;
					}
				}
			}

			// Nearby roles run ai only after their follow paths are set above.
			for (int i = 0; i < nearUser.size(); i++) {
				// 对附近的用户对象进行ai操作
				GameRole dpne = (GameRole) nearUser.elementAt(i);
				dpne.ai(0);
			}

			// The camera follows the local player after this frame's move and before the
			// background and menu are drawn.
			setCamera(us.x, us.y);

			GameMap.BackBuffer_Update();// 地图背景图
			GameMidlet.getInstance().myCanvas.drawmenu(g);

			GameMap.testFly();
			break;
		}
	}

	/**
	 * 逻辑处理
	 */
	void game_pk(Graphics g) {
		switch (MyCanvas.m_GameFlag) {
		case 1:
			// Runs once per battle: the current scene is painted into the back buffer and then
			// darkened.
			Graphics gb = GameMap.m_imgBB.getGraphics();
			GameMap.BuffUpdate(gb, cameraX, cameraY, cameraX + GameFunction.SW, cameraY + GameFunction.SH);

			GameMap.drawPKBack(gb, cameraX, cameraY, GameFunction.SW, GameFunction.SH);

			int[] ef = new int[GameFunction.SW];

			// 半透明遮罩
			for (int i = 0; i < GameFunction.SW; i++) {
				// 0x70 << 24 is black with alpha 0x70 (112 of 255); one row of this colour is
				// blended over each of the SH screen lines.
				ef[i] = (0x70 << 24);
			}

			for (int i = 0; i < GameFunction.SH; i++) {
				gb.drawRGB(ef, 0, GameFunction.SW, 0, i, GameFunction.SW, 1, true);
			}

			if (Role.myself.prop.level < 6) {
				// Players below level 6 get the key tip at most once per 1200 counts of tsTime,
				// which is then reset.
				if (GameFunction.tsTime >= 1200) {
					GameFunction.setNotice("<颜色ffff00>温馨提示：<颜色ffffff>按<颜色ff0000>右软键<颜色ffffff>切换战斗显示，按<颜色ff0000>0键<颜色ffffff>切换技能栏");
					GameFunction.tsTime = 0;
				}
			}

			GameFunction.sMapinit = false;
			GameRole.myselfus.isFire = true;

			MyCanvas.m_GameFlag += 1;
			break;
		case 2:
			// While the chat form is open, the menu is drawn in place of the battle.
			if (GameFunction.isChatForm) {
				GameMidlet.getInstance().myCanvas.drawmenu(g);
			} else {
				MyCanvas.bf.paint(g);
				GameFunction.drawChatMessage(g);
			}
			break;
		case 3:
			// Flag 3 is set from LoginManage when the server ends a battle. This step tears the
			// battle down and returns to scene state 4 at flag 2, skipping the scene's one-time
			// setup.
			GameRole.myselfus.isFire = false;
			ManageRun.cmd = 0;
			MyCanvas.bf.closed();
			MyCanvas.m_GameStates = 4;
			MyCanvas.m_GameFlag = 2;
			GameMap.flashMap();
			GameMidlet.getInstance().myCanvas.drawmenu(g);
			break;
		}
	}

}
