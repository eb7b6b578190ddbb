/*
 * Delivers each image result on the main thread to every listener registered on the loader;
 * msg.obj must be an ImageLoadResult carrying the url and, on success, the saved file path.
 */
package com.nordetix.apps.html;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nordetix.apps.html.MoreAppImageLoader.ImageLoadingListener;

/**
 * 在UI线程把图片下载结果通知给各监听器
 */
class ImageLoadHandler extends Handler {
    final MoreAppImageLoader loader;

    ImageLoadHandler(MoreAppImageLoader loader) {
	super(Looper.getMainLooper());
	this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
	ImageLoadResult result = (ImageLoadResult) msg.obj;
	for (ImageLoadingListener listener : loader.mListeners) {
	    // A message with any other what value reaches no listener.
	    if (msg.what == MoreAppImageLoader.MSG_WHAT_IMAGE_LOADED) {
		listener.onImageLoaded(result.url, result.filePath);
	    } else if (msg.what == MoreAppImageLoader.MSG_WHAT_IMAGE_LOAD_FAILED) {
		listener.onImageLoadFailed(result.url);
	    }
	}
    }
}
