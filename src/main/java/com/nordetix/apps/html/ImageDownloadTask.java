/*
 * Downloads one image on a pool thread of MoreAppImageLoader into the loader's cache folder, under
 * a name derived from the url by the loader's name cover. It then posts an ImageLoadResult to the
 * loader's handler. run skips the network when the cache file already exists, so a url is fetched
 * again only if its file is gone. Files are written under a temporary name and then renamed, so
 * the cache path never holds a half-written file.
 */
package com.nordetix.apps.html;

import android.os.Environment;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 
 * 下载图片任务
 *
 */
class ImageDownloadTask implements Runnable {
    final MoreAppImageLoader loader;
    private String url;
    private String filePath;

    public ImageDownloadTask(MoreAppImageLoader loader, String url) {
	this.loader = loader;
	this.url = url;
	filePath = buildFilePath(url);
    }

    /**
     * 根据url构建出文件保存的完整路径
     * 
     * @param url
     * @return
     */
    private String buildFilePath(String url) {
	StringBuilder builder = new StringBuilder();
	File cacheDir = new File(Environment.getExternalStorageDirectory(), loader.mCacheDir);
	// The file name is the covered name of the url (with the default cover, a 32-digit MD5 hex
	// string), so any url becomes a flat file name.
	builder.append(cacheDir.getAbsolutePath()).append(File.separatorChar).append(loader.mNameCover.getCoveredName(url));
	return builder.toString();
    }

    /**
     * 通知图片下载状态
     * 
     * @param result
     */
    private void notifyResult(boolean result) {
	Message msg = loader.mHandler.obtainMessage();
	// The result always carries the url; filePath is set only on success, so a failure reports the
	// url alone.
	ImageLoadResult response = new ImageLoadResult(loader);
	response.url = url;
	if (result) {
	    msg.what = MoreAppImageLoader.MSG_WHAT_IMAGE_LOADED;
	    response.filePath = filePath;
	} else {
	    msg.what = MoreAppImageLoader.MSG_WHAT_IMAGE_LOAD_FAILED;
	}
	msg.obj = response;
	loader.mHandler.sendMessage(msg);
    }

    /**
     * 将二进制保存为文件
     * 
     * @param buffer
     * @param filePath
     * @throws IOException
     */
    private void saveFile(byte[] buffer, String filePath) throws IOException {
	// Checks the shared cache folder rather than a per-file parent, since every image is saved
	// directly inside it.
	boolean result = loader.createDir();
	if (result) {
	    // The suffix is the worker thread id, so two pool threads fetching the same url at once
	    // write to separate temporary files.
	    File temp = new File(filePath + "." + Thread.currentThread().getId());// 写完再改名，未写完的文件不会被当作已缓存的图片
	    FileOutputStream fos = new FileOutputStream(temp);
	    try {
		fos.write(buffer);
		fos.flush();
	    } finally {
		fos.close();
	    }
	    // The rename result is not checked; downloadFile then decides success by whether a file
	    // exists at the final path.
	    temp.renameTo(new File(filePath));
	} else {
	    throw new IOException();
	}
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
	    while ((length = input.read(temp)) != -1) {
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

    /**
     * 图片下载到指定位置
     * 
     * @param url
     * @return
     */
    private boolean downloadFile(String url) {
	boolean result = false;
	HttpURLConnection connection = null;
	try {
	    URL imageUrl = new URL(this.url);
	    connection = (HttpURLConnection) imageUrl.openConnection();
	    connection.setConnectTimeout(MoreAppImageLoader.CONN_TIME_OUT);
	    InputStream input = connection.getInputStream();
	    byte[] buffer = readStream(input);
	    saveFile(buffer, this.filePath);
	    File file = new File(filePath);
	    result = file.exists();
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

    @Override
    public void run() {
	boolean result = false;
	File file = new File(filePath);
	// An existing file counts as loaded with no length check, which relies on the
	// write-then-rename step in saveFile.
	if (file.exists()) {
	    result = true;
	} else {
	    result = downloadFile(this.url);
	}
	notifyResult(result);
    }

}
