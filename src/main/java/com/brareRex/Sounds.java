/*
 * Holds every sound effect and the music track in static fields and plays them scaled by a master
 * volume that the screens set to 0 or 1. load must run before play or dispose, since the effect
 * fields stay null until then. Music is swapped by path through loadMusic and faded step by step
 * by fadeMusic.
 */
package com.brareRex;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class Sounds
{
	public static Sound bigboy, jump, pop, pickup, smart, powerup, ticktock = null;
	public static float volume = 1;
	public static float musicVolume = 0.75f;
	
	public static Music music = null;
	static String musicTrack = "";
	static float musicFader = 0;
	
	/**
	 * Resets the shared static settings to their defaults.
	 */
	Sounds() {
		volume = 1;
		musicVolume = 0.75f;
		music = null;
		musicTrack = "";
	}
	
	public static void loadMusic(String loadTrack) {
		if(loadTrack != musicTrack) {
			disposeMusic();
			// The old track is disposed before the new one is created, and the new one loops at
			// musicVolume times the master volume.
			music = Gdx.audio.newMusic(Gdx.files.getFileHandle(loadTrack,Files.FileType.Internal));
			musicTrack = loadTrack;
			music.setLooping(true);
			music.setVolume(musicVolume*volume);
		}
	}

	public static void disposeMusic() {
		// Any failure is only logged, including the case where no track has been loaded yet.
		try {
			music.dispose();
		} catch (Exception e) {
			Debug.log("Failed to dispose of music");
		}
	}

	public static void load() {
		jump = Gdx.audio.newSound(Gdx.files.internal("Jump4.wav"));
		pop = Gdx.audio.newSound(Gdx.files.internal("pop.wav"));
		pickup = Gdx.audio.newSound(Gdx.files.internal("Laser_Shoot4.wav"));
		smart = Gdx.audio.newSound(Gdx.files.internal("Explosion103.wav"));
		bigboy = Gdx.audio.newSound(Gdx.files.internal("Stomp3.wav"));
		powerup = Gdx.audio.newSound(Gdx.files.internal("Powerup21.wav"));
		
		ticktock = Gdx.audio.newSound(Gdx.files.internal("ticktock.mp3"));
	}

	public static void dispose() {
		jump.dispose();
		pop.dispose();
		pickup.dispose();
		smart.dispose();
		bigboy.dispose();
		powerup.dispose();
		
		ticktock.dispose();
	}
	
	public static void play(Sound sound,float sVolume) {
		if(volume != 0) {
			// Stopping first makes a repeated trigger restart the sound.
			sound.stop();	// make sure it always plays
			sound.play(volume * sVolume);
		}
	}
	public static void play(Sound sound) {
		if(volume != 0) {
			sound.stop();	// make sure it always plays
			sound.play(volume);
		}
	}

	public static void playMusic() {
		music.setVolume(musicVolume*volume);
		music.play();
	}

	public static void fadeMusic(float initialVolume, float down) {
		// A non-zero initialVolume restarts the fade; 0 continues from the current level. For
		// example, (0.75, 0.05) gives 0.7, then (0, 0.05) gives 0.65. The level never goes below
		// 0.001.
		if(initialVolume != 0) {
			musicFader = initialVolume;
		}
		musicFader -= down;
		if(musicFader <= 0) {
			musicFader = 0.001f;
		}
		music.setVolume(musicFader*volume);
	}
}
