/*
 * onCreate fills defaults from the stored share and notify settings and the current location,
 * then, when editing, setEditValues loads the hook and setTemplate builds the category's fields
 * into four parallel lists that onClick and onActivityResult read and update. Pickers for
 * category, choices, Yelp, Wikipedia, YouTube, pictures, group and e-mail all return through
 * onActivityResult into the fields. Saving goes through a dialog to savePublish or saveDraft, then
 * sendHook builds the XML and post sends it; onCompleteListner then uploads each unsent picture,
 * clears the pending deletions and removes an offline copy. Without a network saveOfflineDatBase
 * writes the same fields and picture paths into local tables instead.
 */
package com.pelmenex.newhook;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmenex.GpsLocation.CurrentLocation;
import com.pelmenex.database.DatabaseItem;
import com.pelmenex.database.OfflineDatabaseHandler;
import com.pelmenex.groups.GroupItem;
import com.pelmenex.search.CategoryActivity;
import com.pelmenex.search.CategoryItem;
import com.pelmenex.search.CategoryManager;
import com.pelmenex.util.CheckNetwork;
import com.pelmenex.util.DynamicView;
import com.pelmenex.util.GlobalData;
import com.pelmenex.util.UnCaughtException;
import com.pelmenex.util.XMLWrite;
import com.pelmenex.viewhook.PictureItem;
import com.pelmenex.viewhook.TempleteRsponse;
import com.pelmenex.viewhook.ViewHookItem;
import com.pelmenex.webservice.JRespMessageItem;
import com.pelmenex.webservice.JSONParser;
import com.pelmenex.webservice.OnCompleteListner;
import com.pelmenex.webservice.OnCompleteService;
import com.pelmenex.webservice.ServiceAsyncTask;
import com.pelmenex.webservice.WebService;
import com.pelmenex.welcome.DashBoardActivity;
import com.pelmenex.welcome.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Creates a hook, or edits one (extras HOOKITEM and TEMPELETE from ViewHookActivity): title,
 * category with its template fields, details, pictures, Yelp place, Wikipedia entry, YouTube video
 * and website. Saves it with store_json (action 1 new, 2 change, 4 per added picture), or into the
 * offline tables when there is no network; after publishing it offers the share dialog.
 */
public class NewHookActivity extends Activity implements View.OnClickListener, OnCompleteListner {

	/**
	 * Static, and replaced by a fresh list in each onCreate; the grid's adapter, the long-press
	 * handler, setEditValues, the upload loop and the offline save all work on this same list.
	 */
	static ArrayList<BitmapItem> gallaryList = new ArrayList<BitmapItem>();

	/**
	 * onActivityResult switches on these codes, so they must stay distinct.
	 */
	private static final int REQ_CATEGORY = 1, REQ_CHOICE = 2, REQ_YELP = 3, REQ_WIKI = 4,
			REQ_YOUTUBE = 5, REQ_CAMERA = 6, REQ_GALLERY = 7, REQ_GROUP = 175, REQ_EMAIL = 4699;
	/**
	 * Request ids handed to ServiceAsyncTask and returned to onCompleteListner, which ignores
	 * picture uploads, finishes after a share and goes on to picture uploads after a store.
	 */
	private static final int ID_STORE = 1, ID_SHARE = 2, ID_PICTURE = 3;

	private EditText title, body, website;
	private TextView categoryText, yelpText, wikiText, youtubeText, locationText;
	private CheckBox comments, notify;
	private TableLayout templateTable;
	private ImageAdapter imageAdapter;
	private DynamicView dynamicView;
	private DatabaseItem dbItem;

	private ViewHookItem hookitem;
	/**
	 * The category path sent to and returned from CategoryActivity; its first element's name
	 * becomes catName.
	 */
	private ArrayList<CategoryItem> checkingArray = new ArrayList<CategoryItem>();
	/**
	 * Template text fields with their keys; the three lists below are parallel, one entry per
	 * choice or date field, and a choice row's tag is its index in them.
	 */
	private ArrayList<DynamicViewUtil> setEditText = new ArrayList<DynamicViewUtil>();
	private ArrayList<DynamicViewUtil> setChoiceTxt = new ArrayList<DynamicViewUtil>();
	/**
	 * Chosen index as a string, or "-1" for none and for date fields.
	 */
	private ArrayList<String> setChoicePos = new ArrayList<String>();
	/**
	 * The comma-separated choices, or for a date field the date text itself.
	 */
	private ArrayList<String> setChoice = new ArrayList<String>();

	private double hookLat, hookLon;
	/**
	 * yelpId and wikiId "-1" mean none; an empty entryGuid means the hook is not yet on the
	 * server, so sendHook uses action "1"; publishState "0" is published and "1" a draft.
	 */
	private String catId = "", catName = "", yelpId = "-1", yelpName = "", wikiId = "-1", wikiName = "",
			youtubeId = "", groupID = "", groupName = "", securityType = "1", shareWith = "",
			deleteToken = "", entryGuid = "", identifier = "", publishState = "0";
	/** Set when the group share was picked from the dialog shown after publishing. */
	private boolean more;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Installed before anything else so exceptions during the rest of setup already reach it;
		// the default handler is process-wide and replaces any earlier one.
		Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newhook);
		dbItem = new DatabaseItem(this);
		dynamicView = new DynamicView(this);
		title = (EditText) findViewById(R.id.newhook_edit_title);
		body = (EditText) findViewById(R.id.newhook_edit_body);
		website = (EditText) findViewById(R.id.newhook_edit_url);
		categoryText = (TextView) findViewById(R.id.newhook_text_category);
		yelpText = (TextView) findViewById(R.id.newhook_text_yelp);
		wikiText = (TextView) findViewById(R.id.newhook_text_wiki);
		youtubeText = (TextView) findViewById(R.id.newhook_text_youtube);
		locationText = (TextView) findViewById(R.id.newhook_text_location);
		comments = (CheckBox) findViewById(R.id.newhook_check_comments);
		notify = (CheckBox) findViewById(R.id.newhook_check_notify);
		templateTable = (TableLayout) findViewById(R.id.newhook_table_template);
		// One listener for every fixed control; onClick tells them apart by view id.
		for (int id : new int[] { R.id.newhook_btn_cancel, R.id.newhook_btn_save, R.id.newhook_row_category,
				R.id.newhook_btn_camera, R.id.newhook_btn_gallery, R.id.newhook_row_yelp, R.id.newhook_row_wiki,
				R.id.newhook_row_youtube, R.id.newhook_row_comments, R.id.newhook_row_notify }) {
			findViewById(id).setOnClickListener(this);
		}
		// A new list per activity, made before the adapter is built on it, so pictures of an
		// earlier screen do not carry over.
		gallaryList = new ArrayList<BitmapItem>();
		imageAdapter = new ImageAdapter(this, gallaryList);
		GridView grid = (GridView) findViewById(R.id.newhook_grid_picture);
		grid.setAdapter(imageAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The viewer learns which picture to show from this static field, not from an
				// intent extra.
				PictureViewerActivity.currentimageindex = position;
				startActivity(new Intent(NewHookActivity.this, PictureViewerActivity.class));
			}
		});
		// A long press takes the picture off; one already on the server (replase false) is named in
		// picture-delete.
		grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
				BitmapItem item = gallaryList.remove(position);
				if (!item.isReplase()) {
					// Identifiers are joined by commas, e.g. "abc" then "def" gives "abc,def";
					// locally added pictures never reached the server and are simply dropped.
					deleteToken += (deleteToken.equals("") ? "" : ",") + item.getIdentifier();
				}
				imageAdapter.notifyDataSetChanged();
				return true;
			}
		});
		// Static labels are reset so a name left by an earlier hook is not shown; setEditValues
		// overwrites them when editing, and they are shown at the end of onCreate.
		YelpCategoryActivity.tempValueCategoryYelp = "Choose";
		WikiListActivity.tempValueCategorywiki = "Choose";
		comments.setChecked(true);
		// Anything but "0", including an empty setting, turns notify on.
		notify.setChecked(!dbItem.getNotifyState().equals("0"));
		// the share preference (ToolPref): group "-2" only me, "-3" everyone, else that group
		groupID = dbItem.getGroupId().equals("") ? "-3" : dbItem.getGroupId();
		groupName = dbItem.getGroupName();
		// Maps the group to the security type: no stored group becomes "-3" and so "1", "-2" gives
		// "0", and any real group id gives "2".
		securityType = groupID.equals("-2") ? "0" : groupID.equals("-3") ? "1" : "2";
		CurrentLocation location = new CurrentLocation((LocationManager) getSystemService(LOCATION_SERVICE), this);
		hookLat = toDouble(location.getCurrentLattitude());
		hookLon = toDouble(location.getCurrentLongitude());
		location.removeUpdates();
		// A new hook gets a time-based identifier; setEditValues keeps the edited hook's own when
		// it has one.
		identifier = "hook" + System.currentTimeMillis();
		hookitem = (ViewHookItem) getIntent().getSerializableExtra("HOOKITEM");
		if (hookitem != null) {
			// The template values may be absent; setEditValues handles a null list.
			setEditValues((ArrayList<TempleteRsponse>) getIntent().getSerializableExtra("TEMPELETE"));
		}
		yelpText.setText(YelpCategoryActivity.tempValueCategoryYelp);
		wikiText.setText(WikiListActivity.tempValueCategorywiki);
		locationText.setText(hookLat + ", " + hookLon);
	}

	/**
	 * Any parse failure, including the NullPointerException for null, gives 0.
	 */
	private static double toDouble(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	/** Fills the form from the hook being edited. */
	private void setEditValues(ArrayList<TempleteRsponse> templete) {
		((TextView) findViewById(R.id.newhook_text_header)).setText("Edit Hook");
		title.setText(orEmpty(hookitem.getTitle()));
		body.setText(orEmpty(hookitem.getBody()));
		website.setText(orEmpty(hookitem.getSystem_url()));
		entryGuid = orEmpty(hookitem.getGuid());
		if (!orEmpty(hookitem.getIdentifier()).equals("")) {
			identifier = hookitem.getIdentifier();
		}
		// An edited hook keeps its own stored position instead of the device location read in
		// onCreate.
		hookLat = toDouble(hookitem.getLatitude());
		hookLon = toDouble(hookitem.getLongitude());
		if (hookitem.getYelp_id() != null && !hookitem.getYelp_id().equals("")) {
			yelpId = hookitem.getYelp_id();
			yelpName = orEmpty(hookitem.getYelp_name());
			// The name also goes into the shared label that onCreate shows after this method
			// returns.
			YelpCategoryActivity.tempValueCategoryYelp = yelpName;
		}
		if (hookitem.getWiki_id() != null && !hookitem.getWiki_id().equals("")) {
			wikiId = hookitem.getWiki_id();
			wikiName = orEmpty(hookitem.getWiki_name());
			WikiListActivity.tempValueCategorywiki = wikiName;
		}
		if (hookitem.getYoutube() != null && !hookitem.getYoutube().equals("")) {
			youtubeId = hookitem.getYoutube();
			youtubeText.setText(youtubeId);
		}
		// Security, group id and group name are taken only when the hook has a security type;
		// otherwise the stored defaults stay.
		if (hookitem.getSecurity_type() != null) {
			securityType = hookitem.getSecurity_type();
			groupID = orEmpty(hookitem.getGroupid());
			groupName = orEmpty(hookitem.getGroupname());
		}
		publishState = orEmpty(hookitem.getPublish_state());
		// Allowing comments is on unless the value is "false" or "0", so a missing value means on.
		comments.setChecked(!"false".equals(hookitem.getAllow_comments()) && !"0".equals(hookitem.getAllow_comments()));
		notify.setChecked(!"0".equals(hookitem.getNotify()));
		// An offline hook's pictures come from the local table with the same flags as a newly
		// taken picture, so the next online save uploads them.
		if ("UPHOOK".equals(hookitem.getType())) {
			Cursor c = new OfflineDatabaseHandler(this).getNewHookImage(hookitem.getHook_id());
			while (c.moveToNext()) {
				gallaryList.add(new BitmapItem("image" + gallaryList.size(), String.valueOf(gallaryList.size()), true,
						c.getString(c.getColumnIndex("newhookimgd")), true));
			}
			c.close();
		} else if (hookitem.getPicItem() != null) {
			for (PictureItem p : hookitem.getPicItem()) {
				// Server pictures get both flags false: the upload loop skips them, and a long
				// press lists their identifier for deletion.
				gallaryList.add(new BitmapItem(p.getPicture_tag(), p.getPicture_index(), false, p.getPicture(), false));
			}
		}
		imageAdapter.notifyDataSetChanged();
		catId = orEmpty(hookitem.getCategory_id());
		catName = orEmpty(hookitem.getCategory_name());
		GlobalData gdata = (GlobalData) getApplicationContext();
		// The first category in the app-wide list with this id supplies the name and templates;
		// the saved values are keyed by field name. With no match, no template fields are built
		// and catName stays as the hook gave it.
		for (CategoryItem cat : gdata.getCategoryListArray()) {
			if (cat.getCategory_id() != null && cat.getCategory_id().equals(catId)) {
				checkingArray.add(cat);
				catName = cat.getName();
				HashMap<String, String> values = new HashMap<String, String>();
				if (templete != null) {
					for (TempleteRsponse t : templete) {
						values.put(t.getNameKey(), t.getNameValue());
					}
				}
				setTemplate(new CategoryManager(this).getTemplates(cat.getTemplateid(), gdata.getTemplateListArray()), values);
				break;
			}
		}
		// With no category name the label keeps its layout text.
		if (!catName.equals("")) {
			categoryText.setText(catName);
		}
	}

	/** Builds the template's fields as ViewHookActivity shows them, editable, with the given values. */
	private void setTemplate(ArrayList<TemplateItem> templateList, HashMap<String, String> values) {
		// Views and all four lists are cleared together so row tags keep matching list indexes.
		templateTable.removeAllViews();
		setEditText.clear();
		setChoiceTxt.clear();
		setChoicePos.clear();
		setChoice.clear();
		// Counts fields across all templates and is passed to DynamicView as each field's id.
		int id = 0;
		for (TemplateItem template : templateList) {
			for (TemplateItem.TemplateSubItem field : template.getDataTemplates()) {
				// A null value means no saved value; the last argument to DynamicView is true
				// exactly then.
				String key = field.getTemplateItemKey(), value = values.get(key), choice = orEmpty(field.getTemplateItemChoices());
				// A missing or non-numeric type becomes 0 and falls through to a plain edit field.
				int type = (int) toDouble(field.getTemplateItemType());
				templateTable.addView(dynamicView.addViewSpacer(this));
				TableRow row = new TableRow(this);
				TextView label = dynamicView.addTextView(this, field.getTemplateItemTitle(), id, true);
				// A text area and its label are added as separate table rows, not into the
				// TableRow.
				if (type == 5) {
					templateTable.addView(label);
					EditText area = dynamicView.addTextArea(this, value == null ? field.getTemplateItemTitle() : value, id,
							(int) toDouble(field.getTemplateItemMax()), value == null);
					templateTable.addView(area);
					setEditText.add(new DynamicViewUtil(area, key));
				} else if (type == 2 || type == 4 || type == 6) {
					if (type == 6 && choice.equals("")) {
						choice = "No,Yes";
					}
					String pos = "-1", text = value == null ? orEmpty(field.getTemplateItemSample()) : value;
					if (type == 4) {
						// A date field with no value gets today's date as month-day-year without
						// padding; its choice and text are both the date and its position stays
						// "-1".
						choice = text.equals("") ? new SimpleDateFormat("M-d-yyyy").format(new Date()) : text;
						text = choice;
					} else {
						String[] choices = choice.split(",");
						int index = (int) toDouble(text.equals("") ? "-1" : text);
						pos = index >= 0 && index < choices.length ? String.valueOf(index) : "-1";
						// E.g. choices "Red,Green,Blue": text "1" gives position "1" and "Green";
						// "" or "7" gives "-1" and "Choose"; a non-numeric "abc" parses as 0 and
						// picks "Red".
						text = pos.equals("-1") ? "Choose" : choices[index];
					}
					TextView choiceView = dynamicView.addTextView(this, text, id, false);
					row.addView(label);
					row.addView(choiceView);
					// The index onClick reads back to open TemplateChoice for this field.
					row.setTag(Integer.valueOf(setChoiceTxt.size()));
					row.setOnClickListener(this);
					setChoiceTxt.add(new DynamicViewUtil(choiceView, key));
					setChoicePos.add(pos);
					setChoice.add(choice);
					templateTable.addView(row);
				} else {
					EditText edit = dynamicView.addEditText(this, value == null ? orEmpty(field.getTemplateItemSample()) : value,
							id, (int) toDouble(field.getTemplateItemMin()), value == null);
					// Types 1 and 3 get a decimal number keyboard; other types keep the default
					// input type.
					if (type == 1 || type == 3) {
						edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
					}
					row.addView(label);
					row.addView(edit);
					setEditText.add(new DynamicViewUtil(edit, key));
					templateTable.addView(row);
				}
				id++;
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Only template choice rows carry an Integer tag, and they have none of the fixed ids, so
		// this test must come before the id switch.
		if (v.getTag() instanceof Integer) {
			// a choice or date field of the template
			int index = (Integer) v.getTag();
			intent = new Intent(this, TemplateChoice.class);
			intent.putExtra("ViewFind", index);
			// The title is the row's first child, its label.
			intent.putExtra("Title", ((TextView) ((TableRow) v).getChildAt(0)).getText().toString());
			intent.putExtra("Choice", setChoice.get(index));
			intent.putExtra("SetChoiceText", setChoiceTxt.get(index).getSetTextView().getText().toString());
			startActivityForResult(intent, REQ_CHOICE);
			return;
		}
		switch (v.getId()) {
		case R.id.newhook_btn_cancel:
			finish();
			break;
		case R.id.newhook_btn_save:
			if (CheckNetwork.isNetworkAvailable(this)) {
				new SaveCustomDialog(this).show();
			} else {
				new CustomDialogNewHookOffline(this).show();
			}
			break;
		case R.id.newhook_row_category:
			intent = new Intent(this, CategoryActivity.class);
			// onActivityResult accepts the category only when the result's flags come back as 1.
			intent.setFlags(1);
			intent.putExtra("CategoryId", "0");
			intent.putExtra("ChekingArray", checkingArray);
			startActivityForResult(intent, REQ_CATEGORY);
			break;
		case R.id.newhook_btn_camera:
			// No output file is given, so the camera returns a small bitmap in the extras, which
			// savePicture compresses.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQ_CAMERA);
			break;
		case R.id.newhook_btn_gallery:
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQ_GALLERY);
			break;
		case R.id.newhook_row_yelp:
		case R.id.newhook_row_wiki:
			// Yelp and Wikipedia share this setup: both get the hook's coordinates, under the
			// extra keys as spelled here.
			intent = new Intent(this, v.getId() == R.id.newhook_row_yelp ? YelpCategoryActivity.class : WikiListActivity.class);
			intent.putExtra("LATITUDE", hookLat);
			intent.putExtra("LOGITUDE", hookLon);
			startActivityForResult(intent, v.getId() == R.id.newhook_row_yelp ? REQ_YELP : REQ_WIKI);
			break;
		case R.id.newhook_row_youtube:
			intent = new Intent(this, YoutubeVideo.class);
			if (!youtubeId.equals("")) {
				// An already chosen video is passed back as its watch URL.
				intent.putExtra("URL", "https://m.youtube.com/watch?v=" + youtubeId);
			}
			startActivityForResult(intent, REQ_YOUTUBE);
			break;
		case R.id.newhook_row_comments:
			comments.setChecked(!comments.isChecked());
			break;
		case R.id.newhook_row_notify:
			notify.setChecked(!notify.isChecked());
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled or empty results are ignored, so every field keeps its value.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		switch (requestCode) {
		case REQ_CATEGORY:
			// flags 0: backed out at the top level
			if (data.getFlags() == 1) {
				// A new category replaces the path and rebuilds the template with no values, so
				// values typed into the old fields are dropped.
				checkingArray = (ArrayList<CategoryItem>) data.getSerializableExtra("ChekingArray");
				catId = data.getStringExtra("TemplateCatId");
				catName = checkingArray.get(0).getName();
				categoryText.setText(catName);
				setTemplate((ArrayList<TemplateItem>) data.getSerializableExtra("TemplateList"), new HashMap<String, String>());
			}
			break;
		case REQ_CHOICE:
			int index = data.getIntExtra("ViewFind", 0);
			setChoiceTxt.get(index).getSetTextView().setText(data.getStringExtra("Choice_Name"));
			String pos = data.getStringExtra("ChoicePosition");
			// A result without ChoicePosition keeps position "-1" and stores its text as the
			// field's choice, the way date fields are held.
			setChoicePos.set(index, pos == null ? "-1" : pos);
			if (pos == null) {
				setChoice.set(index, data.getStringExtra("Choice_Name"));
			}
			break;
		case REQ_YELP:
			ArrayList<String> yelp = data.getStringArrayListExtra("YelpItem");
			// The Yelp result list holds the name first and the id second.
			yelpName = yelp.get(0);
			yelpId = yelp.get(1);
			YelpCategoryActivity.tempValueCategoryYelp = yelpName;
			yelpText.setText(yelpName);
			break;
		case REQ_WIKI:
			ArrayList<WikiPediaItem> wiki = (ArrayList<WikiPediaItem>) data.getSerializableExtra("WikiPediaData");
			wikiId = String.valueOf(wiki.get(0).getDatabaseId());
			wikiName = wiki.get(0).getTitleWiki();
			WikiListActivity.tempValueCategorywiki = wikiName;
			wikiText.setText(wikiName);
			break;
		case REQ_YOUTUBE:
			youtubeId = data.getStringExtra("YouTubeId");
			youtubeText.setText(youtubeId);
			break;
		case REQ_CAMERA:
		case REQ_GALLERY:
			// savePicture returns null after its own error toast; a new picture gets a time-based
			// identifier, its index in the list and the flags that mark it for upload.
			String path = savePicture(data);
			if (path != null) {
				gallaryList.add(new BitmapItem("image" + System.currentTimeMillis(), String.valueOf(gallaryList.size()), true, path, true));
				imageAdapter.notifyDataSetChanged();
			}
			break;
		case REQ_GROUP:
			GroupItem group = (GroupItem) data.getSerializableExtra("GROUPITEM");
			groupID = group.getGroup_id();
			groupName = group.getGroup_name();
			// A picked group always means security type "2"; the hook is resent only when the pick
			// came from the dialog shown after publishing.
			securityType = "2";
			if (more) {
				sendHook(publishState, ID_SHARE);
			}
			break;
		case REQ_EMAIL:
			shareWith = data.getStringExtra("EMAIL_ADD");
			// An e-mail share always resends the hook at once as a share request.
			sendHook(publishState, ID_SHARE);
			break;
		}
	}

	/** Keeps the picked or taken picture as a file of this app, and gives its path. */
	private String savePicture(Intent data) {
		File file = null;
		OutputStream out = null;
		InputStream in = null;
		try {
			File dir = new File(getFilesDir(), "pictures");
			dir.mkdirs();
			file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
			out = new FileOutputStream(file);
			// A returned URI, e.g. from the gallery, is copied byte for byte, a file URI read
			// directly and any other through the ContentResolver; without one, the camera's
			// thumbnail in the extras is compressed to JPEG at quality 90.
			if (data.getData() != null) {
				in = "file".equals(data.getData().getScheme()) ? new java.io.FileInputStream(data.getData().getPath())
						: getContentResolver().openInputStream(data.getData());
				byte[] buf = new byte[8192];
				// read returns -1 at the end, which stops the copy.
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				in.close();
			} else {
				((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			closeQuietly(in);
			closeQuietly(out);
			if (file != null) {
				file.delete();
			}
			Log.e("NewHookActivity", "picture: " + e);
			Toast.makeText(this, "Unable to add the picture", Toast.LENGTH_SHORT).show();
			return null;
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	public void savePublish() {
		// Both store the hook; publish state "0" leads to the share dialog after a successful
		// save, "1" (draft) just finishes.
		sendHook("0", ID_STORE);
	}

	public void saveDraft() {
		sendHook("1", ID_STORE);
	}

	/** The group share was picked in the dialog shown after publishing: its result updates the hook. */
	public void setmore() {
		more = true;
	}

	private boolean isOfflineHook() {
		return hookitem != null && "UPHOOK".equals(hookitem.getType());
	}

	private void sendHook(String publish, int id) {
		// Kept so a later group or e-mail share resends with the same publish state.
		publishState = publish;
		// After the first successful store entryGuid holds the server's guid, so saving again
		// changes that hook instead of creating another.
		String action = entryGuid.equals("") ? "1" : "2";
		try {
			String xml = new XMLWrite(this).getDataForNewHook(hookLat, hookLon, groupID, website.getText().toString(),
					youtubeId, publish, notify.isChecked() ? "1" : "0", comments.isChecked() ? "1" : "0", yelpId, wikiId, "-1",
					setEditText, setChoiceTxt, title.getText().toString(), body.getText().toString(), catId, entryGuid,
					setChoicePos, securityType, "", action, deleteToken, "", "", shareWith);
			post(xml, id);
		} catch (Exception e) {
			Log.e("NewHookActivity", "store: " + e);
			Toast.makeText(this, "Unable to save the hook", Toast.LENGTH_SHORT).show();
		}
	}

	private void post(String xml, int id) {
		post(xml, id, null);
	}

	/**
	 * A picture's file goes up with its request as one more field, "picture", in Base64. One that the
	 * server doesn't take is marked unsent again, so it goes up with the next save.
	 */
	private void post(String xml, int id, final BitmapItem picture) {
		// Three fields always, plus the picture when one is sent.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
		nameValuePairs.add(new BasicNameValuePair("cmd", WebService.STORE));
		nameValuePairs.add(new BasicNameValuePair("guid", dbItem.getSessionGuid()));
		nameValuePairs.add(new BasicNameValuePair("xml", xml));
		if (picture != null) {
			try {
				RandomAccessFile file = new RandomAccessFile(picture.getBmppath(), "r");
				// The whole file is read into memory; if reading fails the request still goes,
				// only without the picture field.
				byte[] bytes = new byte[(int) file.length()];
				file.readFully(bytes);
				file.close();
				nameValuePairs.add(new BasicNameValuePair("picture", Base64.encodeToString(bytes, Base64.NO_WRAP)));
			} catch (IOException e) {
				Log.e("NewHookActivity", "picture: " + e);
			}
		}
		ServiceAsyncTask task = new ServiceAsyncTask(this, nameValuePairs, id);
		task.setCompleteListner(this);
		// Store and share show a progress dialog; picture uploads run without one and report
		// through the service callback, since onCompleteListner ignores them.
		if (id != ID_PICTURE) {
			task.setPDialogEnabled(true);
		} else {
			task.setCompleteService(new OnCompleteService() {
				public void onComplete(JSONParser.Responce responce, int id) {
					if (!"OK".equalsIgnoreCase(responce.getRespMsg().get("message"))) {
						picture.setReplase(true);
						Toast.makeText(NewHookActivity.this, "Unable to upload the picture", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		task.execute();
	}

	@Override
	public void onCompleteListner(String responce, JRespMessageItem jItem, int id) {
		if (id == ID_PICTURE) {
			return;
		}
		// On failure the server's message, or a default when it is empty, is shown and the form
		// stays open for another try.
		if (!jItem.getMessage().equalsIgnoreCase("OK")) {
			Toast.makeText(this, jItem.getMessage().equals("") ? "Unable to save the hook" : jItem.getMessage(),
					Toast.LENGTH_SHORT).show();
			return;
		}
		DashBoardActivity.isUpdateHooks = true;
		// A share request ends the screen; the pictures were already handled by the earlier store.
		if (id == ID_SHARE) {
			Toast.makeText(this, "Hook shared", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		if (jItem.getRespList().get("guid") != null) {
			entryGuid = jItem.getRespList().get("guid");
		}
		// pictures taken or picked here (not yet on the server) go up one request each
		for (BitmapItem item : gallaryList) {
			if (item.isReplase()) {
				post(new XMLWrite(this).getDataForAddImage(title.getText().toString(), String.valueOf(hookLat),
						String.valueOf(hookLon), String.valueOf(gallaryList.indexOf(item)), item.getBmppath(), entryGuid,
						item.getIdentifier()), ID_PICTURE, item);
				item.setReplase(false);
			}
		}
		// The server has handled the listed deletions, so they are not sent again.
		deleteToken = "";
		// Once an offline draft is on the server its local rows go; clearing hookitem makes a
		// later offline save keep it under its guid instead of the old row.
		if (isOfflineHook()) {
			OfflineDatabaseHandler offline = new OfflineDatabaseHandler(this);
			offline.deleteNewHook(hookitem.getHook_id());
			offline.deleteAllImages(hookitem.getHook_id());
			hookitem = null;
		}
		Toast.makeText(this, "Hook saved", Toast.LENGTH_SHORT).show();
		// A published hook offers the share dialog with its group; a draft just closes the screen.
		if (publishState.equals("0")) {
			new ShareHookEmailandGroup(this, groupID).show();
		} else {
			finish();
		}
	}

	public void saveOfflineDatBase() {
		OfflineDatabaseHandler offline = new OfflineDatabaseHandler(this);
		// an offline draft keeps its row; a server hook is kept under its guid, so the list shows
		// this version in its place
		String id = isOfflineHook() ? hookitem.getHook_id() : entryGuid;
		if (id.equals("")) {
			int count = offline.getNewHookRowCount();
			while (offline.isNewHookAvailable(String.valueOf(++count))) {
			}
			id = String.valueOf(count);
		}
		try {
			// The same fields as the server XML, plus names and the date for showing the hook in
			// the list.
			String upxml = new XMLWrite(this).getDatabaseNewHook(hookLat, hookLon, groupID, website.getText().toString(),
					youtubeId, publishState, notify.isChecked() ? "1" : "0", comments.isChecked() ? "1" : "0", yelpId, wikiId,
					"-1", setEditText, setChoiceTxt, title.getText().toString(), body.getText().toString(), catId, entryGuid,
					setChoicePos, securityType, "", entryGuid.equals("") ? "1" : "2", deleteToken, "", "", catName,
					new SimpleDateFormat("M/d/yyyy").format(new Date()), groupName, wikiName, yelpName, identifier, shareWith);
			if (offline.isNewHookAvailable(id)) {
				offline.updateNewHook(id, upxml, "");
			} else {
				offline.addNewHook(id, upxml, "");
			}
			// The pictures are replaced as a whole: only those flagged as bitmaps are stored by
			// path, server pictures are not stored locally.
			offline.deleteAllImages(id);
			for (BitmapItem item : gallaryList) {
				if (item.isBitmap()) {
					offline.addNewHookImage(id, item.getBmppath());
				}
			}
			Toast.makeText(this, "Hook saved on the device", Toast.LENGTH_SHORT).show();
			DashBoardActivity.isUpdateHooks = true;
			finish();
		} catch (Exception e) {
			Log.e("NewHookActivity", "offline: " + e);
			Toast.makeText(this, "Unable to save the hook", Toast.LENGTH_SHORT).show();
		}
	}
}
