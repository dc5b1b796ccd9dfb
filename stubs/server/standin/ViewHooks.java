// Stand-in server: one hook's view and what users do with it (view-hook-json, like-entry-json,
// comment-add-json, share-hook-json, report_json, poi_json, the delete action of store_json) and
// the wiki/pub/poi pages, from the hook records in Store.hooks. profile_json is Tools'.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.Store.Rec;

public class ViewHooks {

	/** Shares (hook guid, action, addresses, account-id) and reports (hook guid, comment, account-id) */
	public static final List<Rec> shares = new ArrayList<>(), reports = new ArrayList<>();
	static final String WIKI = "/site/mhweb/mobile/view_wiki.jsp", POI = "/site/mhweb/mobile/view_poi.jsp";

	static void register() {
		Server.commands.put("view-hook-json", ViewHooks::view);
		Server.commands.put("like-entry-json", ViewHooks::like);
		Server.commands.put("comment-add-json", ViewHooks::comment);
		Server.commands.put("share-hook-json", ViewHooks::share);
		Server.commands.put("report_json", ViewHooks::report);
		Server.commands.put("poi_json", ViewHooks::poi);
		Server.paths.put(WIKI, ViewHooks::wikiPage);
		Server.paths.put("/site/web/mobile/view_wiki.jsp", ViewHooks::wikiPage);
		Server.paths.put("/site/mhweb/mobile/view_pub.jsp", ViewHooks::pubPage);
		Server.paths.put(POI, ViewHooks::poiPage);
	}

	/** The hook of a guid or entry-id (the app sends either), or null. */
	static Rec hook(String id) {
		Rec h = Store.find(Store.hooks, "guid", id);
		return h != null ? h : Store.find(Store.hooks, "entry-id", id);
	}

	@SuppressWarnings("unchecked")
	static <T> T list(Rec h, String key, Collection<?> empty) {
		Object v = h.get(key);
		if (!(v instanceof Collection)) {
			h.put(key, v = empty);
		}
		return (T) v;
	}

	static String nick(Rec a) {
		return Groups.nick(a);
	}

	static String ago(String millis) {
		try {
			long m = (System.currentTimeMillis() - Long.parseLong(millis)) / 60000;
			return m < 1 ? "just now" : m < 60 ? m + " minutes ago" : m < 1440 ? m / 60 + " hours ago" : m / 1440 + " days ago";
		} catch (NumberFormatException e) {
			return millis;
		}
	}

	/** view-hook-json: the hook in ViewHookParsing's fields, as the asking user sees it; counts one view. */
	static String view(Server.Req r) {
		Rec me = r.account();
		Rec row = new Rec();
		synchronized (Store.class) {
			Rec h = hook(r.x("db-guid"));
			String aid = me == null ? "" : me.s("account-id"), sec = h == null ? "" : h.s("security-type");
			// shared with the owner only (0) or a group (other than 1 everyone): hidden from the others
			if (h == null || !aid.equals(h.s("account-id")) && (sec.equals("0")
					|| !sec.isEmpty() && !sec.equals("1") && !Groups.isMember(h.s("group-id"), aid))) {
				return Server.message("Hook not found");
			}
			h.put("view-count", String.valueOf(num(h.s("view-count")) + 1));
			for (Map.Entry<String, Object> e : h.entrySet()) {
				String k = e.getKey(), v = String.valueOf(e.getValue());
				boolean template = k.contains("template");
				if (!(e.getValue() instanceof Collection || e.getValue() instanceof Map || k.equals("account-id")
						|| template && !k.startsWith("template-") || v.isEmpty() && !template
						|| v.equals("-1") && (k.startsWith("poi-") || k.startsWith("system_") || k.startsWith("wiki-")))) {
					row.put(k, v);
				}
			}
			Rec owner = Store.find(Store.accounts, "account-id", h.s("account-id"));
			boolean mine = me != null && me.s("account-id").equals(h.s("account-id"));
			Set<String> likers = list(h, "liked-by", new LinkedHashSet<String>());
			List<Rec> comments = list(h, "comments", new ArrayList<Rec>());
			row.put("owner", mine ? "_self_" : h.s("owner").isEmpty() ? nick(owner) : h.s("owner"));
			row.put("like-status", me != null && likers.contains(me.s("account-id")) ? "1" : "0");
			row.put("likes-count", String.valueOf(likers.size()));
			row.put("allow-comments", h.s("allow-comments").isEmpty() ? "true" : h.s("allow-comments"));
			row.putIfAbsent("body", "");
			row.put("group-id", String.valueOf(num(h.s("group-id"))));
			String wiki = h.s("wiki-id").isEmpty() || h.s("wiki-id").equals("-1") ? h.s("wiki-server-id") : h.s("wiki-id");
			if (!wiki.isEmpty() && !wiki.equals("-1")) {
				row.put("wiki-id", wiki);
				row.putIfAbsent("wiki-url", Server.url + WIKI.substring(1) + "?app=pelmenex&identifier=" + wiki);
			}
			if (owner != null) {
				row.put("owner-url", owner.s("icon-url"));
				row.put("owner-bio", owner.s("bio"));
				// joined: their first hook; last seen: their latest hook or comment
				int n = 0;
				long first = Long.MAX_VALUE, last = 0;
				for (Rec o : Store.hooks) {
					if (o.s("account-id").equals(h.s("account-id"))) {
						n++;
						first = Math.min(first, time(o.s("create-time")));
						last = Math.max(last, time(o.s("create-time")));
					}
					for (Rec c : ViewHooks.<List<Rec>>list(o, "comments", new ArrayList<Rec>())) {
						last = Math.max(last, c.s("account-id").equals(h.s("account-id")) ? time(c.s("time")) : 0);
					}
				}
				row.put("owner-hooks", String.valueOf(n));
				row.put("owner-since", new java.text.SimpleDateFormat("M/d/yyyy").format(new java.util.Date(first)));
				row.put("owner-last", ago(String.valueOf(last)));
			}
			for (int i = 0; i < comments.size(); i++) {
				Rec c = comments.get(i);
				row.put("comment-author-" + i, c.s("author"));
				row.put("comment-author-url-" + i, c.s("author-url"));
				row.put("comment-text-" + i, c.s("text"));
				row.put("comment-date-" + i, c.s("time"));
				row.put("comment-time-" + i, ago(c.s("time")));
			}
		}
		return Server.payload(List.of(row));
	}

	static int num(String s) {
		return (int) time(s);
	}

	static long time(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** like-entry-json: like-status 1 adds the user to the hook's likers, 0 takes them off. */
	static String like(Server.Req r) {
		Rec me = r.account();
		Map<String, Object> m = new LinkedHashMap<>();
		synchronized (Store.class) {
			Rec h = hook(r.x("entry-id"));
			if (me == null || h == null) {
				m.put("message", me == null ? "Please log in" : "Hook not found");
				m.put("resp-message", m.get("message"));
				return Server.reply(m);
			}
			Set<String> likers = list(h, "liked-by", new LinkedHashSet<String>());
			boolean like = r.x("like-status").equals("1");
			if (like) {
				likers.add(me.s("account-id"));
			} else {
				likers.remove(me.s("account-id"));
			}
			h.put("likes-count", String.valueOf(likers.size()));
			m.put("message", "OK");
			m.put("resp-message", like ? "You like this hook" : "You no longer like this hook");
		}
		return Server.reply(m);
	}

	/** comment-add-json: adds the user's comment to the hook, if it takes comments. */
	static String comment(Server.Req r) {
		Rec me = r.account();
		String text = r.x("comment");
		synchronized (Store.class) {
			Rec h = hook(r.x("db-guid"));
			if (me == null || h == null || text.isEmpty() || h.s("allow-comments").equalsIgnoreCase("false")) {
				return Server.message(me == null ? "Please log in" : h == null ? "Hook not found"
						: text.isEmpty() ? "Empty comment" : "This hook takes no comments");
			}
			List<Rec> comments = list(h, "comments", new ArrayList<Rec>());
			comments.add(new Rec().with("author", nick(me)).with("author-url", me.s("icon-url")).with("text", text)
					.with("account-id", me.s("account-id")).with("time", String.valueOf(System.currentTimeMillis())));
			h.put("comment-count", String.valueOf(comments.size()));
		}
		return Server.message("OK");
	}

	/** share-hook-json: action 0 by email to the addresses, 1 Facebook, 2 Twitter (needs a linked account). */
	static String share(Server.Req r) {
		Rec me = r.account();
		Map<String, Object> m = new LinkedHashMap<>();
		String action = r.x("action"), net = action.equals("1") ? "Facebook" : "Twitter";
		synchronized (Store.class) {
			Rec h = hook(r.x("db-guid"));
			if (me == null || h == null) {
				m.put("share-success", "0");
				m.put("share-message", me == null ? "Please log in" : "Hook not found");
			} else if (action.equals("0") || me.s(net.toLowerCase() + "-linked").equals("1")) {
				List<String> to = new ArrayList<>();
				for (String a : r.x("addresses").split("[,;\\s]+")) {
					if (a.matches(Groups.EMAIL)) {
						to.add(a);
					}
				}
				if (action.equals("0") && to.isEmpty()) {
					m.put("share-success", "0");
					m.put("share-message", "No valid email address");
				} else {
					shares.add(new Rec().with("guid", h.s("guid")).with("action", action).with("addresses", to)
							.with("account-id", me.s("account-id")));
					m.put("share-success", "1");
					m.put("share-message", action.equals("0") ? "Hook sent to " + String.join(", ", to)
							: "Hook posted to " + net);
				}
			} else {
				m.put("share-success", "2");
				m.put("share-message", "Link your " + net + " account to share this hook?");
			}
		}
		m.put("message", m.get("share-success").equals("0") ? m.get("share-message") : "OK");
		return Server.reply(m);
	}

	/** report_json: records the user's report on a hook. */
	static String report(Server.Req r) {
		synchronized (Store.class) {
			Rec h = hook(r.x("db-guid"));
			if (h == null || r.x("comment").isEmpty()) {
				return Server.message(h == null ? "Hook not found" : "Please say what is wrong");
			}
			Rec me = r.account();
			reports.add(new Rec().with("guid", h.s("guid")).with("comment", r.x("comment"))
					.with("account-id", me == null ? "" : me.s("account-id")));
		}
		return Server.message("OK");
	}

	/** store_json action 3 (called from Hooks): the owner deletes the hook of that entry-id. */
	static String delete(Server.Req r) {
		Rec me = r.account();
		synchronized (Store.class) {
			Rec h = hook(r.x("entry-id"));
			if (h == null || me == null || !me.s("account-id").equals(h.s("account-id"))) {
				return Server.message(h == null ? "Hook not found" : "Only the owner can delete this hook");
			}
			Store.hooks.remove(h);
		}
		return Server.message("OK");
	}

	/** The place of that id (database-id, or the entry id a map pin carries) in the Yelp data file, or null. */
	static Rec place(String id) throws Exception {
		List<Rec> pois = Hooks.load("pois.txt", Hooks.POI);
		Rec p = Store.find(pois, "database-id", id);
		return p != null ? p : Store.find(pois, "id", id);
	}

	/** poi_json: the mobile page of the place whose id the phone-number tag carries. */
	static String poi(Server.Req r) throws Exception {
		String id = r.x("phone-number").isEmpty() ? r.x("poi-id") : r.x("phone-number");
		Rec p = place(id);
		if (p == null) {
			return Server.message("Place not found");
		}
		return Server.payload(List.of(new Rec().with("poi-id", id).with("name", p.s("name"))
				.with("mobile-url", Server.url + POI.substring(1) + "?app=pelmenex&phone-number=" + id)));
	}

	static String page(String title, List<String> lines) {
		StringBuilder b = new StringBuilder("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>");
		for (String l : lines) {
			b.append("<p>").append(l).append("</p>");
		}
		return b.append("</body></html>").toString();
	}

	/** The hooks' titles whose field has that value (the places a page is about). */
	static List<String> hooksWith(String field, String field2, String id) {
		List<String> out = new ArrayList<>();
		synchronized (Store.class) {
			for (Rec h : Store.hooks) {
				if (!id.isEmpty() && (id.equals(h.s(field)) || id.equals(h.s(field2)))) {
					out.add("Hook: " + h.s("title"));
				}
			}
		}
		return out;
	}

	static String wikiPage(Server.Req r) throws Exception {
		String id = r.get("identifier");
		Rec w = Store.find(Hooks.load("wiki.txt", Hooks.WIKI), "database-id", id);
		List<String> lines = hooksWith("wiki-id", "wiki-server-id", id);
		if (w != null) {
			lines.add(0, "<a href=\"" + w.s("url") + "\">" + w.s("url") + "</a>");
		}
		return page(w == null ? "Wikipedia entry " + id : w.s("title"), lines);
	}

	static String pubPage(Server.Req r) {
		String id = r.get("identifier");
		Rec h = hook(id);
		return page(h == null ? "Place " + id : h.s("title"), h == null ? List.of() : List.of(h.s("body")));
	}

	static String poiPage(Server.Req r) throws Exception {
		String id = r.get("phone-number");
		Rec p = place(id);
		List<String> lines = hooksWith("poi-id", "poi-id", p == null ? id : p.s("database-id"));
		if (p != null) {
			lines.add(0, p.s("street") + ", " + p.s("city") + " " + p.s("state") + " " + p.s("zip"));
			lines.add(1, "Rating: " + p.s("average-rating"));
		}
		return page(p == null ? "Place " + id : p.s("name"), lines);
	}
}
