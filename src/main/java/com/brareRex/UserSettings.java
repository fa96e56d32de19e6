/*
 * Persists settings in the libgdx Preferences store named "preferences". Each getter fetches the
 * store fresh and returns a default when the key is absent: 0 for quest mode, difficulty and
 * levels, 100 for the hi score, and true for sound and music. Each setter writes one key and
 * flushes, so the value is stored immediately. Per-difficulty keys come from three-entry arrays
 * indexed by difficulty.
 */
package com.brareRex;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Wraps the libgdx preferences to persist user settings
 * (sound, music, quest mode, hi score, difficulty and levels)
 *
 */
public class UserSettings
{
	private static final String QUEST_MODE = "Quest Mode";
	private static final String PREF_SOUND_ENABLED = "sound.enabled";
	private static final String PREF_MUSIC_ENABLED = "music.enabled";
	private static final String HI_SCORE = "Hi Score";
	private static final String DIFFICULTY = "Difficulty";
	/**
	 * The index is the difficulty, so only difficulties 0 to 2 have a key; a larger index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final String	MAX_LEVELS[]=
	{
		"Max Level",
		"Max Level Harder",
		"Max Level Expert"
	};
	private static final String	START_LEVELS[]=
	{
		"Start Level",
		"Start Level Harder",
		"Start Level Expert"
	};
	
	
	private static final String PREFS_NAME = "preferences";
	
	/**
	 * Holds the store most recently fetched by a setter; getters do not use it.
	 */
	static Preferences preferences;
	
	/**
	 * Catches any Throwable from the lookup, logs it and returns null in that case.
	 */
	static Preferences getPrefs () {
		Preferences prefs = null;

	    try { prefs = Gdx.app.getPreferences(PREFS_NAME); }
	    catch(Throwable e) { Debug.log("Failed to Get Preferences"); }
		return prefs;
	}
	
	public static int isQuestModeEnabled() {
	    return getPrefs().getInteger(QUEST_MODE, 0);
	}

	static void setQuestModeEnabled(int questModeEnabled) {
		preferences = getPrefs();
		preferences.putInteger(QUEST_MODE, questModeEnabled);
	    preferences.flush();
	}
	
	public static boolean isSoundEffectsEnabled() {
	    return getPrefs().getBoolean(PREF_SOUND_ENABLED, true);
	}

	static void setSoundEffectsEnabled(boolean soundEffectsEnabled) {
		preferences = getPrefs();
		preferences.putBoolean(PREF_SOUND_ENABLED, soundEffectsEnabled);
	    preferences.flush();
	}
	
	public boolean isMusicEnabled() {
	    return getPrefs().getBoolean(PREF_MUSIC_ENABLED, true);
	}

	public void setMusicEnabled(boolean musicEnabled) {
		preferences = getPrefs();
		preferences.putBoolean(PREF_MUSIC_ENABLED, musicEnabled);
	    preferences.flush();
	}
	
	static int getHiScore() {
	    return getPrefs().getInteger(HI_SCORE, 100);
	}

	static void setHiScore(int newHiScore) {
		preferences = getPrefs();
		preferences.putInteger(HI_SCORE, newHiScore);
	    preferences.flush();
	}
	
	static int getDifficulty() {
	    return getPrefs().getInteger(DIFFICULTY, 0);
	}

	static void setDifficulty(int newDifficulty) {
		preferences = getPrefs();
	    preferences.putInteger(DIFFICULTY, newDifficulty);
	    preferences.flush();
	}
	
	static int getStartLevel(int difficulty) {
	    return getPrefs().getInteger(START_LEVELS[difficulty], 0);
	}

	static void setStartLevel(int difficulty, int newStartLevel) {
		preferences = getPrefs();
	    preferences.putInteger(START_LEVELS[difficulty], newStartLevel);
	    preferences.flush();
	}
	
	static int getMaxLevel(int difficulty) {
	    return getPrefs().getInteger(MAX_LEVELS[difficulty], 0);
	}

	static void setMaxLevel(int difficulty, int newMaxLevel) {
		preferences = getPrefs();
	    preferences.putInteger(MAX_LEVELS[difficulty], newMaxLevel);
	    preferences.flush();
	}
}
