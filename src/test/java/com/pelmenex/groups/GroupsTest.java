/*
 * Drives the group and contact-list screens from start to end against records in Store. setUp
 * empties the static GroupListWebCall.GroupItemsList and the Store group, member, invitation and
 * contact lists before each test, so no earlier test's results leak in. Helpers then seed groups,
 * read list adapters as names, type into fields and click. Screens hand off through the intents
 * they start: a test starts the next activity from the captured intent, and where a result comes
 * back, it passes that result on with receiveResult.
 */
package com.pelmenex.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmenex.AppTestBase;
import com.pelmenex.welcome.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Accounts;
import standin.Store;
import standin.Store.Rec;

/** Groups and contact lists against the stand-in, from MyGroups as the dashboard opens it. */
public class GroupsTest extends AppTestBase {

	/**
	 * Set in setUp: me is the logged-in account and other is a second account for groups me does
	 * not own.
	 */
	Rec me, other;

	@Before
	public void setUp() {
		// other is added before login, so login makes me the current user; the newId suffixes keep
		// username and email unique.
		other = Accounts.add("bob" + Store.newId(), "bob" + Store.newId() + "@mail.example", "x", "Bob", "B", "Bobby");
		me = login("Ann");
		// GroupItemsList is static and outlives each activity, so it is cleared along with the
		// Store lists.
		GroupListWebCall.GroupItemsList.clear();
		synchronized (Store.class) {
			for (List<Rec> l : List.of(Store.groups, Store.members, Store.invitations, Store.contacts)) {
				l.clear();
			}
		}
	}

	/** A group (type "1") or contact list ("0") on the stand-in, owned by owner. */
	String group(Rec owner, String type, String name, String membership) {
		// Only groups (type "1") give the owner a member row; contact lists get none, so isMember
		// is false for them.
		String gid = Store.newId();
		synchronized (Store.class) {
			Store.groups.add(new Rec().with("group-id", gid).with("group-type", type).with("group-name", name)
					.with("owner-id", owner.s("account-id")).with("group-description", "About " + name)
					.with("group-visibility", "1").with("group-membership", membership).with("group-publishing", "1"));
			if (type.equals("1")) {
				Store.members.add(new Rec().with("group-id", gid).with("account-id", owner.s("account-id")).with("state", "member"));
			}
		}
		return gid;
	}

	/**
	 * Maps each adapter item to text: a GroupItem by name, a ContactItem as "first last", anything
	 * else by toString; a null adapter gives an empty list.
	 */
	static List<String> names(Activity a, int listId) {
		ListView list = a.findViewById(listId);
		List<String> out = new ArrayList<>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			out.add(o instanceof GroupItem ? ((GroupItem) o).getGroup_name() : o instanceof ContactItem
					? ((ContactItem) o).getContact_fn() + " " + ((ContactItem) o).getContact_ln() : o.toString());
		}
		return out;
	}

	/**
	 * Waits until the list is non-empty, so it hangs on or fails for a user with no groups; those
	 * tests start MyGroups directly.
	 */
	static MyGroups myGroups(int flags) {
		MyGroups a = start(MyGroups.class, new Intent().setFlags(flags).putExtra("GID", "-1"));
		assertTrue(waitFor(() -> !names(a, R.id.mygroups_list).isEmpty()));
		return a;
	}

	/**
	 * Also sets the shadow's current focus to the field, so code that asks the activity for its
	 * focused view finds it.
	 */
	static void type(Activity a, int id, String text) {
		EditText e = a.findViewById(id);
		e.requestFocus();
		shadowOf(a).setCurrentFocus(e);
		e.setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Only rows with state "member" count, so a pending row returns false.
	 */
	static boolean isMember(String gid, Rec a) {
		for (Rec m : Store.members) {
			if (m.s("group-id").equals(gid) && m.s("account-id").equals(a.s("account-id")) && m.s("state").equals("member")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the dialog after pressing its positive button, so callers can still read its
	 * message.
	 */
	static AlertDialog okLatest() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return d;
	}

	/** Job 1: the normal list, and the pickers search (1), hook sharing (2) and preferences (3) open. */
	@Test
	public void myGroupsListsAndPicks() {
		group(me, "1", "Hikers", "1");
		group(me, "0", "Family", "1");
		group(other, "1", "Chess", "1");
		// With flags 0, only me's own group and contact list are listed, in that order; Chess
		// belongs to other and has no member row for me.
		assertEquals(List.of("Hikers", "Family"), names(myGroups(0), R.id.mygroups_list));
		// Expected rows per flag value 1 to 3: flag 1 shows "All Groups" then groups only, flag 2
		// shows "Me" and "Everyone" then groups and lists, flag 3 shows groups only.
		String[][] modes = { { "All Groups", "Hikers" }, { "Me", "Everyone", "Hikers", "Family" }, { "Hikers" } };
		for (int flags = 1; flags <= 3; flags++) {
			MyGroups picker = myGroups(flags);
			assertEquals(List.of(modes[flags - 1]), names(picker, R.id.mygroups_list));
			ListView list = picker.findViewById(R.id.mygroups_list);
			// Picks the last row, whose name must come back in the GROUPITEM result.
			list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
			assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
			GroupItem picked = (GroupItem) shadowOf(picker).getResultIntent().getSerializableExtra("GROUPITEM");
			assertEquals(modes[flags - 1][modes[flags - 1].length - 1], picked.getGroup_name());
		}
	}

	/** Job 2: create from the Add/View menu, edit from the group's details, remove from the list. */
	@Test
	public void createEditAndRemoveGroup() {
		group(me, "1", "Old", "1");
		MyGroups list = myGroups(0);
		// Menu item 4 opens the dialog whose btn_creategroup starts CreateGroup.
		shadowOf(list).clickMenuItem(4);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_creategroup).performClick();
		CreateGroup create = start(CreateGroup.class, nextStarted(list));
		click(create, R.id.creategrp_tblrw4);
		Intent toPick = shadowOf(create).getNextStartedActivity();
		VisPubMem pick = start(VisPubMem.class, toPick);
		assertEquals("Membership", ((TextView) pick.findViewById(R.id.creategroupdata_header_text)).getText().toString());
		click(pick, R.id.creategrvispubmem_tblrw1);
		// The picker's result is passed back by hand, since the activities are not linked.
		shadowOf(create).receiveResult(toPick, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		assertEquals("I approve", ((TextView) create.findViewById(R.id.creategrp_text_membership)).getText().toString());
		type(create, R.id.creategrp_edit_title, "Climbers");
		click(create, R.id.creategroup_button_save);
		assertTrue(waitFor(create::isFinishing));
		Rec g = Store.find(Store.groups, "group-name", "Climbers");
		assertEquals("0", g.s("group-membership"));
		assertEquals(me.s("account-id"), g.s("owner-id"));

		GroupItem item = null;
		// Keeps the last GroupItem named Climbers from the static list.
		for (GroupItem i : GroupListWebCall.GroupItemsList) {
			item = i.getGroup_name().equals("Climbers") ? i : item;
		}
		GroupDetails details = start(GroupDetails.class, new Intent().putExtra("ChekJoin/Invite", "Invite").putExtra("GROUPITEM", item));
		// Menu item 7 on GroupDetails opens CreateGroup prefilled for editing.
		shadowOf(details).clickMenuItem(7);
		CreateGroup edit = start(CreateGroup.class, shadowOf(details).getNextStartedActivity());
		assertEquals("Climbers", ((EditText) edit.findViewById(R.id.creategrp_edit_title)).getText().toString());
		type(edit, R.id.creategrp_edit_title, "Rock Climbers");
		click(edit, R.id.creategroup_button_save);
		assertTrue(waitFor(edit::isFinishing));
		// g is the same Store record, so the rename is seen in place.
		assertEquals("Rock Climbers", g.s("group-name"));

		MyGroups again = start(MyGroups.class, new Intent());
		ListView rows = again.findViewById(R.id.mygroups_list);
		int pos = names(again, R.id.mygroups_list).indexOf("Rock Climbers");
		// Each row's remove control has the row position as its view id, here pos.
		rows.getAdapter().getView(pos, null, rows).findViewById(pos).performClick();
		assertEquals("Are you sure you want to delete this Group?", shadowOf(okLatest()).getMessage().toString());
		assertTrue(waitFor(() -> Store.find(Store.groups, "group-name", "Rock Climbers") == null));
		// The list reloads after the delete, leaving only Old.
		assertEquals(List.of("Old"), names(again, R.id.mygroups_list));
	}

	/** A new group starts from the settings its screen shows, not from those picked for an earlier group. */
	@Test
	public void newGroupStartsFromTheShownSettings() {
		CreateGroup first = start(CreateGroup.class, new Intent());
		// The first screen picks option 1 under row 3 but never saves, so that choice must not
		// carry over.
		click(first, R.id.creategrp_tblrw3);
		click(start(VisPubMem.class, shadowOf(first).getNextStartedActivity()), R.id.creategrvispubmem_tblrw1); // Hidden
		CreateGroup next = start(CreateGroup.class, new Intent());
		click(next, R.id.creategrp_tblrw5);
		Intent toPick = shadowOf(next).getNextStartedActivity();
		VisPubMem pick = start(VisPubMem.class, toPick);
		click(pick, R.id.creategrvispubmem_tblrw2);
		shadowOf(next).receiveResult(toPick, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		// The shown text, including its two trailing spaces, must match exactly; the option maps
		// to stored visibility "1".
		assertEquals("Visible to everyone  ", ((TextView) next.findViewById(R.id.creategrp_text_visibility)).getText().toString());
		type(next, R.id.creategrp_edit_title, "Open");
		click(next, R.id.creategroup_button_save);
		assertTrue(waitFor(next::isFinishing));
		assertEquals("1", Store.find(Store.groups, "group-name", "Open").s("group-visibility"));
	}

	/** Job 3: join an open group from View/Join, see the members, invite by address. */
	@Test
	public void joinSeeMembersAndInvite() {
		// Chess is owned by other with open membership "1", and me has no group yet, so MyGroups
		// shows the empty text.
		String gid = group(other, "1", "Chess", "1");
		MyGroups list = start(MyGroups.class, new Intent());
		assertTrue(waitFor(() -> list.findViewById(R.id.mygroup_nogrop_text).getVisibility() == View.VISIBLE));
		shadowOf(list).clickMenuItem(4);
		// btn_join starts GroupList, which must list only Chess.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_join).performClick();
		GroupList join = start(GroupList.class, nextStarted(list));
		assertEquals(List.of("Chess"), names(join, R.id.grouplist_list));
		((ListView) join.findViewById(R.id.grouplist_list)).performItemClick(null, 0, 0);
		GroupDetails details = start(GroupDetails.class, shadowOf(join).getNextStartedActivity());
		// The go button on an unjoined group's details joins it, then finishes.
		click(details, R.id.groupdetail_btn_go);
		assertTrue(waitFor(details::isFinishing));
		assertTrue(isMember(gid, me));

		// After joining, Chess is at index 0 of the static list with 2 members.
		GroupItem chess = GroupListWebCall.GroupItemsList.get(0);
		assertEquals("2", chess.getGroup_members());
		GroupDetails mine = start(GroupDetails.class, new Intent().putExtra("ChekJoin/Invite", "Invite").putExtra("GROUPITEM", chess));
		assertEquals("This group has 2 members", ((TextView) mine.findViewById(R.id.groupdetail_txt_members)).getText().toString());
		click(mine, R.id.groupdetail_txt_members);
		GroupMembers members = start(GroupMembers.class, shadowOf(mine).getNextStartedActivity());
		assertTrue(waitFor(() -> names(members, R.id.gmembers_list_members).size() == 2));
		// Members are listed by nickname, hence "Bobby".
		assertTrue(names(members, R.id.gmembers_list_members).contains("Bobby"));

		click(mine, R.id.groupdetail_btn_go);
		// Pressing go on a joined group opens a dialog whose negative button leads to GroupInvite.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		GroupInvite invite = start(GroupInvite.class, nextStarted(mine));
		// Two comma-separated entries: the valid address is invited and "nobody" is reported as
		// not valid in the same dialog.
		type(invite, R.id.groupinvite_edt_contacts, "carl@mail.example, nobody");
		click(invite, R.id.groupinvite_btn_go);
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Invite".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString())));
		assertEquals("Invitation sent to carl@mail.example. Not valid: nobody",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNotNull(Store.find(Store.invitations, "email", "carl@mail.example"));
	}

	/** Job 4: a new contact list, then add, edit and remove a contact in it. */
	@Test
	public void contactListAddEditRemove() {
		MyGroups list = start(MyGroups.class, new Intent());
		assertTrue(waitFor(() -> list.findViewById(R.id.mygroup_nogrop_text).getVisibility() == View.VISIBLE));
		shadowOf(list).clickMenuItem(4);
		// btn_contactlist in the Add/View dialog starts NewContactList.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_contactlist).performClick();
		NewContactList newList = start(NewContactList.class, nextStarted(list));
		type(newList, R.id.groupnewcontact_edt_contactname, "Friends");
		click(newList, R.id.groupnewcontact_btn_go);
		// Saving starts the list's screen with its GROUPID and finishes NewContactList; the stored
		// group has type "0".
		Intent shown = nextStarted(newList);
		assertTrue(newList.isFinishing());
		Rec g = Store.find(Store.groups, "group-name", "Friends");
		assertEquals("0", g.s("group-type"));
		assertEquals(g.s("group-id"), shown.getStringExtra("GROUPID"));

		GroupContacts contacts = start(GroupContacts.class, shown);
		assertEquals("Friends", ((TextView) contacts.findViewById(R.id.groupcontactlist_header_text)).getText().toString());
		// Menu item 3 opens a choice dialog; item 1 starts the empty AddContact form.
		shadowOf(contacts).clickMenuItem(3);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		AddContact add = start(AddContact.class, shadowOf(contacts).getNextStartedActivity());
		type(add, R.id.groupaddcontact_edt_fstname, "Carl");
		type(add, R.id.groupaddcontact_edt_lastname, "Cole");
		type(add, R.id.groupaddcontact_edt_email, "Carl@mail.example"); // capitals are valid
		click(add, R.id.groupaddcontact_btn_go);
		assertTrue(waitFor(add::isFinishing));
		// The email is stored as typed, capitals included.
		Rec c = Store.find(Store.contacts, "contact-email", "Carl@mail.example");
		assertEquals(g.s("group-id"), c.s("group-id"));

		contacts = start(GroupContacts.class, shown);
		assertEquals(List.of("Carl Cole"), names(contacts, R.id.groupcontactlist_list));
		((ListView) contacts.findViewById(R.id.groupcontactlist_list)).performItemClick(null, 0, 0);
		AddContact edit = start(AddContact.class, shadowOf(contacts).getNextStartedActivity());
		type(edit, R.id.groupaddcontact_edt_lastname, "Cooper");
		click(edit, R.id.groupaddcontact_btn_go);
		assertTrue(waitFor(edit::isFinishing));
		assertEquals("Cooper", c.s("contact-ln"));

		GroupContacts last = start(GroupContacts.class, shown);
		ListView rows = last.findViewById(R.id.groupcontactlist_list);
		// The first row's remove control has view id 0; confirming empties the list.
		rows.getAdapter().getView(0, null, rows).findViewById(0).performClick();
		okLatest();
		assertTrue(waitFor(() -> Store.find(Store.contacts, "contact-email", "Carl@mail.example") == null));
		assertEquals(List.of(), names(last, R.id.groupcontactlist_list));
	}

	/** The phone's contacts, as the contacts provider answers ContactGrab. */
	public static class PhoneContacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] p, String sel, String[] args, String order) {
			if (uri.getPath().startsWith("/data/emails")) {
				MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Email.DATA });
				if (args[0].equals("42")) {
					c.addRow(new Object[] { "dana@home.example" });
					c.addRow(new Object[] { "" });
				}
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts.DISPLAY_NAME });
			c.addRow(new Object[] { "Dana Lynn Fox" });
			return c;
		}

		/**
		 * The remaining provider methods do nothing and report nothing changed.
		 */
		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Job 4, import: a contact picked from the phone fills the new contact's form. */
	@Test
	public void importsAPhoneContact() {
		// Registers PhoneContacts under the ContactsContract authority, so contacts queries in the
		// app reach it.
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		String gid = group(me, "0", "Work", "1");
		GroupContacts contacts = start(GroupContacts.class, new Intent().putExtra("GROUPID", gid).putExtra("NAME", "Work"));
		shadowOf(contacts).clickMenuItem(3);
		// Item 0 of the same choice dialog starts the ACTION_PICK contact picker.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = nextStarted(contacts);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picked URI ends in contact id 42, the id the provider's email branch answers.
		shadowOf(contacts).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "42")));
		Intent form = nextStarted(contacts);
		// The form intent's flags must equal exactly 2.
		assertEquals(2, form.getFlags());
		AddContact add = start(AddContact.class, form);
		// "Dana Lynn Fox" fills the first name with "Dana" and the last name with "Lynn"; the
		// email field takes the non-empty address.
		assertEquals("Dana", ((EditText) add.findViewById(R.id.groupaddcontact_edt_fstname)).getText().toString());
		assertEquals("Lynn", ((EditText) add.findViewById(R.id.groupaddcontact_edt_lastname)).getText().toString());
		assertEquals("dana@home.example", ((EditText) add.findViewById(R.id.groupaddcontact_edt_email)).getText().toString());
		click(add, R.id.groupaddcontact_btn_go); // at once, nothing focused
		assertTrue(waitFor(add::isFinishing));
		assertEquals(gid, Store.find(Store.contacts, "contact-email", "dana@home.example").s("group-id"));
	}

	/** The checks the forms rest on: an empty group or list name, a missing name, an invalid email. */
	@Test
	public void formChecksStopBadInput() {
		CreateGroup create = start(CreateGroup.class, new Intent()); // Save on a fresh screen: nothing has focus
		click(create, R.id.creategroup_button_save);
		// An empty title gives the "No name" toast, and the screen stays open.
		assertEquals("No name", ShadowToast.getTextOfLatestToast());
		assertFalse(create.isFinishing());

		// An empty contact-list name gives an alert instead of saving.
		NewContactList newList = start(NewContactList.class, new Intent());
		click(newList, R.id.groupnewcontact_btn_go);
		assertEquals("Please Enter Contact List Name", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		String gid = group(me, "0", "Work", "1");
		AddContact add = start(AddContact.class, new Intent().putExtra("GID", gid));
		type(add, R.id.groupaddcontact_edt_lastname, "Cole");
		type(add, R.id.groupaddcontact_edt_email, "carl@mail.example");
		click(add, R.id.groupaddcontact_btn_go);
		// A missing first name is reported before the email is checked.
		assertEquals("Please Enter first Name", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		type(add, R.id.groupaddcontact_edt_fstname, "Carl");
		type(add, R.id.groupaddcontact_edt_email, "carl@mail");
		click(add, R.id.groupaddcontact_btn_go);
		// "carl@mail" is rejected as an invalid address.
		assertEquals("InCorrect Mail ID", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(add.isFinishing());
		// Neither form stored anything after the failed checks.
		assertNull(Store.find(Store.groups, "group-name", ""));
		assertNull(Store.find(Store.contacts, "contact-ln", "Cole"));
	}

	/** Leaving someone else's group keeps it, deleting a contact list removes it; inviting follows the role. */
	@Test
	public void removeLeavesOthersGroupsAndInviteFollowsRole() {
		// Chess is owned by other with membership "0", and me is added to it as a member directly;
		// Family is me's own contact list.
		String chess = group(other, "1", "Chess", "0");
		String list = group(me, "0", "Family", "1");
		synchronized (Store.class) {
			Store.members.add(new Rec().with("group-id", chess).with("account-id", me.s("account-id")).with("state", "member"));
		}
		// Loading MyGroups fills GroupItemsList, with Chess at index 0.
		MyGroups groups = myGroups(0);
		GroupDetails details = start(GroupDetails.class, new Intent().putExtra("ChekJoin/Invite", "Invite")
				.putExtra("GROUPITEM", GroupListWebCall.GroupItemsList.get(0)));
		// For a group me does not own, the go button is GONE, the membership text says requests
		// need approval, and the creator shows by nickname.
		assertEquals(View.GONE, details.findViewById(R.id.groupdetail_btn_go).getVisibility());
		assertEquals("Requests must be approved.", ((TextView) details.findViewById(R.id.groupdetail_txt_openmembership)).getText().toString());
		assertEquals("Bobby", ((TextView) details.findViewById(R.id.groupdetail_edt_createdby)).getText().toString());

		ListView rows = groups.findViewById(R.id.mygroups_list);
		// Row 0 is Chess; its remove control asks to leave, removes only me's membership and keeps
		// the group.
		rows.getAdapter().getView(0, null, rows).findViewById(0).performClick();
		assertEquals("Are you sure you want to leave this Group?", shadowOf(okLatest()).getMessage().toString());
		assertTrue(waitFor(() -> !isMember(chess, me)));
		assertNotNull(Store.find(Store.groups, "group-id", chess));
		// After leaving, row 0 is Family; removing a contact list deletes its group record and
		// empties the list.
		rows.getAdapter().getView(0, null, rows).findViewById(0).performClick();
		assertEquals("Are you sure you want to delete this Contact List?", shadowOf(okLatest()).getMessage().toString());
		assertTrue(waitFor(() -> Store.find(Store.groups, "group-id", list) == null));
		assertEquals(List.of(), names(groups, R.id.mygroups_list));
	}
}
