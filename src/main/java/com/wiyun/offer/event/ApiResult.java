package com.wiyun.offer.event;

/**
 * Represents the result of API calls
 */
public final class ApiResult {
	/**
	 * The kind of API, i.e. get offers, get task completion, etc
	 */
	public int kind;
	/**
	 * The response data got from the server
	 */
	public Object data;
	/**
	 * The status code of the response
	 */
	public int statusCode;
	/**
	 * The response headers as name/value pairs
	 */
	public String[] headers;
	/**
	 * Whether an error occurred during the API call
	 */
	public boolean error;
	/**
	 * Whether the result should continue to be dispatched
	 */
	public boolean propagate = true;

	public int coins;
	
	public final String getHeader(String name) {
		if (null != headers) {
			// headers holds flat name/value pairs such as {"A","1","B","2"}, matched
			// case-sensitively. With five entries, i takes 0 and 2, so a trailing unpaired name is
			// never read.
			for (int i = 0, c = headers.length; i < c - 1; i += 2) {
				if (headers[i].equals(name)) {
					return headers[i + 1];
				}
			}
			return null;
		}
		return null;
	}
}
