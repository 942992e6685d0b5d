package com.talvevan.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * Stands in for the game server's response writer: one frame to the game, a reply to a request's
 * counter or a push (code -1). Its payload is written with the game's encodings (big-endian
 * numbers; strings as a u8 length and UTF-16 chars). cmd -1 makes an ack, a frame with no command.
 */
public class Out {
	public final int cmd;
	private final ByteArrayOutputStream buf = new ByteArrayOutputStream();
	private final DataOutputStream d = new DataOutputStream(buf);

	public Out(int cmd) {
		this.cmd = cmd;
	}

	interface Write {
		void to(DataOutputStream d) throws IOException;
	}

	private Out put(Write w) {
		try {
			w.to(d);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return this;
	}

	public Out b(int v) {
		return put(d -> d.writeByte(v));
	}

	public Out z(boolean v) {
		return put(d -> d.writeBoolean(v));
	}

	public Out s(int v) {
		return put(d -> d.writeShort(v));
	}

	public Out i(int v) {
		return put(d -> d.writeInt(v));
	}

	public Out bytes(byte[] v) {
		return put(d -> d.write(v));
	}

	public Out str(String v) {
		return put(d -> {
			d.writeByte(v.length());
			d.writeChars(v);
		});
	}

	/** A list: its size (a byte), then each element as row writes it. */
	public <T> Out list(List<T> l, BiConsumer<Out, T> row) {
		b(l.size());
		for (T x : l)
			row.accept(this, x);
		return this;
	}

	/** The frame: a skipped byte, the length, the code, a flag, then the command and payload. */
	byte[] frame(int code) {
		byte[] p = buf.toByteArray();
		ByteArrayOutputStream f = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(f);
		try {
			o.writeByte(0);
			o.writeShort(cmd < 0 ? 2 : 3 + p.length);
			o.writeByte(code);
			o.writeByte(cmd < 0 ? 0 : 1);
			if (cmd >= 0) {
				o.writeByte(cmd);
				o.write(p);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return f.toByteArray();
	}
}
