/*
 * Moves, animates and resolves collisions for one character on the play field, either the
 * player-controlled sprite (game.blankaSprite) or an enemy. move does one frame's work in a fixed
 * order. It applies gravity, then runs enemy edge and jump decisions or reads touch and arrow-key
 * input for the player. It then picks an animation frame and resolves platform collisions, and for
 * the player checks pickups and stomps, before it advances the position by velocity times tick.
 * Delayed state changes (freeze, immunity, colour, resize, jumps, death) are queued as timeline
 * entries that only advance when checkTimeline is called. Collision boxes exist three ways:
 * unscaled orig_cBoxes, cBoxes scaled to SCALE, and bBoxes shifted per animation frame.
 */
package com.brareRex.sprite;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brareRex.Debug;
import com.brareRex.GameScreen;
import com.brareRex.Levels;
import com.brareRex.Sounds;

import java.util.ArrayList;

/**
 * Shares the status and behaviour bitmasks, velocities and box arrays between move, checkTimeline,
 * death and the collision helpers, so a change to one bit's meaning affects all of them.
 */
public class Sprite_moving extends Sprite {
	
	/**
	 * Size in which orig_cBoxes are expressed; setSCALE divides by it, so it must be nonzero
	 * before any rescale.
	 */
	public float defaultSCALE = 0;
	/**
	 * Ratio SCALE / defaultSCALE, recomputed by setSCALE; initialize_cBoxes resets it to 1 after
	 * baking texture scaling into the originals.
	 */
	public float reScale = 0;
	/**
	 * Multiplier for the game.hat_yoff frame offsets, SCALE / 256; for example SCALE 64 gives
	 * 0.25.
	 */
	public float hatReScale = 0;

	/**
	 * Index into animFrames and game.hat_yoff; updateSprite calls update_bBoxes whenever it
	 * changes.
	 */
	int animFrame = 0;
	
	public Sprite_moving PARENT = null;
	
	public Sprite_clothes clothes = null;
	public Color clothesColour = Color.WHITE;

	/**
	 * One delayed action: counter counts down by tick, and once it reaches 0 the action fires. An
	 * entry with a positive duration fires on every call while its duration counts down and is
	 * removed once the duration is 0 or less. The -999 marker is already at or below 0, so such an
	 * entry fires exactly once.
	 */
	public class timelineAction {
		float counter;
		float duration;
		int action;
		float parameter;
		
		public timelineAction(int inCounter,int inAction,float inParameter) {
			counter = inCounter;
			duration = -999;
			action = inAction;
			parameter = inParameter;
		}

		/**
		 * Timed form: the action is re-applied on every checkTimeline call until duration has been
		 * ticked down to 0 or below, and the last pass can switch the state off.
		 */
		public timelineAction(int inCounter,int inDuration,int inAction,float inParameter) {
			counter = inCounter;
			duration = inDuration;
			action = inAction;
			parameter = inParameter;
		}
	}

	/**
	 * Bitmask that mixes the timeline action codes (FREEZE, DIE, IMMUNE, set through setBit with
	 * the same values) with the flags declared below.
	 */
	public int status = 0;
	/**
	 * STOMP_* bits are tested against behaviour to decide what a player stomp does; CROUCH,
	 * BOUNCING, SMART_DIE and INVISIBILITY are status bits.
	 */
	public static final int STOMP_SPLIT = 1;
	public static final int STOMP_BOUNCE = 1<<1;
	public static final int STOMP_RIDE = 1<<2;
	public static final int STOMP_DIE = 1<<3;
	public static final int CROUCH = 1<<10;
	public static final int BOUNCING = 1<<11;
	public static final int SMART_DIE = 1<<12;
	public static final int INVISIBILITY = 0x2000; //8192
	
	/**
	 * Set by setBehaviour from the STOMP_* and EDGE_* constants and read through hasBehaviour.
	 */
	public int behaviour = 0;

	/**
	 * 0 means the blink is undecided for this walk cycle, 1 shows the blink frame and 2 means no
	 * blink; it goes back to 0 once walkFrame leaves frame 0.
	 */
	public int blinky = 0;
	/**
	 * Upper bound for the random jump countdown: 0 never jumps, and 1 skips the countdown and the
	 * ceiling test. JUMPCHANCE is accumulated urge, where each point drains the countdown 50 times
	 * faster per tick and 99 forces an immediate jump.
	 */
	public int JUMPINESS = 0;
	public int JUMPCHANCE = 0;
	/**
	 * Tint that render uses only while colour is WHITE, so the red and blue flashes still override
	 * it.
	 */
	Color baseColour = null;

	float JUMP_ypos = 0; //y position at take-off
	float JUMP_xdir = 0; //horizontal direction at take-off
	
	/**
	 * Frame time scale stored by move; collision prediction and the timeline countdowns multiply
	 * by it.
	 */
	float tick;
	
	/**
	 * Jumps since last grounded; the player may only jump while it is below game.jumpLimit, and it
	 * resets to 0 whenever GROUNDED is set.
	 */
	public int jumpChain = 0;
	float jumpDelay = 0; //delay before the player may jump again
	
	/**
	 * Fractional walk-cycle position that advances 0.2 per tick and wraps at game.BLANKA_FRAMES.
	 */
	float walkFrame = 0;
	/**
	 * GROUNDED is 1 while resting on a block this frame; platformCollision clears it before every
	 * scan. STEPPING is 1 after walking off a ledge with a block one 32-pixel row below, which
	 * keeps the walk animation and suppresses the landing bounce.
	 */
	public int GROUNDED = 0;
	public int STEPPING = 0;
	
	/**
	 * GRAV is added to ydir each tick scaled by WEIGHT. BOING divides the landing speed to give a
	 * bounce, and 0 disables the bounce.
	 */
	public float GRAV = 0.2f;
	public float BOING = 3;
	public float WEIGHT = 1;
	
	/**
	 * Ticks an enemy stays frozen in its crouch before the queued jump fires.
	 */
	public int CROUCHTIME = 45;

	/**
	 * Countdown to the next enemy jump attempt, randomised between 0 and JUMPINESS on each reset.
	 */
	float JUMPCOUNTER = 0;
	
	/**
	 * Per-tick velocities: negative ydir is upward, and the sign of xdir is the facing direction.
	 */
	public float ydir;
	public float xdir;
	/**
	 * Range of the random jump velocity; both are negative, and the more negative the value, the
	 * higher the jump.
	 */
	public float MAX_JUMP;
	public float MIN_JUMP;
	
	public TextureRegion[] animFrames;
	
	public ArrayList<timelineAction> timeline = new ArrayList<timelineAction>();
	
	/**
	 * Per-frame boxes: index 0 body, 1 feet, 2 stomp (see BODY, FEET, FEET_STOMP); null when the
	 * image pack supplied no boxes.
	 */
	public CollisionBox[] bBoxes;
	public CollisionBox[] orig_cBoxes; //unscaled collision boxes, used when rescaling
	
	/**
	 * Only the first character is kept, so cloneBehaviour re-parsing it never sees a second "B"
	 * character.
	 */
	public String code; //identifier for the enemy type
	
	/**
	 * game, defaultSCALE and SCALE are set before initialize_cBoxes because it reads all three. A
	 * null imagePack yields one SCALE-sized box and no bBoxes.
	 */
	public Sprite_moving(ImagePack imagePack,float inSCALE,int inLIFESPAN,GameScreen inGame){
		game = inGame;
		defaultSCALE = inSCALE;
		SCALE = inSCALE;
		
		animFrame = 0;
		walkFrame = 0;
		jumpChain = 1;
		
		if (imagePack!=null) {
			if (imagePack.tex!=null) {
				animFrames = imagePack.tex;
				currImg = animFrames[0];
			}
			initialize_cBoxes(imagePack.cBoxes,imagePack.texScale);	
		}else{
			initialize_cBoxes(null,0);	
		}
		
		// A positive lifespan kills the sprite after that many ticks.
		if (inLIFESPAN > 0) addTimeline(inLIFESPAN,Sprite_moving.DIE,1);
		
		setSpriteColour(0); //set default colour
		
		xdir = 1;

		JUMPINESS = 350;
		JUMPCHANCE = 0;
		// Random start so the first jump comes anywhere between 0 and JUMPINESS ticks in.
		JUMPCOUNTER = (float)Math.random() * JUMPINESS;
		GRAV = 0.2f;
		BOING = 3;
		WEIGHT = 1;
		
		CROUCHTIME = 45;
		
		MAX_JUMP = -9;
		MIN_JUMP = -7;
		
		clothes = null;
		clothesColour = Color.WHITE;
	}
	
	/**
	 * No image pack, size 64 and no lifespan, so the sprite gets a single 64x64 collision box.
	 */
	Sprite_moving(GameScreen inGame) {
		this(null,64,0,inGame);
	}
	/**
	 * Configures by the first character of eType, which must be non-empty because substring(0,1)
	 * throws otherwise; unknown codes keep the constructor defaults. A second character "B" then
	 * overrides to a light, non-bouncing sprite that jumps often.
	 */
	public void setBehaviour(String eType) {
		code = eType.substring(0,1);
		if (code.equals("T")) {
			behaviour |= EDGE_JUMP;
			behaviour |= STOMP_SPLIT;
			// BOING becomes 0 (no landing bounce) when game.LEVEL_FLAGS holds NOBOUNCE, and
			// is otherwise unchanged.
			BOING*= (game.LEVEL_FLAGS&Levels.NOBOUNCE)==0?1:0;
		}else if (code.equals("H")) {
			baseColour = Color.MAGENTA;
			clothes = game.truggleShades;
			clothesColour = Color.WHITE;
			behaviour |= EDGE_RECOIL;
			behaviour |= STOMP_BOUNCE;
			JUMPINESS = 0;
			xdir = 1.75f;
		}else if (code.equals("V")) {
			baseColour = Color.MAGENTA;
			clothes = game.truggleShades;
			clothesColour = Color.WHITE;
			behaviour |= STOMP_BOUNCE;
			JUMPINESS = 1;
			xdir = 0;
			MAX_JUMP = -10;
			MIN_JUMP = -10;
		}else if (code.equals("F")) {
			clothes = game.blankaHat;
			clothesColour = Color.YELLOW;
			behaviour |= STOMP_SPLIT;
			BOING = 0;
			JUMPINESS = 1;
			xdir = 1.5f;
			CROUCHTIME = 30;
			// Copies the stomp box (index 2) over the feet box (index 1) in both the unscaled and
			// scaled arrays, then refreshes bBoxes; needs at least three boxes.
			copy_cBoxes(orig_cBoxes[2],orig_cBoxes[1]);
			copy_cBoxes(cBoxes[2],cBoxes[1]);
			update_bBoxes();
		}else if (code.equals("R")) {
			baseColour = Color.MAGENTA;
			clothes = game.truggleShades;
			clothesColour = Color.WHITE;
			behaviour |= EDGE_JUMP;
			behaviour |= STOMP_SPLIT;

		}
		if (eType.length()>1 && eType.substring(1,2).equals("B")) {
			BOING = 0;
			WEIGHT = 0.1f;
			JUMPINESS = 60;
		}
	}
	/**
	 * Re-parses the parent's one-character code, so only the base type's settings carry over.
	 */
	public void cloneBehaviour(Sprite_moving parent) {
		setBehaviour(parent.code);
	}
	
	/**
	 * Shifts boxes by game.hat_yoff[animFrame] * hatReScale. Box 0 moves whole by (offset - 4);
	 * the other boxes move their top down while keeping their bottom fixed. Example: offset 20 at
	 * SCALE 128 (hatReScale 0.5) moves box 0 down 8, and moves box 1's top down 10 with its height
	 * shrinking by 10.
	 */
	void update_bBoxes() {
		for (int i=0;i<bBoxes.length;i++) {
			if (i==0) {//top
				bBoxes[i].x = cBoxes[i].x;
				bBoxes[i].width = cBoxes[i].width;
				bBoxes[i].height = cBoxes[i].height;
				float y_offset = (game.hat_yoff[animFrame] - 4) * (hatReScale);
				bBoxes[i].y = (int)(cBoxes[i].y + y_offset);
			}else{
				int bottom = cBoxes[i].y + cBoxes[i].height;
				float y_offset = game.hat_yoff[animFrame] * (hatReScale);
				bBoxes[i].x = cBoxes[i].x;
				bBoxes[i].width = cBoxes[i].width;
				bBoxes[i].y = cBoxes[i].y + (int)y_offset;
				bBoxes[i].height = bottom - bBoxes[i].y;
			}
		}
	}
	/**
	 * Copies from the first box into the second; argument order matters.
	 */
	void copy_cBoxes(CollisionBox cBox1,CollisionBox cBox2) {
		cBox2.x = cBox1.x;
		cBox2.y = cBox1.y;
		cBox2.width = cBox1.width;
		cBox2.height = cBox1.height;
	}
	
	/**
	 * Builds the three box arrays. With no input boxes there are no bBoxes and one cBox covering
	 * the whole SCALE square. Otherwise the texture-space boxes are copied into orig_cBoxes and
	 * then rescaled to SCALE.
	 */
	void initialize_cBoxes(CollisionBox[] inCboxes,float inScale) {
	    if (inCboxes==null) {
	    	bBoxes = null;
	    }else{
		    bBoxes = new CollisionBox[inCboxes.length];
		    for (int i=0;i<bBoxes.length;i++) {
		    	bBoxes[i] = new CollisionBox();
	    	}
	    }
		// At least one cBox exists, so cBoxes[0] is always valid.
		cBoxes = new CollisionBox[bBoxes==null?1:bBoxes.length];
		orig_cBoxes = new CollisionBox[cBoxes.length];
		for (int i=0;i<cBoxes.length;i++) {
    		cBoxes[i] = new CollisionBox();
    		orig_cBoxes[i] = new CollisionBox();
		}
	    if (inCboxes==null) {
			orig_cBoxes[0].x = 0;
			orig_cBoxes[0].y = 0;
			orig_cBoxes[0].width = (int)SCALE;
			orig_cBoxes[0].height = (int)SCALE;
	    }else{
			for (int i=0;i<cBoxes.length;i++) {
			    copy_cBoxes(inCboxes[i],orig_cBoxes[i]);
	    	}
	    }
    	for (int i=0;i<cBoxes.length;i++) {
    		copy_cBoxes(orig_cBoxes[i],cBoxes[i]);
		}
		// Sets defaultSCALE to the texture scale temporarily, so setSCALE maps texture coordinates
		// onto SCALE, then stores the result back as the originals. Example: texScale 256 and
		// SCALE 64 give reScale 0.25, so x 32 becomes 8. The originals are then already at SCALE,
		// hence reScale 1.
		if (inCboxes!=null) {
			//scale the boxes from the texture size to this sprite's size
			float realDefaultSCALE = defaultSCALE;
			defaultSCALE = inScale;
			setSCALE(SCALE);
			defaultSCALE = realDefaultSCALE;
			for (int i=0;i<cBoxes.length;i++) {
	    		copy_cBoxes(cBoxes[i],orig_cBoxes[i]);
			}
		reScale = 1;			
		}
	}
	/**
	 * x and y scale by reScale, but width and height come from the scaled right and bottom
	 * margins, so box edges keep their distance from the sprite edges. Example: defaultSCALE 64, x
	 * 8, width 48 (right margin 8), SCALE 128 gives reScale 2, x 16 and width (128 - 16) - 16 =
	 * 96.
	 */
	public void setSCALE(float inSCALE) {
		this.SCALE = inSCALE;
		reScale = SCALE / defaultSCALE;
		for (int i=0;i<cBoxes.length;i++) {
			cBoxes[i].x = (int)(orig_cBoxes[i].x * reScale);
			cBoxes[i].y = (int)(orig_cBoxes[i].y * reScale);
			float right = defaultSCALE - (orig_cBoxes[i].x + orig_cBoxes[i].width);
			float bottom = defaultSCALE - (orig_cBoxes[i].y + orig_cBoxes[i].height);
			cBoxes[i].width = (int)(SCALE - (reScale * right)) - cBoxes[i].x;
			cBoxes[i].height = (int)(SCALE - (reScale * bottom)) - cBoxes[i].y;
		}
		hatReScale = SCALE / 256f;
		if (bBoxes != null) update_bBoxes();
	}
	/**
	 * on 0 clears every bit in the mask and any other value sets them; the mask may hold several
	 * bits.
	 */
	public int setBit(int theByte,int bit,int on) {
		int newByte;
		if (on==0) {
			newByte = theByte&(~bit);
		}else{
			newByte = theByte|bit;
		}
		return newByte;
	}
	final public static int CHANGECOLOUR = 1; 
	final public static int FREEZE = 2;
	final public static int DIE = 4;
	final public static int IMMUNE = 8;
	final public static int JUMP = 32;
	final public static int NEWLEVEL = 512;
	final public static int NEWGAME = 64;
	final public static int RESIZE = 128;
	final public static int C_TOP = 1;
	final public static int C_BOTTOM = 2;
	final public static int C_LEFT = 4;
	final public static int C_RIGHT = 8;
	final public static int C_BOTTOM_TOUCHING = 16;
	final public static int C_TOP_TOUCHING = 32;
	final public static int C_MIDDLE = 1<<6;
	final public static int C_ONFIRE = 1<<7;
	final public static int POSITIONRESET = 16;
	final public static int EDGE_JUMP = 16;
	final public static int EDGE_RECOIL = 32;
	final public static int SHRINK = 256;
	
	/**
	 * Codes 1 (CHANGECOLOUR) red, 2 (FREEZE) blue, 3 black, anything else white.
	 */
	public void setSpriteColour(int inColour) {
		switch (inColour) {
			case CHANGECOLOUR:
				colour = Color.RED;
				break;
			case FREEZE:
				colour = Color.BLUE;
				break;
			case 3:
				colour = Color.BLACK;
				break;
			default:
				colour = Color.WHITE;
		}
	}
	
	public void clearTimeline() {
		timeline.clear();
	}
	public void addTimeline(int counter,int action,float parameter) {
		timeline.add(new timelineAction(counter,action,parameter));
	}
	public void addTimelineDuration(int counter,int duration,int action,float parameter) {
		timeline.add(new timelineAction(counter,duration,action,parameter));
	}
	/**
	 * Returns the first entry with that action or null; callers change the returned entry's
	 * duration to extend an effect in place.
	 */
	public timelineAction seekTimeline(int action) {
		timelineAction eff;
		for (int e=0;e<timeline.size();e++) {
			eff = timeline.get(e);
			if (eff.action == action) return eff;
		}
		return null;
	}
	/**
	 * Fires entries whose counter has reached 0 and counts the rest down by tick. The size is
	 * re-read on every pass, so entries added during the loop, for example by the JUMP case, are
	 * reached in the same call.
	 */
	public boolean checkTimeline(float tick) {
		boolean LEVELTRANSITION = false;
		for (int e=0;e<timeline.size();e++) {
			timelineAction eff = timeline.get(e);
			if (eff.counter <= 0) {
				switch (eff.action) {
					case Sprite_moving.FREEZE:
						// The parameter switches FREEZE on or off; on a timed entry's last pass
						// (duration 0 or less, not -999) it is forced off, and leaving FREEZE also
						// ends CROUCH.
						status = setBit(status,Sprite_moving.FREEZE,(int)eff.parameter);
						if (eff.duration <= 0 && eff.duration!=-999) status = setBit(status,Sprite_moving.FREEZE,0);
						if ((status&Sprite_moving.FREEZE)==0) status = setBit(status,Sprite_moving.CROUCH,0);
						break;
					case Sprite_moving.DIE:
						status = setBit(status,Sprite_moving.DIE,(int)eff.parameter);
						break;
					case Sprite_moving.IMMUNE:
						status = setBit(status,Sprite_moving.IMMUNE,(int)eff.parameter);
						if (eff.duration <= 0 && eff.duration!=-999) status = setBit(status,Sprite_moving.IMMUNE,0);
						if ((status&Sprite_moving.IMMUNE)!=0) {
							setSpriteColour(Sprite_moving.CHANGECOLOUR);
						}else{
							setSpriteColour(0);
						}
						break;
					case Sprite_moving.JUMP:
						// Wipes every status bit, including the crouch freeze and immunity, before
						// launching with the entry's velocity.
						status = 0;
						setSpriteColour(0); //reset colour
						initiateJump(eff.parameter);
						jumpChain++;
						break;
					case Sprite_moving.NEWLEVEL:
						game.status |= game.NEW_LEVEL;
						break;
					case Sprite_moving.NEWGAME:
						game.status |= game.GAME_OVER;
						break;
					case Sprite_moving.RESIZE:
						// Records the feet bottom so ypos can be corrected after the size changes.
						// While duration is 50 or more the sprite grows 1 pixel per tick toward
						// the parameter; below 50 it shrinks proportionally so it reaches
						// defaultSCALE as duration runs out, and at 0 or less it snaps. Example:
						// SCALE 128, default 64, duration 40, tick 1 shrinks by 1.6.
						int bottom = (int)(ypos + cBoxes[1].y + cBoxes[1].height - 1);
						if (eff.duration<=0) {
							SCALE = defaultSCALE;
						}else if (eff.duration < 50) { //shrink back towards the default size
							if (SCALE>defaultSCALE) {
								float shrinkFactor = ((SCALE - defaultSCALE) / eff.duration) * tick;
								SCALE-=shrinkFactor;
								// Moving xpos by half the size change keeps the sprite
								// horizontally centred.
								xpos+=(shrinkFactor) / 2;
							}
						}else{ //grow up to the requested size
							if (SCALE<(int)eff.parameter) {
								SCALE+=tick;
								xpos-=(0.5f*tick);
							}

						}
						setSCALE(SCALE);
						ypos = (float)bottom-(cBoxes[1].y + cBoxes[1].height-1); //keep the feet at the same height
						break;
					// Shrinks proportionally toward the parameter over duration, truncating to
					// whole pixels, and snaps exactly on the final pass. Example: SCALE 100,
					// target 75, duration 10, tick 1 gives a shrink of 2.5 and a new SCALE of 97.
					case Sprite_moving.SHRINK:
						if (eff.duration<=0) {
							SCALE = eff.parameter;
						}else if (SCALE>eff.parameter) {
							float shrinkFactor = ((SCALE-eff.parameter) / eff.duration) * tick;
							SCALE = (int)(SCALE-shrinkFactor);
							xpos+=(shrinkFactor) / 2;
						}
						setSCALE(SCALE);
						break;
					case Sprite_moving.POSITIONRESET:
						game.status |= game.PLAYER_RESET;
						break;
					case Sprite_moving.INVISIBILITY:
						status = setBit(status,Sprite_moving.INVISIBILITY,(int)eff.parameter);
						if (eff.duration <= 0 && eff.duration!=-999) status = setBit(status,Sprite_moving.INVISIBILITY,0);
						break;
					case Sprite_moving.CHANGECOLOUR:
						setSpriteColour((int)eff.parameter);
						break;
				}
				// Expired and one-shot entries are removed; e-- stops the following entry from
				// being skipped after the shift.
				if (eff.duration <= 0) {
					timeline.remove(eff);
					e--;
				}else{
					eff.duration-=tick;
				}
			}else{
				eff.counter-=tick;
			}
		}
		return LEVELTRANSITION;
	}
	/**
	 * True only for the player sprite while it is neither immune nor frozen.
	 */
	boolean vulnerableBlanka(Sprite_moving inSprite) {
		return ((inSprite == game.blankaSprite) && ((inSprite.status&Sprite_moving.IMMUNE)==0) && ((inSprite.status&Sprite_moving.FREEZE)==0) );  
	}
	/**
	 * Resolves this sprite against game.platforms and returns the OR of contact bits, plus
	 * C_ONFIRE when an enemy lands on a block with property bit 1. The scan stops at the first
	 * block whose top lies below the sprite's bottom, so it relies on the platforms being ordered
	 * top to bottom.
	 */
	int platformCollision(CollisionBox cBox) {
		int rcollision = 0;
		GROUNDED = 0;
		
		int SCANS = 1; 
		if (isBlanka()) {
			SCANS=2;
		}
		float ybound_top,ybound_bottom,other_ybound_top,other_ybound_bottom;
		int blocksChecked=0;
		int i=0;
		boolean SKIPIT;
		// Vertical bounds are predicted one tick ahead, matching the prediction inside
		// sprite_collision.
		ybound_top = (int)(ypos + cBox.y + ydir * tick);
		ybound_bottom = ybound_top + cBox.height - 1;
		CollisionBox otherBox;
		while (i<SCANS) { //the player scans twice: normal blocks, then the second box of blocks with property 1
			for (Sprite_block platform : game.platforms) {
				SKIPIT =false;
				otherBox = platform.cBoxes[0];
				// Blocks with property bit 4 never collide here.
				if ((platform.PROPERTIES&4) != 0) {
					SKIPIT = true;
				}else if (SCANS==2) {
					if ((platform.PROPERTIES&1) != 0) {
						if (i==0) {
							SKIPIT = true;
						}else{
							otherBox = platform.cBoxes[1];
						}
					}else{
						if (i==1) {
							SKIPIT = true;
						}
					}
				}
				if (!SKIPIT) { //skip blocks above us, stop at blocks below us
					other_ybound_top = platform.ypos;
					// Block height is taken as 32 for this range test regardless of the block's
					// own boxes.
					other_ybound_bottom = other_ybound_top + 32 - 1;
					if ((other_ybound_bottom+1)<(int)ybound_top) {
						SKIPIT = true;
					}else if (other_ybound_top>(ybound_bottom+1)){
						break;
					}
				}
				if (!SKIPIT) {
					if (i==0 && isBlanka()) blocksChecked++;
					int collision = sprite_collision(cBox,platform,otherBox);
					rcollision = rcollision | collision;
					if (collision!=0) {
					    if ((collision&C_BOTTOM_TOUCHING)!=0) {
					    	if (ydir>=0) {
						    	GROUNDED = 1;
						    	if (isBlanka()) game.BONUS_MULTIPLY = 0;
						    	// Snaps the box bottom to sit exactly on the block top.
						    	ypos = platform.ypos + otherBox.y - ((cBox.y + cBox.height - 1)+1);
						    	// Bounces when landing faster than 1 with BOING nonzero, or
						    	// whenever BOING is between 0 and 1, at velocity -ydir / BOING;
						    	// ydir 6 with BOING 3 gives -2.
						    	if ( (ydir>1 && BOING!=0) || (BOING<1 && BOING>0) ) {
						    		if (STEPPING == 1) {
						    			ydir=0;
						    		}else{
					    			  initiateJump(ydir / BOING * -1);
					    			  status |= Sprite_moving.BOUNCING;
					    			  GROUNDED = 0;
						    		}
						    	}else{
						    		// A heavy landing by a sprite of at least 128 starts a screen
						    		// quake and plays a sound.
						    		if (ydir>1 && SCALE >= 128) {
						    			game.QUAKE_TIME = 20;
						    			Sounds.play(Sounds.bigboy);
						    		}
							    	ydir = 0;
							    	status &= (~(Sprite_moving.BOUNCING));
						    	}
					    	}
					    }else if ((platform.PROPERTIES&2) == 0) {
				    		if ((collision&C_TOP_TOUCHING)!=0) {
				    	    	if (ydir<0) {
				    	    		ydir = 0;
						    		ypos = platform.ypos+platform.SCALE + 1 - cBox.y; //just below the platform's bottom
				    	    	}
				    		}else{
				    		    if ((collision&C_RIGHT)!=0) {
				    		    	// C_RIGHT means the block is to the right, so the sprite turns
				    		    	// left; C_LEFT turns it right.
				    		    	xdir = Math.abs(xdir) * -1;
				    		    }
				    		    if ((collision&C_LEFT)!=0) {
				    		    	xdir = Math.abs(xdir);
				    		    }
					    	}
						}
					    // A vulnerable player touching a property-1 block dies, and returning 0
					    // skips the rest of the scan and boundaryCollision.
					    if (vulnerableBlanka(this)) {
							if (collision!=0 && (platform.PROPERTIES&1)!=0 ) {
								game.playerDeath();
								return 0;
							}
						}else if (this!=game.blankaSprite && (collision&C_BOTTOM_TOUCHING)!=0 && (platform.PROPERTIES&1)!=0) {
							rcollision = rcollision|C_ONFIRE; //enemy landed on a block with property 1
						}
					}
				}
			}
			i++;
		}
		logCounter+=tick;
		if (logCounter>120) {
			if (blocksChecked>0) {
				logCounter = 0;
			}
		}
		boundaryCollision();
		return rcollision;
	}
	int logCounter = 0;
	int soundDelay = 0;
	int xdirticker = 0;
	/**
	 * Turns the sprite around at the screen's left and right edges. A sprite below y 480 reappears
	 * just above the top with a slight fall. Upward motion is cancelled once the feet box's bottom
	 * is above y 8.
	 */
	void boundaryCollision() {
		CollisionBox cBox = cBoxes[0];
	    if (xpos+(cBox.x)<=0) {
	    	xdir = Math.abs(xdir);
	    }else if (xpos + (cBox.x + cBox.width) - 1>=game.SCREEN_WIDTH){
	    	xdir = Math.abs(xdir) * -1;
	    }
		if (ypos>480) {
			ypos = (isBlanka()?(0-game.MAX_BLANKASCALE):(0-SCALE));		//fell off the bottom, restart from the top
			ydir = 0.1f;
			if (this == game.blankaSprite) jumpChain=0;
			EDGE_TOUCHES = 0;
		}
		if (cBoxes.length<2) {
			cBox = cBoxes[0];
		}else{
			cBox = cBoxes[1];
		}
	    if ((int)ypos + cBox.y + (cBox.height-1)<8) {
	    	if ((ydir<0)) {
		        ydir = 0;
		    }
		}
	}
	/**
	 * Returns 1 when the body box is already above the screen top, or when the body box raised one
	 * 32-pixel row hits a block without property bits 2 or 4.
	 */
	int blockAbove() {
		CollisionBox cBox = new CollisionBox();
		copy_cBoxes(cBoxes[0],cBox);
		if (ypos + cBox.y < 0) return 1;
		cBox.y-=32;
		for (Sprite_block platform : game.platforms) {
	        if ( (platform.PROPERTIES&6) != 0 ) continue;
			if (sprite_collision(cBox,platform,platform.cBoxes[0])!=0) return 1;
		}
		return 0;
	}
	/**
	 * Returns 1 when the stomp box (index 2) rests on any block without property bit 4; needs
	 * three boxes.
	 */
	int blockBelow() {
		int result = 0;
		CollisionBox cBox = new CollisionBox();
		copy_cBoxes(cBoxes[2],cBox);
		for (Sprite_block platform : game.platforms) {
	        if ( (platform.PROPERTIES&4) != 0 ) continue;
			if ((sprite_collision(cBox,platform,platform.cBoxes[0])&C_BOTTOM_TOUCHING)!=0) {
				result = 1;
				break;
			}
		}
		return result;
	}
	/**
	 * Same contact test as sprite_collision, but every bound is truncated to int before comparing.
	 */
	int intsprite_collision(CollisionBox cBox,Sprite other,CollisionBox other_cBox) {
		int CONTACT = 0;
		int xbound_left = (int)(xpos+cBox.x+(xdir * tick));
		int other_xbound_left = (int)(other.xpos+other_cBox.x);
		int xdiff = xbound_left - other_xbound_left;
	    if (xdiff<0) {
	    	int xbound_right = xbound_left + ((cBox.width) - 1);
	        if (xbound_right>=other_xbound_left) {
	        	CONTACT = CONTACT|C_RIGHT;
	        }
	    }else{
	    	int other_xbound_right = other_xbound_left + ((other_cBox.width) - 1);
	        if (xbound_left<=other_xbound_right) {
	        	CONTACT = CONTACT|C_LEFT;
	        }
	    }
	    if (CONTACT != 0) {
	        int ybound_top = (int)(ypos + cBox.y + (ydir * tick));
	        int other_ybound_top = (int)(other.ypos + other_cBox.y);
	        int other_ybound_bottom = other_ybound_top + ((other_cBox.height) - 1);
	        int ydiff = ybound_top - other_ybound_top;
	        if (ydiff <0) {
	        	int ybound_bottom = ybound_top + (cBox.height) - 1;
	        	if (ybound_bottom>=other_ybound_top - 1) {
	        		if ((ybound_bottom==other_ybound_top - 1) || (ybound_bottom - (ydir * tick) < other_ybound_top)) {
	        			CONTACT = CONTACT|C_BOTTOM_TOUCHING;
	        		}else if (ybound_bottom<=other_ybound_bottom) {
	        			CONTACT = CONTACT|C_BOTTOM;
	                }else{
	                	CONTACT = CONTACT|C_MIDDLE;
	                }
	            }
	    	}else{
	    		if (ybound_top<=other_ybound_bottom+(1)) {
	                if (ybound_top == other_ybound_bottom + (1) || (ybound_top - (ydir * tick) > other_ybound_bottom)) {
	                	CONTACT = CONTACT|C_TOP_TOUCHING;
	                }else{
	                	CONTACT = CONTACT|C_TOP;
	                }
	            }
	    	}	    	
	    }
		//a side contact alone doesn't count
		CONTACT = (CONTACT&(C_TOP|C_BOTTOM|C_TOP_TOUCHING|C_BOTTOM_TOUCHING|C_MIDDLE))==0?0:CONTACT; 
		return CONTACT;
	}
	/**
	 * Compares this box, predicted one tick ahead with this sprite's velocity, against the other
	 * box at its current place. A horizontal overlap gives C_RIGHT or C_LEFT, and the vertical
	 * bits then classify the contact. Example: a 32-high box falling at 4 whose predicted bottom
	 * is 103 against a top of 100 was at 99 before, so the result is C_BOTTOM_TOUCHING (a
	 * landing). A side bit alone returns 0.
	 */
	int sprite_collision(CollisionBox cBox,Sprite other,CollisionBox other_cBox) {
		int CONTACT = 0;
		float xbound_left = (xpos+cBox.x+(xdir * tick));
		float other_xbound_left = (other.xpos+other_cBox.x);
		float xdiff = xbound_left - other_xbound_left;
	    if (xdiff<0) {
	    	float xbound_right = xbound_left + ((cBox.width) - 1);
	        if (xbound_right>=other_xbound_left) {
	        	CONTACT = CONTACT|C_RIGHT;
	        }
	    }else{
	    	float other_xbound_right = other_xbound_left + ((other_cBox.width) - 1);
	        if (xbound_left<=other_xbound_right) {
	        	CONTACT = CONTACT|C_LEFT;
	        }
	    }
	    if (CONTACT != 0) {
	        float ybound_top = (ypos + cBox.y + (ydir * tick));
	        float other_ybound_top = (other.ypos + other_cBox.y);
	        float other_ybound_bottom = other_ybound_top + ((other_cBox.height) - 1);
	        float ydiff = ybound_top - other_ybound_top;
	        if (ydiff <0) {
	        	float ybound_bottom = ybound_top + (cBox.height) - 1;
	        	// A bottom within one pixel above the other top, or a bottom that was above it
	        	// before this tick's movement, counts as standing on it. A bottom that ends inside
	        	// the other box is C_BOTTOM, and one that spans past it is C_MIDDLE.
	        	if (ybound_bottom>=other_ybound_top - 1) {
	        		if (((int)ybound_bottom==(int)(other_ybound_top - 1)) || (ybound_bottom - (ydir * tick) < other_ybound_top)) {
	        			CONTACT = CONTACT|C_BOTTOM_TOUCHING;
	        		}else if (ybound_bottom<=other_ybound_bottom) {
	        			CONTACT = CONTACT|C_BOTTOM;
	                }else{
	                	CONTACT = CONTACT|C_MIDDLE;
	                }
	            }
	    	}else{
	    		if (ybound_top<=other_ybound_bottom+(1)) {
	                if ((int)ybound_top == (int)(other_ybound_bottom + (1)) || (ybound_top - (ydir * tick) > other_ybound_bottom)) {
	                	CONTACT = CONTACT|C_TOP_TOUCHING;
	                }else{
	                	CONTACT = CONTACT|C_TOP;
	                }
	            }
	    	}	    	
	    }
		//a side contact alone doesn't count
		CONTACT = (CONTACT&(C_TOP|C_BOTTOM|C_TOP_TOUCHING|C_BOTTOM_TOUCHING|C_MIDDLE))==0?0:CONTACT; 
		return CONTACT;
	}
	/**
	 * Gravity is skipped only while resting grounded with zero ydir; when game.LEVEL_FLAGS
	 * holds ANTIGRAV, gravity is a quarter strength.
	 */
	void applyGravity() {
		if  ((game.LEVEL_FLAGS&Levels.ANTIGRAV)!=0) { //low gravity
			if  ((GROUNDED!=1) || (ydir!=0)) ydir += (GRAV/4) * WEIGHT * tick;
		}else{
			if  ((GROUNDED!=1) || (ydir!=0)) ydir += GRAV * WEIGHT * tick;
		}
	}
	public void initiateJump(float y_jump) {
		ydir = y_jump;
	}	

	/**
	 * Spawns a bonus only when a random value below FREQ_RELEASE * 128 + 400 falls under 64, which
	 * is 64/400 (16%) at first and 64/528 after one release. At most two releases happen, because
	 * FREQ_RELEASE must stay below 2. The bonus starts red and immune for 90 ticks, so it cannot
	 * be collected at once.
	 */
	void releaseBonus() {
		float chance = (game.bonus.FREQ_RELEASE*128)+400;
		float roll = (float)(Math.random()*chance);
		if (game.bonus.BONUS_RATE!=0 && Levels.bonusIndex>0 && roll<64){
			if (game.bonus.FREQ_RELEASE<2) {
				Sprite_effect effect;
				effect = new Sprite_effect(game.chooseBonus(),game);
				game.effects.add(effect);
				effect.xpos = xpos;
				effect.ypos = ypos;
				effect.ydir = -4;
				effect.addTimeline(0,Sprite_moving.IMMUNE,1);
				effect.addTimeline(90,Sprite_moving.IMMUNE,0);
				effect.addTimeline(0,Sprite_moving.CHANGECOLOUR,1);
				effect.addTimeline(90,Sprite_moving.CHANGECOLOUR,0);
				game.bonus.FREQ_RELEASE++;
				Levels.bonusIndex--;
			}
		}
	}
	
	public boolean hasBehaviour(int bits) {
		return (behaviour&bits)!=0;
	}
	
	public boolean isBlanka() {
		return this == game.blankaSprite;
	}
	public boolean isBoss() {
		return SCALE > game.MAX_BLANKASCALE;
	}
	
	/**
	 * Returns 1 when the sprite explodes into five particles and 0 when it splits. A split needs
	 * SCALE of at least the player's size (or 64 under SMART_DIE), lives left and STOMP_SPLIT. A
	 * boss shrinks by 16 and spawns two children of 63, the second of which dies at once.
	 * Otherwise the sprite shrinks to 0.75 and one child starts at SCALE + 2 and shrinks to the
	 * same size; for example, 64 gives 48, and a child at 66 shrinks to 48. Both flash red and
	 * stay immune for 60 ticks.
	 */
	public int death() {
		float DEATHDEALER_SIZE = game.blankaSprite.SCALE;
		if ((status&SMART_DIE)!=0) DEATHDEALER_SIZE = 64;
		if  ((SCALE<DEATHDEALER_SIZE) || (game.LIVES<1) || !hasBehaviour(STOMP_SPLIT)) { //can't split, so explode
			for (int i=0;i<5;i++) {
				Sprite_effect effect;
				effect = new Sprite_effect(game);
				game.effects.add(effect);
				effect.xpos = xpos - 16 + (int)(Math.random()*48);
				effect.ypos = ypos - (int)(Math.random()*32);
				if (effect.platformCollision(effect.cBoxes[0])!=0) {
					effect.xpos = xpos;
					effect.ypos = ypos;
				}
				// Each particle launches upward at a random speed between 0 and 6.
				effect.initiateJump(0-(6)*(float)(Math.random()));
			}
			if ((status&Sprite_moving.DIE)!=0) releaseBonus();
			return 1;
		}else{
			clearTimeline();
			status = 0;
			int newScale,newScale2,newScale3,loopit,NEWBORN = 60; 
			if (isBoss()) {
				newScale = ((int)SCALE)-16;
				newScale2 = 63;
				newScale3 = 63;
				loopit = 2;
			}else{
				newScale = (int)(SCALE * 0.75);
				newScale2 = (int)SCALE+2;
				newScale3 = newScale;
				loopit = 1;
			}
			ydir = 0;
			addTimeline(0,Sprite_moving.CHANGECOLOUR,1);
			addTimeline(0,Sprite_moving.IMMUNE,1);
			addTimeline(NEWBORN,Sprite_moving.CHANGECOLOUR,0);
			addTimeline(NEWBORN,Sprite_moving.IMMUNE,0);
			addTimelineDuration(0,10,Sprite_moving.SHRINK,newScale);
			jumpChain = 1;
			for (int i=0;i<loopit;i++) {
				Sprite_moving newSprite = new Sprite_moving(game.IP_Blanka,newScale2,0,game);
				newSprite.cloneBehaviour(this);
				game.sprites.add(newSprite);
				if (isBoss()) {
					newSprite.xpos = xpos + (SCALE/2);
				}else{
					newSprite.xpos = xpos;
				}
				newSprite.ypos = ypos;
				// The child heads the opposite way to the parent and faces that way.
				newSprite.xdir = 0-xdir;
				newSprite.ydir = 0;
				newSprite.flip = Math.signum(newSprite.xdir);
				newSprite.jumpChain = 1;
				newSprite.PARENT = newSprite;

				if (i==0) {
					newSprite.addTimeline(0,Sprite_moving.CHANGECOLOUR,1);
					newSprite.addTimeline(0,Sprite_moving.IMMUNE,1);
					newSprite.addTimeline(NEWBORN,Sprite_moving.CHANGECOLOUR,0);
					newSprite.addTimeline(NEWBORN,Sprite_moving.IMMUNE,0);
					newSprite.addTimelineDuration(0,15,Sprite_moving.SHRINK,newScale3);
				}else if (i==1) {
					newSprite.addTimeline(0,Sprite_moving.DIE,1);
		    		newSprite.checkTimeline(tick);
				}
			}
			return 0;
		}
	}

	/**
	 * Returns 1 when still facing the last take-off direction, when none is stored, or by a 1-in-3
	 * chance.
	 */
	int chooseJumpDirection() {
		return ((xdir==JUMP_xdir) || (JUMP_xdir==0) || ((int)(Math.random()*3)==0)) ? 1 : 0;
	}
	
	/**
	 * EDGE_TOUCHES counts edges seen since GROUNDED last changed. ASCENDING is 1 when the last
	 * landing was higher than the take-off and -1 when it was lower or the sprite dropped off a
	 * ledge.
	 */
	int EDGE_TOUCHES = 0;
	int ASCENDING = 0;
	public final int BODY = 0;
	public final int FEET = 1;
	public final int FEET_STOMP = 2;
	int FLIPS = 0;
	/**
	 * Runs one frame: gravity, enemy AI or player input, animation, platform collision, landing
	 * bookkeeping, player pickups and stomps, then integration. A frozen sprite skips everything,
	 * including gravity and movement.
	 */
	public void move(float inTick) {
		tick = inTick;
		if ((status&Sprite_moving.FREEZE)==0) {
			applyGravity();
			if (!isBlanka()) {
				int EDGE_TOUCHED = 0;
			    if (GROUNDED != 0 && ydir==0) {
					//look for empty space just ahead of and below our feet
					int y_below =  (int)ypos + cBoxes[1].y + (cBoxes[1].height - 1) + (8);
					int x_below =  (int)xpos + cBoxes[1].x + (flip<0?-1:((cBoxes[1].width - 1)+1)) + (int)(8*Math.signum(xdir));
					if (game.levels.isSpace2(game.playerLevel,x_below,y_below)) {
						EDGE_TOUCHES ++;
						EDGE_TOUCHED = 1;
					}
					if (EDGE_TOUCHED == 1) {
						if ((behaviour&EDGE_JUMP)!=0) {
							// An edge jumper only reacts to the first edge after climbing. It
							// checks that the ground 8 pixels back is solid and that the spot one
							// row below the probe is also empty, and then forces an immediate
							// jump.
							if (EDGE_TOUCHES==1 && ASCENDING==1) {
								x_below-=(int)(8*Math.signum(xdir));
								if (!game.levels.isSpace2(game.playerLevel,x_below,y_below)) {
									x_below+=(int)(8*Math.signum(xdir));
									if (game.levels.isSpace2(game.playerLevel,x_below,y_below + (32))) JUMPCHANCE = 99;
								}
							}
						}else if ((behaviour&EDGE_RECOIL)!=0) {
							xdir = 0-xdir;
						}
					}
					if (JUMPCHANCE>0) {
						if (JUMPCHANCE==99) { //jump right away
							JUMPCOUNTER=0;
						}else{
							JUMPCOUNTER-= (50 * tick * (JUMPCHANCE));
						}
						JUMPCHANCE=0;
					}else{
						JUMPCOUNTER-=tick;
					}
				    // Attempts when the countdown ends or every grounded frame for JUMPINESS 1;
				    // JUMPINESS 0 never enters.
				    if ( ((JUMPCOUNTER <= 0) || (JUMPINESS==1)) && (JUMPINESS != 0)) { //JUMPINESS 0 never jumps, 1 jumps every time
				       if (JUMPCOUNTER <= 0 && (JUMPINESS!=1)) {
				    	   JUMPCOUNTER = ((float)Math.random()) * JUMPINESS; //reset jump counter
				       }
				    	// A ceiling overhead cancels the attempt and raises JUMPCHANCE so the next
				    	// attempt comes sooner.
				    	if (((JUMPINESS!=1)?(blockAbove()!=0):false)) {
				    		JUMPCHANCE++;
				    	}else if (chooseJumpDirection()==1) {
				    		// Crouch sequence: the sprite freezes now, and after CROUCHTIME it
				    		// unfreezes and jumps with a random velocity between MIN_JUMP and
				    		// MAX_JUMP, which is -7 to -9 with the defaults.
				    		if (blockBelow()==1) {
						    	walkFrame = 6;
				    			status|=Sprite_moving.CROUCH;
				    			addTimeline(0,Sprite_moving.FREEZE,1);
				    			addTimeline(CROUCHTIME,Sprite_moving.FREEZE,0);
				    			float JUMP_SIZE = MAX_JUMP-MIN_JUMP; 
				    			addTimeline(CROUCHTIME,Sprite_moving.JUMP,MIN_JUMP + ((((float)Math.random())*(JUMP_SIZE))));
				    			// The take-off height and direction are compared on landing to set
				    			// ASCENDING and to reverse JUMP_xdir.
				    			JUMP_ypos = ypos;
				    			JUMP_xdir = xdir;
				    			JUMPCHANCE = 0;
				    		}else{
				    			Debug.log("Oi no jump, Teetering!");
				    		}
				    	}else{	
				    		JUMPCHANCE++;
				    	}
				    }
				}
			}
			
			
		    
			if (isBlanka()) {
				if (game.TEST_MODE==1) {
					status |= Sprite_moving.IMMUNE;
					baseColour = Color.ORANGE;
				}else if (game.TEST_MODE==99) {
					status &= ~Sprite_moving.IMMUNE;
					baseColour = Color.WHITE;
					game.TEST_MODE = 0;
				}
				
				int userinput = 0; //0 = nothing, 1 = screen touched, 2 = left, 3 = right
				float input_xpos = 0;
				if (Gdx.input.isTouched()) {
					userinput = 1;
					// Converts the touch x into an 800-wide coordinate; the right half faces right
					// and the left half faces left.
					input_xpos = (800f / (game.app.viewport.width)) * (Gdx.input.getX() - game.app.viewport.x);
				}
				// Arrow keys override touch, and RIGHT wins if both keys are held.
				if (Gdx.input.isKeyPressed(Keys.LEFT)) userinput = 2;
				if (Gdx.input.isKeyPressed(Keys.RIGHT)) userinput = 3;

				if (jumpDelay>0) {
					jumpDelay -= tick;
				}else{
					jumpDelay = 0;
				}
				if (userinput != 0) {
					  float nu_xdir = xdir;
					  switch(userinput) {
					  	case 1:
					  		nu_xdir = (Math.abs(xdir) * ((input_xpos>=800f/2)?1:-1));
					  		break;
					  	case 2:
							nu_xdir = Math.abs(xdir)*-1;
					  		break;
					  	case 3:
							nu_xdir = Math.abs(xdir);
					  		break;
					  }
					  // A direction change jumps at once. Otherwise the player needs the delay to
					  // have expired and to be grounded or moving slower than -2 upward. Both
					  // paths are capped by jumpChain below game.jumpLimit unless
					  // game.LEVEL_FLAGS holds ANTIGRAV.
					  if ((nu_xdir != xdir) || ((ydir > -2 || GROUNDED != 0) && (jumpDelay == 0)))  {
						  if  ((jumpChain < game.jumpLimit) || ((game.LEVEL_FLAGS&Levels.ANTIGRAV)!=0)) {
							xdir = nu_xdir;
							Sounds.play(Sounds.jump);
							initiateJump(-6);
							jumpChain++;
							// A 20-tick delay prevents repeated same-direction jumps.
							jumpDelay = 20;
						}
					  }
				}
			}else{
				if (game.TEST_MODE == 2) {
					ypos = -512;
					ydir = 0;
				}
			}
			
			// The animation frame, and with it bBoxes, is chosen before collision so the stomp and
			// body tests use this frame's boxes.
			updateSprite();

			int OLD_GROUNDED = GROUNDED;
			float old_xdir = xdir;
			if (cBoxes.length>1) {
				// Sprites with several boxes collide by their feet bBox. An enemy landing on a
				// property-1 block hops at -5, except bosses and code "V".
				int rcollision = platformCollision(bBoxes[1]);
				if (!isBlanka() && (rcollision&C_ONFIRE)!=0 && !isBoss() && !code.equals("V")) {
					initiateJump(-5);
				}
			}else{
				platformCollision(cBoxes[0]);
			}
			
			// A second turnaround while grounded makes an enemy jump sooner.
			if (xdir!=old_xdir && GROUNDED == 1) {
			    FLIPS ++; //turned around while on the ground
			    if (FLIPS>=2) {
			    	JUMPCHANCE+=2;
			    }
			}
			
			// A change of grounding resets the edge and turnaround counters.
			if (GROUNDED != OLD_GROUNDED) {
				FLIPS = 0;
				EDGE_TOUCHES = 0;
				JUMPCHANCE = 0;
				// After walking off a ledge, the feet box one row lower is probed; ground there
				// sets STEPPING so the step down keeps the walk animation.
				if (OLD_GROUNDED == 1 && ydir>=0) {//just dropped off an edge
					ASCENDING = -1;
					CollisionBox cBox = new CollisionBox();
					copy_cBoxes(cBoxes[1], cBox);
					cBox.y+=32;
					for (Sprite_block platform : game.platforms) {
						if ((platform.PROPERTIES&4) !=0) continue;
						int collision = sprite_collision(cBox,platform,platform.cBoxes[0]);
						if ((collision&C_BOTTOM_TOUCHING)!=0) {
							STEPPING = 1;
							break;
						}
					}
				}else if (OLD_GROUNDED == 0 && STEPPING == 1) {
					STEPPING = 0;			
				}
				// On landing after a jump: at the same height the remembered direction is
				// reversed, otherwise ASCENDING records up or down and the direction memory is
				// cleared.
				if ((OLD_GROUNDED == 0) && (jumpChain!=0)) {
	            	if ((int)JUMP_ypos==(int)ypos) {
	            		if (JUMP_xdir!=0) JUMP_xdir = (0-JUMP_xdir);
	            	}else{
		            	if ((int)ypos<(int)JUMP_ypos) {
		            		ASCENDING = 1;
		            	}else if ((int)ypos>(int)JUMP_ypos) {
		            		ASCENDING = -1;
		            	}
						JUMP_xdir = 0;		
	            	}

	            }
			}
			
			if (GROUNDED!=0) {
				jumpChain = 0;
			}
			if (ydir<0) {
				STEPPING = 0;
			}
			
			if (isBlanka() && game.TEST_MODE!=1) {
				for (Sprite_effect effect : game.effects) {
					// Immune effects, such as freshly released bonuses, cannot be collected yet.
					if (effect == this || (effect.status&Sprite_moving.IMMUNE) != 0) continue;
					int collision = sprite_collision(bBoxes[0],effect,effect.cBoxes[0]);
					if (collision==0) collision = sprite_collision(bBoxes[1],effect,effect.cBoxes[0]);
					if (collision!=0) {
	        			// The DIE entry is applied immediately, so the effect is marked dead
	        			// before its reward is granted.
	        			effect.addTimeline(0,Sprite_moving.DIE,1);
	        			effect.checkTimeline(inTick);
	        			switch (effect.cTYPE) {
			              case 0:
							game.playerScore+=game.SCORE_GEM;
							Sounds.play(Sounds.pickup,0.5f);
			            	  break;
	          			  case 1: //smart bomb
	          				game.displayMessage.updateMessage("S M A R T   B O M B");
		              		  for (Sprite_moving sprite : game.sprites) {
		                 			// Only STOMP_SPLIT or STOMP_DIE sprites are flagged, and
		                 			// SMART_DIE lowers the split threshold in death to 64.
		                 			if (sprite.isBlanka() || !sprite.hasBehaviour(STOMP_SPLIT|STOMP_DIE)) continue;
		              				sprite.status |= Sprite_moving.SMART_DIE;
		              		  }
		              		  game.QUAKE_TIME = 30;
		              		  Sounds.play(Sounds.smart);
		              		  break;
	          			  case 2: //big boy
	          				game.displayMessage.updateMessage("Big Boy");
	          				Sounds.play(Sounds.powerup);
	          				Sprite_moving.timelineAction entry = seekTimeline(Sprite_moving.RESIZE);
	          				// Collecting Big Boy again while it is active resets the remaining
	          				// duration to 600 instead of adding a second RESIZE entry.
	          				if (entry == null) {
	          					addTimelineDuration(0,600,Sprite_moving.RESIZE,128);
	          				}else{
	          					entry.duration = 600;
	          				}
	          				break;
	          			  case 3: //freeze
	          				game.displayMessage.updateMessage("FREEZE!");
	          				game.freezeWorld(1000);
	          				break;
	          			  case 4: //time extension
	          				if ((game.status&game.LEVEL_ENDING)==0) {
			          			game.displayMessage.updateMessage("TIME EXTENSION!");
			          			game.timeLimit += 20*60;
	          				}
	        			  }
					}
				}

				// Every other sprite is tested for a stomp: the player's stomp box against its
				// body or feet box, while airborne, falling and the other is not immune.
				for (int cS=game.sprites.size()-1;cS>=0;cS--) {
					Sprite_moving other = game.sprites.get(cS);
					int HE_STOMPED = 0;
					if (other == this) continue;
					int collision = sprite_collision(bBoxes[2],other,other.bBoxes[0]);
					if (collision==0) collision=sprite_collision(bBoxes[2],other,other.bBoxes[1]);
					if ((collision!=0) && (GROUNDED==0) && (ydir>0) && ((other.status&Sprite_moving.IMMUNE)==0) && 
						( (collision&C_BOTTOM_TOUCHING)!=0 || (collision&C_BOTTOM)!=0 ) ) {
						HE_STOMPED = 1;
					}

					if (HE_STOMPED==1) {
				    	jumpChain = 0;
					    // Applies this tick's fall, then stops vertical motion, since the final
					    // integration is skipped for ydir 0.
					    ypos = ypos + (ydir * tick);
					    ydir = 0;
						if (other.hasBehaviour(STOMP_SPLIT|STOMP_DIE)) {
							addTimeline(0,Sprite_moving.FREEZE,1);
							addTimeline(2,Sprite_moving.FREEZE,0);
							// A target at least the player's size that can split flashes red and
							// dies now, which leads to the split. A smaller one turns blue and
							// dies after 30 ticks.
							if (!(other.SCALE<game.blankaSprite.SCALE) && other.hasBehaviour(STOMP_SPLIT) ) { //big enough to split
				        		Sounds.play(Sounds.pop);
								other.addTimeline(0,Sprite_moving.CHANGECOLOUR,1);
								other.addTimeline(0,Sprite_moving.IMMUNE,1);
								other.addTimeline(0,Sprite_moving.FREEZE,1);
								other.addTimeline(0,Sprite_moving.DIE,1);
							}else{
								other.clearTimeline();
								other.addTimeline(0,Sprite_moving.CHANGECOLOUR,2);
								other.addTimeline(0,Sprite_moving.IMMUNE,1);
								other.addTimeline(0,Sprite_moving.FREEZE,1);
								other.addTimeline(30,Sprite_moving.DIE,1);
				        		Sounds.play(Sounds.pop);
							}
							// The score is multiplied by the stomp chain, which platformCollision
							// resets on landing; the third stomp in a chain has BONUS_MULTIPLY 2
							// and scores triple with the message "x3 Chain".
							game.playerScore += (game.SCORE_STOMP)*(game.BONUS_MULTIPLY+1);
							if (game.BONUS_MULTIPLY>0) {
								if (game.BONUS_MULTIPLY<=2) {
									game.displayMessage.updateMessage("x"+(game.BONUS_MULTIPLY+1)+" Chain");
								}else if (game.BONUS_MULTIPLY==9) {
									game.displayMessage.updateMessage("x"+(game.BONUS_MULTIPLY+1)+": INCREDIBLE!");
								}else{
									game.displayMessage.updateMessage("x"+(game.BONUS_MULTIPLY+1));
								}
							}
							game.BONUS_MULTIPLY++;
						}else if ((other.behaviour&STOMP_RIDE)!=0) { //ride on top of it
							// Rides by placing the feet on the other's body top and swapping this
							// tick's own horizontal motion for the other's.
							ypos = other.ypos + other.cBoxes[0].y - ((cBoxes[1].y + cBoxes[1].height - 1)+1);							
							xpos = xpos - (xdir * tick);
							xpos = xpos + (other.xdir * tick);
						}else if ((other.behaviour&STOMP_BOUNCE)!=0) { //bounce off it
							Sounds.play(Sounds.pop);
			                if (other.ydir < 0) other.ydir = 0;
							addTimeline(0,Sprite_moving.FREEZE,1);
							addTimeline(2,Sprite_moving.FREEZE,0);
							// Bounces by freezing for 2 ticks and then jumping at -6.
							addTimeline(2,Sprite_moving.JUMP,-6);
						}
					}else{
						// Body contact checks the other's body and, unless the other shows frame
						// 8, its stomp box.
						int collision2 = sprite_collision(bBoxes[0],other,other.bBoxes[0]);
						if (collision2==0 && other.animFrame!=8) collision2=sprite_collision(bBoxes[0],other,other.bBoxes[2]);
				  		if (collision2!=0) {
				  			// Touching an immune enemy gives the player 30 ticks of immunity if
				  			// none is queued. Otherwise, if the player is neither frozen nor
				  			// immune, the enemy freezes for 120 ticks and the player dies.
				  			if ((other.status&Sprite_moving.IMMUNE)!=0) {
				  				Sprite_moving.timelineAction entry = seekTimeline(Sprite_moving.IMMUNE);
				  				if (entry==null) addTimelineDuration(0,30,Sprite_moving.IMMUNE,1);
				  			}else if (((other.status&Sprite_moving.IMMUNE)==0) 
				  			        && ((status&Sprite_moving.FREEZE)==0)
				  			        && (((status&Sprite_moving.IMMUNE)==0))) {
				  				int freezeTime = 120; //how long the enemy stays frozen
				  				other.clearTimeline();
				  				other.addTimeline(0,Sprite_moving.FREEZE,1);
				  				other.addTimeline(freezeTime,Sprite_moving.FREEZE,0);
				  				other.checkTimeline(tick);
								game.playerDeath();
				  			}
				  		}
					}
				}
			}

			ypos = ypos + (ydir * tick);
			// Vertical movement always applies.
			if (ypos + SCALE - 1 >= 0) xpos = xpos + (xdir * tick); //no horizontal movement while fully above the screen

		}
	}	
	
	/**
	 * Frame 6 shows bouncing or falling, 8 rising faster than 3, 9 a blink, and 10 a crouch.
	 * Walking frames come from game.animSeq, which is one-based, hence the decrement. bBoxes are
	 * refreshed only when the frame changes.
	 */
	void updateSprite() {
		int oldAnimFrame = animFrame;
		if (xdir!=0) flip = Math.signum(xdir);
		if ((status&Sprite_moving.BOUNCING)!=0) {
			animFrame = 6;		
		}else if ((ydir==0 && GROUNDED!=0) || (GROUNDED == 0 && STEPPING == 1)) {
			//walking
			if ((status&Sprite_moving.CROUCH)!=0) {
				animFrame = 10;
			}else{
				walkFrame = (float)(walkFrame + 0.2*tick);
				if (walkFrame>=game.BLANKA_FRAMES) walkFrame =0;
				// The blink is decided once each time the cycle is on frame 0 and held until it
				// leaves.
				if ((int)walkFrame==0) { //blink
					if (blinky==0) {
						if (GameScreen.RandomTrigger(2,1)) {
							blinky = 1;
						}else{
							blinky = 2;
						}
					}
				}else{
					blinky = 0;
				}
				if (blinky==1) {
					animFrame = 9;
				}else{
					animFrame = game.animSeq[(int)walkFrame];
					animFrame --;
				}
			}
		}else{
			if (ydir<=-3) {
				animFrame = 8;
			}else{
				animFrame = 6;
			}
		}
		currImg = animFrames[animFrame];
		if (animFrame!=oldAnimFrame) update_bBoxes();
	}

	/**
	 * Skips drawing while INVISIBILITY is set. A negative flip draws with negative width from the
	 * right edge to mirror the image. Clothes are drawn after the tint is reset to white.
	 */
	@Override
	public void render(SpriteBatch batch) {
		if ((status&Sprite_moving.INVISIBILITY)==0) {
			batch.setColor(colour);

			if (baseColour != null && colour==Color.WHITE) batch.setColor(baseColour);
			
			if (currImg!=null) 	batch.draw(currImg, (int)(xpos + (flip<0?SCALE:0)), (int)(ypos),(int)(SCALE * Math.signum(flip)),SCALE);
			batch.setColor(1,1,1,1);
			
			if (clothes != null) clothes.render(batch, this);
		}
		
		batch.setColor(1,1,1,1);
		game.DEBUG_MODE = 0;
		if ((game.DEBUG_MODE!=0) && (game.app.screen == game.app.gameScreen)) {
			if (bBoxes != null) {
				game.shapeRenderer.setColor(255,0,0,0);
				game.shapeRenderer.rect((int)xpos+(bBoxes[0].x), (int)ypos+(bBoxes[0].y), bBoxes[0].width, bBoxes[0].height);
				game.shapeRenderer.setColor(255,255,0,0);
				game.shapeRenderer.rect((int)xpos+(bBoxes[1].x), (int)ypos+(bBoxes[1].y), bBoxes[1].width, bBoxes[1].height);
				game.shapeRenderer.setColor(Color.MAGENTA);
				game.shapeRenderer.rect((int)xpos+(bBoxes[2].x), (int)ypos+(bBoxes[2].y), bBoxes[2].width, bBoxes[2].height);
			}else{
				game.shapeRenderer.setColor(255,0,0,0);
				game.shapeRenderer.rect((int)xpos+(cBoxes[0].x), (int)ypos+(cBoxes[0].y), cBoxes[0].width, cBoxes[0].height);
			}
		}
	}
}
