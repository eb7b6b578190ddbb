/*
 * Shows the more-apps HTML page in a WebView. On start it takes stored MoreAppInfo from
 * preferences, or first fetches it with MoreAppUrlLoadTask. It then asks the singleton
 * MoreAppHtmlDownloader for the file, with this activity as listener. On success the local file is
 * loaded with a JavaScript bridge attached; on failure the address is fetched once more before a
 * toast ends the attempt. onDestroy cancels the fetch, detaches the listener and the bridge, and
 * destroys the WebView.
 */
package com.nordetix.apps.html;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.nordetix.apps.MoreAppPreferences;
import com.nordetix.mirroreffect.R;
import com.nordetix.apps.html.MoreAppHtmlDownloader.HtmlDownloadingListener;
import com.nordetix.apps.model.MoreAppInfo;

/**
 * 展示更多应用html界面
 *
 */
public class MoreApplicationsHtmlActivity extends Activity implements HtmlDownloadingListener {
    private MoreAppsJSInterface mJSInterface;
    private static final String JS_INTERFACE_NAME = "more_js_inf";
    /**
     * With a limit of 2, the first failure triggers one refetch and the second shows the error.
     */
    private static final int MAX_FAILED_TIME = 2;
    private int failedTime = 0;
    private WebView mWebView;
    private ProgressDialog mLoadingDialog;
    private MoreAppUrlLoadTask mloadTask;

    final void dismissLoadingDialog() {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
		    mLoadingDialog.dismiss();
		}
    }
    
    private void initHtml() {
		// Stored info is tried first, so a normal start needs no address request.
		MoreAppInfo appInfo = MoreAppPreferences.getMoreAppInfo(getApplicationContext());
		if (appInfo == null) {
		    showLoadingDialog();
		    startLoadMoreAppHtmlUrl();
		} else {
		    loadHtml(appInfo);
		}
    }
    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
    private void initView() {
		mWebView = (WebView) findViewById(R.id.wb_moreapp);
		WebSettings ws = mWebView.getSettings();
		// JavaScript is needed for the page to call the bridge registered as more_js_inf.
		ws.setJavaScriptEnabled(true);
		ws.setBuiltInZoomControls(false);
		ws.setSupportZoom(false);
		ws.setSaveFormData(false);
		ws.setLoadWithOverviewMode(true);
		ws.setUseWideViewPort(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.setHapticFeedbackEnabled(false);
    }

    /**
     * 加载Html页面
     */
    final void loadHtml(MoreAppInfo appInfo) {
		showLoadingDialog();
		MoreAppHtmlDownloader.getInstance().startDownload(appInfo, this);
    }

    private void loadHtmlPage(String path) {
		StringBuilder url = new StringBuilder();
		url.append("file://").append(path);
		// A new client and bridge are created on each page load; the bridge receives this activity
		// and the WebView.
		mWebView.setWebViewClient(new MoreAppWebViewClient(this));
		mJSInterface = new MoreAppsJSInterface(this, mWebView);
		mWebView.addJavascriptInterface(mJSInterface, JS_INTERFACE_NAME);
		mWebView.loadUrl(url.toString());
    }

    private void showLoadingDialog() {
		if (mLoadingDialog == null) {
		    mLoadingDialog = new ProgressDialog(this);
		    mLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
		// Only a dialog that is not already showing is shown, so repeated calls neither stack
		// dialogs nor reapply the layout.
		if (!mLoadingDialog.isShowing()) {
		    mLoadingDialog.show();
		    mLoadingDialog.setContentView(R.layout.com_nordetix_sdk_loading_dialog);
		}
    }

    private void startLoadMoreAppHtmlUrl() {
		mloadTask = new MoreAppUrlLoadTask(this);
		mloadTask.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_nordetix_sdk_more_apps_html);
		initView();
		initHtml();
    }

    @Override
    protected void onDestroy() {
		super.onDestroy();
		try {
		    // Only a running fetch is cancelled; a finished one has already delivered its result.
		    if (mloadTask != null && mloadTask.getStatus() == AsyncTask.Status.RUNNING) {
				mloadTask.cancel(true);
		    }
		    mWebView.stopLoading();
		    // Detaches this activity from the singleton downloader, which outlives it.
		    MoreAppHtmlDownloader.getInstance().removeHtmlDownloadingListener();
		    if (mJSInterface != null) {
			mJSInterface.recyle();
		    }
		    mWebView.destroy();
		} catch (Exception e) {
		    e.printStackTrace();
		}
    }

    @Override
    public void onDonwloadFailed() {
		// The retry runs the whole path again: a fresh address is requested and saved, and
		// loadHtml starts a new download with this listener.
		failedTime++;
		if (failedTime < MAX_FAILED_TIME) {// 重试
		    startLoadMoreAppHtmlUrl();
		} else {
		    dismissLoadingDialog();
		    Toast.makeText(getApplicationContext(), R.string.rc_apps_more_app_load_fail, Toast.LENGTH_SHORT).show();
		}
    }

    @Override
    public void onDonwloadSucceed(String path) {
		dismissLoadingDialog();
		// Marks the current version as viewed once the page file is available.
		MoreAppPreferences.saveViewedVersion(getApplicationContext(),MoreAppPreferences.getCurrentVersion(getApplicationContext()));
		StringBuilder pathBuilder = new StringBuilder();
		pathBuilder.append(path).append("?ver=").append(2.1F);
		loadHtmlPage(pathBuilder.toString());
    }

}
