/*
 * Creates form widgets for table rows: labels or value texts, single-line edit fields, one-pixel
 * dividers and multi-line text areas. Each add method builds a new view, stores it in the matching
 * field over the previous one, and returns it for the caller to place. Several methods give their
 * views the same shared TableRow.LayoutParams objects, so a change made to one of those objects
 * affects every view already built with it.
 */
package com.pelmenex.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.pelmenex.clearable.EditTextView;
import com.pelmenex.welcome.R;

public class DynamicView 
{

	private TextView text;
	private EditText edit;
	private View viewSpacer;
	private Context context;
	
	private TableLayout.LayoutParams layoutparms=new TableLayout.LayoutParams (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	/**
	 * Shared by the value style of addTextView and by addEditText; both set its gravity to
	 * CENTER_VERTICAL before use.
	 */
	private TableRow.LayoutParams layputParams= new TableRow.LayoutParams (LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 1.0f);
	/**
	 * Fills the row width with weight 1; shared by both addTextArea overloads.
	 */
	private TableRow.LayoutParams layputedit= new TableRow.LayoutParams (LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, 1.0f);

	public DynamicView(Context context)
	{
		this.context= context;
	}

	/**
	 * boldText true gives a bold label with a colon appended, so "Name" becomes "Name:". False
	 * gives a right-aligned value with a grey arrow drawable on its right, ten pixels from the
	 * text.
	 */
	public TextView addTextView(Context context,String textString,int id,boolean boldText)  
	{
		text= new TextView(context);
		text.setId(id);
			  
			  if(boldText)
			  {
				 text.setText(textString+":");
				 text.setTextColor(context.getResources().getColor(R.color.text_color));
				 text.layout(10, 15, 0, 15);
				 text.setPadding(15, 20, 15, 20);
				 text.setTextSize(15);
				 text.setTypeface(Typeface.DEFAULT_BOLD);
			  }
			  else
			  {
				  text.layout(0, 10, 0, 10);
				  text.setPadding(15, 20, 15, 20);
				  text.setText(textString);
				  text.setTextColor(context.getResources().getColor(R.color.text_color));
				  text.setGravity(Gravity.RIGHT);
				  text.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.arrow_grey, 0);
				  text.setCompoundDrawablePadding(10);
				  layputParams.gravity= Gravity.CENTER_VERTICAL;
				  // This second color call overrides the text_color set above.
				  text.setTextColor(context.getResources().getColor(R.color.decpcolor));
				  text.setLayoutParams(layputParams);
				  text.setTextSize(15);
				  text.setTypeface(Typeface.DEFAULT);
				  
			  }		 		 
		  return text;
	}

	public EditText addEditText(Context context,String hint,int id,int lines,boolean showHint) 
	{

	  edit= new EditTextView(context);

	  edit.layout(0, 10, 0, 10);
	  layoutparms.setMargins(10, 10, 10, 10);
	  edit.setId(id);
		// showHint chooses between showing hint as a placeholder and prefilling it as editable
		// text.
		if (showHint) 
		{
			edit.setHint(hint);
		} 
		else
		{
			edit.setText(hint);
		}

		edit.setBackgroundColor(Color.TRANSPARENT);
		edit.setTextColor(context.getResources().getColor(R.color.decpcolor));

		layputParams.gravity = Gravity.CENTER_VERTICAL;
		edit.setLayoutParams(layputParams);

		edit.setGravity(Gravity.RIGHT);
		edit.setEllipsize(TruncateAt.END);
		edit.setSingleLine();

		return edit;
	}
	
	public View addViewSpacer(Context context)
	{
		viewSpacer= new View(context);
		layoutparms.setMargins(0, 10, 0, 10);
		viewSpacer.setBackgroundColor(context.getResources().getColor(R.color.dividercolor));
		// One pixel tall, so it draws as a thin line in the divider color.
		viewSpacer.setLayoutParams(new LayoutParams (LayoutParams.WRAP_CONTENT, 1));
		return viewSpacer;
	}

	
	public EditText addTextArea(Context ctx,String hint,int id,int maxText,boolean showHint) 
	{

		// Built with the constructor's context, not ctx, and always four lines tall.
		edit = new EditText(context);
		edit.layout(0, 10, 0, 10);
		layputedit.setMargins(10, 10, 10, 10);
		edit.setId(id);
		
		if (showHint) 
		{
			edit.setHint(hint);
		} 
		else 
		{
			edit.setText(hint);
		}
		
		edit.setBackgroundResource(R.drawable.custom_edit_text_background);
		edit.setTextColor(context.getResources().getColor(R.color.decpcolor));
		edit.setLayoutParams(layputedit);
		edit.setGravity(Gravity.TOP);		 
		edit.setLines(4);

		return edit;
	}
	
	/**
	 * Uses a fixed placeholder hint; the height follows lines, so 6 gives a six-line field.
	 */
	public EditText addTextArea(Context ctx,int lines) 
	{

		edit = new EditText(context);

		edit.layout(0, 10, 0, 10);
		edit.setHint("Add details here");
		edit.setBackgroundResource(R.drawable.custom_edit_text_background);
		edit.setTextColor(context.getResources().getColor(R.color.decpcolor));
		edit.setLayoutParams(layputedit);
		edit.setGravity(Gravity.TOP);
		edit.setLines(lines);

		return edit;
	}	
}
