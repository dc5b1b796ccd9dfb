// Stand-in server state, all in memory: records keyed by the field names of the answers the app
// parses, so a record can be sent as it is.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {

	/** One record: field name to value, in the answer's field names. */
	public static class Rec extends LinkedHashMap<String, Object> {
		public String s(String key) {
			Object v = get(key);
			return v == null ? "" : v.toString();
		}

		public Rec with(String key, Object value) {
			put(key, value);
			return this;
		}
	}

	public static final List<Rec> accounts = new ArrayList<>();
	/** session guid -> account-id ("" while not logged in) */
	public static final Map<String, String> sessions = new LinkedHashMap<>();
	/** one Rec per hook: see the field notes in Hooks */
	public static final List<Rec> hooks = new ArrayList<>();
	/** groups and contact lists (group-type "1"/"0", "owner-id"); members ("group-id", "account-id", "state"
	 * member/pending); invitations ("group-id", "email", "from-id"); contacts ("group-id", contact-* fields) */
	public static final List<Rec> groups = new ArrayList<>(), members = new ArrayList<>(), invitations = new ArrayList<>(),
			contacts = new ArrayList<>();
	/** crash reports ("file", "reason", "device-id", "account-id") */
	public static final List<Rec> crashes = new ArrayList<>();
	/** stories ("entry-id", "account-id", "title", "story-description", "hook-ids" list, "created-time", "views",
	 * "liked-by" set): see Stories */
	public static final List<Rec> stories = new ArrayList<>();
	/** trend shares ("trend-id", "action" 0 email/1 Facebook/2 Twitter, "addresses", "account-id"), trend reports
	 * ("trend-id", "comment", "account-id"), feedback ("comments", "app-version", "account-id"): see Trends, Tools */
	public static final List<Rec> trendShares = new ArrayList<>(), trendReports = new ArrayList<>(), feedback = new ArrayList<>();
	/** device-id -> session guid of the last request that carried both (pages the app opens send only the device) */
	public static final Map<String, String> devices = new LinkedHashMap<>();
	/** "hook guid/picture tag" -> the picture's bytes, as the app sent them */
	public static final Map<String, byte[]> pictures = new LinkedHashMap<>();
	private static int nextId = 1000;

	/** Forgets all that was posted: each test starts from an empty server. */
	public static synchronized void clear() {
		for (List<Rec> list : List.of(accounts, hooks, groups, members, invitations, contacts, crashes, stories,
				trendShares, trendReports, feedback)) {
			list.clear();
		}
		sessions.clear();
		devices.clear();
		pictures.clear();
	}

	public static synchronized String newId() {
		return String.valueOf(nextId++);
	}

	public static String newGuid() {
		return UUID.randomUUID().toString().toUpperCase();
	}

	public static synchronized Rec find(List<Rec> list, String key, String value) {
		for (Rec r : list) {
			if (value != null && value.equalsIgnoreCase(r.s(key))) {
				return r;
			}
		}
		return null;
	}

	public static synchronized Rec accountOf(String guid) {
		String id = guid == null ? null : sessions.get(guid);
		return id == null || id.isEmpty() ? null : find(accounts, "account-id", id);
	}
}
