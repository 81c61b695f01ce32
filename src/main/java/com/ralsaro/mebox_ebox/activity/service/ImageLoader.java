package com.ralsaro.mebox_ebox.activity.service;

/**
 * Held as a field by CurrentCourseTab, which uses none of its members; images are fetched by
 * DownloadImageTask into ImagesCache.
 */
public class ImageLoader {
}
