/*
 * Plain holder of an app's package name, display name, version name and version code, with a
 * toString for logging.
 */
package com.quametra.advertSdk.modle;

/**
 * 应用信息
 */
public final class AppPackageInfo {
	
	/**
	 * 包名
	 */
	public String packageName;
	
	/**
	 * 应用名称
	 */
	public String appName;
	
	/**
	 * 应用版本名称
	 */
	public String appVersionName;
	
	/**
	 * 应用版本数字
	 */
	public int appVersionCode;
	
	@Override
	public final String toString() {
		return "AppPackageInfo [packageName=" + packageName
				+ ", appName=" + appName + ", appVersionName=" + appVersionName
				+ ", appVersionCode=" + appVersionCode + "]";
	}	
}
