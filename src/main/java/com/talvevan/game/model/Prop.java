/*
 * Stat block for a role: combat values, profession, level and six equipped item ids; maxhp and
 * maxmp default to 1 rather than 0.
 */
package com.talvevan.game.model;

public class Prop {
	public byte profession;
	public byte level;
	public byte thow;

	public int hp;
	public int maxhp = 1;
	public int mp;
	public int maxmp = 1;

	public int attack;
	public int defence;

	public int mattack;
	public int mdefence;

	public int hit;

	public int dodge;

	public int bang;

	public int toughness;

	public int prick;

	public int undamage;

	public int status;

	public int equipment[];

	public int agility;

	public Prop() {
		equipment = new int[6];
	}
}
