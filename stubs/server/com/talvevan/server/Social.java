package com.talvevan.server;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * Stands in for the game server's social handling: chat lines and the chat record, friends and
 * the blacklist, mail, the notice board, teams, guilds, marriage, flowers and titles (world
 * file: [chat], [chatrecord], [friend], [mail], [notice], [team], [guild], [member], [honor]).
 */
class Social {

	static World.Rec role(Game g, Object id) {
		return g.w.find("role", "id", id);
	}

	static String name(Game g, int id) {
		World.Rec r = role(g, id);
		return r == null ? "" : r.s("name");
	}

	/** With the friend list (19): the lines said on the role's map before it came, and team invites (12). */
	static void entered(Game g, World.Rec role) {
		if (role == null)
			return;
		for (World.Rec c : g.w.all("chat")) {
			World.Rec from = role(g, c.s("from"));
			if (c.has("to") ? c.s("to").equals(role.s("id")) : from == null || from.s("map").equals(role.s("map")))
				g.push(new Out(15).i(c.i("from", -2)).str(from == null ? c.s("text") : c.s("tag") + from.s("name") + ":" + c.s("text")));
		}
		for (World.Rec t : g.w.all("teaminvite", "role", role.s("id")))
			g.push(new Out(12).i(t.i("from")).str(String.format(g.w.text("team_invite"), name(g, t.i("from")))));
	}

	/** 15: a line to a channel or a player, sent back as push 15; -3 gmb / gmr asks the server. */
	static Out chat(Game g, World.Rec role, Req r) {
		if (role == null)
			return null;
		int to = r.i(0);
		String text = r.s(1);
		if (to == -3 && (text.equals("gmb") || text.equals("gmr")))
			return Goods.say(g, "gm_" + text, role.s("name"), role.i("id"), role.i("level"));
		if (to == -4 && text.startsWith("/") && text.indexOf(' ') > 0) {
			World.Rec n = g.w.find("role", "name", text.substring(1, text.indexOf(' ')));
			if (n == null || n.i("online") == 0)
				return Goods.say(g, "whisper_none", text.substring(1, text.indexOf(' ')));
			to = n.i("id");
			text = text.substring(text.indexOf(' ') + 1);
		}
		String line;
		if (to >= 0) {
			line = "〖密〗" + name(g, to) + ":" + text;
			record(g, role, role, text);
			record(g, role(g, to), role, text);
		} else {
			World.Rec tag = g.w.find("chattag", "to", to);
			line = (tag == null ? "" : tag.s("tag")) + role.s("name") + ":" + text;
		}
		g.push(new Out(15).i(to >= 0 ? to : role.i("id")).str(line));
		return null;
	}

	/** A private line into a player's chat record, with the time it was said. */
	static void record(Game g, World.Rec owner, World.Rec from, String text) {
		if (owner != null)
			g.w.add("chatrecord").set("role", owner.s("id")).set("from", from.s("id")).set("name", from.s("name"))
					.set("time", LocalTime.now().toString().substring(0, 5)).set("text", text);
	}

	/** 131 {index, 10}: a page of the role's chat record, "name time:text" (the name ends at the space). */
	static Out chatRecord(Game g, World.Rec role, Req r) {
		List<World.Rec> l = role == null ? List.of() : g.w.all("chatrecord", "role", role.s("id"));
		return page(new Out(131), l, r.i(0), r.i(1),
				(o, c) -> o.i(c.i("from")).str(c.s("name") + " " + c.s("time")).str(c.s("text")));
	}

	/** A page {start or -1, next or 0, n, rows} from index, n at most size. */
	static Out page(Out o, List<World.Rec> l, int index, int size, BiConsumer<Out, World.Rec> row) {
		int end = Math.min(l.size(), index + size);
		o.i(index > 0 ? Math.max(0, index - size) : -1).i(end < l.size() ? end : 0);
		return o.list(l.subList(Math.min(index, end), end), row);
	}

	/** The poll (0): push 20 for each friend whose role came online or left since the role was told. */
	static void presence(Game g, World.Rec role) {
		for (World.Rec f : g.w.all("friend", "role", role.s("id"))) {
			World.Rec n = role(g, f.s("id"));
			int now = n == null ? f.i("status") : n.i("online") == 1 ? 89 : 0;
			if (f.i("status") != -1 && now != f.i("status")) {
				f.set("status", now);
				g.push(new Out(20).i(f.i("id")).b(now));
			}
		}
	}

	/** 17 {id, type}: 1 / 3 / 4 befriend (4 sworn), 2 break off, 5 block, 6 unblock. */
	static Out friend(Game g, World.Rec role, Req r) {
		if (role == null)
			return null;
		int type = r.i(1);
		World.Rec f = null;
		for (World.Rec x : g.w.all("friend", "role", role.s("id")))
			if (x.i("id") == r.i(0))
				f = x;
		World.Rec n = role(g, r.i(0));
		if (f == null && type != 2 && type != 6)
			f = g.w.add("friend").set("role", role.s("id")).set("id", r.i(0)).set("name", n == null ? "" : n.s("name"));
		if (type == 1 || type == 3 || type == 4)
			f.set("status", n != null && n.i("online") == 1 ? 89 : 0).set("sworn", type == 4 ? 1 : 0);
		else if (type == 5)
			f.set("status", -1);
		else if (f != null)
			g.w.recs.remove(f);
		return new Out(17);
	}

	static List<World.Rec> box(Game g, World.Rec role, String box) {
		return role == null ? List.of() : g.w.all("mail", "role", role.s("id")).stream().filter(m -> m.s("box").equals(box)).toList();
	}

	/** 48 {1 inbox / 2 sent}: id, name, the attached item (Pack), money, tag, text of each. */
	static Out mails(Game g, World.Rec role, Req r) {
		Out o = new Out(48).list(box(g, role, r.i(0) == 1 ? "in" : "out"), (x, m) -> {
			World.Rec it = Goods.item(g.w, m.i("item"));
			(it == null ? x.i(m.i("id")).str(m.s("name")).b(0).b(0) : Goods.pack(x.i(m.i("id")).str(m.s("name")), it, m.i("amount")))
					.i(m.i("money")).b(m.i("tag")).str(m.s("text"));
		});
		if (role != null && r.i(0) == 1)
			role.set("mail", 0);
		return o;
	}

	static final String[] KIND = { "", "赠送", "交易", "文字" };

	/** 49 {to, item, amount, money, tag, text}: into the sent box and the recipient's inbox. */
	static Out send(Game g, World.Rec role, Req r) {
		World.Rec to = role(g, r.i(0));
		if (role == null || to == null)
			return null;
		String date = LocalDate.now().toString().substring(5) + " ";
		int tag = r.i(4), id = g.w.next("mail");
		World.Rec in = g.w.add("mail").set("role", to.s("id")).set("box", "in").set("id", id + 1)
				.set("name", date + role.s("name") + "[" + KIND[tag] + "]").set("from", role.s("id"));
		World.Rec out = g.w.add("mail").set("role", role.s("id")).set("box", "out").set("id", id)
				.set("name", date + to.s("name") + "[" + KIND[tag] + "]").set("to", to.s("id")).set("pair", id + 1);
		for (World.Rec m : new World.Rec[] { in, out })
			m.set("item", r.i(1)).set("amount", r.i(2)).set("money", r.i(3)).set("tag", tag).set("text", r.s(5));
		to.set("mail", to.i("mail") + 1);
		if (r.i(1) != 0)
			Goods.add(g, "bag", role, r.i(1), -r.i(2));
		if (tag == 1)
			role.set("money", role.i("money") - r.i(3));
		return new Out(49);
	}

	/** 51 {id, 1 accept / 2 delete / 3 cancel a sent one}: the item and money it brings or gives back are pushed (46, 98). */
	static Out deal(Game g, World.Rec role, Req r) {
		World.Rec m = null;
		for (World.Rec x : g.w.all("mail", "role", role == null ? "" : role.s("id")))
			if (x.i("id") == r.i(0))
				m = x;
		if (m == null)
			return null;
		g.w.recs.remove(m);
		int op = r.i(1), tag = m.i("tag");
		if (op == 3)
			g.w.recs.remove(g.w.find("mail", "id", m.s("pair")));
		if (op != 2 && tag == 2 && m.i("item") != 0)
			Goods.bag(g, role, m.i("item"), m.i("amount"));
		if (op != 2 && (tag == 1 || tag == 2 && op == 1)) {
			role.set("money", role.i("money") + (tag == 1 ? m.i("money") : -m.i("money")));
			g.push(new Out(98).b(15).i(role.i("money")));
		}
		return new Out(51);
	}

	/** 133 {topic}: the notices of a board topic; the role's last topic is kept for 132. */
	static Out notices(Game g, World.Rec role, int board) {
		if (role != null)
			role.set("board", board);
		return new Out(133).list(g.w.all("notice", "board", board),
				(o, n) -> o.i(n.i("id")).str(n.s("title")).str(n.s("text")));
	}

	/** 132 {topic, title, text} posts; {-1} lists the last topic again; {-2} takes the role's notices off it. */
	static Out post(Game g, World.Rec role, Req r) {
		if (role == null)
			return null;
		int board = r.i(0) > 0 ? r.i(0) : role.i("board");
		if (r.i(0) > 0)
			g.w.add("notice").set("board", board).set("id", g.w.next("notice")).set("role", role.s("id"))
					.set("title", r.s(1)).set("text", r.s(2));
		else if (r.i(0) == -2)
			g.w.recs.removeAll(g.w.all("notice", "board", board).stream().filter(n -> n.s("role").equals(role.s("id"))).toList());
		return notices(g, role, board);
	}

	static World.Rec team(Game g, World.Rec role) {
		return role == null ? null : Movement.team(g.w, role);
	}

	static void members(World.Rec t, List<String> ids) {
		t.set("members", String.join(" ", ids));
	}

	/** 10 {id}: the player joins the role's team (a new one led by the role when it has none). */
	static Out invite(Game g, World.Rec role, Req r) {
		World.Rec n = role(g, r.i(0));
		if (role == null || n == null)
			return null;
		if (Movement.team(g.w, n) != null)
			return Goods.say(g, "team_busy", n.s("name"));
		join(g, role, n, role);
		return null;
	}

	/** The joiner goes into the leader's team (a new one he leads when he has none); push 11 to the role. */
	static void join(Game g, World.Rec leader, World.Rec joiner, World.Rec role) {
		World.Rec t = team(g, leader);
		if (t == null)
			t = g.w.add("team").set("members", leader.s("id")).set("level", 1);
		List<String> ids = new ArrayList<>(Movement.members(t));
		ids.add(joiner.s("id"));
		members(t, ids);
		Movement.roster(g, role);
	}

	/** 12 {inviter, choice}: 1 joins the inviter's team. */
	static Out answer(Game g, World.Rec role, Req r) {
		g.w.recs.removeAll(g.w.all("teaminvite", "role", role == null ? "" : role.s("id")));
		World.Rec n = role(g, r.i(0));
		if (role == null || n == null || r.i(1) != 1 || team(g, role) != null)
			return null;
		join(g, n, role, role);
		return null;
	}

	/** 13 leaves the team (reply 13); 14 {id} kicks a member, 16 {id} makes it the leader (push 11). */
	static Out team(Game g, World.Rec role, Req r) {
		World.Rec t = team(g, role);
		if (t == null)
			return r.cmd == 13 ? new Out(13) : null;
		List<String> ids = new ArrayList<>(Movement.members(t));
		String id = r.cmd == 13 ? role.s("id") : String.valueOf(r.i(0));
		ids.remove(id);
		if (r.cmd == 16)
			ids.add(0, id);
		if (ids.size() < 2)
			g.w.recs.remove(t);
		else
			members(t, ids);
		if (r.cmd == 13 || ids.size() < 2)
			return new Out(13);
		Movement.roster(g, role);
		return null;
	}

	static World.Rec guild(Game g, World.Rec role) {
		return role == null ? null : g.w.find("guild", "name", role.s("guild"));
	}

	/** 32 {index, 20}: a page of the role's guild, each member's rank as its status (negative offline). */
	static Out guildMembers(Game g, World.Rec role, Req r) {
		World.Rec gu = guild(g, role);
		List<World.Rec> l = gu == null ? List.of() : g.w.all("member", "guild", gu.s("id"));
		return page(new Out(32), l, r.i(0), r.i(1),
				(o, m) -> o.i(m.i("id")).str(m.s("name")).b(m.i("online") == 1 ? m.i("rank") : -m.i("rank")));
	}

	static World.Rec member(Game g, Object id) {
		return g.w.find("member", "id", id);
	}

	/** 36 {id, rank}: the member's new rank (1 hands the guild over: the role becomes a member). */
	static Out rank(Game g, World.Rec role, Req r) {
		World.Rec m = member(g, r.i(0));
		if (m == null || role == null)
			return null;
		m.set("rank", r.i(1));
		if (r.i(1) == 7)
			leave(g, role(g, r.i(0)), m);
		if (r.i(1) == 1 && member(g, role.s("id")) != null) {
			member(g, role.s("id")).set("rank", 6);
			role.set("guildgrade", 6);
			g.push(new Out(98).b(4).i(6));
		}
		return null;
	}

	static void leave(Game g, World.Rec role, World.Rec m) {
		g.w.recs.remove(m);
		if (role != null)
			role.set("guild", "").set("guildgrade", 0).set("guildtitle", "");
	}

	/** 30 {id}: a player without a guild joins the role's guild. */
	static Out recruit(Game g, World.Rec role, Req r) {
		World.Rec n = role(g, r.i(0)), gu = guild(g, role);
		if (n == null || gu == null)
			return null;
		if (!n.s("guild").isEmpty())
			return Goods.say(g, "guild_busy", n.s("name"));
		n.set("guild", gu.s("name")).set("guildgrade", 6);
		g.w.add("member").set("guild", gu.s("id")).set("id", n.s("id")).set("name", n.s("name")).set("rank", 6)
				.set("online", n.i("online"));
		return Goods.say(g, "guild_joined", n.s("name"));
	}

	/** 29 {name}: a new guild led by the role (reply 29). */
	static Out create(Game g, World.Rec role, Req r) {
		if (role == null || !role.s("guild").isEmpty() || g.w.find("guild", "name", r.s(0)) != null)
			return null;
		int id = g.w.next("guild");
		g.w.add("guild").set("id", id).set("name", r.s(0)).set("level", 1);
		g.w.add("member").set("guild", id).set("id", role.s("id")).set("name", role.s("name")).set("rank", 1).set("online", 1);
		role.set("guild", r.s(0)).set("guildgrade", 1);
		return new Out(29);
	}

	/** 33 {1 quit, 2 dissolve, 3 upgrade, 4 donate 2000, 5 donate 10000}. */
	static Out guildOp(Game g, World.Rec role, Req r) {
		World.Rec gu = guild(g, role);
		if (gu == null)
			return null;
		int op = r.i(0);
		if (op == 1 || op == 2) {
			if (op == 2)
				g.w.recs.removeAll(g.w.all("member", "guild", gu.s("id")));
			if (op == 2)
				g.w.recs.remove(gu);
			leave(g, role, member(g, role.s("id")));
			g.push(new Out(98).b(4).i(0));
			g.push(new Out(97).b(6).str(""));
			return null;
		}
		if (op == 3) {
			gu.set("level", gu.i("level") + 1);
			return Goods.say(g, "guild_upgraded", gu.i("level"));
		}
		int money = op == 4 ? 2000 : 10000;
		role.set("money", role.i("money") - money).set("guildcredit", role.i("guildcredit") + money / 100);
		gu.set("credit", gu.i("credit") + money / 100);
		g.push(new Out(98).b(15).i(role.i("money")));
		g.push(new Out(98).b(5).i(role.i("guildcredit")));
		return Goods.say(g, "guild_donated", money, gu.i("credit"));
	}

	/** 38 {name, index, 20}: the other guilds whose name has the text (all for ""), paged. */
	static Out guilds(Game g, World.Rec role, Req r) {
		List<World.Rec> l = g.w.all("guild").stream()
				.filter(x -> x.s("name").contains(r.s(0)) && !x.s("name").equals(role == null ? "" : role.s("guild"))).toList();
		return page(new Out(38), l, r.i(1), r.i(2), (o, x) -> o.i(x.i("id")).str(x.s("name")));
	}

	/** 39 {guild}: war declared on it. */
	static Out war(Game g, Req r) {
		World.Rec x = g.w.find("guild", "id", r.i(0));
		return x == null ? null : Goods.say(g, "guild_war", x.s("name"));
	}

	/** 67: the [reply] text of the marriage or mentor action, or its prompt (push 67). */
	static Out marriage(Game g, Req r) {
		World.Rec rep = Battle.on(g.w, "reply", r);
		if (rep == null)
			return null;
		if (rep.has("prompt")) {
			g.push(new Out(67).str(rep.s("prompt")));
			return null;
		}
		return new Out(255).str(rep.s("text"));
	}

	/** 198 {id, n}: n flowers to the player, whose charm grows by n. */
	static Out flowers(Game g, Req r) {
		World.Rec n = role(g, r.i(0));
		if (n == null)
			return null;
		n.set("charm", n.i("charm") + r.i(1));
		return Goods.say(g, "flowers", n.s("name"), r.i(1));
	}

	/** 187: the role's titles. */
	static Out honors(Game g, World.Rec role) {
		List<World.Rec> l = role == null ? List.of() : g.w.all("honor", "role", role.s("id"));
		return new Out(187).list(l, (o, h) -> o.i(h.i("id")).str(h.s("name")).str(h.s("color")).str(h.s("memo")));
	}

	/** 188 {id}: the role wears the title {id, 1}. */
	static Out wear(Game g, World.Rec role, Req r) {
		for (World.Rec h : g.w.all("honor", "role", role == null ? "" : role.s("id")))
			if (h.i("id") == r.i(0)) {
				role.set("title", h.s("name")).set("titlecolor", h.s("color"));
				return new Out(188).i(h.i("id")).b(1);
			}
		return new Out(188).i(r.i(0)).b(0);
	}
}
