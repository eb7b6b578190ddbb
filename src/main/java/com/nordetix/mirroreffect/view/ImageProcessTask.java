/*
 * Background job that reloads the image at imagePathText and runs the first filter passed to
 * execute on it. The result goes to the jigsaw template and view. onPreExecute shows the progress
 * dialog and disables the list; onPostExecute undoes both on the UI thread.
 */
package com.nordetix.mirroreffect.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.nordetix.common.util.BitmapUtils;
import com.nordetix.filter.core.BitmapFitUtils;

/**图片处理task**/
class ImageProcessTask extends AsyncTask<BitmapFitUtils, Void, Bitmap> {
	final CopyOfMirrorActivity activity;

	ImageProcessTask(CopyOfMirrorActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected Bitmap doInBackground(BitmapFitUtils... filters) {
		// 原图
		activity.sourceBitmap = BitmapUtils.loadScaledBitmap(activity.imagePathText, 1080, 1080,
				BitmapUtils.getRotation(activity.imagePathText));
		// Only filters[0] is used, so execute must be given at least one filter.
		return filters[0].applyFilter(activity,activity.sourceBitmap, false);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		activity.listView.setEnabled(true);
		activity.progressDialog.dismiss();
		// sourceBitmap, set to the unfiltered load in the background, is replaced by the filtered
		// result.
		activity.sourceBitmap = result;
		activity.jigsawTemplate.setBitmap(result);
		activity.jigsawView.setJigsawTemplate(activity.jigsawTemplate);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.progressDialog.show();
		// Called after show, this swaps the dialog's content for the shared progress bar.
		activity.progressDialog.setContentView(activity.progressBar);
		activity.progressDialog.setCanceledOnTouchOutside(false);
		activity.listView.setEnabled(false);
	}

}
