/*
 * Holds the url of one image and the path it was saved to.
 */
package com.nordetix.apps.html;

/**
 * 图片下载结果，随消息发给ImageLoadHandler
 */
class ImageLoadResult {
    final MoreAppImageLoader loader;
    String url;
    String filePath;

    ImageLoadResult(MoreAppImageLoader loader) {
	this.loader = loader;
    }
}
