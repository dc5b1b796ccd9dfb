/*
 * Drives the hook form end to end against records in Store. A hook built from the Cafe template is
 * published and read back through the hook view's data, and a draft is stored unpublished before
 * the screen closes. An existing hook opened from its view is edited in place without making a
 * copy. Template rows are reached by position, with row 0 the rating choice and row 1 the price
 * text. Saves that finish later are polled with waitFor.
 */
package com.pelmenex.newhook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.pelmenex.viewhook.TempleteRsponse;
import com.pelmenex.viewhook.ViewHookActivity;
import com.pelmenex.viewhook.ViewHookItem;
import com.pelmenex.welcome.DashBoardActivity;
import com.pelmenex.welcome.R;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.Store;
import standin.Store.Rec;

/** Jobs 1, 4 and 7: a hook from a category's template, published or kept as a draft, and edited. */
public class NewHookTest extends NewHookFixture {

	@Test
	public void templateFieldsArePublishedAndShownByTheHookView() throws Exception {
		// login returns the account record whose account-id the published hook must carry.
		Rec me = login("Ada");
		// The form is opened from the dashboard's create button, the same path a user takes.
		DashBoardActivity dash = start(DashBoardActivity.class, new Intent());
		dash.findViewById(R.id.btn_create_newhook).performClick();
		NewHookActivity hook = open(dash, NewHookActivity.class);
		pickCategory(hook, "Food and Drink", "Cafe");
		assertEquals("Cafe", ((TextView) hook.findViewById(R.id.newhook_text_category)).getText().toString());
		// Rating: a choice with its sample (index 1) shown; TemplateChoice returns the picked index
		TableRow rating = row(hook, 0);
		assertEquals("Good", ((TextView) rating.getChildAt(1)).getText().toString());
		rating.performClick();
		TemplateChoice choice = open(hook, TemplateChoice.class);
		assertEquals("Rating", ((TextView) choice.findViewById(R.id.choice_header_text)).getText().toString());
		tap(choice.findViewById(R.id.choice_list_search), (String s) -> s, "Fair");
		back(hook, choice);
		// The row shows the picked entry by name; the stored value checked later is its index
		// instead.
		assertEquals("Fair", ((TextView) rating.getChildAt(1)).getText().toString());
		((EditText) row(hook, 1).getChildAt(1)).setText("25");
		((EditText) hook.findViewById(R.id.newhook_edit_title)).setText("Corner cafe");
		((EditText) hook.findViewById(R.id.newhook_edit_body)).setText("Good coffee");
		save(hook, R.id.btn_savepublish);

		Rec h = stored("Corner cafe");
		assertEquals(me.s("account-id"), h.s("account-id"));
		// The Cafe entry under Food and Drink is saved as category id 11.
		assertEquals("11", h.s("category-id"));
		// publish-state 0 marks a published hook; the draft test below expects 1.
		assertEquals("0", h.s("publish-state"));
		ArrayList<TempleteRsponse> templete = new ArrayList<>();
		ViewHookItem v = viewed(h, templete);
		assertEquals("Good coffee", v.getBody());
		assertEquals("Cafe", v.getCategory_name());
		// The rating is stored as the index of Fair in the choice list, 2, while the price stays
		// the typed text 25.
		assertEquals("2", templete.stream().filter(t -> t.getNameKey().equals("rating")).findFirst().get().getNameValue());
		assertEquals("25", templete.stream().filter(t -> t.getNameKey().equals("price")).findFirst().get().getNameValue());
		// published: the share dialog follows
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareHookEmailandGroup));
	}

	@Test
	public void draftIsStoredUnpublishedAndTheScreenCloses() {
		login("Bea");
		NewHookActivity hook = newHook();
		((EditText) hook.findViewById(R.id.newhook_edit_title)).setText("Half done");
		save(hook, R.id.btn_savedraft);
		assertEquals("1", stored("Half done").s("publish-state"));
		// Closing comes after the save, so it is polled with waitFor rather than checked at once.
		assertTrue(waitFor(hook::isFinishing));
	}

	@Test
	public void editFromTheHookViewChangesTheHookInPlace() {
		Rec me = login("Cai");
		// The stored template-rating 0 and template-price 12 must come back on the form as Great
		// and 12.
		Rec h = new Rec().with("guid", Store.newGuid()).with("entry-id", Store.newId()).with("account-id", me.s("account-id"))
				.with("title", "Old name").with("body", "Old body").with("category-id", "11").with("latitude", "40.73")
				.with("longitude", "-74.0").with("publish-state", "0").with("security-type", "1").with("template-rating", "0")
				.with("template-price", "12").with("picture-count", "0");
		synchronized (Store.class) {
			Store.hooks.add(h);
		}
		// HOOKID carries the guid, not the entry-id; the view loads the hook, so its title is
		// polled until it shows.
		ViewHookActivity view = start(ViewHookActivity.class, new Intent().putExtra("HOOKID", h.s("guid")));
		TextView shown = view.findViewById(R.id.viewdetail_text_title);
		assertTrue(waitFor(() -> shown.getText().toString().equals("Old name")));
		view.findViewById(R.id.hooks_btn_edit).performClick();
		NewHookActivity hook = open(view, NewHookActivity.class);
		EditText title = hook.findViewById(R.id.newhook_edit_title);
		assertEquals("Old name", title.getText().toString());
		assertEquals("Cafe", ((TextView) hook.findViewById(R.id.newhook_text_category)).getText().toString());
		// Stored rating 0 maps back to the choice Great, the reverse of Fair becoming 2 in the
		// first test.
		assertEquals("Great", ((TextView) row(hook, 0).getChildAt(1)).getText().toString());
		assertEquals("12", ((EditText) row(hook, 1).getChildAt(1)).getText().toString());
		title.setText("New name");
		save(hook, R.id.btn_savedraft);
		assertTrue(waitFor(() -> h.s("title").equals("New name")));
		// The edit must change the same record: untouched fields such as price and latitude keep
		// their values, one record holds the guid, and no record keeps the old title.
		assertEquals("12", h.s("template-price"));
		assertEquals("40.73", h.s("latitude"));
		assertEquals(1, Store.hooks.stream().filter(x -> x.s("guid").equals(h.s("guid"))).count());
		assertFalse(Store.hooks.stream().anyMatch(x -> x.s("title").equals("Old name")));
	}
}
