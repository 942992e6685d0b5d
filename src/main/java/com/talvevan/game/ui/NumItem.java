/*
 * Shows an integer in one of two digit styles and sizes itself by digit count: type 0 uses 6 by 9
 * per digit and type 1 uses 5 by 7, each times Methods.mp. Negative numbers get extra width for a
 * minus sign, which is drawn separately in front of the digits.
 */
package com.talvevan.game.ui;

import com.talvevan.game.GameFunction;
import com.talvevan.game.util.Methods;
import com.talvevan.game.util.StringUtil;

import javax.microedition.lcdui.Graphics;

public class NumItem extends Components {

	public int num;

	public int type;



	public NumItem(int num) {

		setNum(num);

	}

	public NumItem() {

	}

	public void setNum(int num) {

		this.num = num;

		// Example: num = -42 gives "42", so with type 0 and mp 1, w = 12 before the minus width is
		// added.
		String str=""+((num<0)?(-num):num);

		// setType must come before setNum, because the size is computed here from the type
		// currently set.
		if (type == 0) {

			w = 6 * str.length() * Methods.mp;

			h = 9 * Methods.mp;

		} else if (type == 1) {

			w = 5 * str.length() * Methods.mp;

			h = 7 * Methods.mp;

		}

		if(num<0)

		{

			w+=StringUtil.font.stringWidth("-");

			

		}

	}

	public void setType(int type) {

		this.type = type;

	}

	public void itemRender(Graphics g) {

		int tw=0;

		if(num<0)

		{

			tw=StringUtil.font.stringWidth("-");

			int color= (type==0)?0xffec8b:0xffffff;

			// The minus sign is centred against a height of 9, the unit height of type 0 digits.
			StringUtil.drawEffString(g,"-", x, y+(9-StringUtil.fontHeight)/2,0,color,0);

		}

		if (type == 0) {

			GameFunction.drawNumber(g, x+tw, y, num, this);

		} else if (type == 1) {

			GameFunction.drawMyNumber(g, num, x+tw, y, 0, this);

		}

	}

	public void layout() {

	}

}
