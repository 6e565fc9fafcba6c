/*
 * Creates a fresh WebView each time the view is built, hosts it in the binding's container and
 * loads the subclass's page, then detaches and destroys it when the view goes away.
 */
package com.prilarix.vers2.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.prilarix.databinding.FragmentWebViewBinding;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.MyWebViewClient;

/**
 * Shows the page that the subclass names (getPage) in a WebView put into the layout's
 * lt_web_view container; the header shows the page's title.
 */
public abstract class WebViewFragment extends MyFragment {

	protected FragmentWebViewBinding binding;
	protected WebView webView;

	public abstract String getPage();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = FragmentWebViewBinding.inflate(inflater, container, false);

		webView = new WebView(getActivityOverrided());
		webView.setWebViewClient(new MyWebViewClient());
		// The header title follows every title the page reports, so it can change again after
		// later navigations.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				binding.header.title.setText(title);
			}
		});
		binding.ltWebView.addView(webView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// Loading starts only after both clients are set, so the first page's title reaches the
		// header.
		webView.loadUrl(getPage());
		return binding.getRoot();
	}

	@Override
	public void onDestroyView() {
		// The WebView is detached from its container before destroy() and then dropped, so the
		// destroyed instance is never reused.
		binding.ltWebView.removeAllViews();
		webView.destroy();
		webView = null;
		super.onDestroyView();
	}
}
