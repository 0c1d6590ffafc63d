/*
 * Immutable record pairing an int id with a key and a label; version is always 1.
 */
package com.caldaza.game.opengl;

public final class NamedValue
{
	public final int version;

	public final int id;
	public final String key;
	public final String label;

	public NamedValue(int id, String key, String label)
	{
		this.version = 1;
		this.id = id;
		this.key = key;
		this.label = label;
	}
}
