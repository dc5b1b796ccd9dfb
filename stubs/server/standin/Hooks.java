// Stand-in server: creating and editing hooks (store_json actions 1 new, 2 change, 4 add picture;
// action 3, delete, is ViewHooks') into the hook records of Store.hooks, the pictures the app sends
// (kept in Store.pictures, served at /picture?hook=...&tag=...), and the outside feeds a
// new hook links to: Yelp places (listpois) and Wikipedia entries (listwiki_json), loaded from
// stubs/server/data/pois.txt and wiki.txt and filtered by category, text and distance.
package standin;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import standin.Store.Rec;

public class Hooks {

	/** Places within this distance of a given search position are listed (none given: all). */
	static final double RANGE_KM = 50;
	static final String[] POI = { "database-id", "id", "source-id", "category", "name", "street", "city", "state",
			"zip", "latitude", "longitude", "average-rating" };
	static final String[] WIKI = { "database-id", "title", "latitude", "longitude", "url" };

	static void register() {
		Server.commands.put("store_json", Hooks::store);
		Server.commands.put("listpois", Hooks::pois);
		Server.commands.put("listwiki_json", Hooks::wiki);
		Server.paths.put("/picture", Hooks::picture);
	}

	/** /picture: the bytes of a hook's picture. */
	static Object picture(Server.Req r) {
		synchronized (Store.class) {
			byte[] b = Store.pictures.get(r.get("hook") + "/" + r.get("tag"));
			return b == null ? Server.message("Picture not found") : b;
		}
	}

	/** A hook's icon, as a server gives it: its first picture, else the stand-in's plain hook image. */
	static void icon(Rec h) {
		h.put("icon-url", h.containsKey("picture-0") ? h.s("picture-0") : Server.url + "site/images/hook.png");
	}

	static List<Rec> load(String file, String[] fields) throws Exception {
		List<Rec> out = new ArrayList<>();
		for (String line : Files.readAllLines(Path.of("stubs/server/data", file))) {
			if (!line.isBlank() && !line.startsWith("#")) {
				String[] f = line.split("\\|");
				Rec r = new Rec();
				for (int i = 0; i < fields.length; i++) {
					r.put(fields[i], f[i].trim());
				}
				out.add(r);
			}
		}
		return out;
	}

	/** The rows near the request's search-latitude/longitude, nearest first. */
	static List<Rec> near(List<Rec> rows, Server.Req r) {
		double lat = HookLists.num(r.x("search-latitude")), lon = HookLists.num(r.x("search-longitude"));
		List<Rec> out = new ArrayList<>();
		for (Rec row : rows) {
			double km = HookLists.miles(row, lat, lon) * 1.609344;
			if (lat == 0 && lon == 0 || km <= RANGE_KM) {
				row.put("km", km);
				out.add(row);
			}
		}
		out.sort(Comparator.comparingDouble(x -> (Double) x.get("km")));
		return out;
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** listpois: the Yelp places of the category (use-key) near the search position, as getYelpList reads them. */
	static String pois(Server.Req r) throws Exception {
		StringBuilder b = new StringBuilder();
		for (Rec p : near(load("pois.txt", POI), r)) {
			if (p.s("category").equalsIgnoreCase(r.x("category")) || r.x("category").isEmpty()
					&& p.s("name").toLowerCase().contains(r.x("search").toLowerCase())) {
				b.append("<entry id=\"").append(esc(p.s("id"))).append("\">");
				for (String f : new String[] { "database-id", "source-id", "name", "street", "city", "state", "zip",
						"latitude", "longitude", "average-rating" }) {
					b.append('<').append(f).append('>').append(esc(p.s(f))).append("</").append(f).append('>');
				}
				b.append("<source>yelp</source><url>https://www.yelp.com/biz/").append(esc(p.s("source-id")))
						.append("</url><mobile-url>https://m.yelp.com/biz/").append(esc(p.s("source-id")))
						.append("</mobile-url><category>").append(esc(p.s("category"))).append("</category></entry>");
			}
		}
		// no places: no payload, which the app shows as "No Result"
		return b.length() == 0 ? "<response><message>OK</message></response>"
				: "<response><message>OK</message><payload>" + esc("<entries>" + b + "</entries>") + "</payload></response>";
	}

	/** listwiki_json: the entries near the search position, those whose title holds the search text if one is sent. */
	static String wiki(Server.Req r) throws Exception {
		List<Rec> rows = new ArrayList<>();
		for (Rec w : near(load("wiki.txt", WIKI), r)) {
			if (w.s("title").toLowerCase().contains(r.x("search").toLowerCase())) {
				w.remove("km");
				rows.add(w);
			}
		}
		return Server.payload(rows);
	}

	/** store_json: what the app sends to create, change or delete a hook, or to add a picture to one. */
	static String store(Server.Req r) throws Exception {
		String action = r.x("action");
		if (action.equals("3")) {
			return ViewHooks.delete(r);
		}
		Rec me = r.account();
		if (me == null) {
			return Server.message("Please log in");
		}
		synchronized (Store.class) {
			Rec h = action.equals("1") ? null : ViewHooks.hook(r.x("entry-guid"));
			if (!action.equals("1") && (h == null || !h.s("account-id").equals(me.s("account-id")))) {
				return Server.message(h == null ? "Hook not found" : "Only the owner can change this hook");
			}
			if (action.equals("4")) {
				// the picture's tag is the last element of the request, its index the text; its bytes
				// come in the form field "picture", in Base64
				Node n = r.xml.getDocumentElement().getLastChild();
				while (!(n instanceof Element)) {
					n = n.getPreviousSibling();
				}
				int i = (int) HookLists.num(h.s("picture-count"));
				String url = Server.url + "picture?hook=" + h.s("guid") + "&tag=" + n.getNodeName();
				h.put("picture-" + i, url);
				h.put("picture-view-" + i, url);
				h.put("picture-tag-" + i, n.getNodeName());
				h.put("picture-index-" + i, n.getTextContent().trim());
				h.put("picture-count", String.valueOf(i + 1));
				Store.pictures.put(h.s("guid") + "/" + n.getNodeName(),
						Base64.getDecoder().decode(r.form.getOrDefault("picture", "")));
				icon(h);
				return Server.message("OK");
			}
			if (h == null) {
				h = new Rec().with("guid", Store.newGuid()).with("entry-id", Store.newId())
						.with("account-id", me.s("account-id")).with("owner", ViewHooks.nick(me)).with("entry_type", "hook")
						.with("create-time", String.valueOf(System.currentTimeMillis()))
						.with("create-date", new java.text.SimpleDateFormat("M/d/yyyy").format(new java.util.Date()))
						.with("picture-count", "0").with("view-count", "0").with("likes-count", "0").with("comment-count", "0");
				Store.hooks.add(h);
			}
			fill(h, r);
			return Server.reply(Map.of("message", "OK", "guid", h.s("guid"), "entry-id", h.s("entry-id")));
		}
	}

	/** Takes the hook's fields from a create or change request (getDataForNewHook's tags). */
	static void fill(Rec h, Server.Req r) throws Exception {
		for (String f : new String[] { "title", "body", "category-id", "publish-state", "system_url", "system_youtube",
				"security-type", "group-id", "notify", "share-with", "poi-id" }) {
			h.put(f, r.x(f));
		}
		h.put("latitude", r.x("hook-latitude"));
		h.put("longitude", r.x("hook-longitude"));
		h.put("location", r.x("hook-latitude") + "," + r.x("hook-longitude"));
		h.put("allow-comments", r.x("allow-comments").equals("1") ? "true" : "false");
		Rec g = Store.find(Store.groups, "group-id", r.x("group-id"));
		h.put("group-name", g == null ? "" : g.s("group-name"));
		h.put("category-name", "");
		for (String line : Files.readAllLines(Path.of("stubs/server/data/categories.xml"))) {
			if (line.contains("<category id=\"" + r.x("category-id") + "\">") && line.contains("<name>")) {
				h.put("category-name", line.replaceAll(".*<name>(.*?)</name>.*", "$1"));
			}
		}
		Rec poi = Store.find(load("pois.txt", POI), "database-id", r.x("poi-id"));
		h.put("poi-name", poi == null ? "" : poi.s("name"));
		// the view answer does not give the app the wiki id back, so an edit's "-1" keeps the link
		Rec wiki = Store.find(load("wiki.txt", WIKI), "database-id", r.x("wiki-cache-id"));
		if (wiki != null || !h.containsKey("wiki-id")) {
			h.put("wiki-id", wiki == null ? "-1" : wiki.s("database-id"));
			h.put("wiki-name", wiki == null ? "" : wiki.s("title"));
			h.put("wiki-url", wiki == null ? "" : wiki.s("url"));
		}
		// template fields: the elements between body and hook-latitude; they replace the old ones
		h.keySet().removeIf(k -> k.startsWith("template-"));
		boolean template = false;
		for (Node n = r.xml.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				if (n.getNodeName().equals("hook-latitude")) {
					break;
				}
				if (template) {
					h.put("template-" + n.getNodeName(), n.getTextContent().trim());
				}
				template |= n.getNodeName().equals("body");
			}
		}
		// picture-delete: the tags of the pictures taken off
		List<String> gone = List.of(r.x("picture-delete").split(","));
		List<String[]> kept = new ArrayList<>();
		for (int i = 0; h.containsKey("picture-" + i); i++) {
			if (!gone.contains(h.s("picture-tag-" + i))) {
				kept.add(new String[] { h.s("picture-" + i), h.s("picture-tag-" + i), h.s("picture-index-" + i) });
			}
			h.remove("picture-" + i);
			h.remove("picture-view-" + i);
			h.remove("picture-tag-" + i);
			h.remove("picture-index-" + i);
		}
		for (int i = 0; i < kept.size(); i++) {
			h.put("picture-" + i, kept.get(i)[0]);
			h.put("picture-view-" + i, kept.get(i)[0]);
			h.put("picture-tag-" + i, kept.get(i)[1]);
			h.put("picture-index-" + i, kept.get(i)[2]);
		}
		h.put("picture-count", String.valueOf(kept.size()));
		icon(h);
	}
}
