// Stand-in for the app's backend server: a small HTTP server on loopback that answers the app's
// form posts (cmd, guid, xml) from the state it keeps in memory (see Store). Each area's commands
// live in their own class and are registered in start(). The files under stubs/server/data/site are
// served at their paths (/site/...). Run alone: see README.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Server {

	/** Answers one request: a JSON, XML or HTML text, or a file's bytes. */
	public interface Command {
		Object answer(Req r) throws Exception;
	}

	public static final Map<String, Command> commands = new HashMap<>();
	static final Map<String, Command> paths = new HashMap<>();
	private static HttpServer http;
	public static String url;

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stand-in server at " + url);
	}

	/** Starts the server once (port 0: any free port) and points the app at it. */
	public static synchronized String start(int port) throws IOException {
		if (http == null) {
			Accounts.register();
			Groups.register();
			Dashboard.register();
			ViewHooks.register();
			Hooks.register();
			Stories.register();
			Trends.register();
			Tools.register();
			HookLists.register();
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			http.createContext("/", Server::handle);
			http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
			http.start();
			url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		}
		System.setProperty("pelmenex.server", url);
		System.setProperty("pelmenex.geocode", url + "maps/api/geocode/json");
		return url;
	}

	public static String start() throws IOException {
		return start(0);
	}

	private static void handle(HttpExchange ex) throws IOException {
		Object body;
		String type = "application/json; charset=UTF-8";
		try {
			Req r = new Req(ex);
			if (r.guid != null && !r.guid.isEmpty() && !r.x("device-id").isEmpty()) {
				synchronized (Store.class) {
					Store.devices.put(r.x("device-id"), r.guid);
				}
			}
			// the raw target: a "//site/..." path would otherwise parse as a host name
			String path = ex.getRequestURI().toString().replaceAll("[?#].*", "").replaceAll("/+", "/");
			Command c = paths.get(path);
			if (c == null && path.equals("/mhops")) {
				c = commands.get(r.cmd);
			}
			Path file = Path.of("stubs/server/data", path);
			if (c == null && path.startsWith("/site/") && Files.isRegularFile(file)) {
				c = x -> Files.readAllBytes(file);
			}
			if (c == null) {
				body = message("Unknown command: " + (r.cmd == null ? path : r.cmd));
			} else {
				body = c.answer(r);
			}
			if (body instanceof byte[]) {
				type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream((byte[]) body));
			} else if (((String) body).startsWith("<")) {
				type = ((String) body).startsWith("<html") ? "text/html; charset=UTF-8" : "text/xml; charset=UTF-8";
			}
		} catch (Exception e) {
			e.printStackTrace();
			body = message("Server error: " + e);
		}
		byte[] bytes = body instanceof byte[] ? (byte[]) body : ((String) body).getBytes(StandardCharsets.UTF_8);
		if (type == null) {
			type = "application/octet-stream";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** {"ResponseMessage": fields}: the answer format both of the app's parsers read. */
	public static String reply(Map<String, ?> fields) {
		return new JSONObject(Map.of("ResponseMessage", new JSONObject(fields))).toString();
	}

	/** A reply with only a message, "OK" or what went wrong. */
	public static String message(String message) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("message", message);
		return reply(m);
	}

	/** An "OK" reply whose payload is a JSON array of the given rows. */
	public static String payload(List<? extends Map<String, ?>> rows, Object... more) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("message", "OK");
		JSONArray a = new JSONArray();
		for (Map<String, ?> row : rows) {
			a.put(new JSONObject(row));
		}
		m.put("payload", a);
		for (int i = 0; i + 1 < more.length; i += 2) {
			m.put((String) more[i], more[i + 1]);
		}
		return reply(m);
	}

	/** One request: its form fields (or query), and the xml field parsed. */
	public static class Req {
		public final Map<String, String> form = new HashMap<>();
		public final String cmd;
		public final String guid;
		public Document xml;

		Req(HttpExchange ex) throws Exception {
			String query = ex.getRequestURI().getRawQuery();
			if (query != null) {
				decode(query);
			}
			byte[] in = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			// httpclient's UrlEncodedFormEntity sends ISO-8859-1 unless told otherwise
			boolean utf8 = type != null && type.toUpperCase().contains("UTF-8");
			decode(new String(in, utf8 ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1));
			cmd = form.get("cmd");
			guid = form.get("guid");
			String x = form.get("xml");
			if (x != null && x.trim().startsWith("<")) {
				xml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new ByteArrayInputStream(x.trim().getBytes(StandardCharsets.UTF_8)));
			}
		}

		private void decode(String s) throws Exception {
			for (String pair : s.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					form.put(URLDecoder.decode(pair.substring(0, eq), "ISO-8859-1"),
							URLDecoder.decode(pair.substring(eq + 1), "ISO-8859-1"));
				}
			}
		}

		/** The text of the first element of that name in the xml field, or "" if none. */
		public String x(String tag) {
			if (xml == null) {
				return "";
			}
			NodeList list = xml.getElementsByTagName(tag);
			return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
		}

		/** The texts of every element of that name in the xml field. */
		public List<String> all(String tag) {
			List<String> out = new ArrayList<>();
			if (xml != null) {
				NodeList list = xml.getElementsByTagName(tag);
				for (int i = 0; i < list.getLength(); i++) {
					out.add(list.item(i).getTextContent().trim());
				}
			}
			return out;
		}

		/** The child elements' texts of every element of that name, one map each. */
		public List<Map<String, String>> rows(String tag) {
			List<Map<String, String>> out = new ArrayList<>();
			if (xml != null) {
				NodeList list = xml.getElementsByTagName(tag);
				for (int i = 0; i < list.getLength(); i++) {
					Map<String, String> row = new LinkedHashMap<>();
					for (Node n = list.item(i).getFirstChild(); n != null; n = n.getNextSibling()) {
						if (n instanceof Element) {
							row.put(n.getNodeName(), n.getTextContent().trim());
						}
					}
					out.add(row);
				}
			}
			return out;
		}

		/** The form field, or else the xml element, of that name. */
		public String get(String name) {
			String v = form.get(name);
			return v != null ? v : x(name);
		}

		/** The account of the request's session, or null. */
		public Store.Rec account() {
			return Store.accountOf(guid);
		}
	}
}
