package com.wiyun.offer.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Offer moves between server JSON, database rows and JSON text sent back out. Two offers are equal
 * when their uuids match.
 */
public final class Offer {
	/**
	 * Offer's uuid, which is unique
	 */
	private String uuid;

	/**
	 * Name of the offer
	 */
	private String name;

	/**
	 * Description of the offer
	 */
	private String description;

	/**
	 * The URL of the offer
	 */
	private String url;

	/**
	 * The URL of the icon of the offer
	 */
	private String icon;

	/**
	 * The type of the offer
	 */
	private int type;

	/**
	 * The event that completes the offer
	 */
	private int completeEvent;

	/**
	 * The package name of the offer
	 */
	private String packageName;

	/**
	 * The points text the banner shows for the offer, e.g. its bonus and coin name
	 */
	public String pointsText;

	/**
	 * The label to show for the offer
	 */
	public String label;

	/**
	 * The bonus obtained by completing the offer
	 */
	private int bonus;

	/**
	 * The rank of the offer
	 */
	public int rank;

	/**
	 * The status of the offer
	 */
	private int status;

	/**
	 * Whether the offer is pending
	 */
	private boolean pending;
	
	/**
	 * Whether the offer is completed
	 */
	private boolean completed;
	
	/**
	 * The extra data of the offer
	 */
	private Map extras = new HashMap();
	
	/**
	 * The bitmap of the thumbnail of the offer
	 */
	public Bitmap thumbBitmap;
	
	/**
	 * The bitmap of the icon of the offer
	 */
	public Bitmap iconBitmap;

	/**
	 * The banner's link for the offer, its download icon's URL and that icon
	 */
	public String clickUrl;
	public String downIconUrl;
	public Bitmap downIcon;

	/**
	 * Create offer from the db data represented by cursor
	 * @param c The cursor
	 * @return The offer, or null if the cursor is null or lacks a column
	 */
	public static Offer fromCursor(Cursor c) {
		Offer o = null;
		if (null != c) {
			try {
				o = new Offer();
				o.uuid = c.getString(c.getColumnIndexOrThrow("oid"));
				o.name = c.getString(c.getColumnIndexOrThrow("name"));
				o.url = c.getString(c.getColumnIndexOrThrow("url"));
				o.packageName = c.getString(c
						.getColumnIndexOrThrow("pkg"));
				o.bonus = c
						.getInt(c.getColumnIndexOrThrow("bonus"));
				o.type = c.getInt(c.getColumnIndexOrThrow("type"));
				o.completeEvent = c.getInt(c
						.getColumnIndexOrThrow("obj"));
				o.status = c.getInt(c
						.getColumnIndexOrThrow("status"));
				// Pending is stored as an integer, and only the value 1 counts as pending.
				o.pending = c.getInt(c.getColumnIndexOrThrow("pending")) == 1;
			} catch (IllegalArgumentException e) {
				// getColumnIndexOrThrow throws IllegalArgumentException for an unknown column, so
				// a partly filled offer is dropped rather than returned.
				o = null;
			}
		}
		return o;
	}

	/**
	 * Create offer by the JSON data
	 * @param o The json data
	 * @return The offer, or null if required data is missing
	 */
	public static Offer fromJson(JSONObject o) {
		String uuid = o.optString("uuid");
		String name = o.optString("name");
		int type = OfferTable.parseKind(o.optString("type"));
		int completeEvent = OfferTable.parseAction(o
				.optString("complete_event"));
		String url = o.optString("url");
		int bonus = o.optInt("bonus");
		String packageName = o.optString("package_name");
		// An offer needs a non-empty uuid, name, url and package name, and a type and
		// completeEvent other than -1. optString gives an empty string for a missing key, so
		// absent keys fail here.
		if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(name)
				|| TextUtils.isEmpty(url) || TextUtils.isEmpty(packageName)
				|| type == -1
				|| completeEvent == -1
				|| bonus == Double.NaN) {
			return null;
		}
		Offer offer = new Offer();
		offer.description = o.optString("description");
		offer.icon = o.optString("icon");
		// Known keys are removed from the caller's object so that only unrecognised keys remain as
		// extras. The JSONObject passed in is changed in place.
		o.remove("uuid");
		o.remove("name");
		o.remove("type");
		o.remove("complete_event");
		o.remove("url");
		o.remove("bonus");
		o.remove("package_name");
		o.remove("description");
		o.remove("icon");
		Map extras = new HashMap();
		for (Iterator iter = o.keys(); iter.hasNext();) {
			String key = (String) iter.next();
			try {
				// A value that getString rejects is logged and skipped, so extras can hold fewer
				// keys than remain in o.
				extras.put(key, o.getString(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		offer.uuid = uuid;
		offer.name = name;
		offer.url = url;
		offer.bonus = bonus;
		offer.type = type;
		offer.completeEvent = completeEvent;
		offer.packageName = packageName;
		offer.extras = extras;
		return offer;
	}

	/**
	 * Get an JSON array of the specified offers
	 * @param offers The offers
	 * @return The JSON array of the offers specified
	 */
	public static String toJsonArray(List offers) {
		// Each offer is followed by ",\n", and the last two characters are trimmed only when
		// something was written. An empty list gives "[\n]".
		StringBuilder json = new StringBuilder();
		json.append("[\n");
		for (Iterator iterator = offers.iterator(); iterator.hasNext();) {
			json.append(((Offer) iterator.next()).toJson()).append(",\n");
		}
		if (!offers.isEmpty()) {
			json.deleteCharAt(json.length() - 1);
			json.deleteCharAt(json.length() - 1);
		}
		json.append("]");
		return json.toString();
	}
	
	/**
	 * Keys are written unquoted, values quoted and escaped, and type and complete_event are
	 * written by name rather than number. Extras come after package_name and before complete.
	 */
	private String toJson() {
		StringBuilder extrasJson = new StringBuilder();
		for (Iterator iter = extras.keySet().iterator(); iter.hasNext();) {
			String key = (String) iter.next();
			extrasJson.append("\t").append(key).append(" : ").append(quote(extras.get(key))).append(",\n");
		}
		StringBuilder json = new StringBuilder();
		json.append("{\n\tuuid : ").append(quote(uuid)).append(",\n");
		json.append("\tname : ").append(quote(name)).append(",\n");
		json.append("\tdescription : ").append(quote(description)).append(",\n");
		json.append("\turl : ").append(quote(url)).append(",\n");
		json.append("\ticon : ").append(quote(icon)).append(",\n");
		json.append("\ttype : \"").append(OfferTable.kindName(type)).append("\",\n");
		json.append("\tcomplete_event : \"").append(OfferTable.actionName(completeEvent)).append("\",\n");
		json.append("\tbonus : ").append(bonus).append(",\n");
		json.append("\tpackage_name : ").append(quote(packageName)).append(",\n");
		json.append(extrasJson);
		// This reflects the in-memory completed flag, which only markCompleted sets.
		json.append("\tcomplete : ").append(completed).append("\n").append("}");
		return json.toString();
	}

	/** The value as a JSON string; null is written as "null", as before. */
	private static String quote(Object value) {
		return JSONObject.quote(String.valueOf(value));
	}

	public final String getUuid() {
		return uuid;
	}

	public final void setType(int type) {
		this.type = type;
	}

	/**
	 * Fill the offer data into a value set, used to save data to the database.
	 * @param values The value set
	 */
	public final void fillContentValues(ContentValues values) {
		// A fresh save always starts with status 0 and pending false.
		values.put("oid", uuid);
		values.put("name", name);
		values.put("url", url);
		values.put("type", type);
		values.put("obj", completeEvent);
		values.put("bonus", bonus);
		values.put("pkg", packageName);
		values.put("status", 0);
		values.put("pending", false);
	}

	public final void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public final String getName() {
		return name;
	}

	public final void setCompleteEvent(int completeEvent) {
		this.completeEvent = completeEvent;
	}

	/**
	 * Fill the offer data into a value set, used to update the database.
	 * @param values The value set
	 */
	public final void fillUpdateValues(ContentValues values) {
		// oid, status and pending are left out, so an update keeps the row's identity and
		// progress.
		values.put("name", name);
		values.put("url", url);
		values.put("type", type);
		values.put("obj", completeEvent);
		values.put("bonus", bonus);
		values.put("pkg", packageName);
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getUrl() {
		return url;
	}

	public final void setBonus(int bonus) {
		this.bonus = bonus;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final int getType() {
		return type;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final int getCompleteEvent() {
		return completeEvent;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	@Override
	public final boolean equals(Object o) {
		if (o instanceof Offer) {
			// Equality uses uuid alone, whatever the other fields hold. A non-Offer falls back to
			// identity.
			return ((Offer)o).uuid.equals(this.uuid);
		}
		return super.equals(o);
	}

	@Override
	public final int hashCode() {
		return uuid == null ? 0 : uuid.hashCode();
	}

	public final int getBonus() {
		return bonus;
	}

	public final void setIcon(String icon) {
		this.icon = icon;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final int getStatus() {
		return status;
	}

	public final boolean isPending() {
		return pending;
	}

	public final boolean isCompleted() {
		return completed;
	}

	public final void markCompleted() {
		this.completed = true;
	}

	public final String getDescription() {
		return description;
	}

	public final String getIcon() {
		return icon;
	}
	
	
	public final void recycleIcon() {
		if (iconBitmap != null && !iconBitmap.isRecycled()) {
			iconBitmap.recycle();
		}
		// The reference is cleared even when the bitmap was already recycled, so later checks see
		// null rather than a recycled bitmap.
		iconBitmap = null;
	}
}
