package com.nordetix.apps.html;

/**
 * 图片下载完成后调用页面的js函数setImage(divId, 图片地址)
 */
class ImageLoadedRunnable implements Runnable {
    final MoreAppsJSInterface js;
    private String url;
    private String filepath;

    ImageLoadedRunnable(MoreAppsJSInterface js, String url, String filepath) {
	this.js = js;
	this.url = url;
	this.filepath = filepath;
    }

    @Override
    public void run() {
	if (js.mWebView != null) {// recyle()之后不再回调页面
	    js.mWebView.loadUrl("javascript:setImage('" + js.mImageDivs.get(url) + "','file://" + filepath + "')");
	}
    }
}
