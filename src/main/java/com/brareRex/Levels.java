/*
 * Holds the table of levels and the helpers that turn one level entry into play. createPlatforms
 * walks the 27-column layout string to build block sprites and floor effects. setSpriteOrigin
 * searches the same string to place spawning sprites, and isSpace2 probes it by pixel position.
 * generateEnemy or generateEnemy2 consume the enemy string one group at a time, and
 * generateBonusList pre-rolls sorted bonus times from the level's time limit. Spawn, enemy and
 * bonus cursors and the backdrop texture are static, so they persist between levels until
 * initializeEnemies, generateBonusList or loadBackdrop reset them.
 */
package com.brareRex;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brareRex.sprite.Sprite_block;
import com.brareRex.sprite.Sprite_effect;
import com.brareRex.sprite.Sprite_moving;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Level table plus static cursors and layout queries; most helpers are static and shared by every
 * instance.
 */
public class Levels {

	/**
	 * One cached backdrop region shared across instances; prevBackdrop records which backdrop
	 * value it was loaded for, with -1 meaning none.
	 */
	static TextureRegion backdrop = null;
	static int prevBackdrop = -1;

	/**
	 * One level entry: layout string, enemy spec string, backdrop value with optional flag bits,
	 * time limit, optional bonus pack and display name.
	 */
	public static class Data {

		String p_string; // Level layout, 27 characters per row
		String enemies;
		public int backDrop;
		int TIME_LIMIT;
		BonusPack bonus;
		String name;

		Data(String inString, String inEnemies, int inBackdrop, int TIME_LIMIT) {
			p_string = inString;
			enemies = inEnemies;
			backDrop = inBackdrop;
			this.TIME_LIMIT = TIME_LIMIT;
			bonus = null;
			name = "";
		}

		Data(String inString, String inEnemies, int inBackdrop, int TIME_LIMIT, String inName) {
			this(inString, inEnemies, inBackdrop, TIME_LIMIT);
			name = inName;
		}

		Data(String inString, String inEnemies, int inBackdrop, int TIME_LIMIT, BonusPack bp) {
			this(inString, inEnemies, inBackdrop, TIME_LIMIT);
			// A pack with a negative rate is stored as null, so the other members treat that level
			// as having no bonus pack; a rate of zero is kept and later yields no bonuses in
			// generateBonusList.
			if (bp.BONUS_RATE >= 0)
				bonus = bp;
			else
				bonus = null;
			name = "";
		}

		Data(String inString, String inEnemies, int inBackdrop, int TIME_LIMIT, BonusPack bp, String inName) {
			this(inString, inEnemies, inBackdrop, TIME_LIMIT, bp);
			name = inName;
		}
	}

	/**
	 * Bit flags ORed into a Data backdrop value alongside a small backdrop number, e.g. NIGHT | 2
	 * or CAVES | SHIFTED | 1. Of these flags, this class only tests CAVES, when tinting blocks.
	 */
	public static final int NIGHT = 0x10000;
	public static final int CAVES = 0x8000;
	public static final int SHIFTED = 0x4000;
	public static final int ANTIGRAV = 0x1000;
	public static final int NOBOUNCE = 0x2000;

	/**
	 * The normal list holds all 20 indices 0 to 19, one per entry in data; the quest list holds
	 * every fifth one.
	 */
	public static int[] normalSavePoints = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19 };
	public static int[] questSavePoints = { 0, 5, 10, 15 };

	GameScreen game;

	/**
	 * Entries in order; generateBonusList and isSpace2 index this array by level number.
	 */
	public Data[] data = {
			
		new Data("................S.............................................................................R....................................................V...V...................HHXXXXXHH........S......XXX.........XXX.................................................................................................................BS.................................R..........H........HHHHHHHHHHHHHHHHHHHHHHHHHHH", "TL1", 1, 90, new BonusPack(-1, 0, 0, 0)), 
		new Data("................S..........S.........................B..................V.....XXX..................X.......................XX.............................................................................HHH.......................................................................XXXXXXXX........................................S.........................S...........................HHHHHHHHHHHHHHHHHHHHHHHHHHH", "TX1", 1, 90, new BonusPack(-1, 0, 0, 0)), 
		new Data(".........................B.......S.....S...................................H.................HHHH.....HHHHHH..............................................R...........H..............H...........HHHHHHHHHHHHHH.H........................H.H...................................XXX.......................................................................................................SXXXXXXXXXXXXXXXXXXXXXXXXXXX", "TX1", 2, 90, new BonusPack(2000, 2, 1, 5)), 
		new Data("..........S...............S...........................................XXXXXX.....................HH.........................H.......................B..H....XXXXXX.............HHHH.......................H..H.......................H..H....HHHHHH..........HHHH..H....HHHHHH..........HHHHHHHXXXXHHHHHHS...............................................R.....XXXXXXXXXXXXXXXXXXXXXXXXXXX...........................", "TX1HM1", 1, 120, new BonusPack(-1, 0, 0, 0), "Hip Truggle"), 
		new Data("..............................................X.......S.........HH...HH.........S..........H.....H....................H.....H....................HHHHHHH.............................XX....................................................................HHHH...H.......XX.....XXXXX...H...H......................H...H......................................S.........................BXXXXXXXXXXXXH.HXXXXXXXXXXXX", "TX1", 2, 120, "TRAP"), 
		new Data("........S...S....S..................................................................................................................................................................................................................................................................................................................................B...................HHHHHHHH.....................................", "TX1", 1, 0, new BonusPack(1600, 2, 3, 5), "High up in the Sky"), 
		new Data("S............B........................................................................................................................S...XXXXXXXXX....XXXXXXXXXXX...........................S..........................XXXXX....XXXXXXXXXXXXXXX............................................................XXXXXXXXXXXXXXX....XXXXX...........................S.........................SXXXXXXXXXXXXXXXXXXXXXXX...X", "TX2", 1, 120, "Quick and Bold"), 
		new Data("................S.........S.....S....................................................HXXXXXXXXXXXXXX............HXXXXXXXXXXXXXX.......S....HXSXXXXXXXXXSXH............HXXXXXXXXXXXXXH............HXXXXXXXXXXXXXH.....HHH....HXXXXXXXXXXXXXH............HXXXXXXXXXXXXXX............H..............................................................B...................................H....HHHHHHHHHHHHHHHHHHHHHHHHHHH", "FL1TX1", 2, 120, new BonusPack(1600, 1, 1, 3), "Hey Froggy"), 
		new Data("......S......S......S..............................................H.........................XVX.......................XXXXX.....................XXVVVXX...................XXXXXXXXX.................XXVVVVVVVXX...............XXXXXXXXXXXXX.............XXXX.......XXXX...........XXXX.........XXXX.........XXXX...........XXXX....S..XXXXXVVVVVBVVVVVVXXXX..SHHHHHHHHHHHHHHHHHHHHHHHHHHH", "TL1TX1", NIGHT | 2, 150, "The OK Pyramid"), 
		new Data(".............S.....S......S.......................................................................................................................................B..........................HHHHH...................XXXHHH....................................................................................................................................HHHHHHZZZZZZ.....ZZZZZHHHHH............H...H..........", "TB1", NIGHT | 1, 0, new BonusPack(750, 4, 6, 0), "BIG TRUGGLE"), 
		new Data("'''''''HHV.B.VV.SVH''''''''''''''''H.........HH''''''''''''''HH......V..H''''''''''''''''H..V......HH''''''''''''''HH.........H''''''''''''''''H.....V...HH''''''''''''''HH.......HHH''''''''''''''''H.VV......HH''''''''''''''HH.........H''''''''''''''''H......V..HH''''''''''''''HH.........H''''''''''''''''H..VVVV.HHHH''''''''''''''HHHH.......H''''''''''''''''H.........HH''''''''''''''HH..V..V...H''''''''", "TT1", CAVES, 30, new BonusPack(0, 0, 0, 0), "Pitfall"),
		new Data("''''''''HV.SSBS...HH'''''''''''''''H......V..HH''''''''''''''HH..V......H''''''''''''''''H.........HH''''''''''''''HHHHH..V...H''''''''''''''HHH.........HHH''''''''''HHH..VV........HHHHH''''HHHH.................HHHHHHHH............V........HHHHH......VV.................HH.........................HH.......................S.HH.......................S.HH...........R...........S.HHHHHHHHHHZZZZZZZHHHHHHHHHH", "TX2TT5VM1", CAVES, 90, new BonusPack(-1, 0, 0, 0), "The Inferno"), 
		new Data("XXXXXXXXXXXXXXXXXXXXXXXXXXX...........................S'''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''R'''''''''S'''''''XXXXX''''XXXXXXXX''''''''''''''''''''''''''''''S'''''''''''''''''''R''''''XXXXX''''XXXXXXXXXXXXXX''''''''''''''''''''''''''''''''''''''R''''''''''''''''''''''XXXXXXXXXXXXXXX'''XX'''''''''''''''''''''''''''''''B'''''''''''R'''''''''''''SXXXXXXXXXXXXXXXXXXXXXXXXXXX", "HM4FX1", CAVES, 120, "Killer Tomatoes"), 
		new Data("....B.......................XX.....''''''''''.....BXX..B......''''''''''.....HXX..XXXX...''''''''''....HHXX.........''''''''''...HXHXX..XXXXXH..''''''''...HXXHXX...........''''''...HXXXHXX............''''...HXXXXHXX..XXXXXHXXH..''...HXXXXXHXX.................HXXXXXXHXX.............R..HHHHHHHHHXX..XXXXXXX..XXX...............S......................S..HHHHHHHHHHHHHHHHHHHHHHHH...HHHHHHHHHHHHHHHHHHHHHHHHHHH", "VL1TT9TT9", CAVES | NOBOUNCE, 150, new BonusPack(1500, 0, 0, 5), "Cave Pyramids"),
		new Data("HHHHHHHHH''''''''HHHHHHHHHH'''''''''''''S'''''S''''''S''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''VV'V'''''''''''''''''''''''HHHHHHH'''''''''''''''''''''''''''''''''''''VV'V'''''''''''''''VV'V'''''''''''''''''''''''''''''''''''''''''''''''''''''''''VV'V'''''''''''''''''VV'V'XXXXX'''''''''''''''''''''''''''''''''''''''''''''''''B''''''''''''''''''''''''''HHHHHHHHHH''''''HHHHHHHHHHH", "TX1", CAVES | ANTIGRAV, 120, new BonusPack(-1, 0, 0, 0), "Anti-Grav Chamber"), 
		new Data(".........................BSS..........................HHHHHHHHHHHHHHHHHHHHH...HHHHH........................HHH........................HHH..HHHHHHHHHHHHHH...HHH..HHH..H.........HHHH..HHHH..HHH..H.........XXXXXXXXXX..HHH..H..HH.................HHH..HXXHH.....XXX......H..HHH..XXXHH..H..XXH......H..HHH......H..H....H......H..HHHHHH...H..H....HZZZZZZH..HHHHHHHHHHHHH...BHHHHHHHH..HHHHHHHHHHHHHHHHHHHHHHHHH..H", "TT9TT9", CAVES | NOBOUNCE, 150, new BonusPack(2000, 0, 0, 10), "Into the Frying Pan"), 
		new Data("XXXXXXXXXXXXXXXXXXXXXXXXXXXS..........................''''''''''''''''''''''''''''''''''''''......''''''''''''''XXXXX...HHHHH...XXX''''S''''''''''......''''''''''''''XXX''''......''''XX''''''''''''''''''''R'''''''''S''''XXXXXXXXX..XXXXXXXX''''S''''''''''''''..''''''''''''''X''''XXX''''XXXXXXX'''''''''''''''''''''''''''''''''''XXXXXXXX''''XX''''X''''B'''''''''''R'''''''''''''SHHHHHHHHHHHHHHHHHHHHHHHHHHH", "HM1HT1TX1TM1", CAVES, 150, new BonusPack(2000, 2, 5, 10), "This looks easy..."),
		new Data("........................SSSS....................................................S.XXXXX..HH..HH..HH..XXXXXX..XXXH.................HXXX..XXXX.................XXXX..XXXX.'''''....''''''.XXXX..XXXX.'''''....''''''.XXXX..XXXX.'''''....''''''.XXXX..XXXX.'''''..R.''''''.XXXX..XXXX.''''''.H.''''''.XXXX..XXXX.''''''.H.''''''.XXXX..XXXX...XXXXXXXXXXX...XXXX..B.....................SSS.HHHHHHHHHHHHHHHHHHHHHHHHHHH", "FT3FM3", CAVES, 0, new BonusPack(2000, 0, 6, 10), "Zalaga"), 
		new Data(".......B...................''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''HXXXXXXXXXXX''''''..'''''''H''''''''''''''''''''''''''H'''''''XX'''''''''''''''''H''''''''''''..R........R..H''''''''''''HHH..HHHHHHHHHHHHHHHHHHHXX............................''''''''''''''''''''''''''''''''''XXXXH''''''''''''XX.....'''''''H''''''''''''''S....'''''''H''''''''''''''.HHHHHHHHHHHHHH..HZZZZZZHHH.", "VX2TT5FT9", CAVES, 0, new BonusPack(2000, 0, 3, 10), "Guards!"), 
		new Data(".S..S.....................S.............................................................................................................................................................................................HHHHHHHHHHH.......HHHHHHHHHIHHHHHH...............HHHHIIHHHH...................HHIIH.......................HIIH.......................HIIH...VVVVV.VV....B.......HIHHHHHHHHHHHHHHHHHH.......HI", "RB1TT3TX2", CAVES | SHIFTED | 1, 90, new BonusPack(1000, 4, 6, 0), "BOSS HIPSTER"),
	};

	/**
	 * Bonus times in seconds, sorted ascending, filled by generateBonusList; bonusIndex and
	 * bonusAmount are set to its length when filled.
	 */
	public static int[] bonusList = null;
	public static int bonusIndex = 0;
	public static int bonusAmount = 0;
	/**
	 * Layout index at which the next setSpriteOrigin search starts, so successive spawns move on
	 * to later matching cells instead of reusing the first.
	 */
	public static int originIndex = 0;

	/**
	 * Shared enemy cursor: enemyIndex is the read position in the enemy string, enemyCount is the
	 * repeats still owed by generateEnemy2 and enemyString is the last group read.
	 */
	public static int enemyIndex = 0;
	public static int enemyCount = 0;
	public static int enemyScale = 0;
	public static String enemyString = "";

	/**
	 * Clears the static cache, so the next loadBackdrop call loads a texture even if the value
	 * matches the last one.
	 */
	Levels() {
		backdrop = null;
		prevBackdrop = -1;
	}

	/**
	 * Rolls how many bonuses the level gets and when. Count is TIME_LIMIT*70/BONUS_RATE in integer
	 * math: with a 90-second limit and rate 2000 this gives 6300/2000 = 3. Each time is
	 * floor((TIME_LIMIT-15)*random)+5, so for 90 seconds each time falls in 5..79. Levels whose
	 * limit is 0 get no bonuses.
	 */
	void generateBonusList(int pLevel, BonusPack bonus) {
		// A zero rate would divide by zero below, so it exits early with no bonuses.
		if (bonus.BONUS_RATE == 0) {
			bonusIndex = 0;
			bonusAmount = 0;
			return;
		}
		int amount = (data[pLevel].TIME_LIMIT * 70) / bonus.BONUS_RATE;
		bonusIndex = 0;
		// When the count rounds down to zero, bonusList is left as it was and only the counters
		// are cleared.
		if (amount == 0) {
			bonusAmount = 0;
			return;
		}
		bonusList = new int[amount];
		for (int i = 0; i < amount; i++) {
			double genTime = data[pLevel].TIME_LIMIT - 15.f;
			genTime = genTime * Math.random();
			bonusList[i] = ((int) genTime) + 5;
			Debug.log("Bonus " + i + ": " + bonusList[i]);
		}
		// Sorting makes the times ascending regardless of the random roll order.
		Arrays.sort(bonusList);
		bonusIndex = amount;
		bonusAmount = amount;
		return;
	}

	/**
	 * Disposes the texture under the cached region and drops the reference, so loadBackdrop will
	 * load afresh next time.
	 */
	public static void disposeBackdrop() {
		if (backdrop != null)
			backdrop.getTexture().dispose();
		backdrop = null;
	}

	/**
	 * Reloads only when the requested value differs from the cached one or nothing is cached. The
	 * switch matches only the exact values 1 and 2; any other value, including one that still
	 * carries a flag bit such as NIGHT | 2, leaves backdrop null.
	 */
	public void loadBackdrop(int bLevel) {
		if (prevBackdrop != bLevel || backdrop == null) {
			disposeBackdrop();
			prevBackdrop = bLevel;
			switch (bLevel) {
			case 1:
				// Takes the top-left 800x488 pixels of the image as the region.
				backdrop = new TextureRegion(new Texture(Gdx.files.internal("Backdrop_Mountains.png")), 0, 0, 800, 488);
				break;
			case 2:
				backdrop = new TextureRegion(new Texture(Gdx.files.internal("Desert Backdrop.png")), 0, 0, 800, 488);
				break;
			default:
				backdrop = null;
				break;
			}
			// Flipped vertically; in this class y grows downward, one PLATFORM_SCALE step per
			// layout row.
			if (backdrop != null)
				backdrop.flip(false, true);
		}
	}

	public static final int STEP = 3;
	/**
	 * Pixel size of one layout cell, both across and down.
	 */
	public static final int PLATFORM_SCALE = 32;

	/**
	 * Scans at most layout.length() cells starting at index, wrapping to 0 at the end, and returns
	 * the first index whose character is any of chr, or -1. Starting at 25 in a 405-cell layout
	 * checks 25..404 and then 0..24.
	 */
	public static int seekChar(int index, String layout, String chr) {
		for (int i = 0; i < layout.length(); i++) {
			if (cellIsOneOf(layout, chr, index))
				return index;
			index++;
			if (index >= layout.length())
				index = 0;
		}
		return -1;
	}

	/**
	 * Places a sprite on a layout cell. It searches for seekit from the shared originIndex, falls
	 * back to a 'B' or 'S' cell when seekit is empty or not found, and falls back to cell 0 if
	 * neither exists. originIndex then points past the chosen cell.
	 */
	public static void setSpriteOrigin(Sprite_moving inSprite, Data data, String seekit) {
		int index = originIndex;
		String layout = data.p_string;

		if (index >= layout.length())
			index = 0;

		// An empty seek string skips straight to the fallback search.
		if (seekit.equals(""))
			index = -1;
		else
			index = seekChar(index, layout, seekit);

		if (index == -1)
			index = seekChar(index, layout, "BS");

		if (index == -1)
			index = 0;

		originIndex = index + 1;
		final int WIDTH = 27;
		int ORIGIN_ypos = index / WIDTH;
		int ORIGIN_xpos = index - ORIGIN_ypos * WIDTH;
		// Columns 0..12 face right (flip 1) and 13..26 face left, and xdir keeps its speed but
		// takes the facing's sign.
		if (ORIGIN_xpos < 13)
			inSprite.flip = 1.f;
		else
			inSprite.flip = -1.f;
		inSprite.xdir = Math.abs(inSprite.xdir) * inSprite.flip;
		// The decrement matches createPlatforms, where column c is drawn at x = 32c - 32. The
		// sprite is centred on that tile: column 5 with SCALE 48 gives 4*32 - 24 + 16 = 120, and
		// 120 + 24 = 144 is the tile centre.
		ORIGIN_xpos--;
		inSprite.xpos = (int) (ORIGIN_xpos * PLATFORM_SCALE - inSprite.SCALE / 2.f) + PLATFORM_SCALE / 2;
		inSprite.ypos = ORIGIN_ypos * PLATFORM_SCALE;
		// Lifts taller sprites so their bottom edge lines up with the cell's bottom edge: row 3
		// with SCALE 48 gives 96 - 16 = 80, bottom at 128.
		inSprite.ypos -= inSprite.SCALE - PLATFORM_SCALE;
	}

	/**
	 * Rewinds the shared enemy cursor; without it the generators keep reading from where the
	 * previous level stopped.
	 */
	public static void initializeEnemies() {
		enemyIndex = 0;
		enemyCount = 0;
		enemyScale = 0;
		enemyString = "";
	}

	/**
	 * Returns the enemy string three characters at a time, so "TX1HM1" yields "TX1", "HM1", then
	 * "---" on every later call.
	 */
	public static String generateEnemy(Data data, int levelLoop) {
		String result;
		if (enemyIndex >= data.enemies.length())
			result = "---";
		else {
			enemyString = data.enemies.substring(enemyIndex, enemyIndex + 3);
			enemyIndex += 3;
			result = enemyString;
		}
		return result;
	}

	/**
	 * Reads groups of a two-character type plus one count digit, adds levelLoop to the count and
	 * returns the type that many times in a row. For "TT9TT9" with levelLoop 0, the first call
	 * returns "TT" and leaves 8 repeats, the next 8 calls return "TT" without advancing, then the
	 * second group starts; "--" once exhausted.
	 */
	public static String generateEnemy2(Data data, int levelLoop) {
		String result;
		if (enemyCount != 0) {
			enemyCount--;
			result = enemyString;
		} else {
			if (enemyIndex >= data.enemies.length())
				result = "--";
			else {
				enemyString = data.enemies.substring(enemyIndex, enemyIndex + 2);
				enemyIndex += 2;
				try {
					enemyCount = Integer.parseInt(data.enemies.substring(enemyIndex, enemyIndex + 1));
				} catch (NumberFormatException e) {
					enemyCount = 1;
				}
				enemyCount += levelLoop;
				enemyIndex += 1;
				// This call already returns one, so the stored count is the repeats still owed.
				enemyCount--;
				result = enemyString;
			}
		}
		return result;
	}

	/**
	 * Only 'H' counts as filled; every other character, and any index outside the layout, counts
	 * as space.
	 */
	public boolean isSpace(String layout, int index) {
		boolean result = true;
		if (index < 0 || index >= layout.length())
			return result;
		String ch;
		ch = layout.substring(index, index + 1);
		if (ch.equals("H"))
			result = false;
		return result;
	}

	/**
	 * True when either horizontal neighbour is 'H'. Neighbours are found by index ±1, so at column
	 * 0 or 26 the cell at the end of the adjacent row is the one checked.
	 */
	public boolean atSides(String layout, int index, int width) {
		boolean result = true;
		if (isSpace(layout, index - 1) && isSpace(layout, index + 1))
			result = false;
		return result;
	}

	/**
	 * True when the cell one row up is 'H'; row 0 has no row above and gives false.
	 */
	public boolean above(String layout, int index, int width) {
		boolean result = true;
		if (isSpace(layout, index - width))
			result = false;
		return result;
	}

	/**
	 * True when the cell one row down is 'H'; the last row gives false.
	 */
	public boolean below(String layout, int index, int width) {
		boolean result = true;
		if (isSpace(layout, index + width))
			result = false;
		return result;
	}

	int platformIndex(int xpos, int ypos) {
		// Adds one tile to undo the -PLATFORM_SCALE origin of column 0, then clamps x to the 27
		// columns. y is not clamped, so indices outside the layout fall through to cellIsOneOf's
		// range check.
		int i = xpos + PLATFORM_SCALE;
		if (i < 0)
			i = 0;
		else
			if (i >= (27 * PLATFORM_SCALE))
				i = (27 * PLATFORM_SCALE) - 1;
		// Example: xpos 100, ypos 70 gives i = 132, column 4, row 2, index 2*27 + 4 = 58.
		int col = (i / PLATFORM_SCALE);
		i = (ypos / PLATFORM_SCALE) * 27 + col;
		return i;
	}

	/**
	 * True when the cell at index is any single character in chars; an out-of-range index or an
	 * empty chars string gives false.
	 */
	static boolean cellIsOneOf(String layout, String chars, int index) {
		boolean found = false;
		String ch;
		if (index < 0 || index >= layout.length())
			return found;
		ch = layout.substring(index, index + 1);
		for (int i = 0; i < chars.length(); i++) {
			String c = chars.substring(i, i + 1);
			if (ch.equals(c)) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Unlike isSpace, this counts a position outside the layout as not open, and it treats every
	 * character outside ".S B'R", such as X, H, Y, Z and V, as not open.
	 */
	public boolean isSpace2(int level, int xpos, int ypos) {
		int index = platformIndex(xpos, ypos);
		return cellIsOneOf(data[level].p_string, ".S B'R", index);
	}

	/**
	 * Rebuilds the platform list from the layout, one cell at a time, left to right and row by
	 * row, with column c at x = 32c - 32 and row r at y = 32r. Block types: X gives 0, Y gives 1,
	 * H gives 2 to 4, Z gives 5 and the quote character gives 6 or nothing. V cells add effects to
	 * game.effects, which this method does not clear.
	 */
	public void createPlatforms(ArrayList<Sprite_block> platforms, Data data, GameScreen game) {
		int index = 0;
		String layout = data.p_string;
		int PLATFORM_xpos = -PLATFORM_SCALE;
		int PLATFORM_ypos = 0;

		platforms.clear();
		for (index = 0; index < layout.length(); index++) {
			String ch = layout.substring(index, index + 1);
			if (ch.equals("X") == true || ch.equals("Y") == true || ch.equals("H") == true || ch.equals("Z") == true
					|| ch.equals("\'") == true) {
				int PLATFORM_TYPE = 0;
				if (ch.equals("Y") == true)
					PLATFORM_TYPE = 1;
				// Platform tile shape depends on its neighbours
				if (ch.equals("H") == true) {
					// H cell types: H above with no H beside gives 3; H above with H beside gives
					// 2 without H below, or 4 with H below. No H above: H below with H beside
					// gives 4, H below alone gives 3, and no H below gives 2. For example, a floor
					// tile in the last row gives 2.
					if (above(layout, index, 27) == true) {
						if (atSides(layout, index, 27) == false)
							PLATFORM_TYPE = 3;
						else {
							if (below(layout, index, 27) == false)
								PLATFORM_TYPE = 2;
							else
								PLATFORM_TYPE = 4;
						}
					} else {
						if (below(layout, index, 27) == true) {
							if (atSides(layout, index, 27) == true)
								PLATFORM_TYPE = 4;
							else
								PLATFORM_TYPE = 3;
						} else
							PLATFORM_TYPE = 2;
					}
				}
				// Half of the blank tiles get a block, the rest stay empty
				if (ch.equals("\'") == true) {
					// Rolled afresh on every call, so these cells can come out differently each
					// time the level is built.
					if (Math.random() < 0.5) {
						PLATFORM_TYPE = 6;
					} else
						PLATFORM_TYPE = 99;
				}
				if (ch.equals("Z") == true)
					PLATFORM_TYPE = 5;
				if (PLATFORM_TYPE != 99) {
					Sprite_block platform = new Sprite_block(PLATFORM_xpos, PLATFORM_ypos, PLATFORM_TYPE, game);
					// In cave levels blocks of type 0 and 6 turn cyan, other types except 5 turn a
					// lighter cyan, and Z blocks keep their own colour.
					if ((data.backDrop & CAVES) != 0 && PLATFORM_TYPE != 5) {
						if (PLATFORM_TYPE == 0)
							platform.colour = Color.CYAN;
						else {
							if (PLATFORM_TYPE == 6)
								platform.colour = Color.CYAN;
							else
								platform.colour = new Color(0.4f, 1.f, 1.f, 1.f);
						}
					}
					platforms.add(platform);
				}
			} else if (ch.equals("V") == true) {
				// Two effects per V cell, 8 pixels apart, each placed with its bottom edge one
				// pixel above the cell's bottom edge.
				for (int i = 0; i < 2; i++) {
					Sprite_effect ne = new Sprite_effect(game);
					game.effects.add(ne);
					ne.timeline.clear();
					ne.xpos = PLATFORM_xpos + i * 8;
					ne.ypos = PLATFORM_ypos + PLATFORM_SCALE - ne.SCALE - 1;
				}
			}
			// After every 27th cell the row advances and x returns to -32, which keeps positions
			// in step with the layout's 27 columns.
			if (((index + 1) % 27) == 0) {
				PLATFORM_ypos += PLATFORM_SCALE;
				PLATFORM_xpos = -PLATFORM_SCALE;
			} else
				PLATFORM_xpos += PLATFORM_SCALE;
		}
	}
}
