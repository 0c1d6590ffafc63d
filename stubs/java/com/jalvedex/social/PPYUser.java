package com.jalvedex.social;

/** Stand-in for the social SDK's user: id and nickname. */
public final class PPYUser {
    private final int uid;
    private final String nickname;

    public PPYUser(int uid, String nickname) {
        this.uid = uid;
        this.nickname = nickname;
    }

    public int getUserID() { return uid; }
    public String getNickname() { return nickname; }
}
