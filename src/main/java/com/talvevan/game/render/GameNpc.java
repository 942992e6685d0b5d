/*
 * Turns Npc records into cached sprites and paints them when their anchor falls inside the screen
 * window. The painting adds a shadow, a selection marker, an outlined name and a bobbing
 * task-state icon. On first paint, paintImage builds the NPC's menu, mapping its type to a list of
 * single-Byte Object[] entries. For negative types it also queues a server request. The npc.init
 * flag makes that setup run once per Npc record.
 */
package com.talvevan.game.render;

import com.talvevan.game.BattleField;
import com.talvevan.game.GameFunction;
import com.talvevan.game.GameView;
import com.talvevan.game.GameWorld;
import com.talvevan.game.model.Npc;
import com.talvevan.game.util.Cache;
import com.talvevan.game.util.ImageUtil;
import com.talvevan.game.util.Methods;
import com.talvevan.game.util.StringUtil;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameNpc extends Sprite implements GameView {
	// Npc精灵缓存
	public static Cache npcCache = new Cache();

	public static GameNpc getNpcSprite(Npc npc) {
		// Same id returns the cached sprite without refreshing its npc or position.
		GameNpc mos = (GameNpc) npcCache.get(new Integer(npc.id));
		if (mos == null) {
			mos = new GameNpc();
			mos.npc = npc;
			mos.initNpc(npc);

			npcCache.add(new Integer(npc.id), mos);
		}
		return mos;
	}

	// 根据传入的Npc数据，设置初始位置，
	void initNpc(Npc npc) {
		i = (short) npc.i;
		j = (short) npc.j;

		x = npc.x;
		y = npc.y;

		// 添加新的唯一标识ID
		id = npc.id;
		// 图标索引
		icon = npc.icon;
	}

	public void paint(Graphics g) {
		int _x = GameWorld.cameraX;
		int _y = GameWorld.cameraY;
		int dx = x - _x;
		int dy = y - _y;
		// Only the anchor point is tested: dx strictly between 0 and SW, dy strictly between 16
		// and SH+16.
		if (dx > 0 && dx < GameFunction.SW && dy > 16
				&& dy < GameFunction.SH + 16) {
			Image img = GameFunction.getMonsterImage((byte) icon);
			int h = img.getHeight();
			int w = img.getWidth();
			// Menu setup runs before drawing; after the first call it returns at once.
			paintImage();
			// Icon 4 gets no shadow.
			if (icon != 4) {
				g.setColor(0x4D4D4D);
				g.fillRoundRect(dx - 12 * Methods.mp, dy - 3 * Methods.mp, 20 * Methods.mp,
						6 * Methods.mp, 15 * Methods.mp, 15 * Methods.mp);
			}

			if (isselect) {
				BattleField.drawSelectRect(g, new int[] { dx, dy },
						(int) GameFunction.menuTime % 3);
			}

			int w2 = w / 2;

			// Negative ids use the DrawImage overload with the extra argument 4.
			if (id >= 0) {
				ImageUtil.DrawImage(g, img, dx - w2, dy - h + 2, 0, 0, w, h,
						null);
			} else {
				ImageUtil.DrawImage(g, img, dx - w2, dy - h + 2, 0, 0, w, h, 4,
						null);
			}

			if (GameFunction.isShowName < 2) {
				// Black copies one pixel left and right, behind yellow text one pixel higher, give
				// the name an outline.
				g.setColor(0);
				Font f = g.getFont();
				g.setFont(StringUtil.fonts);
				g.drawString(npc.name, dx + 1, dy - h - 1, Graphics.BOTTOM
						| Graphics.HCENTER);
				g.setColor(0);
				g.drawString(npc.name, dx - 1, dy - h - 1, Graphics.BOTTOM
						| Graphics.HCENTER);
				g.setColor(0xffffff00);
				g.drawString(npc.name, dx, dy - h - 2, Graphics.BOTTOM
						| Graphics.HCENTER);
				g.setFont(f);
			}
			// 按任务状态绘制头顶提示图标
			if (npc.state == 2) {

				Image ml = GameFunction.taskState;

				// Centres the icon over the image: with w=30 and mp=1, rx = dx-15+12 = dx-3.
				// Adding menuTime % 2 bobs it by one pixel.
				int rx = dx - (w2) + (w - 6 * Methods.mp) / 2;

				int ry = (int) ((dy - h - 15 * Methods.mp) + GameFunction.menuTime % 2);

				ImageUtil.DrawImage(g, ml, rx, ry, 6 * Methods.mp, 0, 6 * Methods.mp,
						14 * Methods.mp, null);
			} else if (npc.state == 1) {

				Image ml = GameFunction.taskState;

				int rx = dx - (w2) + (w - 6 * Methods.mp) / 2;

				int ry = (int) ((dy - h - 15 * Methods.mp) + GameFunction.menuTime
						% 2);

				ImageUtil.DrawImage(g, ml, rx, ry, 12 * Methods.mp, 0, 6 * Methods.mp,
						14 * Methods.mp, null);
			} else if (npc.state == 0) {

				Image ml = GameFunction.taskState;

				int rx = dx - (w2) + (w - 6 * Methods.mp) / 2;

				int ry = (int) ((dy - h - 15 * Methods.mp) + GameFunction.menuTime
						% 2);

				ImageUtil.DrawImage(g, ml, rx, ry, 0, 0, 6 * Methods.mp, 14 * Methods.mp,
						null);
			}
		}
	}

	public void paintImage() {
		// The flag lives on the Npc record, so the menu is not rebuilt when the sprite is
		// recreated; an existing menuList is emptied and reused.
		if (!npc.init) {
			npc.init = true;
			if (npc.menuList == null) {
				npc.menuList = new Vector(16);
			} else {
				npc.menuList.removeAllElements();
			}
			
			// 初始化必要的菜单选项
			// 根据Npc类型设置一些菜单功能
			byte actionType = (byte) Math.abs(npc.type);
			Vector tl = npc.menuList;
			if (actionType == 10) {

			} else {
				// Server entries come from Npc.serverCache keyed by the sprite id, which initNpc
				// copied from npc.id.
				npc.serverList = (Vector) Npc.serverCache
				.get(new Integer(this.id));
				// Types 11 to 15 and 17 are renamed to codes whose menus are built below. Type 16
				// adds only entry 106 and returns, skipping the trailing 106 and the server
				// request.
				switch (actionType) {
				case 11:
					actionType = 60;
					break;
				case 12:
					actionType = 33;
					break;
				case 13:
					actionType = 80;
					break;
				case 14:
					actionType = 40;
					break;
				case 15:
					actionType = 48;
					break;
				case 16:
					tl.addElement(new Object[] { new Byte((byte) 106) });
					return;
				case 17:
					actionType = 119;
					break;
				}
				// Types 6 and 18 to 22 get fixed lists; any other type adds its own code as the
				// first entry.
				if (actionType == 22) {
					tl.addElement(new Object[] { new Byte((byte) 107) });
					tl.addElement(new Object[] { new Byte((byte) 108) });
					tl.addElement(new Object[] { new Byte((byte) 109) });
					tl.addElement(new Object[] { new Byte((byte) 110) });
					tl.addElement(new Object[] { new Byte((byte) 111) });
					tl.addElement(new Object[] { new Byte((byte) 112) });
				} else if (actionType == 21) {
					tl.addElement(new Object[] { new Byte((byte) 100) });
				} else if (actionType == 20) {
					tl.addElement(new Object[] { new Byte((byte) 98) });
					tl.addElement(new Object[] { new Byte((byte) 99) });
				} else if (actionType == 19) {
					tl.addElement(new Object[] { new Byte((byte) 119) });
					tl.addElement(new Object[] { new Byte((byte) 97) });
				} else if (actionType == 18) {
					tl.addElement(new Object[] { new Byte((byte) 93) });
					tl.addElement(new Object[] { new Byte((byte) 94) });
				} else if (actionType == 6) {
					tl.addElement(new Object[] { new Byte((byte) 81) });
					tl.addElement(new Object[] { new Byte((byte) 92) });
					tl.addElement(new Object[] { new Byte((byte) 91) });
					tl.addElement(new Object[] { new Byte((byte) 82) });
					tl.addElement(new Object[] { new Byte((byte) 83) });
					tl.addElement(new Object[] { new Byte((byte) 84) });
					tl.addElement(new Object[] { new Byte((byte) 85) });
					tl.addElement(new Object[] { new Byte((byte) 86) });
					tl.addElement(new Object[] { new Byte((byte) 87) });
					tl.addElement(new Object[] { new Byte((byte) 88) });
					tl.addElement(new Object[] { new Byte((byte) 89) });
					tl.addElement(new Object[] { new Byte((byte) 90) });
					tl.addElement(new Object[] { new Byte((byte) 113) });
				} else {
					tl.addElement(new Object[] { new Byte(actionType) });
				}
				// Follow-up entries for the main code: type 11 becomes 60 and yields 60, 61 to 66,
				// then 106. No remap produces 53, 58, 67, 71 or 78, so those branches are reached
				// only when abs(type) is that value.
				if (actionType == 60) {
					tl.addElement(new Object[] { new Byte((byte) 61) });
					tl.addElement(new Object[] { new Byte((byte) 62) });
					tl.addElement(new Object[] { new Byte((byte) 63) });
					tl.addElement(new Object[] { new Byte((byte) 64) });
					tl.addElement(new Object[] { new Byte((byte) 65) });
					tl.addElement(new Object[] { new Byte((byte) 66) });
				} else if (actionType == 33) {
					tl.addElement(new Object[] { new Byte((byte) 34) });
					tl.addElement(new Object[] { new Byte((byte) 76) });
				} else if (actionType == 78) {
					tl.addElement(new Object[] { new Byte((byte) 56) });
				} else if (actionType == 80) {
					tl.addElement(new Object[] { new Byte((byte) 56) });
					tl.addElement(new Object[] { new Byte((byte) 35) });
				} else if (actionType == 40) {
					tl.addElement(new Object[] { new Byte((byte) 41) });
					tl.addElement(new Object[] { new Byte((byte) 42) });
					tl.addElement(new Object[] { new Byte((byte) 43) });
					tl.addElement(new Object[] { new Byte((byte) 44) });
					tl.addElement(new Object[] { new Byte((byte) 45) });
					tl.addElement(new Object[] { new Byte((byte) 46) });
				} else if (actionType == 48) {
					tl.addElement(new Object[] { new Byte((byte) 49) });
					tl.addElement(new Object[] { new Byte((byte) 50) });
					tl.addElement(new Object[] { new Byte((byte) 51) });
					tl.addElement(new Object[] { new Byte((byte) 52) });
				} else if (actionType == 53) {
					tl.addElement(new Object[] { new Byte((byte) 54) });
					tl.addElement(new Object[] { new Byte((byte) 55) });
					tl.addElement(new Object[] { new Byte((byte) 95) });
					tl.addElement(new Object[] { new Byte((byte) 96) });
				} else if (actionType == 58) {
					tl.addElement(new Object[] { new Byte((byte) 59) });
					tl.addElement(new Object[] { new Byte((byte) 70) });
				} else if (actionType == 67) {
					tl.addElement(new Object[] { new Byte((byte) 68) });
					tl.addElement(new Object[] { new Byte((byte) 69) });
					tl.addElement(new Object[] { new Byte((byte) 77) });
					tl.addElement(new Object[] { new Byte((byte) 75) });
				} else if (actionType == 71) {
					tl.addElement(new Object[] { new Byte((byte) 72) });
					tl.addElement(new Object[] { new Byte((byte) 73) });
					tl.addElement(new Object[] { new Byte((byte) 74) });
					tl.addElement(new Object[] { new Byte((byte) 76) });
				}
			}
			// Every path except type 16 ends with entry 106, including type 10, whose menu holds
			// nothing else.
			tl.addElement(new Object[] { new Byte((byte) 106) });

			// 类型为负的Npc需向服务器请求信息
			if (npc.type < 0) {
				// Because this sits inside the init block, the request is queued once per Npc.
				Methods.httpConnector.queueRequest(npc, 41);
			}
		}
	}

	@Override
	public void render(Graphics g) {
		paint(g);
	}

	@Override
	public void dispose() {
	}

	// NPC 信息
	public Npc npc;
}
