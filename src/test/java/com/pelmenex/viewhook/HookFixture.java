/*
 * Builds hook records that carry the full set of fields a posted hook has and appends them to
 * Store.hooks. It also reads a page from a URL as UTF-8 text, so tests can seed hooks and check
 * the pages served for them.
 */
package com.pelmenex.viewhook;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.Store;
import standin.Store.Rec;

/** Hooks in the stand-in's store, as a posted hook leaves them. */
final class HookFixture {

	static Rec hook(Rec owner, String title) {
		Rec h = new Rec().with("guid", Store.newGuid()).with("entry-id", Store.newId()).with("title", title)
				.with("body", "About " + title).with("owner", owner.s("nickname_xx"))
				.with("account-id", owner.s("account-id")).with("latitude", "54.32").with("longitude", "10.13")
				.with("location", "Kiel").with("create-time", String.valueOf(System.currentTimeMillis()))
				.with("allow-comments", "true").with("publish-state", "0").with("security-type", "1")
				.with("group-id", "0").with("view-count", "0").with("likes-count", "0").with("comment-count", "0");
		// Appends under the Store.class lock, so the list is not changed while other code holding
		// that lock walks it.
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
