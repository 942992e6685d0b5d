/*
 * One entry of a role selection list. A level of -1 shows a centred create-role label; any other
 * level places the role image, level badge and name on a background. render paints a blue box
 * first, then the children, then a focus outline whose colour alternates with the parity of
 * GameFunction.menuTime. The role image animates only while the entry has focus.
 */
package com.talvevan.game.ui.composite;

import com.talvevan.game.GameFunction;
import com.talvevan.game.ui.BackGroundItem;
import com.talvevan.game.ui.ImageItem;
import com.talvevan.game.ui.LabelItem;
import com.talvevan.game.ui.NumItem;
import com.talvevan.game.ui.RoleItem;
import com.talvevan.game.ui.layout.RelativeLayout;
import com.talvevan.game.ui.screen.Composite;
import com.talvevan.game.util.Methods;
import com.talvevan.game.util.StringUtil;

import javax.microedition.lcdui.Graphics;

public class RoleChooseScreen extends Composite 
{
	BackGroundItem bgi;
	RoleItem ci;
	ImageItem LV;
	NumItem ni;
	LabelItem li;
	String name;
	byte level;
	String mapname;
	int status;
	public RoleChooseScreen(String name,byte level,String mapname,int status)
	{
		focusable=true;
		setLayout(new RelativeLayout());
		
		w=GameFunction.SW-10;
		h=Methods.mp*20+StringUtil.word_H*3;
		// Height has a floor of mp*80; e.g. with mp 1 and word_H 16, the text-based height of 68
		// is raised to 80.
		if(h<Methods.mp*80)h=Methods.mp*80;
		this.name=name;
		this.level=level;
		this.mapname=mapname;
		this.status=status;
	}
	public void init() 
	{
		if(level==-1)
		{
			bgi=new BackGroundItem(w-4,h-5);
			bgi.setMarginLeft(2);
			bgi.setMarginTop((h-bgi.h)/2);
			append(bgi);
			li=new LabelItem("创建角色");
			li.setMarginTop(bgi.getMarginTop()+(bgi.h-li.h)/2);
			li.setMarginLeft(bgi.getMarginLeft()+(bgi.w-li.w)/2);
			li.setColor(0x66ff33);
			append(li);
		}else
		{
			bgi=new BackGroundItem(w-4,h-5);
			bgi.setMarginLeft(2);
			bgi.setMarginTop((h-bgi.h)/2);
			append(bgi);
			
			byte si=Methods.readImage(status);
			ci=new RoleItem(si);
			ci.setMarginLeft(bgi.getMarginLeft()+(bgi.w-ci.w)/2+5);
			// The role image sits mp*15 above the background's bottom. The name label below ends 5
			// pixels under the image top, so the name's position depends on the image height.
			ci.setMarginTop(bgi.getMarginTop()+bgi.h-ci.h - Methods.mp * 15);
			append(ci);
			LV=new ImageItem(GameFunction.Lv);
			LV.setMarginLeft(bgi.getMarginLeft()+5);
			LV.setMarginTop(bgi.getMarginTop()+5);
			append(LV);
			ni=new NumItem(level);
			ni.setMarginLeft(LV.getMarginLeft()+LV.w);
			ni.setMarginTop(LV.getMarginTop()+LV.h-ni.h);
			append(ni);
			li=new LabelItem(name);
			li.setMarginTop(ci.getMarginTop()-li.h+5);
			li.setMarginLeft(bgi.getMarginLeft()+(bgi.w-li.w)/2);
			li.setColor(0xffcc33);
			append(li);
			
		}
	}
	public void render(Graphics g)
    {	
		g.setColor(0x79afdf);
		g.drawRect(x, y, w, h);
		
		g.setColor(0x70a2db);
		g.fillRect(x+1, y+1, w-1, h-1);
		
		g.setColor(0x3d6aad);
		g.drawLine(x, y+h, x+w, y+h);
		
		
		super.render(g);
		if(getFocused())
		{
			g.setColor((GameFunction.menuTime%2)==0?0xff0033:0x990000);
			g.drawRect(x, y, w, h);
			// ci stays null on the create-role entry, hence the null checks before starting or
			// stopping the animation.
			if(ci!=null)ci.setMove();
		}else
		{
			if(ci!=null)ci.setStop();
		}
    }
}
