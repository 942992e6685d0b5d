// Stands in for the J2ME-on-Android layer's RecordStore: numbered records kept in a file in the app's
// files directory, so they outlast a restart.
package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.TreeMap;

import javax.microedition.midlet.MIDlet;

public class RecordStore {
	private static final HashMap<String, RecordStore> open = new HashMap<String, RecordStore>();

	private final String name;
	private final File file;
	private final TreeMap<Integer, byte[]> records = new TreeMap<Integer, byte[]>();
	private int nextId = 1;
	private int opens;

	private RecordStore(String name) {
		this.name = name;
		file = fileOf(name);
	}

	private static File fileOf(String name) {
		return new File(new File(MIDlet.instance.getFilesDir(), "rms"), name);
	}

	public static RecordStore openRecordStore(String name, boolean create) throws RecordStoreException {
		synchronized (open) {
			RecordStore rs = open.get(name);
			if (rs == null) {
				rs = new RecordStore(name);
				if (rs.file.exists()) {
					rs.load();
				} else if (create) {
					rs.save();
				} else {
					// A missing store gives a plain RecordStoreException here, unlike MIDP, which
					// throws RecordStoreNotFoundException.
					throw new RecordStoreException("no record store " + name);
				}
				open.put(name, rs);
			}
			rs.opens++;
			return rs;
		}
	}

	public static void deleteRecordStore(String name) throws RecordStoreException {
		synchronized (open) {
			if (open.containsKey(name)) {
				throw new RecordStoreException("record store " + name + " is open");
			}
			if (!fileOf(name).delete()) {
				throw new RecordStoreException("no record store " + name);
			}
		}
	}

	public void closeRecordStore() throws RecordStoreException {
		synchronized (open) {
			if (opens == 0) {
				// MIDP throws RecordStoreNotOpenException here; this stub throws a plain
				// RecordStoreException.
				throw new RecordStoreException("record store " + name + " is not open");
			}
			if (--opens == 0) {
				open.remove(name);
			}
		}
	}

	/**
	 * No open check, unlike MIDP, which throws RecordStoreNotOpenException on a closed store;
	 * adding, getting and setting records skip it too.
	 */
	public synchronized int getNumRecords() {
		return records.size();
	}

	public synchronized int addRecord(byte[] data, int off, int len) throws RecordStoreException {
		int id = nextId++;
		records.put(id, copy(data, off, len));
		save();
		return id;
	}

	/** A copy of the record's data, or null when it holds none. */
	public synchronized byte[] getRecord(int id) throws RecordStoreException {
		byte[] r = record(id);
		return r.length == 0 ? null : r.clone();
	}

	public synchronized void setRecord(int id, byte[] data, int off, int len) throws RecordStoreException {
		record(id);
		records.put(id, copy(data, off, len));
		save();
	}

	private byte[] record(int id) throws RecordStoreException {
		byte[] r = records.get(id);
		if (r == null) {
			// MIDP throws InvalidRecordIDException for an unknown id; this stub throws a plain
			// RecordStoreException.
			throw new RecordStoreException("invalid record id " + id);
		}
		return r;
	}

	private static byte[] copy(byte[] data, int off, int len) {
		byte[] r = new byte[len];
		if (len > 0) {
			System.arraycopy(data, off, r, 0, len);
		}
		return r;
	}

	/** File layout: next id, record count, then each record as id, length, bytes. */
	private void load() throws RecordStoreException {
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			nextId = in.readInt();
			for (int n = in.readInt(); n > 0; n--) {
				int id = in.readInt();
				byte[] r = new byte[in.readInt()];
				in.readFully(r);
				records.put(id, r);
			}
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
	}

	private void save() throws RecordStoreException {
		file.getParentFile().mkdirs();
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			out.writeInt(nextId);
			out.writeInt(records.size());
			for (Integer id : records.keySet()) {
				byte[] r = records.get(id);
				out.writeInt(id);
				out.writeInt(r.length);
				out.write(r);
			}
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
	}
}
