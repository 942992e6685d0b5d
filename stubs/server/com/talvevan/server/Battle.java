package com.talvevan.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the game server's fights and PvP: plays the server's side of a fight from the world
 * file, with no battle rules beyond it. A [fight] starts on the request its "on" names (the
 * command and its first values: 64 a map monster, 24 a duel, 124 a sneak attack, 85 an enemy on
 * the battlefield, 126 a siege NPC's action) and sets the player (with its summoned [pet]) against
 * the fight's [fighter] records of side 1. Each action of the player (5) takes the next of the
 * fight's hits off its target (the last one repeats); each poll (6) brings the next of its blows
 * on the player; a capture (skill 111) takes the fighter the fight names; a call for help (73)
 * brings its fighters of side 3; fleeing (72) ends it; a potion (78, a pet's 47) gives its
 * property [1] back. When the other side is down the player wins (its loot, push 76, and its
 * experience) and the fight's monster leaves the map. NPC actions of the arena, the siege field
 * and the rewards are answered by [reply]; 125 lists the role's [enemy] records, 199 goes to one.
 */
class Battle {
	/** The player's battle id and side (its pet has the id -ME); NOBODY: a blow on no one. */
	static final int ME = 1, SIDE = 3, NOBODY = -100;

	/** A fight going on: its record, each fighter's {side, hp, mp, maxhp, maxmp} and name by battle id. */
	static class Fight {
		World.Rec rec;
		final Map<Integer, int[]> at = new LinkedHashMap<>();
		final Map<Integer, String> names = new LinkedHashMap<>();
		int hits, blows;
	}

	/** The first record of a section whose "on" is the request's command and first values. */
	static World.Rec on(World w, String section, Req r) {
		String key = String.valueOf(r.cmd);
		for (int k = 0;; key += ":" + r.v.get(k++)) {
			World.Rec f = w.find(section, "on", key);
			if (f != null || k >= r.v.size())
				return f;
		}
	}

	static String[] list(World.Rec rec, String key) {
		return rec.s(key).trim().isEmpty() ? new String[0] : rec.s(key).trim().split(" +");
	}

	/** Adds a fighter to the fight and writes it as pushes 4 and 8 carry it. */
	static Out join(Out o, Fight f, int id, String name, int side, World.Rec x, int icon) {
		int[] a = { side, x.i("hp"), x.i("mp"), x.i("maxhp", x.i("hp")), x.i("maxmp", x.i("mp")) };
		f.at.put(id, a);
		f.names.put(id, name);
		return o.b(side).b(id).str(name).i(a[3]).i(a[1]).i(a[4]).i(a[2]).s(icon).i(0);
	}

	/** 64, 24, 124, 85, 126: reply 4 when a fight starts on this request, else null. */
	static Out start(Game g, Game.Session s, Req r) {
		World.Rec rec = on(g.w, "fight", r), me = s.role;
		if (rec == null || me == null)
			return null;
		List<World.Rec> pets = g.w.all("pet", "owner", me.s("id")), foes = new ArrayList<>();
		pets.removeIf(p -> p.i("status") != 3);
		for (World.Rec x : g.w.all("fighter", "fight", rec.s("id")))
			if (x.i("side", 1) != SIDE)
				foes.add(x);
		Fight f = new Fight();
		f.rec = rec;
		Out o = join(new Out(4).b(1 + pets.size() + foes.size()), f, ME, me.s("name"), SIDE, me, -1);
		for (World.Rec p : pets)
			join(o, f, -ME, p.s("name"), SIDE, p, p.i("icon"));
		for (World.Rec x : foes)
			join(o, f, x.i("id"), x.s("name"), 1, x, x.i("icon"));
		s.fight = f;
		return o;
	}

	/** Reply 7: a blow of skill by actor, and the target's hp and mp after it. */
	static Out result(Fight f, int skill, int actor, int target) {
		Out o = new Out(7).b(skill).s(1).b(actor);
		int[] t = f.at.get(target);
		return t == null ? o.b(0) : o.b(1).b(target).i(t[1]).i(t[2]).i(t[1] == 0 ? 32 : 0);
	}

	/** 5 {target, skill, pet}: the player's (or its pet's) action and what it does to the target. */
	static Out act(Game g, Game.Session s, Req r) {
		Fight f = s.fight;
		if (f == null)
			return null;
		int target = r.i(0), skill = r.i(1), actor = r.i(2) == 1 ? -ME : ME;
		int[] t = f.at.get(target);
		if (t == null || t[0] == SIDE)
			return result(f, skill, actor, NOBODY);
		if (skill == 111) {
			if (target != f.rec.i("capture"))
				return result(f, skill, actor, NOBODY);
			f.at.remove(target);
			g.push(new Out(8).b(-1).b(target).str("").i(0).i(0).i(0).i(0).s(0).i(0));
			g.push(Goods.say(g, "captured", f.names.get(target)));
			won(g, s);
			return result(f, skill, actor, NOBODY);
		}
		String[] hits = list(f.rec, "hits");
		t[1] = Math.max(0, t[1] - Integer.parseInt(hits[Math.min(f.hits++, hits.length - 1)]));
		Out o = result(f, skill, actor, target);
		won(g, s);
		return o;
	}

	/** When no fighter of side 1 stands: push 7 with the player's side won, the loot, exp, the monster gone. */
	static void won(Game g, Game.Session s) {
		Fight f = s.fight;
		for (int[] a : f.at.values())
			if (a[0] != SIDE && a[1] > 0)
				return;
		s.fight = null;
		g.push(new Out(7).b(-SIDE).s(0).b(0));
		List<String> loot = Arrays.asList(list(f.rec, "loot"));
		if (!loot.isEmpty())
			g.push(new Out(76).s(f.rec.i("id"))
					.list(loot, (o, id) -> o.i(Integer.parseInt(id)).str(g.w.find("item", "id", id).s("name"))));
		if (f.rec.has("exp")) {
			s.role.set("exp", s.role.i("exp") + f.rec.i("exp"));
			g.push(new Out(98).b(16).i(s.role.i("exp")));
		}
		if (f.rec.s("on").startsWith("64:"))
			g.push(new Out(62).s(Integer.parseInt(f.rec.s("on").substring(3))));
	}

	/** 77 {fight, n, items}: the loot the player takes goes into its bag (push 46). */
	static Out loot(Game g, World.Rec role, Req r) {
		for (int k = 2; k < r.v.size() && role != null; k++)
			Goods.bag(g, role, r.i(k), 1);
		return null;
	}

	/** 6: the next of the fight's blows ("skill:damage") by the first fighter standing; a lost fight ends. */
	static Out poll(Game g, Game.Session s) {
		Fight f = s.fight;
		String[] blows = f == null ? new String[0] : list(f.rec, "blows");
		if (f == null || f.blows >= blows.length)
			return null;
		String[] b = blows[f.blows++].split(":");
		int[] me = f.at.get(ME);
		me[1] = Math.max(0, me[1] - Integer.parseInt(b[1]));
		int actor = 0;
		for (Map.Entry<Integer, int[]> e : f.at.entrySet())
			if (actor == 0 && e.getValue()[0] != SIDE && e.getValue()[1] > 0)
				actor = e.getKey();
		if (me[1] == 0) {
			s.fight = null;
			g.push(new Out(7).b(-1).s(0).b(0));
		}
		return result(f, Integer.parseInt(b[0]), actor, ME);
	}

	/** 73: the fight's helpers (its [fighter] records of side 3) join the player's side (push 8). */
	static Out help(Game g, Game.Session s) {
		if (s.fight != null)
			for (World.Rec x : g.w.all("fighter", "fight", s.fight.rec.s("id")))
				if (x.i("side", 1) == SIDE && !s.fight.at.containsKey(x.i("id")))
					g.push(join(new Out(8), s.fight, x.i("id"), x.s("name"), SIDE, x, x.i("icon")));
		return null;
	}

	/** 72: the player flees; notice -10 (246) ends the battle view. */
	static Out flee(Game g, Game.Session s) {
		if (s.fight != null)
			g.push(new Out(246).str(""));
		s.fight = null;
		return null;
	}

	/**
	 * 78 {-1, item}, 47 {-1, n, item, amount, op 0}: in a fight, a potion's property [1] comes back
	 * to the player (kind 2 hp, 3 mp) or its pet (42 hp, 43 mp), push 9.
	 */
	static void used(Game g, Game.Session s, Req r) {
		if (s.fight == null || r.cmd == 47 && (r.v.size() < 5 || r.i(4) != 0))
			return;
		World.Rec it = g.w.find("item", "id", r.i(r.cmd == 78 ? 1 : 2));
		int kind = it == null ? 0 : it.i("kind"), who = kind == 42 || kind == 43 ? -ME : ME;
		int[] a = s.fight.at.get(who);
		if (a == null || kind != 2 && kind != 3 && kind != 42 && kind != 43)
			return;
		int k = kind == 2 || kind == 42 ? 1 : 2, amount = Integer.parseInt(it.s("props").split(",")[1]);
		a[k] = Math.min(a[k + 2], a[k] + amount);
		g.push(new Out(9).b(who).i(a[k]).b(k));
	}

	/**
	 * An NPC action ([reply] on its command and values): a fight when one starts on it, else the
	 * reply's notice, with its money (push 98) and its battlefield state (push 100).
	 */
	static Out npc(Game g, Game.Session s, Req r) {
		Out fight = start(g, s, r);
		World.Rec rep = on(g.w, "reply", r);
		if (fight != null || rep == null)
			return fight;
		if (rep.has("money") && s.role != null) {
			s.role.set("money", s.role.i("money") + rep.i("money"));
			g.push(new Out(98).b(15).i(s.role.i("money")));
		}
		if (rep.has("state"))
			g.push(new Out(100).b(rep.i("state")));
		return new Out(255).str(rep.s("text"));
	}

	/** Poll flag bits of a player on the battlefield ([role] field=red or blue): 2, and 128 for blue. */
	static int flags(World.Rec n) {
		return n.s("field").isEmpty() ? 0 : n.s("field").equals("blue") ? 130 : 2;
	}

	/** 125: the role's enemies ([enemy]), online (89) when their role is. */
	static Out enemies(Game g, World.Rec role) {
		return new Out(125).list(g.w.all("enemy", "role", role == null ? "" : role.s("id")), (o, e) -> {
			World.Rec x = g.w.find("role", "id", e.s("enemy"));
			o.i(x.i("id")).str(x.s("name")).b(x.i("online") == 1 ? 89 : 0);
		});
	}

	/** 199 {enemy, cache bits}: to the enemy's side, within the map (185) or on its map (23). */
	static Out go(Game g, World.Rec role, Req r) {
		World.Rec x = g.w.find("role", "id", r.i(0));
		if (role == null || x == null)
			return null;
		role.set("x", x.i("x") - 1).set("y", x.i("y"));
		if (role.s("map").equals(x.s("map")))
			return new Out(185).b(x.i("x") - 1).b(x.i("y"));
		role.set("map", x.s("map"));
		return g.map(x.i("map"), 0, ((Number) r.v.get(1)).longValue(), ((Number) r.v.get(2)).longValue());
	}
}
