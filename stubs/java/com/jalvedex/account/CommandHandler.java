package com.jalvedex.account;

/** Stand-in for the social SDK's handler of commands from its socket connection. */
public interface CommandHandler {
}
