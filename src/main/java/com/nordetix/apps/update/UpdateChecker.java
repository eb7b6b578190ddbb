/*
 * Checks a remote config endpoint for a newer app version and shows update dialogs. The
 * constructor reads the installed version code and re-shows a forced dialog from any cached
 * mandatory record, so create it on the UI thread with a live activity. execute() then reports the
 * start and fetches and parses JSON on a worker thread. Back on the UI thread it stores the server
 * version, notifies the callback and, depending on the mode, shows a normal or forced dialog.
 * Throttling state lives in UpdatePrefs.
 */
package com.nordetix.apps.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.nordetix.mirroreffect.R;
import com.nordetix.moreapp.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker extends AsyncTask<Void, Void, UpdateInfo> {

	// request url
	private static final String URL = "http://moreapp.service.example/pbweb/app/getAppConfig.do";

	/**
	 * Installed versionCode, or 0 if the package lookup failed.
	 */
	private int currentVersionCode;

	private UpdateMode mode;
	Activity activity;

	// custom dialog layouts; when null, a builder dialog is used instead
	private View dialogView;
	private View forceDialogView;

	/**
	 * Set by the first handleUpdate call, even if no dialog follows, and never reset, so one
	 * checker shows at most one dialog.
	 */
	private boolean checking = false;

	private UpdateCallback listener;

	/**
	 * update version checker
	 * 
	 * @param mode
	 *            update mode
	 */
	public UpdateChecker(Activity activity, UpdateCallback callback, UpdateMode mode) {
		listener = callback;
		initialize(activity, mode);
	}

	private int getVersionCode(Context context) {

		int versionCode = 0;
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Expects {"appConfig": {serverVersion, verText, versionCode, isUpdate}}; a missing key throws
	 * JSONException, which makes requestUpdateInfo return null. Only isUpdate == 1 marks the
	 * update mandatory.
	 */
	private UpdateInfo parseUpdateInfo(String appConfigJson) throws JSONException {

		JSONObject resultObject = new JSONObject(appConfigJson);
		resultObject = resultObject.getJSONObject("appConfig");

		String serverVersion = resultObject.getString("serverVersion");
		String verText = resultObject.getString("verText");
		int versionCode = resultObject.getInt("versionCode");
		boolean mustUpdate = (resultObject.getInt("isUpdate") == 1);

		// Strictly greater: with 12 installed, a server version of 13 is new and a server version
		// of 12 is not.
		boolean newVersionFound = versionCode > currentVersionCode;

		UpdateInfo info = new UpdateInfoImpl();
		info.setMustUpdate(mustUpdate);
		info.setNewVersionFound(newVersionFound);
		info.setDesc(verText);
		info.setVersionCode(versionCode);
		info.setVersionName(serverVersion);

		return info;
	}

	/**
	 * Decodes UTF-8 only after all chunks are collected, so a multi-byte character split across
	 * two reads still decodes.
	 */
	private String readStream(InputStream input) throws IOException {
		byte[] buffer = new byte[1024];
		int count = 0;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		while ((count = input.read(buffer)) != -1) {
			bytes.write(buffer, 0, count);
		}
		input.close();
		return bytes.toString("UTF-8");

	}

	/**
	 * A cached record exists only for a mandatory release. If it is still newer than the installed
	 * build (cached 13, installed 12), the forced dialog shows at once, before any network call;
	 * otherwise the record is removed.
	 */
	private void checkCache() {
		UpdateInfo savedInfo = UpdatePrefs.loadUpdateInfo(activity);
		boolean cleared = false;
		if (savedInfo != null) {
			if (currentVersionCode < savedInfo.getVersionCode()) {
				handleUpdate(savedInfo);
			} else {
				cleared = true;
			}
		} else {
			cleared = true;
		}

		if (cleared) {
			UpdatePrefs.clearUpdateCache(activity);
		}
	}

	/**
	 * currentVersionCode must be set before checkCache compares against it.
	 */
	private void initialize(Activity act, UpdateMode mode) {
		activity = act;
		currentVersionCode = getVersionCode(activity);
		this.mode = mode;
		checkCache();
	}

	@Override
	protected UpdateInfo doInBackground(Void... params) {
		return requestUpdateInfo(params);
	}

	@Override
	protected void onPostExecute(UpdateInfo result) {
		onUpdateResult(result);
	}

	/**
	 * Uses reflection to set the private mShowing field declared on the dialog's superclass to
	 * false; a missing field or denied access is printed and ignored.
	 */
	public static void forceDismiss(DialogInterface dialog) {
		Field field;
		try {
			field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The title and description views may be absent, but both buttons must exist; they share one
	 * listener that tells them apart by id.
	 */
	private void bindDialogView(View view, final UpdateInfo info, final Dialog dialog) {
		TextView tv = (TextView) view.findViewById(R.id.textview_rc_update_title);
		if (tv != null) {
			tv.setText(info.getVersionName());
		}

		tv = (TextView) view.findViewById(R.id.textview_rc_update_desc);
		if (tv != null) {
			tv.setText(info.getDesc());
		}

		DialogButtonListener clickListener = new DialogButtonListener(this, info, dialog);
		view.findViewById(R.id.button_rc_update_nexttime).setOnClickListener(clickListener);
		view.findViewById(R.id.button_rc_update_rightnow).setOnClickListener(clickListener);

	}

	/**
	 * Sends language, appId and deviceId; a lookup or JSON error makes the whole check fail with
	 * null.
	 */
	private String buildRequestBody() throws PackageManager.NameNotFoundException, JSONException {
		JSONObject json = new JSONObject();
		json.put("language", Locale.getDefault().getLanguage());
		json.put("appId", AppUtils.getAppId(activity));
		json.put("deviceId", AppUtils.getDeviceId(activity));
		Log.e("moreapp", json.toString());
		return json.toString();
	}

	/**
	 * When a listener is set, fires one callback per check, before this result's dialog decision,
	 * so it runs even when no dialog is shown.
	 */
	private void notifyResult(UpdateInfo info) {
		if (listener != null) {
			if (info == null) {
				listener.onCheckFailed();
			} else if (isUpdateAvailable(info)) {
				listener.onUpdateAvailable(info);
			} else {
				listener.onNoUpdate();
			}
		}
	}

	private Dialog createDialog() {
		return AppUtils.createDialog(activity);
	}

	private boolean isUpdateAvailable(UpdateInfo info) {
		return info != null && info.isNewVersionFound();
	}

	/**
	 * Mandatory updates are cached first, so checkCache forces the dialog again on later launches.
	 * Optional updates show every time in HAND mode but at most once per day in AUTO mode, using
	 * the time that showNormalDialog records.
	 */
	private void handleUpdate(UpdateInfo info) {
		if (checking) {
			// not create new dialog if another dialog is showing.
			return;
		}

		checking = true;

		if (info.isMustUpdate()) {
			UpdatePrefs.saveUpdateInfo(activity, info);
			showForceDialog(info);
		} else {
			if (mode == UpdateMode.HAND
					|| !AppUtils.isSameDay(System.currentTimeMillis(), UpdatePrefs.getLastAttentionTime(activity))) {
				showNormalDialog(info);
			}
		}
	}

	/**
	 * dialog with a later button
	 * 
	 * @param info
	 */
	private void showNormalDialog(final UpdateInfo info) {
		Dialog dialog;
		if (dialogView == null) {
			UpdateDialogClickListener listener = new UpdateDialogClickListener(this, activity, info.getVersionCode());
			dialog = AppUtils.getDialogBuilder(activity).setMessage(info.getDesc())
					.setTitle(activity.getString(R.string.update_dialog_title))
					.setNegativeButton(R.string.attention_later, listener)
					.setPositiveButton(R.string.update_now, listener).create();
		} else {
			dialog = createDialog();
			dialog.setContentView(dialogView);
			bindDialogView(dialogView, info, dialog);
		}
		// Not cancelable, so only a button closes it; the time saved below limits AUTO prompts to
		// one per day.
		dialog.setCancelable(false);
		dialog.show();
		UpdatePrefs.saveAttentionTime(activity, System.currentTimeMillis());
	}

	/**
	 * Used for AUTO mode only: it also skips a version the user postponed within the last three
	 * days, and it skips a finishing activity.
	 */
	private boolean shouldAutoShow(UpdateInfo info) {
		return info != null && info.isNewVersionFound() && !isInDelay(info) && activity != null
				&& !activity.isFinishing();
	}

	/**
	 * 24*60*60*1000*3 = 259,200,000 ms, or three days, which is within int range. With no delay
	 * recorded, getDelayTime gives -1, so now + 1 exceeds the interval and the result is false.
	 */
	private boolean isInDelay(UpdateInfo info) {
		long delayTime = UpdatePrefs.getDelayTime(activity, info.getVersionCode());
		long now = System.currentTimeMillis();
		long delayInterval = 24 * 60 * 60 * 1000 * 3;
		return now - delayTime < delayInterval;
	}

	/**
	 * dialog just has a update button, for force updating
	 * 
	 * @param info
	 */
	private void showForceDialog(final UpdateInfo info) {
		Dialog dialog;
		if (forceDialogView == null) {
			dialog = AppUtils.getDialogBuilder(activity).setMessage(info.getDesc())
					.setTitle(activity.getString(R.string.update_dialog_title))
					.setPositiveButton(R.string.update_now, new ForceUpdateClickListener(this)).create();

		} else {
			dialog = createDialog();
			dialog.setContentView(forceDialogView);
			bindDialogView(forceDialogView, info, dialog);
		}

		dialog.setCancelable(false);
		// Back goes to BackKeyListener, which finishes the activity instead of closing the dialog.
		dialog.setOnKeyListener(new BackKeyListener(this));

		dialog.show();
	}

	/**
	 * Returns null on a non-200 status or on any exception. The connect and read timeouts are 10 s
	 * each, and the client is shut down either way.
	 */
	protected UpdateInfo requestUpdateInfo(Void... params) {

		UpdateInfo info = null;
		HttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection = 10000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		int timeoutSocket = 10000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httpPost = new HttpPost(URL);

		try {
			StringEntity postingString = new StringEntity(buildRequestBody(), "UTF-8");
			httpPost.setEntity(postingString);

			HttpResponse response = httpclient.execute(httpPost);
			HttpEntity resultEntity = response.getEntity();
			if (response.getStatusLine().getStatusCode() == 200) {
				String result = readStream(resultEntity.getContent());
				Log.e("moreapp", result);
				info = parseUpdateInfo(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return info;
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();
		if (listener != null) {
			listener.onCheckStart();
		}
	}

	protected void onUpdateResult(UpdateInfo info) {
		super.onPostExecute(info);

		// Only a successful response updates the stored server version.
		if (info != null) {
			UpdatePrefs.saveServiceVersion(activity, info.getVersionCode());
		}

		notifyResult(info);

		// AUTO mode adds the delay and activity checks; HAND mode prompts whenever a newer version
		// exists.
		if (mode == UpdateMode.AUTO) {
			if (shouldAutoShow(info)) {
				handleUpdate(info);
			}
		} else if (mode == UpdateMode.HAND) {
			if (isUpdateAvailable(info)) {
				handleUpdate(info);
			}
		}
	}

}
