/*
 * Builds a panel for the player's own role: the left half holds a background, the role image and a
 * level badge, and the right half holds three stacked bars for HP, MP and experience. Sizes come
 * from the width and item height given to the constructor. init reads Role.myself.prop and the
 * static Role.maxexp and Role.exp once, so the panel shows the values from when init ran.
 */
package com.talvevan.game.ui.composite;

import com.talvevan.game.GameFunction;
import com.talvevan.game.model.Prop;
import com.talvevan.game.model.Role;
import com.talvevan.game.ui.BackGroundItem;
import com.talvevan.game.ui.BarItem;
import com.talvevan.game.ui.FormItem;
import com.talvevan.game.ui.ImageItem;
import com.talvevan.game.ui.NumItem;
import com.talvevan.game.ui.RoleItem;
import com.talvevan.game.ui.layout.RelativeLayout;
import com.talvevan.game.ui.screen.Composite;
import com.talvevan.game.util.Methods;

public class MyInfoScreen extends Composite{
	BackGroundItem bgi;
	RoleItem ri;
	ImageItem lv;
	NumItem ni;
	BarItem bi[];
	FormItem fi;
	public MyInfoScreen(int w,int itemH)
	{
		setLayout(new RelativeLayout());
		this.w=w;
		// Height fits four item rows plus a 10-pixel margin; e.g. itemH 20 gives h 90.
		h=itemH*4+10;
	}
	public void init() 
	{
		int temp;
		bgi=new BackGroundItem(w/2-5,h-10);
		bgi.setMarginLeft((w/2-bgi.w)/2);
		bgi.setMarginTop((h-bgi.h)/2);
		append(bgi);
		Prop pp=Role.myself.prop;
		ri=new RoleItem(Methods.readImage(pp.status));
		ri.setMarginLeft((w/2-ri.w)/2);
		ri.setMarginTop(bgi.getMarginTop()+bgi.h-ri.h - Methods.mp * 15);
		append(ri);
		
		// Each bar gets a third of the height less the margin, and mar centres it in its third;
		// e.g. h 90 gives temp 26 and mar (30-26)/2=2, so bars of height 26 land at 2, 32 and 62.
		temp=(h-10)/3;
		int mar=(h/3-temp)/2;
		bi=new BarItem[3];
		bi[0]=new BarItem("HP",pp.maxhp,pp.hp,w/2-10,temp,(byte)0);
		bi[0].setMarginTop(mar);
		bi[0].setMarginLeft(w/2+5);
		append(bi[0]);
		
		bi[1]=new BarItem("MP",pp.maxmp, pp.mp,w/2-10,temp,(byte)1);
		bi[1].setMarginLeft(w/2+5);
		bi[1].setMarginTop(mar*3+bi[0].h);
		append(bi[1]);
		
		bi[2]=new BarItem("Exp",Role.maxexp, Role.exp,w/2-10,temp,(byte)2);
		bi[2].setMarginLeft(w/2+5);
		bi[2].setMarginTop(mar*5+bi[0].h*2);
		append(bi[2]);
		
		lv=new ImageItem(GameFunction.Lv);
		lv.setMarginLeft(bgi.getMarginLeft()+5);
		lv.setMarginTop(bgi.getMarginTop()+5);
		append(lv);
		ni=new NumItem(pp.level);
		ni.setMarginLeft(lv.getMarginLeft()+lv.w);
		ni.setMarginTop(lv.getMarginTop()+lv.h-ni.h);
		append(ni);
	}

}
