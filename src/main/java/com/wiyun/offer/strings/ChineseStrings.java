/*
 * Chinese texts for the user interface, indexed by the same keys as the English table; index 0 is
 * the network failure message, and indexes 1 and 18 carry format placeholders.
 */
package com.wiyun.offer.strings;

public final class ChineseStrings {
	public static final String[] strings = new String[19];

	static {
		strings[0] = "手机网络连接不成功，请检查网络设置！";
		strings[1] = "赚取%s";
		strings[2] = "返回";
		strings[3] = "取消";
		strings[4] = "没有找到SD卡，无法打开推荐列表";
		strings[5] = "请关闭USB存储模式，否则无法打开推荐列表";
		strings[6] = "下载文件失败";
		strings[7] = "有下载任务正在进行，不能同时下载多个";
		strings[8] = "网络慢，请稍后再试";
		strings[9] = "获取推荐列表失败，请稍后重试";
		strings[10] = "您今天已经达到最大允许完成数，请明天再试";
		strings[11] = "微宝";
		strings[12] = "正在下载";
		strings[13] = "正在下载";
		strings[14] = "初始化应用失败";
		strings[15] = "获得";
		strings[16] = "激活";
		strings[17] = "立刻赚取";
		strings[18] = "我的%s\n%d";
	}
}
