package com.talvevan.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the game server's database: the world the server stand-in serves, read from one
 * plain text file (world.txt beside this file). The file is a list of sections; "[name]" or
 * "[name key=value ...]" starts one, and every other line is one record of it: key=value fields
 * and plain words separated by blanks ("double quotes" keep blanks, \n is a line break). Fields of
 * the header are given to every record of its section. A line starting with # is a comment.
 * Records live in memory: what the game changes (new accounts, new roles) is added here and is
 * gone when the server stops.
 */
public class World {

	/** One line of a section: its named fields and its plain words in order. */
	public static class Rec {
		public final String section;
		public final Map<String, String> f = new LinkedHashMap<>();
		public final List<String> words = new ArrayList<>();

		Rec(String section) {
			this.section = section;
		}

		public String s(String key) {
			String v = f.get(key);
			return v == null ? "" : v;
		}

		public int i(String key) {
			return i(key, 0);
		}

		public int i(String key, int def) {
			String v = f.get(key);
			return v == null || v.isEmpty() ? def : Integer.parseInt(v);
		}

		public boolean has(String key) {
			return f.containsKey(key);
		}

		public Rec set(String key, Object value) {
			f.put(key, String.valueOf(value));
			return this;
		}

		public String toString() {
			return section + f + words;
		}
	}

	public final List<Rec> recs = new ArrayList<>();

	public static World load(Path file) throws IOException {
		World w = new World();
		Rec header = new Rec("");
		int n = 0;
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			n++;
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			if (line.startsWith("[")) {
				int end = line.indexOf(']');
				if (end < 0)
					throw new IOException(file + ":" + n + ": no ] in section header");
				String h = line.substring(1, end).trim();
				int sp = h.indexOf(' ');
				header = new Rec(sp < 0 ? h : h.substring(0, sp));
				fill(header, sp < 0 ? "" : h.substring(sp));
				continue;
			}
			if (header.section.isEmpty())
				throw new IOException(file + ":" + n + ": record before any [section]");
			Rec r = new Rec(header.section);
			r.f.putAll(header.f);
			fill(r, line);
			w.recs.add(r);
		}
		return w;
	}

	/**
	 * Adds the fields and words of a line to a record. A token is a field when an "=" comes before
	 * any quote in it; quotes keep blanks and \n is a line break.
	 */
	static void fill(Rec r, String line) {
		StringBuilder b = null;
		String key = null;
		boolean quoted = false, wasQuoted = false;
		for (int i = 0; i <= line.length(); i++) {
			char c = i < line.length() ? line.charAt(i) : ' ';
			if (c == '"') {
				quoted = !quoted;
				wasQuoted = true;
				if (b == null)
					b = new StringBuilder();
			} else if (quoted && c == '\\' && i + 1 < line.length() && line.charAt(i + 1) == 'n') {
				b.append('\n');
				i++;
			} else if (quoted || !Character.isWhitespace(c)) {
				if (b == null)
					b = new StringBuilder();
				if (c == '=' && key == null && !wasQuoted) {
					key = b.toString();
					b.setLength(0);
				} else
					b.append(c);
			} else if (b != null) {
				if (key != null)
					r.f.put(key, b.toString());
				else
					r.words.add(b.toString());
				b = null;
				key = null;
				wasQuoted = false;
			}
		}
	}

	/** The records of a section, in file order. */
	public List<Rec> all(String section) {
		List<Rec> out = new ArrayList<>();
		for (Rec r : recs)
			if (r.section.equals(section))
				out.add(r);
		return out;
	}

	/** The records of a section whose field key equals value. */
	public List<Rec> all(String section, String key, Object value) {
		List<Rec> out = new ArrayList<>();
		for (Rec r : all(section))
			if (r.s(key).equals(String.valueOf(value)))
				out.add(r);
		return out;
	}

	/** The first record of a section whose field key equals value, or null. */
	public Rec find(String section, String key, Object value) {
		List<Rec> l = all(section, key, value);
		return l.isEmpty() ? null : l.get(0);
	}

	/** The id for a new record of a section: one above the highest there. */
	public int next(String section) {
		int id = 0;
		for (Rec r : all(section))
			id = Math.max(id, r.i("id"));
		return id + 1;
	}

	/** A new record added to a section. */
	public Rec add(String section) {
		Rec r = new Rec(section);
		recs.add(r);
		return r;
	}

	/** A field of the [text] section (texts the server sends), or "" when none has it. */
	public String text(String key) {
		for (Rec r : all("text"))
			if (r.has(key))
				return r.s(key);
		return "";
	}
}
