/*
 * Wraps a Monster record in a cached sprite that wanders and animates itself. Each paint first
 * steps an idle/walk state machine in AI. It then draws a shadow, the looping action animation
 * and, when the player is near, the name. The state lives in ai, step, direct and tmpdirect, and
 * because AI runs from paint, movement speed follows the paint rate.
 */
package com.talvevan.game.render;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameView;
import com.talvevan.game.GameWorld;
import com.talvevan.game.model.Map;
import com.talvevan.game.model.Monster;
import com.talvevan.game.util.Cache;
import com.talvevan.game.util.Methods;
import com.talvevan.game.util.StringUtil;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 游戏中怪物的渲染封装 所有与绘图相关内容均应在此处定义和管理
 */
public class GameMonster extends Sprite implements GameView {
	public boolean ishit;
	
	public static final int M_DIR_RIGHT = 1;
	public static final int M_DIR_UP = 2;
	public static final int M_DIR_LEFT = 3;
	public static final int M_DIR_DOWN = 4;

	// 怪物精灵缓存
	public static Cache monsterCache = new Cache();

	public static GameMonster getMonsterSprite(Monster mo) {
		GameMonster mos = (GameMonster) monsterCache.get(new Integer(mo.id));
		if (mos == null) {
			mos = new GameMonster();
			mos.mo = mo;
			mos.initMonster(mo);

			// A new sprite starts in a random state. Only horizontal directions update tmpdirect,
			// the facing passed to the renderer, where 1 mirrors the frames.
			mos.ai = (byte) Methods.nextIntAbs(3);
			if (mos.ai == 2) {
				mos.direct = (byte) (1 + Methods.nextIntAbs(4));
				if (mos.direct == 1 || mos.direct == 3)
					mos.tmpdirect = (byte) mos.direct;
			}
			monsterCache.add(new Integer(mo.id), mos);
		}
		return mos;
	}

	// 根据传入的怪物数据，设置初始位置，
	void initMonster(Monster mo) {
		i = (short) mo.i;
		j = (short) mo.j;

		x = mo.x;
		y = mo.y;

		// 添加新的唯一标识ID
		id = mo.id;
		// 图标索引
		icon = mo.icon;
	}

	public void paint(Graphics g) {
		AI();
		drawAction(g);
	}
	
	void drawAction(Graphics g){
		int _x = GameWorld.cameraX;
		int _y = GameWorld.cameraY;
		g.setColor(0x4D4D4D);
		g.fillRoundRect(x - _x - 13 * Methods.mp, y - _y - 7 * Methods.mp, 25 * Methods.mp,
				11 * Methods.mp, 20 * Methods.mp, 20 * Methods.mp);
		byte[] aa = mo.action;
		// The action is reread from the record on every paint, and passing state true keeps it
		// looping instead of falling back to action 0.
		ActionIndex = aa[1];
		
		ActionPaint.paintMan(g, this, aa[0], (byte) 2, null, x - _x, y - _y,
				tmpdirect, true, null);

		int x = this.x - _x;
		int y = this.y - _y - 24 * Methods.mp;

		// 仅显示主角附近的怪物名字
		if (GameFunction.isShowName < 2) {
			// Compares the monster's cell with the player's cell divided by the map division,
			// allowing two cells either way.
			if (Methods.abs(i - GameRole.myselfus.i
					/ Map.division_I) <= 2
					&& Methods.abs(j - GameRole.myselfus.j
							/ Map.division_J) <= 2) {
				// Black text one pixel below the red gives a drop shadow; the caller's font is
				// restored afterwards.
				g.setColor(0);
				Font f = g.getFont();
				g.setFont(StringUtil.fonts);
				g.drawString(mo.name, x, y - 23 * Methods.mp, Graphics.BOTTOM
						| Graphics.HCENTER);
				g.setColor(0xff0000);
				g.drawString(mo.name, x, y - 24 * Methods.mp, Graphics.BOTTOM
						| Graphics.HCENTER);
				g.setFont(f);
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

	public void AI() {
		switch (ai) {
		// States 0 and 1 both idle for 24 ticks, then pick a new state.
		case 0: {
			step++;
			if (step == 24) {
				ai = (byte) Methods.nextIntAbs(3);
				if (ai == 2) {
					direct = (byte) (1 + Methods.nextIntAbs(4));
					if (direct == 1 || direct == 3)
						tmpdirect = (byte) direct;
				}
				step = 0;
			}
			break;
		}
		case 1: {
			step++;
			if (step == 24) {
				ai = (byte) Methods.nextIntAbs(3);
				if (ai == 2) {
					direct = (byte) (1 + Methods.nextIntAbs(4));
					if (direct == 1 || direct == 3)
						tmpdirect = (byte) direct;
				}
				step = 0;
			}
			break;
		}
		case 2: {
			step++;

			if (direct == M_DIR_RIGHT) {
				x = x + 1 * Methods.mp;
			} else if (direct == M_DIR_LEFT) {
				x = x - 1 * Methods.mp;
			} else if (direct == M_DIR_UP) {
				y = y - 1 * Methods.mp;
			} else if (direct == M_DIR_DOWN) {
				y = y + 1 * Methods.mp;
			}
			// Reversing at step 12 walks back the same distance: from x=100 with mp=1, steps 1 to
			// 12 reach 112 and steps 13 to 24 return to 100, then state 0 resumes.
			if (step % 12 == 0 && step != 24) {
				if (direct == M_DIR_RIGHT) {
					direct = M_DIR_LEFT;
					tmpdirect = M_DIR_LEFT;
				} else if (direct == M_DIR_LEFT) {
					direct = M_DIR_RIGHT;
					tmpdirect = M_DIR_RIGHT;
				} else if (direct == M_DIR_UP) {
					direct = M_DIR_DOWN;
				} else if (direct == M_DIR_DOWN) {
					direct = M_DIR_UP;
				}
			}
			if (step == 24) {
				ai = 0;
				step = 0;
			}

			break;
		}
		// Any other state value resets to idle.
		default: {
			ai = 0;
			step = 0;
			break;
		}
		}
	}

	// 怪物信息
	public Monster mo;

	/**
	 * Starts at 1, so a monster that has not yet walked horizontally is drawn mirrored.
	 */
	public byte tmpdirect = 1;

	public byte step;

	public byte ai;
}
