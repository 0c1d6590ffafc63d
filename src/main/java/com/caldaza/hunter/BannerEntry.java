/*
 * Holds one queued notice: the sprite index and banner kind that NoticeBanner reads when it starts
 * showing it.
 */
package com.caldaza.hunter;

public final class BannerEntry {
	final NoticeBanner owner;
	private int index;
	private int kind;

	public BannerEntry(NoticeBanner owner, int index, int kind) {
		this.owner = owner;
		this.index = index;
		this.kind = kind;
	}

	public final int getIndex() {
		return index;
	}

	public final int getKind() {
		return kind;
	}
}
