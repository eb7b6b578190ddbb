/*
 * Runs one call of the page's setInstalled function for the given div id, through the WebView held
 * by the shared script interface.
 */
package com.nordetix.apps.html;

/**
 * 调用页面的js函数setInstalled(divId)，把已安装的应用标记出来
 */
class AppInstalledRunnable implements Runnable {
    final MoreAppsJSInterface js;
    private String divId;

    AppInstalledRunnable(MoreAppsJSInterface js, String divId) {
	this.js = js;
	this.divId = divId;
    }

    @Override
    public void run() {
	if (js.mWebView != null) {// recyle()之后不再回调页面
	    js.mWebView.loadUrl("javascript:setInstalled('" + divId + "')");
	}
    }
}
