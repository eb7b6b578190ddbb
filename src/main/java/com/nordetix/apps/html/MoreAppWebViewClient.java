/*
 * Closes the activity's loading dialog each time the WebView reports that a page has finished,
 * whether it is the first page or a later one.
 */
package com.nordetix.apps.html;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面在WebView内打开，加载完成后关闭加载框
 */
class MoreAppWebViewClient extends WebViewClient {
    final MoreApplicationsHtmlActivity activity;

    MoreAppWebViewClient(MoreApplicationsHtmlActivity activity) {
	this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
	activity.dismissLoadingDialog();
    }
}
