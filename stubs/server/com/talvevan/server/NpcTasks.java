package com.talvevan.server;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the game server's NPC and task handling: the lists an NPC gives by its type
 * (tasks 41, guild tasks 34, skills 26, gifts 119, topics 106; Goods gives the shop 52 and the
 * recipes 54), taking, handing in and dropping tasks (42, 35, with the pushes 43, 55 and 56),
 * learning (27, 57), the profession (58), the task search (91), the quartermaster's notice (89),
 * the quiz (135, push 134), exchanges (102, 190) and the material hand-in (193). Task states live
 * in the [task] records of the world (World) and change there while the server runs.
 */
class NpcTasks {

	/** 41: a role's taken tasks (-1), or the tasks the NPC of that id shows. */
	static Out tasks(World w, World.Rec role, Req r) {
		int npc = r.i(0);
		List<World.Rec> l = role == null ? new ArrayList<World.Rec>() : w.all("task", "role", role.s("id"));
		l.removeIf(t -> npc == -1 ? t.i("status") != 1 && t.i("status") != 2
				: t.i("npc") != npc || t.i("status") < 0 || t.i("status") > 2);
		return new Out(41).list(l, (o, t) -> task(o.b(43), w, t, t.i("status")));
	}

	/** A task record (Task.doResponse 43) in the given status. */
	static Out task(Out o, World w, World.Rec t, int status) {
		World.Rec npc = w.find("npc", "id", t.s("npc"));
		o.b(status).s(t.i("id")).str(t.s("name")).str(t.s("desc")).str(t.s("target"))
				.str(npc == null ? "" : npc.s("name"));
		if (status == 1 || status == 2)
			o.list(w.all("taskgoal", "task", t.s("id")),
					(x, g) -> x.i(g.i("item")).str(g.s("memo")).b(g.i("count")).b(g.i("max")));
		if (status != 4 && status != 5 && status != 6 && status != 8 && status != 10)
			o.list(w.all("taskreward", "task", t.s("id")),
					(x, g) -> x.i(g.i("id")).str(g.s("memo")).b(g.i("kind")).b(g.i("count")));
		return o;
	}

	static World.Rec find(World w, World.Rec role, int id) {
		for (World.Rec t : w.all("task", "id", id))
			if (role != null && t.s("role").equals(role.s("id")))
				return t;
		return null;
	}

	/**
	 * 42 {action, task}: take (0: push 43, and 56 when it is done at once), hand in (1: push 55
	 * with the task it leads to) or drop (2: push 55 with status 5; it is offered again).
	 */
	static Out deal(Game g, World.Rec role, Req r) {
		World.Rec t = find(g.w, role, r.i(1));
		if (t == null)
			return null;
		int npc = t.i("npc");
		if (r.i(0) == 0) {
			t.set("status", 1);
			g.push(task(new Out(43), g.w, t, 1));
			if (t.i("finish") == 1) {
				t.set("status", 2);
				g.push(new Out(56).s(npc).s(t.i("id")).str(t.s("done")));
			}
		} else if (r.i(0) == 1) {
			t.set("status", -1);
			World.Rec next = find(g.w, role, t.i("next"));
			if (next != null) {
				next.set("status", 0);
				g.push(task(new Out(55).s(next.i("npc")).b(43), g.w, next, 0));
			}
		} else {
			t.set("status", 0);
			g.push(task(new Out(55).s(npc).b(43), g.w, t, 5));
		}
		return new Out(42);
	}

	/** 34: the guild (or quartermaster) tasks an NPC offers, status 18. */
	static Out guildTasks(World w, World.Rec role, Req r) {
		List<World.Rec> l = role == null ? new ArrayList<World.Rec>() : w.all("task", "role", role.s("id"));
		l.removeIf(t -> t.i("npc") != r.i(0) || t.i("status") != 18);
		return new Out(34).list(l, (o, t) -> o.s(t.i("id")).str(t.s("name")).str(t.s("desc")));
	}

	/** 35: takes a guild task; push 43 adds it to the role's tasks. */
	static Out guildTake(Game g, World.Rec role, Req r) {
		World.Rec t = find(g.w, role, r.i(0));
		if (t != null) {
			t.set("status", 1);
			g.push(task(new Out(43), g.w, t, 1));
		}
		return new Out(35);
	}

	/** 91: the task search lines. */
	static Out search(World w) {
		return new Out(91).list(w.all("tasksearch"), (o, t) -> o.str(t.s("text")));
	}

	/** 26: the skills a trainer teaches. */
	static Out skills(World w, Req r) {
		return new Out(26).list(w.all("npcskill", "npc", r.i(0)), (o, k) -> o.b(k.i("id")).b(k.i("level"))
				.b(k.i("learn")).i(k.i("price")).str(k.s("name")).str(k.s("memo")).s(k.i("ct")));
	}

	/** 27 {skill, level}: the role learns it (reply 27, and reply 28 lists it from then on). */
	static Out learnSkill(World w, World.Rec role, Req r) {
		World.Rec k = w.find("npcskill", "id", r.i(0));
		if (k == null || role == null)
			return null;
		w.add("skill").set("role", role.s("id")).set("id", k.i("id")).set("level", k.i("level"))
				.set("learn", k.i("learn")).set("name", k.s("name")).set("memo", k.s("memo")).set("ct", k.i("ct"));
		return new Out(27).b(k.i("id")).b(k.i("level")).b(k.i("learn")).str(k.s("name")).str(k.s("memo"))
				.s(k.i("ct"));
	}

	/** 57 {recipe}: the role learns it (reply 57, the recipe as 54 gives it). */
	static Out learnRecipe(World w, World.Rec role, Req r) {
		World.Rec c = w.find("recipe", "id", r.i(0));
		if (c == null || role == null)
			return null;
		c.set("learned", (c.s("learned") + " " + role.s("id")).trim());
		return Goods.recipe(new Out(57), w, c);
	}

	/** 58 {job}: 2-5 a profession, 6-8 a speciality; reply 0 (done). */
	static Out profession(World.Rec role, Req r) {
		if (role != null)
			role.set(r.i(0) < 6 ? "profession" : "special", r.i(0));
		return new Out(58).b(0);
	}

	/** 119: the gifts an NPC exchanges. */
	static Out gifts(World w, Req r) {
		return new Out(119).list(w.all("gift", "npc", r.i(0)), (o, s) -> o.i(s.i("id")).str(s.s("title")).str(s.s("text")));
	}

	/** 106: the topics to ask an NPC about. */
	static Out ask(World w, Req r) {
		return new Out(106).list(w.all("ask", "npc", r.i(0)), (o, s) -> o.i(s.i("id")).str(s.s("text")));
	}

	/** 102 {3, gift}: the gift's message; other operations are not NPC ones (null). */
	static Out exchange(World w, Req r) {
		World.Rec s = r.i(0) == 3 ? w.find("gift", "id", r.i(1)) : null;
		return s == null ? null : new Out(255).str(s.s("done"));
	}

	/** 135: {-1,0,0} from the quiz NPC pushes the first question (134); else the answer's verdict. */
	static Out quiz(Game g, Req r) {
		if (r.i(0) == -1) {
			World.Rec q = g.w.all("quiz").get(0);
			g.push(new Out(134).s(q.i("id")).i(q.i("npc")).str(q.s("question")).b(q.i("options")));
			return null;
		}
		World.Rec q = g.w.find("quiz", "id", r.i(0));
		return q == null ? null : new Out(255).str(q.s(q.i("answer") == r.i(2) ? "right" : "wrong"));
	}

	/** 189: the charm rewards. */
	static Out charms(World w) {
		return new Out(189).list(w.all("charm"), (o, c) -> o.i(c.i("value")).str(c.s("name")));
	}

	/** 190 {value}: the charm reward's message. */
	static Out charm(World w, Req r) {
		World.Rec c = w.find("charm", "value", r.i(0));
		return c == null ? null : new Out(255).str(c.s("done"));
	}
}
