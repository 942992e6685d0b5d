/*
 * Keeps one socket open to a gateway, sends each request on the caller's thread and reads
 * responses on its own thread. A constructor parses the address, opens the socket, writes a
 * handshake and starts run. queueRequest writes a length-prefixed frame and records its id in
 * requestsTable. run reads frames, matches each id to release the waiting cmd and chooses the
 * CommProcess for the frame. If opening or I/O fails, close marks the connector closed and empties
 * both tables.
 */
package com.talvevan.game.net;

import com.talvevan.game.util.Methods;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.io.SocketConnection;

/**
 * 底层Socket连接.
 */
public class SocketConnector extends Thread implements Connector {
	/** 客户端对象 */
	public WaitProcess common;
	/**
	 * 服务器URL.
	 */
	public static String Url;
	/** 客户端接口的WAP地址 */
	public static String wapUrl;
	/**
	 * 备用WAP地址
	 */
	public static String wapUrlB;
	/**
	 * 底层通信连接
	 */
	public SocketConnection socket;
	public DataInputStream dis;
	public DataOutputStream dos;
	/**
	 * Keyed by Byte id; each value is {CommProcess, Integer cmd}, the layout unlock reads.
	 */
	public Hashtable requestsTable = new Hashtable(32);
	public Hashtable oneTable = new Hashtable(16);
	public int wapType;
	/**
	 * Each instance starts at 0, so the first ids are 0, 1, …, 127, and then the counter wraps to
	 * 2.
	 */
	public byte counter;
	byte[] buf;
	int cmd;
	public CommProcess commP;
	/** 连接关闭 */
	public boolean closed = false;

	/**
	 * 根据连接类型选择地址建立连接.
	 */
	public SocketConnector(WaitProcess common, int wapType) {
		this.wapType = wapType;
		// wapType 11 uses Url; wapType 14 uses wapUrlB when that is non-empty; every other type
		// uses wapUrl.
		if (wapType == 11) {
			socketConnector(common, Url, false);
		} else if (wapType == 14
				&& wapUrlB.length() > 0) {
			socketConnector(common, wapUrlB, false);
		} else {
			socketConnector(common, wapUrl, false);
		}
	}

	/**
	 * 使用指定地址建立连接，成功后发送90号请求.
	 */
	public SocketConnector(WaitProcess common, String wapUrl, int wapType) {
		this.wapType = wapType;
		socketConnector(common, wapUrl, true);
		if (socket != null) {
			asyncRequest(common, 90);
		}
	}

	/**
	 * 连接到指定的WAP网关.
	 * 
	 * @param common
	 *            UI界面处理对象
	 * @param wapUrl
	 *            WAP地址
	 */
	public void socketConnector(WaitProcess common, String wapUrl,
			boolean threaded) {
		try {
			// 提取WAP的IP地址
			String ips = "", wapABC = "";

			// For "h:9000/1.2.3/x", ips is "h:9000", wapABC is "/1.2.3/x", s2 is 6, subnet is
			// "1.2.3" and extra is "/x". A missing "/" makes substring throw, which ends in
			// close().
			int ss = wapUrl.indexOf("/", 0);
			if (ss != -1) {
				ips = wapUrl.substring(0, ss);
				wapABC = wapUrl.substring(ss, wapUrl.length());
			} else {
				ips = wapUrl;
			}

			int s2 = wapABC.indexOf("/", 1);
			String subnet = wapABC.substring(1, s2);
			String extra = wapABC.substring(s2);

			// socket进行通信
			socket = (SocketConnection) javax.microedition.io.Connector.open("socket://" + ips, 3,
					false);
			dis = socket.openDataInputStream();
			dos = socket.openDataOutputStream();

			// 设置子网
			String router = subnet + ".";
			byte[] bytes = new byte[router.length()];
			int d = 0, i = 0;
			int count = 0;
			while (true) {
				d = router.indexOf(".", i);
				if (d == -1) {
					break;
				}
				// Each dotted part is parsed as a signed byte, so it must lie in -128..127;
				// "1.2.3." gives the bytes 1, 2, 3 with count 3.
				bytes[count] = Byte.parseByte(router.substring(i, d));
				i = d + 1;
				count++;
			}

			dos.write(bytes, 0, count);
			dos.writeUTF(extra);
			dos.write((byte) 0x81);
			dos.writeUTF(Methods.intJVMCode());
			dos.writeUTF("1." + Methods.Vn);
			requestsTable.clear();
			oneTable.clear();
			this.common = common;
		} catch (IOException e) {
			close();
		} catch (Exception e) {
			close();
		} finally {
			// Starts in every case; if opening failed, closed is already true and run exits at
			// once.
			start();
		}
	}

	/**
	 * @see com.talvevan.game.net.Connector#close()
	 */
	public void close() {
		closed = true;
		requestsTable.clear();
		oneTable.clear();
		try {
			if (dos != null) {
				dos.close();
				dos = null;
			}
		} catch (Exception e) {
		}
		try {
			if (dis != null) {
				dis.close();
				dis = null;
			}
		} catch (Exception e) {
		}
		try {
			if (socket != null) {
				socket.close();
				socket = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 数据流读取处理
	 */
	public void run() {
		try {
			while (!closed) {
				Thread.yield();
				/* 注意此处可能阻塞 */
				dis.readByte();
				len = dis.readShort();
				buf = new byte[len];
				dis.readFully(buf, 0, len);
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(buf));
				cmd = in.readByte();
				len = in.readByte();

				// A flag of 0 only releases the waiting request; nothing is dispatched.
				if (len == 0) {
					unlock((Object[]) requestsTable.remove(new Byte((byte) cmd)));
					continue;
				}
				if (cmd == -1) {
					commP = common;
				} else if (unlock((Object[]) requestsTable.remove(new Byte(
						(byte) cmd)))) {
					continue;
				}

				try {
					cmd = in.read();
					// 大于226过高时移交给主线程进行处理
					if (cmd > 226) {
						commP = common;
					}
					// Responses 150 and 90 are never dispatched. They update Methods.wapType, and
					// 90 registers this connector when Methods.httpConnector is empty.
					if (cmd == 150 || cmd == 90) {
						if (Methods.wapType != wapType && Methods.wapType != 11) {
							Methods.wapType = wapType;
						}
						if (Methods.httpConnector == null && cmd == 90) {
							Methods.httpConnector = this;
						}
					} else {
						commP.doResponse(cmd, in);
					}
					buf = null;
				} catch (Exception e) {
					e.printStackTrace();
					// A failure while handling one frame is reported, and reading continues.
					Methods.messageVectorADD(-1, 1, "解包错误 cmd:" + cmd + " "
							+ e.getMessage(), -1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A stream failure ends the thread; the user is told only when close was not already
			// called.
			if (!closed) {
				Methods.waitStart = false;
				Methods.messageVectorADD(-9, 1,
						"网络信号中断1#，请重新登陆游戏.", -1);
				close();
			}
		}
	}

	/**
	 * 解除请求列表.
	 * 
	 * @return true表示没有找到对应的请求
	 */
	private boolean unlock(Object[] rou) {
		if (rou == null) {
			return true;
		}
		commP = (CommProcess) rou[0];
		common.returnWait(((Integer) rou[1]).intValue(), false);
		oneTable.remove(rou[1]);
		return false;
	}

	short len;

	/**
	 * This buffer is shared by every request and reset after each one; queueRequest is
	 * synchronized, which keeps frames from mixing.
	 */
	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	DataOutputStream out = new DataOutputStream(baos);

	/**
	 * @see com.talvevan.game.net.Connector#queueRequest(CommProcess, int)
	 */
	public synchronized void queueRequest(CommProcess rou, int cmd) {
		try {
			out.writeByte(counter);
			out.writeByte(cmd);
			try {
				// A failure in doRequest is ignored, and whatever bytes were written are still
				// sent.
				rou.doRequest(cmd, out);
			} catch (Exception e) {
			}
			byte[] arr = baos.toByteArray();
			// The entry is stored before the write, so run can match a response that comes back
			// quickly.
			requestsTable.put(new Byte(counter), new Object[] { rou,
					new Integer(cmd) });
			dos.writeShort(arr.length);
			dos.write(arr, 0, arr.length);
			dos.flush();
			baos.reset();
			if (counter == 127) {
				counter = 2;
			} else {
				counter += 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (!closed) {
				Methods.waitStart = false;
				close();
			}
		}
	}

	/**
	 * 同样的请求不能在执行期间多次发送请求.
	 * 
	 * @see com.talvevan.game.net.Connector#asyncRequest(CommProcess, int)
	 */
	public void asyncRequest(CommProcess rou, int cmd) {
		try {
			if (oneTable.put(new Integer(cmd), rou) == null) {
				queueRequest(rou, cmd);
				common.returnWait(cmd, true);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * @see com.talvevan.game.net.Connector#notifyRun(int, long)
	 */
	public void notifyRun(int cmd, long timestamp) {
		// A negative cmd sends nothing.
		if (cmd > -1) {
			asyncRequest(common, cmd);
		}
	}
}
