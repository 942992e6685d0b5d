/*
 * Shows one pack row: the item's icon and name, then two green numbers joined by a line. The first
 * is the count held in the matching Item.packV entry and the second is the pack's own amount.
 * setAmount changes only the held count.
 */
package com.talvevan.game.ui;

import com.talvevan.game.GameFunction;
import com.talvevan.game.model.Item;
import com.talvevan.game.model.Pack;
import com.talvevan.game.util.Methods;
import com.talvevan.game.util.StringUtil;

import javax.microedition.lcdui.Graphics;

public class ComposePackItem extends Components {
	Pack pack;
	int amount;
	int myamount;
	public ComposePackItem(Pack pack,int w,int h) {
		this.pack = pack;
		this.w = w;
		this.h = h;
		Item item = pack.item;
		int index = Item.packV.indexOf(item);
		byte temp = 0;
		// indexOf compares the item with the stored entries; with no match the held count stays 0.
		if(index!=-1){
			temp = ((Pack)Item.packV.elementAt(index)).amount;
		}
		this.amount = pack.amount;
		this.myamount = temp;
	}
	
	public void itemRender(Graphics g) {
		Item item = pack.item;
		GameFunction.DrawIcon(g, item.icon, x+2, y+2, this);
		g.setColor(0xff00f0);
		g.drawString(item.name, x+Methods.mp*25, y+(h -StringUtil.fontHeight)/2,0);
		StringUtil.font.stringWidth(item.name);
		int temp = x+2;
		int dx=y+18*Methods.mp;
		int length = (myamount+"").length();
		g.setColor(0x00ff00);
		// Positions assume each digit is 5*Methods.mp wide: for myamount 12 with Methods.mp 1, the
		// line starts at x+14 and the second number at x+19.
		g.drawLine(temp+length*5*Methods.mp+2, dx+7*Methods.mp, temp+length*5*Methods.mp+5, dx);
		GameFunction.drawMyNumber(g, myamount, temp, dx, 0x00ff00, this);
		temp = length*5*Methods.mp+7+x+2;
		GameFunction.drawMyNumber(g, amount, temp, dx, 0x00ff00, this);
	}
	
	public void setAmount(int amt) {
		myamount = amt;
	}
	
	public void layout() {
		
	}

	
}
