package com.jalvedex.account;

/** Stand-in for the social SDK's constants. */
public final class Constants {
    public static String buildVersion = "1";
    public static boolean playing;
    public static String sdkVersion = "1.0";
    public static String sessionFileName = "social_session";
    public static int socialApiVersion = 1;
    public static String socialIdentifier = "social";
}
