/*
 * A singleton image downloader that queues each requested url on a fixed pool of five threads.
 * There, ImageDownloadTask saves the image under the external-storage cache folder and posts its
 * result to mHandler. The loader holds the cache folder, the name cover that turns urls into file
 * names, and the set of listeners, which callers add and remove. Requests are accepted only for a
 * non-empty url while external storage is mounted; others are dropped without any callback.
 */
package com.nordetix.apps.html;

import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片下载器，请使用此类下载图片 此类为单列，并非线程安全。请在UI线程使用
 * 
 * 
 */
public class MoreAppImageLoader {
    /**
     * Message.what codes for a loaded or a failed image.
     */
    static final int MSG_WHAT_IMAGE_LOADED = 1000;
    static final int MSG_WHAT_IMAGE_LOAD_FAILED = 1001;

    static final int CONN_TIME_OUT = 10 * 1000;
    private static MoreAppImageLoader mInstance;
    /**
     * Being a HashSet, adding the same listener twice keeps a single entry.
     */
    Set<ImageLoadingListener> mListeners = new HashSet<ImageLoadingListener>();
    private static final int THREAD_SIZE = 5;
    private static final String DEFAULT_IMAGE_CACHE_DIR = "images_cache";
    /**
     * At most five downloads run at once; further submissions wait in the pool's queue.
     */
    private ExecutorService mPool = Executors.newFixedThreadPool(THREAD_SIZE);
    /**
     * Relative to the external storage root: ".nordetix/images_cache".
     */
    String mCacheDir = ".nordetix" + File.separator + DEFAULT_IMAGE_CACHE_DIR;
    ImageCacheNameCover mNameCover = new MD5ImageCacheNameCover();
    Handler mHandler = new ImageLoadHandler(this);

    private MoreAppImageLoader() {

    }

    /**
     * Synchronized because several pool threads may try to create the cache folder at once;
     * returns true if the folder exists as a directory or mkdirs succeeds.
     */
    final synchronized boolean createDir() {
	boolean result = false;
	File cacheDir = new File(Environment.getExternalStorageDirectory(), mCacheDir);
	if (cacheDir.exists() && cacheDir.isDirectory()) {
	    result = true;
	} else {
	    result = cacheDir.mkdirs();
	}
	return result;
    }

    /**
     * 获取图片下载器单例
     * 
     * @return
     */
    public final synchronized static MoreAppImageLoader getInstance() {
	if (mInstance == null) {
	    mInstance = new MoreAppImageLoader();
	}
	return mInstance;
    }

    /**
     * Builds the same path that ImageDownloadTask saves to and reports whether a file already
     * exists there.
     */
    private boolean isLoaded(String url) {
	StringBuilder builder = new StringBuilder();
	String name = mNameCover.getCoveredName(url);
	builder.append(Environment.getExternalStorageDirectory().getPath()).append(File.separatorChar).append(mCacheDir)
		.append(File.separatorChar).append(name);
	return new File(builder.toString()).exists();
    }

    private boolean isSDMounted() {
	return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 添加一个图片下载状态监听器
     * 
     * @param listener
     */
    public void addImageLoadingListener(ImageLoadingListener listener) {
	mListeners.add(listener);
    }

    public void clearImageLoadingListener() {
	mListeners.clear();
    }

    /**
     * 下载图片
     * 
     * @param url
     */
    public void loadImage(String url) {
	if (!TextUtils.isEmpty(url) && isSDMounted()) {// url不为空，并且SD卡可用时才允许下载图片
	    // Each call queues a task, even for a repeated url; a task that finds the cache file
	    // reports success without downloading.
	    mPool.submit(new ImageDownloadTask(this, url));
	}
    }

    public void removeImageLoadingListener(ImageLoadingListener listener) {
	if (mListeners.contains(listener)) {
	    mListeners.remove(listener);
	}
    }

    /**
     * 图片加载完毕监听
     *
     */
    public interface ImageLoadingListener {
	/**
	 * 图片加载完毕时调用此方法
	 * 
	 * @param name
	 * @param filepath
	 *            图片存放地址
	 */
	void onImageLoaded(String name, String filepath);

	void onImageLoadFailed(String url);

    }

}
