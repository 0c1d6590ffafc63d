package com.quametra.advertSdk.modle;

import android.net.Uri;
import android.provider.BaseColumns;

import com.quametra.advertSdk.AdConfig;

/**
 * 数据库契约类
 */
public final class AdWallContract implements BaseColumns {
    /**
     * CONTENT_URI is the base URI used to access the data in this
     * ContentProvider.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AdConfig.authority);
}
