// Stand-in server: stories (story_json by <action>: 10 list, 1 new, 4 update, 11 detail, 5 delete,
// 7 email, 8 Twitter, 9 Facebook, 12 hooks to add) and story likes
// (like-entry-json with entry-type "story"). Stories are kept in Store.stories, their hooks are
// the records of Store.hooks, shares are noted in Stories.shares.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.Store.Rec;

public class Stories {

	/** Story shares: "story-id", "share-type" (email/facebook/twitter), "addresses", "account-id" */
	public static final List<Rec> shares = new ArrayList<>();
	static final String[] HOOK_FIELDS = { "entry-id", "guid", "title", "location", "create-time", "icon-url",
			"author-icon", "latitude", "longitude", "body", "view-count", "comment-count", "likes-count",
			"picture-count", "publish-state", "entry_type" };

	static void register() {
		Server.commands.put("story_json", Stories::story);
		Server.Command hookLike = Server.commands.get("like-entry-json");
		Server.commands.put("like-entry-json", r -> r.x("entry-type").equals("story") ? like(r)
				: hookLike != null ? hookLike.answer(r) : Server.message("Hook not found"));
	}

	static String story(Server.Req r) {
		Rec me = r.account();
		synchronized (Store.class) {
			switch (r.x("action")) {
			case "10":
				return list(r, me);
			case "12":
				return hooks(r, me);
			case "1":
				return save(r, me, null);
			case "11":
				return detail(r, me);
			}
			Rec s = Store.find(Store.stories, "entry-id", r.x("story_id"));
			switch (r.x("action")) {
			case "4":
				return s == null || !own(s, me) ? Server.message("You can only edit your own story") : save(r, me, s);
			case "5":
				if (s == null || !own(s, me)) {
					return Server.message("You can only delete your own story");
				}
				Store.stories.remove(s);
				return Server.payload(List.of());
			case "7":
				return email(r, me, s);
			case "8":
			case "9":
				return social(r.x("action").equals("9") ? "facebook" : "twitter", me, s);
			}
		}
		return Server.message("Unknown story action: " + r.x("action"));
	}

	static boolean own(Rec s, Rec me) {
		return me != null && me.s("account-id").equals(s.s("account-id"));
	}

	/** The story's hooks that still exist, in the story's order. */
	static List<Rec> hooksOf(Rec s) {
		List<Rec> out = new ArrayList<>();
		for (Object id : ViewHooks.<Collection<?>>list(s, "hook-ids", new ArrayList<String>())) {
			Rec h = Store.find(Store.hooks, "entry-id", id.toString());
			if (h != null) {
				out.add(h);
			}
		}
		return out;
	}

	/** New story (s null) or changed one: title required, hook_ids the known hooks' entry-ids in order. */
	static String save(Server.Req r, Rec me, Rec s) {
		if (me == null || r.x("title").isEmpty()) {
			return Server.message(me == null ? "Please log in" : "Title field is required.");
		}
		List<String> ids = new ArrayList<>();
		for (String id : r.x("hook_ids").split(",")) {
			if (Store.find(Store.hooks, "entry-id", id.trim()) != null && !ids.contains(id.trim())) {
				ids.add(id.trim());
			}
		}
		if (s == null) {
			s = new Rec().with("entry-id", Store.newId()).with("account-id", me.s("account-id"))
					.with("created-time", String.valueOf(System.currentTimeMillis())).with("views", 0)
					.with("liked-by", new LinkedHashSet<String>());
			Store.stories.add(s);
		}
		s.with("title", r.x("title")).with("story-description", r.x("description")).with("hook-ids", ids);
		return Server.payload(List.of(), "story-id", s.s("entry-id"));
	}

	/** Stories newest first: all ("0") or one account's, matching the keyword, one page after last-id. */
	static String list(Server.Req r, Rec me) {
		String type = r.x("list-type-id"), key = r.x("keyword").toLowerCase();
		List<Rec> rows = new ArrayList<>();
		boolean started = r.x("last-id").isEmpty(), more = false;
		int size = Math.max(1, ViewHooks.num(r.x("list-size")));
		for (int i = Store.stories.size() - 1; i >= 0; i--) {
			Rec s = Store.stories.get(i);
			if (!started) {
				started = s.s("entry-id").equals(r.x("last-id"));
				continue;
			}
			if (!type.equals("0") && !s.s("account-id").equals(type) || !key.equals("all") && !key.isEmpty()
					&& !(s.s("title") + " " + s.s("story-description")).toLowerCase().contains(key)) {
				continue;
			}
			if (rows.size() == size) {
				more = true;
				break;
			}
			List<Rec> hooks = hooksOf(s);
			Rec pic = new Rec();
			for (Rec h : hooks) {
				if (!h.s("icon-url").isEmpty()) {
					pic = h;
					break;
				}
			}
			Rec row = header(s, me);
			row.put("entry-id", s.s("entry-id"));
			row.put("title", s.s("title"));
			row.put("story-viewcount", s.s("views"));
			row.put("hook-count", String.valueOf(hooks.size()));
			row.put("icon-url", pic.s("icon-url"));
			row.put("icon-width", whole(pic.s("icon-width")));
			row.put("icon-height", whole(pic.s("icon-height")));
			rows.add(row);
		}
		return Server.payload(rows, "has-more", more ? "1" : "0");
	}

	/** The fields a story's list row and detail share, as the asking user sees them. */
	static Rec header(Rec s, Rec me) {
		Rec owner = Store.find(Store.accounts, "account-id", s.s("account-id"));
		Set<String> likers = ViewHooks.list(s, "liked-by", new LinkedHashSet<String>());
		return new Rec().with("owner", own(s, me) ? "self" : Groups.nick(owner))
				.with("story-description", s.s("story-description")).with("created-time", s.s("created-time"))
				.with("likes-count", String.valueOf(likers.size()))
				.with("like-status", me != null && likers.contains(me.s("account-id")) ? "1" : "0")
				.with("author-icon", owner == null ? "" : owner.s("icon-url"));
	}

	static String whole(String v) {
		return v.trim().matches("\\d+") ? v.trim() : "0";
	}

	/** One story (counted as a view) with its hooks as payload. */
	static String detail(Server.Req r, Rec me) {
		Rec s = Store.find(Store.stories, "entry-id", r.x("story_id"));
		if (s == null) {
			return Server.message("Story not found");
		}
		s.put("views", ViewHooks.num(s.s("views")) + 1);
		List<Rec> rows = new ArrayList<>();
		for (Rec h : hooksOf(s)) {
			rows.add(hookRow(h, me));
		}
		Map<String, Object> m = new LinkedHashMap<>(header(s, me));
		m.put("story-id", s.s("entry-id"));
		m.put("story-title", s.s("title"));
		m.put("story-views", s.s("views"));
		List<Object> more = new ArrayList<>();
		m.forEach((k, v) -> {
			more.add(k);
			more.add(v);
		});
		return Server.payload(rows, more.toArray());
	}

	/** A hook in the list fields (HookListParsing / HookItem) as the asking user sees it. */
	static Rec hookRow(Rec h, Rec me) {
		Rec row = new Rec();
		for (String k : HOOK_FIELDS) {
			if (!h.s(k).isEmpty() && !(h.get(k) instanceof Collection)) {
				row.put(k, h.s(k));
			}
		}
		if (row.containsKey("latitude") != row.containsKey("longitude")) {
			row.remove("latitude");
			row.remove("longitude");
		}
		Rec owner = Store.find(Store.accounts, "account-id", h.s("account-id"));
		boolean mine = me != null && me.s("account-id").equals(h.s("account-id"));
		row.put("owner", mine ? "_self_" : h.s("owner").isEmpty() ? Groups.nick(owner) : h.s("owner"));
		row.putIfAbsent("author-icon", owner == null ? "" : owner.s("icon-url"));
		row.put("icon-width", whole(h.s("icon-width")));
		row.put("icon-height", whole(h.s("icon-height")));
		Object likers = h.get("liked-by");
		row.put("like-status", me != null && likers instanceof Set && ((Set<?>) likers).contains(me.s("account-id")) ? "1" : "0");
		return row;
	}

	/** Hooks to add to a story: security-type "0" the user's own, else every hook the user may see; tags filter. */
	static String hooks(Server.Req r, Rec me) {
		String mine = me == null ? null : me.s("account-id"), tags = r.x("tags").toLowerCase();
		boolean onlyMine = r.x("security-type").equals("0"), started = r.x("last-id").isEmpty(), more = false;
		List<Rec> rows = new ArrayList<>();
		int size = Math.max(1, ViewHooks.num(r.x("list-size")));
		for (int i = Store.hooks.size() - 1; i >= 0; i--) {
			Rec h = Store.hooks.get(i);
			if (!started) {
				started = h.s("entry-id").equals(r.x("last-id"));
				continue;
			}
			boolean own = h.s("account-id").equals(mine);
			String security = h.s("security-type");
			if (onlyMine && !own || !own && !security.isEmpty() && !security.equals("1") || !tags.isEmpty()
					&& !(h.s("title") + " " + h.s("body") + " " + h.s("tags")).toLowerCase().contains(tags)) {
				continue;
			}
			if (rows.size() == size) {
				more = true;
				break;
			}
			rows.add(hookRow(h, me));
		}
		return Server.payload(rows, "has-more", more ? "1" : "0");
	}

	/** Email share: the story goes to each valid address typed. */
	static String email(Server.Req r, Rec me, Rec s) {
		List<String> to = new ArrayList<>();
		for (String a : r.x("addresses").split("[,;\\s]+")) {
			if (a.matches(Groups.EMAIL)) {
				to.add(a);
			}
		}
		if (me == null || s == null || to.isEmpty()) {
			return Server.message(me == null ? "Please log in" : s == null ? "Story not found" : "No valid email address");
		}
		shares.add(new Rec().with("story-id", s.s("entry-id")).with("share-type", "email").with("addresses", to)
				.with("account-id", me.s("account-id")));
		return Server.message("OK");
	}

	/** Facebook/Twitter share: posted if the account is linked to that network, else "2" asks to link it. */
	static String social(String net, Rec me, Rec s) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("share-type", net);
		String name = net.equals("facebook") ? "Facebook" : "Twitter";
		if (me == null || s == null) {
			m.put("share-success", "0");
			m.put("share-message", me == null ? "Please log in" : "Story not found");
		} else if (me.s(net + "-linked").equals("1")) {
			shares.add(new Rec().with("story-id", s.s("entry-id")).with("share-type", net)
					.with("account-id", me.s("account-id")));
			m.put("share-success", "1");
			m.put("share-message", "Story posted to " + name);
		} else {
			m.put("share-success", "2");
			m.put("share-message", "Your " + name + " account is not linked. Link it now?");
		}
		return Server.reply(m);
	}

	/** like-entry-json for a story: like-status 1 adds the user to its likers, 0 takes them off. */
	static String like(Server.Req r) {
		Rec me = r.account();
		synchronized (Store.class) {
			Rec s = Store.find(Store.stories, "entry-id", r.x("entry-id"));
			if (me == null || s == null) {
				return Server.message(me == null ? "Please log in" : "Story not found");
			}
			Set<String> likers = ViewHooks.list(s, "liked-by", new LinkedHashSet<String>());
			boolean like = r.x("like-status").equals("1");
			if (like) {
				likers.add(me.s("account-id"));
			} else {
				likers.remove(me.s("account-id"));
			}
			return Server.payload(List.of(), "message", like ? "You like this story" : "You no longer like this story");
		}
	}
}
