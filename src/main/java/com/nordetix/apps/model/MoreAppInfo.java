/*
 * Immutable: both values are set once in the constructor and are only read afterwards.
 */
package com.nordetix.apps.model;

/**
 * 更多应用页面的下载地址和文件长度
 */
public class MoreAppInfo {
    private String url;
    private long length;

    public MoreAppInfo(String url, long length) {
	this.url = url;
	this.length = length;
    }

    public String getUrl() {
	return url;
    }

    public long getLength() {
	return length;
    }
}
