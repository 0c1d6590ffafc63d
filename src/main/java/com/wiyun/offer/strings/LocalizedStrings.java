/*
 * Returns the text for a key from the Chinese table when the default language is zh, otherwise
 * from the English one.
 */
package com.wiyun.offer.strings;

import java.util.Locale;

public final class LocalizedStrings {
	public static final String getString(int key) {
		String lang = Locale.getDefault().getLanguage();
		boolean isChinese = "zh".equalsIgnoreCase(lang);
		return isChinese ? ChineseStrings.strings[key] : EnglishStrings.strings[key];
	}
}
