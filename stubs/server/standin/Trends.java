// Stand-in server: trends from the outside feeds, loaded from stubs/server/data/trends.json: trends_json (the
// list, filtered by type, place and keyword), view-twitter-json / view-four-json / view-yahoo-json (one trend),
// share_trend_json (Facebook, Twitter or email; recorded in Store.trendShares), trend_report_json.
package standin;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.Store.Rec;

public class Trends {

	static void register() {
		Server.commands.put("trends_json", Trends::list);
		Server.commands.put("view-twitter-json", r -> view(r, "twitter"));
		Server.commands.put("view-four-json", r -> view(r, "foursquare"));
		Server.commands.put("view-yahoo-json", r -> view(r, "yahoo"));
		Server.commands.put("share_trend_json", Trends::share);
		Server.commands.put("trend_report_json", Trends::report);
	}

	static List<JSONObject> data() throws Exception {
		JSONArray a = new JSONArray(Files.readString(Path.of("stubs/server/data/trends.json")));
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < a.length(); i++) {
			out.add(a.getJSONObject(i));
		}
		return out;
	}

	static JSONObject find(String id) throws Exception {
		for (JSONObject t : data()) {
			if (t.getString("entry-id").equals(id)) {
				return t;
			}
		}
		return null;
	}

	/** The list: tags naming a city gives its trends, "worldwide" all, other tags the trends whose title,
	 * description or city holds them; no tags: the trends within 100 km of latitude/longitude. */
	static String list(Server.Req r) throws Exception {
		String tags = r.x("tags").trim().toLowerCase(), type = r.x("type");
		int size = r.x("list-size").isEmpty() ? 99 : Integer.parseInt(r.x("list-size"));
		List<JSONObject> all = data();
		boolean city = all.stream().anyMatch(t -> t.optString("city").equalsIgnoreCase(tags));
		List<Rec> rows = new ArrayList<>();
		for (JSONObject t : all) {
			String text = (t.getString("title") + " " + t.getString("description") + " " + t.getString("city")).toLowerCase();
			boolean match = tags.equals("worldwide") || (city ? t.getString("city").equalsIgnoreCase(tags)
					: !tags.isEmpty() ? text.contains(tags) : near(r, t));
			if (match && (type.isEmpty() || type.equalsIgnoreCase(t.getString("type"))) && rows.size() < size) {
				Rec row = new Rec();
				for (String k : new String[] { "type", "entry-id", "title", "latitude", "longitude", "time_in_millis",
						"description" }) {
					row.put(k, t.getString(k));
				}
				JSONArray pics = t.getJSONArray("pictures");
				rows.add(row.with("create_time", t.getString("create-time"))
						.with("icon-url", pics.length() > 0 ? picture(pics.getString(0)) : ""));
			}
		}
		return Server.payload(rows);
	}

	/** The trends as map pins for the map's pins page (HookLists.pins rows: type, icon, id, lat, lon, caption,
	 * url), for the types the request shows (show-twitter, show-yahoo, show-foursquare "1"). */
	public static List<String[]> pins(Server.Req r) throws Exception {
		List<String[]> pins = new ArrayList<>();
		for (JSONObject t : data()) {
			String type = t.getString("type");
			if (r.get("show-" + type).equals("1")) {
				pins.add(new String[] { type.substring(0, 1).toUpperCase() + type.substring(1), type,
						t.getString("entry-id"), t.getString("latitude"), t.getString("longitude"), t.getString("title"),
						t.getString("url") });
			}
		}
		return pins;
	}

	static boolean near(Server.Req r, JSONObject t) {
		try {
			double la = Math.toRadians(Double.parseDouble(r.x("latitude"))), lo = Math.toRadians(Double.parseDouble(r.x("longitude")));
			double tla = Math.toRadians(t.optDouble("latitude")), tlo = Math.toRadians(t.optDouble("longitude"));
			double c = Math.sin(la) * Math.sin(tla) + Math.cos(la) * Math.cos(tla) * Math.cos(lo - tlo);
			return 6371 * Math.acos(Math.min(1, c)) <= 100;
		} catch (NumberFormatException e) {
			return true;
		}
	}

	static String picture(String path) {
		return Server.url + path.substring(1);
	}

	/** One trend of that type, with its numbered pictures and comments, as the detail parsers read them. */
	static String view(Server.Req r, String type) throws Exception {
		JSONObject t = find(r.x("trend-id"));
		if (t == null || !t.getString("type").equals(type)) {
			return Server.message("Trend not found");
		}
		Rec row = new Rec();
		for (String k : new String[] { "type", "entry-id", "city", "url", "create-time", "title", "description",
				"latitude", "longitude", "time_in_millis" }) {
			row.put(k, t.getString(k));
		}
		JSONArray pics = t.getJSONArray("pictures"), comments = t.getJSONArray("comments");
		row.put("picture-count", String.valueOf(pics.length()));
		for (int i = 0; i < pics.length(); i++) {
			row.with("picture-" + i, picture(pics.getString(i))).with("picture-view-" + i, picture(pics.getString(i)))
					.with("picture-caption-" + i, t.getString("title")).with("picture-key-" + i, t.getString("entry-id") + "-" + i)
					.with("picture-tag-" + i, "").with("picture-index-" + i, String.valueOf(i));
		}
		for (int i = 0; i < comments.length(); i++) {
			JSONObject c = comments.getJSONObject(i);
			row.with("comment-author-" + i, c.getString("author")).with("comment-author-url-" + i, "")
					.with("comment-text-" + i, c.getString("text")).with("comment-date-" + i, c.getString("date"))
					.with("comment-time-" + i, c.getString("date"));
		}
		return Server.payload(List.of(row));
	}

	static String shareAnswer(String success, String message) {
		return Server.reply(Map.of("message", "OK", "share-success", success, "share-message", message));
	}

	/** action 1 Facebook / 2 Twitter: "2" asks to link the account first; action 0 mails the addresses. */
	static String share(Server.Req r) throws Exception {
		Rec me = r.account();
		JSONObject t = find(r.x("trend-id"));
		if (me == null || t == null) {
			return shareAnswer("0", me == null ? "Please log in to share trends." : "Trend not found");
		}
		String action = r.x("action"), addresses = r.x("addresses");
		if (action.equals("1") || action.equals("2")) {
			String net = action.equals("1") ? "Facebook" : "Twitter";
			if (!me.s(net.toLowerCase() + "-linked").equals("1")) {
				return shareAnswer("2", "Your " + net + " account is not linked. Do you want to link it now?");
			}
		} else {
			for (String a : addresses.split(",")) {
				if (!a.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
					return shareAnswer("0", "Please enter valid email addresses.");
				}
			}
		}
		synchronized (Store.class) {
			Store.trendShares.add(new Rec().with("trend-id", t.getString("entry-id")).with("action", action)
					.with("addresses", addresses).with("account-id", me.s("account-id")));
		}
		return shareAnswer("1", action.equals("0") ? "Trend shared by email." : "Trend shared on "
				+ (action.equals("1") ? "Facebook." : "Twitter."));
	}

	static String report(Server.Req r) throws Exception {
		if (find(r.x("trend-id")) == null || r.x("comment").isEmpty()) {
			return Server.message(r.x("comment").isEmpty() ? "Please say what is wrong" : "Trend not found");
		}
		Rec me = r.account();
		synchronized (Store.class) {
			Store.trendReports.add(new Rec().with("trend-id", r.x("trend-id")).with("comment", r.x("comment"))
					.with("account-id", me == null ? "" : me.s("account-id")));
		}
		return Server.message("OK");
	}
}
