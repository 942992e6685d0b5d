/*
 * Runs a worker thread that sends all queued requests in one HTTP POST per round and then hands
 * each response frame to the CommProcess that queued it. Callers add work through queueRequest or
 * asyncRequest, both of which wake the thread. run builds the body, posts it, reads
 * length-prefixed frames and matches each one by its id byte against requestsTable. The main loop
 * calls notifyRun on a timer; it moves step forward and, after 25 seconds stuck in step 2, hands
 * both queues to a new connector. The static fields common, Url, errorCount, counter and section
 * are shared by every instance.
 */
package com.talvevan.game.net;

import com.talvevan.game.util.Cache;
import com.talvevan.game.util.Methods;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.io.HttpConnection;

/**
 * 维持一个常用的HTTP连接.
 * 这个连接是为了长连接通信而服务的.
 */
public class HttpConnector1 extends Thread implements Connector {
	/**
	 * 这个对象是客户端的.
	 */
	public static WaitProcess common;
	/**
	 * Keyed by Integer cmd and holding the cmd values sent through asyncRequest that have no
	 * response yet, so a repeat of the same cmd is dropped until its response removes it.
	 */
	public Hashtable oneTable;
	/**
	 * Keyed by Byte id; each value is {id Byte, cmd Integer, CommProcess}, and run reads that
	 * layout by index.
	 */
	public Cache requestsTable;
	public int wapType;
	public CommProcess commP;
	/**
	 * 连接的基URL，超时重连时也使用它.
	 */
	public static String Url;
	public HttpConnection conn;
	/**
	 * 接收缓冲流.
	 */
	public DataInputStream dis;
	/**
	 * 发送缓冲流.
	 */
	public DataOutputStream dos;
	/**
	 * 当前连接是否已关闭
	 */
	public boolean isClosed;

	/**
	 * 负责协议通信的连接.
	 * 
	 * @param common
	 *            客户端处理对象
	 * @param wapType
	 *            连接的协议
	 */
	public HttpConnector1(WaitProcess common, int wapType) {
		this.wapType = wapType;
		this.requestsTable = new Cache();
		this.oneTable = new Hashtable(16);
		HttpConnector1.common = common;
		// Uses the static Url, so Url must be set before this constructor runs; start() then
		// begins run.
		init(Url);
		start();
	}

	/**
	 * 原有连接超时时，沿用原有的请求队列重新连接.
	 * 
	 * @param wapUrl
	 *            连接的基URL.
	 */
	public HttpConnector1(WaitProcess common, int wapType,
			Cache requestsTable, Hashtable oneTable, String wapUrl) {
		// Reusing the old tables keeps pending requests and outstanding cmd values across a
		// reconnect.
		this.requestsTable = requestsTable;
		this.oneTable = oneTable;
		this.wapType = wapType;
		HttpConnector1.common = common;
		init(wapUrl);
		start();
	}

	/**
	 * 沿用原有的请求队列.
	 */
	public HttpConnector1(Cache requestsTable, Hashtable oneTable) {
		this.requestsTable = requestsTable;
		this.oneTable = oneTable;
		// Does not call init, and test() adds one to the shared errorCount.
		test();
		start();
	}

	/**
	 * 设置连接参数.
	 * 
	 * @param url
	 */
	public void init(String url) {
		int ss = url.indexOf("/", "http://".length());
		if (ss != -1) {
			this.url = url.substring("http://".length(), ss);
			memo = url.substring(ss, url.length());

			/*
			 * 来自WAP类型的链接通过修改HOST请求头，访问指定的服务器.
			 */
			if (wapType == 12 || wapType == 10 || wapType == 2 || wapType == 14) {
				// For these wapType values the POST goes to a fixed address, and the real host is
				// sent later in the X-Online-Host header.
				host = this.url;
				this.url = "http://" + "10.0.0.172:80" + memo;
			} else {
				this.url = "http://" + this.url + memo;
			}
		}
		Methods.waitStart = false;
	}

	/**
	 * @see com.talvevan.game.net.Connector#close()
	 */
	public synchronized void close() {
		isClosed = true;
		/* 清空消息队列 */
		requestsTable.clear();
		oneTable.clear();
		// Wakes run if it is blocked in wait(), so it sees isClosed and leaves its loop.
		notify();
	}

	/**
	 * 记录网络通信状态
	 */
	public void test() {
		// errorCount is static and goes back to 0 on every response frame, so only failures with
		// no frame in between add up; at 11 the user is told and the loop stops.
		errorCount++;
		if (errorCount > 10) {
			Methods.waitStart = false;
			Methods.messageVectorADD(-100, 1, "网络信号中断，请重新启动游戏.", -1);
			isClosed = true;
		}
	}

	public String url = "";
	public long ltime;
	public static int errorCount = 0;
	/**
	 * 流程状态<br>
	 * 1:开始发送请求数据<br>
	 * 3:请求数据已发送，等待回应<br>
	 * 由notifyRun递增，用于超时检查
	 */
	public byte step = 4;
	public String memo = "";
	/**
	 * 2, 127 字范围
	 */
	public static byte counter = 2;
	public String host = "";

	public void run() {
		while (!isClosed) {
			try {
				synchronized (this) {
					// Waits only while the table is empty; queueRequest's notify ends the wait.
					if (requestsTable.size == 0) {
						Thread.yield();
						this.wait();
					}
				}

				if (isClosed)
					break;
				/* 原始消息存储器 */
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// A new connection is opened each round and closed in the finally block.
				conn = (HttpConnection) javax.microedition.io.Connector.open(url);

				if (wapType == 12 || wapType == 10 || wapType == 2
						|| wapType == 14) {
					conn.setRequestProperty("X-Online-Host", host);
				}
				conn.setRequestMethod(HttpConnection.POST);
				// 设置保持连接
				conn.setRequestProperty("Connection", "Keep-Alive");
				dos = new DataOutputStream(baos);

				Object[][] _items = requestsTable.elements();
				for (int i = 0; i < _items.length; i += 1) {
					// 从队列末尾开始逆序发送
					Object[] value = _items[_items.length - 1 - i];
					Object[] rou = (Object[]) value[1];
					int cmd = ((Integer) rou[1]).intValue();
					/* 设置流程 */
					dos.writeByte(((Byte) rou[0]).byteValue());
					// Only the low 8 bits of cmd are sent; for example, cmd 300 goes out as 44.
					dos.writeByte(((int) cmd) & 0xff);
					try {
						/* 构建数据 */
						((CommProcess) rou[2]).doRequest(cmd, dos);
					} catch (Exception e) {
						throw e;
					}
				}

				DataOutputStream cout = conn.openDataOutputStream();
				// Body layout: 8 session bytes, a marker byte, two UTF strings, a short payload
				// length, then the payload.
				cout.write(section, 0, 8);
				cout.write((byte) 0x81);
				cout.writeUTF(Methods.intJVMCode());
				cout.writeUTF("1." + Methods.Vn);
				byte[] payload = baos.toByteArray();
				// step 1 while sending and step 3 after; notifyRun moves them to 2 and 4 and
				// stamps ltime.
				step = 1;
				cout.writeShort(payload.length);
				cout.write(payload, 0, payload.length);
				cout.close();
				baos.close();
				dos.close();
				dos = null;

				step = 3;
				if (conn.getResponseCode() != 200) {
					Thread.sleep(2*1000);
					// On a non-200 status it waits 2 seconds and retries the whole table.
					continue;
				}
				dis = conn.openDataInputStream();
				test();
				byte code;
				// Each frame has one byte that is read and ignored, then a short length and that
				// many bytes. Inside are the id, a flag and then cmd.
				while (dis.read() > -1) {
					byte[] ary = new byte[dis.readShort()];
					dis.readFully(ary);
					DataInputStream in = new DataInputStream(
							new ByteArrayInputStream(ary));
					code = in.readByte();
					errorCount = 0;

					Object[] routers;
					// Id -1 marks an unrequested frame, which goes to common.
					if ((byte) code != -1) {
						routers = (Object[]) requestsTable.remove(new Byte(
								(byte) code));
						// An unknown id ends reading this response; a connector with wapType below
						// 10 is also closed.
						if (routers == null) {
							if (Methods.wapType == 1
									&& wapType == 2) {
								Methods.wapType = wapType;
							}
							if (wapType < 10) {
								close();
							}
							break;
						} else {
							commP = (CommProcess) routers[2];
							oneTable.remove(routers[1]);
							common.returnWait(((Integer) routers[1])
									.intValue(), false);
						}
					} else {
						// 特殊指令集属于主线
						commP = common;
					}
					if (in.readByte() != 0) {
						int i = in.read();
						if (i < 0) {
							throw new EOFException();
						}
						// A cmd above 226 always goes to common, whatever the id.
						if (i > 226) {
							commP = common;
						} else if (Methods.wapType < 10) {
							if (Methods.wapType != 2 
									|| wapType >= 10) {
								Methods.wapType = wapType;
							}
							if (i == 150) {
								Methods.httpCon = this;
							}
						}
						commP.doResponse(i, in);
					}
				}
				/* 处理完毕后关闭连接 */
			} catch (IOException e) {
				// An I/O failure counts toward errorCount, and the loop pauses 2 seconds before
				// the next round.
				test();
				try {
					Thread.sleep(2*1000);
				} catch (InterruptedException ie) {
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (dis != null) {
						dis.close();
						dis = null;
					}
				} catch (Exception e) {
				}
				try {
					if (conn != null) {
						conn.close();
						conn = null;
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/** 请求头中的8字节会话数据 */
	public static byte[] section = { 1, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * @see com.talvevan.game.net.Connector#queueRequest(CommProcess, int)
	 */
	public synchronized void queueRequest(CommProcess rou, int cmd) {
		// The id is the shared static counter, which cycles through 2..127; after 127 comes 2.
		requestsTable.add(new Byte(counter), new Object[] { new Byte(counter),
				new Integer(cmd), rou });
		if (counter == 127) {
			counter = 2;
		} else {
			counter++;
		}
		notify();
	}

	/**
	 * 同样的请求不能在执行期间多次发送请求.
	 * 
	 * @see com.talvevan.game.net.Connector#asyncRequest(CommProcess, int)
	 */
	public void asyncRequest(CommProcess rou, int cmd) {
		// Hashtable.put returns the earlier value; null means this cmd is not outstanding, so it
		// is queued and common is told to wait.
		if (oneTable.put(new Integer(cmd), rou) == null) {
			queueRequest(rou, cmd);
			common.returnWait(cmd, true);
		}
	}

	/**
	 * 主消息循环用它来判断超时状况.
	 * 
	 * <pre>
	 * step=2且超过25秒未完成时,使用原有请求队列新建连接并关闭本连接
	 * cmd=0时,或step=4且cmd=6且间隔超过6秒时,加入一个请求
	 * </pre>
	 */
	public void notifyRun(int cmd, long timestamp) {
		if (step == 1 || step == 3) {
			ltime = timestamp;
			step += 1;
		} else if (step == 2) {
			// Only step 2, which means stuck mid-send, is timed out. The replacement gets the same
			// queues, and this thread is told to exit.
			if (timestamp - ltime >= 25000) {
				Methods.httpConnector = new HttpConnector1(common, wapType,
						requestsTable, oneTable, HttpConnector1.Url);
				synchronized (this) {
					isClosed = true;
					notify();
				}
			}
		}

		// cmd 0 always tries a request. cmd 6 tries one only at step 4 and more than 6 seconds
		// after ltime; ltime starts at 0.
		if (cmd == 0) {
			asyncRequest(common, cmd);
		} else if (step == 4 && cmd == 6 && timestamp - ltime > 6000) {
			asyncRequest(common, cmd);
		}
	}
}
