/*
 * Runs the main play screen of a libGDX platform game. create loads the atlas, font, sounds and
 * y-down camera once. initializeGame resets lives, score and starting level and calls newLevel,
 * which rebuilds platforms, the player and the enemies for the current level. Each render call
 * turns frame time into a tick measured against 60 FPS, handles key shortcuts and runs the world
 * logic: time limit, bonus release, timelines, movement, removal of dead sprites and screen shake.
 * It then draws the backdrop, platforms, effects, lives, sprites and HUD in one SpriteBatch pass.
 * The status bits, FULLUP, UNSTOMPABLES and timeLimit carry state between these stages; timeLimit
 * counts ticks of 1/60 s, and -1 marks a finished countdown.
 */
package com.brareRex;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.brareRex.sprite.CollisionBox;
import com.brareRex.sprite.ImagePack;
import com.brareRex.sprite.Sprite_block;
import com.brareRex.sprite.Sprite_clothes;
import com.brareRex.sprite.Sprite_effect;
import com.brareRex.sprite.Sprite_moving;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GameScreen implements Screen
{
	// Various images, constants and values
	public int playerLevel;
	int levelLoop;
	int gameMaps;
	public SpriteBatch batch;
	public brareRex app;
	private OrthographicCamera camera;
	public ShapeRenderer shapeRenderer;
	public BitmapFont textFont;
	public int LIVES;
	public int SCREEN_WIDTH = 800;
	int REFRESH;
	/**
	 * Vertical offset added to nearly every draw call; while QUAKE_TIME is positive render
	 * switches it between -8 and 0.
	 */
	int QUAKE = 0;
	public int QUAKE_TIME = 0;
	/**
	 * Cycles from 0 up to 8 ticks; above 4 the offset is -8, so the screen shakes with a period of
	 * about 8 ticks.
	 */
	float QUAKE_TICK = 6.0f;

	int BONUS_RATE = 1000;
	
	public int DEBUG_MODE = 0;
	public int TEST_MODE = 0;

	public int BONUS_MULTIPLY = 0;
	public BonusPack bonus;
	public BonusPack defaultBonusPack;
	public float timeLimit;

	TextureRegion backDrop = null;
	TextureRegion backDrop_L = null;
	TextureRegion backDrop_R = null;
	TextureRegion backDrop_B = null;
	/**
	 * blankaFrame holds imgCt+1 regions (11) and yellowGuy holds imgCt (10), matching the two
	 * loops in create.
	 */
	int imgCt = 10;
	public TextureAtlas atlas;
	int blanka_arrow = 0;
	int blanka_xpos;
	public TextureRegion IMAGE_blanka;
	public TextureRegion IMAGE_brick;
	public TextureRegion IMAGE_floorBrick;
	public TextureRegion IMAGE_centreBrick;
	public TextureRegion IMAGE_fire;
	public TextureRegion IMAGE_grass;
	public TextureRegion IMAGE_gem;
	public TextureRegion IMAGE_gem2;
	public TextureRegion IMAGE_chalk;
	public TextureRegion IMAGE_rightArrow;
	public TextureRegion IMAGE_tophat;
	public TextureRegion IMAGE_shades;
	public TextureRegion IMAGE_bk_brick;
	public TextureRegion IMAGE_controlBox;
	public TextureRegion[] blankaFrame = new TextureRegion[imgCt+1];
	/**
	 * The same box array is handed to both IP_Blanka and IP_yellowGuy in create, so editing it
	 * changes both image packs.
	 */
	public CollisionBox[] blanka_cBoxes = new CollisionBox[]
	{
		new CollisionBox(19,24,91,56), 
		new CollisionBox(32,0+12,64,116), // Abs3
		new CollisionBox(40,0+12,50,116), // Leg3
	};
	public ImagePack IP_gem = new ImagePack(null, 64, new CollisionBox(28,0,8,64));
	public ImagePack IP_Star = new ImagePack(null, 32, new CollisionBox(6,6,20,20));
	public TextureRegion[] yellowGuy = new TextureRegion[imgCt];
	public TextureRegion[] IMAGE_star = new TextureRegion[8];

	TextureRegion IMAGE_font;
	/**
	 * Entries are 1-based frame numbers; render subtracts 1 when it indexes blankaFrame for the
	 * lives icons.
	 */
	public int[] animSeq = new int[] {1,2,3,4,5,6,7,8};
	public float[] hat_yoff = new float[] {15,28,11,0, 15,28,11,0, 0,15,29};
	public int BLANKA_FRAMES = 8;

	// Sprites manager
	public ArrayList<Sprite_moving> sprites = new ArrayList<Sprite_moving>();
	/**
	 * sprites holds the player plus every enemy, so many checks below use sprites.size()-1 as the
	 * number of enemies.
	 */
	public ArrayList<Sprite_block> platforms = new ArrayList<Sprite_block>();
	public ArrayList<Sprite_effect> effects = new ArrayList<Sprite_effect>();

	// Images
	public ImagePack IP_Blanka;
	public ImagePack IP_yellowGuy;
	public Sprite_clothes blankaHat;
	public Sprite_clothes truggleShades;

	int HORIZON = 380;

	/**
	 * Each flag is a distinct single bit, so several can be combined with | and tested with &.
	 */
	public final int C_TOP 	 = 0x0001;
	public final int C_BOTTOM 	 = 0x0002;
	public final int C_LEFT 	 = 0x0004;
	public final int C_RIGHT 	 = 0x0008;
	public final int C_BOTTOM_TOUCHING = 0x0010;
	public final int C_TOP_TOUCHING = 0x0020;
	public final int C_MIDDLE = 0x0040;

	// Main Sprite
	public Sprite_moving blankaSprite;

	// String Values
	public textMessage displayMessage = new textMessage();
	int bonusLives = 1;
	float[] displayValue = new float[2];
	int[] flagee = new int[3];

	/**
	 * Base size for enemy scales in generateEnemies; newLevel resets it to 120 before enemies are
	 * generated.
	 */
	public int MAX_BLANKASCALE = 120;
	public final int DEFAULT_BLANKASCALE = 64;
	public final int BIGBOY_SCALE = DEFAULT_BLANKASCALE*2;
	int MIN_BLANKASCALE = 80;

	// Score Boards
	public int SCORE_GEM = 2, SCORE_STOMP = 1, playerScore = 0;
	int scoreAdd = 0, oldScore = 0;
 	float scoreAddCount = 0f;
	int SCORE_TICK = 1;
	/**
	 * An extra life is given every SCORE_BONUSLIFE*(levelLoop+1) points; on loop 0 that is at 200,
	 * 400, 600 and so on.
	 */
	int SCORE_BONUSLIFE = 200;
	public int hiScore = 0;
	/**
	 * Both arrays have one entry per difficulty and are indexed by difficulty, matching the three
	 * Difficulty_Levels values.
	 */
	public int[] maxLevel = new int[3];
	public int[] startLevel = new int[3];
	int VICTORY = 0;

	public int jumpLimit = 3;
	byte DRAW_ARROW = 0;
	public int difficulty, diffs = Difficulty_Levels.values().length;
	public int QUEST_MODE = 0;

	/**
	 * Bit field combining GAME_OVER, NEW_LEVEL, PLAYER_RESET and LEVEL_ENDING; render tests and
	 * clears these bits.
	 */
	public int status = 0;
	public final int GAME_OVER = 0x01;
	public final int NEW_LEVEL = 0x02;
	public final int PLAYER_RESET = 0x04;
	public final int LEVEL_ENDING = 0x08;

	/**
	 * Counts the enemies created without STOMP_SPLIT or STOMP_DIE; render compares
	 * sprites.size()-1 with it to tell when only these remain.
	 */
	public int UNSTOMPABLES = 0;

	public int BOSS_LEVEL;
	public int LEVEL_FLAGS = 0;

	public Levels levels = new Levels();

	public int blip[] = new int[4];
	/**
	 * Removing the old player before adding the new one keeps exactly one player entry in sprites.
	 * The time limit is only set when the level is not ending and no time is left. A TIME_LIMIT of
	 * 0 gives 91*60 = 5460 ticks; otherwise, for example, 30 gives (30+1)*60 = 1860 ticks, shown
	 * as 31.
	 */
	public void initializePlayer()
	{
		sprites.remove(blankaSprite);
		blankaSprite = null;
		blankaSprite = new Sprite_moving(IP_yellowGuy, DEFAULT_BLANKASCALE, 0, this);
		blankaSprite.clothes = blankaHat;
		blankaSprite.clothesColour = Color.RED;
		sprites.add(blankaSprite); 
		blankaSprite.PARENT = blankaSprite;
		
		blankaSprite.BOING = 0;
		blankaSprite.xdir = 1.333f;
		blankaSprite.addTimeline(0, Sprite_moving.IMMUNE, 1f);
		blankaSprite.addTimeline(150, Sprite_moving.IMMUNE, 0f);
		blankaSprite.checkTimeline(tick);
		BONUS_MULTIPLY = 0;
		

		Levels.setSpriteOrigin(blankaSprite, levels.data[playerLevel], "B");

		if ((status & LEVEL_ENDING) != 0 || timeLimit > 0);
		else
		{
			if (levels.data[playerLevel].TIME_LIMIT == 0)
			{
				timeLimit = 91*60;
			}
			else
				timeLimit = (levels.data[playerLevel].TIME_LIMIT+1)*60;
		}
	}

	public boolean isTruggleCode(String inCode)
	{
		return inCode.equals("T") || inCode.equals("F");
	}

	/**
	 * Keeps asking Levels.generateEnemy for an enemy string until it returns one whose second
	 * character is "-". That character picks the size and the third the count, with a non-digit
	 * counting as 1. The loop only ends on a "-" entry, so level data must supply one.
	 */
	void generateEnemies()
	{
		int delay = 0;
		byte DIFFICULTY_SET = 0;
		Sprite_moving n = null;
		UNSTOMPABLES = 0;
		while (FULLUP != 0)
		{
			String enemyString = Levels.generateEnemy(levels.data[playerLevel], levelLoop);
			String enemySize = enemyString.substring(1,2);
			int enemyCount = 1;
			try
			{
				enemyCount = Integer.parseInt(enemyString.substring(2,3));
			}
			catch (NumberFormatException e)
			{
				enemyCount = 1;
			}
			// With MAX_BLANKASCALE at 120: T gives 120*0.421875 = 50.6 → 50, M gives 67, L gives
			// 90, X or any unknown code gives 120, and B is fixed at 226.
			int newSCALE = 0;

			if (enemySize.equals("-")) // indicates that no more sprites are to be created
				newSCALE = -1;
			else
			if (enemySize.equals("T")) // generate tiny enemies
				newSCALE = (int)(MAX_BLANKASCALE*0.75f*0.75f*0.75f);
			else
			if (enemySize.equals("M")) // generate Medium Enemies
				newSCALE = (int)(MAX_BLANKASCALE*0.75f*0.75f);
			else
			if (enemySize.equals("L")) //Generate Large Enemies
				newSCALE = (int)(MAX_BLANKASCALE*0.75f);
			else
			if (enemySize.equals("X")) // generate Equal Enemies
				newSCALE = MAX_BLANKASCALE;
			else
			if (enemySize.equals("B"))
				newSCALE = 226;
			else
				newSCALE = MAX_BLANKASCALE;

			if (newSCALE == -1)
			{
				FULLUP = 0;
				continue;
			}
			
			// enemyCount may grow inside this loop, and the bound is re-read on each pass, so the
			// extra enemies are created here too.
			for (int i = 0; i < enemyCount; i++)
			{
					n = new Sprite_moving(IP_Blanka, newSCALE, 0, this);
					n.setBehaviour(enemyString);
					n.PARENT = n;
					sprites.add(n);
					// Sprites without STOMP_SPLIT or STOMP_DIE start at an "R" origin and are
					// counted in UNSTOMPABLES; the others start at an "S" origin.
					if (!n.hasBehaviour(Sprite_moving.STOMP_SPLIT|Sprite_moving.STOMP_DIE))
					{
						UNSTOMPABLES++;
						Levels.setSpriteOrigin(n, levels.data[playerLevel], "R");
						delay = 0;
					}
					else
					{
						Levels.setSpriteOrigin(n, levels.data[playerLevel], "S");
						// DIFFICULTY_SET is declared outside the while loop, so this increase
						// happens once per call. On loop 2 an "M" group gets 2 extra and a "T"
						// group gets 4.
						if (DIFFICULTY_SET == 0)
						{
							enemyCount += (enemySize.equals("T") ? 2 : 1)*levelLoop;
							DIFFICULTY_SET = 1;
						}
					}

					n.addTimelineDuration(0, delay, Sprite_moving.INVISIBILITY, 1f);
					n.addTimelineDuration(0, delay, Sprite_moving.FREEZE, 1f);
					n.addTimeline(0,Sprite_moving.IMMUNE,1f);
					n.addTimeline(delay+120, Sprite_moving.IMMUNE, 0f);

					// Each sprite waits a random 0–49 ticks longer than the one before, so spawns
					// are staggered; an unstompable sprite resets the delay to 0.
					delay += (int) (Math.random()*50);
			}

		}
	}
	
	int UPDATE_RATE = 30;
	int gameLoops = 1;

	int fpsCheck = 0;
	int fpsYes = 0;
	int BLANKACOLOUR = 0;
	public GameScreen(brareRex inApp)
	{
		app = inApp;
	}
	
	/**
	 * Must run before initializeGame, because newLevel and render use the textures, font, batch
	 * and sounds created here. The camera is y-down (setToOrtho(true)), which is why the atlas and
	 * font are loaded flipped and regions are mirrored with flip(true, false).
	 */
	public void create()
	{
		defaultBonusPack = new BonusPack(2000, 3, 10, 10);
		batch = new SpriteBatch();
		shapeRenderer = new ShapeRenderer();

		IMAGE_font = new TextureRegion(new Texture(Gdx.files.internal("Blunky Font.png")),0,0,1024,1024);
		textFont = new BitmapFont(Gdx.files.internal("Blunky Font.fnt"), IMAGE_font, true);
		atlas = new TextureAtlas(Gdx.files.internal("BlankaTex.pack"), true);

		IMAGE_brick = atlas.findRegion("BLOCK_brick2");
		IMAGE_floorBrick = atlas.findRegion("BLOCK_brick3");
		IMAGE_centreBrick = atlas.findRegion("BLOCK_brick4");
		IMAGE_fire = atlas.findRegion("BLOCK_fire");
		IMAGE_grass = atlas.findRegion("BLOCK_Grass5");
		IMAGE_gem = atlas.findRegion("ruby11");
		IMAGE_gem2 = atlas.findRegion("ruby12");
		IMAGE_chalk = atlas.findRegion("Chalk2");
		IMAGE_rightArrow = atlas.findRegion("RightArrow");
		IMAGE_tophat = atlas.findRegion("White Cap 128 blur");
			IMAGE_tophat.flip(true, false);
		IMAGE_shades = atlas.findRegion("Truggle Shades2");
			IMAGE_shades.flip(true, false);
		IMAGE_bk_brick = atlas.findRegion("BLOCK_bk_brick");
		
		// Only the first four of the eight IMAGE_star slots are filled, from regions "Star" 1–4.
		for (int i = 0; i < 4; i++)
			IMAGE_star[i] = atlas.findRegion("Star",i+1);
		
		for (int i = 0; i < imgCt+1; i++)
		{
			blankaFrame[i] = atlas.findRegion("Blanka Anim",i+1);
			blankaFrame[i].flip(true, false);
		}
		IP_Blanka = new ImagePack(blankaFrame, 128, blanka_cBoxes);
		
		for (int i = 0; i < imgCt; i++)
		{
			yellowGuy[i] = atlas.findRegion("Yellow Anim",i+1);
			yellowGuy[i].flip(true, false);
		}
		IP_yellowGuy = new ImagePack(yellowGuy, 128, blanka_cBoxes);

		Sounds.load();

		camera = new OrthographicCamera(800, 480);
		camera.setToOrtho(true,800,480);
		camera.update();
		camera.apply(Gdx.gl10);

		batch.setProjectionMatrix(camera.combined);
		shapeRenderer.setProjectionMatrix(camera.combined);

		BOSS_LEVEL = -1;
		blankaHat = new Sprite_clothes(IMAGE_tophat, 44, 32, -10, 1, 0);
		truggleShades = new Sprite_clothes(IMAGE_shades, 256, 1.8f, -14, 0, 1);
	}
	
	/**
	 * Holds the collision boxes given as varargs; tex stays null until it is assigned.
	 */
	public class IMAGE
	{
		public TextureRegion[] tex;
		public CollisionBox[] cBoxes;

		IMAGE(CollisionBox... cBoxes)
		{
			this.cBoxes = cBoxes;
		}
	}

	/**
	 * Wraps playerLevel past the end of the level list, so each full pass raises levelLoop. With
	 * 12 levels, level index 13 becomes 1 and levelLoop goes up by one. It then records progress,
	 * resets lists, player, enemies, platforms, music and the time limit.
	 */
	public void newLevel()
	{
		while (playerLevel >= levels.data.length)
		{
			playerLevel -= levels.data.length;
			levelLoop++;
		}

		// Arrows are only shown at the very start of a game
		if (playerLevel == 0 && playerScore == 0)
			DRAW_ARROW = 1;
		else
			DRAW_ARROW = 0;

		if (startLevel[difficulty] <= maxLevel[difficulty])
		{
			boolean questTest = true;
			if (QUEST_MODE != 0)
			{
				questTest = false;
				// The last entry of questSavePoints is never compared, so reaching that level does
				// not record progress in quest mode.
				for (int sp = 0; sp < Levels.questSavePoints.length-1; sp++)
					if (playerLevel == Levels.questSavePoints[sp])
					{
						questTest = true;
						break;
					}
			}
			if (questTest)
			{
				// Progress is raised for every difficulty up to the current one, so clearing a
				// level on Expert also unlocks it on the easier settings.
				for (int i = 0; i <= difficulty; i++)
				{
					if (playerLevel > maxLevel[i])
					{
						maxLevel[i] = startLevel[i] = playerLevel;
						UserSettings.setMaxLevel(i, maxLevel[i]);
						UserSettings.setStartLevel(i, startLevel[i]);
					}
				}
			}
		}
		LEVEL_FLAGS = levels.data[playerLevel].backDrop;

		sprites.clear();
		effects.clear();

		// Main sprite initialization
		Levels.originIndex = 0;
		// originIndex is reset before the player is placed, saved after it, and restored after
		// generateEnemies so generateBonusList continues from the index left by player placement.
		Levels.initializeEnemies();
		initializePlayer();

		int secondPlayerPosition = Levels.originIndex; // This is required to store two player items

		int bossPresence = Levels.seekChar(0, levels.data[playerLevel].enemies, "B");
		if (bossPresence != -1)
			BOSS_LEVEL = playerLevel;
		// A non-zero FULLUP is what makes generateEnemies loop; it sets FULLUP back to 0 when the
		// level's "-" entry is reached.
		FULLUP = 1000;

		MAX_BLANKASCALE = 120; // Default value
		VICTORY = 0; // allow victory once more...
		
		gameLoops = 1;

		levels.createPlatforms(platforms, levels.data[playerLevel], this);

		if (levels.data[playerLevel].name != "")
			displayMessage.updateMessage(levels.data[playerLevel].name);
		else
			displayMessage.updateMessage((levelLoop > 0 ? "Wave "+(levelLoop+1)+", " : "") + "Level "+(playerLevel+1) +"!");
		bonus = levels.data[playerLevel].bonus;

		levels.loadBackdrop(levels.data[playerLevel].backDrop & 0xFF);
		
		if (bonus == null)
		{
			bonus = defaultBonusPack;
			bonus.FREQ_RELEASE = 0;
		}
		QUAKE_TIME = 0;
		// A zero TIME_LIMIT is stored back into the level data as 90, so timeLimit becomes 91*60,
		// the same as the default in initializePlayer.
		if (levels.data[playerLevel].TIME_LIMIT == 0)
			levels.data[playerLevel].TIME_LIMIT = 90;
		timeLimit = (levels.data[playerLevel].TIME_LIMIT+1)*60;

		if (playerLevel != BOSS_LEVEL)
			Sounds.loadMusic("netherlands shorter 64kbps.mp3");
		else
			Sounds.loadMusic("Trance6edit4 64kbps.mp3");
		
		freezeWorld(0); // Unfreeze world
		scroller = 0;
		scrolldir = 1;

		generateEnemies();
		Levels.originIndex = secondPlayerPosition; // Retrieve array index for the second player
		levels.generateBonusList(playerLevel, bonus);
		
		// When every enemy is unstompable, STOMP_DIE is set on all sprites, the same step
		// render takes when the last stompable enemy dies.
		if (sprites.size()-1 == UNSTOMPABLES)
		{
			for (Sprite_moving vv : sprites)
				vv.behaviour |= Sprite_moving.STOMP_DIE;
		}
		
		// A zero count forces render to re-sort sprites on the first frame of the level.
		spriteCount = 0 ;
	}
	public void initializeGame()
	{
		LIVES = 7;

		if (QUEST_MODE == 0)
			LIVES = 5;
		else
			LIVES = 10;

		playerLevel = startLevel[difficulty];
		levelLoop = 0;
		playerScore = 0;
		oldScore = 0;
		bonusLives = 1;
		displayMessage.clearMessages();
		
		// Higher difficulties start on a later loop, which raises enemy counts in generateEnemies
		// and the extra-life threshold in render.
		switch (difficulty)
		{
			default : levelLoop = 0; break;
			case 1 : levelLoop = 1; break; // HARDER
			case 2 : levelLoop = 2; break; // EXPERT
		}
		// Clears the music fields before newLevel calls Sounds.loadMusic.
		Sounds.music = null;
		Sounds.musicTrack = "";
		newLevel();
	}

	/**
	 * A NEWGAME timeline entry exists only after a game over has been scheduled, so the check
	 * stops a second call from taking another life. endDelay is the delay before the final entry:
	 * 120 ticks, or 240 when a new high score message must also be shown.
	 */
	public void playerDeath()
	{
		int endDelay = 120;
		
		if (blankaSprite.seekTimeline(Sprite_moving.NEWGAME) == null)
		{
			if ((status & LEVEL_ENDING) == 0)
				blankaSprite.clearTimeline();
			blankaSprite.addTimeline(0, Sprite_moving.FREEZE, 1f);
			// Adds alternating entries every 4 ticks for the first 60 ticks: values 2 at 0, 8, 16…
			// and 1 at 4, 12, 20….
			for (int i = 0; i < 60; i+=8)
			{
				blankaSprite.addTimeline(i, Sprite_moving.CHANGECOLOUR, 2f);
				blankaSprite.addTimeline(i+4, Sprite_moving.CHANGECOLOUR, 1f);
			}
			blankaSprite.addTimeline(0, Sprite_moving.CHANGECOLOUR, 2f);
			LIVES--;
			if (LIVES <= 0)
			{
				Sounds.music.stop();
				displayMessage.updateMessage("G A M E  O V E R");
				if (playerScore > hiScore)
				{
					endDelay = 240; 
					UserSettings.setHiScore(playerScore);
					hiScore = UserSettings.getHiScore();

					displayMessage.persistence = 80;
					displayMessage.updateMessage("* New High Score! *");
				}
				blankaSprite.addTimeline(60, Sprite_moving.CHANGECOLOUR, 1f);
				for (Sprite_moving zz : sprites)
				{
					if (zz != blankaSprite)
						zz.addTimeline(60, Sprite_moving.DIE, 1f);
				}
				blankaSprite.addTimeline(endDelay, Sprite_moving.NEWGAME, 0f);
			}
			else
				blankaSprite.addTimeline(endDelay, Sprite_moving.POSITIONRESET, 0f);
			blankaSprite.checkTimeline(1);
		}
		else
			Debug.log("NEWGAME sequence already initiated");

	}

	/**
	 * Sorts sprites by SCALE, largest first. render zeroes the player's SCALE while sorting so the
	 * player ends up last and is drawn on top of the enemies.
	 */
	public class CustomComparator implements Comparator<Sprite_moving>
	{
		@Override
		public int compare(Sprite_moving o1, Sprite_moving o2)
		{
			return (int) Math.signum(o2.SCALE-o1.SCALE);
		}
		
	}
	
	/**
	 * Orders ProbSort entries by weight, highest first.
	 */
	public static class CustomComparator2 implements Comparator<ProbSort>
	{
		@Override
		public int compare(ProbSort o1, ProbSort o2)
		{
			return (int) Math.signum(o2.prob-o1.prob);
		}
	}

	/**
	 * Picks an index at random in proportion to its weight. For {3,1,0} the total is 4 and r is in
	 * [0,4): r<3 gives 0 and 3≤r<4 gives 1, so a zero weight is never picked. Sorting only changes
	 * the order of the ranges, not the odds.
	 */
	public static int probSelect(int[] probs)
	{
		ArrayList<ProbSort> pSort = new ArrayList<ProbSort>();
		int pTotal = 0, pTest = 0;
		
		for (int i = 0; i < probs.length; i++)
		{
			ProbSort entry = new ProbSort();
			entry.index = i;
			entry.prob = probs[i];
			pTotal += entry.prob;
			pSort.add(entry);
		}
		
		// Order by descending probability
		Collections.sort(pSort, new CustomComparator2());

		double prob  = (Math.random()*pTotal);
		pTest = 0;
		
		for (ProbSort vv : pSort)
		{
			pTest += vv.prob;
			if (prob < pTest)
				return vv.index;			
		}

		// Reached only when every weight is zero (pTotal 0), and then an index is picked
		// uniformly; an empty array gives 0.
		int index = (int) (Math.random()*pSort.size());
		pSort.clear();
		return index;
	}
	/**
	 * True when floor(random*probability) is below iterations, so probability 100 with iterations
	 * 5 gives about a 5% chance. A zero in either argument always gives false, and iterations ≥
	 * probability always gives true.
	 */
	public static boolean RandomTrigger(float probability, int iterations)
	{
		boolean result = false;

		if (iterations == 0 || probability == 0);
		else
		{
			float tval = (float) (Math.random()*probability);
			int itval = (int)tval;
			if (itval < iterations)
			{
				result = true;
			}
		}

		return result;
	}
	public int WORLD_FREEZE = 0;
	/**
	 * A non-zero freeze is a duration in ticks that render counts down, moving only the player
	 * until it ends. Ticktock is stopped before looping so only one loop plays. Zero restores the
	 * music volume and resumes the music.
	 */
	public void freezeWorld(int freeze)
	{
		if (freeze != 0)
		{
			WORLD_FREEZE = freeze;
			Sounds.music.pause();
			Sounds.ticktock.stop();
			Sounds.ticktock.loop(Sounds.volume);
		}
		else
		{
			WORLD_FREEZE = 0;
			Sounds.music.setVolume(Sounds.musicVolume*Sounds.volume);
			Sounds.ticktock.stop();
			Sounds.music.play();
		}
	}

	/**
	 * Forces a bonus onto player position, or onto a bonus spawn point if not immediate.
	 * @param cType bonus type
	 * @param immediate 0 to place the bonus at a spawn point
	 */
	void forceBonus(int cType, int immediate)
	{
			Sprite_effect ne = new Sprite_effect(cType, this);
			ne.xpos = blankaSprite.xpos;
			ne.ypos = blankaSprite.ypos;

			if (immediate == 0)
			{
			Levels.setSpriteOrigin(ne, levels.data[playerLevel], "BS");
			}
			effects.add(ne);
			
	}
	/**
	 * probSelect is 0-based, so adding 1 gives bonus types 1–3, weighted by the bonus pack's
	 * FREQ_SMART, FREQ_BIGBOY and FREQ_FREEZE. These are the same types the 1–6 keys force.
	 */
	public int chooseBonus()
	{
		int[] frequencies = new int[] {bonus.FREQ_SMART, bonus.FREQ_BIGBOY, bonus.FREQ_FREEZE};
		return probSelect(frequencies)+1;
	}
	/**
	 * Returns 1 while any type-0 effect still has timeline entries; render will not end the level
	 * until this gives 0.
	 */
	int gemChecker()
	{
		for (Sprite_effect n : effects)
		{
			if (n.cTYPE == 0)
				if (n.timeline.size() != 0)
					return 1;
		}
		return 0;
	}

	public int FULLUP = 0;
	int SPRITE_LIMIT = 1000;
	int spriteCount;
	float accum;
	int iterations;
	int displayTime;
	float livesAnimFrame = 0;
	int GAME_PAUSE = 0;
	int PAUSING = 0;
	int DEFAULT_FPS = 60;
	int FPS = 60;
	int FPS_UPDATE = 60;
	float timer = 0;
	float scroller = 0;
	float scrolldir = 1;
	float rotter = 0;
	@Override
	public void render(float deltaTime)
	{
		// tick is the frame time in 1/60 s units, so 30 FPS (deltaTime 0.0333) gives tick 2. The
		// cap of 3 keeps a long stall from moving sprites too far in one step.
		tick = deltaTime/(1/(float)DEFAULT_FPS);
		if (tick > 3)
			tick = 3;
		accum += tick;

		iterations = 0; 
		while (accum > 1)
		{
			accum -= 1.0f;
			iterations++;
		}
		FPS = (int) (1f/deltaTime);
		
		// Pause and debug keys, with a short delay between presses
		if (PAUSING <= 0)
			if (Gdx.input.isKeyPressed(Keys.ANY_KEY))
			{
				// PAUSING is counted down by tick, so about 10 ticks must pass between accepted
				// key presses.
				PAUSING = 10;
				if (Gdx.input.isKeyPressed(Keys.P))
					GAME_PAUSE = 1 - GAME_PAUSE;
				else
				if (Gdx.input.isKeyPressed(Keys.NUM_1))
					forceBonus(1,1);
				else
				if (Gdx.input.isKeyPressed(Keys.NUM_2))
					forceBonus(2,1);
				else
				if (Gdx.input.isKeyPressed(Keys.NUM_3))
					forceBonus(3,1);
				
				// This chain is separate from the one above, so a key from each chain held
				// together triggers both actions.
				if (Gdx.input.isKeyPressed(Keys.NUM_4))
					forceBonus(1,0);
				else
				if (Gdx.input.isKeyPressed(Keys.NUM_5))
					forceBonus(2,0);
				else
				if (Gdx.input.isKeyPressed(Keys.NUM_6))
					forceBonus(3,0);
				else
				if (Gdx.input.isKeyPressed(Keys.Q))
				{
					LIVES = 0;
					playerDeath();
				}
				else
				if (Gdx.input.isKeyPressed(Keys.T))
				{
					// T turns test mode 1 on from 0; any other value becomes 99.
					TEST_MODE = TEST_MODE == 0 ? 1 : 99;
				}
				else
				if (Gdx.input.isKeyPressed(Keys.Y))
				{
					TEST_MODE = TEST_MODE == 0 ? 2 : 0;
				}
				
			}
			else;
		else
			PAUSING-=tick;

		// Pause the game world
		if (GAME_PAUSE == 1)
		{
			// Stop all world logic
			gameLoops = 0;
			// gameLoops 0 skips the world logic below, but this frame is still drawn.
			app.pauseScreen.initiate();
			app.screen = app.pauseScreen;
		}

		for (int i = 0; i < gameLoops; i++)
		{
			
			// Returns before drawing, since the menu screen takes over.
			if ((status & GAME_OVER) != 0)
			{
				status = 0;
				app.menuScreen.initiate();
				app.screen = app.menuScreen;
				Sounds.music.stop();
				Sounds.ticktock.stop();
				return;
			}

			// The level only advances after the end-of-level countdown has reached -1 and no
			// type-0 effects are still animating. The last level opens the victory screen, and
			// VICTORY makes that happen once.
			if ((status & LEVEL_ENDING) != 0 && gemChecker() == 0 && timeLimit == -1)
			{	
				if (playerLevel == levels.data.length-1 && VICTORY == 0)
				{
					VICTORY = 1;
					gameLoops = 0;
					app.victoryScreen.initiate();
					app.screen = app.victoryScreen;
					break;
				}
				status = 0;
				if (LIVES > 0)
				{
					playerLevel++;
					newLevel();
				}
			}
			else
			if ((status & PLAYER_RESET) != 0)
			{
				status &= ~PLAYER_RESET;
				initializePlayer();
			}
			
			displayTime = (int) (timeLimit/60);
			// Time Limit
			if ((status & LEVEL_ENDING) != 0 && timeLimit != -1)
			{
					// While the level ends, the remaining time drains 60 times faster, one
					// displayed second per tick, so 30 s left is gone in about 30 ticks.
					timeLimit -= tick*60;
					if (timeLimit < 1)
						timeLimit = -1;
			}
			else
			{
				// Time runs down one unit per tick, except in test mode 378 or while the player is
				// frozen (FREEZE).
				if (timeLimit > 0)
					if (TEST_MODE != 378)
						if ((blankaSprite.status & Sprite_moving.FREEZE) == 0)
							timeLimit-=tick;
					
				// Spawns effect type 4 once, on the tick where the displayed seconds go from 6 to
				// 5.
				if (displayTime == 6)
				{
					displayTime = (int) (timeLimit/60);
					if (displayTime == 5)
					{
						Sprite_effect ne = new Sprite_effect(4, this);
						effects.add(ne);
						Levels.setSpriteOrigin(ne, levels.data[playerLevel], "BS");
					}
				}
				if (timeLimit < 1 && timeLimit != -1)
				{
					timeLimit = -1;
					displayMessage.updateMessage("TIME UP");
					playerDeath();
				}
			}
			if (FULLUP == 0)
			{
				// Once all enemies are generated and only the player is left, the level starts
				// ending. The bonus is half the remaining seconds: timeLimit 1830 is 30 s, worth
				// 15*SCORE_TICK points.
				if (sprites.size() == 1)
				{
					if (LIVES > 0)
						if ((status & LEVEL_ENDING) == 0)
						{
							blankaSprite.addTimeline(240, Sprite_moving.NEWLEVEL, 0f);
							playerScore += (int) (timeLimit/60)/2*SCORE_TICK;
							status |= LEVEL_ENDING;
							LEVEL_FLAGS &= ~Levels.ANTIGRAV;
						}
				}
			}
			if (FULLUP == 0)
			{
				if (Levels.bonusIndex > 0)
					if ((status & LEVEL_ENDING) == 0)
						if (timeLimit < Levels.bonusList[Levels.bonusIndex-1]*60) // timeLimit < bonus time & status = 0
						{
							int ns = sprites.size()-1; 
							boolean DO_GENERATE = false;
							// With exactly one enemy above the unstompables, a bonus is released
							// only if a small (SCALE < 64), non-boss enemy with STOMP_SPLIT is
							// present. With any other count it is always released. If nothing is
							// released, bonusIndex stays put and the check repeats next frame.
							if (ns > UNSTOMPABLES && ns <= UNSTOMPABLES+1)
							{
								for (Sprite_moving n : sprites)
									if (n.hasBehaviour(Sprite_moving.STOMP_SPLIT) && n.SCALE < DEFAULT_BLANKASCALE)
										if (!n.isBoss())
										{
											DO_GENERATE = true;
											break;
										}
							}
							else
								DO_GENERATE = true;
							if (DO_GENERATE)
							{
								Levels.bonusIndex--;
								Sprite_effect ne = new Sprite_effect(chooseBonus(), this);
									effects.add(ne);
								Levels.setSpriteOrigin(ne, levels.data[playerLevel], "BS");
							}
						}
			}

			// The player's timeline runs first, then the other sprites', then the effects'.
			blankaSprite.checkTimeline(tick);
			for (Sprite_moving n : sprites)
				if (n != blankaSprite)
					n.checkTimeline(tick);
			for (Sprite_effect n : effects)
				n.checkTimeline(tick);

			// While frozen only the player moves; effects below keep moving either way.
			if (WORLD_FREEZE > 0)
			{
				blankaSprite.move(tick);
				WORLD_FREEZE-=tick;
				if (WORLD_FREEZE <= 0)
				{
					WORLD_FREEZE = 0;
					Sounds.ticktock.stop();
					Sounds.music.play();
				}
			}
			else
			{
				for (Sprite_moving n : sprites)
					n.move(tick);
			}
				
			for (int idx = 0; idx < effects.size(); idx++)
			{
				Sprite_effect n = effects.get(idx);
				n.move(tick);
			}
			
			// Index-based loops are used because sprites are removed during the pass; idx-- keeps
			// the next sprite from being skipped, and a for-each loop would throw
			// ConcurrentModificationException.
			for (int idx = 0; idx < sprites.size(); idx++)
			{
				Sprite_moving n = sprites.get(idx);
				if (!n.isBlanka())
				{
					if ((n.status & Sprite_moving.DIE) != 0 || (n.status & Sprite_moving.SMART_DIE) != 0)
					{
							// death() plays the removal animation and returns 1 once it is
							// complete; DIE or SMART_DIE starts it.
							if (n.death() == 1) // returns 1 when complete
							{
										sprites.remove(n);
										idx--;

										// When one stompable enemy is left, the first small
										// non-boss with STOMP_SPLIT turns around at 1.3 times its
										// speed, and its JUMPINESS is capped at 150.
										if (sprites.size()-1 == UNSTOMPABLES+1)
										{
											for (Sprite_moving vv : sprites)
												if (!vv.isBlanka() && vv.hasBehaviour(Sprite_moving.STOMP_SPLIT) && vv.SCALE < DEFAULT_BLANKASCALE)
													if (!vv.isBoss())
													{
														vv.xdir = -1.3f*vv.xdir;
														if (vv.JUMPINESS > 150)
															vv.JUMPINESS = 150;
														break;
													
													}
										}
										if (sprites.size()-1 == UNSTOMPABLES)
										{
											for (Sprite_moving vv : sprites)
												vv.behaviour |= Sprite_moving.STOMP_DIE;
										}
							}
					}
				}
			}
			
			for (int idx = 0; idx < effects.size(); idx++)
			{
				Sprite_effect n = effects.get(idx);
				if ((n.status & Sprite_moving.DIE) != 0 && n != blankaSprite)
				{
					if (n.death() == 1)
					{
						effects.remove(n);
						idx--;
					}
				}
			}

			// QUAKE_TIME is counted down by tick, so a shake lasts that many ticks.
			if (QUAKE_TIME > 0)
			{
				if (QUAKE_TICK > 4)
					QUAKE = -8;
				else
					QUAKE = 0;

				QUAKE_TICK+=tick;
				if (QUAKE_TICK >= 8)
				{
					QUAKE_TICK = 0;
				}
				QUAKE_TIME-=tick;
			}
			else
				QUAKE = 0;
		}
		

		

		camera.update();
		camera.apply(Gdx.gl10);

		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		batch.begin(); 
		// Blending is off while the opaque backdrop is drawn and is turned back on before the
		// sprites.
		batch.disableBlending();
		shapeRenderer.begin(ShapeRenderer.ShapeType.Line);

		// Refresh, repaint the screen back drop

		if (Levels.backdrop != null)
		{
			// The NIGHT flag tints the backdrop blue; the colour is reset to white after
			// it.
			if ((levels.data[playerLevel].backDrop & Levels.NIGHT) != 0)
				batch.setColor(.4f,.4f,1f,1f);
			
			if ((levels.data[playerLevel].backDrop & Levels.SHIFTED) != 0)
			{
				backDrop_B = new TextureRegion(Levels.backdrop.getTexture(),0,224,800,256);
				backDrop_B.flip(false, true);
				batch.draw(backDrop_B, 0, 0);
			}
			else
			if ((levels.data[playerLevel].backDrop & 0xFF) == 1)
			{
				if (playerLevel == BOSS_LEVEL)
					scroller += 2.f*tick;
				else
					scroller += 0.3*tick;
				if (scroller >= 800)
					scroller = 0;
				
				backDrop_R = new TextureRegion(Levels.backdrop.getTexture(),(int)scroller, 0,800-(int)scroller-1, 200);
				backDrop_R.flip(false, true);
				backDrop_L = new TextureRegion(Levels.backdrop.getTexture(),0,0,(int)scroller+1, 200);
				backDrop_L.flip(false, true);
				backDrop_B = new TextureRegion(Levels.backdrop.getTexture(),0,200,800,288);
				backDrop_B.flip(false, true);
				batch.draw(backDrop_R, 0, QUAKE);
				batch.draw(backDrop_L, 800-(int)scroller-1, QUAKE);
				batch.draw(backDrop_B, 0, QUAKE+200);
			}
			else
			if ((levels.data[playerLevel].backDrop & 0xFF) == 2)
			{
				int cutout = 180;
				int pulse = 2;
				int xcut = 590, ycut = 30;
				
				if (scroller >= pulse && scrolldir == 1)
					scrolldir = -1;
				
				if (scroller <= 0 && scrolldir == -1)
					scrolldir = 1;
				
				rotter += 0.05*tick;
				if (rotter >= 360)
					rotter -= 360;

				batch.draw(Levels.backdrop, 0,QUAKE);
				if ((levels.data[playerLevel].backDrop & Levels.NIGHT) != 0)
				{
					backDrop_R = new TextureRegion(Levels.backdrop.getTexture(),0,0,cutout, 170);
					batch.draw(backDrop_R, xcut, QUAKE+ycut,cutout,cutout);
				}
				else
				{
					backDrop_R = new TextureRegion(Levels.backdrop.getTexture(),xcut, ycut, cutout, cutout);
					backDrop_R.flip(false, true);
					batch.draw(backDrop_R, xcut, QUAKE+ycut, 90,90, cutout,cutout,1,1,rotter);
				}
			}
			batch.setColor(1,1,1,1);
		}
		batch.enableBlending();

		// Platforms are updated here during drawing, so they advance even on frames where world
		// logic is skipped.
		for (Sprite_block vv : platforms)
		{
			vv.update(tick);
			vv.render(batch);
		}
		if (DRAW_ARROW != 0)
		{
			int aw = IMAGE_rightArrow.getRegionWidth();
			int ah = IMAGE_rightArrow.getRegionHeight();
			int xofs = 0, yofs = 54;
			batch.setColor(1,1,1,.65f);
			batch.draw(IMAGE_rightArrow, app.SCREEN_WIDTH -aw-xofs,app.SCREEN_CENTREY - ah/2 + yofs, aw,ah);
			// A negative width mirrors the arrow, so the left one points the other way.
			batch.draw(IMAGE_rightArrow, xofs + aw,app.SCREEN_CENTREY - ah/2 + yofs, 0-aw,ah);
			batch.setColor(1,1,1,1);
		}
		
		
		for (Sprite_effect n : effects)
			n.render(batch);
		
		
		// Sprites are only re-sorted when their count changes, which also covers the zero set by
		// newLevel.
		if (sprites.size() != spriteCount)
		{
			float bSCALE = blankaSprite.SCALE;
			blankaSprite.SCALE = 0;
			Collections.sort(sprites, new CustomComparator());
			blankaSprite.SCALE = bSCALE;
		}
		spriteCount = sprites.size();
		
		// livesAnimFrame goes up 0.1 per rendered frame, not per tick, so each icon frame shows
		// for 10 calls before wrapping at BLANKA_FRAMES.
		if (deltaTime != 0)
			livesAnimFrame += 0.1;
		
		int xpos = 10, ypos = 10;
		int SCALE = 32;
		for (int i = 0; i < LIVES; i++)
		{
			int flip = 1; // 1 * right, -1 * left
			if (livesAnimFrame >= BLANKA_FRAMES)
				livesAnimFrame = 0;

			TextureRegion currImg = blankaFrame[animSeq[(int)livesAnimFrame]-1]; 

				batch.draw(currImg, 
						(flip == -1 ? SCALE : 0)+xpos, QUAKE+ypos, SCALE, SCALE);
			xpos+=SCALE;
			// Icons are 32 pixels apart and wrap into rows 36 pixels lower near the right edge.
			if (xpos > app.SCREEN_WIDTH-32)
			{
				xpos = 10;
				ypos += 36;
			}
		}
		for (Sprite_moving n : sprites)
			n.render(batch);

		fontScale(.7f, .7f);
		textFont.setColor(1,1,0,1);
		// Gains made while a popup is showing are added together: +2 and then +1 within 60 ticks
		// shows "+3". The total score returns once the count reaches 0.
		if (oldScore != playerScore)
		{
			if (scoreAddCount != 0f)
				scoreAdd += playerScore-oldScore;
			else
				scoreAdd = playerScore-oldScore;

			scoreAddCount = 60f;
		}
		
		if (scoreAddCount != 0)
		{
			textFont.drawWrapped(batch,"+"+scoreAdd, -10, QUAKE+10, app.SCREEN_WIDTH, BitmapFont.HAlignment.RIGHT);
			scoreAddCount-=tick;
			if (scoreAddCount <= 0)
				scoreAddCount = 0;
		}
		else
		{
			textFont.drawWrapped(batch,""+playerScore, -10, QUAKE+10, app.SCREEN_WIDTH, BitmapFont.HAlignment.RIGHT);
		}

		oldScore = playerScore;

		fontScale(.5f, .5f);
		textFont.draw(batch, "LEVEL "+(levelLoop+1)+"."+(playerLevel+1), 10, QUAKE+451);
		
		fontScale(.5f, .5f);
		textFont.setColor(1,1,0,1);
		textFont.drawWrapped(batch,"Hi:"+hiScore, -10, QUAKE+451, app.SCREEN_WIDTH, BitmapFont.HAlignment.RIGHT);
		
		// At -1 the value left from the loop above is shown instead of a recomputed one.
		if (timeLimit != -1)
			displayTime = (int) (timeLimit/60);
		fontScale(1, 1);

		textFont.drawWrapped(batch,""+displayTime, 0, QUAKE+10, app.SCREEN_WIDTH, BitmapFont.HAlignment.CENTER);
		
		timer += tick;
		// At most one extra life is given per frame; the next one needs a further
		// SCORE_BONUSLIFE*(levelLoop+1) points.
		if (playerScore >= bonusLives*(SCORE_BONUSLIFE*(levelLoop+1)))
		{
			bonusLives++;
			LIVES++;
			displayMessage.updateMessage("***EXTRA LIFE***");
		}
		
		displayMessage.render();
		
		batch.end();
		shapeRenderer.end();
		
	}

	/**
	 * Queue of centred messages, showing only the first. A new message starts at ticker 150 and
	 * scale 0 and grows 0.05 per tick while ticker is above 125, about 1.25 after 25 ticks. With
	 * nothing waiting it stays 150 ticks. If another message is queued, the current one is dropped
	 * once ticker falls below persistence.
	 */
	public class textMessage
	{
		float scale;
		/**
		 * With 130 a waiting message replaces the current one after about 20 ticks; playerDeath
		 * lowers it to 80 so the game-over text stays about 70 ticks.
		 */
		public int persistence = 130;
		public ArrayList<String> messages = new ArrayList<String>();
		float ticker = 0f;
		String message = "";
		
		public void clearMessages()
		{
			messages.clear();
			persistence = 130;
		}
		public void updateMessage(String s)
		{
			if (messages.size() == 0)
			{
				ticker = 150f;
				scale = 0;
			}
			messages.add(s);
		}
		public void render()
		{
			if (messages.size() != 0)
			{
				textFont.setColor(1,1,0,1);
				if (ticker > 125)
					scale += 0.05*tick;
				if (scale != 0)
				{
					fontScale(scale, scale);
					textFont.drawWrapped(batch, messages.get(0), 0, 200, 800, BitmapFont.HAlignment.CENTER);
				}

				if (messages.size() > 1 && ticker < persistence)
				{
					ticker = 0;
				}
				else
					ticker -= tick;

				if (ticker <= 0)
				{
					messages.remove(0);
					ticker = 150f;
					scale = 0;
				}
			}
		}
	}

	// Frame step relative to 60 FPS
	float tick = 0.5f;
	
	/**
	 * Sets the font scale; the font is drawn at half size
	 * @param w width
	 * @param h height
	 */
	void fontScale(float w, float h)
	{
		textFont.setScale(w/2, h/2);
	}
	
	@Override
	public void resize(int width, int height) {
		
	}
	
	/**
	 * Pairs each weight with its original index so probSelect can still return that index after
	 * sorting.
	 */
	static class ProbSort
	{
		int index, prob;
	}

	@Override
	public void show() {
		
	}
	
	/**
	 * diffs counts these three values, matching the three-entry maxLevel and startLevel arrays.
	 */
	public enum Difficulty_Levels
	{
		NORMAL, HARDER, EXPERT;  
	}

	@Override
	public void hide() {
		// Stops the freeze ticking loop so it does not keep playing after this screen is left.
		Sounds.ticktock.stop();
	}
	
	@Override
	public void dispose() {
		Debug.log("Gamescreen Dispose");
		
	}
	
	@Override
	public void pause() {
		Debug.log("GameScreen Pause");
	}
	@Override
	public void resume() {
		
	}
}
