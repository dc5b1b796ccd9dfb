/*
 * Tests two jobs of the new hook screen. Without network, a save keeps the hook and its picture in
 * the offline database and sends nothing to the server. The hook then opens as a draft, and its
 * Edit, once the network is back, publishes it and deletes the local copy. After a publish, a
 * share dialog lets the hook go to a group, picked through the groups screen, or to email
 * addresses from the contacts screen. Each result is handed back to the hook screen, and its
 * effect is read from the saved record.
 */
package com.pelmenex.newhook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.pelmenex.database.OfflineDatabaseHandler;
import com.pelmenex.groups.GroupItem;
import com.pelmenex.groups.MyGroups;
import com.pelmenex.viewhook.EmailShareContactsActivity;
import com.pelmenex.viewhook.ViewHookActivity;
import com.pelmenex.welcome.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.Store;
import standin.Store.Rec;

/** Jobs 5 and 6: saving on the device without network and uploading later; sharing after publishing. */
public class NewHookOfflineShareTest extends NewHookFixture {

	@Test
	public void offlineHookIsKeptOnTheDeviceAndUploadedFromItsEdit() throws Exception {
		login("Fay");
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is kept, to restore later. A null active network makes the screen
		// treat the device as offline.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		NewHookActivity hook = newHook();
		pickCategory(hook, "Events", "Concert");
		((EditText) hook.findViewById(R.id.newhook_edit_title)).setText("Gig");
		pickPicture(hook);
		// Saving offline finishes the screen at once.
		save(hook, R.id.btn_saveoffline);
		assertTrue(hook.isFinishing());
		OfflineDatabaseHandler offline = new OfflineDatabaseHandler(app);
		String id = null, upxml = null;
		// The row is found by the title inside its upload XML, which also gives its local id.
		for (Cursor c = offline.getAllNewHooks(); c.moveToNext();) {
			if (c.getString(c.getColumnIndex("newhookupxml")).contains("<title>Gig</title>")) {
				id = c.getString(c.getColumnIndex("newhookid"));
				upxml = c.getString(c.getColumnIndex("newhookupxml"));
			}
		}
		assertTrue(upxml.contains("<template-start>"));
		Cursor image = offline.getNewHookImage(id);
		assertTrue(image.moveToFirst());
		// The image row stores the path of the first item in the static gallaryList.
		assertEquals(NewHookActivity.gallaryList.get(0).getBmppath(), image.getString(image.getColumnIndex("newhookimgd")));
		// Nothing reached the server while offline.
		assertEquals(null, Store.find(Store.hooks, "title", "Gig"));

		// the list opens it as a draft; its Edit, once online again, publishes it and drops the copy
		ViewHookActivity view = start(ViewHookActivity.class, new Intent().putExtra("HOOKID", id).putExtra("TYPE", "UPHOOK"));
		view.findViewById(R.id.hooks_btn_edit).performClick();
		// The network comes back after the Edit click but before the edit screen starts, so this
		// publish runs online.
		shadowOf(cm).setActiveNetworkInfo(online);
		NewHookActivity edit = open(view, NewHookActivity.class);
		assertEquals("Gig", ((EditText) edit.findViewById(R.id.newhook_edit_title)).getText().toString());
		save(edit, R.id.btn_savepublish);
		Rec h = stored("Gig");
		assertEquals("Concert", h.s("category-name"));
		// The template start is saved as digit groups separated by dashes and ending in a
		// four-digit year.
		assertTrue(h.s("template-start").matches("\\d+-\\d+-\\d{4}"));
		// The id is copied into a final local, because id is assigned more than once and a lambda
		// can only capture an effectively final variable.
		String row = id;
		// Both the removal of the local row and the picture upload happen after the record is
		// stored, so both are polled together.
		assertTrue(waitFor(() -> !offline.isNewHookAvailable(row) && h.s("picture-count").equals("1")));
	}

	@Test
	public void publishedHookIsSharedWithAGroupOrByEmail() {
		login("Gus");
		synchronized (Store.class) {
			Store.groups.add(new Rec().with("group-id", "55").with("group-name", "Divers"));
		}
		NewHookActivity hook = newHook();
		((EditText) hook.findViewById(R.id.newhook_edit_title)).setText("Reef");
		save(hook, R.id.btn_savepublish);
		Rec h = stored("Reef");
		// The share dialog opens only after the publish has been answered, so it is polled for.
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareHookEmailandGroup));
		ShadowDialog.getLatestDialog().findViewById(R.id.share_group).performClick();
		request = nextStarted(hook);
		assertEquals(MyGroups.class.getName(), request.getComponent().getClassName());
		assertEquals(2, request.getFlags());
		GroupItem group = new GroupItem();
		group.setGroup_id("55");
		group.setGroup_name("Divers");
		// The picked group comes back under "GROUPITEM". The screen then finishes, and the hook
		// records security type "2" and the group's name.
		shadowOf(hook).receiveResult(request, -1, new Intent().putExtra("GROUPITEM", group));
		assertTrue(waitFor(hook::isFinishing));
		assertEquals("2", h.s("security-type"));
		assertEquals("Divers", h.s("group-name"));

		NewHookActivity second = newHook();
		((EditText) second.findViewById(R.id.newhook_edit_title)).setText("Wreck");
		save(second, R.id.btn_savepublish);
		Rec w = stored("Wreck");
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareHookEmailandGroup));
		ShadowDialog.getLatestDialog().findViewById(R.id.share_email).performClick();
		// Email sharing first asks for confirmation, and only the positive button goes on to the
		// contacts screen.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		request = nextStarted(second);
		assertEquals(EmailShareContactsActivity.class.getName(), request.getComponent().getClassName());
		assertEquals("", request.getStringExtra("HOOKGUID"));
		// The addresses come back as one comma-separated string. They are stored unchanged in
		// share-with, and the security type is not the group value "2".
		shadowOf(second).receiveResult(request, -1, new Intent().putExtra("EMAIL_ADD", "ann@mail.example, bob@mail.example"));
		assertTrue(waitFor(() -> w.s("share-with").equals("ann@mail.example, bob@mail.example")));
		assertFalse(w.s("security-type").equals("2"));
	}
}
