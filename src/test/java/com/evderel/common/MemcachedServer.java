package com.evderel.common;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * A memcached process (Debian's /usr/bin/memcached) on a free 127.0.0.1 port, for the tests.
 */
public class MemcachedServer {

	public final String address;

	private final Process process;

	public MemcachedServer() throws Exception {
		int port = freePort();
		address = "127.0.0.1:" + port;
		// "-U 0" turns off the UDP listener, so only the chosen TCP port is opened; "-u" gives the
		// current user for memcached to run as.
		process = new ProcessBuilder("/usr/bin/memcached", "-l", "127.0.0.1", "-p", String.valueOf(port), "-U", "0",
				"-u", System.getProperty("user.name")).inheritIO().start();
		// Up to 100 tries 50 ms apart, about five seconds; on failure stop runs first, so no
		// process is left running.
		for (int i = 0; i < 100; i++) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				return;
			} catch (IOException e) {
				Thread.sleep(50);
			}
		}
		stop();
		throw new IllegalStateException("memcached did not start on " + address);
	}

	// a free port on which nothing listens
	public static int freePort() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	public void stop() throws InterruptedException {
		process.destroy();
		process.waitFor();
	}
}
