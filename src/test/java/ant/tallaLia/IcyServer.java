package ant.tallaLia;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;

/**
 * A radio stream on 127.0.0.1 for the tests: every request gets a few bytes of "audio" and, when a
 * title is given, the icy-metaint header and a metadata block with that StreamTitle. A held server
 * answers nothing until it is released, so a test can check what comes before the answer.
 */
public class IcyServer implements Runnable {
	private static final int META_INT = 16;
	private final ServerSocket server;
	private final String title;
	private volatile CountDownLatch held = new CountDownLatch(0);

	public IcyServer(String title) throws IOException {
		this.title = title;
		server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
		Thread t = new Thread(this);
		t.setDaemon(true);
		t.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getLocalPort() + "/stream";
	}

	public void hold() {
		held = new CountDownLatch(1);
	}

	public void release() {
		held.countDown();
	}

	public void close() throws IOException {
		server.close();
		release();
	}

	@Override
	public void run() {
		while(!server.isClosed()) {
			try(Socket s = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
				for(String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
				}
				held.await();
				OutputStream out = s.getOutputStream();
				out.write(("HTTP/1.0 200 OK\r\nContent-Type: audio/mpeg\r\n"
						+ (title == null ? "" : "icy-metaint: " + META_INT + "\r\n") + "\r\n").getBytes("ISO-8859-1"));
				out.write(new byte[META_INT]);
				if(title != null) {
					byte[] meta = ("StreamTitle='" + title + "';").getBytes("UTF-8");
					byte[] block = new byte[1 + (meta.length + 15) / 16 * 16];
					block[0] = (byte)((meta.length + 15) / 16);
					System.arraycopy(meta, 0, block, 1, meta.length);
					out.write(block);
				}
				out.flush();
			} catch(IOException | InterruptedException e) {
			}
		}
	}
}
