package com.jalvedex.account;

import com.jalvedex.web.WebScriptBase;

/** Stand-in for the social SDK's command handler of a page script. */
public final class WebScriptCommandHandler implements CommandHandler {
    public WebScriptCommandHandler(WebScriptBase script) { }
}
