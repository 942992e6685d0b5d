package com.talvevan.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stands in for the game server's world-and-movement handling: teams as the poll shows them and
 * the team roster, the ferry, the map transfers by items and NPCs, gathering minerals, a player's
 * pet, and the bag given when a role enters.
 */
class Movement {

	/** The [team] record the role is in, or null. */
	static World.Rec team(World w, World.Rec role) {
		for (World.Rec t : w.all("team"))
			if (members(t).contains(role.s("id")))
				return t;
		return null;
	}

	static List<String> members(World.Rec team) {
		return Arrays.asList(team.s("members").split(" "));
	}

	/** Poll flag bits of player n as role sees it: in a team 4, role's team 8, its leader 16. */
	static int flags(World w, World.Rec role, World.Rec n) {
		World.Rec t = team(w, n);
		if (t == null)
			return 0;
		return 4 | (t == team(w, role) ? 8 : 0) | (members(t).get(0).equals(n.s("id")) ? 16 : 0);
	}

	/** Push 11: the role's team, leader first, and its level. */
	static void roster(Game g, World.Rec role) {
		World.Rec t = team(g.w, role);
		if (t == null)
			return;
		g.push(new Out(11).list(members(t), (o, id) -> o.i(Integer.parseInt(id))).b(t.i("level")));
	}

	/** Push 44: the role's bag, each [bag] record an item of [item] and its amount. */
	static void bag(Game g, World.Rec role) {
		List<World.Rec> l = g.w.all("bag", "role", role.s("id"));
		if (l.isEmpty())
			return;
		g.push(new Out(44).list(l, (o, b) -> Goods.pack(o, Goods.item(g.w, b.i("item")), b.i("amount"))));
	}

	/** Reply 53: the ferry NPC's routes. */
	static Out ferry(World w, Req r) {
		return new Out(53).list(w.all("ferry", "npc", r.i(0)), (o, f) -> o.str(f.s("name")).s(f.i("map")).i(f.i("cost")));
	}

	/**
	 * 60 (ferry), 80 (return-to-city item), 82 (an NPC's special map by its code, or a cross-map
	 * item to the team leader's map): the fare paid (98) or the item used up (46) is pushed; an
	 * empty reply of the request's command (60 gets the map itself), then the role goes to the map
	 * by push 23.
	 */
	static Out travel(Game g, World.Rec role, Req r) {
		World.Rec to, ferry = null;
		if (r.cmd == 60) {
			for (World.Rec f : g.w.all("ferry", "npc", r.i(0)))
				if (f.i("map") == r.i(1))
					ferry = f;
			to = ferry == null ? null : g.w.find("map", "id", r.i(1));
		} else if (r.cmd == 80)
			to = g.w.find("map", "id", g.w.all("city").get(0).s("map"));
		else if (r.i(0) > 0) {
			World.Rec t = team(g.w, role);
			to = g.w.find("map", "id", t == null ? role.s("map") : g.w.find("role", "id", members(t).get(0)).s("map"));
		} else {
			World.Rec sp = g.w.find("special", "code", r.i(0));
			to = sp == null ? null : g.w.find("map", "id", sp.s("map"));
		}
		if (to == null)
			return new Out(r.cmd);
		if (ferry != null) {
			role.set("money", role.i("money") - ferry.i("cost"));
			g.push(new Out(98).b(15).i(role.i("money")));
		} else if (r.i(0) > 0)
			Goods.bag(g, role, r.i(0), -1);
		role.set("map", to.s("id"));
		// 80 does not tell the maps the game has, so the map goes with its blob
		int n = r.v.size();
		Out map = n < 3 ? g.map(to.i("id"), 0, 0, 0)
				: g.map(to.i("id"), 0, ((Number) r.v.get(n - 2)).longValue(), ((Number) r.v.get(n - 1)).longValue());
		if (r.cmd == 60)
			return map;
		g.push(map);
		return new Out(r.cmd);
	}

	/** 71: the mineral is gathered (reply 69); the role's map remembers it. */
	static Out gather(World.Rec role, Req r) {
		role.set("mined", role.s("mined") + " " + role.s("map") + ":" + r.i(0));
		return new Out(69).s(r.i(0));
	}

	/** Push 68 with the minerals gathered on the role's map, after it enters the map again. */
	static void gathered(Game g, World.Rec role) {
		List<World.Rec> l = new ArrayList<>();
		for (World.Rec m : g.w.all("mineral", "map", role.s("map")))
			if ((role.s("mined") + " ").contains(" " + role.s("map") + ":" + m.s("id") + " "))
				l.add(m);
		if (l.isEmpty())
			return;
		g.push(new Out(68).list(l, (o, m) -> o.s(m.i("id"))));
	}

	/** Reply 203: the pet of the player whose id is asked (OtherPetInfoScreen). */
	static Out pet(World w, Req r) {
		World.Rec p = w.find("pet", "owner", r.i(0));
		if (p == null)
			return null;
		Out o = new Out(203).i(p.i("id")).b(p.i("status")).str(p.s("name")).b(p.i("con")).i(p.i("exp"))
				.i(p.i("maxexp"));
		for (String k : new String[] { "lucky", "strength", "intellect", "constitution", "spirit" })
			o.s(p.i(k));
		o.b(p.i("level")).b(p.i("type")).s(p.i("icon")).str(p.s("skill")).b(p.i("count"));
		for (int k = 0; k < 5; k++)
			o.b(p.i("lean" + (k + 1)));
		for (int k = 0; k < 15; k++)
			o.s(0);
		o.s(p.i("quality")).s(0);
		for (int k = 0; k < 3; k++)
			o.b(0).str("").str("").s(0);
		for (String k : new String[] { "hp", "mp", "maxhp", "maxmp", "attack", "mattack", "defence", "mdefence" })
			o.s(p.i(k));
		return o;
	}
}
