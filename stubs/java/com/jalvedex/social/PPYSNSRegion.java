package com.jalvedex.social;

/** Stand-in for the social SDK's service region. */
public enum PPYSNSRegion {
    GLOBAL, CHINA
}
