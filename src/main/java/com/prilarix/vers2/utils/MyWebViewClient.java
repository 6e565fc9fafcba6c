/*
 * A WebViewClient subclass that overrides nothing, keeping every default behaviour.
 */
package com.prilarix.vers2.utils;

import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient {
}
