package com.jalvedex.account;

/** Stand-in for the social SDK's photo upload bookkeeping: logs the outcome the service reports. */
public final class ImageUploader {
    public static void onImageUploaded(int handle, int photoId) { Logger.i("upload %d stored as %d", handle, photoId); }
    public static void onImageUploadFailed(int handle) { Logger.w("upload %d failed", handle); }
}
