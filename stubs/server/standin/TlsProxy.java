// Stand-in for the update host's HTTPS, which can't be had here: an HTTPS proxy on this machine
// (reached through https.proxyHost and https.proxyPort). It answers CONNECT, ends TLS with a
// certificate for updates.example that it makes once with the JDK's keytool, and passes the
// requests on, decrypted, to a plain HTTP server on this machine.
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class TlsProxy {
	public static final String HOST = "updates.example";
	private static final char[] PASSWORD = "standin".toCharArray();
	private static SSLContext serverContext;
	private static SSLContext clientContext;

	private final ServerSocket listener;
	private final int backendPort;

	public TlsProxy(int backendPort) throws IOException {
		this.backendPort = backendPort;
		makeKeys();
		listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		daemon(this::accept);
	}

	public int getPort() {
		return listener.getLocalPort();
	}

	/** A TLS context that trusts the certificate this proxy shows for updates.example. */
	public static SSLContext clientContext() throws IOException {
		makeKeys();
		return clientContext;
	}

	private static synchronized void makeKeys() throws IOException {
		if (serverContext != null) {
			return;
		}
		try {
			File store = File.createTempFile("standin", ".p12");
			store.delete();
			store.deleteOnExit();
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-alias", HOST, "-keyalg", "RSA", "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST,
					"-validity", "2", "-storetype", "PKCS12", "-keystore", store.getPath(),
					"-storepass", new String(PASSWORD)).redirectErrorStream(true)
					.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			if (keytool.waitFor() != 0) {
				throw new IOException("keytool failed");
			}
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(store)) {
				keys.load(in, PASSWORD);
			}
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keys, PASSWORD);
			KeyStore trusted = KeyStore.getInstance("PKCS12");
			trusted.load(null, null);
			trusted.setCertificateEntry(HOST, keys.getCertificate(HOST));
			TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagers.init(trusted);
			SSLContext server = SSLContext.getInstance("TLS");
			server.init(keyManagers.getKeyManagers(), null, null);
			clientContext = SSLContext.getInstance("TLS");
			clientContext.init(null, trustManagers.getTrustManagers(), null);
			serverContext = server;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private void accept() {
		try {
			while (true) {
				Socket client = listener.accept();
				daemon(() -> tunnel(client));
			}
		} catch (IOException e) {
			// closed
		}
	}

	private void tunnel(Socket client) {
		try {
			// The CONNECT request ends with an empty line; the client sends nothing more before the answer.
			InputStream in = client.getInputStream();
			for (int run = 0, c; run < 4; run = (c == '\r' || c == '\n') ? run + 1 : 0) {
				if ((c = in.read()) < 0) {
					throw new IOException("closed");
				}
			}
			client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			SSLSocket tls = (SSLSocket) serverContext.getSocketFactory().createSocket(client, null, true);
			Socket backend = new Socket(InetAddress.getLoopbackAddress(), backendPort);
			daemon(() -> pipe(tls, backend));
			pipe(backend, tls);
		} catch (IOException e) {
			close(client);
		}
	}

	private static void pipe(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
		} catch (IOException e) {
			// the other side closed
		}
		close(from);
		close(to);
	}

	private static void close(Socket socket) {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
	}

	private static void daemon(Runnable work) {
		Thread thread = new Thread(work);
		thread.setDaemon(true);
		thread.start();
	}
}
