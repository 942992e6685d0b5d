package com.talvevan.server;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the game server's handling of a role's pets, its item lock password and its
 * recharge channels. A pet is a kind-23 [item] of the role's [bag] whose record carries the pet
 * (status, level, aptitudes, skills, the skills it lost); 120 changes its status or, by [petop],
 * washes its soul or demotes it, 194 renames it, 196 lists its lost skills and 197 recovers one;
 * each change is kept in the record while the server runs. 136 locks, unlocks or changes the
 * lock password, answered by the [text] messages; the [charge] channels are pushed (110) when a
 * role enters.
 */
class Pets {

	/** Item.doResponse(45) of a pet: the item, a non-zero length, then the pet record. */
	static Out item(Out o, World.Rec p) {
		return pet(o.b(23).i(p.i("id")).i(p.i("price")).str(p.s("name")).s(p.i("icon")).s(1).b(0), p);
	}

	/** Push or reply 121: the pet record with its new status. */
	static Out record(World.Rec p, int status) {
		return pet(new Out(121), p.set("status", status));
	}

	/** The pet record that Item45 and 121 carry: id, status, name, con .. mdefence. */
	static Out pet(Out o, World.Rec p) {
		o.i(p.i("id")).b(p.i("status")).str(p.s("name")).b(p.i("con")).i(p.i("exp")).i(p.i("maxexp"));
		for (String k : new String[] { "lucky", "strength", "intellect", "constitution", "spirit" })
			o.s(p.i(k));
		List<String[]> skills = skills(p.s("skills"));
		o.b(p.i("level")).b(p.i("type")).s(p.i("icon")).str(p.s("skill")).b(skills.size());
		for (int k = 1; k <= 5; k++)
			o.b(p.i("lean" + k));
		for (int k = 1; k <= 5; k++) {
			String[] aff = (p.s("aff" + k) + " 0 0 0").trim().split(" +");
			for (int j = 0; j < 3; j++)
				o.s(Integer.parseInt(aff[j]));
		}
		o.s(p.i("quality")).s(skills.size());
		for (int k = 0; k < 3; k++) {
			String[] s = k < skills.size() ? skills.get(k) : new String[] { "0", "", "", "0" };
			o.b(Integer.parseInt(s[0])).str(s[1]).str(s[2]).s(Integer.parseInt(s[3]));
		}
		for (String k : new String[] { "hp", "mp", "maxhp", "maxmp", "attack", "mattack", "defence", "mdefence" })
			o.s(p.i(k));
		return o;
	}

	/** A list of "id:name[:memo:ct]" words. */
	static List<String[]> skills(String s) {
		List<String[]> l = new ArrayList<>();
		for (String w : s.trim().split(" +"))
			if (!w.isEmpty()) {
				String[] v = (w + ":::").split(":", -1);
				v[3] = v[3].isEmpty() ? "0" : v[3];
				l.add(v);
			}
		return l;
	}

	/** The role's pet of this id (a kind-23 item of its bag), or null. */
	static World.Rec pet(Game g, World.Rec role, int id) {
		for (World.Rec b : g.w.all("bag", "role", role.s("id")))
			if (b.i("item") == id && b.i("amount") > 0) {
				World.Rec it = g.w.find("item", "id", id);
				return it.i("kind") == 23 ? it : null;
			}
		return null;
	}

	/**
	 * 120 {pet, op}: 1 武化, 2 铠化, 3 出战 (the pet out before rests, pushed 121), 4 休息 set the
	 * status; 5, 7, 8 demote and 6 washes the soul as [petop] gives (its fields added to the pet's,
	 * its text sent); 9 releases the pet (status 5). The reply is the pet's record (121).
	 */
	static Out state(Game g, World.Rec role, Req r) {
		World.Rec p = pet(g, role, r.i(0));
		int op = r.i(1);
		if (p == null)
			return null;
		if (op == 9) {
			Goods.add(g, "bag", role, p.i("id"), -1);
			return record(p, 5);
		}
		if (op <= 4) {
			for (World.Rec b : g.w.all("bag", "role", role.s("id"))) {
				World.Rec o = g.w.find("item", "id", b.s("item"));
				if (o != p && o.i("kind") == 23 && o.i("status") == op && op != 4)
					g.push(record(o, 4));
			}
			if (op == 3 || p.i("status") == 3)
				role.set("pet", op == 3 ? p.i("icon") : -1);
			return record(p, op);
		}
		World.Rec change = g.w.find("petop", "op", op);
		if (change == null)
			return null;
		for (String k : change.f.keySet())
			if (!k.equals("op") && !k.equals("text"))
				p.set(k, p.i(k) + change.i(k));
		g.push(new Out(255).str(String.format(change.s("text"), p.s("name"))));
		return record(p, p.i("status"));
	}

	/** 194 {pet, name}: the new name is kept; reply 194 with 1 (0 when the role has no such pet). */
	static Out rename(Game g, World.Rec role, Req r) {
		World.Rec p = pet(g, role, r.i(0));
		if (p != null)
			p.set("name", r.s(1));
		return new Out(194).b(p == null ? 0 : 1);
	}

	/** 196 {pet}: the skills it lost, id and name each. */
	static Out lost(Game g, World.Rec role, Req r) {
		World.Rec p = pet(g, role, r.i(0));
		return new Out(196).list(skills(p == null ? "" : p.s("lost")), (o, s) -> o.b(Integer.parseInt(s[0])).str(s[1]));
	}

	/** 197 {pet, skill}: the lost skill is recovered (reply 197 with 1), else 0. */
	static Out recover(Game g, World.Rec role, Req r) {
		World.Rec p = pet(g, role, r.i(0));
		String kept = "";
		boolean found = false;
		for (String[] s : skills(p == null ? "" : p.s("lost")))
			if (Integer.parseInt(s[0]) == r.i(1))
				found = true;
			else
				kept += " " + s[0] + ":" + s[1];
		if (found)
			p.set("lost", kept.trim());
		return new Out(197).b(found ? 1 : 0);
	}

	/**
	 * 136 {password, op}: 1 locks with the password (refused when another one is set), 2 unlocks
	 * when it matches, 3 sets a new one. Each answer is a [text] message.
	 */
	static Out lock(Game g, World.Rec role, Req r) {
		String pwd = r.s(0), set = role.has("lockpwd") ? role.s("lockpwd") : pwd;
		switch (r.i(1)) {
		case 1:
			if (!set.equals(pwd))
				return g.message("lock_wrong");
			role.set("lockpwd", pwd).set("locked", 1);
			return g.message("lock_done");
		case 2:
			if (role.i("locked") == 0 || !set.equals(pwd))
				return g.message("unlock_wrong");
			role.set("locked", 0);
			return g.message("unlock_done");
		default:
			role.set("lockpwd", pwd);
			return g.message("pwd_changed");
		}
	}

	/** Push 110 when a role enters: the [charge] channels. */
	static void channels(Game g) {
		List<World.Rec> l = g.w.all("charge");
		if (l.isEmpty())
			return;
		g.push(new Out(110).list(l,
				(o, c) -> o.str(c.s("name")).b(c.i("kind")).str(c.s("wapcode")).str(c.s("code")).str(c.s("memo"))));
	}
}
