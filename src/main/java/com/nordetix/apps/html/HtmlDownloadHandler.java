/*
 * Carries the html download result to the listener on the main thread: senders post a message
 * whose what is loaded, with the html string in obj, or failed.
 */
package com.nordetix.apps.html;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nordetix.apps.html.MoreAppHtmlDownloader.HtmlDownloadingListener;

/**
 * 在UI线程把html下载结果通知给监听器
 */
class HtmlDownloadHandler extends Handler {
    final MoreAppHtmlDownloader loader;

    HtmlDownloadHandler(MoreAppHtmlDownloader loader) {
	super(Looper.getMainLooper());
	this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
	// The listener is read when the message is handled, not when it is sent.
	HtmlDownloadingListener listener = loader.mListener;
	if (listener == null) {// 界面已关闭
	    return;
	}
	if (msg.what == MoreAppHtmlDownloader.MSG_WHAT_LOADED) {
	    listener.onDonwloadSucceed((String) msg.obj);
	} else if (msg.what == MoreAppHtmlDownloader.MSG_WHAT_LOADED_FAIL) {
	    listener.onDonwloadFailed();
	}
    }
}
