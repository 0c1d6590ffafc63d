/*
 * Fills an ApiResult from a response body, parsing by result.kind into data or coins. A status of
 * 300 or more, or any exception while parsing, sets error, and data then becomes a message for the
 * user.
 */
package com.wiyun.offer.event;

import com.wiyun.offer.model.BonusConfig;
import com.wiyun.offer.model.Completion;
import com.wiyun.offer.model.Offer;
import com.wiyun.offer.strings.LocalizedStrings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseParser {
	private static JSONObject toJsonObject(String body) throws JSONException {
		// Wrapping lets an array body such as [{...}] be read as an object whose items key holds
		// it.
		if (body.startsWith("[")) {
			// if the HTTP response is an array, we wrap it
			return new JSONObject("{\"items\":" + body + "}");
		}
		return new JSONObject(body);
	}

	public static void applyResponse(String body, ApiResult result) {
		try {
			if (result.statusCode >= 300) {
				result.data = body;
				result.error = true;
			} else {
				switch (result.kind) {
				case 1:
					JSONObject o = toJsonObject(body);
					// A missing items array yields an empty list, and offers that fromJson rejects
					// are dropped.
					JSONArray offersJson = o.optJSONArray("items");
					List offers = new ArrayList();
					if (null != offersJson) {
						for (int i = 0, c = offersJson.length(); i < c; i++) {
							JSONObject app = offersJson.getJSONObject(i);
							Offer offer = Offer.fromJson(app);
							if (offer != null) {
								offers.add(offer);
							}
						}
					}
					result.data = offers;
					break;
				case 2:
					JSONObject completionJson = toJsonObject(body);
					Completion completion = Completion.parse(completionJson);
					result.data = completion;
					break;
				case 3:
					// Kinds 3 to 5 read only coins, which is 0 when the key is absent.
					result.coins = toJsonObject(body).optInt("coins");
					break;
				case 4:
					result.coins = toJsonObject(body).optInt("coins");
					break;
				case 5:
					result.coins = toJsonObject(body).optInt("coins");
					break;
				case 6:
					JSONObject configJson = toJsonObject(body);
					BonusConfig config = BonusConfig.fromJson(configJson);
					if (null == config) {
						// Data stays null here, so the message below falls back to localized
						// string 0.
						result.error = true;
						break;
					}
					result.data = config;
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			result.error = true;
		}
		if (result.error) {
			// Otherwise data takes the body's msg field, or keeps the raw body if the body is not
			// JSON.
			if (null == result.data || result.statusCode == 500) {
				result.data = LocalizedStrings.getString(0);
			} else {
				try {
					result.data = ResponseParser.toJsonObject(body).optString(
							"msg");
				} catch (JSONException e) {
				}
			}
		}
	}
}
