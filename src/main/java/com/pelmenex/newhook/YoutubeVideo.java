/*
 * Shows YouTube in an HTML5WebView and lets the user send the id of the video on screen back to
 * the launching activity as the activity result. onCreate builds the view, restores saved state or
 * loads a start page, wires the add and back buttons, and installs a WebViewClient that opens a
 * progress dialog for each followed link and closes it when a page finishes. A flag value of 1 on
 * the launching intent hides the add button, leaving a browse-only screen. onSaveInstanceState
 * stores the view state that onCreate restores.
 */
package com.pelmenex.newhook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelmenex.util.HTML5WebView;
import com.pelmenex.util.MyProgressDialog;

public class YoutubeVideo extends Activity {

    HTML5WebView mWebView;
    private WebViewClient client;
    private MyProgressDialog mypd;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mWebView = new HTML5WebView(this);

        if (savedInstanceState != null) {
            mWebView.restoreState(savedInstanceState);
        } else {
            mWebView.loadUrl("https://m.youtube.com");
        }

        setContentView(mWebView.getLayout());
        // Created before the client is installed so that the first dismiss call, from a page
        // finish or a followed link, finds a non-null dialog.
        mypd = new MyProgressDialog(getApplicationContext());

        // returns the id of the currently shown video to the caller
        mWebView.buttonAdd().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mWebView.getUrl() != null) {
                	String youtubeID = getYoutubeVideoId(mWebView.getUrl());
               
                	// getYoutubeVideoId never returns null, so equals can be called directly; an
                	// empty id, for example on an http page or one without v=, leaves the activity
                	// open.
                	if (!youtubeID.equals("")) {
	                    Intent intent = new Intent();
	
	                    intent.setFlags(1);
	                    intent.putExtra("YouTubeId", youtubeID);
	                    // Only this path reports success. Every other finish leaves the default
	                    // canceled result.
	                    setResult(RESULT_OK, intent);
	
	                    finish();
                	}
                }
            }
        });

        mWebView.buttonBack().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        
        client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading (WebView view, String url) {
                // Each followed link replaces mypd with a new dialog. The previous one is
                // dismissed first, so only one is shown at a time.
                mypd.dismiss();
                mypd = MyProgressDialog.show(YoutubeVideo.this, "", "", false, true);
                // Returning false lets the WebView load the link itself.
                return false;
            }
            
            @Override
            public void onPageFinished(WebView view, String url)
            {
                mypd.dismiss();
            }
        };        
        	
        mWebView.setWebViewClient(client);
        mWebView.setVerticalScrollBarEnabled(false);
        
        if (savedInstanceState != null) {
        	// the page was already restored from the saved state above
        }
        else if (getIntent().getStringExtra("URL") != null) {
        	mWebView.loadUrl(getIntent().getStringExtra("URL"));
        }
        else {
        	mWebView.loadUrl("https://www.youtube.com/");
        }
        
        if (getIntent().getFlags() == 1) {
        	mWebView.buttonAdd().setVisibility(View.GONE);
            mWebView.addSpacer().setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        mWebView.saveState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        mWebView.stopLoading();
    }
    
    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    { 
      // Back ends in finish unless custom content is showing without flag 1, in which case the
      // header is restored and the custom view hidden; the key is consumed only in the custom-view
      // case.
      if((keyCode == KeyEvent.KEYCODE_BACK))
      {
        if (mWebView.inCustomView()) 
        {
        	if (getIntent().getFlags() != 1)
        	{
        		mWebView.headerView().setVisibility(View.VISIBLE);
        	}
        	else
        	{
        		finish();
        	}
        	mWebView.hideCustomView();
        	return true;
        }
        else
        	finish();
      } 
    
      return super.onKeyDown(keyCode, event);
    }
    
    // takes the 11 characters following "v=" in an https url
    public static String getYoutubeVideoId(String youtubeUrl)
    {
        String video_id = "";
        
        if (youtubeUrl != null && youtubeUrl.trim().length() > 0 && youtubeUrl.startsWith("https")) 
        {
        	String[] id = youtubeUrl.split("v=");
        	
        	if (id.length >= 2)
        	{
	        	if (id[1].length() >= 11)
	        		video_id = id[1].substring(0,11);
        	}
        }

        return video_id;
    }    
    
}
