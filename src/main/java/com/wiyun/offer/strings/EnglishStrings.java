/*
 * English texts used by LocalizedStrings when the default language is not Chinese; both tables
 * hold 19 entries at matching indexes, so a new key must be added to each array, sized alike.
 */
package com.wiyun.offer.strings;

public final class EnglishStrings {
	public static final String[] strings = new String[19];

	static {
		strings[0] = "Can't establish connection, please check network and retry";
		strings[1] = "Get %s";
		strings[2] = "Back";
		strings[3] = "Cancel";
		strings[4] = "No SD card found so WiOffer can not be started";
		strings[5] = "Please eject SD card otherwise WiOffer can not be started";
		strings[6] = "Failed to download file";
		strings[7] = "Already downloading, please wait";
		strings[8] = "Network is slow, please wait for a while";
		strings[9] = "Failed to get offer list, please try it a later";
		strings[10] = "You already reach the day limit, please try it tomorrow";
		strings[11] = "WiCoin";
		strings[12] = "start download";
		strings[13] = "downloading";
		strings[14] = "Failed to initialize";
		strings[15] = "earn";
		strings[16] = "activate";
		strings[17] = "earn_immediately";
		// Takes a coin name for %s and a number for %d, on two lines.
		strings[18] = "My %s\n%d";
	}
}
