/*
 * Five alignment values, each with an index and a label; AlignedSprite looks them up by ordinal().
 */
package com.caldaza.game.rate;

public enum Alignment {
	Left(0,"Left"), Right(1,"Right"), Top(2,"Top"), Bottom(3,"Bottom"), CENTER(4,"CENTER");
	private Alignment(int index, String value) {
		this.index = index;
		this.label = value;
	}

	private final int index;
	private String label;
}
