package com.jalvedex.account;

/** Stand-in for the social SDK's Amazon payment keys (payment is not rebuilt). */
public final class AmazonParams {
    public static String accessKey;
    public static String secretKey;
}
