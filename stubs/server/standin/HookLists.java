// Stand-in server: the hook lists and searches (list-hooks-json in every list mode and filter the app sends;
// list-hooks, the search disambiguation answer, in XML; a Wikipedia-article search lists the hooks near
// that entry of stubs/server/data/wiki.txt), the map pins (update_new_pins.jsp: the hooks of
// Store.hooks and the outside-feed pins of the wiki, pois and groupon data files near the camera) and the geocoder
// (maps/api/geocode/json, from the place names of stubs/server/data/places.txt).
package standin;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.Store.Rec;

public class HookLists {

	static void register() {
		Server.commands.put("list-hooks-json", HookLists::list);
		Server.commands.put("list-hooks", HookLists::disambiguate);
		Server.paths.put("/user/pinapp/mobile/update_new_pins.jsp", HookLists::pins);
		Server.paths.put("/maps/api/geocode/json", HookLists::geocode);
	}

	/** The rows of a data file, split at "|", without comments. */
	static List<String[]> data(String file) throws Exception {
		List<String[]> out = new ArrayList<>();
		for (String l : Files.readAllLines(Path.of("stubs/server/data", file))) {
			if (!l.isBlank() && !l.startsWith("#")) {
				out.add(l.split("\\|", -1));
			}
		}
		return out;
	}

	/** The places named exactly so, else those whose name holds the text or is held in it ("Springfield": three). */
	static List<String[]> places(String text) throws Exception {
		String t = text.trim().toLowerCase();
		List<String[]> exact = new ArrayList<>(), near = new ArrayList<>();
		for (String[] p : t.isEmpty() ? List.<String[]>of() : data("places.txt")) {
			String n = p[0].toLowerCase();
			(n.equals(t) ? exact : n.contains(t) || t.contains(n) ? near : new ArrayList<String[]>()).add(p);
		}
		return exact.isEmpty() ? near : exact;
	}

	/** Google's geocode JSON for the best place of that name, or ZERO_RESULTS. */
	static String geocode(Server.Req r) throws Exception {
		List<String[]> found = places(r.get("address"));
		JSONObject answer = new JSONObject().put("status", found.isEmpty() ? "ZERO_RESULTS" : "OK");
		JSONArray results = new JSONArray();
		for (String[] p : found.subList(0, Math.min(1, found.size()))) {
			results.put(new JSONObject().put("formatted_address", p[0])
					.put("address_components", new JSONArray().put(new JSONObject().put("long_name", p[3])
							.put("types", new JSONArray().put("locality").put("political"))))
					.put("geometry", new JSONObject().put("location",
							new JSONObject().put("lat", num(p[1])).put("lng", num(p[2])))));
		}
		return answer.put("results", results).toString();
	}

	/** list-hooks-json: the hooks the filters pick, in the sort asked for, a page of list-size after last-id. */
	static String list(Server.Req r) throws Exception {
		Rec me = r.account();
		List<Rec> found = new ArrayList<>();
		double lat = num(r.get("search-latitude")), lon = num(r.get("search-longitude"));
		List<Map<String, ?>> rows = new ArrayList<>();
		boolean more;
		synchronized (Store.class) {
			for (Rec h : Store.hooks) {
				if (matches(r, h, me)) {
					found.add(h);
				}
			}
			found.sort(r.get("sort-type").equals("0") ? Comparator.comparingDouble((Rec h) -> miles(h, lat, lon))
					: Comparator.comparingDouble((Rec h) -> num(h.s("create-time")))
							.thenComparingDouble(h -> num(h.s("entry-id"))).reversed());
			int from = 0, size = r.get("list-size").isEmpty() ? 25 : (int) num(r.get("list-size"));
			for (int i = 0; i < found.size() && !r.get("last-id").isEmpty(); i++) {
				from = found.get(i).s("entry-id").equals(r.get("last-id")) ? i + 1 : from;
			}
			for (Rec h : found.subList(from, Math.min(found.size(), from + size))) {
				rows.add(row(h, me));
			}
			more = from + size < found.size();
		}
		return Server.payload(rows, "has-more", more ? "1" : "0");
	}

	/**
	 * Whether the hook lies beyond the search's distance: from the Wikipedia entry a locate-type 3 search names
	 * (25 miles if no distance is given; an unknown entry: none near), else from the search position.
	 */
	static boolean far(Server.Req r, Rec h) throws Exception {
		double d = num(r.get("distance"));
		if (r.get("locate-type").equals("3")) {
			Rec w = Store.find(Hooks.load("wiki.txt", Hooks.WIKI), "title", r.get("wiki-name").trim());
			return w == null || miles(h, num(w.s("latitude")), num(w.s("longitude"))) > (d > 0 ? d : 25);
		}
		return d > 0 && miles(h, num(r.get("search-latitude")), num(r.get("search-longitude"))) > d;
	}

	/**
	 * Whether the hook is one the asking user may see and the request's filters pick: security-type 0 own
	 * hooks, 2 the group's, 4 a user name, nickname-search a user (account-id, or a hook guid: its owner);
	 * type 2 featured; category, distance (see far), dates, and tags (in the hook's text, or
	 * a place name the hook lies within 25 miles of).
	 */
	static boolean matches(Server.Req r, Rec h, Rec me) throws Exception {
		String mine = me == null ? "" : me.s("account-id"), sec = h.s("security-type");
		boolean own = !mine.isEmpty() && mine.equals(h.s("account-id"));
		if (!own && (sec.equals("0") || !sec.isEmpty() && !sec.equals("1") && !Groups.isMember(h.s("group-id"), mine))) {
			return false;
		}
		String want = r.get("security-type"), ns = r.get("nickname-search"), nick = r.get("nickname").toLowerCase(),
				gid = r.get("group-id"), cat = r.get("category-id"), tags = r.get("tags").trim().toLowerCase();
		Rec by = ns.isEmpty() ? null : Store.find(Store.hooks, "guid", ns);
		Rec owner = Store.find(Store.accounts, "account-id", h.s("account-id"));
		if (want.equals("0") && !own || !ns.isEmpty() && !h.s("account-id").equals(by != null ? by.s("account-id") : ns)
				|| ns.isEmpty() && !nick.isEmpty() && !(Groups.nick(owner) + " " + h.s("owner")).toLowerCase().contains(nick)
				|| want.equals("2") && !gid.isEmpty() && !gid.equals(h.s("group-id"))
				|| r.get("type").equals("2") && !h.s("featured").matches("1|true")
				|| !cat.isEmpty() && !cat.matches("-1|0") && !cat.equals(h.s("category-id"))
				|| far(r, h)) {
			return false;
		}
		if (!r.get("start-date").isBlank()) {
			SimpleDateFormat f = new SimpleDateFormat("M/d/yyyy");
			double t = num(h.s("create-time")), from = f.parse(r.get("start-date").trim()).getTime();
			double to = r.get("end-date").isBlank() ? Double.MAX_VALUE : f.parse(r.get("end-date").trim()).getTime() + 86400000L;
			if (t < from || t >= to) {
				return false;
			}
		}
		if (tags.isEmpty() || (h.s("title") + " " + h.s("body") + " " + h.s("location") + " " + h.s("tags")).toLowerCase().contains(tags)) {
			return true;
		}
		for (String[] p : places(tags)) {
			if (miles(h, num(p[1]), num(p[2])) <= 25) {
				return true;
			}
		}
		return false;
	}

	/** The hook in HookListParsing's fields, as the asking user sees it. */
	static Map<String, Object> row(Rec h, Rec me) {
		Rec owner = Store.find(Store.accounts, "account-id", h.s("account-id"));
		boolean mine = me != null && me.s("account-id").equals(h.s("account-id"));
		Map<String, Object> m = new LinkedHashMap<>();
		for (String k : List.of("guid", "entry-id", "title", "body", "latitude", "longitude", "icon-url", "create-time")) {
			m.put(k, h.s(k));
		}
		m.put("location", h.s("location").isEmpty() ? h.s("latitude") + "," + h.s("longitude") : h.s("location"));
		m.put("entry_type", h.s("entry_type").isEmpty() ? "hook" : h.s("entry_type"));
		m.put("owner", mine ? "_self_" : h.s("owner").isEmpty() ? Groups.nick(owner) : h.s("owner"));
		m.put("author-icon", owner == null ? "" : owner.s("icon-url"));
		Object likers = h.get("liked-by"), comments = h.get("comments");
		m.put("like-status", me != null && likers instanceof Collection && ((Collection<?>) likers).contains(me.s("account-id")) ? "1" : "0");
		m.put("likes-count", String.valueOf(likers instanceof Collection ? ((Collection<?>) likers).size() : 0));
		m.put("comment-count", String.valueOf(comments instanceof Collection ? ((Collection<?>) comments).size() : 0));
		for (String k : List.of("view-count", "picture-count", "publish-state")) {
			m.put(k, h.s(k).isEmpty() ? "0" : h.s(k));
		}
		m.put("icon-width", h.s("icon-width").isEmpty() ? "1" : h.s("icon-width"));
		m.put("icon-height", h.s("icon-height").isEmpty() ? "1" : h.s("icon-height"));
		return m;
	}

	/**
	 * list-hooks: is the search ambiguous? found-multiple 1 when the address (else the tags) names several
	 * places, found-nick-multiple 1 when several users go by the name; the payload lists them, places first.
	 * An address naming no place, or a user name nobody has, gives found-nick-multiple -1 and no payload.
	 */
	static String disambiguate(Server.Req r) throws Exception {
		List<String[]> places = places(r.x("street").isEmpty() ? r.x("tags") : r.x("street"));
		StringBuilder payload = new StringBuilder("<results>");
		for (String[] p : places.size() > 1 ? places : List.<String[]>of()) {
			payload.append("<location>").append(tag("label", p[0])).append(tag("latitude", p[1]))
					.append(tag("longitude", p[2])).append("</location>");
		}
		int nicks = 0;
		synchronized (Store.class) {
			for (Rec a : r.x("nickname").isEmpty() ? List.<Rec>of() : Store.accounts) {
				if ((Groups.nick(a) + " " + a.s("username")).toLowerCase().contains(r.x("nickname").toLowerCase())) {
					payload.append("<nickname>").append(tag("label", Groups.nick(a))).append(tag("guid", a.s("account-id")))
							.append("</nickname>");
					nicks++;
				}
			}
		}
		String one = places.size() == 1 ? "" : "0.0";
		boolean listed = places.size() > 1 || nicks > 1;
		if (!r.x("street").isEmpty() && places.isEmpty() || !r.x("nickname").isEmpty() && nicks == 0) {
			return "<data>" + tag("latitude-1", "0.0") + tag("longitude-1", "0.0") + tag("found-nick-multiple", "-1") + "</data>";
		}
		return "<data>" + tag("latitude-1", one.isEmpty() ? places.get(0)[1] : one)
				+ tag("longitude-1", one.isEmpty() ? places.get(0)[2] : one) + tag("found-nick-multiple", nicks > 1 ? "1" : "0")
				+ tag("found-multiple", places.size() > 1 ? "1" : "0")
				+ (listed ? tag("payload", payload.append("</results>").toString()) : "") + "</data>";
	}

	/**
	 * update_new_pins.jsp: the pin types, then the pins within the camera's span around its centre: hooks
	 * (show-hooks; the user's own with icon pelmenex2), featured hooks (show-featured) and the data files'
	 * Wiki, Yelp and Groupon pins (show-wiki, show-poi, show-groupon) and the trends' pins (show-twitter, show-yahoo,
	 * show-foursquare), under the list filters of the request. The hook screen's request (hook) gets every kind
	 * of pin around that hook.
	 */
	static String pins(Server.Req r) throws Exception {
		// the hook screen's map (hook, mode 1): every kind of pin around that hook
		Rec hook = r.get("hook").isEmpty() ? null : Store.find(Store.hooks, "guid", r.get("hook"));
		if (hook != null) {
			for (String f : List.of("show-hooks", "show-wiki", "show-poi", "show-groupon")) {
				r.form.put(f, "1");
			}
			r.form.put("latitude", hook.s("latitude"));
			r.form.put("longitude", hook.s("longitude"));
		}
		double lat = num(r.get("latitude")), lon = num(r.get("longitude"));
		double dlat = num(r.get("lat-delta")) > 0 ? num(r.get("lat-delta")) : 1, dlon = num(r.get("lon-delta")) > 0 ? num(r.get("lon-delta")) : 1;
		StringBuilder out = new StringBuilder("<pins>");
		for (String o : List.of("1|Pelmenex|show-hooks|Hooks|pelmenex", "24|Featured|show-featured|Featured|featured",
				"18|Yahoo Trends|show-yahoo|Yahoo|yahoo", "20|Twitter Trends|show-twitter|Twitter|twitter",
				"22|Foursquare Trends|show-foursquare|Foursquare|foursquare", "2|Wikipedia|show-wiki|Wiki|wiki",
				"3|Groupon|show-groupon|Groupon|groupon", "4|Yelp|show-poi|Yelp|yelp")) {
			String[] f = o.split("\\|");
			out.append("<pin-options>").append(tag("pin-id", f[0])).append(tag("display-name", f[1]))
					.append(tag("paramter-name", f[2])).append(tag("pin-type", f[3])).append(tag("pin-icon", f[4]))
					.append(tag("show-hooks", f[2].substring(5).toUpperCase() + "_OFF")).append("</pin-options>");
		}
		List<String[]> pins = new ArrayList<>();
		synchronized (Store.class) {
			Rec me = Store.find(Store.accounts, "account-id", r.get("account-id"));
			for (Rec h : Store.hooks) {
				boolean featured = h.s("featured").matches("1|true") && r.get("show-featured").equals("1");
				if ((featured || r.get("show-hooks").equals("1")) && matches(r, h, me)) {
					boolean own = me != null && me.s("account-id").equals(h.s("account-id"));
					pins.add(new String[] { featured ? "Featured" : "Hooks", featured ? "featured" : own ? "pelmenex2" : "pelmenex",
							h.s("guid"), h.s("latitude"), h.s("longitude"), h.s("title"), h.s("icon-url").isEmpty()
									? Server.url + "site/mhweb/mobile/view_pub.jsp?app=pinapp&identifier=" + h.s("guid") : h.s("icon-url") });
				}
			}
		}
		if (r.get("show-wiki").equals("1")) {
			for (Rec w : Hooks.load("wiki.txt", Hooks.WIKI)) {
				pins.add(new String[] { "Wiki", "wiki", w.s("database-id"), w.s("latitude"), w.s("longitude"), w.s("title"), w.s("url") });
			}
		}
		if (r.get("show-poi").equals("1")) {
			for (Rec p : Hooks.load("pois.txt", Hooks.POI)) {
				pins.add(new String[] { "Yelp", "yelp", p.s("database-id"), p.s("latitude"), p.s("longitude"), p.s("name"),
						Server.url + ViewHooks.POI.substring(1) + "?app=pelmenex&phone-number=" + p.s("database-id") });
			}
		}
		if (r.get("show-groupon").equals("1")) {
			pins.addAll(data("groupon.txt"));
		}
		pins.addAll(Trends.pins(r));
		for (String[] p : pins) {
			if (!p[3].isEmpty() && Math.abs(num(p[3]) - lat) <= dlat && Math.abs(num(p[4]) - lon) <= dlon) {
				out.append("<pin>").append(tag("type", p[0])).append(tag("icon", p[1])).append(tag("id", p[2]))
						.append(tag("lat", p[3])).append(tag("lon", p[4])).append(tag("caption", p[5]))
						.append(tag("url", p[6])).append(tag("details", "")).append(tag("server-id", p[2])).append("</pin>");
			}
		}
		return out.append("</pins>").toString();
	}

	/** Miles between the hook and the point (great circle). */
	static double miles(Rec h, double lat, double lon) {
		double a = Math.toRadians(num(h.s("latitude"))), b = Math.toRadians(lat), d = Math.toRadians(lon - num(h.s("longitude")));
		return 3958.8 * Math.acos(Math.min(1, Math.sin(a) * Math.sin(b) + Math.cos(a) * Math.cos(b) * Math.cos(d)));
	}

	static double num(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static String tag(String name, String text) {
		return "<" + name + ">" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
	}
}
