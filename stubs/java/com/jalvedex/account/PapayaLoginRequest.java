package com.jalvedex.account;

/** Stand-in for the social SDK's account sign-in request: posts the email and password to "json_login". */
public final class PapayaLoginRequest extends AjaxRequest {
    public PapayaLoginRequest(String email, String password) {
        super(JsonUtil.createURL("json_login?duid=" + DeviceInfo.duid), false);
        addPostParam("email", StringUtil.getBytes(email), 0);
        addPostParam("pwd", StringUtil.getBytes(password), 0);
    }
}
