// Stand-in server: sessions and accounts (session_json, login_json with password or Facebook, new-user-json,
// lost-password-json, eula_json, gcm-register-json, crash-report_json).
package standin;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import standin.Store.Rec;

public class Accounts {

	static void register() {
		Server.commands.put("session_json", Accounts::session);
		Server.commands.put("login_json", Accounts::login);
		Server.commands.put("new-user-json", Accounts::newUser);
		Server.commands.put("lost-password-json", Accounts::lostPassword);
		Server.commands.put("gcm-register-json", Accounts::registerDevice);
		Server.commands.put("crash-report_json", Accounts::crash);
		Server.commands.put("eula_json", r -> Server.reply(Map.of("message", "OK", "EULA",
				Files.readString(Path.of("stubs/server/data/eula.html")))));
	}

	/** GCM registration ids the devices sent: device-id -> reg-id */
	static final Map<String, String> regIds = new HashMap<>();
	/** sessions that have been logged in (a logged-out one is over) */
	static final Set<String> loggedInGuids = new HashSet<>();

	/** The session request carries no guid: a new session starts, not logged in. */
	static String session(Server.Req r) {
		String guid = Store.newGuid();
		synchronized (Store.class) {
			Store.sessions.put(guid, "");
		}
		return Server.reply(Map.of("info-not-logged-in", "true", "session-guid", guid));
	}

	static String login(Server.Req r) {
		if (r.x("loginFlag").equals("1")) {
			return facebookLogin(r);
		}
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
		return loggedIn(r.guid, device(r, account));
	}

	/** Facebook has signed the user in (its token is sent): that account, created on first use. */
	static String facebookLogin(Server.Req r) {
		if (r.x("fbAccessToken").isEmpty() || r.x("username").isEmpty()) {
			return Server.message("Facebook login failed");
		}
		Rec account = Store.find(Store.accounts, "email", r.x("username"));
		if (account == null) {
			account = add(r.x("facebook-username"), r.x("username"), "", r.x("firstName"), r.x("lastName"),
					r.x("facebook-username"));
		}
		account.put("facebook-linked", "1");
		return loggedIn(r.guid, device(r, account));
	}

	/** The account now gets the pushes for the device's GCM id (sent with the login or registered before). */
	static Rec device(Server.Req r, Rec account) {
		synchronized (Store.class) {
			String regId = r.x("reg-id").isEmpty() ? regIds.get(r.x("device-id")) : r.x("reg-id");
			if (regId != null) {
				account.put("reg-id", regId);
			}
		}
		return account;
	}

	/** Sign-up: a new account unless the email or the username is taken. */
	static String newUser(Server.Req r) {
		synchronized (Store.class) {
			if (Store.find(Store.accounts, "email", r.x("email")) != null) {
				return Server.message("An account with this email address already exists.");
			}
			if (Store.find(Store.accounts, "username", r.x("nickname")) != null) {
				return Server.message("This username is already taken.");
			}
			add(r.x("nickname"), r.x("email"), r.x("password"), r.x("first-name"), r.x("last-name"), r.x("nickname"));
		}
		return Server.message("OK");
	}

	/** A known email gets a reset mail (noted on the account). */
	static String lostPassword(Server.Req r) {
		Rec account = Store.find(Store.accounts, "email", r.x("email"));
		if (account == null) {
			return Server.message("There is no account with this email address.");
		}
		account.put("password-reset", "sent");
		return Server.message("OK");
	}

	/** A device registers its GCM id (for the session's account, if any); a session that has logged out is refused. */
	static String registerDevice(Server.Req r) {
		synchronized (Store.class) {
			if ("".equals(Store.sessions.get(r.guid)) && loggedInGuids.contains(r.guid)) {
				regIds.remove(r.x("device-id"));
				for (Rec account : Store.accounts) {
					if (account.s("reg-id").equals(r.x("reg-id"))) {
						account.remove("reg-id"); // the device logged out: no pushes for it
					}
				}
				return Server.message("Session expired");
			}
			regIds.put(r.x("device-id"), r.x("reg-id"));
			Rec account = r.account();
			if (account != null) {
				account.put("reg-id", r.x("reg-id"));
			}
		}
		return Server.message("OK");
	}

	static String crash(Server.Req r) {
		Rec account = r.account();
		synchronized (Store.class) {
			Store.crashes.add(new Rec().with("file", r.x("file")).with("reason", r.x("reason"))
					.with("device-id", r.x("device-id")).with("account-id", account == null ? "" : account.s("account-id")));
		}
		return Server.message("OK");
	}

	/** Starts a session for the account and answers with its profile. */
	static String loggedIn(String guid, Rec account) {
		Rec answer = new Rec();
		synchronized (Store.class) {
			if (guid == null || guid.isEmpty()) {
				guid = Store.newGuid();
			}
			Store.sessions.put(guid, account.s("account-id"));
			loggedInGuids.add(guid);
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
