/*
 * One mineral node placed by Map.init at tile i, j and pixel x, y; two nodes are equal when their
 * ids match.
 */
package com.talvevan.game.model;

/**
 * 矿物类
 * 
 * 
 */
public class Mineral {
	public short id;
	public byte i;
	public byte j;
	public int x;
	public int y;
	public int icon;
	public boolean noshow;
	public String name;
	
	@Override
	public boolean equals(Object o){
		if(o == this)
			return true;
		return id == ((Mineral)o).id;
	}
}
