/*
 * Picks one icon from a sheet of square cells iconWH wide. Pointer presses and key codes 19 to 22
 * move xIndex and yIndex, testXY keeps them in range, and the selected cell is outlined. row comes
 * from the sheet width and col from its height. getIndex gives yIndex*row+xIndex, so with row 6,
 * cell (3, 2) is 15.
 */
package com.talvevan.game.ui;

import com.talvevan.game.event.Event;
import com.talvevan.game.util.Methods;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FaceItem extends Components {
	Image img;
	int xIndex;
	int yIndex;
	byte iconWH = (byte)(Methods.mp * 20);
	int maxIcon = 27;
	int row = 6,col = 5;
	public FaceItem(Image img) {
		this.img = img;
		w = this.img.getWidth();
		h = this.img.getHeight();
		//边长为20的表情个数
		col = h/iconWH;
		row = w/iconWH;
		focusable = true;
	}
	
	public void itemRender(Graphics g) {
		g.drawImage(img, x, y, 0 );
		g.setColor(0xccdd12);
		g.drawRect(x+xIndex*iconWH, y+yIndex*iconWH, iconWH, iconWH);
	}

	public void layout() {
		
	}

	public void dispose() {
		img = null;
		
	}

	public void onPointerPressed(Event e) {
		// Presses outside the sheet are ignored; inside, a press 45 pixels right and 10 down with
		// iconWH 20 selects column 2, row 0.
		if(Methods.Contain(e.x, e.y, 1, 1, x, y, w, h)){
			xIndex = (e.x-x)/iconWH;
			yIndex = (e.y-y)/iconWH;
			testXY();
		}
	}
	
	public void onKeyPressed(Event e) {
		switch (e.keyCode) {
		case 19:
			yIndex--;
			break;
		case 20:
			yIndex++;
			break;
		case 21:
			xIndex--;
			break;
		case 22:
			xIndex++;
			break;
		default:
			break;
		}
		testXY();
	}

	public int getX() {
		return xIndex;
	}

	public int getY() {
		return yIndex;
	}

	public int getIndex() {
		return yIndex*row+xIndex;
	}

	public void testXY() {
		yIndex = Methods.testIndex(yIndex, col);
		xIndex = Methods.testIndex(xIndex, row);
		// A cell past the last icon is pulled back to column (maxIcon-1)%row on the same row.
		if(yIndex*row+xIndex >= maxIcon){
			xIndex = (maxIcon-1)%row;
		}
	}

	public boolean getEnd() {
		// True only when the key just pressed is 20 and the selection is on the last row, which is
		// taken as row 0 when col is 1 or less.
		return Event.getInstance().keyCode == 20
				&& yIndex == (col - 1 <= 0 ? 0 : col - 1);
	}

	public boolean getBegin() {
		return Event.getInstance().keyCode == 19 && yIndex == 0;
	}

	public boolean getRight() {
		return Event.getInstance().keyCode == 22
				&& xIndex == (row - 1 <= 0 ? 0 : row - 1);
	}

	public boolean getLeft() {
		return Event.getInstance().keyCode == 21 && xIndex == 0;
	}

}
