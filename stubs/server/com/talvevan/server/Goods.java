package com.talvevan.server;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the game server's handling of goods: items with their property arrays (45, and in
 * every list that carries items), what changes the bag (47, 78, 102, 59), the portable store and
 * the NPC shops (52), the mall (92, 117), the bank and the stalls (50, 94, 95, 96), the gold market
 * (113, 114, 115), recipes (54) and the smiths (130, 195). Items are [item] records; a role's bag is
 * its [bag] records, its bank and stall its [bank] records (price above 0: on the stall). What a
 * request changes is kept in those records while the server runs; prices, results and texts come
 * from the world file.
 */
class Goods {

	static boolean equipment(int kind) {
		return kind >= 5 && kind <= 7 || kind >= 25 && kind <= 35;
	}

	/** The role record's equipment slot (eq0..eq5) for an item kind. */
	static int slot(int kind) {
		return kind == 5 ? 5 : kind == 6 ? 4 : kind == 7 ? 2 : kind == 35 ? 3 : kind < 30 ? 0 : 1;
	}

	static World.Rec item(World w, int id) {
		return w.find("item", "id", id);
	}

	/**
	 * An item as Item.doResponse(45) reads it: kind, id, price, name, icon, then the property chars,
	 * either props (numbers; equipment carries 41, the missing ones 0) or text (a description).
	 */
	static Out item(Out o, World.Rec it) {
		if (it.i("kind") == 23 && it.has("level"))
			return Pets.item(o, it);
		String[] v = it.s("props").isEmpty() ? new String[0] : it.s("props").split(",");
		char[] p = it.has("text") ? it.s("text").toCharArray()
				: new char[equipment(it.i("kind")) ? Math.max(41, v.length) : v.length];
		for (int k = 0; k < v.length && !it.has("text"); k++)
			p[k] = (char) Integer.decode(v[k]).intValue();
		o.b(it.i("kind")).i(it.i("id")).i(it.i("price")).str(it.s("name")).s(it.i("icon")).s(p.length * 2);
		for (char c : p)
			o.s(c);
		return o;
	}

	/** A Pack: the context byte 45, the item, its amount. */
	static Out pack(Out o, World.Rec it, int amount) {
		return item(o.b(45), it).b(amount);
	}

	/** Push 98 at entering: the role's gold (7) and bound gold (13), where the world gives them. */
	static void gold(Game g, World.Rec role) {
		if (role.has("gold"))
			g.push(new Out(98).b(7).i(role.i("gold")));
		if (role.has("mgold"))
			g.push(new Out(98).b(13).i(role.i("mgold")));
	}

	/** The owner's record of an item in a section (bag, bank), or null. */
	static World.Rec find(Game g, String section, World.Rec owner, int item) {
		for (World.Rec b : g.w.all(section, "role", owner.s("id")))
			if (b.i("item") == item)
				return b;
		return null;
	}

	/** The owner's record of an item in a section, made with amount 0 when missing. */
	static World.Rec held(Game g, String section, World.Rec owner, int item) {
		World.Rec b = find(g, section, owner, item);
		return b != null ? b : g.w.add(section).set("role", owner.s("id")).set("item", item).set("amount", 0);
	}

	/** Adds n of an item to a bag or bank record (n < 0 takes); a record left empty is dropped. */
	static int add(Game g, String section, World.Rec owner, int item, int n) {
		World.Rec b = held(g, section, owner, item);
		int left = Math.max(0, b.i("amount") + n);
		b.set("amount", left);
		if (left == 0)
			g.w.recs.remove(b);
		return left;
	}

	/** Changes the role's bag and pushes the item's new amount (46). */
	static void bag(Game g, World.Rec role, int item, int n) {
		g.push(pack(new Out(46), item(g.w, item), add(g, "bag", role, item, n)));
	}

	/** The world text of key, its %s filled with the names given. */
	static Out say(Game g, String key, Object... names) {
		return new Out(255).str(String.format(g.w.text(key), names));
	}

	/**
	 * 47: entries {item, amount, op}: op 0 uses one (equipment goes to its slot, what was there
	 * back into the bag), 1 takes equipment off, 2 drops, 3 stores in the bank, 4 takes out of the
	 * bank or off the stall, 5 sells to a shop (for 2/5 of the price, as the game counts), 6 buys.
	 * Each changed amount is pushed (46).
	 */
	static Out change(Game g, World.Rec role, Req r) {
		for (int k = 2; k + 2 < r.v.size(); k += 3) {
			int id = r.i(k), n = r.i(k + 1) & 0xff, op = r.i(k + 2);
			World.Rec it = item(g.w, id);
			String eq = "eq" + slot(it.i("kind"));
			if (op == 0 && equipment(it.i("kind"))) {
				int old = role.i(eq);
				role.set(eq, id);
				if (old != 0)
					bag(g, role, old, 1);
				n = 1;
			} else if (op == 1) {
				role.set(eq, 0);
				n = -1;
			} else if (op == 3)
				add(g, "bank", role, id, n);
			else if (op == 4) {
				add(g, "bank", role, id, -n);
				n = -n;
			} else if (op == 5)
				role.set("money", role.i("money") + it.i("price") * n * 2 / 5);
			else if (op == 6) {
				role.set("money", role.i("money") - it.i("price") * n);
				n = -n;
			}
			bag(g, role, id, -n);
		}
		return null;
	}

	/** 78 (book, pet food, potion in battle) and 102 with 1 (goods): one is used; its use text, if any. */
	static Out use(Game g, World.Rec role, int id) {
		bag(g, role, id, -1);
		World.Rec it = item(g.w, id);
		return it.has("use") ? new Out(255).str(it.s("use")) : null;
	}

	/** 102: 1 uses goods, 2 looks at them (their look text); other ops are not goods. */
	static Out goods(Game g, World.Rec role, Req r) {
		if (r.i(0) == 1)
			return use(g, role, r.i(1));
		return r.i(0) == 2 ? new Out(255).str(item(g.w, r.i(1)).s("look")) : null;
	}

	/**
	 * 52: the [shop] of an NPC; npc -1 is the portable store, whose reply has the other layout
	 * (byte icon, short price instead of short icon, int price).
	 */
	static Out shop(Game g, Req r) {
		return new Out(52).list(g.w.all("shop", "npc", r.i(0)), (o, s) -> {
			World.Rec it = item(g.w, s.i("item"));
			o.i(it.i("id")).str(it.s("name"));
			if (r.i(0) == -1)
				o.b(it.i("icon")).b(it.i("kind")).s(it.i("price"));
			else
				o.s(it.i("icon")).b(it.i("kind")).i(it.i("price"));
		});
	}

	/** 92: the goods of a mall category ([mallgoods]), each an item with its context byte. */
	static Out mall(Game g, Req r) {
		return new Out(92).list(g.w.all("mallgoods", "mall", r.i(0)), (o, m) -> item(o.b(45), item(g.w, m.i("item"))));
	}

	/**
	 * 117 {op, friend, item}: 3 buys for the role, 1 gives to the friend (both paid in gold, pushed
	 * as 98), 2 wishes for it from the friend.
	 */
	static Out buy(Game g, World.Rec role, Req r) {
		World.Rec m = g.w.find("mallgoods", "item", r.i(2)), friend = g.w.find("role", "id", r.i(1));
		String name = item(g.w, r.i(2)).s("name");
		if (r.i(0) == 2)
			return say(g, "mall_wish", friend.s("name"), name);
		if (role.i("gold") < m.i("gold"))
			return say(g, "mall_nogold");
		role.set("gold", role.i("gold") - m.i("gold"));
		g.push(new Out(98).b(7).i(role.i("gold")));
		if (r.i(0) != 3)
			return say(g, "mall_gift", name, friend.s("name"));
		bag(g, role, r.i(2), 1);
		return null;
	}

	/** The bank (50) or the stall (95, what has a price) of a role: id, name, icon, amount, price. */
	static Out bank(Game g, World.Rec owner, int cmd) {
		List<World.Rec> l = new ArrayList<>();
		for (World.Rec b : g.w.all("bank", "role", owner.s("id")))
			if (cmd == 50 || b.i("price") > 0)
				l.add(b);
		return new Out(cmd).list(l, (o, b) -> {
			World.Rec it = item(g.w, b.i("item"));
			o.i(it.i("id")).str(it.s("name")).s(it.i("icon")).b(b.i("amount")).i(b.i("price"));
		});
	}

	/** 94: items of the bank put on the stall, or repriced, {item, price} each. */
	static Out stall(Game g, World.Rec role, Req r) {
		for (int k = 1; k + 1 < r.v.size(); k += 2) {
			World.Rec b = find(g, "bank", role, r.i(k));
			if (b != null)
				b.set("price", r.i(k + 1));
		}
		return null;
	}

	/**
	 * 96 {seller, item, amount, price}: bought off a player's stall; pushes the item in the bag (46)
	 * and the money left (98).
	 */
	static Out stallBuy(Game g, World.Rec role, Req r) {
		World.Rec seller = g.w.find("role", "id", r.i(0)), st = find(g, "bank", seller, r.i(1));
		if (st == null || st.i("price") <= 0)
			return say(g, "stall_gone");
		int n = Math.min(r.i(2), st.i("amount")), cost = n * st.i("price");
		add(g, "bank", seller, r.i(1), -n);
		seller.set("money", seller.i("money") + cost);
		role.set("money", role.i("money") - cost);
		bag(g, role, r.i(1), n);
		g.push(new Out(98).b(15).i(role.i("money")));
		return null;
	}

	/** 114: the market's orders; the role's own go with a negative type. */
	static Out orders(Game g, World.Rec role) {
		return new Out(114).list(g.w.all("order"), (o, d) -> o.i(d.i("id"))
				.b(d.s("role").equals(role.s("id")) ? -d.i("type") : d.i("type")).i(d.i("count")).i(d.i("price")));
	}

	/** 113 {type 1 buy / 2 sell, hands, price * 1000}: the role's new order. */
	static Out order(Game g, World.Rec role, Req r) {
		g.w.add("order").set("id", g.w.next("order")).set("role", role.s("id")).set("type", r.i(0)).set("count", r.i(1))
				.set("price", r.i(2) / 1000);
		return say(g, "order_placed");
	}

	/** 115: the role's order is taken off the market. */
	static Out cancel(Game g, World.Rec role, Req r) {
		World.Rec d = g.w.find("order", "id", r.i(0));
		if (d == null || !d.s("role").equals(role.s("id")))
			return say(g, "order_none");
		g.w.recs.remove(d);
		return say(g, "order_cancelled");
	}

	/** The items of a recipe field ("item:amount ..."), as {item, amount} pairs. */
	static List<int[]> parts(String s) {
		List<int[]> l = new ArrayList<>();
		for (String p : s.trim().split(" +"))
			if (!p.isEmpty())
				l.add(new int[] { Integer.parseInt(p.split(":")[0]), Integer.parseInt(p.split(":")[1]) });
		return l;
	}

	/**
	 * 54: recipes as ComposeItem (id, level, price, its product first, then what it needs): -1 asks
	 * for those the role has learned ([recipe] learned=ids), an NPC id for those it teaches (npc=).
	 */
	static Out recipes(Game g, World.Rec role, Req r) {
		List<World.Rec> l = new ArrayList<>();
		for (World.Rec c : g.w.all("recipe"))
			if (r.i(0) == -1 ? (" " + c.s("learned") + " ").contains(" " + role.s("id") + " ")
					: c.i("npc") == r.i(0))
				l.add(c);
		return new Out(54).list(l, (o, c) -> recipe(o, g.w, c));
	}

	/** A recipe as ComposeItem: id, level, price, then its product and what it needs, each a Pack. */
	static Out recipe(Out o, World w, World.Rec c) {
		return o.s(c.i("id")).b(c.i("level")).i(c.i("price"))
				.list(parts(c.s("make") + " " + c.s("need")), (x, p) -> pack(x, item(w, p[0]), p[1]));
	}

	/** 59 {recipe, count}: the product into the bag, what it needs out of it, each pushed (46). */
	static Out craft(Game g, World.Rec role, Req r) {
		World.Rec c = g.w.find("recipe", "id", r.i(0));
		for (int[] x : parts(c.s("make")))
			bag(g, role, x[0], x[1] * r.i(1));
		for (int[] x : parts(c.s("need")))
			bag(g, role, x[0], -x[1] * r.i(1));
		return null;
	}

	/** 130 and 195: the smith's answer for the kind of work ([smith] type=), naming the first item. */
	static Out smith(Game g, Req r) {
		World.Rec s = g.w.find("smith", "type", r.i(0));
		World.Rec it = item(g.w, r.i(r.cmd == 130 ? 1 : 2));
		return s == null ? null : new Out(255).str(String.format(s.s("text"), it == null ? "" : it.s("name")));
	}
}
