/*
 * Keeps a role's public profile and stats, plus static fields for the logged-in player held in
 * myself. Profiles are cached in propCache by user id. getUserInfomation creates a placeholder
 * named "?" and records its id in flashId. getProperty creates the stat block lazily and fills it
 * through async request 21. When the parsed id is -1 or matches the player, doResponse also shares
 * the Prop with myself and fills Role.eq.
 */
package com.talvevan.game.model;

import com.talvevan.game.net.CommProcess;
import com.talvevan.game.util.Cache;
import com.talvevan.game.util.Methods;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class Role implements CommProcess {

	/**
	 * The logged-in player's own role.
	 */
	public static Role myself = new Role();

	public static boolean isFollow = false;

	public static int maxexp = 1;
	public static int newMailCount = 0;
	public static String passWord = "";
	public static String loginName = "";
	public static Item eq[] = new Item[6];
	public static String consort = "";
	public static int gold;
	public static int mgold;
	public static int deed;
	public static int money;
	public static int shengwang;
	public static int exp;
	public static String chummy = "";
	public static String master = "";
	public static byte religion;
	public static byte special;
	public static byte sex;
	public static int moral;
	public static int guildcredit;
	public static int admincredit;
	public static int guildaction;
	public static int honor;
	public static int charm;
	public static String guildTitle = "";
	
	public static int myPet;
	
	public static int teamLv;

	public static Vector myComposeItem = new Vector(16);
	
	public static Cache flashId = new Cache();
	
	public static boolean myComposeItemInit = false;
	/**
	 * Keyed by an Integer user id.
	 */
	public static Cache propCache = new Cache(64);
	public int userid = -1;
	/**
	 * "?" marks a profile whose name has not been loaded yet.
	 */
	public String username = "?";
	public byte type;
	public String guildname = "";
	public String title = "";
	public int titlecolor = 0xffffff;
	public int pkvaule;
	int credit = 80;
	public Prop prop;
	public short peticon;
	public byte image;
	public byte tmplevel;

	/**
	 * Lookup only; returns null when the id is not cached.
	 */
	public static Role getUserInfo(int userId) {
		return (Role) propCache.get(new Integer(userId));
	}

	/**
	 * Returns the cached role once it has a real name. Otherwise it reuses or creates the role,
	 * sets its id, adds the id to flashId with a null value, and caches it.
	 */
	public static Role getUserInfomation(int userid) {
		Role role = (Role) propCache.get(new Integer(userid));
		if (role == null || role.username.equals("?")) {
			if (role == null) {
				role = new Role();
			}
			role.userid = userid;
			flashId.add(new Integer(userid),null);
			propCache.add(new Integer(userid), role);
		}
		return role;
	}
	
	public Prop getProperty() {
		if (prop == null) {
			prop = new Prop();
			// Returns the new, default Prop at once; doResponse later puts in a fresh Prop, so
			// callers that keep the first one see defaults.
			Methods.httpConnector.asyncRequest(this, 21);
		}
		return prop;
	}

	public void doRequest(int type, DataOutputStream dataOut) {
		try {
			// Any write failure is swallowed.
			dataOut.writeInt(userid);
		} catch (Exception e) {
		}
	}

	public void doResponse(int type, DataInputStream dataIn) {
		try {
			int id = dataIn.readInt();
			this.username = Methods.readString(dataIn);
			// -1 keeps the current userid; a -1 id also means the player's own data below.
			if (id != -1)
				this.userid = id;
			this.guildname = Methods.readString(dataIn);
			this.title = Methods.readString(dataIn);
			// The colour arrives as hex text, e.g. "ff0000" becomes 0xff0000. Bad text throws, the
			// catch below takes it, and the fields after it stay unread.
			this.titlecolor = Integer
					.parseInt(Methods.readString(dataIn), 16);
			this.peticon = dataIn.readShort();
			this.pkvaule = dataIn.readInt();
			this.prop = new Prop();
			if ((id == -1) || (Role.myself.userid == id)) {
				Role.myself.prop = this.prop;
			}
			this.prop.profession = dataIn.readByte();
			if (((id == -1) || (Role.myself.userid == id))
					&& this.prop.profession == 1) {
				// For the player only, profession 1 is stored as 0.
				this.prop.profession = 0;
			}
			this.prop.level = dataIn.readByte();
			// Reads the six equipment ids; for the player each Item.getItem result is also put
			// into Role.eq.
			for (int i = 0; i < this.prop.equipment.length; i++) {
				this.prop.equipment[i] = dataIn.readInt();
				Item atom = Item.getItem(this.prop.equipment[i]);
				if ((id == -1) || (Role.myself.userid == id)) {
					Role.eq[i] = atom;
				}
			}
			this.prop.thow = dataIn.readByte();
			this.prop.maxhp = dataIn.readInt();
			// A zero maximum becomes 1, the same as the Prop default; a zero mp also becomes 1
			// below.
			if (this.prop.maxhp == 0)
				this.prop.maxhp = 1;
			this.prop.hp = dataIn.readInt();
			this.prop.maxmp = dataIn.readInt();
			if (this.prop.maxmp == 0)
				this.prop.maxmp = 1;
			this.prop.mp = dataIn.readInt();
			if (this.prop.mp == 0)
				this.prop.mp = 1;
			this.prop.attack = dataIn.readInt();
			this.prop.defence = dataIn.readInt();
			this.prop.mattack = dataIn.readInt();
			this.prop.mdefence = dataIn.readInt();
			this.prop.hit = dataIn.readInt();
			this.prop.dodge = dataIn.readInt();
			this.prop.bang = dataIn.readInt();
			this.prop.toughness = dataIn.readInt();
			this.prop.prick = dataIn.readInt();
			this.prop.undamage = dataIn.readInt();
			this.prop.status = dataIn.readInt();
			// The image byte is derived from the status value.
			this.image = Methods.readImage(this.prop.status);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Roles are equal when their user ids match.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj instanceof Role) {
			Role temp = (Role) obj;
			return temp.userid == userid;
		}
		return false;
	}
}
