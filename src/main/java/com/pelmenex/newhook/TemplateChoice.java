/*
 * Lets the user pick a value for one template field and hands it back to the calling activity
 * through setResult. The caller supplies the field title, the current value in "Choice" and a
 * field index in "ViewFind". The title chooses between a date picker, for the "Event Start" and
 * "Event End" titles, and a list built from a comma-separated choice string. In list mode a tap
 * returns the picked text and its position at once; in date mode the result is built only when
 * Back is pressed. The inner adapter draws each choice row and marks the one equal to
 * SetChoiceText.
 */
package com.pelmenex.newhook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.pelmenex.ImageLibrary.ImageLoader;
import com.pelmenex.welcome.R;

import java.util.ArrayList;
import java.util.List;

/** Activity to pick a value for a template field, either from a list of choices or from a date picker. */

public class TemplateChoice extends Activity implements AdapterView.OnItemClickListener {

	private TextView title;
	private ListView choiceList;
	private DatePicker datePicker;
	/**
	 * Index read from ViewFind and sent back unchanged in every result, so the caller can tell
	 * which field the value belongs to.
	 */
	private int viewPosition;
	private boolean flagDate;
	private String date,year,setDate,setChoiceText;
	private int currentMonth;

	/* Layout parameters for each row of the list. */
	TableRow.LayoutParams layputParams = new TableRow.LayoutParams(
			TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

	// Adapter components.
	private ChoiceArrayAdapter choiceArrayAdapter;
	private String choice;
	private ArrayList<String> choiceListArray = new ArrayList<String>();
	private String textTitle = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choicetemplate);

		initUI();

		viewPosition = getIntent().getIntExtra("ViewFind", 0);
		// Colons are stripped before the title is shown and compared, so "Event Start:" still
		// selects date mode. The stripped title is also what is returned as Choice_Title.
		textTitle = getIntent().getStringExtra("Title").replace(":", "");
		title.setText(textTitle);
		choice = getIntent().getStringExtra("Choice");
		if (textTitle.equals("Event End") || textTitle.equals("Event Start")) {
			flagDate = true;
			showDatePicker();
		} else {
			flagDate = false;
			setData();
		}
	}

	private void showDatePicker() {
		datePicker.setVisibility(View.VISIBLE);
		choiceList.setVisibility(View.GONE);
		// The choice holds a date as month-day-year
		String[] splitedChoice = choice.split("-");
		for (int i=0; i < splitedChoice.length; i++) {
			switch (i) {
			case 0:
				String month=splitedChoice[i];
				// DatePicker months count from zero, so "3" becomes 2; onKeyDown adds the 1 back.
				currentMonth = Integer.parseInt(month) - 1;
				break;
			case 1:
				date=splitedChoice[i];
				break;
			case 2:
				year=splitedChoice[i];
				break;
			}
		}
		// For "3-15-2014" this opens on 15 March 2014. All three parts must be present, because
		// year and date are parsed here without a check. No change listener is set, so the chosen
		// date is read from the picker only when Back is pressed.
		datePicker.init(Integer.parseInt(year),currentMonth,Integer.parseInt(date),null);
	}

	/**
	 * Method to set data on the view from parent intent
	 */
	private void setData() {
		// Currently selected value; the adapter marks the row whose text equals it exactly.
		setChoiceText=getIntent().getStringExtra("SetChoiceText");
		datePicker.setVisibility(View.GONE);
		choiceList.setVisibility(View.VISIBLE);
		// Parts are kept as split, without trimming, so "Red, Blue" yields the rows "Red" and "
		// Blue". An empty choice string yields one empty row.
		String[] splitedChoice = choice.split(",");
		for (int i = 0; i < splitedChoice.length; i++) {
			choiceListArray.add(splitedChoice[i]);
		}
		// Resource id 0 is never used for inflating, because getView inflates its own row layout.
		choiceArrayAdapter = new ChoiceArrayAdapter(this, 0, choiceListArray);
		choiceList.setAdapter(choiceArrayAdapter);
		choiceList.setOnItemClickListener(this);
	}

	/**
	 * One time initialization of UI components
	 */
	private void initUI() {
		title = (TextView) findViewById(R.id.choice_header_text);
		choiceList = (ListView) findViewById(R.id.choice_list_search);
		datePicker=(DatePicker)findViewById(R.id.choice_date_search);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent intent = new Intent(TemplateChoice.this, NewHookActivity.class);
		intent.putExtra("Choice_Name",choiceListArray.get(position)); 
		intent.putExtra("Choice_Title", textTitle); 
		intent.putExtra("ViewFind",viewPosition);
		// ChoicePosition is sent as a String, not an int, so the receiver must read it with
		// getStringExtra.
		intent.putExtra("ChoicePosition", String.valueOf(position));
		setResult(RESULT_OK, intent);
		finish();

	}

	/** Class to hold the elements of each list item */
	public class ViewHolder {

		public TextView txtName;
		ImageView logo;
		public Button subcat;

	}
	
	/* Adapter class to bind the data to each row of the list view. */
	public class ChoiceArrayAdapter extends ArrayAdapter<String> {

		public ImageLoader imageLoader;
		private LayoutInflater inflater;
		private ViewHolder holder;
		private ArrayList<String> tempArray;

		public ChoiceArrayAdapter(Context context, int textViewResourceId,
				List<String> choiceListArray) {
			super(context, textViewResourceId, choiceListArray);
			inflater = LayoutInflater.from(context);
			// The cast requires an ArrayList. Here it is the same list object as choiceListArray,
			// so the adapter and onItemClick index one shared list.
			tempArray = (ArrayList<String>) choiceListArray;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			holder = new ViewHolder();
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.templistitem, null);
				holder.txtName = (TextView) convertView.findViewById(R.id.data);
				holder.logo = (ImageView) convertView
						.findViewById(R.id.logo_category);
				holder.subcat = (Button) convertView
						.findViewById(R.id.subcategory);

				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			holder.logo.setVisibility(View.GONE);
			holder.txtName.setText(tempArray.get(position));			
			// Both branches set the drawable, because a recycled row may still carry the mark from
			// an earlier position.
			if(tempArray.get(position).equals(setChoiceText))
				holder.subcat.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.correct, 0);
			else
				holder.subcat.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_grey, 0);
			return convertView;
		}

	}	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (flagDate) {
				// Rebuilds month-day-year in the format showDatePicker parses. It adds 1 to the
				// zero-based month and uses no zero padding, so 5 March 2014 becomes "3-5-2014".
				setDate=(datePicker.getMonth())+1+"-"+datePicker.getDayOfMonth()+"-"+datePicker.getYear();
				Intent intent = new Intent(TemplateChoice.this, NewHookActivity.class);
				intent.putExtra("Choice_Name",setDate); 
				intent.putExtra("Choice_Title", textTitle); 
				intent.putExtra("ViewFind",viewPosition);
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				// Leaving list mode with Back sets no result, so the caller receives
				// RESULT_CANCELED.
				finish();
			}
		}
		return false;
	}
}
