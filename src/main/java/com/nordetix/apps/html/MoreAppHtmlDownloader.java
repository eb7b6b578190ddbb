/*
 * A single process-wide downloader for the HTML template, which tracks one HtmlDownloadTask at a
 * time and runs it on a new thread. startDownload records the listener and then starts a task,
 * replaces a running task for a different url by cancelling it, or leaves a running task for the
 * same url alone. The busy flag is set when a task starts. The task clears it when it finishes
 * without being cancelled and sends its result messages to mHandler. mListener holds the current
 * listener until it is removed.
 */
package com.nordetix.apps.html;

import android.os.Handler;

import com.nordetix.apps.model.MoreAppInfo;

import java.io.File;

/**
 * 
 * 更多应用html 模板下载器,使用此类下载html
 *
 */
public class MoreAppHtmlDownloader {
    /**
     * Message.what codes the task uses for success and failure.
     */
    static final int MSG_WHAT_LOADED = 1000;
    static final int MSG_WHAT_LOADED_FAIL = 1001;

    /**
     * Connect timeout in milliseconds (10 s), applied by HtmlDownloadTask.
     */
    static final int CONN_TIME_OUT = 10 * 1000;
    private static MoreAppHtmlDownloader mInstance;
    private HtmlDownloadTask mTask;
    private boolean isDownloading = false;
    Handler mHandler = new HtmlDownloadHandler(this);
    HtmlDownloadingListener mListener;

    private MoreAppHtmlDownloader() {
    }

    /**
     * Creates the parent folder of the given file path if it is missing; returns true when that
     * folder already exists as a directory or mkdirs succeeds.
     */
    final synchronized boolean createDir(String filename) {
	boolean result = false;
	File parentFile = new File(filename).getParentFile();
	if (parentFile.exists() && parentFile.isDirectory()) {
	    result = true;
	} else {
	    result = parentFile.mkdirs();
	}
	return result;
    }

    /**
     * 获取html下载器
     * 
     * @return
     */
    public final synchronized static MoreAppHtmlDownloader getInstance() {
	if (mInstance == null) {
	    mInstance = new MoreAppHtmlDownloader();
	}
	return mInstance;
    }

    private void runTask(HtmlDownloadTask task) {
	// mTask is the task that a later startDownload compares against and cancels.
	mTask = task;
	setDownloading(true);
	new Thread(mTask).start();
    }

    final synchronized void setDownloading(boolean downloading) {
	this.isDownloading = downloading;
    }
    
    /**
     * 下载器是否正在下载文件
     * @return
     */
    public synchronized boolean isDownloading(){
	return isDownloading;
    }
    /**
     * 移除下载监听器
     */
    public synchronized void removeHtmlDownloadingListener(){
	mListener=null;
    }

    /**
     * 开始请求下载
     * @param moreAppInfo 包含下载url，文件长度等信息
     * @param listener 下载监听器
     */
    public synchronized void startDownload(MoreAppInfo moreAppInfo,HtmlDownloadingListener listener) {
	// The listener is replaced on every call, even when the same url is already downloading, so
	// only the newest listener is stored while that download continues.
	this.mListener=listener;
	String url = moreAppInfo.getUrl();
	long len = moreAppInfo.getLength();
	if (isDownloading()) {
	    // While busy, a null url or the url already in flight starts nothing.
	    if (url!=null&&!url.equals(mTask.getUrl())) {//在下载中，且开始一个新的下载请求
		mTask.cancel();
		runTask(new HtmlDownloadTask(this, url,len));
	    }
	} else {// 开始一个新的下载
	    runTask(new HtmlDownloadTask(this, url,len));
	}
    }

    /**
     * Html下载完毕监听器
     *
     */
    public interface HtmlDownloadingListener {
	/**
	 * html下载时调用此方法
	 * 
	 * @param filepath
	 *            html文件的保存地址
	 */
	void onDonwloadSucceed(String filepath);

	/**
	 * html下载失败时调用此方法
	 */
	void onDonwloadFailed();
    }

}
