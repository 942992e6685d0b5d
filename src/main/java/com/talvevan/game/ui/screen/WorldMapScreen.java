package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.Manage;
import com.talvevan.game.event.Event;
import com.talvevan.game.render.GameMap;
import com.talvevan.game.render.GameRole;
import com.talvevan.game.util.Methods;

import javax.microedition.lcdui.Graphics;

/**
 * World map: the regions of GameFunction.mapName on a 9 by 9 grid, joined by roads where two
 * regions are neighbours. Icon 400 is a field region, 401 a city, 402 the region the player is in.
 * The cursor moves with the arrow keys, 2/4/6/8 or a tap; the title shows the region under it. In
 * fly mode (GameFunction.ishasFlyItem) choosing a region sends the same map transfer as a portal.
 */
public class WorldMapScreen extends BaseScreen {
	int row;
	int col;
	int currentRow = -1;
	int currentCol = -1;
	boolean fly;

	public WorldMapScreen() {
		super("世界地图");
		fly = GameFunction.ishasFlyItem;
		for (int r = 0; r < 9; r++) {
			for (int c = 0; c < 9; c++) {
				if (GameFunction.mapName[r][c].equals(GameMap.map.secenName)) {
					currentRow = r;
					currentCol = c;
				}
			}
		}
		if (currentRow >= 0) {
			row = currentRow;
			col = currentCol;
		} else {
			// Not in a region of the map: start on the first region.
			for (int i = 80; i >= 0; i--) {
				if (GameFunction.mapName[i / 9][i % 9].length() > 0) {
					row = i / 9;
					col = i % 9;
				}
			}
		}
		title = GameFunction.mapName[row][col];
	}

	public void createBody() {
	}

	int pitchX() {
		return 52 * Methods.mp;
	}

	int pitchY() {
		return 40 * Methods.mp;
	}

	// The grid scrolls so that the cursor stays inside the body.
	int left() {
		return body.x + (body.w - 9 * pitchX()) / 2;
	}

	int top() {
		int t = body.y + (body.h - pitchY()) / 2 - row * pitchY();
		return Math.max(body.y + body.h - 9 * pitchY(), Math.min(body.y, t));
	}

	public void render(Graphics g) {
		super.render(g);
		g.setClip(body.x, body.y, body.w, body.h);
		int iw = 39 * Methods.mp;
		int ih = 30 * Methods.mp;
		int left = left();
		int top = top();
		for (int r = 0; r < 9; r++) {
			for (int c = 0; c < 9; c++) {
				String name = GameFunction.mapName[r][c];
				if (name.length() == 0) {
					continue;
				}
				int x = left + c * pitchX();
				int y = top + r * pitchY();
				if (c < 8 && GameFunction.mapName[r][c + 1].length() > 0) {
					for (int rx = x + iw; rx < x + pitchX(); rx += GameFunction.mapRoadL.getWidth()) {
						g.drawImage(GameFunction.mapRoadL, rx, y + (ih - GameFunction.mapRoadL.getHeight()) / 2, 0);
					}
				}
				if (r < 8 && GameFunction.mapName[r + 1][c].length() > 0) {
					for (int ry = y + ih; ry < y + pitchY(); ry += GameFunction.mapRoadV.getHeight()) {
						g.drawImage(GameFunction.mapRoadV, x + (iw - GameFunction.mapRoadV.getWidth()) / 2, ry, 0);
					}
				}
				int icon = r == currentRow && c == currentCol ? 402 : name.endsWith("城") ? 401 : 400;
				GameFunction.DrawIcon(g, icon, x, y, body);
				if (r == row && c == col) {
					g.setColor(0xffff00);
					g.drawRect(x - 2, y - 2, iw + 3, ih + 3);
				}
			}
		}
		g.setClip(0, 0, GameFunction.SW, GameFunction.SH);
	}

	/** Puts the cursor on a region; the title names it. */
	void select(int r, int c) {
		row = r;
		col = c;
		title = GameFunction.mapName[r][c];
	}

	void move(int dr, int dc) {
		int r = row + dr;
		int c = col + dc;
		// Empty cells are skipped over; the cursor stays when no region lies that way.
		while (r >= 0 && r < 9 && c >= 0 && c < 9) {
			if (GameFunction.mapName[r][c].length() > 0) {
				select(r, c);
				return;
			}
			r += dr;
			c += dc;
		}
	}

	public void handleEvent(Event event) {
		if (event.type != 1) {
			return;
		}
		switch (event.keyCode) {
		case 9:
		case 19:
			move(-1, 0);
			break;
		case 15:
		case 20:
			move(1, 0);
			break;
		case 11:
		case 21:
			move(0, -1);
			break;
		case 13:
		case 22:
			move(0, 1);
			break;
		case 1:
		case 12:
		case 23:
			onLeftCommand();
			break;
		case 4:
			onRightCommand();
			break;
		}
	}

	public void pointEvent(Event event) {
		if (event.pointState == 2 && Methods.Contain(event.x, event.y, 1, 1, body.x, body.y, body.w, body.h)) {
			int c = (event.x - left()) / pitchX();
			int r = (event.y - top()) / pitchY();
			if (event.x >= left() && r >= 0 && r < 9 && c >= 0 && c < 9
					&& GameFunction.mapName[r][c].length() > 0) {
				// A tap on the cursor's region chooses it, a tap on another moves the cursor.
				if (r == row && c == col) {
					onLeftCommand();
				} else {
					select(r, c);
				}
				return;
			}
		}
		super.pointEvent(event);
	}

	protected void onLeftCommand() {
		if (!fly) {
			return;
		}
		if (GameRole.myselfus.isTag) {
			Methods.messageVectorADD(-1, 1, "护送任务,无法传送", -1);
			return;
		}
		String name = GameFunction.mapName[row][col];
		int mapId = 0;
		int entrance = 0;
		if (name.equals(GameMap.map.secenName)) {
			mapId = GameMap.map.mapId;
		}
		for (int i = 0; i < GameMap.map.NextMapName.length; i++) {
			if (GameMap.map.NextMapID[i] > 0 && GameMap.map.NextMapName[i].equals(name)) {
				mapId = GameMap.map.NextMapID[i];
				entrance = GameMap.map.NextChandongID[i];
			}
		}
		if (mapId == 0) {
			Methods.messageVectorADD(-1, 1, "目标太远，请自己行走！", -1);
			return;
		}
		Manage.request(new int[] { mapId, entrance }, 23);
		GameMap.gotoMap((short) mapId, (byte) entrance);
		onRightCommand();
	}

	protected void onRightCommand() {
		GameFunction.ishasFlyItem = false;
		GameMidlet.getInstance().backGameScreen();
	}

	public void dispose() {
		GameFunction.ishasFlyItem = false;
		super.dispose();
	}
}
