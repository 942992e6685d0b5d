package com.talvevan.server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the game server's request reader: one request of the game (counter, command and
 * the values of its payload), read with the layout that the game's doRequest methods write for
 * that command (Manage, LoginManage and the model/screen classes). Layout letters: b byte, s
 * short, i int, l long, z boolean, S string (u8 length + UTF-16 chars); "(...)" repeats its
 * letters as many times as the value read just before it.
 */
public class Req {
	static final String[] GAME = new String[256], CENTER = new String[256];

	static void put(String layout, int... cmds) {
		for (int c : cmds)
			GAME[c] = layout;
	}

	static {
		put("bbb", 0, 5);
		put("SSiS", 1);
		put("i", 10, 14, 16, 21, 24, 30, 39, 45, 65, 80, 85, 95, 107, 115, 122, 188, 190, 196, 203);
		put("ib", 12, 17, 18, 25, 31, 36, 40, 51, 74, 75, 93, 108, 112, 120, 124, 191, 198, 201);
		put("iS", 15, 194);
		put("b(i)", 22);
		put("sbll", 23);
		put("S", 29, 90, 150);
		put("b", 33, 48, 58, 67, 84, 88, 92, 99, 109, 125, 133, 192);
		put("Sii", 38);
		put("s", 26, 34, 35, 41, 52, 53, 54, 57, 64, 71, 106, 119);
		put("bb", 27);
		put("bs", 42);
		put("ib(ibb)", 47);
		put("iibibS", 49);
		put("sb", 59, 126, 193);
		put("ssll", 60);
		put("z", 66);
		put("sb(i)", 77);
		put("ii", 32, 78, 131);
		put("b(s)", 81);
		put("ill", 82, 199);
		put("Sbb", 87);
		put("b(ii)", 94);
		put("iibi", 96);
		put("bi", 102);
		put("bii", 113, 117);
		put("iib", 118);
		put("iSSSi", 123);
		put("biiiii", 130);
		put("bSS", 132);
		put("sib", 135);
		put("Sb", 136);
		put("bbibibibibi", 195);
		put("ib", 197);
		CENTER[9] = "SS";
		CENTER[10] = "SSS";
		CENTER[150] = "S";
	}

	public final int counter, cmd;
	public final boolean center;
	public final List<Object> v = new ArrayList<>();

	Req(int counter, int cmd, boolean center) {
		this.counter = counter;
		this.cmd = cmd;
		this.center = center;
	}

	/** Reads one request (counter, command, payload) from the game's batch or frame. */
	static Req read(DataInputStream in, boolean center) throws IOException {
		Req r = new Req(in.readByte(), in.readUnsignedByte(), center);
		String layout = (center ? CENTER : GAME)[r.cmd];
		if (layout != null)
			r.read(in, layout);
		return r;
	}

	void read(DataInputStream in, String layout) throws IOException {
		for (int k = 0; k < layout.length(); k++) {
			char c = layout.charAt(k);
			if (c == '(') {
				int end = layout.indexOf(')', k);
				for (int n = i(v.size() - 1); n > 0; n--)
					read(in, layout.substring(k + 1, end));
				k = end;
			} else
				v.add(c == 'b' ? in.readByte() : c == 's' ? in.readShort() : c == 'i' ? in.readInt()
						: c == 'l' ? in.readLong() : c == 'z' ? in.readBoolean() : (Object) str(in));
		}
	}

	static String str(DataInputStream in) throws IOException {
		int n = in.read();
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++)
			b.append(in.readChar());
		return b.toString();
	}

	public int i(int k) {
		return ((Number) v.get(k)).intValue();
	}

	public String s(int k) {
		return (String) v.get(k);
	}

	public String toString() {
		return (center ? "center " : "") + cmd + v;
	}
}
