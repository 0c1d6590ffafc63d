package com.jalvedex.account;

import com.jalvedex.social.PPYSocialQuery;

import org.json.JSONObject;

/** Stand-in for the social SDK's query: posts the query's fields to its path; the JSON answer goes to the query's delegate. */
public final class QueryTask extends AjaxRequest implements RequestDelegate {
    private final PPYSocialQuery query;

    public QueryTask(PPYSocialQuery query) {
        super(JsonUtil.createURL(query.getPath()), false);
        this.query = query;
        for (java.util.Map.Entry<String, Object> e : query.getParams().entrySet()) {
            Object v = e.getValue();
            addPostParam(e.getKey(), v instanceof byte[] ? (byte[]) v : StringUtil.getBytes(String.valueOf(v)), v instanceof byte[] ? 2 : 0);
        }
        setDelegate(this);
    }

    public void requestFinished(AjaxRequest request) {
        JSONObject answer = JsonUtil.parseJsonObject(StringUtil.utf8String(getData(), ""));
        if (query.getDelegate() == null) {
            return;
        }
        if (answer != null) {
            query.getDelegate().onQueryResponse(query, answer);
        } else {
            query.getDelegate().onQueryFailed(query, "bad answer");
        }
    }

    public void requestFailed(AjaxRequest request, int code) {
        if (query.getDelegate() != null) {
            query.getDelegate().onQueryFailed(query, "error " + code);
        }
    }
}
