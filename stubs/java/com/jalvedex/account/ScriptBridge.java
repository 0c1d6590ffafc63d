package com.jalvedex.account;

/** Stand-in for the social SDK's listener of its service connection. */
public interface ScriptBridge {
    void onConnectionEstablished();

    void onConnectionLost();
}
