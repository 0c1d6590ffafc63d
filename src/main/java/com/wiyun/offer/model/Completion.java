/*
 * Holds the outcome of a task completion request, built by parse from a JSON object; absent keys
 * leave bonus at 0 and both flags false, since the opt getters supply those defaults.
 */
package com.wiyun.offer.model;

import org.json.JSONObject;

/**
 * The result of task completion
 */
public final class Completion {
	private boolean complete;
	private boolean alreadyComplete;
	private int bonus;

	public static final Completion parse(JSONObject o) {
		Completion c = new Completion();
		int bonus = o.optInt("bonus");
		boolean complete = o.optBoolean("complete");
		boolean alreadyComplete = o.optBoolean("already_complete");
		c.bonus = bonus;
		c.complete = complete;
		c.alreadyComplete = alreadyComplete;
		return c;
	}

	public final int getBonus() {
		return bonus;
	}

	public final boolean isComplete() {
		return complete;
	}

	public final boolean isAlreadyComplete() {
		return alreadyComplete;
	}
}
