package com.talvevan.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the game's login centre and game server on this machine. HTTP on port 7012
 * answers the centre (paths starting /center) and the game (any other path, e.g. the server
 * list's /game/GameComm); a TCP socket serves each port named in the server list's socket URLs
 * ("host:port/b1.b2/extra"). Each binds to the address its host name resolves to through the
 * JVM's hosts file (-Djdk.net.hosts.file). Over HTTP the oldest request of each POST is answered
 * (the game sends the rest again at once) and pushes ride in the next response of that session;
 * over the socket every frame is answered and pushes are written at once.
 */
public class Server {
	public static final int HTTP_PORT = 7012;
	public static final String WORLD = "stubs/server/world.txt";

	public final Game game;
	private final HttpServer http;
	private final List<ServerSocket> listeners = new ArrayList<>();
	private final List<Socket> clients = new ArrayList<>();
	private volatile boolean stopped;

	/** Starts the stand-in with the world file named by -Dworld (default stubs/server/world.txt). */
	public static Server start() throws IOException {
		return new Server(Paths.get(System.getProperty("world", WORLD)));
	}

	public Server(Path worldFile) throws IOException {
		game = new Game(World.load(worldFile));
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("game.example"), HTTP_PORT), 0);
		http.createContext("/", this::post);
		http.start();
		List<Integer> ports = new ArrayList<>();
		for (World.Rec s : game.w.all("server")) {
			String url = s.s("socket");
			int colon = url.indexOf(':'), slash = url.indexOf('/');
			if (colon < 0 || slash < colon)
				continue;
			int port = Integer.parseInt(url.substring(colon + 1, slash));
			if (ports.contains(port))
				continue;
			ports.add(port);
			int bytes = url.substring(slash + 1, url.indexOf('/', slash + 1)).split("\\.").length;
			ServerSocket ss = new ServerSocket(port, 50, InetAddress.getByName(url.substring(0, colon)));
			listeners.add(ss);
			thread(() -> accept(ss, bytes));
		}
	}

	static void thread(Runnable r) {
		Thread t = new Thread(r, "server stand-in");
		t.setDaemon(true);
		t.start();
	}

	public synchronized void stop() {
		stopped = true;
		http.stop(0);
		for (ServerSocket s : listeners)
			close(s);
		for (Socket s : clients)
			close(s);
	}

	static void close(java.io.Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
		}
	}

	/** One POST: session bytes, 0x81, model, version, batch length, then the batch. */
	void post(HttpExchange ex) throws IOException {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(ex.getRequestBody().readAllBytes()));
			byte[] key = new byte[8];
			in.readFully(key);
			in.readByte();
			in.readUTF();
			in.readUTF();
			in.readShort();
			boolean center = ex.getRequestURI().getPath().startsWith("/center");
			Game.Session s = center ? new Game.Session() : game.session(key);
			game.handle(s, Req.read(in, center));
			byte[] body = s.drain();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	void accept(ServerSocket ss, int handshakeBytes) {
		while (!stopped) {
			try {
				Socket c = ss.accept();
				synchronized (this) {
					clients.add(c);
				}
				thread(() -> serve(c, handshakeBytes));
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Handshake (the URL's bytes, extra, 0x81, model, version), then frames of length + request. */
	void serve(Socket c, int handshakeBytes) {
		try {
			DataInputStream in = new DataInputStream(c.getInputStream());
			in.readNBytes(handshakeBytes);
			in.readUTF();
			in.readByte();
			in.readUTF();
			in.readUTF();
			Game.Session s = new Game.Session();
			s.socket = new DataOutputStream(c.getOutputStream());
			while (!stopped) {
				byte[] frame = new byte[in.readShort()];
				in.readFully(frame);
				game.handle(s, Req.read(new DataInputStream(new ByteArrayInputStream(frame)), false));
			}
		} catch (IOException e) {
			close(c);
		}
	}

	public static void main(String[] args) throws Exception {
		String world = args.length > 0 ? args[0] : System.getProperty("world", WORLD);
		new Server(Paths.get(world));
		System.out.println("Server stand-in: HTTP " + InetAddress.getByName("game.example").getHostAddress() + ":"
				+ HTTP_PORT + ", world " + world);
		Thread.currentThread().join();
	}
}
