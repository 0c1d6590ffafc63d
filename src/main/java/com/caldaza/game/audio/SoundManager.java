/*
 * Loads every given sound once at construction, and then plays, pauses and rewinds each one by the
 * id stored on its SoundResource. Non-pooled sounds get MediaPlayer instances; pooled ones go
 * through the pool object. play checks window focus and the GameState sound and music flags before
 * anything sounds. pause, rewind and pauseAll act only on the MediaPlayer side.
 */
package com.caldaza.game.audio;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.kytomaki.openslsoundpool.a;
import com.caldaza.hunter.GameActivity;
import com.caldaza.hunter.GameState;
import com.caldaza.hunter.SoundBank;

/**
 * Singleton player. Resources whose isPooled() is true go to the pool object; the rest each get a
 * looping MediaPlayer. getSoundId() then holds either the pool's id or an index into mplayers.
 */
public final class SoundManager implements SoundController {
    
    /**
     * Set by the first getInstance call and never reset in this class.
     */
    private static SoundManager instance = null; 
    protected a soundPool; 
    private static long lastPlayTime = 0;
    /**
     * Time of the last skReady play that got through. Only a play that happens moves it, so the 50
     * ms gap is measured from the last sound actually started.
     */
    private static long lastThrottledPlayTime = 0;

    private SoundManager(Context context, SoundResource[] sounds) { 
        ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC); 
        soundPool = new a();
        // This first pass only counts non-pooled resources so that mplayers can be sized exactly;
        // for example, 10 sounds with 3 non-pooled give a 3-slot array.
        int mpPlayersCount=0;
        for (int i = 0; i < sounds.length; i++) {
            if(!sounds[i].isPooled()){
                mpPlayersCount++;
            } 
        }
        mplayers=new MediaPlayer[mpPlayersCount];
        int mpPlayersIndex=0;
        for (SoundResource resource: sounds) {
            if(!resource.isPooled()){
            	// If create returns null, the null slot is still stored and the index still
            	// assigned. Later ids stay aligned, and play and rewind check for null.
            	MediaPlayer mplayer=MediaPlayer.create(context.getApplicationContext(), resource.getResId());
            	if(mplayer!=null){
            		mplayer.setLooping(true);
            		mplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            	} 
            	mplayers[mpPlayersIndex]=mplayer;
            	// A non-pooled resource's soundId is its position among non-pooled resources in
            	// input order, not its position in sounds.
            	resource.setSoundId(mpPlayersIndex);
            	mpPlayersIndex++;
            }else{
            	 // Pooled resources keep whatever id this call returns, so soundId means different
            	 // things depending on isPooled.
            	 resource.setSoundId(soundPool.a(context, resource.getResId(), resource.isLooping()));
            } 
        } 
    } 
    
    /**
     * Only the first call builds the instance. Later calls return it and ignore their context and
     * sounds.
     */
    public static SoundManager getInstance(Context context, SoundResource[] sounds) { 
        if (instance == null) {
            instance = new SoundManager(context, sounds); 
        } 
        return instance; 
    } 
    
    private MediaPlayer[] mplayers;
    
    /**
     * Pauses only a non-null player that reports isPlaying. An IllegalStateException is printed
     * and swallowed, so one bad player does not stop pauseAll.
     */
    private static void pausePlayer(MediaPlayer player){
    	try{
    		if (player != null && player.isPlaying()){
        		player.pause();
        	}
    	}catch (IllegalStateException e) { 
			e.printStackTrace(); 
		}
    }
    
    @Override
    public final void pauseAll() {
    	for (int i = 0; i < mplayers.length; i++) {
    		pausePlayer(mplayers[i]);
    	}
    }
    
    @Override
    public final void play(SoundResource sound){
        // Nothing plays while the game window lacks focus, whatever the sound and music flags say.
        if (sound == null) {
            return;
        } 
        if(!GameActivity.hasFocus){
            return;
        }
        if (sound.isPooled()) {
            if (GameState.soundOn) {
                long currentPlayTime = System.currentTimeMillis (); 
                // skReady is rate-limited. If it played at 1000 ms, a request at 1030 ms is
                // dropped (30 is not over 50) and one at 1060 ms plays.
                if(sound == SoundBank.skReady){
                    if(currentPlayTime - lastThrottledPlayTime > 50){
                        soundPool.a(sound.getSoundId(), sound.getVolume(), sound.isLooping()); 
                        lastThrottledPlayTime= currentPlayTime;
                    }
                }else{
                    soundPool.a(sound.getSoundId(), sound.getVolume(), sound.isLooping());
                    lastPlayTime = currentPlayTime;
                }
            }else if(GameState.musicOn){ 
                if(sound==SoundBank.gameoverBgm
                        ||sound==SoundBank.gamepassBgm
                        ||sound==SoundBank.rewardOver
                        ||sound==SoundBank.bossAtkWarning
                ){
                      soundPool.a(sound.getSoundId(), sound.getVolume(), sound.isLooping());     
                }
            }
        }else{
            // MediaPlayer resources are gated on musicOn, not soundOn. A player that is
            // already playing is left alone rather than restarted.
            MediaPlayer mp=mplayers[sound.getSoundId()];
            if(mp!=null){ 
                if(GameState.musicOn)
                    if (mp != null&&!mp.isPlaying()){
                        mp.start();
                    }
             }     
        }
    } 
    
    @Override
    public final void rewind(SoundResource sound){
    	// Rewind and pause act only on MediaPlayer resources. The sound must be non-null here.
    	// seekTo(0) does not start playback.
    	if(!sound.isPooled()){
        	MediaPlayer player=mplayers[sound.getSoundId()];
        	if(player!=null){
        		try { 
     				player.seekTo(0);
     			} catch (IllegalStateException e) { 
     				e.printStackTrace(); 
     			} 
        	}
        }
    }
    
    @Override
    public final void pause(SoundResource sound) {
        // Pooled sounds are not touched here.
        if (!sound.isPooled()) {
    		pausePlayer(mplayers[sound.getSoundId()]);
    	}
    }
}
