package com.jalvedex.social;

/** Stand-in for the social SDK's award. */
public class PPYSocialAward {
}
