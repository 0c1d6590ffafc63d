package com.jalvedex.account;

/** Stand-in for the social SDK's sign-in with a Facebook token ("json_fblogin"). */
public final class FacebookLoginRequest extends AjaxRequest {
    public FacebookLoginRequest(String token) {
        super(JsonUtil.createURL("json_fblogin?duid=" + DeviceInfo.duid), false);
        addPostParam("token", StringUtil.getBytes(token), 0);
    }
}
