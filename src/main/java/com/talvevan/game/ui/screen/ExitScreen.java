/*
 * Full-screen exit prompt. It shows two centred text lines whose wording and height depend on
 * GameFunction.isjuu, with a confirm command at the bottom left and an exit command at the bottom
 * right. Both commands set MyCanvas.stoped. They differ only in GameFunction.popUp, which is true
 * for confirm and false for exit. render blacks out the whole screen before drawing the children.
 */
package com.talvevan.game.ui.screen;

import com.talvevan.game.GameFunction;
import com.talvevan.game.MyCanvas;
import com.talvevan.game.ui.CommandItem;
import com.talvevan.game.ui.LabelItem;
import com.talvevan.game.ui.layout.RelativeLayout;
import com.talvevan.game.util.StringUtil;

import javax.microedition.lcdui.Graphics;

public class ExitScreen extends Composite {

	public ExitScreen() {
		int sw = GameFunction.SW;
		int sh = GameFunction.SH;
		setBounds(0, 0, GameFunction.SW, GameFunction.SH);
		// setBounds has just made w equal GameFunction.SW, so the centring below uses the full
		// screen width.
		setCurrentClip(x, y, w, h);
		setLayout(new RelativeLayout());
		clearBack = true;

		String msg1, msg2;
		int first_y, second_y, first_x, second_x;

		if (GameFunction.isjuu) {
			// Lines sit above the vertical middle, 25 pixels apart; the isjuu layout sits 10
			// pixels lower.
			first_y = (sh / 2) - 35;
			second_y = (sh / 2) - 10;

			msg1 = "是否要登陆示例门户";
			msg2 = "wap.portal.example";

			// Centring example: with w 240 and a text width of 120, first_x is (240 - 120) / 2 =
			// 60.
			first_x = (w - StringUtil.font.stringWidth(msg1)) / 2;
			second_x = (w - StringUtil.font.stringWidth(msg2)) / 2;
		} else {
			first_y = (sh / 2) - 45;
			second_y = (sh / 2) - 20;

			msg1 = "新闻活动攻略";
			msg2 = "登陆官方网站";

			first_x = (w - StringUtil.font.stringWidth(msg1)) / 2;
			second_x = (w - StringUtil.font.stringWidth(msg2)) / 2;
		}

		first = new LabelItem(msg1);
		first.setMarginTop(first_y);
		first.setMarginLeft(first_x);

		append(first);

		second = new LabelItem(msg2);
		second.setMarginTop(second_y);
		second.setMarginLeft(second_x);

		append(second);

		leftCommand = new CommandItem("确 定");
		leftCommand.isDrawBack(false);
		// Both commands sit flush with the bottom edge, 5 pixels in from their side.
		leftCommand.setMarginTop(sh - leftCommand.h);
		leftCommand.setMarginLeft(5);
		append(leftCommand);

		rightCommand = new CommandItem("退 出");
		rightCommand.isDrawBack(false);
		rightCommand.setMarginTop(sh - rightCommand.h);
		rightCommand.setMarginLeft(sw - rightCommand.w - 5);
		append(rightCommand);
	}

	protected void onLeftCommand() {
		// Confirm stops the canvas with popUp set; exit stops it with popUp cleared.
		GameFunction.popUp = true;
		MyCanvas.stoped = true;
	}

	protected void onRightCommand() {
		GameFunction.popUp = false;
		MyCanvas.stoped = true;
	}

	public void render(Graphics g) {
		int sw = GameFunction.SW;
		int sh = GameFunction.SH;
		g.setColor(0x000000);
		// The black fill covers the whole screen, because the base render is only reached after
		// it.
		g.fillRect(0, 0, sw, sh);
		super.render(g);
	}

	LabelItem first, second;

}
