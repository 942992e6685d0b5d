/*
 * Represents one combatant on the battle screen, with its position, side byte p, hp/mp, status
 * bits in petState, and queues of skill effects and damage numbers. initData picks the ActionGroup
 * from icon and id before painting. paint runs once per frame: it draws the body, then bars or
 * numbers by mode, then buffs, then steps each queued skill entry in skillVector, and finally
 * floats the first damage entry. While a skill plays, CutHPMP moves pending damage from tempHurtHp
 * into hurtHp, where drawHurt raises it one pixel per frame until it is dropped.
 */
package com.talvevan.game;

import com.talvevan.game.model.ActionGroup;
import com.talvevan.game.render.ActionPaint;
import com.talvevan.game.render.Sprite;
import com.talvevan.game.util.ImageUtil;
import com.talvevan.game.util.Methods;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BattlePets extends Sprite {
	/**
	 * Side flag: 1 puts the pet's home x near the right edge (see addCutHPMP); other values use
	 * the left edge, and paint mirrors images by it.
	 */
	byte p;
	int states;
	int c_states;
	int agility;
	int countIndex;
	int hp, mp;
	int maxmp;
	Vector skillVector = new Vector();
	public int petState;
	ActionGroup ad;
	/**
	 * Facing passed to paintBattlePets for pets whose icon is in 4..99 with non-negative id;
	 * initData sets it.
	 */
	byte tmpp = 1;
	String name;
	boolean isfire;
	/**
	 * Count of small icons paint draws in a 3-wide grid at a fixed screen spot for pets with
	 * positive id.
	 */
	public short skillcount;
	/**
	 * paint indexes this by skillname, which comes from a skill entry's frame byte.
	 */
	static String ats[]={"攻击","狂暴","集中","刺喉","地裂山崩","冰雹","魔法盾","圣光","烈焰风暴","审判","祝福","点杀","重生","风暴之锤","冰霜之箭","突击","割裂","群疗术","乱斩","缴械","圣击","制裁","火雨","燃烧","法术反制","闪避","凿击","化身","瓦解","肾击","命令圣印","捕捉",""};
	Vector stateVector = new Vector();
	/**
	 * Pending {value, flags} damage pairs; CutHPMP copies them into hurtHp as {value, flags,
	 * height 0}.
	 */
	Vector tempHurtHp = new Vector();
	Vector hurtHp = new Vector();
	/**
	 * Pending MP entries; CutHPMP empties this without displaying them.
	 */
	Vector tempHurtMp = new Vector();
	Vector hurtMp = new Vector();
	Vector dataVector = new Vector();
	/**
	 * Index into ats for the floating skill caption; -1 means no caption.
	 */
	int skillname = -1;

	void closed() {
		skillVector.removeAllElements();
		ad = null;
		stateVector.removeAllElements();
		tempHurtHp.removeAllElements();
		tempHurtMp.removeAllElements();
		hurtHp.removeAllElements();
		hurtMp.removeAllElements();
		dataVector.removeAllElements();
	}

	int[] getPetPositon() {
		// Packs x, y and the side byte into a new array, read as positions[0..2] by the draw
		// helpers.
		return new int[] { x, y, p };
	}

	void setPosition(int x, int y, byte p) {
		this.x = x;
		this.y = y;
		this.p = p;
	}

	// picks the action group from icon and id
	void initData() {
		if (icon == 78) {
			ad = null;
		} else if (icon == 3 && id < 0 || icon == 4 && id > 0) {
			ad = ActionGroup.getAction(3, 4);
			tmpp = p;
		} else if (4 < icon && icon < 100 && id >= 0) {
			ad = ActionGroup.getAction(0, 2);
			if (p == 1) {
				tmpp = 3;
			} else {
				tmpp = 1;
			}
		} else {
			if (id < 0) {
				ad = ActionGroup.getAction(icon, 4);
			} else {
				ad = ActionGroup.getAction(icon, 1);
			}
		}
	}

	/**
	 * Draws a white frame 16*mp wide: top and bottom lines plus short end posts, then fills a
	 * 2-pixel bar of the given width inside it. With mp 1, hp 50 and maxhp 100, paint passes width
	 * 7.
	 */
	void drawHPMP(Graphics g, int x, int y, int color, int width) {
		g.setColor(0xFFFFFF);
		g.drawLine(x + 1, y, x + 14 * Methods.mp, y);
		g.drawLine(x + 1, y + 3, x + 14 * Methods.mp, y + 3);
		g.drawLine(x, y + 1, x, y + 2);
		g.drawLine(x + 15 * Methods.mp, y + 1, x + 15 * Methods.mp, y + 2);

		g.setColor(color);
		g.fillRect(x + 1, y + 1, width, 2);
	}

	void addStatue() {
		// Status bits sit above bit 8. The list is rebuilt only when they change, and each of the
		// low three bits adds {0, n}. For example petState 0x600 gives 3, so entries {0,0} and
		// {0,1}, which paint draws as skillbuffObject[0] and [1].
		c_states = petState >> 9;
		if (states != c_states) {
			stateVector.removeAllElements();
			states = c_states;
			if ((states & 0x1) == 0x1) {
				stateVector.addElement(new int[] { 0, 0 });
			}
			if ((states & 0x2) == 0x2) {
				stateVector.addElement(new int[] { 0, 1 });
			}
			if ((states & 0x4) == 0x4) {
				stateVector.addElement(new int[] { 0, 2 });
			}
		}

	}

	void setPetPosition(int x, int y, byte b) {

		this.x = x;
		this.y = y;
		// The byte overwrites all of petState, including the dead bit 0x20 and the status bits.
		this.petState = b;
	}

	/**
	 * The argument is ignored; it only rewinds to action 0, frame 0.
	 */
	void stopAction(int b) {
		ActionIndex = 0;
		frameIndex = 0;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj instanceof BattlePets) {
			BattlePets p = (BattlePets) obj;
			return (p.id == id);
		}
		return false;
	}

	void drawBuff(Graphics g, int x, int y, int b, boolean isRight) {
		int i = 0;
		int j = 0;
		// Bits 0..4 of b pick icon columns 0..4 of the buff sheet (srcX 8*i*mp), and bits 8..15
		// pick columns from 40*mp onward. j counts drawn icons, placed three per row 9*mp apart,
		// rightwards from x when isRight, else leftwards from x+18*mp. For example b 0x105 draws
		// columns 0, 2 and 5.
		byte a = (byte) (b & 0x1F);
		while (a != 0) {
			if (a % 2 != 0) {
				if (isRight)
					ImageUtil.DrawImage(g, GameFunction.buff, x + j % 3
							* 9 * Methods.mp, y + j / 3 * 9 * Methods.mp, 8
							* i * Methods.mp, 0, 8 * Methods.mp, 8 * Methods.mp,
							null);
				else
					ImageUtil.DrawImage(g, GameFunction.buff, 18 * Methods.mp + x - j
							% 3 * 9 * Methods.mp, y + j / 3 * 9 * Methods.mp,
							8 * i * Methods.mp, 0, 8 * Methods.mp, 8 * Methods.mp,
							null);
				j++;
			}
			a >>= 1;
			i++;
		}
		i = 0;
		a = (byte) (b >> 8);
		while (a != 0) {
			if (a % 2 != 0) {
				if (isRight)
					ImageUtil.DrawImage(g, GameFunction.buff, x + j % 3
							* 9 * Methods.mp, y + j / 3 * 9 * Methods.mp, 40 * Methods.mp
							+ 8 * i * Methods.mp, 0, 8 * Methods.mp, 8 * Methods.mp,
							null);
				else
					ImageUtil.DrawImage(g, GameFunction.buff, 18 * Methods.mp + x - j
							% 3 * 9 * Methods.mp, y + j / 3 * 9 * Methods.mp,
							40 * Methods.mp + 8 * i * Methods.mp, 0, 8 * Methods.mp,
							8 * Methods.mp, null);
				j++;
			}
			a >>= 1;
			i++;
			// The cast to byte is signed, so with bit 15 set the arithmetic shift keeps a at -1
			// forever; the cap of eight bits ends the loop.
			if (i > 7)
				break;
		}
	}

	void drawSkillMessage(Graphics g, String skillmessage, int h, BattlePets p) {
		// The position comes from p, not this. The text is drawn black, then white one pixel up
		// and to the left as a shadow, raised by h.
		int positions[] = p.getPetPositon();
		g.setColor(0x000000);
		g.drawString(skillmessage, positions[0], positions[1]-25-h,
				Graphics.TOP | Graphics.HCENTER);
		g.setColor(0xFFFFFF);
		g.drawString(skillmessage, positions[0]-1, positions[1]-25-1-h,
				Graphics.TOP | Graphics.HCENTER);
	}

	static void drawMessage(Graphics g, int skillvalue, int h, BattlePets p) {

		int positions[] = p.getPetPositon();
		// Flag bits in skillvalue pick overlay images: 0x80 draws swImage, while 0x40 and 0x10000
		// draw zjImage and ssImage. When both of these are set, they are split 17 pixels to either
		// side of centre.
		boolean zj = (skillvalue & 0x40) == 0x40;
		boolean ss = (skillvalue & 0x10000) == 0x10000;

		if ((skillvalue & 0x80) == 0x80) {
			g.drawImage(GameFunction.swImage, positions[0], positions[1]-25-h,
					Graphics.TOP | Graphics.HCENTER);
		}
		if (zj && ss) {
			g.drawImage(GameFunction.zjImage, positions[0]+17, positions[1]-25-h,
					Graphics.TOP | Graphics.HCENTER);
			g.drawImage(GameFunction.ssImage, positions[0]-17, positions[1]-25-h,
					Graphics.TOP | Graphics.HCENTER);
		} else if (zj) {
			g.drawImage(GameFunction.zjImage, positions[0], positions[1]-25-h,
					Graphics.TOP | Graphics.HCENTER);
		} else if (ss) {
			g.drawImage(GameFunction.ssImage, positions[0], positions[1]-25-h,
					Graphics.TOP | Graphics.HCENTER);
		}
	}

	static void drawHurt(Graphics g, int skillvalue,
			int h, BattlePets p, int color) {
		int add = 0;
		if (p.p == 1) {
			// On side 1, values of four or more digits are moved left by two digit widths (9*mp
			// each).
			if (skillvalue >= 1000) {
				add = 18 * Methods.mp;
			}
		}
		int positions[] = p.getPetPositon();
		if (skillvalue != 0)
			BattlePets.drawNumImage(g, skillvalue, positions[0]-14*Methods.mp-add, positions[1]
					- 48*Methods.mp - h+1, 9*Methods.mp, 12*Methods.mp, 0, 0);
	}

	public static void drawNumImage(Graphics g, int value, int x, int y, int w,
			int h, int srcY, int dir) {
		// With dir 0, a sign glyph is drawn first: column 11 for positive values, 10 for zero or
		// negative. Digits follow, each using its own column. Trace for -305: sign at x; the count
		// loop ends with temp 1000 and time 3; then it draws 3, 0 and 5 at x+w, x+2w and x+3w.
		int num = 0;
		int rv = 0;
		if (value < 0) {
			num = -value;
		} else {
			num = value;
		}
		int index = 0;

		if (dir == 0) {
			index = value > 0 ? 11 : 10;
			g.drawRegion(GameFunction.hurtImage, index * w, srcY, w, h, 0, x, y, 0);
			rv = 1;
		}
		int time = 1;
		int temp = 10;
		while ((num / temp) > 0) {
			temp *= 10;
			time++;
		}
		for (int i = 0; i < time; i++) {
			temp /= 10;
			if (temp > 0) {
				index = num / temp;
				g.drawRegion(GameFunction.hurtImage, index * w, srcY, w, h, 0,
						x + rv * w, y, 0);
				rv++;
				num -= index * temp;
			}
		}
	}

	static void drawHurt(Graphics g, Vector v,
			BattlePets p, int color) {
		// Only the first entry is drawn. Its height grows by one per call, and it is removed after
		// the call that sees h 11, so each entry shows for 12 frames before the next one starts.
		if (v.size() != 0) {
			p.getPetPositon();
			int indexval[] = (int[]) v.firstElement();
			int skillvalue = indexval[0];
			int s = indexval[1];
			int h = indexval[2];
			BattlePets.drawMessage(g, s, h, p);

			if (skillvalue != 0) {
				BattlePets.drawHurt(g, skillvalue, h, p, color);
			}
			indexval[2] = h + 1;
			if (h > 10) {
				v.removeElementAt(0);
			}
		}
	}

	/**
	 * b selects the overlay: 1 shows numbers and name, 2 shows bars and buffs, anything else shows
	 * buffs only. Returns true when ActionIndex is -1, or when the first skill entry carries the
	 * -50 end marker; otherwise false.
	 */
	boolean paint(Graphics g, int cameraX, int cameraY, int b) {
		if (ActionIndex == -1)
			return true;
		int h = 0;
		// Bit 0x20 marks the pet dead: it draws the dead image, mirrored with transform 2 unless p
		// is 1, and skips overlays and damage transfer.
		if ((petState & 0x20) == 0x20) {
			if (p == 1) {
				g.drawImage(GameFunction.dead, x - cameraX, y - cameraY + 2,
						Graphics.BOTTOM | Graphics.HCENTER);
			} else {
				// transform 2 draws the image mirrored
				g.drawRegion(GameFunction.dead, 0, 0, GameFunction.dead
						.getWidth(), GameFunction.dead.getHeight(),
						2, x - cameraX, y - cameraY + 2,
						Graphics.BOTTOM | Graphics.HCENTER);
			}
		} else if (icon == 78) {
			Image fork = GameFunction.getMonsterImage((byte) icon);
			h = fork.getHeight();
			if (p == 1 && icon > 0 || p != 1
					&& icon < 0) {
				g.drawImage(fork, x - cameraX, y - cameraY + 2,
						Graphics.BOTTOM | Graphics.HCENTER);
			} else {
				g.drawRegion(fork, 0, 0, fork.getWidth(), fork.getHeight(),
						2, x - cameraX, y - cameraY + 2,
						Graphics.BOTTOM | Graphics.HCENTER);
			}
		} else if (4 <= icon && icon < 100 && id >= 0) {
			// The icon picks the action within group (0,2): icon 4 is action 0.
			ActionIndex = (byte) (icon - 4);
			ActionPaint.paintBattlePets(g, this, ad, null, x - cameraX,
					y - cameraY, tmpp, true, null);
		} else {
			// The ground shadow is blue for the local player's id and black for everyone else.
			if (BattleField.myId == id) {
				g.setColor(0xFF);
			} else {
				g.setColor(0);
			}
			g.fillRoundRect(x - cameraX - 8*Methods.mp, y - cameraY - 3*Methods.mp, 16*Methods.mp, 6*Methods.mp,
					15 * Methods.mp, 15 * Methods.mp);

			// h is the body height used to lift the bars and numbers above the sprite.
			h = 34 * Methods.mp;
			if (id > 0) {

				for (int i = 0; i < skillcount; i++) {

					ImageUtil.DrawImage(g, GameFunction.buff, 95
							* Methods.mp + (i % 3) * 9 * Methods.mp, 25 * Methods.mp + (i / 3)
							* 9 * Methods.mp, 16 * Methods.mp, 0, 8 * Methods.mp, 8
							* Methods.mp, null);

				}
				// While on action 0 the frame is pinned to 0 on every call, so the idle pose stays
				// still.
				if (ActionIndex == 0) {
					frameIndex = 0;
					if (ad != null)
						ActionIndex = 0;
				}
				ActionPaint.paintBattlePets(g, this, ad, null, x - cameraX,
						y - cameraY, p, false, null);

			} else {
				if (ActionIndex == 0) {
					frameIndex = 0;
					if (ad != null)
						ActionIndex = 0;
				}
				ActionPaint.paintBattlePets(g, this, ad, null, x - cameraX,
						y - cameraY, p, false, null);

			}
		}

		if ((petState & 0x20) != 0x20)
			if (b == 1) {
				int add = 0;
				if (icon == 78) {
					add = 25;
				} else if (4 <= icon && icon < 100 && id >= 0) {
					add = 10;
				} else if (id > 0) {
					add = 20;
				}
				// HP in red and MP in blue, placed 6*mp apart and raised by h plus an offset
				// chosen by pet kind.
				GameFunction.drawMyNumber(g, hp, x - 7*Methods.mp, y - h - add * Methods.mp,
						0xff0000, null);
				GameFunction.drawMyNumber(g, mp, x - 7*Methods.mp, y + 6*Methods.mp - h - add
						* Methods.mp, 0xFF, null);
				g.setColor(0x000000);
				if (!(4 <= icon && icon < 100 && id >= 0) && icon != 78) {
					g.drawString(name, x + 1, y - 11, Graphics.TOP
							| Graphics.HCENTER);
					g.setColor(0xFFFFFF);
					g.drawString(name, x, y - 12, Graphics.TOP
							| Graphics.HCENTER);
				}
			} else if (b == 2) {
				int add = 0;
				if (icon == 78) {
					add = 20;
				} else if (4 <= icon && icon < 100 && id >= 0) {
					add = 0;
				} else if (id > 0) {
					add = 15;
				} else {
					add = -10;
				}

				// Bar width is scaled to 14*mp: with mp 2, hp 30 and maxhp 60 it is 14 pixels.
				drawHPMP(g, x - 8 * Methods.mp, y - h - 7 * Methods.mp - add * Methods.mp,
						0xff0000, 14 * Methods.mp * hp / maxhp);

				// A max MP of 1 always shows a full bar.
				if (maxmp == 1)
					mp = 1;

				drawHPMP(g, x - 8 * Methods.mp, y - h - 3 * Methods.mp - add * Methods.mp,
						0xFF, 14 * Methods.mp * mp / maxmp);
				if (p == 1) {
					drawBuff(g, x - 35 * Methods.mp, y - 17 * Methods.mp, petState, false);
				} else {
					drawBuff(g, x + 10 * Methods.mp, y - 17 * Methods.mp, petState, true);
				}
			} else {
				if (p == 1) {
					drawBuff(g, x - 35 * Methods.mp, y - 17 * Methods.mp, petState, false);
				} else {
					drawBuff(g, x + 10 * Methods.mp, y - 17 * Methods.mp, petState, true);
				}
			}
		// Refreshed every frame so stateVector follows the latest status bits.
		addStatue();
		
		for (int i = 0; i < stateVector.size(); i++) {
			int[] buffindex = (int[]) stateVector.elementAt(i);
			int paintbuff = buffindex[1];
			
			// Out-of-range indices are skipped rather than indexing skillbuffObject.
			if(paintbuff < 0||paintbuff >= GameSkill.skillbuffObject.length)
				continue;
			ActionPaint.paintElse(g, true, (byte[]) GameSkill.skillbuffObject[paintbuff][0],
					x, y, (byte)0xFF, (byte)3, null);
		}
		
		for (int j = 0; j < skillVector.size(); j++) {
			// Entry layout: [4] is the skill id or the -50 end marker, [5] the last active frame,
			// [6] the frame counter, [7] a step count incremented below. Because [7] only
			// increases, type 1 is seen once.
			byte[] str = (byte[]) skillVector.elementAt(j);
			if (str == null) {
				continue;
			}
			byte frame = str[4];
			byte countf = str[5];
			byte frameIndex = str[6];
			byte type = str[7];
			if (frame >= 0) {
				if (frameIndex <= countf) {
					if (type == 1) {
						// On its first step the pet lunges 5*mp (positive id) or 15*mp (negative
						// id) toward the centre and switches to its attack action: action 2 when
						// the group has more than two, else 0.
						skillname = frame;
						if(skillname == 111)
						{
							skillname = BattleField.skillProperty.length - 2;
						}
						if (id > 0) {
							if (p == 1) {
								x -= 5*Methods.mp;
							} else
								x += 5*Methods.mp;
						} else if (id < 0) {
							if (p == 1) {
								x -= 15*Methods.mp;
							} else
								x += 15*Methods.mp;
						}
						if (id > 0) {
							if (ad != null) {
								if (ad.actionNums > 2)
									ActionIndex = 2;
								else
									ActionIndex = 0;
							}
						} else {
							if (ad != null)
								ActionIndex = 0;
						}
						this.frameIndex = 0;
					}
				} else {
					// Once the frame counter passes countf, type 3 puts x back at the home column
					// and offsets it opposite to the lunge.
					if (type == 3) {
						if (p == 1) {
							if (id > 0) {
								x = GameFunction.SW - 20*Methods.mp
										- (GameFunction.OFX / 2);
							} else {
								x = GameFunction.SW - 40*Methods.mp
										- (GameFunction.OFX / 2);
							}
						} else {
							if (id > 0) {
								x = 20 * Methods.mp + (GameFunction.OFX / 2);
							} else {
								x = 40 * Methods.mp + (GameFunction.OFX / 2);
							}
						}

						if (id > 0) {
							if (p == 1) {
								x += 5 * Methods.mp;
							} else {
								x -= 5 * Methods.mp;
							}
						} else {
							if (p == 1) {
								x += 15 * Methods.mp;
							} else {
								x -= 15 * Methods.mp;
							}
						}
					}
				}
			} else {
				if (frame == -50) {
					skillname = -1;
					// An end marker on the first entry stops painting for this frame and reports
					// true to the caller.
					if (j == 0)
						return true;
				} else
					skillname = -1;
			}
			if (type >= 0 && frameIndex <= countf) {
				if (skillname >= 0) {
					if (type >= 1) {
						// The step count doubles as the lift h, so the caption rises one pixel per
						// frame.
						drawSkillMessage(g, ats[skillname], type, this);
					}
				}
			}

			// Written back into the entry so the next frame sees the next step.
			str[7] += 1;

			if (type >= 1) {
				if (ActionPaint.drawAction(g, GameFunction.setSystem[8],
						(byte) 3, x, y, skillVector, j, p, null)) {
					// When drawAction reports true the pet snaps home, and stepping j back makes
					// the next pass look at the same index again.
					addCutHPMP();
					j--;
				}
				// Damage is released into hurtHp only while the pet is alive.
				if ((petState & 0x20) != 0x20)
					CutHPMP();
			}
		}

		drawHurt(g, hurtHp, this, 0xFF0000);

		return false;
	}

	/**
	 * Home x per side and kind. For example, with mp 1, SW 240, OFX 0, positive id and p 1 it
	 * gives 220; side 0 mirrors this from the left edge.
	 */
	void addCutHPMP() {
		if (p == 1) {
			if (id > 0) {
				x = GameFunction.SW - 20*Methods.mp - (GameFunction.OFX / 2);
			} else {
				x = GameFunction.SW - 40*Methods.mp - (GameFunction.OFX / 2);
			}
		} else {
			if (id > 0) {
				x = 20 * Methods.mp + (GameFunction.OFX / 2);
			} else {
				x = 40 * Methods.mp + (GameFunction.OFX / 2);
			}
		}
	}

	void CutHPMP() {
		if (!tempHurtHp.isEmpty()) {
			for (int i = 0; i < tempHurtHp.size(); i++) {
				int[] val = (int[]) tempHurtHp.elementAt(i);
				hurtHp.addElement(new int[] { val[0], val[1], 0 });
			}
			tempHurtHp.removeAllElements();
		}

		if (!tempHurtMp.isEmpty()) {
			for (int i = 0; i < tempHurtMp.size(); i++) {
				// Entries are read but not kept, so MP changes never reach the screen.
				int[] val = (int[]) tempHurtMp.elementAt(i);
			}
			tempHurtMp.removeAllElements();
		}
	}
}
