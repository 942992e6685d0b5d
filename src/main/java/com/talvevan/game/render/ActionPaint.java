/*
 * Paints frame-based animations from an ActionGroup. Two kinds of state drive it: a Sprite's
 * ActionIndex and frameIndex (paintBattlePets, paintMan) or a four-byte array (paintElse,
 * drawAction). Both paths reach drawFrame, which finds the frame in the flat per-action arrays and
 * calls drawPart once per cell. drawPart reads the cell's image, clip, offset and transform,
 * scales them by Methods.mp, and mirrors the cell when dir is 1. Every paint call draws and then
 * advances the frame, so animation speed follows the paint rate.
 */
package com.talvevan.game.render;

import com.talvevan.game.GameFunction;
import com.talvevan.game.model.ActionGroup;
import com.talvevan.game.ui.Rect;
import com.talvevan.game.util.ImageUtil;
import com.talvevan.game.util.Methods;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ActionPaint {
	public static void drawPart(Graphics g, ActionGroup ag, int index, int x, int y,
			int dir, int baseIndex, int[] p, Rect rs) {
		if (ag.ClipCache == null || ag.ImageCache == null)
			return;

		// Per-cell arrays run flat across all frames; baseIndex is the frame's first cell and
		// index picks a cell within it.
		int start = index + baseIndex;

		byte ImageName = (byte) ag.zhenImageName[start];
		// Masking reads the byte as 0..255, so clip numbers above 127 still index correctly.
		int ClipIndex = ag.zhenIndex[start] & 0xff;
		short 载入坐标X;
		short 载入坐标Y;
		{
			载入坐标X = (short) (Methods.mp * ag.zhenX[start]);
			载入坐标Y = (short) (Methods.mp * ag.zhenY[start]);
		}
		int drawX = x + 载入坐标X;
		y += 载入坐标Y;

		byte tran = ag.zhenTran[start];
		Image img;
		byte[] clip = ActionGroup.getClip(ImageName, ag.ClipCache, ag.path);
		if (clip == null)
			return;
		// Each clip takes four unsigned bytes, x, y, width and height; clip 3 starts at byte 12.
		int cx = clip[ClipIndex * 4] & 0xff;
		int cy = clip[ClipIndex * 4 + 1] & 0xff;
		int cw = clip[ClipIndex * 4 + 2] & 0xff;
		int ch = clip[ClipIndex * 4 + 3] & 0xff;
		cx *= Methods.mp;
		cy *= Methods.mp;
		cw *= Methods.mp;
		ch *= Methods.mp;

		// A failed image load is logged and only this cell is skipped.
		try {
			img = GameFunction.getImage(ag.path, ImageName, ag.ImageCache);
		} catch (Exception e) {
			e.printStackTrace();
			img = null;
		}

		if (img != null) {
			if (dir == 1) {
				// 镜像绘制：偏移量取反
				int flipX = -载入坐标X + x;
				if (tran == 7 || tran == 4 || tran == 5 || tran == 6)
					ImageUtil.DrawImage1(g, img, flipX - ch, y, cx, cy, cw, ch,
							changeTrans(tran), rs);
				else
					ImageUtil.DrawImage1(g, img, flipX - cw, y, cx, cy, cw, ch,
							changeTrans(tran), rs);
			} else {
				ImageUtil.DrawImage1(g, img, drawX, y, cx, cy, cw, ch, tran, rs);
			}
		}
	}

	public static void drawFrame(Graphics g, ActionGroup ag, int action, int frame,
			int x, int y, int dir, int[] p, Rect rs) {
		// Frames past the action's count are skipped silently; action itself is not range-checked
		// here, so callers compare it with actionNums first.
		if (frame >= ag.zhenNums[action])
			return;

		/** v记录当前FACID的第指定动作在总数组中的位置下标值 */
		int ti = 0;
		{
			// Frames of all actions sit back to back: with zhenNums {4,6}, action 1 frame 2 gives
			// ti = 4 + 2 = 6.
			for (int i = 0; i < action; i++) {
				ti += ag.zhenNums[i];
			}
			ti += frame;
			/** 获得该指定动作第frame帧的块数 */
			byte cellNums = ag.zhenCellNums[ti];
			/** 获得该指定动作第frame帧，在数组中的位置基数 */
			int baseIndex = 0;
			for (int i = 0; i < ti; i++) {
				baseIndex += ag.zhenCellNums[i];
			}
			for (int i = 0; i < cellNums; i++) {
				drawPart(g, ag, i, x, y, dir, baseIndex, p, rs);
			}
		}
	}

	public static void paintBattlePets(Graphics g, Sprite s, ActionGroup ag,
			int[] p, int x, int y, byte dir, boolean state, Rect rs) {
		if (s.ActionIndex == -1 || ag.zhenImageName == null)
			return;
		byte n = 0;
		if (ag.actionNums > s.ActionIndex) {
			n = ag.zhenNums[s.ActionIndex];
			if (s.frameIndex >= 0) {
				drawFrame(g, ag, s.ActionIndex, s.frameIndex % n, x, y, dir, p,
						rs);
			}
		} else {
			return;
		}

		// Advancing after drawing gives one frame per paint; at the end a looping sprite restarts
		// and a one-shot sprite falls back to action 0.
		s.frameIndex++;
		if (s.frameIndex >= n) {
			if (state)
				s.frameIndex = 0;
			else {
				s.ActionIndex = 0;
				s.frameIndex = 0;
			}
		}
	}

	public static void paintMan(Graphics g, Sprite s, int fid, byte wid,
			int[] p, int x, int y, byte dir, boolean state, Rect rs) {
		ActionGroup ag = ActionGroup.getAction(fid, wid);
		paintBattlePets(g, s, ag, p, x, y, dir, state, rs);
	}

	public static boolean paintElse(Graphics g, boolean draw, byte[] ai,
			int x, int y, byte dir, byte wid, Rect rs) {
		ActionGroup ag = ActionGroup.getAction(ai[0], wid);
		boolean action = false;

		byte n = 0;
		// ai holds group id, action, current frame and restart frame; an unknown action or empty
		// group returns true so the caller drops it.
		if (ai[1] != -1 && ag.zhenImageName != null && ag.actionNums > 0) {
			if (ag.actionNums > ai[1]) {
				n = ag.zhenNums[ai[1]];
				if (ai[2] >= 0)
					if (draw)
						drawFrame(g, ag, ai[1], ai[2] % n, x, y, dir, null, rs);
			} else
				return true;
		} else
			return true;

		// Past the last frame it jumps to restart frame ai[3] and reports true; with draw false
		// the frame still advances unpainted.
		ai[2] = (byte) (ai[2] + 1);
		if (ai[2] >= n) {
			ai[2] = ai[3];
			action = true;
		}

		return action;
	}

	public static boolean drawAction(Graphics g, boolean draw, byte player,
			int x, int y, Vector ani, int i, byte dir, Rect rs) {
		boolean remove = false;
		if (ani != null && !ani.isEmpty()) {
			byte[] ai = (byte[]) ani.elementAt(i);
			remove = paintElse(g, draw, ai, x, y, dir, player, rs);
			if (remove) {
				// Removal shifts later elements down one, so a caller walking the vector must not
				// advance i after it.
				ani.removeElementAt(i);
			}
		}
		return remove;
	}

	/**
	 * Swaps each transform value with its partner (0 and 2, 1 and 3, 4 and 5, 6 and 7) for
	 * mirrored drawing; other values pass through unchanged.
	 */
	public static int changeTrans(int trans) {
		switch (trans) {
		case 0:
			trans = 2;
			break;
		case 1:
			trans = 3;
			break;
		case 2:
			trans = 0;
			break;
		case 3:
			trans = 1;
			break;
		case 4:
			trans = 5;
			break;
		case 5:
			trans = 4;
			break;
		case 6:
			trans = 7;
			break;
		case 7:
			trans = 6;
			break;
		}
		return trans;
	}

}
