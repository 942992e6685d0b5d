/*
 * One monster spawned by Map.init with tile and pixel position; the static names and xy hold each
 * group's name and first tile, and equality compares id.
 */
package com.talvevan.game.model;

/**
 * 怪物类
 * 
 * 
 */
public class Monster {
	public int id;
	public int x;
	public int y;
	public byte i;
	public byte j;
	public short icon;
	public byte[] action;
	public String name;
	int maxhp;
	public static byte[] xy;
	public static String names[]; //怪物名字显示
	public boolean noshow;
	@Override
	public boolean equals(Object o){
		if(o == this)
			return true;
		return id == ((Monster)o).id;
	}
}
