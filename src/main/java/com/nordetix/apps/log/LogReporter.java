/*
 * Sends one log record to the server when run. The constructor captures the app id, package name
 * and device id; run() adds the locale country, OS version, log type and the build model and brand
 * to a protobuf request, POSTs it and prints the parsed reply.
 */
package com.nordetix.apps.log;

import android.content.Context;
import android.os.Build;

import com.nordetix.moreapp.protocol.message.AppLogRequest;
import com.nordetix.moreapp.protocol.message.AppLogResponse;
import com.nordetix.moreapp.util.AppUtils;
import com.nordetix.moreapp.util.HttpUtils;

import java.util.Locale;

public class LogReporter implements Runnable {

	private int appId;
	private String packageName;
	private int logType;
	private String deviceId;

	/**
	 * A null context or a failed lookup leaves appId at 0 and the strings null; logType is set in
	 * every case.
	 */
	public LogReporter(Context context, int logType) {
		if (context != null) {
			try {
				appId = AppUtils.getAppId(context);
				packageName = context.getPackageName();
				deviceId = AppUtils.getDeviceId(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		this.logType = logType;
	}

	public void run() {
		AppLogRequest.Builder builder = AppLogRequest.newBuilder().setAppId(appId).setPackageName(packageName)
				.setCountry(Locale.getDefault().getCountry()).setOsVersion(AppUtils.getOsVersion()).setLogType(logType)
				.setDeviceId(deviceId).setModel(Build.MODEL).setBrand(Build.BRAND);
		AppLogRequest request = builder.build();

		// Send or parse failures are printed and swallowed, so the caller sees nothing.
		try {
			byte[] result = HttpUtils.post("http://moreapp.service.example/pbweb/app/sendLog.do", request.toByteArray());

			AppLogResponse resp = AppLogResponse.parseFrom(result);

			System.out.println(resp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
