/*
 * Shows a help screen that replays a short scripted run of the player sprite over a fixed demo
 * level, and lets the player pick a starting save point before the game begins. create must run
 * after app.gameScreen exists, because it stores that screen in game and everything else reads
 * game. It builds the demo platforms and places the player and enemy sprites. It simulates the run
 * ahead of time and keeps only a trail of chalk marks, then calls initiate to find the save-point
 * index and label the level buttons. render polls input every frame and starts the game on a
 * released key, a non-negative countdown crossing below zero, or a tap on Continue. The arrow taps
 * move the selected save point and write it back to game.startLevel.
 */
package com.brareRex;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.brareRex.sprite.Sprite_block;
import com.brareRex.sprite.Sprite_moving;

import java.util.ArrayList;

public class TutorialScreen	implements Screen {
	
	public TutorialScreen (brareRex inApp) {
		app=inApp;
	}
	
	
	brareRex app;
	GameScreen game;

	/**
	 * 0 means nothing was held last frame, 1 means a touch and 2 means a key; render acts only on
	 * the first frame after the hold ends.
	 */
	int SCREEN_TAP=0;  								//For reading touch-screen
	public ArrayList <Vector2> chalkMarks =new ArrayList<Vector2>();
	int lzx=0;
	Sprite_moving enemy;
	
	final static int YLEV=160;
	
	/**
	 * create places the player sprite at the cell marked "B" and the enemy at the cell marked "S"
	 * in this level string.
	 */
	Levels.Data tLevel = new Levels.Data(			//Specify the new level here
	"00000000000000000000000000000000000000000000000000000000000000000000000000000000O0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000OOOO0000000000000000000000OOOO000OOOOOOOOOO0000000000000000OOOOOOO00OO0000000000000000000000000000OOOSOO00000000OOOO000000000XXXXXXXX00000000000OO00000000000000000000000000000000000000000000000B000000000000HHHHHHHHHHHHHHHHHHHHHHHHHHH"
	,"",0,60,new BonusPack(-1,0,10,0)
	);
	
	
	
	
	Button continueButton=new Button(20,410,"Continue",Button.alignment.CENTRE,1.0f);
	Button plrLevelLabel=new Button(30,70,"Change Start Level?",Button.alignment.CENTRE,0.5f);
	Button plrLevelButtonBelow=new Button(30,105,"1",Button.alignment.CENTRE,1.0f,Color.GRAY);
	
	/**
	 * The middle button shows the selected start level at a larger scale; the buttons above and
	 * below it show the neighbouring save points.
	 */
	Button plrLevelButton=new Button(30,160,"2",Button.alignment.CENTRE,1.8f,Color.WHITE);
	Button plrLevelButtonAbove=new Button(30,265,"3",Button.alignment.CENTRE,1.0f,Color.GRAY);
	/**
	 * create gives both arrows the same image; the two differ only in position and in the sign of
	 * their third argument.
	 */
	Button_Img	leftArrowButton=new Button_Img(230,160,-96,null);
	Button_Img	rightArrowButton=new Button_Img(466,160,96,null);
	
	/**
	 * sp indexes savePoints, so initIndex must run before anything reads it.
	 */
	int sp=0;													//Save-Point number (index) (main level)
	int[] savePoints;									//List of Save-Points in main level 
	
	
	float input_xpos=0,input_ypos=0;
	
	/**
	 * These are the simulation steps at which the demo jump starts; t stops at the last entry, and
	 * because the step count only rises, each trigger fires once.
	 */
	int[] triggers={20,120,220};
	int t=0;
	float COUNTDOWN=30;
	
	/**
	 * Uses the quest list when QUEST_MODE is nonzero, then sets sp to the last save point not
	 * above startLevel. Example: with savePoints {0,10,20} and startLevel 14, the test fails at
	 * sp=0 (14<10) and passes at sp=1 (14<20), so sp=1. In quest mode startLevel is also snapped
	 * down to 10. If no test passes, sp ends at the last index.
	 */
	void initIndex()										//Work out index to levels (based on player's starting level)
	{
		if (game.QUEST_MODE==0)
		{
			savePoints=Levels.normalSavePoints;
		}
		else
		{
			savePoints=Levels.questSavePoints;
		}
		
		for (sp=0;sp<savePoints.length-1;sp++)
	    	if (game.startLevel[game.difficulty]<savePoints[sp+1])
	    	{
	    		if (game.QUEST_MODE!=0)			game.startLevel[game.difficulty]=savePoints[sp];
	    		break;
	    	}
	}
	
	/**
	 * Wraps a level into 0..topLevel, where topLevel is the largest multiple of 3 not above the
	 * last level index. Example: with 20 levels, topLevel=(19/3)*3=18, so -3 becomes 18 and 21
	 * becomes 0. Values already in range are returned unchanged.
	 */
	int levelLoop(int inLevel)
	{
		int numLevels=game.levels.data.length;
		int topLevel=((numLevels-1)/3)*3;
		
		if		(inLevel<0) inLevel=topLevel;
		else if	(inLevel>topLevel) inLevel=0;
		
		return inLevel;
	}
	
	/**
	 * A level above maxLevel for the current difficulty has not been reached yet and is shown in
	 * gray.
	 */
	public void setPlrLevelButtonColour(Button inButton, int level)
	{
		if (level>app.gameScreen.maxLevel[app.gameScreen.difficulty])
			inButton.setColour(Color.GRAY);
		else
			inButton.setColour(Color.WHITE);
	}
	
	/**
	 * The neighbour indices wrap around, so the first save point's lower neighbour is the last
	 * one. Only the two side buttons are recoloured; the middle one keeps its colour.
	 */
	public void updatePlrLevelButton()
	{
		int levelBelow	= sp==0?				savePoints.length-1:	sp-1;
		int levelAbove	= sp==savePoints.length-1?	0:						sp+1;
		
		plrLevelButtonBelow.text=(""+(savePoints[levelBelow]+1));		//+1 because levels displayed to player begin at 1
		setPlrLevelButtonColour	(plrLevelButtonBelow,	savePoints[levelBelow]);
		plrLevelButtonBelow.refresh();
		
		plrLevelButton.text=(""+(savePoints[sp]+1));
		plrLevelButton.refresh();
		
		plrLevelButtonAbove.text=(""+(savePoints[levelAbove]+1));
		setPlrLevelButtonColour	(plrLevelButtonAbove,	savePoints[levelAbove]);
		plrLevelButtonAbove.refresh();
	}
	
	/**
	 * Works like updatePlrLevelButton, but it steps three levels either way from startLevel and
	 * wraps through levelLoop instead of the save-point list.
	 */
	public void updatePlrLevelButton2()
	{
		int step=3;
		int level=app.gameScreen.startLevel[app.gameScreen.difficulty];
		
		int levelBelow	= levelLoop(level-step);
		int levelAbove	= levelLoop(level+step);
		
		plrLevelButtonBelow.text=(""+(levelBelow+1));							//+1 because levels displayed to player begin at 1
		setPlrLevelButtonColour	(plrLevelButtonBelow,	levelBelow);
		plrLevelButtonBelow.refresh();
		
		plrLevelButton.text=(""+(level+1));
		plrLevelButton.refresh();
		
		plrLevelButtonAbove.text=(""+(levelAbove+1));
		setPlrLevelButtonColour	(plrLevelButtonAbove,	levelAbove);
		plrLevelButtonAbove.refresh();
	}
	
	
	
	public void initiate()
	{
		// initIndex has to come first because updatePlrLevelButton reads sp and savePoints.
		initIndex();
		updatePlrLevelButton();
	}
	
	
	
	public void create()
	{
		game=app.gameScreen;
		
		// Builds the demo level's platforms into the game's shared platform list, which render
		// then draws.
		game.levels.createPlatforms(game.platforms,tLevel,game);
		
		int county=0;
		COUNTDOWN=30;
		game.sprites.clear();
		game.effects.clear();
		enemy=new Sprite_moving(game.IP_Blanka,120,0,game);
		
		
		
			game.initializePlayer();
			
		game.blankaSprite.clearTimeline();
			game.blankaSprite.colour=Color.WHITE;
			Levels.originIndex=0;
		Levels.setSpriteOrigin(game.blankaSprite,tLevel,"B");
		Levels.setSpriteOrigin(enemy,tLevel,"S");

		Levels.originIndex=0;
		game.blankaSprite.xdir=-2;
		
		t=0;
		chalkMarks.clear();
		game.LEVEL_FLAGS=0;
		// Runs 325 half-size steps of movement in advance. county grows by 2 per grounded step, or
		// by 3+|ydir| while airborne. Each time it passes 60, a chalk mark is dropped and county
		// resets. On the ground this gives one mark every 31 steps, because 31*2=62.
		for (int i=0;i<325;i++)
		{
			game.blankaSprite.checkTimeline(0.5f);
			game.blankaSprite.move(0.5f);
			
			if (i==triggers[t])
			{
				game.blankaSprite.initiateJump(-6.6f);
				
				if (t<triggers.length-1)
					t++;
			}
			
			if (game.blankaSprite.GROUNDED!=1)
			{
				county+=3*1+Math.abs(game.blankaSprite.ydir);
			}
			else
			{
				county+=2;
			}
			
			if (county>60) 
			{
				county=0;
				Vector2 newpos=new Vector2();
				// The 24-pixel mark is centred on the sprite and sits at its bottom; for a SCALE
				// of 64 the x offset is 32-12=20 and the y offset is 64-24=40.
				newpos.x=game.blankaSprite.xpos+game.blankaSprite.SCALE/2-12;
				newpos.y=game.blankaSprite.ypos+game.blankaSprite.SCALE-24;
				chalkMarks.add(newpos);
			}
		}
		
		leftArrowButton	.setImg(game.IMAGE_rightArrow);
		rightArrowButton.setImg(game.IMAGE_rightArrow);
		
		this.initiate();
	}
	
	
														
	
	
	/**
	 * Reads input before drawing, so a tap that switches screens returns without drawing this
	 * frame.
	 */
	@Override
	public void render(float delta)
	{
		GameScreen ags=app.gameScreen;
		
		//Read keys and touch events:
		if (Gdx.input.isKeyPressed(Input.Keys.ANY_KEY))
		{
			SCREEN_TAP=2;
		}
		else if (Gdx.input.isTouched())
		{
			SCREEN_TAP=1;
		}
		else if (SCREEN_TAP!=0||COUNTDOWN<0)					//If touch in the last cycle but not the present one:
		{  
			// Touch was terminated in last cycle 
			boolean keyReleased=SCREEN_TAP==2;
			SCREEN_TAP=0;
			
			// A released key or the countdown starts the game.
			if (keyReleased||COUNTDOWN<0)
			{
				app.gameScreen.initializeGame();
				app.screen=app.gameScreen;
				
				return;
			}
			
			/* Of course,         
			SCREEN_TAP will already be zero if it gets here as an automatic consequence of the
			"if" statement that detected touchdown */
			
			input_xpos=Button.fingerPositionX(app);
		    input_ypos=Button.fingerPositionY(app);
			
			if (continueButton.isPressed((int)input_xpos, (int)input_ypos))
			{   //If button "Continue" highlighted by finger
				
				int diff=app.gameScreen.difficulty;
				
				// The start level is saved only if it has been reached on this difficulty; the
				// difficulty itself is always saved.
				if (app.gameScreen.startLevel[diff]<=app.gameScreen.maxLevel[diff])  
					UserSettings.setStartLevel(diff,game.startLevel[diff]);
				
				UserSettings.setDifficulty(diff);
				
				app.gameScreen.initializeGame();
				app.screen=app.gameScreen;								//Set active screen
				
				return;
			}
			else if (plrLevelButton.isPressed((int)input_xpos, (int)input_ypos))
			{
				//Do nothing - room for expansion
			}
			else if (leftArrowButton.isPressed((int)input_xpos, (int)input_ypos))
			{ 	//If left arrow button highlighted by finger
				// From the first save point the left arrow wraps to the last one. The move is
				// ignored if the target save point is beyond maxLevel.
				int newLevel=sp==0?savePoints.length-1:sp-1;
				
				//TOP SCREEN - left arrow pressed
				if (savePoints[newLevel]<=game.maxLevel[game.difficulty])
				{
					sp=newLevel;
					
					this.updatePlrLevelButton();
					
					game.startLevel[game.difficulty]=savePoints[sp];
				}
			}
			else if (rightArrowButton.isPressed((int)input_xpos, (int)input_ypos))
			{ 	//If right arrow button highlighted by finger
				// From the last save point the right arrow wraps to the first, under the same
				// maxLevel check.
				int newLevel=sp==savePoints.length-1?0:sp+1;
				
				//TOP SCREEN - right arrow pressed
				if (savePoints[newLevel]<=game.maxLevel[game.difficulty])
				{
					sp=newLevel;
					
					this.updatePlrLevelButton();
					
					game.startLevel[game.difficulty]=savePoints[sp];
				}
			}
		}
		
		
		
		// Draw order sets the layering: platforms, then the enemy and chalk trail, then the player
		// on top, then text and buttons.
		Gdx.gl.glClear								(GL20.GL_COLOR_BUFFER_BIT);
		ags.batch.begin();
		
			for (Sprite_block vv:ags.platforms)
				vv.render(ags.batch);
			
			enemy.render(ags.batch);
			
			for (Vector2 vv:chalkMarks)
				ags.batch.draw(ags.IMAGE_chalk,vv.x,vv.y,24,24);
			
			game.blankaSprite.render(ags.batch);
	
			ags.textFont.setColor(1.0f,1.0f,0.0f,1.0f);
			app.gameScreen.fontScale(0.75f,0.75f);
			app.gameScreen.textFont.drawWrapped(ags.batch,"Help!",0,10,800,BitmapFont.HAlignment.CENTER);
			
			if (app.gameScreen.QUEST_MODE!=0)
			{
				app.gameScreen.fontScale(0.5f,0.5f);
				app.gameScreen.textFont.drawWrapped(ags.batch,"QUEST MODE: More lives but fewer Save Points.  How far can you get?",570,105,222,BitmapFont.HAlignment.CENTER);
			}
			
			plrLevelLabel		.render(ags.batch,app);
			plrLevelButton		.render(ags.batch,app);
			plrLevelButtonBelow	.render(ags.batch,app);
			plrLevelButtonAbove	.render(ags.batch,app);
			leftArrowButton.render(ags.batch);
			rightArrowButton.render(ags.batch);
		
			
			
			continueButton.render(ags.batch,app);
		app.gameScreen.batch.end();
	}
	
	
	
	
	
	
	
	
	
	
	@Override
	public void resize						(int width, int height)
	{
	}


	@Override
	public void show()
	{
	}

	@Override
	public void hide()
	{
	}

	@Override
	public void pause()
	{
	}

	@Override
	public void resume()
	{
	}

	@Override
	public void dispose()
	{
		Debug.log("TutorialScreen Dispose");
	}
}
