package com.jalvedex.service;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.jalvedex.account.AppRuntime;

/** Stand-in for the social SDK's reader of the device's accounts, over AccountManager. */
public final class AppAccountManager {
    private static final AppAccountManager wrapper = new AppAccountManager();

    public static AppAccountManager getWrapper() { return wrapper; }

    public AppAccount[] listAccounts() { return listAccountsByType(null); }

    public AppAccount[] listAccountsByType(String type) {
        Account[] accounts = AccountManager.get(AppRuntime.getApplicationContext()).getAccountsByType(type);
        AppAccount[] out = new AppAccount[accounts.length];
        for (int i = 0; i < out.length; i++) {
            out[i] = new AppAccount(accounts[i].name, accounts[i].type);
        }
        return out;
    }
}
