/*
 * A plain WebView subclass. Its two-argument constructor is the one that layout inflation calls
 * with the XML attributes.
 */
package com.calnelio.trans.util.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView usable in layouts.
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
