package com.nordetix.mirroreffect.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.nordetix.common.util.BitmapUtils;
import com.nordetix.filter.core.BitmapFitUtils;

/** Applies a filter to the editor's picture off the UI thread, then redraws the collage with it. */
class FilterTask extends AsyncTask<BitmapFitUtils, Void, Bitmap> {
	final MirrorActivity activity;

	FilterTask(MirrorActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * The picture is decoded again from its file, so each filter starts from the unfiltered
	 * picture. Only filters[0] is used.
	 */
	@Override
	protected Bitmap doInBackground(BitmapFitUtils... filters) {
		// Decoded within 720 by 720, with the rotation read from the same file.
		Bitmap source = BitmapUtils.loadScaledBitmap(activity.imagePath, 720, 720,
				BitmapUtils.getRotation(activity.imagePath));
		// The false flag is passed as given; filters[0] must not be null.
		return filters[0].applyFilter(activity, source, false);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		// The list and the dialog are released before the result is swapped in, undoing
		// onPreExecute.
		activity.listView.setEnabled(true);
		activity.progressDialog.dismiss();
		// sourceBitmap and the template both take the filtered picture, then the collage is
		// redrawn from the template.
		activity.sourceBitmap = result;
		activity.template.setBitmap(result);
		activity.jigsawView.setJigsawTemplate(activity.template);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is shown and the list disabled until onPostExecute, so a second filter
		// cannot start mid-run.
		activity.progressDialog.show();
		activity.progressDialog.setContentView(activity.loadingBar);
		activity.progressDialog.setCanceledOnTouchOutside(false);
		activity.listView.setEnabled(false);
	}
}
