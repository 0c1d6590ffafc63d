package com.jalvedex.social;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/** Stand-in for the social SDK's query: a service path, its fields and who gets the answer. */
public final class PPYSocialQuery {
    private final String path;
    private final QueryDelegate delegate;
    private final Map<String, Object> params = new LinkedHashMap<>();

    public PPYSocialQuery(String path, QueryDelegate delegate) {
        this.path = path;
        this.delegate = delegate;
    }

    public PPYSocialQuery put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public String getPath() { return path; }
    public QueryDelegate getDelegate() { return delegate; }
    public Map<String, Object> getParams() { return params; }

    public interface QueryDelegate {
        void onQueryFailed(PPYSocialQuery query, String error);

        void onQueryResponse(PPYSocialQuery query, JSONObject response);
    }
}
