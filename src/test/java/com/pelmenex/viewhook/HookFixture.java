package com.pelmenex.viewhook;

import com.pelmenex.database.DatabaseItem;
import com.pelmenex.database.PelmeNexDatabaseHandler;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;

import standin.Accounts;
import standin.Store;
import standin.Store.Rec;

/** A logged-in user and hooks in the stand-in's store, as a login and a posted hook leave them. */
final class HookFixture {

	static Rec account(String nick) {
		String n = nick + Store.newId();
		return Accounts.add(n, n + "@mail.example", "x", nick, "Test", nick);
	}

	static Rec login(String nick) {
		Rec a = account(nick);
		String guid = Store.newGuid();
		synchronized (Store.class) {
			Store.sessions.put(guid, a.s("account-id"));
		}
		new PelmeNexDatabaseHandler(RuntimeEnvironment.getApplication()).addPersonalInfo();
		DatabaseItem db = new DatabaseItem(RuntimeEnvironment.getApplication());
		db.setAccountId(a.s("account-id"));
		db.setSessionGuid(guid);
		return a;
	}

	static Rec hook(Rec owner, String title) {
		Rec h = new Rec().with("guid", Store.newGuid()).with("entry-id", Store.newId()).with("title", title)
				.with("body", "About " + title).with("owner", owner.s("nickname_xx"))
				.with("account-id", owner.s("account-id")).with("latitude", "54.32").with("longitude", "10.13")
				.with("location", "Kiel").with("create-time", String.valueOf(System.currentTimeMillis()))
				.with("allow-comments", "true").with("publish-state", "0").with("security-type", "1")
				.with("group-id", "0").with("view-count", "0").with("likes-count", "0").with("comment-count", "0");
		synchronized (Store.class) {
			Store.hooks.add(h);
		}
		return h;
	}

	/** The page the stand-in serves at that URL. */
	static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
