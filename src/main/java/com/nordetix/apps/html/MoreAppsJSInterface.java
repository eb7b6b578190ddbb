/*
 * A bridge exposed to the more-apps page: JavaScript asks for image files, installed-app checks
 * and app launches, and results go back through runnables posted on the activity's UI thread.
 * Image requests register this object as a MoreAppImageLoader listener and record in mImageDivs
 * which page element each url belongs to. The constructor reads an optional manifest meta-data
 * value, which is passed along when an app or store page is opened. recyle must be called when the
 * page goes away; it unregisters the listener and drops the activity and the WebView.
 */
package com.nordetix.apps.html;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.nordetix.apps.html.MoreAppImageLoader.ImageLoadingListener;
import com.nordetix.apps.log.LogReporter;
import com.nordetix.common.util.AppUtils;
import com.nordetix.common.util.TaskExecutor;

import java.util.HashMap;
import java.util.Map;

public class MoreAppsJSInterface implements ImageLoadingListener {
    WebView mWebView;
    /**
     * Maps each image url to the id of the page element that requested it; a repeated url keeps
     * only the last id.
     */
    Map<String, String> mImageDivs = new HashMap<String, String>();
    private Activity mContext;
    private PackageManager mPackageManager;
    private String mGAMoreAppParams;

    public MoreAppsJSInterface(Activity context, WebView webView) {
	this.mContext = context;
	this.mPackageManager = mContext.getPackageManager();
	this.mWebView = webView;
	// 加载参数
	try {
	    ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
	    // Missing meta-data or a missing key leaves the parameter null.
	    if (appInfo.metaData != null && appInfo.metaData.containsKey("ga_googleplay_params")) {
		this.mGAMoreAppParams = appInfo.metaData.getString("ga_googleplay_params");
	    }
	} catch (PackageManager.NameNotFoundException e) {
	    e.printStackTrace();
	}
    }

    /**
     * 检查指定应用是否已安装
     * 
     * @param packageName
     * @return
     */
    private boolean checkAppInstalled(String packageName) {
	boolean result = false;
	try {
	    // GET_UNINSTALLED_PACKAGES also matches packages uninstalled with their data kept;
	    // NameNotFoundException means the package is not installed.
	    ApplicationInfo appInfo = mPackageManager.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
	    if (appInfo != null) {
		result = true;
	    }
	} catch (PackageManager.NameNotFoundException e) {
	    e.printStackTrace();
	}
	return result;
    }

    /**
     * 获取图片路径
     * 
     * @param url
     * @param id
     */
    @JavascriptInterface
    public void getImagePath(String url, String id) {
	Log.e("jsinterface", "js call java");
	// Both arguments are "|"-separated lists paired by position: urls "a|b" with ids "d1|d2" map a
	// to d1 and b to d2, so ids must have at least as many entries as urls.
	String[] urls = url.split("\\|");
	String[] ids = id.split("\\|");
	MoreAppImageLoader loader = MoreAppImageLoader.getInstance();
	// Adding the listener again on every call is harmless, since the loader keeps its listeners in
	// a set.
	loader.addImageLoadingListener(this);
	for (int i = 0; i < urls.length; i++) {
	    String link = urls[i];
	    String divId = ids[i];
	    mImageDivs.put(link, divId);
	    loader.loadImage(link);
	}
    }

    /**
     * 判断应用是否已安装
     * 
     * @param packageName
     * @param id
     */
    @JavascriptInterface
    public void isApplicationInstalled(String packageName, String id) {
	String[] packageNames = packageName.split("\\|");
	String[] ids = id.split("\\|");
	for (int i = 0; i < packageNames.length; i++) {
	    String pkg = packageNames[i];
	    boolean add = checkAppInstalled(pkg);
	    if (add) {
		final String divId = ids[i];
		// Only installed packages produce an update; elements for packages that are not installed
		// are left unchanged.
		mContext.runOnUiThread(new AppInstalledRunnable(this,divId));
	    }
	}
    }

    @Override
    public void onImageLoadFailed(String name) {

    }

    @Override
    public void onImageLoaded(final String url, final String filepath) {
	Log.e("jsinterface", "java call js");
	try {
	    // A null context means recyle has already run, so nothing is posted.
	    if (mContext != null) {
		mContext.runOnUiThread(new ImageLoadedRunnable(this, url, filepath));
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    public void recyle() {
	// After this, a late image result finds a null context and posts nothing.
	MoreAppImageLoader.getInstance().removeImageLoadingListener(this);
	mContext = null;
	mWebView = null;
    }

    @JavascriptInterface
    public void startApplication(String pkgName) {
	// 无position需求的跳转
	AppUtils.launchApp(mContext, pkgName, mGAMoreAppParams);
    }

    @JavascriptInterface
    public void startApplication(String packageName, String pos) {
	int position;
	try {
	    // A missing or non-numeric position becomes -1 for the log report.
	    position = Integer.parseInt(pos);
	} catch (Exception e) {
	    e.printStackTrace();
	    position = -1;
	}
	// 有position需求的跳转
	Intent intent = mPackageManager.getLaunchIntentForPackage(packageName);
	// An installed app with a launch intent is opened directly; otherwise the store page opens,
	// and a LogReporter carrying the position runs on the shared executor.
	if (checkAppInstalled(packageName) && intent != null) {
	    mContext.startActivity(intent);
	} else {
	    AppUtils.openGooglePlay(mContext, packageName, mGAMoreAppParams);
	    TaskExecutor.getInstance().execute(new LogReporter(mContext, position));
	}
    }
}
