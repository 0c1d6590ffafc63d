/*
 * Abstract base with public scale, rotation, skew and size, plus position and pivot kept for
 * subclasses. The constructor sets unit scale, zero offsets and a 250 by 250 size.
 */
package com.caldaza.hunter.enemy;

/**
 * Base class holding a spatial transformation.
 * 
 */
public abstract class Transform
{
	public float scaleX;

	public float rotation;

	protected float pivotX;

	protected float pivotY;

	protected float x;

	public float scaleY;

	protected float y;

	public float width;

	public float height;

	public float skew;

	/**
	 * Instantiates a transform.
	 */
	public Transform ()
	{
		scaleX = 1.0f;
		scaleY = 1.0f;
		skew = 0.0f;
		rotation = 0.0f;
		x = 0.0f;
		y = 0.0f;
		pivotX = 0.0f;
		pivotY = 0.0f;
		width = 250.0f;
		height = 250.0f;
	}
}
