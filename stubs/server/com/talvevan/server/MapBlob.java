package com.talvevan.server;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the game server's map compiler: turns a map of the world file ([map], [tiles],
 * [deco], [element], [portal], [npc], [monster], [mineral] records with its id) into the
 * bit-packed blob that the game's Map.init reads (replies 23 and 81). Every field width is the
 * fewest bits that hold the largest value written in it; all id offsets are 0.
 */
public class MapBlob {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private int cur, used;

	/** Writes the low w bits of v, most significant first. */
	void bits(int v, int w) {
		for (int b = w - 1; b >= 0; b--) {
			cur = cur << 1 | (v >>> b & 1);
			if (++used == 8) {
				out.write(cur);
				cur = used = 0;
			}
		}
	}

	/** Map.readString: skip to the next byte, then a u8 length and 16-bit chars. */
	void str(String s) {
		if (used > 0)
			bits(0, 8 - used);
		bits(s.length(), 8);
		for (int i = 0; i < s.length(); i++)
			bits(s.charAt(i), 16);
	}

	static int width(int max) {
		return 32 - Integer.numberOfLeadingZeros(Math.max(max, 0));
	}

	static int max(List<World.Rec> l, String key) {
		int m = 0;
		for (World.Rec r : l)
			m = Math.max(m, key.equals("type") || key.equals("icon") ? r.i(key) & 0xff : r.i(key));
		return m;
	}

	/** Records grouped by the given fields, in first-seen order. */
	static List<List<World.Rec>> groups(List<World.Rec> l, String... keys) {
		Map<String, List<World.Rec>> g = new LinkedHashMap<>();
		for (World.Rec r : l) {
			StringBuilder k = new StringBuilder();
			for (String key : keys)
				k.append(r.s(key)).append('\u0001');
			g.computeIfAbsent(k.toString(), x -> new ArrayList<>()).add(r);
		}
		return new ArrayList<>(g.values());
	}

	/**
	 * The tile numbers of a map: its default tile, then the [tiles] rows (each the next row, or row
	 * y=N); "." is an empty cell (-1).
	 */
	static int[] tiles(World w, World.Rec map) {
		int wd = map.i("w"), ht = map.i("h");
		int[] t = new int[wd * ht];
		java.util.Arrays.fill(t, map.i("tile"));
		int y = 0;
		for (World.Rec row : w.all("tiles", "map", map.s("id"))) {
			y = row.i("y", y);
			for (int x = 0; x < row.words.size() && x < wd && y < ht; x++)
				t[y * wd + x] = row.words.get(x).equals(".") ? -1 : Integer.parseInt(row.words.get(x));
			y++;
		}
		return t;
	}

	public static byte[] encode(World w, int mapId) {
		World.Rec map = w.find("map", "id", mapId);
		if (map == null)
			return null;
		String id = map.s("id");
		List<World.Rec> deco = w.all("deco", "map", id), elem = w.all("element", "map", id);
		List<World.Rec> portals = w.all("portal", "map", id), npcs = w.all("npc", "map", id);
		List<World.Rec> mons = w.all("monster", "map", id), mins = w.all("mineral", "map", id);
		List<List<World.Rec>> monGroups = groups(mons, "name", "icon", "hp"), minGroups = groups(mins, "icon");
		int wd = map.i("w"), ht = map.i("h");
		int[] t = tiles(w, map);
		int maxTile = 0, maxGroup = 0, maxMinGroup = 0, maxPos = 0;
		for (int v : t)
			maxTile = Math.max(maxTile, v);
		for (List<World.Rec> g : monGroups)
			maxGroup = Math.max(maxGroup, g.size());
		for (List<World.Rec> g : minGroups)
			maxMinGroup = Math.max(maxMinGroup, g.size());
		for (World.Rec p : portals)
			maxPos = Math.max(maxPos, p.i("y") * wd + p.i("x"));
		List<World.Rec> placed = new ArrayList<>(npcs);
		placed.addAll(mons);
		placed.addAll(mins);
		// elements are written row first, everything else column first
		int wMap = width(Math.max(mapId, max(portals, "to")));
		int wX = width(Math.max(max(placed, "x"), max(elem, "y"))), wY = width(Math.max(max(placed, "y"), max(elem, "x")));
		int wOne = width(maxTile + 1);
		int[] widths = { wMap, wX, wY, width(max(deco, "x")), width(max(deco, "y")), width(portals.size()),
				width(maxPos), width(max(portals, "entry")), width(max(mons, "icon")), width(max(mons, "hp")),
				width(Math.max(monGroups.size(), maxGroup)), width(max(mons, "id")), width(npcs.size()),
				width(max(npcs, "id")), width(max(npcs, "type")), width(max(npcs, "icon")),
				width(max(npcs, "hp")), width(Math.max(minGroups.size(), maxMinGroup)),
				width(max(mins, "icon")), width(max(mins, "id")), wOne, width(max(elem, "id")),
				width(max(deco, "id")) };
		MapBlob b = new MapBlob();
		for (int v : widths)
			b.bits(v, 5);
		for (int i = 0; i < 6; i++)
			b.bits(0, 20); // id offsets boj1 boj2 boj3 ggg madus bgw
		b.bits(0, 24);
		b.bits(mapId, wMap);
		b.str(map.s("name"));
		b.bits(wd, 7);
		b.bits(ht, 7);
		b.bits(0, 3); // one cell a group, row-major, 2-bit run lengths
		b.bits(255, 8); // bgs: no id is read as negative
		b.bits(24, 7); // tile size
		b.bits(0, 13);
		b.bits(map.i("type"), 8);
		for (int c = 0; c < t.length;) {
			if (t[c] < 0)
				b.bits((1 << wOne) - 1, wOne);
			else {
				b.bits(t[c], wOne);
				b.bits(0, 3); // transform
			}
			int run = 0;
			while (run < 14 && c + 1 + run < t.length && t[c + 1 + run] == t[c])
				run++;
			int a = run == 0 ? 0 : run <= 2 ? 1 : run <= 6 ? 2 : 3;
			b.bits(a, 2);
			b.bits(run - ((1 << a) - 1), a);
			c += run + 1;
		}
		b.bits(deco.size(), 10);
		for (World.Rec d : deco) {
			b.bits(d.i("id"), widths[22]);
			b.bits(d.i("mirror"), 1);
			b.bits(d.i("x"), widths[3]);
			b.bits(d.i("y"), widths[4]);
		}
		b.bits(elem.size(), 10);
		for (World.Rec e : elem) {
			b.bits(e.i("id"), widths[21]);
			b.bits(e.i("mirror"), 1);
			b.bits(e.i("y"), wX);
			b.bits(e.i("x"), wY);
		}
		b.bits(portals.size(), widths[5]);
		for (World.Rec p : portals) {
			b.bits(p.i("y") * wd + p.i("x"), widths[6]);
			b.bits(p.i("to"), wMap);
			b.str(p.s("name"));
			b.bits(p.i("entry"), widths[7]);
		}
		b.bits(npcs.size(), widths[12]);
		for (World.Rec n : npcs) {
			b.bits(n.i("id"), widths[13]);
			b.str(n.s("name"));
			b.bits(n.i("type") & 0xff, widths[14]);
			b.bits(n.i("x"), wX);
			b.bits(n.i("y"), wY);
			b.bits(n.i("hp"), widths[16]);
			b.bits(n.i("icon") & 0xff, widths[15]);
		}
		b.bits(monGroups.size(), widths[10]);
		for (List<World.Rec> g : monGroups) {
			b.str(g.get(0).s("name"));
			b.bits(g.get(0).i("icon"), widths[8]);
			b.bits(g.get(0).i("hp"), widths[9]);
			b.bits(g.size(), widths[10]);
			for (World.Rec m : g) {
				b.bits(m.i("id"), widths[11]);
				b.bits(m.i("x"), wX);
				b.bits(m.i("y"), wY);
			}
		}
		b.bits(minGroups.size(), widths[17]);
		for (List<World.Rec> g : minGroups) {
			b.bits(g.get(0).i("icon") & 0xff, widths[18]);
			b.bits(g.size(), widths[17]);
			for (World.Rec m : g) {
				b.bits(m.i("id"), widths[19]);
				b.bits(m.i("x"), wX);
				b.bits(m.i("y"), wY);
			}
		}
		if (b.used > 0)
			b.bits(0, 8 - b.used);
		return b.out.toByteArray();
	}
}
