/*
 * Asks the server, off the UI thread, for the download address and byte length of the more-apps
 * HTML page, then hands them to the activity on the UI thread. The request carries the package
 * name, language, version code and fixed app and platform ids, and is posted as raw bytes. A
 * usable answer is saved in preferences and starts the HTML download. Any failure dismisses the
 * loading dialog and shows a toast.
 */
package com.nordetix.apps.html;

import android.os.AsyncTask;
import android.widget.Toast;

import com.nordetix.apps.MoreAppPreferences;
import com.nordetix.mirroreffect.R;
import com.nordetix.apps.model.MoreAppInfo;
import com.nordetix.common.protocol.moreapp.HtmlRequest;
import com.nordetix.moreapp.protocol.HtmlResponse;
import com.nordetix.common.util.AppUtils;
import com.nordetix.common.util.HttpUtils;

/**
 * 获取html文件下载地址任务
 * 
 *
 */
class MoreAppUrlLoadTask extends AsyncTask<Void, Void, MoreAppInfo> {
    final MoreApplicationsHtmlActivity activity;
	MoreAppUrlLoadTask(MoreApplicationsHtmlActivity activity){
		this.activity=activity;
	}
    /**
     * 请求更多应用的页面地址
     * 
     * @param params
     * @return
     */
    protected MoreAppInfo fetchMoreAppUrl(Void... params) {
	MoreAppInfo appInfo = null;
	try {
	    HtmlRequest request = HtmlRequest.newBuilder().setPackageName(AppUtils.getPackageName(activity.getApplicationContext()))
		    .setLanguage(AppUtils.getLanguage()).setAppId(10).setVersionCode(AppUtils.getVersionCode(activity.getApplicationContext())).setPlatform(1).build();
	    byte[] param = request.toByteArray();
	    byte[] response = HttpUtils.post("http://moreapp.example/pbweb/moreapps/url.do",param);
	    HtmlResponse htmlResponse = HtmlResponse.parseFrom(response);
	    // Only a response with stat 10000 yields info; any other status, any exception, or a
	    // length string that Long.parseLong rejects leaves the result null.
	    if (htmlResponse.getStat() == 10000) {
		String url = htmlResponse.getUrl();
		long len = Long.parseLong(htmlResponse.getLen());
		appInfo = new MoreAppInfo(url, len);
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return appInfo;
    }

    /**
     * 处理请求更多应用地址的结果
     * 
     * @param result
     */
    protected void handleResult(MoreAppInfo result) {
	// This calls the base AsyncTask method; the handling follows.
	super.onPostExecute(result);
	if (result != null) {
	    // Saving lets the activity's next start skip this request and use the stored info.
	    MoreAppPreferences.saveMoreAppInfo(activity.getApplicationContext(), result);
	    activity.loadHtml(result);
	} else {
		activity.dismissLoadingDialog();
		Toast.makeText(activity.getApplicationContext(), R.string.rc_apps_more_app_load_fail, Toast.LENGTH_SHORT).show();
	}
    }

    @Override
    protected MoreAppInfo doInBackground(Void... params) {
	// Runs on the AsyncTask worker thread, so the network request never blocks the UI.
	return fetchMoreAppUrl(params);
    }

    @Override
    protected void onPostExecute(MoreAppInfo result) {
	// Runs on the UI thread, so handleResult may touch the dialog and start the download.
	handleResult(result);
    }
}
