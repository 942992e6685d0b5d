/*
 * Shows a role's six equipment slots as icons around a central panel that holds the level, a
 * profession label, the character image and a floating name tag. init builds every child and must
 * run before render or logic, because both use iconItems and the other items it creates. Each
 * render calls logic, which reloads the slot items, refreshes the icons and profession text, then
 * moves the name tag beside the focused slot. A fire or left command calls enter, which opens a
 * menu for the player's own equipment or a view screen for another role's item.
 */
package com.talvevan.game.ui.composite;

import com.talvevan.game.GameFunction;
import com.talvevan.game.GameMidlet;
import com.talvevan.game.event.Event;
import com.talvevan.game.model.Item;
import com.talvevan.game.model.Role;
import com.talvevan.game.ui.BackGroundItem;
import com.talvevan.game.ui.Control;
import com.talvevan.game.ui.IconItem;
import com.talvevan.game.ui.ImageItem;
import com.talvevan.game.ui.LabelItem;
import com.talvevan.game.ui.NameItem;
import com.talvevan.game.ui.NumItem;
import com.talvevan.game.ui.RoleItem;
import com.talvevan.game.ui.layout.RelativeLayout;
import com.talvevan.game.ui.screen.Composite;
import com.talvevan.game.ui.screen.ContentShowScreen;
import com.talvevan.game.ui.screen.PublicMenuScreen;
import com.talvevan.game.util.Methods;
import com.talvevan.game.util.StringUtil;

import javax.microedition.lcdui.Graphics;

public class RoleEquipmentScreen extends Composite {
	BackGroundItem backGroundItem;
	RoleItem roleItem;
	ImageItem levelImage;
	NumItem levelNum;
	NameItem nameItem;
	LabelItem professionLabel;
	IconItem[] iconItems;
	Item[] equipment;
	String[] profess;
	Role role;
	public  RoleEquipmentScreen(Role role){
		equipment = new Item[6];
		// Indexed by profession minus 2, so only professions 2 to 5 have a label here.
		profess = new String[]{"战","法","圣","刺"};
		focusable = true;
		setLayout(new RelativeLayout());
		w = GameFunction.SW;
		// Four lines of that font's height plus 8 pixels of padding.
		h = GameFunction.zw.getHeight()*4+8;
		this.role = role;
	}
	public void init() {
		// For the player's own role, equipment becomes the shared Role.eq array rather than the
		// 6-slot array from the constructor, and iconItems takes its length from that array.
		if(role.userid==Role.myself.userid){
			equipment = Role.eq;
		}else{
			for(int i=0;i<6;i++){
				// When prop is null the slots keep what they already held, which is null on the
				// first call.
				if(role.prop!=null)
				equipment[i] = Item.getItem(role.prop.equipment[i]);
			}
		}
		iconItems = new IconItem[equipment.length];
		int gap = Methods.mp*28,marginLeft = Methods.mp*56+5;	
		int space = w-marginLeft*2;
		// One {top, left} pair per slot: even indices form the left column and odd ones the right,
		// and rows step down by mp*28+4. With Methods.mp of 1 the tops are 13, 45 and 77.
		int [][] margin = new int[][]{{13,Methods.mp*28},{13,space+marginLeft+5},
				{Methods.mp*28+13+4,5},{Methods.mp*28+13+4,space+marginLeft+gap},{(Methods.mp*28+4)*2+13,Methods.mp*28},{(Methods.mp*28+4)*2+13,marginLeft+space+5}};
		for(int i=0;i<equipment.length;i++){
			iconItems[i] = new IconItem((byte)2);
			if(equipment[i]!=null){
				// An empty slot and an item with no positive icon both show placeholder icon -6.
				if(equipment[i].icon<=0){
					iconItems[i].setIcon(-6);
				}else{
					iconItems[i].setIcon(equipment[i].icon);
				}
			}else{
				iconItems[i].setIcon(-6);
			}
			iconItems[i].setMarginTop(margin[i][0]);
			iconItems[i].setMarginLeft(margin[i][1]);
			// Slot i gets row i/2+1 and column i%2+1, so slot 3 becomes row 2, column 2 for focus
			// moves.
			appendPriority(iconItems[i], i/2+1,i%2+1);
		}
		backGroundItem = new BackGroundItem(w-(Methods.mp*56+5)*2,Methods.mp*84+16);
		backGroundItem.setMarginLeft(Methods.mp*56+5);
		backGroundItem.setMarginTop(13);
		append(backGroundItem);
		professionLabel = new LabelItem("新");
		professionLabel.h = StringUtil.fontHeight;
		// Right-aligns the label 5 pixels inside the background's right edge.
		professionLabel.setMarginLeft(backGroundItem.getMarginLeft()+ backGroundItem.w-professionLabel.w-5);
		professionLabel.setMarginTop(backGroundItem.getMarginTop()+5);
		append(professionLabel);
		levelImage = new ImageItem(GameFunction.Lv);
		levelImage.setMarginLeft(backGroundItem.getMarginLeft()+10);
		levelImage.setMarginTop(backGroundItem.getMarginTop()+5);
		append(levelImage);
		// Only the player's own role shows its real level and image; any other role gets 0 for
		// both.
		byte level = (role.userid==Role.myself.userid)?role.prop.level:0;
		levelNum = new NumItem(level);
		levelNum.setMarginLeft(levelImage.getMarginLeft()+levelImage.w);
		// Lines the number's bottom up with the bottom of the level image.
		levelNum.setMarginTop(levelImage.getMarginTop()+levelImage.h-levelNum.h);
		append(levelNum);
		byte imageid = (role.userid==Role.myself.userid)?role.image:0;
		roleItem = new RoleItem(imageid);
		int tempx = (w-roleItem.w)/2;
		// Stands the character Methods.mp*15 above the bottom of the background.
		int temply = backGroundItem.getMarginTop()+backGroundItem.h-roleItem.h-Methods.mp*15;
		roleItem.setMarginTop(temply);
		roleItem.setMarginLeft(tempx);
		append(roleItem);
		nameItem = new NameItem();
		append(nameItem);
	}
	public void setRoleImage(int imageid){
		roleItem.imageid = imageid;
	}
	public void setLevel(int level){
		levelNum.setNum(level);
	}
	public void logic(){
		if(role.userid==Role.myself.userid){
			equipment = Role.eq;
		}else{
			for(int i=0;i<6;i++){
				if(role.prop!=null)
				equipment[i] = Item.getItem(role.prop.equipment[i]);
			}
		}
		for(int i=0;i<equipment.length;i++){
			if(equipment[i]!=null){
				if(equipment[i].icon<=0){
					iconItems[i].setIcon(-6);
				}else{
					iconItems[i].setIcon(equipment[i].icon);
				}
			}else{
				iconItems[i].setIcon(-6);
			}
		}
		if(role.prop!=null){
			if(role.prop.profession>=2&&role.prop.profession<=5){
				professionLabel.setString(profess[role.prop.profession-2]);
			}
		}
		changeName();
	}
	/**
	 * Finds the first focused icon. If that slot is empty it keeps scanning, and when no filled
	 * slot is focused the tag is hidden. The tag goes to the icon's right, mp*30 below its top,
	 * and is pulled back inside the screen when it would overflow.
	 */
	void changeName(){
		for(int i=0;i<iconItems.length;i++){
			if(iconItems[i].getFocused()){
				if(equipment[i]==null){
					continue;
				}
				int xp = iconItems[i].x+iconItems[i].w,yp = iconItems[i].y+Methods.mp*30;
				nameItem.setName(equipment[i].name);
				if(nameItem.w+xp>(x+w)){
					// If the tag would pass the right edge, it is moved left of the icon plus 5
					// pixels, but never left of x.
					xp = x+w - nameItem.w - iconItems[i].w-5;
					if(xp<x) xp = x;
				}
				if(nameItem.h+yp>y+h){
					yp = y+h-nameItem.h -iconItems[i].h-5;
					if(yp<y) yp = y;
				}
				nameItem.setX(xp);
				nameItem.setY(yp);
				nameItem.visible = true;
				return ;
			}
		}
		nameItem.visible = false;
	}
	public void render(Graphics g) {
		// Slots are re-read every frame, so changes to equipment appear without rebuilding the
		// screen.
		logic();
		drawBack(g);
		super.render(g);
	}
	void drawBack(Graphics g){
		GameFunction.drawEquipmentBack(g, x, y, w, h, this);
	}
	public void initBack() {
		logic();
	}
	public void onFireCommand(Event e, Control control) {
		enter();
	}
	public void onLeftCommand() {
		enter();
	}
	void enter(){
		int index = -1;
		for(int i=0;i<iconItems.length;i++){
			if(iconItems[i].getFocused()){
				index = i;
				break;
			}
		}
		if(index>=0){
			// For the player's own role, a menu with command ids 28 and 57 receives the item and
			// its slot index.
			if(role.userid==Role.myself.userid){
				if(equipment[index]!=null){
					String[] name = new String[]{"卸 载","查 看"};
					boolean[] enabled = new boolean[2];
					int[] commandid = new int[]{28,57};
					PublicMenuScreen screen = new  PublicMenuScreen(name,enabled,commandid,new Object[]{equipment[index],new Integer(index)});
					GameMidlet.getInstance().setCurrentScreen(screen);
				}
			}else{
				if(equipment[index]!=null){
					ContentShowScreen screen = new ContentShowScreen(0,equipment[index]);
					GameMidlet.getInstance().setCurrentScreen(screen);
				}
			}
		}
	}
}
