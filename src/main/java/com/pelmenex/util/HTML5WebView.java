/*
 * Builds a whole screen: it inflates the html5_webview layout and adds itself to that layout's
 * content frame, so callers show getLayout() and not this view. JavaScript is enabled. When a page
 * asks for full screen, such as HTML5 video, the chrome client moves the page's view into the
 * holder and hides the header and the page. Hiding reverses those steps. A non-null customView
 * means full screen is showing.
 */
package com.pelmenex.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.pelmenex.welcome.R;

/**
 * A WebView inside a screen layout with a header (back and add buttons) and a full-screen holder
 * for HTML5 video; getLayout() gives the whole screen.
 */
public class HTML5WebView extends WebView {

	private View layout, header, customView;
	private FrameLayout customHolder;
	private WebChromeClient.CustomViewCallback customCallback;

	public HTML5WebView(Context context) {
		super(context);
		layout = LayoutInflater.from(context).inflate(R.layout.html5_webview, null);
		header = layout.findViewById(R.id.html5_header);
		customHolder = (FrameLayout) layout.findViewById(R.id.html5_custom_content);
		((FrameLayout) layout.findViewById(R.id.html5_content)).addView(this);
		getSettings().setJavaScriptEnabled(true);
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				// A second full-screen request while one is showing is refused at once by telling
				// its callback that the view is hidden.
				if (customView != null) {
					callback.onCustomViewHidden();
					return;
				}
				customView = view;
				customCallback = callback;
				customHolder.addView(view);
				customHolder.setVisibility(View.VISIBLE);
				header.setVisibility(View.GONE);
				HTML5WebView.this.setVisibility(View.GONE);
			}

			@Override
			public void onHideCustomView() {
				// Nothing to undo, so hideCustomView can be called twice safely.
				if (customView == null) {
					return;
				}
				customHolder.removeView(customView);
				customHolder.setVisibility(View.GONE);
				header.setVisibility(View.VISIBLE);
				customView = null;
				HTML5WebView.this.setVisibility(View.VISIBLE);
				// The page's callback is told last, after the web view is visible again.
				customCallback.onCustomViewHidden();
			}
		});
	}

	public View getLayout() {
		return layout;
	}

	public View headerView() {
		return header;
	}

	public View buttonAdd() {
		return layout.findViewById(R.id.html5_btn_add);
	}

	public View buttonBack() {
		return layout.findViewById(R.id.html5_btn_back);
	}

	public View addSpacer() {
		return layout.findViewById(R.id.html5_spacer);
	}

	public boolean inCustomView() {
		return customView != null;
	}

	public void hideCustomView() {
		// Goes through the chrome client, so a caller-initiated exit runs the same restore steps;
		// callers can check inCustomView() first.
		getWebChromeClient().onHideCustomView();
	}
}
