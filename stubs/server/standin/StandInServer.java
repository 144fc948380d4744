// Stand-in for the two hosts the app talks to, which can't be had here: Amazon SimpleDB (the
// catalogue, reached through the simpledb.endpoint setting) and the update host (reached over
// HTTPS through its TlsProxy, as https.proxyHost and https.proxyPort). One server on this machine
// does both.
//
//   java -cp target/test-classes standin.StandInServer PORT FILES_DIR DATA_FILE...
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {
	private static final String NS = "http://sdb.amazonaws.com/doc/2009-04-15/";
	private static StandInServer shared;

	private final HttpServer http;
	private final TlsProxy tls;
	private final File filesDir;
	private final Store store = new Store();

	public StandInServer(int port, File filesDir, File... dataFiles) throws IOException {
		this.filesDir = filesDir;
		store.load(dataFiles);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
		tls = new TlsProxy(getPort());
	}

	/** One server for the whole JVM, with its data loaded anew from the given files. */
	public static synchronized StandInServer shared(File filesDir, File... dataFiles) throws IOException {
		if (shared == null) {
			shared = new StandInServer(0, filesDir, dataFiles);
		} else {
			shared.store.load(dataFiles);
		}
		return shared;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The port of the HTTPS proxy in front of this server. */
	public int getTlsPort() {
		return tls.getPort();
	}

	public static void main(String[] args) throws IOException {
		File[] data = new File[args.length - 2];
		for (int i = 2; i < args.length; i++) {
			data[i - 2] = new File(args[i]);
		}
		StandInServer server = new StandInServer(Integer.parseInt(args[0]), new File(args[1]), data);
		System.out.println("stand-in listening on 127.0.0.1:" + server.getPort() + ", HTTPS proxy on 127.0.0.1:"
				+ server.getTlsPort());
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(),
					StandardCharsets.UTF_8));
			// Any form with an Action is served without checking its signature or access key,
			// unlike SimpleDB, which rejects requests not signed with valid AWS credentials.
			if (form.containsKey("Action")) {
				String action = form.get("Action");
				String body;
				try {
					// RequestId and BoxUsage are fixed values here, whereas SimpleDB reports a
					// fresh request id and the measured usage for each call.
					body = "<" + action + "Response xmlns=\"" + NS + "\">" + simpleDb(action, form)
							+ "<ResponseMetadata><RequestId>1</RequestId><BoxUsage>0.0000000001</BoxUsage>"
							+ "</ResponseMetadata></" + action + "Response>";
				} catch (Store.SdbException e) {
					body = "<Response><Errors><Error><Code>" + e.code + "</Code><Message>" + xml(e.getMessage())
							+ "</Message><BoxUsage>0.0000000001</BoxUsage></Error></Errors><RequestID>1</RequestID></Response>";
					reply(exchange, 400, "text/xml", body.getBytes(StandardCharsets.UTF_8));
					return;
				}
				reply(exchange, 200, "text/xml", body.getBytes(StandardCharsets.UTF_8));
			} else {
				File file = new File(filesDir, exchange.getRequestURI().getPath());
				if (file.isFile()) {
					reply(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
				} else {
					reply(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
				}
			}
		} finally {
			exchange.close();
		}
	}

	private String simpleDb(String action, Map<String, String> form) {
		switch (action) {
		case "Select":
			return select(form.get("SelectExpression"), form.get("NextToken"));
		case "PutAttributes":
			List<String[]> attributes = new ArrayList<>();
			for (int i = 1; form.containsKey("Attribute." + i + ".Name"); i++) {
				attributes.add(new String[] { form.get("Attribute." + i + ".Name"),
						form.get("Attribute." + i + ".Value"), form.get("Attribute." + i + ".Replace") });
			}
			store.put(form.get("DomainName"), form.get("ItemName"), attributes);
			return "";
		case "CreateDomain":
			store.createDomain(form.get("DomainName"));
			return "";
		case "DeleteDomain":
			store.deleteDomain(form.get("DomainName"));
			return "";
		default:
			// Only four actions are handled; SimpleDB's GetAttributes, DeleteAttributes,
			// BatchPutAttributes, ListDomains and DomainMetadata get InvalidAction here.
			throw new Store.SdbException("InvalidAction", "The action " + action + " is not valid for this web service.");
		}
	}

	private String select(String expression, String nextToken) {
		Store.Page page = store.select(expression, nextToken);
		StringBuilder sb = new StringBuilder("<SelectResult>");
		for (Map.Entry<String, Map<String, List<String>>> item : page.items) {
			sb.append("<Item><Name>").append(xml(item.getKey())).append("</Name>");
			for (Map.Entry<String, List<String>> attribute : item.getValue().entrySet()) {
				for (String value : attribute.getValue()) {
					sb.append("<Attribute><Name>").append(xml(attribute.getKey())).append("</Name><Value>")
							.append(xml(value)).append("</Value></Attribute>");
				}
			}
			sb.append("</Item>");
		}
		if (page.nextToken != null) {
			sb.append("<NextToken>").append(page.nextToken).append("</NextToken>");
		}
		return sb.append("</SelectResult>").toString();
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> form = new LinkedHashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static String xml(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
