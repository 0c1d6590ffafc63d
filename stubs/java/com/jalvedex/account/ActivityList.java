package com.jalvedex.account;

import java.util.ArrayList;

/** Stand-in for the social SDK's list of activities and delegates. */
public final class ActivityList extends ArrayList<Object> {
    public ActivityList() { }

    public ActivityList(int capacity) { super(capacity); }
}
