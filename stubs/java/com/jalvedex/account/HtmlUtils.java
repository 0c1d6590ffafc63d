package com.jalvedex.account;

import java.net.URL;

/** Stand-in for the social SDK's page rewriting (local cache references are not rebuilt): the page stays as it is. */
public final class HtmlUtils {
    public static String createLocalRefHtml(String html, URL base, boolean cache, boolean requireSid) { return html; }
}
