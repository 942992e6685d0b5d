/*
 * Renders and manages the current game map: it loads map data, draws the tiled ground and
 * decorations, and layers sprites and scenery by depth. The background sits in a screen-sized
 * wrap-around buffer: a world point (X, Y) is stored at (X % SW, Y % SH), so each camera move only
 * redraws the newly exposed strip. Each frame, render unwraps that buffer to the screen, rebuilds
 * the visible sprite list, and rebuilds the decoration list whenever the update flag is set.
 * gotoMap and render share the static state and are both synchronized on the class, so a map swap
 * cannot happen mid-frame. The file also handles portal triggers, NPC contact checks and the
 * minimap.
 */
package com.talvevan.game.render;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.GameSkill;
import com.talvevan.game.GameView;
import com.talvevan.game.GameWorld;
import com.talvevan.game.Manage;
import com.talvevan.game.model.FindPath;
import com.talvevan.game.model.Map;
import com.talvevan.game.model.Mineral;
import com.talvevan.game.model.Monster;
import com.talvevan.game.model.Npc;
import com.talvevan.game.model.Role;
import com.talvevan.game.model.Task;
import com.talvevan.game.ui.screen.NpcMenulistScreen;
import com.talvevan.game.ui.screen.TaskInfoScreen;
import com.talvevan.game.util.ImageUtil;
import com.talvevan.game.util.Methods;
import com.talvevan.game.util.StringUtil;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameMap {
	/**
	 * False while gotoMap is swapping data; the finally block sets it back to true even when the
	 * map bytes were missing.
	 */
	public static boolean mapinit = false; //初始化地图的标记变量
	public static Map map = new Map();
	/**
	 * Visible decoration records, each an int[7]: {number, baseline y, x, y, width, height,
	 * transform}, built by addDrawBgz in map order.
	 */
	public static Vector drawbgz = new Vector(); // 储存要绘制的
	/**
	 * Visible sprites, kept sorted by y then x by addUser so later ones draw in front.
	 */
	public static Vector drawUser = new Vector();//记录周围的角色
	/**
	 * Wrap-around background buffer; BackBuffer_Draw splits it at cameraX % SW and cameraY % SH.
	 */
	public static Image m_imgBB; //后台缓冲图
	public static Graphics m_gBB;//后台图形
	public static Graphics bg1; 
	public static Graphics bg2;
	/**
	 * Scratch images read back after drawing through bg1 (index 0, horizontal strips) and bg2
	 * (index 1, vertical strips).
	 */
	public static Image[] memory; //临时背景图
	/**
	 * When true, the next BackBuffer_Update redraws the whole background instead of only the
	 * exposed strips.
	 */
	public static boolean reflashmap=false;//是否重新加载一屏默认背景貌
	/**
	 * When true, AreaUpdate rebuilds drawbgz; it is set after a map load or any camera move.
	 */
	public static boolean update=false;//更新旁景
	/**
	 * Destination map id of the portal currently being touched; 0 means no portal is being
	 * triggered.
	 */
	static short flyData = 0;//飞行地图ID
	/**
	 * Pending route after a map change: {map id, tile x, tile y}; aimPath[0] == 0 means none.
	 */
	public static  int[] aimPath = new int[3];//过图停留点
	public static synchronized void gotoMap(short mapId, byte chandongId) {
		mapinit = false;
		try {
			// When the map is not cached, it asks the server for it (request type 23) and returns;
			// the finally block still raises the redraw flags.
			byte[] data = Map.getMap(mapId);
			if (data == null) { //再次要求更新地图
				int[] temp = { mapId, 0 };
				Manage.request(temp, 23);
				return;
			}
			// Old data and sprite caches must be released before init, or sprites from the
			// previous map would survive.
			map.closeMap();
			closeMap();
			map.init(data);
			// Path finding is rebuilt from the new grid before the camera is placed.
			FindPath.initPath(map);
			map.mapId = mapId;
			GameFunction.secenId=mapId;
			GameWorld.mapSetCamera(map, chandongId);
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			mapinit = true;
			reflashmap = true;
			update=true;
		}
	}

	static void closeMap() {
		drawUser.removeAllElements();
		drawbgz.removeAllElements();
		GameMineral.mineralCache.clear();
		GameMonster.monsterCache.clear();
		GameNpc.npcCache.clear();
	}
	/**
	 * 绘制第一层
	 * @param g
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 */
	static void drawLayerOne(Graphics g, int x, int y, int w, int h) {
		try {
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, w, h);
			// Converts the pixel rectangle to an inclusive tile range. Example: tile size 24 (rw
			// 24, mp 1) and x = 50 give left = 2.
			int left = x / (map.rw * Methods.mp);
			int up = y / (map.rw * Methods.mp);
			int rt = (x + w) / (map.rw * Methods.mp);
			int dn = (y + h) / (map.rw * Methods.mp);
			for (int i = up; i <= dn; i++) {
				for (int j = left; j <= rt; j++) {
					// LayerOne holds two bytes per tile: the tile image index and its transform.
					int pos = i * map.width + j;
					if (pos < map.width * map.height && pos >= 0) {
						int baseY = i * (map.rw * Methods.mp);
						int baseX = j * (map.rw * Methods.mp);
						int img_n = map.LayerOne[pos * 2] & 0xff;
						// The tile sheet is 9 tiles wide. Example: image index 20 gives column 2
						// and row 2, so the source offset is (48, 48) for 24-pixel tiles.
						int dx = img_n % 9 * (map.rw * Methods.mp);
						int dy = img_n / 9 * (map.rw * Methods.mp);
						ImageUtil.DrawImage2(g, GameFunction.getImage(
								"/newmap/", Map.mapType, Map.mapImageCache),
								baseX - x, baseY - y, dx, dy, map.rw
										* Methods.mp, map.rw
										* Methods.mp,
								map.LayerOne[pos * 2 + 1], null);
					}
				}
			}
		} catch (Exception e) {
		}
	}
	/**
	 * 绘制背景
	 * @param g
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 */
	public static void BuffUpdate(Graphics g, int x, int y, int w, int h) {
		drawLayerOne(g, x, y, w, h);
		// Option 11 in setSystem switches the overlay decoration layer on and off.
		if (GameFunction.setSystem[11])drawLayerOne_Five(g, map.LayerOne_five, x, y, w, h);
	}

	/**
	 * Same as above, but draws a caller-supplied overlay list (flashMap passes only the visible
	 * entries).
	 */
	public static void BuffUpdate(Graphics g, short[] layerOne_five, int x,
			int y, int w, int h) {
		drawLayerOne(g, x, y, w, h);
		if (GameFunction.setSystem[11])drawLayerOne_Five(g, layerOne_five, x, y, w, h);
	}

	public static void drawLayerOne_Five(Graphics g, short[] one_five, int x,
			int y, int w, int h) {
		// Clamps the area to the map edge so overlay images are clipped rather than drawn past the
		// map.
		int maxx = map.width * (map.rw * Methods.mp);
		int maxy = map.height * (map.rw * Methods.mp);
		if (x + w > map.width * (map.rw * Methods.mp))w = maxx - x;
		if (y + h > map.height * (map.rw * Methods.mp))h = maxy - y;
	
		for (int i = 0; i < one_five.length / 4; i++) {
			// Each entry is four shorts: image id, transform, x and y in unscaled units. The size
			// comes from bytes 4 and 5 of the layerTwo record.
			int id = one_five[i * 4] & 0xff;
			short camen = one_five[i * 4 + 1];
			int lx = ((int) one_five[(i * 4) + 2]) * Methods.mp;
			int ly = ((int) one_five[(i * 4) + 3]) * Methods.mp;
			byte[] BgzMap = (byte[]) Map.layerTwo.get(new Integer(
					one_five[(i * 4)]));
			int rw = ((int) BgzMap[4] & 0xff) * Methods.mp;
			int rh = ((int) BgzMap[5] & 0xff) * Methods.mp;
			if (Methods.Contain(x, y, w, h, lx, ly, rw, rh))
				ImageUtil.DrawImage2(g, GameFunction.getImage("/newmap/yuansu/",
						id, Map.bgzCache), lx - x, ly - y, 0, 0, lx + rw > maxx ? maxx
						- lx
						: rw, ly + rh > maxy ? maxy - ly : rh, camen, null);
		}
	}

	public static void drawBgz(Graphics g, int id_and, int width_pos,
			int height_pos, int rwdth, int rhegt, int Transparency) {
		int[] compose_r = null;
		// Numbers under 220 name a single image. Numbers of 220 and above name composites built
		// from several images.
		if ((id_and & 0xff) < 220)
			ImageUtil.DrawImage2(g, GameFunction.getImage("/newmap/yuansu/",
					id_and & 0xff, Map.bgzCache), width_pos - GameWorld.cameraX,
					height_pos - GameWorld.cameraY, 0, 0, rwdth, rhegt,

					Transparency, null);
		else if ((id_and & 0xff) >= 220) {
			// compose_r is {number, part count, first part index}. Each part in Map.compose is 6
			// bytes: image id, transform, x offset, y offset, width and height.
			compose_r = getbgz(id_and & 0xff);
			if (compose_r != null) {
				int size = compose_r[1];
				int num_begin = compose_r[2];
				for (int k = 0; k < size; k++) {
					ImageUtil.DrawImage2(
							g,
							GameFunction.getImage("/newmap/yuansu/",
									Map.compose[(num_begin + k) * 6] & 0xff,
									Map.bgzCache),
							((int) Map.compose[(num_begin + k) * 6 + 2] & 0xff)
									* Methods.mp
									+ width_pos - GameWorld.cameraX,
							((int) Map.compose[(num_begin + k) * 6 + 3] & 0xff)
									* Methods.mp
									+ height_pos - GameWorld.cameraY,
							0,
							0,

							((int) Map.compose[(num_begin + k) * 6 + 4] & 0xff)
									* Methods.mp,
							((int) Map.compose[(num_begin + k) * 6 + 5] & 0xff)
									* Methods.mp,

							(int) Map.compose[(num_begin + k) * 6 + 1], null);
				}
			}
		}
	}

	// 画传送点
	public static void drawChuangsong(Graphics g) {
		for (int i = 0; i < map.chuansongPosition.length; i++) {
			// Portal slots without a target id or name are skipped.
			if (map.NextMapID[i] > 0 && map.NextMapName[i].length() != 0) {
				// Converts the portal tile index to the tile's pixel center (offset 12 * mp) in
				// screen space.
				int width = map.chuansongPosition[i] % map.width
						* (map.rw * Methods.mp) + Methods.mp * 12
						- GameWorld.cameraX;
				int height = map.chuansongPosition[i] / map.width
						* (map.rw * Methods.mp) + Methods.mp * 12
						- GameWorld.cameraY;
				// The label box is 98 by 21 (times mp), centred horizontally on the portal. Only
				// portals whose box touches the screen are drawn.
				int x = width - Methods.mp * 49;
				int y = height - Methods.mp * 10;
				if (Methods.Contain(0, 0, GameFunction.SW, GameFunction.SH, x, y, Methods.mp * 98, Methods.mp * 21)) {
					ActionPaint.paintElse(g, true, GameSkill.CS, width, height,
							 (byte)-1, (byte)0, null);
					String mapName = map.NextMapName[i];
					int mapwidth = StringUtil.font.stringWidth(mapName);
					// Centres the destination name over the box, one font height above it.
					int outx = x + (Methods.mp * 98 - mapwidth) / 2;
					 StringUtil.drawEffString(
							g,mapName,outx, y
									- StringUtil.fontHeight, 0, 0xffffff, 0);
				}
			}
		}
	}

	public static void drawMineral(Graphics g) {
		for (int i = 0; i < Map.minerals.size(); i++) {
			GameMineral.getMineralSprite((Mineral) Map.minerals.elementAt(i))
					.render(g);
		}
	}

	public static void AreaUpdate() {
		// The sprite list is rebuilt every frame because sprites move. Decorations are rebuilt
		// only when update is set.
		drawUser.removeAllElements();
		addDrawUser(drawUser); // 装入要显示的角色
		if (update) {
			drawbgz.removeAllElements();
			addDrawBgz(drawbgz, GameWorld.cameraX, GameWorld.cameraY,
					GameFunction.SW, GameFunction.SH);
			update = false;
		}
	}

	/**
	 * Builds rows of {original index, tile key, y}, where the key is aimJ * width * division_I +
	 * aimI. It returns the original indexes in sorted order.
	 */
	public static int[] bodyTaxi(Vector seat) {
		int count = seat.size();
		int[][] data = new int[count][3];
		for (int i = 0; i < count; i++) {
			Sprite ui = (Sprite) seat.elementAt(i);
			data[i][0] = i;
			data[i][1] = ui.aimJ * map.width * Map.division_I + ui.aimI;
			data[i][2] = ui.y;
		}
		return array_taxi(data);
	}

	/**
	 * Identity order (0, 1, 2, …); drawArea1 uses it because drawUser is already sorted on
	 * insertion.
	 */
	public static int[] bodyTaxi1(Vector seat) {
		int size = seat.size();
		int[] rm_array = new int[size];
		for (int j = 0; j < rm_array.length; j++)
			rm_array[j] = j;
		return (rm_array);
	}

	/**
	 * Exchange sort, ascending by key and then by y. Example: rows (0, 5, 10) and (1, 3, 20) swap,
	 * giving [1, 0].
	 */
	public static int[] array_taxi(int a[][]) // a传进来的数组,它每行都有三个成员(原始顺序,坐标,y坐标)
	{
		int length = a.length;
		for (int i = 0; i < length - 1; i++)
			for (int j = i + 1; j < length; j++) {
				if (a[i][1] < a[j][1])
					continue;
				else if (a[i][1] == a[j][1]) {
					if (a[i][2] < a[j][2])
						continue;
					else if (a[i][2] == a[j][2]) {
						if (a[i][1] >= a[j][1])
							;
						else
							continue;
					}
				}
				int[] temp = a[i];
				a[i] = a[j];
				a[j] = temp;
			}
		int[] rm_array = new int[length];
		for (int j = 0; j < rm_array.length; j++)
			rm_array[j] = a[j][0];
		return (rm_array);
	}

	static void drawArea1(Graphics g) {
		// For each sprite, finds the last decoration whose baseline is at or above the sprite's y.
		// The sprite is drawn right after that decoration, so it covers it but is covered by the
		// ones that follow.
		int[] rm_array1 = bodyTaxi1(drawUser);
		int[] rm1 = getRoleP(rm_array1);
		for (int i = 0; i < rm_array1.length; i++) {
			// Sprites above every baseline (layer -1) are drawn first, behind all decorations.
			if (rm1[i] == -1)
				((GameView) drawUser.elementAt(rm_array1[i])).render(g);
		}
		for (int j = 0; j < drawbgz.size(); j++) {
			int[] bgz = (int[]) drawbgz.elementAt(j);
			drawBgz(g, bgz[0], bgz[2], bgz[3], bgz[4], bgz[5], bgz[6]);
			for (int i = 0; i < rm_array1.length; i++) {
				if (rm1[i] == j) {
					((GameView) drawUser.elementAt(rm_array1[i])).render(g);
				}
			}
		}
	}

	static int[] getRoleP(int[] rm_array1) {
		int[] m1 = new int[rm_array1.length];
		for (int i = 0; i < rm_array1.length; i++) {
			int layer = -1;
			for (int j = 0; j < drawbgz.size(); j++) {
				int[] bgz = (int[]) drawbgz.elementAt(j);
				// Keeps the highest matching index. Example: baselines [100, 200] and sprite y 150
				// give layer 0, so the sprite draws between the two decorations.
				layer = ((Sprite) drawUser.elementAt(rm_array1[i])).y >= bgz[1] ? j
						: layer;
			}
			m1[i] = layer;
		}
		return m1;
	}

	public static void flashMap() {
		// First keeps only the overlay entries whose scaled rectangle touches the camera view,
		// then redraws the screen in strips 24 * mp wide.
		Vector v = new Vector();// 每次储存每块区域中旁景的位置信息
		for (int i = 0; i < map.LayerOne_five.length / 4; i++) {
			short Number = map.LayerOne_five[i * 4];
			short min_Number = map.LayerOne_five[i * 4 + 1];
			short x_width = map.LayerOne_five[i * 4 + 2];
			short y_height = map.LayerOne_five[i * 4 + 3];
			byte[] bgz_r = (byte[]) Map.layerTwo.get(new Integer(Number)); // 通过旁景的NO得到搞旁景所需要的数据，去layertwo中取出来
			int one_width = (bgz_r[4] & 0xff) * Methods.mp; // 旁景的长跟宽
			int one_height = (bgz_r[5] & 0xff) * Methods.mp;
			if (Methods.Contain(GameWorld.cameraX, GameWorld.cameraY,
					GameFunction.SW, GameFunction.SH, x_width * Methods.mp,
					y_height * Methods.mp,
					one_width, one_height)) {
				int[] temp = new int[4];
				temp[0] = Number;
				temp[1] = min_Number;
				temp[2] = x_width;
				temp[3] = y_height;
				v.addElement(temp);
			}
		}
		short[] layerOne_five = new short[v.size() * 4];
		for (int i = 0; i < v.size(); i++) {
			int[] number = (int[]) v.elementAt(i);
			layerOne_five[i * 4] = (short) number[0];
			layerOne_five[i * 4 + 1] = (short) number[1];
			layerOne_five[i * 4 + 2] = (short) number[2];
			layerOne_five[i * 4 + 3] = (short) number[3];
		}
		int offx0 = 24 * Methods.mp; // 按图片的宽度
		for (int x = 0; x < GameFunction.SW; x += offx0) {
			int bgDrawX = GameWorld.cameraX + x;
			int bgDrawY = GameWorld.cameraY;
			int bgDrawW = GameFunction.SW;
			int bgDrawH = GameFunction.SH;
			// Past the right map edge the rest of the buffer is filled black and the loop stops.
			if (bgDrawX >= 24 * map.width * Methods.mp) {
				m_gBB.setColor(0x000000);
				m_gBB.fillRect(bgDrawX, bgDrawY,
						GameFunction.SW - 24 * map.width * Methods.mp, bgDrawH);
				return;
			}
			// The last strip is cut so it does not run past the screen width.
			if (bgDrawX + offx0 > GameWorld.cameraX + GameFunction.SW) {
				bgDrawW = GameFunction.SW - x;
			} else
				bgDrawW = offx0;
			//绘制整个地图背景
			BuffUpdate(bg1, layerOne_five, bgDrawX, bgDrawY, bgDrawW, bgDrawH);
			
			// Target position in the wrap-around buffer. Example: SW 240 and bgDrawX 500 give bx =
			// 20.
			int bx = bgDrawX % GameFunction.SW;
			int by = bgDrawY % GameFunction.SH;
			// 如果屏幕剩余宽度大于背景的宽度
			if (GameFunction.SW - bx >= bgDrawW) {
				ImageUtil.DrawImage(m_gBB, memory[0], bx, by, 0, 0,
						bgDrawW, GameFunction.SH - by, 0, null);
				ImageUtil.DrawImage(m_gBB, memory[0], bx, 0, 0, GameFunction.SH
						- by, bgDrawW, by, 0, null);
			} else {
				ImageUtil.DrawImage(m_gBB, memory[0], bx, by, 0, 0,
						bgDrawW, GameFunction.SH - by, 0, null);
				ImageUtil.DrawImage(m_gBB, memory[0], bx, 0, 0, GameFunction.SH
						- by, bgDrawW, by, 0, null);
				int offw = bgDrawW - (GameFunction.SW - bx);
				ImageUtil.DrawImage(m_gBB, memory[0], 0, by, GameFunction.SW - bx, 0,
						offw, GameFunction.SH - by, 0, null);
				ImageUtil.DrawImage(m_gBB, memory[0], 0, 0, GameFunction.SW - bx,
						GameFunction.SH - by, offw, by, 0, null);
			}
		}
		v.removeAllElements();
	}

	public static void addDrawBgz(Vector v, int cx, int cy, int cw, int ch) {
		int layerOne_x = 0;
		int layerOne_y = 0;
		// LayerTwo has four bytes per entry: number, transform, tile row (index 2) and tile column
		// (index 3). Entries without a layerTwo record are skipped.
		for (int i = 0; i < map.mapSize1; i++) {
			byte Number = map.LayerTwo[(i * 4)];
			byte min_Number = map.LayerTwo[(i * 4) + 1];
			layerOne_x = ((int) map.LayerTwo[(i * 4) + 3] & 0xff)
					* (map.rw * Methods.mp);
			layerOne_y = ((int) map.LayerTwo[(i * 4) + 2] & 0xff)
					* (map.rw * Methods.mp);
			byte[] temp = (byte[]) Map.layerTwo.get(new Integer(Number));
			if (temp == null)
				continue;
			int w = temp[4] & 0xff;// 旁景的宽高
			int h = temp[5] & 0xff;
			// Byte 1 of the record is a horizontal anchor; the image is bottom-aligned to the
			// tile's bottom edge.
			int offsize = (int) Methods.mp * temp[1];// 旁景的坐标1
			int rx = layerOne_x - offsize;
			int ry = layerOne_y + map.rw * Methods.mp - h * Methods.mp;
			// With transform 4 and nonzero record bytes 2 and 3, the anchor is mirrored across the
			// image width.
			if (min_Number == 4 && temp[2] >= 1 && temp[3] >= 1) { // 如果是翻转就反向
			offsize = (w * Methods.mp - offsize);
			rx = layerOne_x - (offsize - temp[3] * (map.rw * Methods.mp));
			}
			int bgzw=0;
			if (Methods.Contain(cx, cy, cw, ch, rx, ry, w * Methods.mp,
					h* Methods.mp)) {
				// Numbers 55, 56 and 88 get their depth baseline raised by 48 * mp.
				if (Number == 55 | Number == 56 || Number == 88) {
					bgzw = Methods.mp*48;
				}
				// The baseline is the tile bottom minus that raise. Example: rw 24, mp 1, row 5
				// gives 144, or 96 for number 55.
				int[] sx = { Number, layerOne_y + ((int) map.rw*Methods.mp) - bgzw, rx, ry,
						w * Methods.mp, h * Methods.mp, min_Number };
				v.addElement(sx);
			}
		}
	}

	static void addUser(Vector seat, Sprite ui) {
		for (int i = 0; i < seat.size(); i++) {
			Sprite p = (Sprite) seat.elementAt(i);
			// Inserts before the first sprite that is lower on screen, or at the same y and
			// further right. Equal positions go after the existing ones.
			if ((ui.y < p.y) || (ui.y == p.y && ui.x < p.x)) {
				seat.insertElementAt(ui, i);
				return;
			}
		}
		seat.addElement(ui);
	}

	static void addDrawUser(Vector v) {
		int cx = GameWorld.cameraX;
		int cy = GameWorld.cameraY;
		for (int i = 0; i < Map.monsters.size(); i++) {
			Monster m = (Monster) Map.monsters.elementAt(i);
			GameMonster su = GameMonster.getMonsterSprite(m);
			// A sprite counts as visible when its 24 by 24 box, anchored with the feet at
			// bottom-centre, touches the screen.
			int x = su.x - cx-Methods.mp*12;
			int y = su.y - cy-Methods.mp*24;
			if (!m.noshow && Methods.Contain(0, 0, GameFunction.SW, GameFunction.SH, x, y, 24*Methods.mp, 24*Methods.mp))addUser(v, su);
		}
		for (int i = 0; i < Map.npcs.size(); i++) {			
			Npc n = (Npc) Map.npcs.elementAt(i);
			GameNpc su = GameNpc.getNpcSprite(n);
			int x = su.x - cx-Methods.mp*12;
			int y = su.y - cy-Methods.mp*24;
			if(Methods.Contain(0, 0, GameFunction.SW, GameFunction.SH, x, y,  24*Methods.mp, 24*Methods.mp))addUser(v, su);
			else su.isselect=false;
		}
		for (int i = 0; i < GameWorld.nearUser.size(); i++)addUser(v,(GameRole) GameWorld.nearUser.elementAt(i));
		// The player's own sprite is always added, whatever its position.
		addUser(v, GameRole.myselfus);
	}

	/**
	 * Draws only the decorations inside the given rectangle, using a temporary list so drawbgz is
	 * untouched.
	 */
	public static void drawPKBack(Graphics g, int x, int y, int w, int h) {
		Vector v = new Vector();
		addDrawBgz(v, x, y, w, h);
		for (int i = 0; i < v.size(); i++) {
			int[] bgz = (int[]) v.elementAt(i);
			drawBgz(g, bgz[0], bgz[2], bgz[3], bgz[4], bgz[5], bgz[6]);
		}
	}

	public static void BackBuffer_Update() {
		if (reflashmap) {
			// After a full redraw, old camera equals current, so the next call sees no motion.
			flashMap();
			reflashmap = false;
			GameWorld.oldX = GameWorld.cameraX;
			GameWorld.oldY = GameWorld.cameraY;
		} else if (GameWorld.cameraX != GameWorld.oldX
				|| GameWorld.cameraY != GameWorld.oldY) {
			int dx = 0;
			int dy = 0;
			int dw = 0;
			int dh = 0;
			if (GameWorld.cameraX != GameWorld.oldX) {
				if (GameWorld.cameraX > GameWorld.oldX) {
					// Moving right exposes a strip of width cameraX - oldX just past the old right
					// edge. Example: oldX 100, cameraX 108, SW 240 give dx = 340 and dw = 8,
					// stored at buffer x 100.
					dx = GameWorld.oldX + GameFunction.SW;
					dy = GameWorld.cameraY;
					dw = GameWorld.cameraX - GameWorld.oldX;
					dh = GameFunction.SH;
					BuffUpdate(bg1, dx, dy, dw, dh);
				} else {
					dx = GameWorld.cameraX;
					dy = GameWorld.cameraY;
					dw = GameWorld.oldX - GameWorld.cameraX;
					dh = GameFunction.SH;
					BuffUpdate(bg1, dx, dy, dw, dh);
				}
				// The strip is copied with the same two-part vertical wrap as in flashMap, plus a
				// horizontal split when it crosses SW.
				dx = dx % GameFunction.SW;
				dy = dy % GameFunction.SH;
				if (GameFunction.SW - dx >= dw) {
					ImageUtil.DrawImage(m_gBB, memory[0], dx, dy, 0, 0, dw,
							GameFunction.SH - dy, 0, null);
					ImageUtil.DrawImage(m_gBB, memory[0], dx, 0, 0, GameFunction.SH
							- dy, dw, dy, 0, null);
				} else {
					ImageUtil.DrawImage(m_gBB, memory[0], dx, dy, 0, 0,
							dw, GameFunction.SH - dy, 0,null);
				    ImageUtil.DrawImage(m_gBB, memory[0], dx, 0, 0,
							GameFunction.SH - dy, dw, dy, 0,
							null);
					int offw = dw - (GameFunction.SW - dx);
					ImageUtil.DrawImage(m_gBB, memory[0], 0, dy, GameFunction.SW
							- dx, 0, offw, GameFunction.SH - dy, 0, null);
					ImageUtil.DrawImage(m_gBB, memory[0], 0, 0, GameFunction.SW
							- dx, GameFunction.SH - dy, offw, dy, 0, null);
				}
			}
			// Vertical motion is handled separately through bg2 and memory[1], so a diagonal move
			// redraws both strips.
			if (GameWorld.cameraY != GameWorld.oldY) {
				if (GameWorld.cameraY > GameWorld.oldY) {
					dx = GameWorld.cameraX;
					dy = GameWorld.oldY + GameFunction.SH;
					dw = GameFunction.SW;
					dh = GameWorld.cameraY - GameWorld.oldY;
					BuffUpdate(bg2, dx, dy, dw, dh);
				} else {
					dx = GameWorld.cameraX;
					dy = GameWorld.cameraY;
					dw = GameFunction.SW;
					dh = GameWorld.oldY - GameWorld.cameraY;
					BuffUpdate(bg2, dx, dy, dw, dh);
				}
				dy = dy % GameFunction.SH;
				dx = dx % GameFunction.SW;
				// Columns from dx to SW come from the left of memory[1] and columns 0 to dx from
				// the rest; a strip crossing SH is split again at row SH - dy.
				if (GameFunction.SH - dy >= dh) {
					ImageUtil.DrawImage(m_gBB, memory[1], dx, dy, 0, 0,
							GameFunction.SW - dx, dh, 0, null);
					ImageUtil.DrawImage(m_gBB, memory[1], 0, dy, GameFunction.SW - dx,
							0, dx, dh, 0, null);
				} else {
					ImageUtil.DrawImage(m_gBB, memory[1], dx, dy, 0, 0,
							GameFunction.SW - dx, dh, 0, null);
					ImageUtil.DrawImage(m_gBB, memory[1], 0, dy, GameFunction.SW - dx,0, dx, dh, 0, null);
					int offh = dh - (GameFunction.SH - dy);
					ImageUtil.DrawImage(m_gBB, memory[1], dx, 0, 0, GameFunction.SH - dy,GameFunction.SW - dx, offh, 0, null);
					ImageUtil.DrawImage(m_gBB, memory[1], 0, 0, GameFunction.SW - dx,
							GameFunction.SH - dy, dx, offh, 0, null);
				}
			}
			// Scrolling changes which decorations are visible, so the list is rebuilt next frame.
			update = true;
			GameWorld.oldX = GameWorld.cameraX;
			GameWorld.oldY = GameWorld.cameraY;
		}
	}

	public static void BackBuffer_Draw(Graphics g) {
		// Unwraps the buffer into four quadrants. Example: SW 240 and cameraX 250 give x = 10, so
		// buffer columns 10 to 239 go to screen 0 to 229 and columns 0 to 9 go to 230 to 239.
		int x = GameWorld.cameraX % GameFunction.SW;
		int y = GameWorld.cameraY % GameFunction.SH;
		ImageUtil.DrawImage(g, m_imgBB, GameFunction.SW - x, GameFunction.SH - y, 0, 0, x, y, 0,null);
		ImageUtil.DrawImage(g, m_imgBB, 0, GameFunction.SH - y, x, 0, GameFunction.SW - x, y, 0, null);
		ImageUtil.DrawImage(g, m_imgBB, GameFunction.SW - x, 0, 0, y, x, GameFunction.SH - y, 0, null);
		ImageUtil.DrawImage(g, m_imgBB, 0, 0, x, y, GameFunction.SW - x, GameFunction.SH - y,0, null);
	}

	public static void testFly() {
		for (int i = 0; i < map.chuansongPosition.length; i++) {
			if (map.NextMapID[i] > 0 && map.NextMapName[i].length() != 0) {
				int x = map.chuansongPosition[i] % map.width * (map.rw*Methods.mp)+Methods.mp*12;
				int y = map.chuansongPosition[i] / map.width * (map.rw*Methods.mp)+Methods.mp*12;
				// The trigger point is the player position plus 6 * mp, tested against a 72 by 30
				// zone around the portal centre.
				if (Methods.Contain(GameRole.myselfus.x+ Methods.mp*6,
						GameRole.myselfus.y + Methods.mp*6, 1, 1, x - Methods.mp*36, y-Methods.mp*15, Methods.mp*72,
						Methods.mp*30)) {
					// The portal fires only once per visit. While the player stays in the zone,
					// flyData stays nonzero, and leaving every zone resets it to 0 at the end.
					if (flyData == 0) {
						// A following player is not sent through; only its key is cleared.
						if (!GameRole.myselfus.isFollow) {
							flyData = map.NextMapID[i];
							// Targets the portal tile in path units, then asks the server for the
							// new map and loads it.
							GameRole.myselfus.aimI =(short) (map.chuansongPosition[i] % map.width*Map.division_I);
							GameRole.myselfus.aimJ =(short) (map.chuansongPosition[i] / map.width*Map.division_J);
							int[] temp = { map.NextMapID[i], map.NextChandongID[i] };
							if(map.NextMapID != null)flyData = map.NextMapID[i];
							Manage.request(temp, 23);
							gotoMap(map.NextMapID[i], map.NextChandongID[i]);
						}
						GameRole.key=0;
						// After the map change, if the new map matches the stored target, it
						// routes to the stored tile when path finding accepts it. The target is
						// then cleared whether or not a route was found.
						if(aimPath[0]!=0){
							if(map.mapId==aimPath[0]){
								int toI=aimPath[1]*Map.division_I;
								int toJ=aimPath[2]*Map.division_J;
								if(FindPath.test(toI, toJ)){
									FindPath.getPath(GameRole.myselfus.i,GameRole.myselfus.j, toI, toJ, GameRole.myselfus.paths);
								}
							}
							aimPath[0]=0;
						}
					}else {
						if (map.NextMapID != null)
							flyData = map.NextMapID[i];
						}
					return;
				}
			}
		}
		flyData = 0;
	}

	public static synchronized void render(Graphics g) {	
		// Draw order gives the depth: background, minerals, portals, then sprites interleaved with
		// decorations.
		try {
			BackBuffer_Draw(g);
			AreaUpdate();
			drawMineral(g); // 画矿盆
			drawChuangsong(g); // 画传送点
			drawArea1(g);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static boolean npctest(Npc n){
		if ( n != null ){
		// Returns true only when the NPC has menu entries and the menu screen was opened.
		if (n.menuList!=null&&n.menuList.size()>0){
			n.getData();
			NpcMenulistScreen cur = new NpcMenulistScreen(n);
			GameMidlet.getInstance().setCurrentScreen(cur);
			cur.initBack();
			
			// With a single entry of type 0 (a task), statuses 3, 6 and 10 open the task info
			// screen and move the status to 0, 7 and 8. Any other case opens menu entry 0.
			if (n.menuList.size()==1){
				Object[] data = (Object[])n.menuList.elementAt(0);
				if(((Byte)data[0]).byteValue()==0){					
					Task task=(Task)data[1];
					if (task.status== 3){
						TaskInfoScreen tis = new TaskInfoScreen(task,false,n.id);
						GameMidlet.getInstance().setCurrentScreen(tis);
						task.status=0;
					}else if (task.status == 6){
						TaskInfoScreen tis = new TaskInfoScreen(task,false,n.id);
						GameMidlet.getInstance().setCurrentScreen(tis);
						task.status=7;
					}else if(task.status == 10){
						TaskInfoScreen tis = new TaskInfoScreen(task,false,n.id);
						GameMidlet.getInstance().setCurrentScreen(tis);
						task.status=8;
					}else {
						NpcMenulistScreen.enterMenu(0, n);
					}	
				}else {
					NpcMenulistScreen.enterMenu(0, n);
				}
			}
			return true;
		}
		}
		return false;
	}
	
	public static boolean maptest(int x, int y) {
		// x and y are path-grid cells, division_I and division_J per tile. Cells outside the map
		// are blocked.
		if (x >= 0 && y >= 0 && x < map.width * Map.division_I && y < map.height * Map.division_J) {
			//			npc
			if (Map.npcs!=null) {
					for(int i=0;i<Map.npcs.size();i++) {
						Npc n = (Npc)Map.npcs.elementAt(i);
						int nx =n.x;
						int ny = n.y;
						
						// Converts the cell to pixels and tests it against the NPC's 24 by 24 box,
						// anchored at the feet.
						if (Methods.Contain(Map.division_rw*x*Methods.mp, Map.division_rw*y*Methods.mp,1,1,nx-Methods.mp*12,ny-Methods.mp*24,Methods.mp*24,Methods.mp*24)) {
							// The first contact marks the NPC, opens its dialog only when no path
							// is pending, and reports the cell as blocked. Later contacts while
							// isHit is set are ignored, and leaving the box clears the mark.
							if (!n.isHit) {
								n.isHit=true;
								if(GameRole.myselfus.paths.isEmpty())npctest(n);
								return false;
							}else 
								continue;
						} else if (n.isHit) {
							n.isHit=false;
						}
						
					}
			}			
			return map.test(x, y);
		} else {
			return false;
		}
	}
	
	public static int[] getbgz(int num_add) {
		// Linear search by composite number; returns null when no record matches.
		for (int i = 0; i < Map.bgz.size(); i++) {
			int[] compose_r = (int[]) Map.bgz.elementAt(i);
			if (num_add == compose_r[0])
				return compose_r;
		}
		return null;
	}
	
	public static void drawSmallMap(Graphics g){
		int time=0;
		// The minimap is a square of 60 * mp in the top-right corner, 2 pixels from the edges.
		int mw = 60*Methods.mp;
		int mx = GameFunction.SW-mw-2;
		int my = 2;
		drawSmallMapWK(g,mx,my,mw);
//		队友
		for (int i = 0; i < GameFunction.teamMember.size(); i++) {

			if(i<GameFunction.teamMember.size()){
				Role r = (Role) GameFunction.teamMember.elementAt(i);
				GameRole role = new GameRole();
				role.id = r.userid;
				// Each teammate is looked up in nearUser through a temporary GameRole that carries
				// only the id. Teammates not nearby are not drawn.
				int index = GameWorld.nearUser.indexOf(role);
				if (index != -1) {
					GameRole tempUser = (GameRole) GameWorld.nearUser.elementAt(index);	
					int ux = tempUser.i/Map.division_I*(24*Methods.mp);
					int uy =  tempUser.j/Map.division_J*(24*Methods.mp);
					// Scales map pixels to minimap pixels. Example: mw 60, GameMap_Width 480, mp
					// 1: tile 10 is at pixel 240, which maps to 30.
					ux = ux*mw/(Map.GameMap_Width*Methods.mp);
					uy = uy*mw/(Map.GameMap_Height*Methods.mp);	
					g.setColor(0xff00ff);//紫色
					g.fillRect(ux+mx-2, uy+my-2, Methods.mp*3,Methods.mp*3);
				}
			}
		}
//		自己
		int sx = GameRole.myselfus.i/Map.division_I*(24*Methods.mp);
		int sy = GameRole.myselfus.j/Map.division_J*(24*Methods.mp);
		sx = sx*mw/(Map.GameMap_Width*Methods.mp);
		sy = sy*mw/(Map.GameMap_Height*Methods.mp);	
		g.setColor(0xffff00);//黄色
		g.fillRect(sx+mx-2, sy+my-2, Methods.mp*3,Methods.mp*3);	
//		传送点
		if(map.chuansongPosition!=null){
			for(int i=0;i<map.chuansongPosition.length;i++){
				int cx = map.chuansongPosition[i]%map.width*(24*Methods.mp);
				int cy = map.chuansongPosition[i]/map.width*(24*Methods.mp);
				// Portal slots holding -1 are skipped. The marker switches between two blues every
				// 10 ticks of menuTime.
				if(map.chuansongPosition[i]!=-1){
					cx = cx*mw/(Map.GameMap_Width*Methods.mp);
					cy = cy*mw/(Map.GameMap_Height*Methods.mp);	
					time=(int) (GameFunction.menuTime%20);
					if (time>10)g.setColor(0x0000ff);//蓝色
					else g.setColor(0x1b71f0);//泳池蓝色
					g.fillRect(cx+mx, cy+my, Methods.mp*3,Methods.mp*3);	
				}				
			}
		}
//		npc
		if(Map.npcs!=null){
			for(int i=0;i<Map.npcs.size();i++){
				Npc n = (Npc)Map.npcs.elementAt(i);
				int nx = n.i*(24*Methods.mp);
				int ny = n.j*(24*Methods.mp);
				
				nx = nx*mw/(Map.GameMap_Width*Methods.mp);
				ny = ny*mw/(Map.GameMap_Height*Methods.mp);
				g.setColor(0x00ff00);
				g.fillRect(nx+mx, ny+my, Methods.mp*3,Methods.mp*3);
				// NPCs in state 0 get a red outline that blinks every 5 ticks.
				if (n.state==0)
					if ((GameFunction.menuTime % 10) > 5) {
					g.setColor(0xff0000);
					g.drawRect(nx+mx, ny+my, Methods.mp*3, Methods.mp*3);
				}
			}
		}
	}
	
	static void drawSmallMapWK(Graphics g,int mx,int my,int mw){
		// Fills the panel with a translucent colour whose alpha byte is 0x80, then draws a border
		// 2 pixels outside it.
		ImageUtil.Game_Render_SemiTransparent(g,mx,my,mw,mw,0x800b3389);
		GameFunction.drawRect(g,mx-2,my-2,mw+4,mw+4, null);
	}
}
