/*
 * Shows a recipe: the first Pack of a ComposeItem is the product, with its icon, name and
 * per-craft amount on one line, and the rest are ingredients listed two per row. add rebuilds body
 * for a new recipe after init, and logic then updates each ingredient's held amount from
 * Item.packV.
 */
package com.talvevan.game.ui.composite;

import com.talvevan.game.model.ComposeItem;
import com.talvevan.game.model.Item;
import com.talvevan.game.model.Pack;
import com.talvevan.game.ui.ComposePackItem;
import com.talvevan.game.ui.FormItem;
import com.talvevan.game.ui.IconItem;
import com.talvevan.game.ui.LabelItem;
import com.talvevan.game.ui.layout.RelativeLayout;
import com.talvevan.game.ui.screen.Composite;
import com.talvevan.game.util.Methods;

public class ComposeInfoScreen1 extends Composite {
	ComposeItem ci;
	ComposePackItem[] cpi;
	Composite body;
	FormItem fi;
	/*==说明==*/
	IconItem ii;
	LabelItem label0,label1,label2;
	public ComposeInfoScreen1(int w, int h){
		this.focusable = false;
		this.setLayout(new RelativeLayout());
		this.w = w;
		this.h = h;
		body = new Composite();
		body.setLayout(new RelativeLayout());
		body.setBounds(0,0,w-2*3, h-2*3);
		body.focusable = false;
		/*===说明==*/
		label0 = new LabelItem("");
		label1= new LabelItem("---需要原料---");
		label1.setColor(0xffff00);
		fi=new FormItem(w, h);
	}
	public void init(){
		this.append(fi);
		body.setMarginTop(3);
		body.setMarginLeft(3);
		this.append(body);
	}
	public void add(ComposeItem  ci){
		this.ci=ci;
		// label0 and label1 are built once in the constructor and re-added here, while the icon,
		// the name label and the ingredient items are recreated on each call.
		body.removeAll();
		ii=new IconItem((byte)-1);
		ii.setIcon(ci.pack[0].item.icon);
		label2 =new LabelItem(ci.pack[0].item.name);
		label2.setColor(0x00ff00);
		body.append(ii);
		label2.setMarginLeft(ii.w);
		body.append(label2);
		label0.setString("每次可合成"+ci.pack[0].amount+"个");
		label0.setMarginLeft(label2.getMarginLeft()+label2.w+5);
		body.append(label0);
		label1.setMarginTop(ii.getMarginTop()+ii.h+5);
		body.append(label1);
		int y0=label1.getMarginTop()+label1.h;
		int n=ci.pack.length-1;
		cpi = new ComposePackItem[n];
		for (int i = 0; i < n; i++) {
			int index = i + 1;
			cpi[i] = new ComposePackItem(ci.pack[index],w/2,Methods.mp*30);
			// Ingredient i goes to row i/2 and column i%2, each cell half the width and
			// 30*Methods.mp tall, so i=3 lands at y0+30*Methods.mp, x=w/2.
			int y_=i/2*(Methods.mp*30)+y0;
			int x_=i%2*w/2;
			cpi[i].setMarginTop(y_);
			cpi[i].setMarginLeft(x_);
			body.append(cpi[i]);
		}
	}
	public void logic(){
		if(this.ci!=null){
			int n=ci.pack.length-1;
			for (int i = 0; i < n; i++) {
				int index=i+1;
				Item item=ci.pack[index].item;
				// Vector.indexOf matches through equals, and the amount shown comes from the Pack
				// at the matched index.
				int  idx=Item.packV.indexOf(item);
				if(idx!=-1){
					Pack pac=(Pack) Item.packV.elementAt(idx);
					cpi[i].setAmount(pac.amount);
				}else{
					cpi[i].setAmount(0);
				}
			}
		}
		
	}
}
