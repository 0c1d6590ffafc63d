/*
 * Holds one fixed integer identifier named publish_channel as a constant.
 */
package com.caldaza.hunter;

public final class PublishChannelId {
    public static final int publish_channel = 0x7f090000;
}
