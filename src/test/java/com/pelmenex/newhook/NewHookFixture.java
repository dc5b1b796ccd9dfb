package com.pelmenex.newhook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.AdapterView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.pelmenex.AppTestBase;
import com.pelmenex.search.CategoryActivity;
import com.pelmenex.search.CategoryItem;
import com.pelmenex.util.CallCategoryAndGroup;
import com.pelmenex.util.GlobalData;
import com.pelmenex.viewhook.TempleteParsing;
import com.pelmenex.viewhook.TempleteRsponse;
import com.pelmenex.viewhook.ViewHookItem;
import com.pelmenex.viewhook.ViewHookParsing;
import com.pelmenex.webservice.JRespMessageParser;
import com.pelmenex.webservice.WebService;
import com.pelmenex.welcome.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.apache.http.message.BasicNameValuePair;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Store;
import standin.Store.Rec;

/** A logged-in user with the categories loaded, and the steps of the new hook screen. */
abstract class NewHookFixture extends AppTestBase {

	public static Rec login(String nick) {
		Rec a = AppTestBase.login(nick);
		GlobalData g = (GlobalData) RuntimeEnvironment.getApplication();
		if (g.getYelpCategoryList().isEmpty()) {
			new CallCategoryAndGroup(g);
			assertTrue(waitFor(() -> g.getYelpCategoryList().size() > 0 && g.getTemplateListArray().size() > 0));
		}
		return a;
	}

	/** The dashboard's start of a new hook. */
	static NewHookActivity newHook() {
		return start(NewHookActivity.class, new Intent().setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
	}

	/** The last request the screen under test started, to hand its result back with. */
	static Intent request;

	/** Starts the screen the activity asked for, as the system would, and returns it. */
	static <T extends Activity> T open(Activity from, Class<T> type) {
		request = nextStarted(from);
		assertEquals(type.getName(), request.getComponent().getClassName());
		return start(type, request);
	}

	/** Hands the finished screen's result to the activity that started it. */
	static void back(Activity to, Activity from) {
		assertTrue(from.isFinishing());
		shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Taps the row whose text (as name gives it) is that, once the list shows it. */
	static <T> void tap(AdapterView<?> list, Function<T, String> name, String text) {
		int[] at = { -1 };
		assertTrue(text, waitFor(() -> {
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				if (text.equals(name.apply((T) list.getAdapter().getItem(i)))) {
					at[0] = i;
					return true;
				}
			}
			return false;
		}));
		list.performItemClick(null, at[0], 0);
	}

	/** Picks a category through CategoryActivity: the top level one, then its subcategory. */
	static void pickCategory(NewHookActivity hook, String top, String sub) {
		hook.findViewById(R.id.newhook_row_category).performClick();
		Activity cats = open(hook, CategoryActivity.class);
		AdapterView<?> list = cats.findViewById(R.id.searchcat_list_search);
		tap(list, CategoryItem::getName, top);
		tap(list, CategoryItem::getName, sub);
		back(hook, cats);
	}

	/** Picks a picture file from the gallery and returns it. */
	static File pickPicture(NewHookActivity hook) throws Exception {
		File png = File.createTempFile("pick", ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		hook.findViewById(R.id.newhook_btn_gallery).performClick();
		request = nextStarted(hook);
		assertEquals(Intent.ACTION_PICK, request.getAction());
		shadowOf(hook).receiveResult(request, -1, new Intent().setData(Uri.fromFile(png)));
		return png;
	}

	/** Save, then the button of the dialog that opens. */
	static void save(NewHookActivity hook, int button) {
		hook.findViewById(R.id.newhook_btn_save).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(button).performClick();
	}

	static Rec stored(String title) {
		assertTrue(waitFor(() -> Store.find(Store.hooks, "title", title) != null));
		return Store.find(Store.hooks, "title", title);
	}

	static TableRow row(NewHookActivity hook, int i) {
		TableLayout t = hook.findViewById(R.id.newhook_table_template);
		int n = -1;
		for (int c = 0; c < t.getChildCount(); c++) {
			if (t.getChildAt(c) instanceof TableRow && ++n == i) {
				return (TableRow) t.getChildAt(c);
			}
		}
		throw new AssertionError("no field " + i);
	}

	/** The hook as the view answer gives it to ViewHookActivity. */
	static ViewHookItem viewed(Rec h, ArrayList<TempleteRsponse> templete) throws Exception {
		String resp = WebService.callWebService(List.of(new BasicNameValuePair("cmd", "view-hook-json"),
				new BasicNameValuePair("guid", ""), new BasicNameValuePair("xml", "<data><db-guid>" + h.s("guid") + "</db-guid></data>")));
		String payload = JRespMessageParser.parseJson(RuntimeEnvironment.getApplication(), resp).getRespList().get("payload");
		ViewHookParsing p = new ViewHookParsing();
		p.parseString(payload);
		TempleteParsing t = new TempleteParsing();
		t.parseString(payload);
		templete.addAll(t.getTemplete());
		return p.getHookItem();
	}
}
