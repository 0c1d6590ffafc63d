package com.jalvedex.account;

/** Stand-in for the social SDK's request callback. */
public interface RequestDelegate {
    void requestFailed(AjaxRequest request, int code);

    void requestFinished(AjaxRequest request);
}
