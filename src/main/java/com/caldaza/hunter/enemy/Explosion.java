package com.caldaza.hunter.enemy;

import com.caldaza.game.opengl.AlignedSprite;
import com.caldaza.game.opengl.scaling.ScalerHolder;
import com.caldaza.hunter.GameRenderer;
import com.caldaza.hunter.SoundBank;
import com.caldaza.hunter.assets.StageAssets;
import com.caldaza.hunter.battle.GameScreen;
import com.caldaza.hunter.hud.EventQueue;

import javax.microedition.khronos.opengles.GL10;

/**
 * Runs a countdown (delay), then stage 1, then for some types stage 2, then stage 0, which means
 * finished. Types 1-3, 4-6 and 7-9 each share motion, sound and drawing.
 */
public final class Explosion
{
	private boolean active;
	private int timer;
	private int stage;
	private int frame;
	private int delay;
	private float x;
	private float y;
	private int type;
	private boolean playSound;
	private float targetX;
	private float targetY;

	private AlignedSprite[] frames;
	private int[] frameCounts;

	private int level;
	private int effectSeconds;
	private int damageRadius;
	private EventQueue eventQueue;
	private float screenHeight;
	private float screenWidth;

	/**
	 * Instantiates an explosion.
	 * 
	 * @param typ
	 *            explosion type
	 * @param lev
	 *            skill level of the projectile
	 * @param seconds
	 *            how long the applied effect lasts, in seconds
	 * @param ex
	 *            explosion x-coordinate
	 * @param ey
	 *            explosion y-coordinate
	 * @param dly
	 *            countdown until the explosion starts (ms)
	 * @param queue
	 *            queue holding the monsters that can be hit
	 * @param withSound
	 *            whether to play the explosion sounds
	 */
	public Explosion (int typ, int lev, int seconds, float ex, float ey, int dly, EventQueue queue, boolean withSound)
	{
		eventQueue = queue;
		screenHeight = ScalerHolder.Screen.scaleY(480f);
		screenWidth = ScalerHolder.Screen.scaleX(800f);
		start(typ, lev, seconds, ex, ey, dly, withSound);
	}

	/**
	 * Hits every monster whose centre lies within radius of (centerX, centerY), except those in
	 * state 0 or 4. It then clears active, so damage and shake happen once per start.
	 */
	private void damageNear (float centerX, float centerY, float radius)
	{
		if (active == false)
			return;

		for (int i = 0, xLen = eventQueue.getActiveMonsters().size(); i < xLen; i++)
		{

			if (GameRenderer.distance(((Monster) eventQueue.getActiveMonsters().get(i)).getCenterX(),
					((Monster) eventQueue.getActiveMonsters().get(i)).getCenterY(), centerX, centerY) < radius)
			{
				// monsters in state 0 or 4 cannot be hit
				if (((Monster) eventQueue.getActiveMonsters().get(i)).getState() != 0
						&& ((Monster) eventQueue.getActiveMonsters().get(i)).getState() != 4)
				{
					((Monster) eventQueue.getActiveMonsters().get(i)).takeHit(level, 1);
					((Monster) eventQueue.getActiveMonsters().get(i)).applyEffect(type, level, effectSeconds);
				}
			}
		}
		active = false;

		// Camera.addShake keeps whichever is stronger, the running shake or this one.
		switch (type)
		{
			case 1:
			case 2:
			case 3:
				GameScreen.camera.addShake(10);
				break;

			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				GameScreen.camera.addShake(7);
				break;
		}
	}

	private void advanceStage ()
	{
		stage++;
		timer = 0;
		frame = 0;
	}

	public final float getTargetY ()
	{
		return targetY;
	}

	// SETUP
	public final Explosion start (int typ, int lev, int seconds, float ex, float ey, int dly, boolean withSound)
	{
		type = typ;
		playSound = withSound;
		timer = 0;
		delay = dly;
		stage = 1;
		active = true;

		targetX = ex;
		targetY = ey;
		frame = 0;

		frames = StageAssets.getSpellConfig(typ).sprites;
		frameCounts = StageAssets.getSpellConfig(typ).spriteCounts;
		// The config range, scaled to the screen, becomes the damage radius.
		damageRadius = (int) ScalerHolder.Screen.scale(StageAssets.getSpellConfig(typ).radius);

		level = lev;
		effectSeconds = seconds;
		// With level 0 or below, x and y keep their previous values.
		if (level > 0)
		{
			switch (type)
			{
				case 1 :
				case 2 :
				case 3 :
					// This start point keeps x + y equal to targetX + targetY. Stage 1 moves x up
					// and y down at the same unscaled rate, so the path meets the target. Example:
					// target (300, 200) with screenHeight 480 starts at (20, 480).
					x = targetX - screenHeight + targetY;
					y = screenHeight;
					break;
				case 4 :
				case 5 :
				case 6 :
					x = targetX;
					y = targetY;
					break;
				case 7 :
				case 8 :
				case 9 :
					x = targetX;
					y = targetY;
					break;
			}
		}
		return this;
	}

	public final void draw (GL10 g)
	{
		// Nothing is drawn while the countdown runs.
		if (delay <= 0)
		{
			switch (type)
			{
				case 1 :
				case 2 :
				case 3 :
					if (stage == 1)
					{
						g.glPushMatrix();
						g.glTranslatef(x, y, 0.0f);
						g.glRotatef(45.0f, 0.0f, 0.0f, 1.0f);
						g.glTranslatef(-frames[0].getWidth() / 2f, frames[0].getHeight() / 4f, 0.0f);

						frames[0].setFrame(frame);
						frames[0].draw(g);

						g.glPopMatrix();
					}
					if (stage == 2)
					{
						g.glPushMatrix();
						g.glTranslatef(x, y, 0.0f);
						g.glScalef(1.5f, 1.5f, 1.0f);
						g.glTranslatef(-frames[1].getWidth() / 2f, -frames[1].getHeight() / 2f, 0.0f);
						// Fades over 1000 ms of stage 2; at timer 500 colour and alpha are 0.5.
						// Colour is reset to white afterwards so later draws are untinted.
						g.glColor4f( (1000 - timer) / 1000f, (1000 - timer) / 1000f, (1000 - timer) / 1000f,
								(1000 - timer) / 1000f);

						frames[1].setFrame(frame);
						frames[1].draw(g);

						g.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
						g.glPopMatrix();
					}
					break;

				case 4 :
				case 5 :
				case 6 :
					if (stage == 1)
					{
						g.glPushMatrix();
						g.glTranslatef(x, y, 0.0f);
						g.glTranslatef(-frames[0].getWidth() / 2f, -frames[0].getHeight() / 2f, 0.0f);

						frames[0].setFrame(frame);
						frames[0].draw(g);
						g.glPopMatrix();
					}
					if (stage == 2)
					{
						g.glPushMatrix();
						g.glTranslatef(x, y, 0.0f);
						g.glTranslatef(-frames[1].getWidth() / 2f, -frames[1].getHeight() / 2f, 0.0f);

						frames[1].setFrame(frame);
						frames[1].draw(g);
						g.glPopMatrix();
					}
					break;
				case 7 :
				case 8 :
				case 9 :
					if (stage == 1)
					{
						g.glPushMatrix();
						g.glTranslatef(x, y, 0.0f);
						g.glTranslatef(-frames[0].getWidth() / 2f, -frames[0].getHeight() / 5f, 0.0f);

						frames[0].setFrame(frame);
						frames[0].draw(g);
						g.glPopMatrix();
					}
					break;
			}

		}
	}

	public final boolean isActive ()
	{
		// Only stage 0 means done; active only guards damage.
		return stage != 0;
	}

	/**
	 * Updates the explosion.
	 */
	public final void update ()
	{
		if (delay < 0)
		{
			timer += GameRenderer.getFrameDelta();
			switch (type)
			{
				case 1 :
				case 2 :
				case 3 :
					if (stage == 1)
					{
						x += ScalerHolder.Screen.scaleX(1000.0f) * GameRenderer.getFrameDelta() / 1000;
						y -= ScalerHolder.Screen.scaleY(1000.0f) * GameRenderer.getFrameDelta() / 1000;
						// Stage 1 loops every 80 ms per frame. Stage 2 plays once and ends when
						// timer/80 passes its last frame.
						frame = (timer / 80) % frameCounts[0];
						// Stops on reaching either target coordinate, then snaps onto the target
						// so damage centres there.
						if (x >= targetX || y <= targetY)
						{
							if (playSound)
								GameRenderer.soundPlayer.play(SoundBank.skFire2);
							advanceStage();
							x = targetX;
							y = targetY;
						}
					}
					else if (stage == 2)
					{
						// Damage lands on the first stage-2 update; later calls do nothing.
						damageNear(x, y, damageRadius);
						frame = timer / 80;

						if (frame > frameCounts[1] - 1)
						{
							stage = 0;
							timer = 0;
						}
					}
					break;

				case 4 :
				case 5 :
				case 6 :
					if (stage == 1)
					{
						// Plays at double speed and holds the last frame. Damage lands on the
						// first update, and stage 2 begins after 1000 ms.
						frame = timer * 2 / 80;
						damageNear(x, y, damageRadius);
						if (frame > frameCounts[0] - 1)
							frame = frameCounts[0] - 1;
						if (timer > 1000)
						{
							if (playSound)
								GameRenderer.soundPlayer.play(SoundBank.skIce2);
							advanceStage();
						}
					}
					else if (stage == 2)
					{
						frame = timer / 80;

						if (frame > frameCounts[1] - 1)
						{
							stage = 0;
							timer = 0;
						}
					}
					break;
				case 7 :
				case 8 :
				case 9 :
					if (stage == 1)
					{
						frame = timer / 80;

						// Damage waits until frame 2, i.e. 160 ms in.
						if (frame >= 2)
							damageNear(x, y, damageRadius);

						if (frame > frameCounts[0] - 1)
						{
							stage = 0;
						}
					}
					break;
			}
		}
		else
		{
			delay -= GameRenderer.getFrameDelta();
			// A countdown that lands on exactly zero is over too: the next update starts the
			// explosion instead of counting again.
			if (delay == 0)
				delay = -1;
			// The start sound plays on the update where the countdown reaches zero or below.
			if (delay <= 0 && playSound)
			{
				switch (type)
				{
					case 1 :
					case 2 :
					case 3 :
						GameRenderer.soundPlayer.play(SoundBank.skFire1);
						break;

					case 4 :
					case 5 :
					case 6 :
						GameRenderer.soundPlayer.play(SoundBank.skIce1);
						break;

					case 7 :
					case 8 :
					case 9 :
						GameRenderer.soundPlayer.play(SoundBank.skLightning1);
						break;
				}
			}
		}
	}

}
