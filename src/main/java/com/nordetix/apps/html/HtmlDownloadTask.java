/*
 * Downloads one HTML template on its own thread into a fixed folder on external storage and
 * reports the outcome to MoreAppHtmlDownloader through its handler. run first reuses a file
 * already on disk whose length equals the expected length. Otherwise it reads the whole body into
 * memory, writes it, checks its length and deletes the file on mismatch or failure. The volatile
 * cancelled flag is set from another thread by cancel. It stops the read loop, skips the save, and
 * suppresses both the result message and the reset of the downloader's busy flag.
 */
package com.nordetix.apps.html;

import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;

import com.nordetix.common.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 
 * 下载html模板任务
 *
 */
class HtmlDownloadTask implements Runnable {
    /**
     * Owner whose createDir, handler and busy flag this task uses.
     */
    final MoreAppHtmlDownloader loader;
    private String url;
    private String filePath;
    /**
     * Length in bytes that the saved file must have to count as complete, compared with
     * File.length.
     */
    private long expectedLength;
    private volatile boolean cancelled;

    public HtmlDownloadTask(MoreAppHtmlDownloader loader, String url, long len) {
	this.loader = loader;
	this.cancelled = false;
	this.url = url;
	this.expectedLength=len;
	if (!TextUtils.isEmpty(url)) {
	    // filePath stays null for a null or empty url; run then finds the task not ready to
	    // download and reports failure.
	    filePath = buildFilePath(url);
	}
    }

    /**
     * 根据url构建出文件保存的完整路径
     * 
     * @param url
     * @return
     */
    private String buildFilePath(String url) {
	StringBuilder builder = new StringBuilder();
	builder.append(Environment.getExternalStorageDirectory().getPath()).append(File.separator)
		.append(".nordetix").append(File.separator).append(".htmls").append(File.separator).append(AppUtils.getFileNameFromUrl(url));
	return builder.toString();
    }

    /**
     * 将二进制保存为文件
     * 
     * @param buffer
     * @param filePath
     * @throws IOException
     */
    private void saveFile(byte[] buffer, String filePath) throws IOException {
	// Creates the parent folder if needed; a false result becomes an IOException, which
	// downloadUrl turns into a false result.
	boolean result = loader.createDir(filePath);
	if (result) {
	    FileOutputStream fos = new FileOutputStream(new File(filePath));
	    try {
		fos.write(buffer);
		fos.flush();
	    } finally {
		fos.close();
	    }
	} else {
	    throw new IOException();
	}
    }
    /**
     * 检查文件长度是否与预期的相同
     * @param file
     * @param exceptedLength 预期的长度
     * @return
     */
    private boolean isSizeMatched(File file,long exceptedLength){
	return file.length()==exceptedLength;
	
    }
    /**
     * 读取网络输入流
     * 
     * @param input
     * @return
     * @throws IOException
     */
    private byte[] readStream(InputStream input) throws IOException {
	ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	byte[] temp = new byte[1024];
	int length = 0;
	try {
	    // Cancellation is checked before each 1 KB read, so a cancelled task stops within one
	    // chunk and returns only what it has read so far.
	    while (!isCancelled() && (length = input.read(temp)) != -1) {
		buffer.write(temp, 0, length);
	    }
	} finally {
	    input.close();
	}
	buffer.flush();
	byte[] result = buffer.toByteArray();
	buffer.close();
	return result;
    }

    private boolean isReadyToDownload(String url) {
	return !TextUtils.isEmpty(url) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private boolean isCancelled() {
	return cancelled;
    }

    /**
     * 下载html到指定位置
     * 
     * @param url
     * @return
     */
    private boolean downloadUrl(String url) {
	boolean result = false;
	HttpURLConnection connection = null;
	try {
	    URL pageUrl = new URL(url);
	    connection = (HttpURLConnection) pageUrl.openConnection();
	    connection.setConnectTimeout(MoreAppHtmlDownloader.CONN_TIME_OUT);
	    InputStream input = connection.getInputStream();
	    byte[] buffer = readStream(input);
	    // A cancelled download is not written, so a partial body never replaces the file on disk.
	    if (!isCancelled()) {
		saveFile(buffer, filePath);
		File file = new File(filePath);
		result = file.exists();
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	    result = false;
	} finally {
	    if (connection != null) {
		connection.disconnect();
	    }
	}

	return result;
    }

    public String getUrl() {
	return url;
    }

    /**
     * 取消下载任务
     */
    public void cancel() {
	cancelled = true;
    }

    @Override
    public void run() {
	boolean result = false;
	File file = filePath == null ? null : new File(filePath);
	// Cache hit: an existing file of exactly the expected length is reported as loaded without any
	// network access.
	if(file != null&&file.exists()&&file.length()==expectedLength){
	    result=true;
	}else if (isReadyToDownload(url) && this.loader.createDir(filePath)) {
	    result = downloadUrl(url);
	    if(result){//文件下载完成，再检查文件长度是否无误
		// Example: if expectedLength is 2048 but 2000 bytes were saved, this gives false, so the
		// file is deleted below and a failure message is sent.
		result= isSizeMatched(file, expectedLength);
	    }
	    if (!result && file.exists()) {//下载失败，删除掉不完整的文件
		file.delete();
	    }
	}
	if (!isCancelled()) {
	    Message msg = loader.mHandler.obtainMessage();
	    // On success the message carries LOADED with the file path as obj; on failure it carries
	    // LOADED_FAIL and no obj.
	    if (result) {
		msg.what = MoreAppHtmlDownloader.MSG_WHAT_LOADED;
		msg.obj = filePath;
	    } else {
		msg.what = MoreAppHtmlDownloader.MSG_WHAT_LOADED_FAIL;
	    }
	    loader.mHandler.sendMessage(msg);
	    this.loader.setDownloading(false);// 已取消的任务不改动新任务的下载状态
	}
    }

}
