/*
 * Serializable record of one ad-wall entry that the download, notification and install tasks pass
 * around and change in place. Its state field is the shared progress marker that the code here
 * branches on. NotifyThread.finish sets 3 after a download, 5 selects the installed text, and a
 * cancel resets a non-silent 1 back to 0. The silent field chooses which notification NotifyThread
 * builds. The downloadInfo field supplies the save directory and the downloaded size.
 */
package com.quametra.advertSdk.modle;

import com.sdk.download.core.model.DownloadInfo;

import java.io.Serializable;

/**
 * 广告信息
 */
public final class AdWallInfo implements Serializable {

	/**
	 * 下载对象
	 */
	public DownloadInfo downloadInfo = null;
	
	/**
	 * ID
	 */
	public int id; 
	
	/**
	 * 广告ID
	 */
	public int adId;
	
	/**
	 * 名称
	 */
	public String title;
	
	/**
	 * 文件名
	 */
	public String fileName;
	
	/**
	 * 描述
	 */
	public String desc;
	
	/**
	 * 图标链接
	 */
	public String iconUrl;
	
	/**
	 * 文件路径
	 */
	public String path;
	
	/**
	 * 文件大小
	 */
	public int size;
	
	/**
	 * 分数
	 */
	public int score;
	
	/**
	 * 包名
	 */
	public String packageName; 
	
	/**
	 * 版本号
	 */
	public String versionCode;
	
	/**
	 * 版本名称
	 */
	public String versionName;
	
	/**
	 * 状态
	 */
	public int state = 0;
	
	/**
	 * 添加标志
	 */
	public int addFlag;
	
	/**
	 * 类型
	 */
	public int type;
	
	/**
	 * 显示描述labe
	 */
	public String scoreLabel;
	
	/**
	 * 排序下标
	 */
	public int sortIndex;
	
	/**
	 * 静默下载标志，为true时通知栏不显示下载进度
	 */
	public boolean silent;
	
	/**
	 * pending状态
	 */
	public boolean pending = false;
	
	/**
	 * The output includes downloadInfo and the fields through addFlag, which is printed as addFlg.
	 * The fields type, scoreLabel, sortIndex, silent and pending are left out.
	 */
	@Override
	public final String toString() {
		return "AdWallInfo [downloadInfo=" + downloadInfo + ", id=" + id
				+ ", adId=" + adId + ", title=" + title + ", fileName="
				+ fileName + ", desc=" + desc + ", iconUrl=" + iconUrl
				+ ", path=" + path + ", size=" + size + ", score=" + score
				+ ", packageName=" + packageName + ", versionCode="
				+ versionCode + ", versionName=" + versionName + ", state="
				+ state + ", addFlg=" + addFlag + "]";
	}
}
