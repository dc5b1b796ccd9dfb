// Stand-in server: groups, contact lists and their contacts, members, invitations (group-*, contact-*,
// list-group-mem-json). Answers in the formats GroupParsing, MemberParser and the group screens read.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Store.Rec;

public class Groups {

	static final String EMAIL = "[^@\\s,;]+@[^@\\s,;]+\\.[^@\\s,;]+";
	/**
	 * These fields are copied from the request into the group by add and edit, and echoed back by
	 * list for groups of type "1".
	 */
	static final String[] FIELDS = { "group-name", "group-description", "group-visibility", "group-membership",
			"group-publishing" };

	/**
	 * Every command goes through logged, so each handler runs with a session account and holds the
	 * Store.class lock; contact-add and contact-edit share one handler that tells them apart by
	 * contact-id.
	 */
	static void register() {
		Server.commands.put("group-list-json", r -> logged(r, Groups::list));
		Server.commands.put("group-add-json", r -> logged(r, Groups::add));
		Server.commands.put("group-edit-json", r -> logged(r, Groups::edit));
		Server.commands.put("group-remove-json", r -> logged(r, Groups::remove));
		Server.commands.put("group-join-json", r -> logged(r, Groups::join));
		Server.commands.put("group-invite-json", r -> logged(r, Groups::invite));
		Server.commands.put("list-group-mem-json", r -> logged(r, Groups::members));
		Server.commands.put("contact-add-json", r -> logged(r, Groups::contact));
		Server.commands.put("contact-edit-json", r -> logged(r, Groups::contact));
		Server.commands.put("contact-remove-json", r -> logged(r, Groups::removeContact));
	}

	interface Cmd {
		String answer(Server.Req r, Rec me);
	}

	/**
	 * With no account for the session the Cmd never runs; otherwise it runs inside the lock, so
	 * handlers read and change the Store lists without locking on their own.
	 */
	static String logged(Server.Req r, Cmd c) {
		Rec me = r.account();
		if (me == null) {
			return Server.message("Please log in");
		}
		synchronized (Store.class) {
			return c.answer(r, me);
		}
	}

	/**
	 * Returns the first record for the pair in any state, pending included; isMember further
	 * requires state "member".
	 */
	static Rec member(String gid, String aid) {
		for (Rec m : Store.members) {
			if (m.s("group-id").equals(gid) && m.s("account-id").equals(aid)) {
				return m;
			}
		}
		return null;
	}

	static boolean isMember(String gid, String aid) {
		Rec m = member(gid, aid);
		return m != null && m.s("state").equals("member");
	}

	/**
	 * Invitation emails are compared with the account's email ignoring case.
	 */
	static boolean invited(String gid, Rec me) {
		for (Rec i : Store.invitations) {
			if (i.s("group-id").equals(gid) && i.s("email").equalsIgnoreCase(me.s("email"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows nickname_xx, falls back to username, and gives "" for a missing account.
	 */
	static String nick(Rec a) {
		return a == null ? "" : a.s("nickname_xx").isEmpty() ? a.s("username") : a.s("nickname_xx");
	}

	/** The user's contact lists and the groups they can see, in GroupParsing's fields. */
	static String list(Server.Req r, Rec me) {
		String aid = me.s("account-id");
		List<Rec> out = new ArrayList<>();
		for (Rec g : Store.groups) {
			String gid = g.s("group-id");
			boolean own = g.s("owner-id").equals(aid), member = isMember(gid, aid), inv = invited(gid, me);
			Rec m = member(gid, aid);
			// A contact list (type "0") is shown only to its owner; a group is shown to its owner,
			// members, invited users, or anyone when group-visibility is "1", so a pending request
			// alone does not show it.
			if (g.s("group-type").equals("0") ? !own : !(own || member || inv || g.s("group-visibility").equals("1"))) {
				continue;
			}
			Rec o = new Rec().with("group-id", gid).with("group-name", g.s("group-name")).with("group-type", g.s("group-type"))
					.with("is-member", own || member ? "1" : "0")
					.with("group-owner", own ? "self" : nick(Store.find(Store.accounts, "account-id", g.s("owner-id"))));
			// Contact fields get an index suffix: the first contact's email goes under
			// contact-email-0, the second under contact-email-1, and the final n becomes
			// group-size; contact-pelmenex is "1" when an account has that email.
			if (g.s("group-type").equals("0")) {
				int n = 0;
				for (Rec c : Store.contacts) {
					if (c.s("group-id").equals(gid)) {
						Rec a = Store.find(Store.accounts, "email", c.s("contact-email"));
						for (String k : new String[] { "contact-id", "contact-fn", "contact-ln", "contact-email", "contact-phone" }) {
							o.put(k + "-" + n, c.s(k));
						}
						o.put("contact-nickname-" + n, nick(a));
						o.put("contact-pelmenex-" + n, a == null ? "0" : "1");
						// n is incremented only on the last put, so all keys of one contact share
						// the same index.
						o.put("comment-author-url-" + n++, a == null ? "" : a.s("icon-url"));
					}
				}
				o.put("group-size", String.valueOf(n));
			} else {
				// Only records in state "member" are counted as members, so pending requests are
				// left out, and hooks are counted by their group-id.
				int members = 0, hooks = 0;
				for (Rec x : Store.members) {
					members += x.s("group-id").equals(gid) && x.s("state").equals("member") ? 1 : 0;
				}
				for (Rec h : Store.hooks) {
					hooks += h.s("group-id").equals(gid) ? 1 : 0;
				}
				for (String k : FIELDS) {
					o.put(k, g.s(k));
				}
				// can-join is "0" once any membership record exists, so a user with a pending
				// request cannot ask again from the list.
				o.with("can-join", own || member || m != null ? "0" : "1").with("group-members", String.valueOf(members))
						.with("group-size", String.valueOf(members)).with("group-hooks", String.valueOf(hooks));
				// A pending request wins over an invitation when choosing the extra text.
				if (m != null && !member) {
					o.put("extra", "Your request to join is waiting for approval");
				} else if (inv && !own && !member) {
					o.put("extra", "You are invited to this group");
				}
			}
			out.add(o);
		}
		return Server.payload(out);
	}

	/** A group (group-type "1") or a contact list ("0"); answers the new group's name and id. */
	static String add(Server.Req r, Rec me) {
		// Any group-type other than "1" becomes a contact list; only a group copies FIELDS and
		// records its owner as a member.
		String name = r.x("group-name").trim();
		if (name.isEmpty()) {
			return Server.message("Please enter a group name");
		}
		Rec g = new Rec().with("group-id", Store.newId()).with("group-type", r.x("group-type").equals("1") ? "1" : "0")
				.with("owner-id", me.s("account-id"));
		if (g.s("group-type").equals("1")) {
			for (String k : FIELDS) {
				g.put(k, r.x(k));
			}
			Store.members.add(new Rec().with("group-id", g.s("group-id")).with("account-id", me.s("account-id"))
					.with("state", "member"));
		}
		// This put runs after the FIELDS copy, so the trimmed name overwrites the raw group-name
		// taken from the request.
		g.put("group-name", name);
		Store.groups.add(g);
		return Server.payload(List.of(Map.of("group-name", name, "group-id", g.s("group-id"))));
	}

	/**
	 * Gives null both for an unknown group-id and for a group owned by someone else, so callers
	 * cannot tell the two apart.
	 */
	static Rec owned(Server.Req r, Rec me) {
		Rec g = Store.find(Store.groups, "group-id", r.x("group-id"));
		return g != null && g.s("owner-id").equals(me.s("account-id")) ? g : null;
	}

	static String edit(Server.Req r, Rec me) {
		Rec g = owned(r, me);
		if (g == null) {
			return Server.message("Only the group's owner can edit it");
		}
		if (r.x("group-name").trim().isEmpty()) {
			return Server.message("Please enter a group name");
		}
		// Every field in FIELDS is replaced by the request's value, with the name trimmed; owned
		// does not check the type, so contact lists can be edited here too.
		for (String k : FIELDS) {
			g.put(k, k.equals("group-name") ? r.x(k).trim() : r.x(k));
		}
		return Server.message("OK");
	}

	/** The owner deletes a group or contact list; a member leaves the group. */
	static String remove(Server.Req r, Rec me) {
		// The owner's delete also drops the group's members, invitations and contacts; a
		// non-owner's record is removed whether it is accepted or pending.
		String gid = r.x("group-id");
		if (owned(r, me) != null) {
			Store.groups.removeIf(g -> g.s("group-id").equals(gid));
			for (List<Rec> l : List.of(Store.members, Store.invitations, Store.contacts)) {
				l.removeIf(x -> x.s("group-id").equals(gid));
			}
			return Server.message("OK");
		}
		Rec m = member(gid, me.s("account-id"));
		if (m == null) {
			return Server.message("You are not a member of this group");
		}
		Store.members.remove(m);
		return Server.message("OK");
	}

	/** Open groups and invited users join at once; other requests wait for the owner. */
	static String join(Server.Req r, Rec me) {
		String gid = r.x("group-id");
		Rec g = Store.find(Store.groups, "group-id", gid);
		if (g == null || !g.s("group-type").equals("1")) {
			return Server.message("No such group");
		}
		if (isMember(gid, me.s("account-id"))) {
			return Server.message("You are already a member of this group");
		}
		// An earlier pending record is reused, so repeated requests do not add duplicate rows.
		Rec m = member(gid, me.s("account-id"));
		if (m == null) {
			Store.members.add(m = new Rec().with("group-id", gid).with("account-id", me.s("account-id")));
		}
		// group-membership "1", or an invitation for the user's email, makes the user a member at
		// once; otherwise the record waits as "pending".
		boolean now = g.s("group-membership").equals("1") || invited(gid, me);
		m.put("state", now ? "member" : "pending");
		return Server.message(now ? "OK" : "Your request was sent to the group's owner");
	}

	static String invite(Server.Req r, Rec me) {
		String gid = r.x("group-id");
		// A refusal still carries message "OK", so the outcome is only in details.
		if (!isMember(gid, me.s("account-id"))) {
			return Server.reply(Map.of("message", "OK", "details", "Only members can invite to this group"));
		}
		List<String> sent = new ArrayList<>(), bad = new ArrayList<>();
		for (String a : r.x("invite_list").split("[,;\\s]+")) {
			if (a.isEmpty()) {
				continue;
			}
			if (!a.matches(EMAIL)) {
				bad.add(a);
			} else if (!sent.contains(a)) {
				sent.add(a);
				// An earlier invitation to the same address, compared ignoring case, is replaced,
				// so each group keeps one invitation per email.
				Store.invitations.removeIf(i -> i.s("group-id").equals(gid) && i.s("email").equalsIgnoreCase(a));
				Store.invitations.add(new Rec().with("group-id", gid).with("email", a).with("from-id", me.s("account-id")));
			}
		}
		String details = sent.isEmpty() ? "Please enter a valid email address" : "Invitation sent to " + String.join(", ", sent);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("message", "OK");
		m.put("details", bad.isEmpty() ? details : details + ". Not valid: " + String.join(", ", bad));
		return Server.reply(m);
	}

	static String members(Server.Req r, Rec me) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Rec m : Store.members) {
			// Only accepted members are listed, by nickname; pending requests are left out.
			if (m.s("group-id").equals(r.x("group-id")) && m.s("state").equals("member")) {
				out.add(Map.of("contact-nickname", nick(Store.find(Store.accounts, "account-id", m.s("account-id")))));
			}
		}
		return Server.payload(out);
	}

	/** Adds a contact to one of the user's contact lists, or edits it when contact-id is sent. */
	static String contact(Server.Req r, Rec me) {
		Rec g = owned(r, me);
		if (g == null || !g.s("group-type").equals("0")) {
			return Server.message("No such contact list");
		}
		// The phone number is stored unchecked; only the two names and the email format are
		// required.
		if (r.x("contact-fn").isEmpty() || r.x("contact-ln").isEmpty() || !r.x("contact-email").matches(EMAIL)) {
			return Server.message("Please enter a name and a valid email address");
		}
		// An empty contact-id adds a new contact with a fresh id; a contact-id that is not found,
		// or that belongs to another list, is refused; otherwise the contact is edited in place.
		Rec c = r.x("contact-id").isEmpty() ? null : Store.find(Store.contacts, "contact-id", r.x("contact-id"));
		if (c == null && !r.x("contact-id").isEmpty() || c != null && !c.s("group-id").equals(g.s("group-id"))) {
			return Server.message("No such contact");
		} else if (c == null) {
			Store.contacts.add(c = new Rec().with("contact-id", Store.newId()).with("group-id", g.s("group-id")));
		}
		for (String k : new String[] { "contact-fn", "contact-ln", "contact-email", "contact-phone" }) {
			c.put(k, r.x(k));
		}
		return Server.message("OK");
	}

	static String removeContact(Server.Req r, Rec me) {
		Rec c = Store.find(Store.contacts, "contact-id", r.x("contact-id"));
		// Ownership is checked through the contact's own list, so any group-id sent with the
		// request is not used.
		Rec g = c == null ? null : Store.find(Store.groups, "group-id", c.s("group-id"));
		if (g == null || !g.s("owner-id").equals(me.s("account-id"))) {
			return Server.message("No such contact");
		}
		Store.contacts.remove(c);
		return Server.message("OK");
	}
}
