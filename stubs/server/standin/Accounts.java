// Stand-in server: sessions and accounts (session_json, login_json).
package standin;

import java.util.Map;

import standin.Store.Rec;

public class Accounts {

	static void register() {
		Server.commands.put("session_json", Accounts::session);
		Server.commands.put("login_json", Accounts::login);
	}

	/** The session request carries no guid: a new session starts, not logged in. */
	static String session(Server.Req r) {
		String guid = Store.newGuid();
		synchronized (Store.class) {
			Store.sessions.put(guid, "");
		}
		return Server.reply(Map.of("info-not-logged-in", "true", "session-guid", guid));
	}

	static String login(Server.Req r) {
		Rec account;
		synchronized (Store.class) {
			account = Store.find(Store.accounts, "username", r.x("username"));
			if (account == null) {
				account = Store.find(Store.accounts, "email", r.x("username"));
			}
		}
		if (account == null || !account.s("password").equalsIgnoreCase(r.x("password"))) {
			return Server.message("Invalid username or password");
		}
		return loggedIn(r.guid, account);
	}

	/** Starts a session for the account and answers with its profile. */
	static String loggedIn(String guid, Rec account) {
		Rec answer = new Rec();
		synchronized (Store.class) {
			if (guid == null || guid.isEmpty()) {
				guid = Store.newGuid();
			}
			Store.sessions.put(guid, account.s("account-id"));
			answer.putAll(account);
			account.put("first-time-login", "0");
		}
		answer.remove("password");
		answer.put("message", "OK");
		answer.put("login-success", "1");
		answer.put("session-guid", guid);
		return Server.reply(answer);
	}

	/** Adds an account (tests and sign-up): the password is the MD5 hex the app sends. */
	public static Rec add(String username, String email, String md5, String first, String last, String nick) {
		Rec a = new Rec().with("account-id", Store.newId()).with("username", username).with("email", email)
				.with("password", md5).with("first-name", first).with("last-name", last)
				.with("nickname_xx", nick).with("bio", "").with("icon-url", "").with("list-poi-id", "548")
				.with("facebook-linked", "0").with("twitter-linked", "0").with("first-time-login", "1");
		synchronized (Store.class) {
			Store.accounts.add(a);
		}
		return a;
	}
}
