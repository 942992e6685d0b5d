/*
 * Routes each request through the synchronized handle method: it records the request in received
 * and wakes any await caller, clears the shared pushes list, builds a reply through center or the
 * game switch (which hands most commands to Battle, Goods, Social, NpcTasks, Pets and Movement),
 * sends that reply framed with the request's counter, and then sends each push gathered meanwhile
 * framed with -1. Handlers queue pushes through push(), and handle clears that list at the start
 * of each request, so a push only goes out with the request being handled. Session.send writes
 * straight to the socket when there is one; otherwise it buffers the frame until drain is called.
 * Sessions are looked up by the hex text of their session bytes, and a game login (command 1)
 * gives the session new bytes built from nextKey and files it under them.
 */
package com.talvevan.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the game server's and the login centre's request handling: answers each request
 * of the game once, with its counter, from the world file (World) and the little state the game's
 * own requests leave (new accounts and roles, where a role stands, what was claimed). Unknown
 * commands get an ack. Billing (123) answers unpaid unless a test set {@link #paid}.
 */
public class Game {

	/** One player's connection: a socket, or the game's HTTP session bytes. */
	static class Session {
		byte[] key;
		World.Rec account, role;
		DataOutputStream socket;
		/** The fight the role is in (Battle), or null. */
		Battle.Fight fight;
		private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

		/** Writes a frame at once on a socket; over HTTP it waits for the next response. */
		synchronized void send(byte[] frame) throws IOException {
			if (socket != null) {
				socket.write(frame);
				socket.flush();
			} else
				pending.write(frame);
		}

		synchronized byte[] drain() {
			byte[] b = pending.toByteArray();
			pending.reset();
			return b;
		}
	}

	public final World w;
	/** Every request read, in order. */
	public final List<Req> received = new ArrayList<>();
	/** Billing: only a test sets this. */
	public volatile boolean paid;
	private final Map<String, Session> sessions = new HashMap<>();
	private final List<Out> pushes = new ArrayList<>();
	private int nextKey = 1;

	public Game(World w) {
		this.w = w;
	}

	/** The HTTP session with these session bytes (a new one for bytes not seen before). */
	synchronized Session session(byte[] key) {
		return sessions.computeIfAbsent(HexFormat.of().formatHex(key), k -> new Session());
	}

	/** Answers one request: its reply (an ack when there is none), then the pushes it caused. */
	synchronized void handle(Session s, Req r) throws IOException {
		received.add(r);
		notifyAll();
		pushes.clear();
		Out reply = r.center ? center(r) : game(s, r);
		s.send((reply == null ? new Out(-1) : reply).frame(r.counter));
		for (Out p : pushes)
			s.send(p.frame(-1));
	}

	/** Waits until a request with this command has been read; returns the last such one. */
	public synchronized Req await(int cmd, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		for (int seen = 0;; wait(Math.max(1, end - System.currentTimeMillis()))) {
			for (int k = received.size() - 1; k >= seen; k--)
				if (received.get(k).cmd == cmd)
					return received.get(k);
			seen = received.size();
			if (System.currentTimeMillis() >= end)
				return null;
		}
	}

	void push(Out o) {
		pushes.add(o);
	}

	Out message(String key) {
		return new Out(255).str(w.text(key));
	}

	/** The login centre: server list, log in, register. */
	Out center(Req r) {
		if (r.cmd == 150)
			return new Out(150).list(w.all("server"),
					(o, s) -> o.str(s.s("name")).str(s.s("http")).str(s.s("socket")).str(s.s("wap")).str(s.s("wapb")));
		World.Rec a = w.find("account", "login", r.s(0));
		if (r.cmd == 9) {
			if (a == null || !a.s("pass").equals(r.s(1)))
				return message("login_fail");
		} else if (r.cmd == 10) {
			if (a != null)
				return message("register_taken");
			a = w.add("account").set("login", r.s(0)).set("pass", r.s(1)).set("phone", r.s(2));
		} else
			return null;
		return new Out(r.cmd).str(a.s("login")).str(a.s("pass"));
	}

	Out game(Session s, Req r) {
		World.Rec role = s.role;
		switch (r.cmd) {
		case 90:
			return new Out(90);
		case 1:
			s.account = w.find("account", "login", r.s(0));
			if (s.account == null || !s.account.s("pass").equals(r.s(1)))
				return message("login_fail");
			s.key = new byte[] { 'T', 'V', 0, 0, 0, 0, 0, (byte) nextKey++ };
			sessions.put(HexFormat.of().formatHex(s.key), s);
			return roles(s);
		case 112:
			role = w.find("role", "id", r.i(0));
			if (role == null || s.account == null || !role.s("account").equals(s.account.s("login")))
				return message("no_role");
			if (r.i(1) == 2) {
				w.recs.remove(role);
				return roles(s);
			}
			s.role = role;
			List<World.Rec> lines = w.all("line");
			if (lines.isEmpty())
				return enter(s);
			push(new Out(122).list(lines, (o, line) -> o.i(line.i("id")).str(line.s("name"))));
			return null;
		case 122:
			if (role == null)
				return null;
			role.set("line", r.i(0));
			return enter(s);
		case 87:
			if (s.account == null)
				return message("login_fail");
			if (w.find("role", "name", r.s(0)) != null)
				return message("name_taken");
			int id = w.next("role");
			s.role = w.add("role");
			s.role.f.putAll(w.all("newrole").get(0).f);
			s.role.set("id", id).set("account", s.account.s("login")).set("name", r.s(0))
					.set("sex", r.i(1)).set("image", r.i(2));
			return enter(s);
		case 23:
			if (role != null) {
				role.set("map", r.i(0));
				Movement.gathered(this, role);
			}
			return map(r.i(0), r.i(1), ((Number) r.v.get(2)).longValue(), ((Number) r.v.get(3)).longValue());
		case 81: {
			Out o = new Out(81).b(r.i(0));
			for (int k = 1; k < r.v.size(); k++) {
				byte[] blob = MapBlob.encode(w, r.i(k));
				o.s(r.i(k)).s(blob == null ? 0 : blob.length).bytes(blob == null ? new byte[0] : blob);
			}
			return o;
		}
		case 0: {
			if (role == null)
				return null;
			role.set("x", r.i(0)).set("y", r.i(1)).set("dir", r.i(2));
			List<World.Rec> near = new ArrayList<>();
			for (World.Rec o : w.all("role", "map", role.s("map")))
				if (o != role && o.i("online") == 1)
					near.add(o);
			Out o = new Out(0).b(near.size());
			for (World.Rec n : near)
				o.b(n.i("x")).b(n.i("y")).s(n.i("dir") & 1 | Movement.flags(w, role, n) | Battle.flags(n)).s(n.i("pet", -1)).i(n.i("id")).i(n.i("image") << 24);
			Social.presence(this, role);
			return o;
		}
		case 22: {
			Out o = new Out(22).b(r.v.size() - 1);
			for (int k = 1; k < r.v.size(); k++) {
				World.Rec n = w.find("role", "id", r.i(k));
				o.i(r.i(k)).str(n == null ? "?" : n.s("name")).str(n == null ? "" : n.s("guild"))
						.str(n == null ? "" : n.s("title")).str("ffffff").b(n == null ? 0 : n.i("level"))
						.s(n == null ? -1 : n.i("pet", -1));
			}
			return o;
		}
		case 19: {
			List<World.Rec> l = role == null ? List.of() : w.all("friend", "role", role.s("id"));
			Out o = new Out(19).list(l, (x, f) -> x.i(f.i("id")).str(f.s("name")).b(f.i("status")));
			Social.entered(this, role);
			return o;
		}
		case 28: {
			List<World.Rec> l = role == null ? List.of() : w.all("skill", "role", role.s("id"));
			return new Out(28).list(l,
					(o, k) -> o.b(k.i("id")).b(k.i("level")).b(k.i("learn")).str(k.s("name")).str(k.s("memo")).s(k.i("ct")));
		}
		case 41:
			return NpcTasks.tasks(w, role, r);
		case 107: {
			World.Rec h = w.find("help", "id", r.i(0));
			return new Out(107).str(h == null ? "" : h.s("text"));
		}
		case 116:
			return new Out(116).list(w.all("mall"), (o, m) -> o.b(m.i("kind")).str(m.s("label")));
		case 21: {
			World.Rec n = w.find("role", "id", r.i(0));
			return n == null ? null : roleRecord(n);
		}
		case 45: {
			World.Rec it = w.find("item", "id", r.i(0));
			return it == null ? null : Goods.item(new Out(45), it);
		}
		case 2:
			if (role != null)
				role.set("online", 0);
			return new Out(2);
		case 201:
			if (role == null)
				return null;
			role.set("offexp", "claimed").set("exp", role.i("exp") + r.i(0));
			return new Out(98).b(16).i(role.i("exp"));
		case 53:
			return Movement.ferry(w, r);
		case 60:
		case 80:
		case 82:
			return role == null ? null : Movement.travel(this, role, r);
		case 66:
			return new Out(66).z((Boolean) r.v.get(0));
		case 71:
			return role == null ? null : Movement.gather(role, r);
		case 203:
			return Movement.pet(w, r);
		case 47:
			Battle.used(this, s, r);
			return role == null ? null : Goods.change(this, role, r);
		case 78:
			Battle.used(this, s, r);
			return role == null ? null : Goods.use(this, role, r.i(1));
		case 102:
			if (r.i(0) == 4)
				return Battle.npc(this, s, r);
			if (r.i(0) == 3)
				return NpcTasks.exchange(w, r);
			return role == null ? null : Goods.goods(this, role, r);
		case 52:
			return Goods.shop(this, r);
		case 92:
			return Goods.mall(this, r);
		case 117:
			return role == null ? null : Goods.buy(this, role, r);
		case 50:
			return role == null ? null : Goods.bank(this, role, 50);
		case 94:
			return role == null ? null : Goods.stall(this, role, r);
		case 95: {
			World.Rec owner = w.find("role", "id", r.i(0));
			return owner == null ? null : Goods.bank(this, owner, 95);
		}
		case 96:
			return role == null ? null : Goods.stallBuy(this, role, r);
		case 113:
			return role == null ? null : Goods.order(this, role, r);
		case 114:
			return role == null ? null : Goods.orders(this, role);
		case 115:
			return role == null ? null : Goods.cancel(this, role, r);
		case 54:
			return role == null ? null : Goods.recipes(this, role, r);
		case 59:
			return role == null ? null : Goods.craft(this, role, r);
		case 130:
		case 195:
			return Goods.smith(this, r);
		case 123:
			return message(paid ? "charge_paid" : "charge_unpaid");
		case 64:
		case 24:
		case 124:
		case 85:
			return Battle.start(this, s, r);
		case 5:
			return Battle.act(this, s, r);
		case 6:
			return Battle.poll(this, s);
		case 73:
			return Battle.help(this, s);
		case 77:
			return Battle.loot(this, role, r);
		case 72:
			return Battle.flee(this, s);
		case 84:
		case 109:
		case 126:
		case 192:
			return Battle.npc(this, s, r);
		case 125:
			return Battle.enemies(this, role);
		case 99:
			return new Out(99).list(w.all("rank", "type", r.i(0)), (o, k) -> o.str(k.s("text")));
		case 199:
			return Battle.go(this, role, r);
		case 42:
			return NpcTasks.deal(this, role, r);
		case 34:
			return NpcTasks.guildTasks(w, role, r);
		case 35:
			return NpcTasks.guildTake(this, role, r);
		case 91:
			return NpcTasks.search(w);
		case 26:
			return NpcTasks.skills(w, r);
		case 27:
			return NpcTasks.learnSkill(w, role, r);
		case 57:
			return NpcTasks.learnRecipe(w, role, r);
		case 58:
			return NpcTasks.profession(role, r);
		case 119:
			return NpcTasks.gifts(w, r);
		case 106:
			return NpcTasks.ask(w, r);
		case 89:
			return new Out(89).str(w.text("billboard"));
		case 135:
			return NpcTasks.quiz(this, r);
		case 189:
			return NpcTasks.charms(w);
		case 190:
			return NpcTasks.charm(w, r);
		case 193:
			return message("handin");
		case 120:
			return role == null ? null : Pets.state(this, role, r);
		case 194:
			return role == null ? null : Pets.rename(this, role, r);
		case 196:
			return role == null ? null : Pets.lost(this, role, r);
		case 197:
			return role == null ? null : Pets.recover(this, role, r);
		case 136:
			return role == null ? null : Pets.lock(this, role, r);
		case 15:
			return Social.chat(this, role, r);
		case 131:
			return Social.chatRecord(this, role, r);
		case 17:
			return Social.friend(this, role, r);
		case 48:
			return Social.mails(this, role, r);
		case 49:
			return Social.send(this, role, r);
		case 51:
			return Social.deal(this, role, r);
		case 133:
			return Social.notices(this, role, r.i(0));
		case 132:
			return Social.post(this, role, r);
		case 10:
			return Social.invite(this, role, r);
		case 12:
			return Social.answer(this, role, r);
		case 13:
		case 14:
		case 16:
			return Social.team(this, role, r);
		case 32:
			return Social.guildMembers(this, role, r);
		case 36:
			return Social.rank(this, role, r);
		case 30:
			return Social.recruit(this, role, r);
		case 29:
			return Social.create(this, role, r);
		case 33:
			return Social.guildOp(this, role, r);
		case 38:
			return Social.guilds(this, role, r);
		case 39:
			return Social.war(this, r);
		case 67:
			return Social.marriage(this, r);
		case 198:
			return Social.flowers(this, r);
		case 187:
			return Social.honors(this, role);
		case 188:
			return Social.wear(this, role, r);
		default:
			return null;
		}
	}

	/** Reply 1: the session bytes and the account's roles. */
	Out roles(Session s) {
		return new Out(1).bytes(s.key).list(w.all("role", "account", s.account.s("login")),
				(o, r) -> o.i(r.i("id")).str(r.s("name")).b(r.i("level")).str(r.s("guild")).i(r.i("image") << 24));
	}

	/** Reply 87 (the role enters the world), then the map push and an offline-exp offer. */
	Out enter(Session s) {
		World.Rec r = s.role.set("online", 1);
		push(map(r.i("map"), -1, 0, 0));
		Movement.roster(this, r);
		Movement.bag(this, r);
		Goods.gold(this, r);
		Pets.channels(this);
		List<World.Rec> exp = w.all("offexp", "role", r.s("id"));
		if (!exp.isEmpty() && !r.s("offexp").equals("claimed"))
			push(new Out(200).list(exp, (o, e) -> o.str(e.s("name")).i(e.i("exp")).str(e.s("desc"))).str(w.text("offexp")));
		return new Out(87).i(r.i("id")).z(r.i("gm") == 1).s(r.i("map")).b(r.i("x")).b(r.i("y"))
				.i(r.i("money")).i(r.i("exp")).i(r.i("maxexp")).b(r.i("special")).b(r.i("guildgrade"))
				.b(r.i("mail")).i(r.i("charm")).i(r.i("honor")).i(r.i("deed")).i(r.i("admincredit"))
				.i(r.i("guildcredit")).i(r.i("guildaction")).i(r.i("shengwang")).str(r.s("guildtitle"))
				.str(r.s("consort")).str(r.s("chummy")).str(r.s("master"));
	}

	/** Reply or push 23: a map, with its blob unless the game's cache bits show it has it. */
	Out map(int id, int direct, long cached, long cachedHigh) {
		int k = (byte) (id % 1000);
		boolean has = k > 64 ? (cachedHigh >> (k - 65) & 1) == 1 : k > 0 && (cached >> (k - 1) & 1) == 1;
		byte[] blob = has ? null : MapBlob.encode(w, id);
		Out o = new Out(23).s(id).b(direct).s(blob == null ? 0 : blob.length);
		return blob == null ? o : o.bytes(blob);
	}

	/** Reply 21: a role's record (Role.doResponse). */
	Out roleRecord(World.Rec r) {
		Out o = new Out(21).i(r.i("id")).str(r.s("name")).str(r.s("guild")).str(r.s("title"))
				.str(r.has("titlecolor") ? r.s("titlecolor") : "ffffff").s(r.i("pet", -1)).i(r.i("pk"))
				.b(r.i("profession")).b(r.i("level"));
		for (int k = 0; k < 6; k++)
			o.i(r.i("eq" + k));
		o.b(r.i("thow")).i(r.i("maxhp")).i(r.i("hp")).i(r.i("maxmp")).i(r.i("mp"));
		for (String k : new String[] { "attack", "defence", "mattack", "mdefence", "hit", "dodge", "bang",
				"toughness", "prick", "undamage" })
			o.i(r.i(k));
		return o.i(r.i("image") << 24);
	}
}
