/*
 * Turns Mineral records into sprites cached by mineral id. Each sprite paints as a static icon
 * plus a looping overlay animation, both placed in a 24*mp square cell relative to the camera.
 */
package com.talvevan.game.render;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameView;
import com.talvevan.game.GameWorld;
import com.talvevan.game.model.Map;
import com.talvevan.game.model.Mineral;
import com.talvevan.game.util.Cache;
import com.talvevan.game.util.ImageUtil;
import com.talvevan.game.util.Methods;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameMineral extends Sprite implements GameView {
	// 矿物精灵缓存
	public static Cache mineralCache = new Cache();

	public static GameMineral getMineralSprite(Mineral mi) {
		// Later calls with the same id return the cached sprite; its mi and position are not
		// refreshed from the new Mineral.
		GameMineral mos = (GameMineral) mineralCache.get(new Integer(mi.id));
		if (mos == null) {
			mos = new GameMineral();
			mos.mi = mi;
			mos.initMineral(mi);

			mineralCache.add(new Integer(mi.id), mos);
		}
		return mos;
	}

	// 根据传入的矿物数据，设置初始位置，
	void initMineral(Mineral mi) {
		i = (short) mi.i;
		j = (short) mi.j;

		x = mi.x;
		y = mi.y;

		// 添加新的唯一标识ID
		id = mi.id;
		// 图标索引
		icon = mi.icon;
	}

	public void paint(Graphics g) {
		int _x = GameWorld.cameraX;
		int _y = GameWorld.cameraY;
		int dx = x - _x;
		int dy = y - _y;

		if (!mi.noshow
				&& Methods.Contain(0, 0, GameFunction.SW, GameFunction.SH, dx,
						dy, 24 * Methods.mp, 24 * Methods.mp)) {

			Image img = GameFunction.getImage("/newmap/yuansu/", icon & 0xff,
					Map.bgzCache);

			int iw = img.getWidth();
			int ih = img.getHeight();
			// Centres the icon over the cell and bottom-aligns it: with mp=1 and a 40x30 image it
			// starts at dx-8, dy-6.
			ImageUtil.DrawImage(g, img, dx - (iw - 24 * Methods.mp) / 2, dy + 24
					* Methods.mp - ih, 0, 0, iw, ih, null);

			// The overlay is anchored at the cell's bottom centre; its result is ignored, so the
			// animation restarts at index[3] each cycle.
			ActionPaint.paintElse(g, true, index, dx + 12 * Methods.mp, dy + 24
					* Methods.mp, (byte) -1, (byte) 0, null);
		}
	}

	@Override
	public void render(Graphics g) {
		paint(g);
	}

	@Override
	public void dispose() {
	}

	//矿物信息
	Mineral mi;

	/**
	 * Animation state for paintElse: group 3, action 0, frame 0, restart frame 0. It is rewritten
	 * on every paint.
	 */
	byte[] index = { 3, 0, 0, 0 };
}
