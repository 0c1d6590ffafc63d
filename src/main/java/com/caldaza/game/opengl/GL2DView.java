/*
 * Surface view that is also its own renderer. Each frame it draws a GameScene and then lets its
 * TextureSet upload a few more textures. startRendering must run first, since every callback reads
 * scene and textures; setScene later swaps both without restarting rendering. A surface size
 * change records the pixel size for the projection and, in landscape, may rebuild the game
 * renderer.
 */
package com.caldaza.game.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.caldaza.game.screen.ScreenSize;
import com.caldaza.hunter.GameActivity;
import com.caldaza.hunter.GameState;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GL2DView extends GLSurfaceView implements GLSurfaceView.Renderer {
	
	/**
	 * 构造新实例
	 * 
	 * @param context
	 */
	public GL2DView(Context context) {
		super(context);
	}
	/**
	 * 构造新实例
	 * 
	 * @param context
	 * @param attrs
	 */
	public GL2DView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * 启动渲染
	 * @param scene 渲染的基础场景
	 * @param textures 渲染的基础纹理
	 */
	public final void startRendering(GameScene scene, TextureSet textures) {
		this.scene = scene;
		this.textures = textures;
		// Both fields are assigned before setRenderer so the first GL callbacks find them set.
		setRenderer(this);
		setRenderMode(RENDERMODE_CONTINUOUSLY);
	}
	/**
	 * 设置场景
	 * @param scene 场景
	 * @param textures 纹理
	 */
	public final void setScene(GameScene scene, TextureSet textures) {
		this.scene = scene;
		this.textures = textures;
	}
	
	private TextureSet textures;
	
	private GameScene scene;
	
	private float width;
	private float height; 

	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glClearDepthf(1.0f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		// Maps one unit to one pixel, with the origin at the bottom-left, using the size stored by
		// onSurfaceChanged.
		gl.glOrthof(0, width, 0, height, -1, 1);
		
		this.scene.render(gl);
		// Runs after rendering, so pending uploads take roughly 8 ms at most of each frame.
		this.textures.loadStep(gl);
	};
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		this.width = width;
		this.height = height; 
		gl.glViewport(0, 0, width, height); 
		
		// Portrait sizes are ignored. initRenderer runs only when updateSize reports a change
		// while a game is active.
		if (width > height) {
			if (ScreenSize.current.updateSize(width, height) && GameState.gameActive) {
				GameActivity.initRenderer();
			}  
		}
	}
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glClearDepthf(1.0f);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_BLEND);
		// GL_ONE as the source factor suits textures with premultiplied alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glClearColor(0f, 0f, 0f, 0f);
		gl.glHint (GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_DONT_CARE);
		gl.glEnable (GL10.GL_POLYGON_SMOOTH_HINT);
		gl.glHint (GL10.GL_POLYGON_SMOOTH_HINT, GL10.GL_DONT_CARE);
		gl.glEnable(GL10.GL_TEXTURE_2D);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		getResources();
		// Each new surface gives every texture a fresh id and marks it unloaded, so loadStep
		// uploads them again over the following frames.
		this.textures.uploadTextures(gl);
	}; 
}
