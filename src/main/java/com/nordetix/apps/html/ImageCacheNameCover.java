/*
 * Maps an image's original name to the name its cached file is given.
 */
package com.nordetix.apps.html;

/**
 * 图片缓存文件名的生成规则
 */
interface ImageCacheNameCover {
    String getCoveredName(String originalName);
}
