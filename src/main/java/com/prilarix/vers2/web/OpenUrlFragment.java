/*
 * A web view fragment whose page is the URL stored in its arguments.
 */
package com.prilarix.vers2.web;

import android.os.Bundle;

public class OpenUrlFragment extends WebViewFragment {

    public static final String KEY_URL = "KEY_URL";

    /**
     * Creates the fragment with a fresh argument bundle holding the URL.
     */
    public static OpenUrlFragment newInstance(String url) {
        OpenUrlFragment fragment = new OpenUrlFragment();
        fragment.setArguments(new Bundle());
        fragment.getArguments().putString(KEY_URL, url);
        return fragment;
    }

    @Override
    public String getPage() {
        // Returns whatever URL newInstance stored.
        return getArguments().getString(KEY_URL);
    }
}
