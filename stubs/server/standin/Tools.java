// Stand-in server: the tools' requests: feedback_json (recorded in Store.feedback), profile_json (show, update,
// link/unlink Facebook, unlink Twitter; also the hook screens' Facebook link), logout_json (ends the session) and
// the Twitter sign-in page TwitterActivity opens (GET mhops?cmd=twitter&device-id=...).
package standin;

import java.util.HashMap;
import java.util.Map;

import standin.Store.Rec;

public class Tools {

	static void register() {
		Server.commands.put("feedback_json", Tools::feedback);
		Server.commands.put("profile_json", Tools::profile);
		Server.commands.put("logout_json", Tools::logout);
		Server.commands.put("twitter", Tools::twitter);
	}

	static String feedback(Server.Req r) {
		if (r.x("comments").isEmpty()) {
			return Server.message("Please write your feedback");
		}
		Rec me = r.account();
		synchronized (Store.class) {
			Store.feedback.add(new Rec().with("comments", r.x("comments")).with("app-version", r.x("app-version"))
					.with("account-id", me == null ? "" : me.s("account-id")));
		}
		return Server.message("OK");
	}

	/** Applies what was sent (facebook-token, clear-facebook, clear-twitter, or the profile fields) and answers
	 * with the profile and its Facebook/Twitter link state. An email or nickname another account has is refused. */
	static String profile(Server.Req r) {
		Rec me = r.account();
		if (me == null) {
			return Server.message("Please log in");
		}
		Rec answer = new Rec();
		synchronized (Store.class) {
			if (!r.x("facebook-token").isEmpty()) {
				me.with("facebook-linked", "1").with("facebook-token", r.x("facebook-token"));
			}
			if (r.x("clear-facebook").equals("true")) {
				me.with("facebook-linked", "0").with("facebook-token", "");
			}
			if (r.x("clear-twitter").equals("true")) {
				me.put("twitter-linked", "0");
			}
			if (!r.x("first-name").isEmpty()) {
				for (String[] f : new String[][] { { "email", "email" }, { "nickname", "nickname_xx" } }) {
					Rec other = Store.find(Store.accounts, f[1], r.x(f[0]));
					if (other != null && other != me) {
						return Server.message("This " + f[0] + " is already used by another account.");
					}
				}
				me.with("first-name", r.x("first-name")).with("last-name", r.x("last-name")).with("email", r.x("email"))
						.with("nickname_xx", r.x("nickname")).with("bio", r.x("bio"));
				if (!r.x("password").isEmpty()) {
					me.put("password", r.x("password"));
				}
			}
			for (String k : new String[] { "first-name", "last-name", "email", "nickname_xx", "bio", "icon-url",
					"facebook-linked", "twitter-linked" }) {
				answer.put(k, me.s(k));
			}
		}
		answer.put("message", "OK");
		return Server.reply(answer);
	}

	/** The session ends: it stays known but belongs to no account any more. */
	static String logout(Server.Req r) {
		synchronized (Store.class) {
			if (Store.accountOf(r.guid) == null) {
				return Server.message("Session expired");
			}
			Store.sessions.put(r.guid, "");
		}
		return Server.message("OK");
	}

	/** device-id -> the verifier its pending Twitter sign-in waits for */
	static final Map<String, String> pending = new HashMap<>();

	/** Twitter sign-in for the account signed in on that device: the authorise page, then the callback
	 * (oauth_verifier) that links the account. */
	static String twitter(Server.Req r) {
		String device = r.get("device-id"), verifier = r.get("oauth_verifier");
		synchronized (Store.class) {
			Rec me = Store.accountOf(Store.devices.get(device));
			if (me == null) {
				return page("Please log in to PelmeNex first.");
			}
			if (verifier.isEmpty()) {
				verifier = Store.newId();
				pending.put(device, verifier);
				return page("<a href=\"" + Server.url + "mhops?cmd=twitter&device-id=" + device + "&oauth_token="
						+ Store.newGuid() + "&oauth_verifier=" + verifier + "\">Authorize PelmeNex to use your Twitter account</a>");
			}
			if (!verifier.equals(pending.remove(device))) {
				return page("Twitter sign-in failed.");
			}
			me.put("twitter-linked", "1");
		}
		return page("Your Twitter account is linked.");
	}

	static String page(String body) {
		return "<html><body><p>" + body + "</p></body></html>";
	}
}
