/*
 * Holds the program's settings and its changing runtime state as public static fields of one
 * class. Other classes read and write these fields directly, without creating an instance. The
 * fields fall into groups: single values, three-float colour entries, four-float rectangles,
 * counters and flags, and fixed-size parallel arrays for particles, coins, debris, pipes, enemies
 * and trail entries. The field initializers run in the order they are written when the class
 * loads, and the static block at the end runs last.
 */
package com.belrovan.ironbird;

public class IronbirdConfig {

	// Basic Settings
   public static int initialLives = 3;
   public static int frameRate = 30;
   public static float speedScale = 1.00f;
   public static float virtualHeight = 1920.0f;
    public static int textureSize = 2048;

    // Runtime Settings
   public static char touchKey, lastKey;
   public static boolean paused;
   public static char pressedKey, releasedKey;
   public static int screen;
   /**
    * This is null until the static block at the bottom makes it 5 rows of 2 ints, each starting at
    * zero.
    */
   public static int[][] stageSlots;
   public static float offsetX, offsetY;
    /**
     * The static block allocates 360 rows of 2 floats. Nothing in this class fills them, so any
     * entry that other code has not written reads as 0.0f.
     */
    public static float[][] sinTable;
	public static float scale;
	public static int timer;

	// Color Settings
	public static float[] whiteColor = { 1.0f, 1.0f, 1.0f };
	public static float[] paperColor = { 0.97f, 0.96f, 0.89f };
	public static float[] shadowColor = { 0.4f, 0.4f, 0.4f };
	public static float[] accentColor = { 1.0f, 0.675f, 0.11f };

	/**
	 * There are 19 triples, so a row index runs from 0 to 18. Index 19 or higher throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static float[][] skyGradient = { { 0.92f, 0.47f, 0.01f }, { 0.95f, 0.48f, 0.03f },
			{ 1.0f, 0.49f, 0.05f }, { 1.0f, 0.50f, 0.07f }, { 1.0f, 0.52f, 0.10f }, { 1.0f, 0.55f, 0.11f },
			{ 1.0f, 0.60f, 0.20f }, { 1.0f, 0.65f, 0.25f }, { 1.0f, 0.70f, 0.30f }, { 1.0f, 0.75f, 0.35f },
			{ 1.0f, 1.0f, 0.97f }, { 1.0f, 0.99f, 0.9f }, { 1.0f, 0.7f, 0.3f }, { 1.0f, 0.4f, 0.1f },
			{ 0.6f, 0.3f, 0.08f }, { 0.4f, 0.2f, 0.05f }, { 0.30f, 0.1f, 0.03f }, { 0.2f, 0.1f, 0.02f },
			{ 0.1f, 0.05f, 0.01f } };

	/**
	 * There are 10 triples, and many components go above 1.0, up to 5.0. The trailing comma before
	 * the closing brace adds no extra row.
	 */
	public static float[][] coinColors = { { 2.0f, 0.3f, 0.03f }, { 2.0f, 0.3f, 0.05f }, { 3.0f, 0.4f, 0.1f },
			{ 3.0f, 0.5f, 0.2f }, { 3.0f, 0.7f, 0.3f }, { 3.0f, 0.09f, 0.4f }, { 3.5f, 1.0f, 0.5f }, { 4.0f, 2.0f, 1.0f },
			{ 5.0f, 3.5f, 3.0f }, { 5.0f, 5.0f, 5.0f },

	};

	// UI rects
	public static float[] pauseRect = { 0.f, 0.f, 1080.f, 1400.f };
	public static float[] menuRect = { 0.f, 0.f, 1080.f, 520.f };
	public static float[] panelRect = { 0.f, 0.f, 1080.f, 520.f };
	public static float[] buttonRect = { 0.f, 0.f, 1080.f, 380.f };
	public static float[] dialogRect = { 0.f, 0.f, 1080.f, 380.f };
	public static float[] titleRect = { 0.f, 0.f, 1080.f, 136.f };
	/**
	 * The four rows start out equal, but each inner literal is its own array. Changing one row's
	 * values leaves the other three unchanged, and the same holds for rightPanels.
	 */
	public static float[][] leftPanels = { { 0.f, 0.f, 170.f, 960.f },
			{ 0.f, 0.f, 170.f, 960.f },{ 0.f, 0.f, 170.f, 960.f }, { 0.f, 0.f, 170.f, 960.f }};
	public static float[][] rightPanels = { { 0.f, 0.f, 170.f, 960.f },
			{ 0.f, 0.f, 170.f, 960.f },{ 0.f, 0.f, 170.f, 960.f }, { 0.f, 0.f, 170.f, 960.f }};
	/**
	 * There are 20 rows of four values. A few entries are int literals, such as 47 and 131, and
	 * Java widens them to float when they are stored.
	 */
	public static float[][] trailRects = { { 28.f, 31.f, 56.f, 62.f }, { 84.f, 33.f, 75.f, 65.f },
			{ 136.f, 31.f, 68.f, 62.f }, { 39.f, 89.f, 65.f, 60.f }, { 94.f, 96.f, 72.f, 75.f },
			{ 141.f, 97.f, 47, 74.f }, { 29.f, 153.f, 46.f, 75.f }, { 72.f, 131, 71.f, 49.f },
			{ 78.f, 167.f, 87.f, 52.f }, { 131.f, 155.f, 67.f, 69.f }, { 31.f, 215.f, 50.f, 66.f },
			{ 84.f, 217, 75.f, 77.f }, { 136.f, 223.f, 56.f, 87.f }, { 39.f, 278.f, 65.f, 63.f },
			{ 93.f, 282, 69.f, 76.f }, { 141.f, 286.f, 47.f, 77.f }, { 29.f, 343.f, 46.f, 75.f },
			{ 72.f, 321, 71.f, 49.f }, { 78.f, 357.f, 87.f, 52.f }, { 131.f, 345.f, 67.f, 69.f }

	};
	public static float[] coinPosition = { 850.f, 120.f, 117.f };
	public static float[] bannerPosition = { 132.f, -12.f, 39.f };
	public static float[] logoPosition = { 132.f, 57.f, 39.f };

	public static float[][] hudRects = { { 0.f, 0.f, 856.f, 126.f }, { 0.f, 0.f, 840.f, 48.f },
			{ 0.f, 0.f, 516.f, 204.f } };

	public static float[] cardRect = { 0.f, 0.f, 560.f, 800.f };
	public static float[] closeButtonRect = { 132.f, -109.f, 110.f, 110.f };
	public static float[] gameRect = { 0.f, 0.f, 560.f, 462.f };

	public static float[] fullRect = { 0.f, 0.f, 560.f, 800.f };

	// UI State
	public static int currentState = 0;
	 /**
	  * The int literal 0 is widened, so the field starts at 0.0f.
	  */
	 public static float fadeAlpha = 0;
	public static int selectedIndex = 0;
	public static int pressedIndex = 0;
	public static int pressTicks = 0;
	public static int resultIndex = 0;
	public static int dragIndex = 0;
	public static int touchedIndex = 0;
	public static int focusIndex = 0;
	// UI Sprites Settings
	public static float[] retryRect={320,600,176,116};
	public static float[] shareRect={130,600,288,88};
	public static int comboCount=0;

	// Graphic settings
	public static int groundY=600;
	public static float fallSpeed = 0;
	public static float driftSpeed = 0;
	public static int bounceCount = 0;
	public static float gravity = 0f;
	public static float[] tailOffset={62f,-4f};

	// Game Settings
	public static int tapCount = 0;
	public static int holdCount = 0;
	public static int dieCount=0;
	/**
	 * There are four flags, indexed 0 to 3, and all start false.
	 */
	public static boolean[] buttonPressed = {false, false, false, false};
	public static int points=0;
	public static int best=0;
	public static int medal=999;
	public static int elapsed=0;
	public static float spawnInterval=4f;
	public static int minDistance=999;
	
	// Parameters settings
	public static float[] bobCurve = {0.2f, 0.6f, 0.8f, 1.0f, 1.0f, 0.8f, 0.6f, 0.4f, 0.2f, 0.0f, 
			0.4f, 0.8f, 1.0f, 1.2f, 1.2f, 1.0f, 0.8f, 0.6f, 0.4f, 0.2f, 
			0.0f, 0.2f, 0.4f, 0.6f, 0.8f, 1.0f, 1.2f, 1.2f, 1.0f, 1.2f, 
			1.4f, 1.6f, 1.6f, 1.4f, 1.1f, 0.9f, 0.6f, 0.3f, 0.2f, 0.2f};
	public static int pipeIndex=0;
	public static int pipeCount=0;
	
	public static float[] readyBanner = {-250,90,220,160};
	public static float[] scoreBanner = {210,80,390,170};
	public static float[] medalBanner = {30,90,220,160};
	public static float[] logoBanner = {-250,255,500,115};
	public static float[] resultBanner = {0,0,218,132};
	public static float[] rankBanner = {-250,220,230,170};
	public static float[] tipBanner = {-15,240,140,130};
	public static float[] coinBanner = {135,250,105,110};
	
    public static char lastChar;
    public static byte soundMode = 0;
    public static boolean musicOn;
    public static int popupCount = 0;
    
    // Special settings
    public static float[] trailX=new float[8];
    /**
     * There are 14 width-and-height pairs, so a size index must be 0 to 13, even though the debris
     * arrays have 40 slots.
     */
    public static float[][] debrisSizes ={{24, 22}, {92, 48},{28, 14},{38, 50}, {50, 50}, 
    		{50, 50}, {50, 48}, {32, 50}, {50, 18}, {62, 74}, 
    		{50, 44}, {64, 64}, {44, 74}, {60, 50}	};
    
	// Game over Settings
	public static byte difficulty=0;
 
    public static boolean soundOn;
    public static boolean vibrateOn;
    
    // Particle arrays
    public static float[] particleX = new float[100];
    public static float[] particleY = new float[100];
    public static float[] particleVx = new float[100];
    public static float[] particleVy = new float[100];
    public static float[] particleLife = new float[100];
    public static float[] particleSize = new float[100];
    public static float[] particleAlpha = new float[100];
    public static int[] particleType = new int[100];


    /**
     * The six coin arrays share an index and hold 50 slots each, so valid indices are 0 to 49.
     */
    public static float[] coinX = new float[50];
    public static float[] coinY = new float[50];
    public static float[] coinSpeed = new float[50];
    public static float[] coinPhase = new float[50];
    public static float[] coinScale = new float[50];
    public static int[] coinKind = new int[50];

    // Debris arrays
    public static float[] debrisX = new float[40];
    /**
     * Like debrisX, this has 40 slots. Keep all debris arrays the same length.
     */
    public static float[] debrisY = new float[40];
    public static float[] debrisVx = new float[40];
    public static float[] debrisScale = new float[40];
    public static float[] debrisSpin = new float[40];
    public static float[] debrisAngle = new float[40];
    public static float[] debrisVy = new float[40];
    public static int[] debrisLife = new int[40];
    
    /**
     * The seven pipe arrays are parallel, with 100 slots each. A pipe's fields must all be read
     * and written at the same index.
     */
    public static float[] pipeX = new float[100];
    public static float[] pipeTopY = new float[100];
    public static float[] pipeBottomY = new float[100];
    public static float[] pipeSpeed = new float[100];
    public static float[] pipeWidth = new float[100];
    public static float[] pipeHeight = new float[100];
    public static int[] pipeKind = new int[100];
    // Enemy arrays
    public static float[] enemyX = new float[50];
    public static float[] enemyY = new float[50];
    public static float[] enemySpeed = new float[50];
    public static float[] enemyPhase = new float[50];
    public static int[] enemyKind = new int[50];

    /**
     * These trail arrays share an index and have 100 slots each, so they line up with one another
     * but not with trailX.
     */
    public static float[] trailY = new float[100];
    public static float[] trailAlpha = new float[100];
    public static float[] trailSize = new float[100];
    public static float[] trailAngle = new float[100];
    public static float[] trailLife = new float[100];
    public static float[] trailSpeed = new float[100];
    public static int[] trailType = new int[100];
    public static int[] trailColor = new int[100];



	// initialization section
	static{
	    // This block comes after every field initializer, so it runs once those have finished.
	    stageSlots = new int[5][2];
	  offsetX=0.0f;
	  offsetY=0.0f;
     // The rows are allocated but left zero-filled; any table values must be written by code
     // outside this class.
     sinTable = new float[360][2];
	}
}
