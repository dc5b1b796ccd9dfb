/*
 * Seeds one group in Store with the logged-in user as member and another account as pending, opens
 * GroupMembers with GROUPID, and checks that only the member's entry is listed.
 */
package com.pelmenex.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.pelmenex.AppTestBase;
import com.pelmenex.welcome.R;

import org.junit.Test;

import standin.Accounts;
import standin.Store;
import standin.Store.Rec;

/** Job 3: a group's members, as the stand-in records them, listed by GroupMembers. */
public class GroupMembersTest extends AppTestBase {

	@Test
	public void membersOfTheGroupAreListed() {
		// The other account is created before login, so login leaves Ann as the current user; the
		// newId suffix keeps the username unique across runs.
		Rec other = Accounts.add("zed" + Store.newId(), "zed@mail.example", "x", "Zed", "Z", "Zeddy");
		Rec me = login("Ann");
		String gid = Store.newId();
		synchronized (Store.class) {
			Store.groups.add(new Rec().with("group-id", gid).with("group-type", "1").with("group-name", "Hikers")
					.with("owner-id", me.s("account-id")).with("group-visibility", "1").with("group-membership", "1")
					.with("group-publishing", "1"));
			Store.members.add(new Rec().with("group-id", gid).with("account-id", me.s("account-id")).with("state", "member"));
			Store.members.add(new Rec().with("group-id", gid).with("account-id", other.s("account-id")).with("state", "pending"));
		}
		GroupMembers screen = start(GroupMembers.class, new Intent().putExtra("GROUPID", gid));
		ListView list = screen.findViewById(R.id.gmembers_list_members);
		assertTrue(waitFor(() -> list.getAdapter() != null));
		// The pending member is not counted, and the single item is the plain string "Ann".
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Ann", list.getAdapter().getItem(0));
	}
}
