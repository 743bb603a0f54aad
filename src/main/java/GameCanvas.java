/*
 * Runs a full-screen shooting game as a state machine driven by one background thread. run()
 * advances whichever screen the integer state selects, requests a repaint and sleeps out the rest
 * of a 50 ms frame; paint() draws that same state, and keyPressed/keyReleased switch states or set
 * input flags that the next update reads. The usual path goes from the intro loader (21) to the
 * main menu (2), character select (15), stage loading (14), gameplay (8) and then the clear (12)
 * or final (13) screen, with an in-game menu (22), volume screens (18 to 20) and a pause screen
 * (99) beside it. Player shots and enemy shots sit in fixed parallel arrays of 30 and 100 slots
 * whose positions are kept in tenths of a pixel, and each stage builds a BossSprite from
 * stageTable. Shot collisions are resolved inside the drawing code, and static accessors at the
 * end expose tables and counters to other classes.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements Runnable so the constructor can start its own game thread. Every screen is laid out
 * in fixed 240x320 coordinates held in width and height, whatever size the actual display is.
 */
public final class GameCanvas extends Canvas implements Runnable {
    /**
     * Help text that wrapText turns into helpLines whenever help is opened from either menu. Each
     * '\n' starts a new line, and the wrap width is the logical screen width minus 55 pixels,
     * leaving a margin beside the text.
     */
    private String helpText = "[键位控制]\n在菜单中，左软键和OK键，以及5键具有确定功能，右软键具有返回功能。在游戏中，左软键弹出游戏菜单界面，右软键可以暂停游戏，再次按右软键可以返回游戏。\n操纵主角时：2或上：向上移动；4或左：向左移动；6或右：向右移动；8或下：向下移动；0：放炸弹；长时间按住5键或者OK键：蓄力攻击。\n[游戏简介]\n谁才是世间最伟大的女魔法师呢？金、木、水、火、土，五大女法师为此展开了一番惨烈的斗争。玩家每关初始有3个保险，保险数会随时间增加。每关有三十滴血，过关后血会加满。\n";
    /**
     * Font set at the start of every paint and used for lineHeight; wrapText measures with this
     * same font, so wrapped lines match the width that is actually drawn.
     */
    private Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Stored at the start of every paint call so the overlay branches after the main switch draw
     * on the same Graphics as the switch itself.
     */
    private static Graphics currentGraphics;
    private Thread thread;
    private Random random;
    private BossSprite boss;
    /**
     * Boss for the current stage, built by resetStage from the stageTable entry for the level and
     * stage. run updates it and lets it fire, and drawGameScene draws it and tests player shots
     * against its hitbox; null means there is no boss.
     */
    private BossSprite plane;
    private boolean running;
    /**
     * Selects the current screen for run, paint and both key handlers. setState also drops
     * musicImages; the transitions to 16, 24 and 99 assign the field directly and keep those
     * images.
     */
    private int state;
    /**
     * Changed only through nextFrameCount, which hands out the old value and then increments it.
     */
    private int frameCount;
    /**
     * Gameplay update counter, raised once per update in state 8. Sprite animation phases are
     * taken from tick modulo 4, 8, 9 or 16, and charged shots only deal damage on ticks divisible
     * by 4.
     */
    private int tick;
    /**
     * Countdown for the stage-cleared banner: setTimer sets it to 100, run decrements it while
     * stageCleared is true, and reaching zero moves on to the clear screen or the final screen.
     */
    private int timer;
    private final int width;
    private final int height;
    /**
     * Pending flash units: triggerHitFlash sets 48, and each drawGameScene call with a boss
     * present moves one unit from here into plane.hitFlash.
     */
    private int hitFlash;
    /**
     * Cosine and sine scaled by 10 with 32 steps per full turn. Index 8 gives (0, -10), straight
     * up the screen, and index 16 gives (-10, 0), to the left. The 40 entries repeat the first
     * eight at the end, so indexes up to 39 can be read without wrapping.
     */
    private final int[] cosTable;
    private final int[] sinTable;
    /**
     * Per boss type tables, indexed by the values stored in stageTable (1 to 6); the rows for
     * levels 1 to 5 never hold 0, so index 0 is not used by them. Type 6, which ends every row of
     * stageTable, has the largest health and score value.
     */
    private final int[] bossHealth;
    private final int[] bossMaxHealth;
    /**
     * Boss spawn coordinates per type; the negative y values place the boss above the top edge at
     * the start of a stage.
     */
    private final int[] bossStartX;
    private final int[] bossStartY;
    private final int[] scoreValues;
    /**
     * Collision box per boss type in pixels; drawGameScene compares a shot's distance from the
     * boss centre with half of these. sizeW and sizeH hold the same numbers except for type 6,
     * whose sizeH is 10 against a hitbox height of 139.
     */
    private final int[] hitboxW;
    private final int[] hitboxH;
    private final int[] sizeW;
    private final int[] sizeH;
    /**
     * Per-type movement interval, starting state and last animation frame; run wraps plane.frame
     * back to 0 once it reaches the maximum.
     */
    private final int[] bossMoveInterval;
    private final int[] bossStartState;
    private final int[] bossMaxFrame;
    private static Image titleImage;
    private static Image arrowImage;
    private static Image[] menuImages;
    /**
     * Main-menu selection value: it is copied from menuIndex when an item is confirmed, stepped by
     * keyReleased in state 2, set to 7 when a character is confirmed and to 1 after game over or
     * the final screen.
     */
    private int menuState;
    /**
     * Player sprite strips, one per pose in the order drawPlayer uses them: 0 idle, 1 moving left,
     * 2 moving right, 3 firing, 4 bombing. They are cleared when a character is confirmed and
     * reloaded by resetStage for that character.
     */
    private static Image[] playerImages = new Image[5];
    private static Image stageImage;
    private static Image bgImage;
    private static Image lifeIcon;
    private static Image lifeIcon2;
    private static Image statusImage;
    private Image hpImage;
    private Image scoreImage1;
    private Image scoreImage2;
    /**
     * Chosen character, 1 to 5, copied from selectedChar. It picks the stageTable row, the normal
     * and charged shot pattern, the bomb pattern and bomb frame files, the charge-bar colour and
     * the image rows for the cut-in and charge sparkle.
     */
    private int level;
    private Image[] charImages;
    private Image[] selectImages;
    /**
     * Reveal counter on the select screen: run raises it up to 41, each character column opens 2
     * pixels wider per step, and character changes are accepted once it passes 18.
     */
    private int selectAnim;
    private int selectedChar;
    private boolean selectReady;
    private static Image shotImage;
    private static Image shotImage2;
    /**
     * Bomb animation frames for the current character, rebuilt by resetStage with a size that
     * depends on the level; slot 0 stays empty because frames are numbered from 1.
     */
    private static Image[] bombSprites;
    /**
     * Updates left in the current bomb, set to 48 when one starts. While it is non-zero no other
     * bomb can start and fireWeapon does nothing, and the full-screen bomb shots are retired when
     * it reaches zero.
     */
    private int bombTimer;
    private Image cutInImage;
    private Image hitImage;
    private Image keepingImage;
    /**
     * True while the fire key is held down. It builds chargeLevel and makes fireWeapon return
     * early, so automatic fire pauses until the key is released.
     */
    private boolean firing;
    private boolean chargeReady;
    /**
     * Charge progress from 0 to 30, also drawn as the charge bar length in pixels; chargeReady is
     * set on the update after it reaches 30.
     */
    private int chargeLevel;
    private int playerX;
    private int playerY;
    private int playerSpeed;
    /**
     * False once the last life is lost; spawnBullet then refuses new shots, collisions with the
     * player are skipped and drawPlayer shows the death effect instead of the sprite.
     */
    private boolean alive;
    /**
     * Death animation counter advanced in drawGameScene up to 40; drawDeathEffect stops drawing at
     * 30 and run reacts once it reaches 40.
     */
    private int explodeTimer;
    /**
     * Entry frames after a respawn or stage start. While positive after its decrement the player
     * rises 4 pixels per update and ignores direction keys; starting at 20 that gives 19 lifts, so
     * the player climbs from y 340 to 264.
     */
    private int invulnTimer;
    /**
     * Hit points rather than spare ships: loseLife removes one per counted hit, resetStage and
     * character confirm set 20, and the HUD draws one bar per life.
     */
    private int lives;
    private int bombs;
    private int bombRefillTimer;
    private int score;
    /**
     * Place values for the 8 score digits, most significant first; the HUD divides the score by
     * each and keeps the last decimal digit.
     */
    private int[] digitPowers;
    /**
     * Hit immunity frames: loseLife does nothing while this is positive, and drawPlayer blinks the
     * sprite during it. run decrements it once per update.
     */
    private int blinkTimer;
    /**
     * Only its length is read: it fixes the 30 player-shot slots that the parallel arrays below
     * share.
     */
    private int[] bulletPool;
    /**
     * Shot positions and velocities in tenths of a pixel; drawing and collision tests divide
     * positions by 10, so a velocity of -90 moves 9 pixels up per update.
     */
    private int[] bulletX;
    private int[] bulletY;
    private int[] bulletVx;
    private int[] bulletVy;
    private boolean[] bulletActive;
    private int[] bulletType;
    /**
     * bulletAge counts updates since a slot was spawned and bulletElapsed counts updates while a
     * slot is inactive; spawnBullet zeroes both when it reuses a slot.
     */
    private int[] bulletAge;
    private int[] bulletElapsed;
    /**
     * Counts down once per update; normal fire happens when it drops below zero, and each normal
     * volley sets it back to 5.
     */
    private int fireCooldown;
    /**
     * Background scroll offset from 0 to 219. The stage image is drawn at scrollY and at scrollY -
     * 220, so two copies tile the screen while it moves down.
     */
    private int scrollY;
    private boolean moveUp;
    private boolean moveDown;
    private boolean moveLeft;
    private boolean moveRight;
    private static Image bombImage;
    /**
     * Enemy-shot images indexed by enemy type; loadIntroImages fills slots 0 to 7 and 11 to 15,
     * and drawEnemies picks the strip by the shot's type.
     */
    private Image[] bulletImages;
    /**
     * Enemy shots, up to 100, with positions and velocities in tenths of a pixel. spawnEnemy fills
     * the first free slot, run moves them and steers the special types, and drawEnemies bursts,
     * retires, tests and draws them.
     */
    private boolean[] enemyActive;
    private int[] enemyType;
    private int[] enemyX;
    private int[] enemyY;
    private int[] enemyVx;
    private int[] enemyVy;
    private int[] enemyAge;
    /**
     * Two-element scratch velocity holding the last aimed result; run and setVelocity replace it
     * with new arrays rather than writing into it.
     */
    private int[] velocity;
    private static Image bossBombImage;
    /**
     * Intro loading progress. The constructor sets 200, state 21 adds 1 per update and
     * loadIntroImages loads one batch in each 5-wide window; once it passes 260, the 61st update
     * or about 3 seconds later, the main menu opens.
     */
    private int loadProgress;
    /**
     * Stage loading counter for state 14: steps 1 to 60 try to load the stage images and step 61
     * starts the stage. The loading bar is 2 pixels per step and is full from step 50.
     */
    private int loadingTimer;
    /**
     * Frames spent on the main menu: the highlighted item image appears once it exceeds 1, and the
     * side arrows show for 3 of every 6 frames.
     */
    private int menuBlink;
    private static Image netImage;
    private static Image spImage;
    private static Image cpImage;
    /**
     * Stage number 1 to 5, the column read from stageTable; stage 5 and later stop the background
     * from scrolling.
     */
    private int stageNumber;
    /**
     * Set by resetStage when a stage begins; run only updates the boss while it is true.
     */
    private boolean stageStarted;
    private boolean planeRemoved;
    private int endTimer;
    /**
     * Set through setStageCleared. While true, run holds blinkTimer at 60 and counts timer down,
     * and drawGameScene blinks the cleared banner.
     */
    private boolean stageCleared;
    private boolean resumePending;
    /**
     * True after a character is confirmed and false again after game over or the final screen; the
     * main menu's continue item only returns to gameplay while it is set.
     */
    private boolean continueAvailable;
    /**
     * Loop condition for run. Clearing it ends the game thread, which then calls notifyDestroyed
     * on the MIDlet.
     */
    boolean appRunning;
    /**
     * Records the context of the last hide or pause as a code from 1 to 4 set by hideNotify.
     */
    private int pausedFrom;
    /**
     * Boss type for each character (row 1 to 5) and stage (column 1 to 5). Every row ends with
     * type 6, and the first four stages use the other types in a per-row order that leaves out the
     * row's own number. For example level 2, stage 3 gives type 3, which loads /stage3.png and
     * /cloud3.png and fires patterns 6 to 8.
     */
    private final int[][] stageTable;
    /**
     * Ten falling drops updated in run: each falls 4 pixels per update and restarts above the top
     * once it is 40 pixels below the bottom.
     */
    private int[] rainType;
    private int[] rainX;
    private int[] rainY;
    private Image cloudImage;
    /**
     * Key sequence checked on key release in the help screen. Positions 1 to 9 hold the digit key
     * codes for 2, 2, 8, 8, 4, 6, 4, 6, 5; position 0 holds 0, and the first 2 is handled
     * separately so it starts the match.
     */
    private final int[] cheatCode;
    private int cheatIndex;
    private boolean cheatActive;
    /**
     * Set to 20 when the sequence toggles cheatActive; run counts it down while the help screen is
     * open.
     */
    private int cheatTimer;
    private Image exitLogo;
    private static int spareCounter;
    /**
     * System small font used to measure and place the lines of the more-games screens.
     */
    private static final Font smallFont;
    private static String moreGamesText;
    private static String copyrightText;
    private static boolean menuVisible;
    /**
     * State saved by hideNotify before it switches to the pause screen; hasHiddenState tells the
     * resume key to restore this value rather than pauseReturnState.
     */
    private int hiddenState;
    /**
     * State saved when the player pauses gameplay with the -7 key.
     */
    private int pauseReturnState;
    private boolean hasHiddenState;
    /**
     * Set to 1 when play is suspended in hideNotify; the next paint then draws one game frame
     * underneath the pause screen and moves it to 2.
     */
    private int pausePhase;
    /**
     * In-game menu cursor from 0 to 3, wrapping at both ends; it is reset to 0 each time the menu
     * is opened from gameplay.
     */
    private byte menuCursor;
    private Image backdropImage;
    private String[] helpLines;
    /**
     * Y position of the first help or about line. It starts at 26, just below the title, cannot
     * rise above 26 and moves in steps of 16.
     */
    private int textScrollY;
    /**
     * Font height plus one pixel of spacing; the text screens, drawTextPage and the in-game menu
     * space their lines by it.
     */
    private int lineHeight;
    /**
     * Volume-screen images, loaded on the first paint of a volume screen; setState drops them, so
     * they are reloaded the next time a volume screen is shown.
     */
    private Image[] musicImages;
    /**
     * Where the back key leaves the help screen: the main menu when true, the in-game menu when
     * false.
     */
    private boolean helpFromMain;
    private int mappedKey;
    /**
     * Main-menu cursor; the arrow keys cycle it through 0, 2, 3, 4, 5 and 6, skipping 1, and paint
     * shows menuImages[menuIndex].
     */
    private int menuIndex;

    /**
     * Draws a list of centred lines over the exit logo with two labels at the bottom corners;
     * paint uses it for state 23. The logo is loaded on first use and kept in the field. Lines
     * start 20 pixels above the middle and step down by lineHeight, and the clip stops lineHeight
     * + 5 pixels above the bottom so long text cannot cover the labels; the full clip is restored
     * before the labels are drawn.
     */
    private void drawTextPage(Graphics g, String[] lines) {
        g.setColor(0);
        g.fillRect(0, 0, this.width, height);
        if (exitLogo == null) {
            try {
                exitLogo = Image.createImage("/logo/exit.png");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        g.drawImage(exitLogo, this.width >> 1, (height >> 1)
                - (exitLogo.getHeight() >> 1), Graphics.HCENTER | Graphics.TOP);
        g.setClip(0, 0, this.width, height - lineHeight - 5);
        for (int i = 0; i < lines.length; i++) {
            g.setColor(0xFFFFFF);
            g.drawString(lines[i], (this.width >> 1),
                    (height >> 1) + i * lineHeight - 20,
                    Graphics.TOP | Graphics.HCENTER);
        }
        g.setClip(0, 0, this.width, height);
        g.drawString("确定", 3, height - 3, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString("退出", this.width - 3, height - 3, Graphics.BOTTOM
                | Graphics.RIGHT);
    }

    /**
     * Sets up every table and the fixed 240x320 play area, loads the splash images, starts sound
     * and launches the game thread in state 21 with loadProgress at 200, so the intro loader runs
     * first. The thread is started as the last step, after all fields are assigned, because run
     * reads them from its first pass.
     */
    public GameCanvas(final MainMidlet mainMidlet) {
        this.running = true;
        this.state = 0;
        this.frameCount = 0;
        this.tick = 0;
        this.timer = 0;
        this.cosTable = new int[] { 10, 10, 9, 8, 7, 6, 3, 2, 0, -2, -3, -6,
                -7, -8, -9, -10, -10, -10, -9, -8, -7, -6, -3, -2, 0, 2, 3, 6,
                7, 8, 9, 10, 10, 10, 9, 8, 7, 6, 3, 2 };
        this.sinTable = new int[] { 0, -2, -3, -6, -7, -8, -9, -10, -10, -10,
                -9, -8, -7, -6, -3, -2, 0, 2, 3, 6, 7, 8, 9, 10, 10, 10, 9, 8,
                7, 6, 3, 2, 0, -2, -3, -6, -7, -8, -9, -10 };
        this.bossHealth = new int[] { 0, 400, 400, 400, 400, 400, 1000 };
        this.bossMaxHealth = new int[] { 0, 400, 400, 400, 400, 400, 1000 };
        this.bossStartX = new int[] { 0, 90, 88, 90, 90, 90, 90 };
        this.bossStartY = new int[] { 0, -80, -57, -80, -80, -80, -100 };
        this.scoreValues = new int[] { 0, 10000, 20000, 30000, 40000, 50000,
                80000 };
        this.hitboxW = new int[] { 0, 20, 28, 28, 30, 28, 179 };
        this.hitboxH = new int[] { 0, 27, 33, 36, 32, 35, 139 };
        this.sizeW = new int[] { 0, 20, 28, 28, 30, 28, 179 };
        this.sizeH = new int[] { 0, 27, 33, 36, 32, 35, 10 };
        this.bossMoveInterval = new int[] { 0, 3, 1, 2, 1, 2, 2 };
        this.bossStartState = new int[] { 0, -6, -6, -6, -6, -6, -6 };
        this.bossMaxFrame = new int[] { 0, 140, 200, 220, 220, 220, 400 };

        this.menuState = 0;

        this.playerSpeed = 3;
        this.width = 240;
        this.height = 320;
        this.charImages = new Image[6];
        this.selectImages = new Image[6];
        this.selectedChar = 0;
        this.selectReady = false;
        this.bombTimer = 0;
        this.alive = true;
        this.explodeTimer = 0;
        this.invulnTimer = 0;
        this.lives = 4;
        this.bombs = 3;
        this.bombRefillTimer = 0;
        this.score = 0;
        this.digitPowers = new int[] { 10000000, 1000000, 100000, 10000, 1000,
                100, 10, 1 };
        this.blinkTimer = 0;
        this.bulletPool = new int[30];
        this.bulletX = new int[30];
        this.bulletY = new int[30];
        this.bulletVx = new int[30];
        this.bulletVy = new int[30];
        this.bulletActive = new boolean[30];
        this.bulletType = new int[30];
        this.bulletAge = new int[30];
        this.bulletElapsed = new int[30];
        this.moveUp = false;
        this.moveDown = false;
        this.moveLeft = false;
        this.moveRight = false;
        this.bulletImages = new Image[16];
        this.enemyActive = new boolean[100];
        this.enemyType = new int[100];
        this.enemyX = new int[100];
        this.enemyY = new int[100];
        this.enemyVx = new int[100];
        this.enemyVy = new int[100];
        this.enemyAge = new int[100];
        this.velocity = new int[2];
        this.loadProgress = 200;
        this.loadingTimer = 0;
        this.menuBlink = 0;
        this.stageNumber = 1;
        this.stageStarted = false;
        this.planeRemoved = false;
        this.endTimer = 0;
        this.stageCleared = false;
        this.resumePending = false;
        this.continueAvailable = false;
        this.appRunning = true;
        this.pausedFrom = 0;
        // Row 0 is all zeros and unused by levels 1 to 5; each later row maps stage 1 to 5 of that
        // character to a boss type.
        this.stageTable = new int[][] { { 0, 0, 0, 0, 0, 0 },
                { 0, 2, 5, 3, 4, 6 }, { 0, 5, 3, 4, 1, 6 },
                { 0, 4, 1, 2, 5, 6 }, { 0, 1, 2, 5, 3, 6 },
                { 0, 3, 4, 1, 2, 6 }, };
        this.rainType = new int[10];
        this.rainX = new int[10];
        this.rainY = new int[10];
        // Digit key codes for the sequence; keyReleased in the help screen walks cheatIndex along
        // positions 1 to 9.
        this.cheatCode = new int[] { 0, 50, 50, 56, 56, 52, 54, 52, 54, 53,
                0 };
        this.cheatIndex = 0;
        this.cheatActive = false;
        this.cheatTimer = 0;
        this.exitLogo = null;
        this.hasHiddenState = false;
        this.pausePhase = 0;
        this.menuCursor = 0;
        this.backdropImage = null;
        this.textScrollY = 26;
        this.lineHeight = this.font.getHeight() + 1;
        this.font.charWidth('因');
        this.helpFromMain = true;
        this.menuIndex = 0;
        // Full-screen mode gives the canvas the whole display, while the layout below still
        // assumes 240x320.
        this.setFullScreenMode(true);
        this.thread = null;
        this.random = new Random();
        this.playerX = this.width / 2;
        // Division runs before the shift: 320 / 5 is 64, and 64 << 2 is 256, so the player starts
        // 64 pixels above the bottom.
        this.playerY = this.height / 5 << 2;
        this.loadInitialImages();
        SoundManager.init();
        SoundManager.resume();
        // This replaces the state 1 set by loadInitialImages, so the thread's first passes run the
        // intro loader; with loadProgress at 200 the first update reaches 201, inside the first
        // loading window.
        this.state = 21;
        this.loadProgress = 200;
        (this.thread = new Thread(this)).start();
    }

    /**
     * Gives every player-shot slot a default upward velocity of 24 tenths per update, then loads
     * the splash and backdrop images that drawLoadingScreen and several screens use. Each image is
     * skipped if already loaded; the first load that throws stops the rest of the batch and prints
     * a message, leaving those fields null.
     */
    private void loadInitialImages() {
        this.state = 1;
        for (int i = 0; i < this.bulletPool.length; ++i) {
            this.bulletVx[i] = 0;
            this.bulletVy[i] = -24;
        }
        try {
            if (GameCanvas.netImage == null) {
                GameCanvas.netImage = Image.createImage("/net.png");
            }
            if (GameCanvas.spImage == null) {
                GameCanvas.spImage = Image.createImage("/sp.png");
            }
            if (GameCanvas.cpImage == null) {
                GameCanvas.cpImage = Image.createImage("/cp.png");
            }
            if (this.backdropImage == null) {
                this.backdropImage = Image.createImage("/Backdrop.png");
            }
        } catch (Exception ex) {
            System.out.println("no photo of net||sp");
        }
    }

    /**
     * Changes screens and drops the volume images so the volume screens reload them when next
     * painted.
     */
    private void setState(final int state) {
        this.state = state;
        this.musicImages = null;
    }

    /**
     * Game loop: each pass updates the current state when running is true, requests a repaint,
     * then sleeps so a pass takes at least 50 ms, about 20 updates per second. When appRunning
     * becomes false the loop ends and the MIDlet is destroyed.
     */
    public final void run() {
        while (this.appRunning) {
            final long frameStart = System.currentTimeMillis();
            // Yields once per pass so other threads, such as the one delivering keys and paints,
            // get processor time.
            Thread.yield();
            if (this.running) {
                switch (this.state) {
                // Splash loading: once loadProgress is 200 or more it advances by one, frees the
                // net and sp splash images, loads the stage images and moves to the start-up
                // volume screen (state 18). The move straight to the main menu only happens when
                // loadProgress is already above 260.
                case 1:
                    if (this.loadProgress < 200) {
                        this.loadProgress += 4;
                    }
                    if (this.loadProgress >= 200) {
                        ++this.loadProgress;
                        GameCanvas.netImage = null;
                        GameCanvas.spImage = null;
                        this.loadStageImages();
                        this.setState(18);
                    }
                    if (this.loadProgress > 260) {
                        this.setState(2);
                        break;
                    }
                    break;
                case 2:
                    ++this.menuBlink;
                    break;
                // Gameplay update. Respawn and timers run before firing and movement, shots and
                // enemy shots move before the boss fires new ones, and game over, contact damage
                // and the cleared countdown are checked last, so they see this update's positions.
                case 8:
                    ++this.tick;
                    if (this.stageNumber < 5) {
                        // The wrap at 219 gives 220 positions, matching the 220-pixel offset of
                        // the second background copy in drawGameScene.
                        if (this.scrollY == 219) {
                            this.scrollY = 0;
                        } else {
                            ++this.scrollY;
                        }
                    }
                    for (int i = 0; i < this.rainType.length; ++i) {
                        // A drop that has fallen 40 pixels below the bottom restarts at a random x
                        // of 0 to 239 and a y of -109 to -10, with a type taken from its index (i
                        // & 3, so 0 to 3).
                        if (this.rainY[i] >= this.height + 40) {
                            this.rainType[i] = (i & 0x3);
                            this.rainX[i] = Math.abs(this.random.nextInt()
                                    % this.width);
                            this.rainY[i] = -Math.abs(this.random.nextInt() % 100)
                                    - 10;
                        } else {
                            this.rainY[i] += 4;
                        }
                    }
                    // Respawn after the 40-frame death animation while lives remain: back at x 120
                    // below the screen with 3 bombs, 60 frames of hit immunity and 20 entry frames
                    // that lift the player into view.
                    if (!this.alive && this.explodeTimer >= 40
                            && this.lives > 0) {
                        this.alive = true;
                        this.explodeTimer = 0;
                        this.bombs = 3;
                        this.blinkTimer = 60;
                        this.invulnTimer = 20;
                        this.playerX = this.width / 2;
                        this.playerY = this.height + 20;
                    }
                    if (this.invulnTimer > 0) {
                        --this.invulnTimer;
                    }
                    if (this.blinkTimer > 0) {
                        --this.blinkTimer;
                    }
                    // With fireCooldown reset to 5 by each volley it falls 4, 3, 2, 1, 0, -1 and
                    // fires on the sixth update, one volley every 0.3 s. While fire is held or a
                    // bomb runs, fireWeapon returns without resetting it, so it stays negative and
                    // shooting resumes on the first update afterwards.
                    --this.fireCooldown;
                    if (this.fireCooldown < 0) {
                        this.fireWeapon(this.level);
                    }
                    // Every slot moves, active or not; spawnBullet overwrites position and
                    // velocity when it reuses a slot, so inactive drift does no harm.
                    for (int i = 0; i < this.bulletPool.length; ++i) {
                        this.bulletX[i] += this.bulletVx[i];
                        this.bulletY[i] += this.bulletVy[i];
                        ++this.bulletAge[i];
                    }
                    for (int i = 0; i < this.bulletActive.length; ++i) {
                        if (!this.bulletActive[i]) {
                            ++this.bulletElapsed[i];
                        }
                    }
                    // bombRefillTimer counts frames while fewer than 3 bombs are held, and every
                    // key press adds 3 more (end of keyPressed). A bomb is added when
                    // bombRefillTimer / 30 is 15, which is anywhere in 450..479. The window is 30
                    // wide, so steps of 1 or 3 cannot jump over it. Without key presses, 450
                    // frames is 22.5 s.
                    if (this.bombs < 3) {
                        ++this.bombRefillTimer;
                    }
                    if (this.bombRefillTimer / 30 == 15) {
                        ++this.bombs;
                        this.bombRefillTimer = 0;
                    }
                    if (this.bombTimer > 0) {
                        --this.bombTimer;
                    }
                    // Holding fire raises chargeLevel by one per update; after 30 updates it
                    // reaches 30 and on the next one chargeReady is set, about 1.5 s in all.
                    // releaseCharge spends it when the key is released.
                    if (this.firing) {
                        if (this.chargeLevel < 30) {
                            ++this.chargeLevel;
                        } else if (this.chargeLevel == 30) {
                            this.chargeReady = true;
                        }
                    }
                    // Entry lift of 4 pixels per update; invulnTimer was already decremented
                    // earlier in this update, so a fresh value of 20 gives 19 lifts, 76 pixels in
                    // all.
                    if (this.invulnTimer > 0) {
                        this.playerY -= 4;
                    }
                    // Direction input only moves a live player after the entry lift. Each axis
                    // clamps to 7..313 vertically and 3..237 horizontally, but a step of 3 can
                    // pass a limit by up to 2 pixels before the next update snaps it back: y 8
                    // moves to 5, then to 7.
                    if (this.alive && this.invulnTimer <= 0) {
                        if (this.moveUp) {
                            if (this.playerY <= 7) {
                                this.playerY = 7;
                            } else {
                                this.playerY -= this.playerSpeed;
                            }
                        }
                        if (this.moveDown) {
                            if (this.playerY >= this.height - 7) {
                                this.playerY = this.height - 7;
                            } else {
                                this.playerY += this.playerSpeed;
                            }
                        }
                        if (this.moveLeft) {
                            if (this.playerX <= 3) {
                                this.playerX = 3;
                            } else {
                                this.playerX -= this.playerSpeed;
                            }
                        }
                        if (this.moveRight) {
                            if (this.playerX >= this.width - 3) {
                                this.playerX = this.width - 3;
                            } else {
                                this.playerX += this.playerSpeed;
                            }
                        }
                    }
                    // Enemy shots: type -2 reverses its horizontal speed at either side edge, and
                    // type -5 stops during updates 20 to 29 of its life, then at update 30 turns
                    // toward the player's current position. Every active shot then moves by its
                    // velocity.
                    for (int i = 0; i < 100; ++i) {
                        if (this.enemyActive[i]) {
                            ++this.enemyAge[i];
                            switch (this.enemyType[i]) {
                            case -2:
                                if (this.enemyX[i] / 10 <= 0
                                        || this.enemyX[i] / 10 >= this.width) {
                                    this.enemyVx[i] = -this.enemyVx[i];
                                    break;
                                }
                                break;
                            case -5:
                                if (this.enemyAge[i] >= 20
                                        && this.enemyAge[i] < 30) {
                                    this.enemyVy[i] = (this.enemyVx[i] = 0);
                                    break;
                                }
                                if (this.enemyAge[i] == 30) {
                                    // aimVelocity works in whole pixels, so the shot position is
                                    // divided by 10 first; its result is already in tenths, and
                                    // with scale 4 the long axis moves 36 tenths, 3.6 pixels, per
                                    // update.
                                    this.velocity = aimVelocity(
                                            this.enemyX[i] / 10,
                                            this.enemyY[i] / 10, this.playerX,
                                            this.playerY, 4);
                                    this.enemyVx[i] = this.velocity[0];
                                    this.enemyVy[i] = this.velocity[1];
                                    break;
                                }
                                break;
                            }
                            this.enemyX[i] += this.enemyVx[i];
                            this.enemyY[i] += this.enemyVy[i];
                        }
                    }
                    // The boss's own countdown only runs while the boss is active.
                    if (this.plane != null && this.plane.active
                            && this.plane.timer > 0) {
                        --this.plane.timer;
                    }
                    // A started stage with no boss and no clear sets planeRemoved, so this runs
                    // once until resetStage clears the flag again.
                    if (this.stageStarted && this.plane == null
                            && !this.stageCleared && !this.planeRemoved) {
                        this.boss = null;
                        this.plane = null;
                        this.planeRemoved = true;
                    }
                    // The boss animation frame wraps to 0 after reaching maxFrame, so it cycles
                    // through maxFrame+1 values.
                    if (this.stageStarted && this.plane != null) {
                        this.plane.update();
                        if (this.plane.engaged) {
                            if (this.plane.frame == this.plane.maxFrame) {
                                this.plane.frame = 0;
                            } else {
                                ++this.plane.frame;
                            }
                        }
                        // The boss type chooses the attack patterns fired each update: type n from
                        // 1 to 5 uses patterns 3n-3 to 3n-1 (type 2 uses 3, 4 and 5), and type 6
                        // uses the five patterns 15 to 19.
                        switch (this.stageTable[this.level][this.stageNumber]) {
                        case 1: {
                            this.plane.spawnBullets(0);
                            this.plane.spawnBullets(1);
                            this.plane.spawnBullets(2);
                            break;
                        }
                        case 2: {
                            this.plane.spawnBullets(3);
                            this.plane.spawnBullets(4);
                            this.plane.spawnBullets(5);
                            break;
                        }
                        case 3: {
                            this.plane.spawnBullets(6);
                            this.plane.spawnBullets(7);
                            this.plane.spawnBullets(8);
                            break;
                        }
                        case 4: {
                            this.plane.spawnBullets(9);
                            this.plane.spawnBullets(10);
                            this.plane.spawnBullets(11);
                            break;
                        }
                        case 5: {
                            this.plane.spawnBullets(12);
                            this.plane.spawnBullets(13);
                            this.plane.spawnBullets(14);
                            break;
                        }
                        case 6: {
                            this.plane.spawnBullets(15);
                            this.plane.spawnBullets(16);
                            this.plane.spawnBullets(17);
                            this.plane.spawnBullets(18);
                            this.plane.spawnBullets(19);
                            break;
                        }
                        }
                        // Once health is at or below zero the boss dies and every enemy shot is
                        // removed; this repeats on each update while health stays there.
                        if (this.plane.health <= 0) {
                            this.plane.die();
                            for (int i = 0; i < this.enemyActive.length; ++i) {
                                this.enemyActive[i] = false;
                            }
                        }
                    }
                    // Game over: endTimer counts 100 updates, 5 s, after the last life, and
                    // drawGameScene shows the game-over text from 40. Then the main menu opens
                    // with continue disabled and the stage images freed, so a new run loads its
                    // own.
                    if (this.lives == 0) {
                        if (this.endTimer >= 100) {
                            this.menuState = 1;
                            this.setState(2);
                            this.continueAvailable = false;
                            this.clearStageImages();
                        } else {
                            ++this.endTimer;
                        }
                    }
                    // Body contact: the player loses a life when within 27 pixels of the boss
                    // centre on both axes. loseLife's 20 frames of immunity, counted down once per
                    // update, limit contact to one life per 20 updates.
                    if (this.plane != null
                            && this.plane.active
                            && this.alive
                            && Math.abs(this.plane.posX - this.playerX) <= 27
                            && Math.abs(this.plane.posY - this.playerY) <= 27) {
                        this.loseLife();
                    }
                    // While the cleared banner shows, blinkTimer is held at 60 so no hit can land,
                    // and timer (set to 100 by setTimer) counts down 5 s. After that, stage
                    // 5 goes to the final screen and any earlier stage to the clear screen. The
                    // stage image is dropped so the next stage loads its own.
                    if (this.stageCleared) {
                        this.blinkTimer = 60;
                        if (this.timer > 0) {
                            --this.timer;
                        }
                        if (this.timer == 0) {
                            if (this.stageNumber < 5) {
                                this.setState(12);
                            } else {
                                this.setState(13);
                            }
                            GameCanvas.stageImage = null;
                            break;
                        }
                        break;
                    }
                    break;
                // The help screen only needs the cheat timer counted down; everything else there
                // happens in the key handlers.
                case 10:
                    if (this.cheatTimer > 0) {
                        --this.cheatTimer;
                        break;
                    }
                    break;
                // Stage loading: loadStageImages is called on each of the first 60 steps but only
                // loads images whose fields are still null; on step 61 the stage is reset and
                // gameplay starts.
                case 14:
                    ++this.loadingTimer;
                    if (this.loadingTimer > 0 && this.loadingTimer <= 60) {
                        this.loadStageImages();
                    }
                    if (this.loadingTimer > 60) {
                        this.resetStage();
                        this.setState(8);
                        break;
                    }
                    break;
                // selectAnim stops growing after 41; selectReady turns on at 19 and keyReleased
                // ignores character changes before then.
                case 15:
                    if (this.selectAnim <= 40) {
                        ++this.selectAnim;
                    }
                    if (this.selectAnim > 18) {
                        this.selectReady = true;
                        break;
                    }
                    break;
                // Intro loading: one step of loadProgress and one batch check per update;
                // loadIntroImages itself opens the main menu once the count passes 260.
                case 21:
                    ++this.loadProgress;
                    this.loadIntroImages();
                    break;
                }
            }
            // The repaint is requested on every pass, including while running is false, so the
            // pause screen keeps being drawn.
            this.repaint();
            // If the update and repaint request took 20 ms the thread sleeps 30 ms; a pass that
            // took 50 ms or more does not sleep at all.
            final long elapsed = System.currentTimeMillis() - frameStart;
            if (elapsed < 50L) {
                try {
                    Thread.sleep(50L - elapsed);
                } catch (Exception ex) {
                }
            }
        }
        try {
            MainMidlet.instance.notifyDestroyed();
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }

    /**
     * Called by the platform when the canvas leaves the screen. It parks the current state in
     * hiddenState, switches to the pause screen (99), pauses sound and updates the pause
     * bookkeeping flags. A second call while already paused keeps the state saved by the first.
     */
    public final void hideNotify() {
        if (state != 99) {
            hiddenState = state;
            state = 99;
            hasHiddenState = true;
        }
        // Sound stays paused until the -7 key leaves the pause screen, which calls
        // SoundManager.resume.
        SoundManager.pause();
        menuVisible = false;
        if (!this.running && this.state == 8 && this.pausedFrom == 1) {
            this.pausedFrom = 3;
        } else if (this.running && this.state == 8) {
            this.clearMoveFlags();
            if (this.running) {
                if (this.resumePending) {
                    this.pausedFrom = 1;
                    this.resumePending = false;
                }
                this.running = false;
            } else {
                this.running = true;
                if (this.pausedFrom == 1) {
                    this.resumePending = true;
                    this.pausedFrom = 0;
                }
            }
            this.pausePhase = 1;

        } else {
            this.pausedFrom = 2;
        }
        if (!this.resumePending
                && (this.state == 2 || this.state == 3 || this.state == 10)) {
            this.pausedFrom = 4;
        }
        this.resumePending = false;
    }

    // Loads the menu and game images a few at a time while loadProgress advances
    private void loadIntroImages() {
        try {
            // Each window spans several updates of loadProgress, but the null checks load every
            // image once. If one load throws, the rest of that window's batch is skipped for this
            // update and the next update in the same window retries; once the window has passed,
            // any image still missing stays null.
            if (this.loadProgress > 200 && this.loadProgress < 205) {
                if (GameCanvas.titleImage == null) {
                    GameCanvas.titleImage = Image.createImage("/title.png");
                }
                if (this.backdropImage == null) {
                    this.backdropImage = Image.createImage("/Backdrop.png");
                }
                // The menu images go through loadImage, which logs and returns null on failure, so
                // one missing menu image does not stop the other six from loading.
                if (GameCanvas.menuImages == null) {
                    GameCanvas.menuImages = new Image[7];
                    GameCanvas.menuImages[0] = loadImage("/menu0.png");
                    GameCanvas.menuImages[1] = loadImage("/menu1.png");
                    GameCanvas.menuImages[2] = loadImage("/menu2.png");
                    GameCanvas.menuImages[3] = loadImage("/menu3.png");
                    GameCanvas.menuImages[4] = loadImage("/menu4.png");
                    GameCanvas.menuImages[5] = loadImage("/menu5.png");
                    GameCanvas.menuImages[6] = loadImage("/menu6.png");
                }
                if (GameCanvas.arrowImage == null) {
                    GameCanvas.arrowImage = Image.createImage("/arrow.png");
                }
                if (GameCanvas.bgImage == null) {
                    GameCanvas.bgImage = Image.createImage("/bg2.png");
                }
            }
            if (this.loadProgress >= 205 && this.loadProgress < 210) {
                if (this.hpImage == null) {
                    this.hpImage = Image.createImage("/imgHP.png");
                }
                if (this.keepingImage == null) {
                    this.keepingImage = Image.createImage("/imgKeeping.png");
                }
            }
            if (this.loadProgress >= 210 && this.loadProgress < 215) {
                if (GameCanvas.lifeIcon == null) {
                    GameCanvas.lifeIcon = Image.createImage("/lifeicon.png");
                }
                if (GameCanvas.statusImage == null) {
                    GameCanvas.statusImage = Image.createImage("/statu.png");
                }
                if (GameCanvas.bombImage == null) {
                    GameCanvas.bombImage = Image.createImage("/bomb.png");
                }
            }
            if (this.loadProgress >= 215 && this.loadProgress < 220) {
                if (this.cutInImage == null) {
                    this.cutInImage = Image.createImage("/zi.png");
                }
                if (this.hitImage == null) {
                    this.hitImage = Image.createImage("/hit.png");
                }
            }

            if (this.loadProgress >= 225 && this.loadProgress < 230
                    && GameCanvas.bossBombImage == null) {
                GameCanvas.bossBombImage = Image.createImage("/bomb_boss.png");
            }

            if (this.loadProgress >= 230 && this.loadProgress < 235) {
                if (this.scoreImage1 == null) {
                    this.scoreImage1 = Image.createImage("/imgScore_1.png");
                }
                if (this.scoreImage2 == null) {
                    this.scoreImage2 = Image.createImage("/imgScore_2.png");
                }
                if (GameCanvas.lifeIcon2 == null) {
                    GameCanvas.lifeIcon2 = Image.createImage("/lifeicon_2.png");
                }

            }

            if (this.loadProgress >= 235 && this.loadProgress < 240) {
                // Slot 0 of selectImages and charImages stays empty because characters are
                // numbered 1 to 5, giving /p1.png to /p5.png here and /p1_2.png to /p5_2.png in
                // the next window.
                for (int n = 1; n < this.selectImages.length; ++n) {
                    if (this.selectImages[n] == null) {
                        this.selectImages[n] = Image.createImage("/p" + n
                                + ".png");
                    }
                }
            }

            if (this.loadProgress >= 245 && this.loadProgress < 250) {
                for (int n = 1; n < this.charImages.length; ++n) {
                    if (this.charImages[n] == null) {
                        this.charImages[n] = Image.createImage("/p" + n
                                + "_2.png");
                    }
                }
            }

            if (this.loadProgress >= 250 && this.loadProgress < 255) {
                // Enemy-shot strips for types 0 to 7 and 11 to 15, from /eshot<n>.png; slots 8 to
                // 10 are left empty.
                for (int n = 0; n < 8; ++n) {
                    if (this.bulletImages[n] == null) {
                        this.bulletImages[n] = Image.createImage("/eshot" + n
                                + ".png");
                    }
                }
                for (int n = 11; n < 16; ++n) {
                    if (this.bulletImages[n] == null) {
                        this.bulletImages[n] = Image.createImage("/eshot" + n
                                + ".png");
                    }
                }
            }
            // From the constructor's 200, the count passes 260 on the 61st update and the main
            // menu opens.
            if (this.loadProgress > 260) {
                this.setState(2);
            }
        } catch (Exception ex) {
            System.out.println("no photo at " + this.loadProgress);
        }
    }

    /**
     * Loads the background and cloud image for the boss type of the current level and stage, for
     * example type 4 gives /stage4.png and /cloud4.png. Each image is loaded only while its field
     * is null, so the fields must be cleared before a different stage can load its own. Load
     * errors are swallowed and leave the field null.
     */
    private void loadStageImages() {
        try {
            if (GameCanvas.stageImage == null) {
                GameCanvas.stageImage = Image.createImage("/stage"
                        + this.stageTable[this.level][this.stageNumber]
                        + ".png");
            }
            if (this.cloudImage == null) {
                this.cloudImage = Image.createImage("/cloud"
                        + this.stageTable[this.level][this.stageNumber]
                        + ".png");
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Puts the game into a fresh stage: sets lives to 20 and bombs to 3, places the player below
     * the screen for the entry lift, clears every player and enemy shot, builds the boss for this
     * level and stage, and loads any player, shot and bomb images still missing. Score, level and
     * stageNumber carry over from the previous stage. The 60 blink frames keep the entry free of
     * hits.
     */
    private void resetStage() {

        this.stageCleared = false;
        this.running = true;
        this.alive = true;
        if (cheatActive) {
            this.lives = 60;
        }
        this.lives = 20;
        this.bombs = 3;
        this.playerX = this.width / 2;
        // y 340 is 20 pixels below the 320-pixel screen; the entry lift in run then brings the
        // player up to 264.
        this.playerY = this.height + 20;
        this.moveUp = false;
        this.moveDown = false;
        this.moveLeft = false;
        this.moveRight = false;
        this.firing = false;
        this.chargeReady = false;
        this.chargeLevel = 0;
        this.explodeTimer = 0;
        this.blinkTimer = 60;
        this.invulnTimer = 20;
        this.endTimer = 0;
        this.stageStarted = true;
        this.planeRemoved = false;
        // A new boss each stage, typed by stageTable; the previous BossSprite is simply replaced.
        this.plane = new BossSprite(this, this.stageTable[this.level][this.stageNumber]);
        for (int i = 0; i < this.bulletActive.length; ++i) {
            this.bulletActive[i] = false;
        }
        for (int i = 0; i < 100; ++i) {
            this.enemyActive[i] = false;
        }
        // Player images are named by level and pose, so level 3 pose 2 loads /p_32.png, and the
        // shot images are /pShot_3.png and /pShot_33.png. They stay loaded across stages because
        // only a character confirm clears them. A failed load prints the pose index and moves on,
        // and the shot images are retried on each pass of this loop.
        for (int i = 0; i < GameCanvas.playerImages.length; ++i) {
            try {
                if (GameCanvas.playerImages[i] == null) {
                    GameCanvas.playerImages[i] = Image.createImage("/p_" + this.level + "" + i + ".png");
                }
                if (GameCanvas.shotImage == null) {
                    GameCanvas.shotImage = Image.createImage("/pShot_" + this.level + ".png");
                }
                if (GameCanvas.shotImage2 == null) {
                    GameCanvas.shotImage2 = Image.createImage("/pShot_" + this.level + this.level + ".png");
                }
            } catch (Exception ex) {
                System.out.println(i);
            }
        }
        // bombSprites is rebuilt every stage and holds the bomb frames drawn in drawGameScene;
        // slot 0 is unused. Its size must cover the highest frame the level's bomb draws: levels
        // 1..3 use up to frame 6, level 4 up to 4, and level 5 up to 2. Any other level keeps the
        // previous array.
        switch (this.level) {
        case 1:
            GameCanvas.bombSprites = new Image[7];
            break;
        case 2:
            GameCanvas.bombSprites = new Image[7];
            break;
        case 3:
            GameCanvas.bombSprites = new Image[7];
            break;
        case 4:
            GameCanvas.bombSprites = new Image[5];
            break;
        case 5:
            GameCanvas.bombSprites = new Image[3];
            break;

        }
        try {
            // Bomb frame files are /sa_<level><i>.png, so level 2 loads /sa_21.png to /sa_26.png;
            // an error stops the loop and leaves the remaining slots null.
            for (int i = 1; i < GameCanvas.bombSprites.length; ++i) {
                if (GameCanvas.bombSprites[i] == null) {
                    GameCanvas.bombSprites[i] = Image.createImage("/sa_" + this.level + i + ".png");
                }
            }
        } catch (Exception ex2) {
        }
    }

    /**
     * Drops the background and cloud so loadStageImages loads them again for the next boss type.
     */
    private void clearStageImages() {

        GameCanvas.stageImage = null;
        this.cloudImage = null;
    }

    // Splits the text into lines at '\n' and wherever a line would exceed the given width
    private static String[] wrapText(final String text, final int maxWidth,
            final Font font, final char c) {
        // A line breaks before the character that would push its width past maxWidth. Each line
        // takes at least one character, so a character wider than maxWidth still advances. A '\n'
        // ends the current line without adding an empty one, but a '\n' at the start of a line
        // becomes an empty string: "ab\n\ncd" gives "ab", "", "cd". A trailing '\n' adds nothing,
        // and an empty string yields an empty array.
        final Vector vector = new Vector();

        int i = 0;
        final int length = text.length();
        while (i < length) {
            if (text.charAt(i) == '\n') {
                vector.addElement("");
                ++i;
                continue;
            }
            boolean lineEnded = false;
            // j counts characters after i; the loop only tests up to the end of the text, so a
            // final piece that fits and has no '\n' falls through to the tail case below.
            for (int j = 1; i + j < length; ++j) {
                if (text.charAt(i + j) == '\n') {
                    vector.addElement(text.substring(i, i + j));
                    i += j + 1;
                    lineEnded = true;
                    break;
                }
                // Width of the j+1 characters starting at i; when that exceeds maxWidth the line
                // keeps only the first j. With a 185-pixel limit and 12-pixel characters, 15
                // characters (180 pixels) fit and the 16th starts the next line.
                if (font.charsWidth(text.toCharArray(), i, j + 1) > maxWidth) {
                    vector.addElement(text.substring(i, i + j));
                    i += j;
                    lineEnded = true;
                    break;
                }
            }
            if (!lineEnded) {
                vector.addElement(text.substring(i));
                break;
            }
        }
        // Vector stores Objects, so each element is cast back to String while copying into the
        // array.
        final String[] lines = new String[vector.size()];
        for (int size = vector.size(), k = 0; k < size; ++k) {
            lines[k] = (String) vector.elementAt(k);
        }
        return lines;
    }

    /**
     * Stops all movement. It runs when fire or the bomb key is pressed, on any direction release,
     * when leaving pause and on each volume-screen paint, so no direction flag is left set by a
     * missed release.
     */
    private void clearMoveFlags() {
        this.moveUp = false;
        this.moveDown = false;
        this.moveLeft = false;
        this.moveRight = false;
    }

    /**
     * Loads an image and returns null instead of throwing, logging the path and error, so one
     * missing file does not abort a batch.
     */
    private static Image loadImage(final String path) {
        Image image = null;
        try {
            image = Image.createImage(path);
        } catch (Exception ex) {
            System.out.println("initImage ### " + path + "  &&  " + ex.toString());
        }
        return image;
    }

    // Maps device key codes to direction codes (-1..-4), soft keys (-5..-7) and digit key codes
    private int mapKey(final int keyCode) {
        // Works from the absolute value, so a soft key reported as -6 or as 6 ends up with the
        // same code.
        this.mappedKey = Math.abs(keyCode);
        final int key = this.mappedKey;
        try {
            // Game actions come first. getGameAction throws for codes the device does not
            // recognize, and that is caught so the absolute code stays.
            switch (getGameAction(keyCode)) {
            case UP: {
                this.mappedKey = -1;
                break;
            }
            case DOWN: {
                this.mappedKey = -2;
                break;
            }
            case LEFT: {
                this.mappedKey = -3;
                break;
            }
            case RIGHT: {
                this.mappedKey = -4;
                break;
            }
            }
        } catch (Exception ex) {
        }
        // Soft keys: 5, 8 or 20 become -5, 6 or 21 become -6, and 7 or 22 become -7. This switch
        // reads mappedKey after the game-action step, so a code already turned into -1 to -4 is
        // left alone.
        switch (this.mappedKey) {
        case 5:
        case 8:
        case 20:
            this.mappedKey = -5;
            break;
        case 6:
        case 21:
            this.mappedKey = -6;
            break;
        case 7:
        case 22:
            this.mappedKey = -7;
            break;
        }
        // Digit, * and # codes, and a second code for each, end as the standard digit code. This
        // runs last and reads the original code, so a digit key that the device also reports as a
        // direction still comes out as its digit; that is why the handlers accept both 50 and -1
        // for up.
        switch (key) {
        case 106:
        case 35:
            this.mappedKey = 35;
            break;
        case 117:
        case 42:
            this.mappedKey = 42;
            break;
        case 109:
        case 48:
            this.mappedKey = 48;
            break;
        case 114:
        case 49:
            this.mappedKey = 49;
            break;
        case 116:
        case 50:
            this.mappedKey = 50;
            break;
        case 121:
        case 51:
            this.mappedKey = 51;
            break;
        case 102:
        case 52:
            this.mappedKey = 52;
            break;
        case 103:
        case 53:
            this.mappedKey = 53;
            break;
        case 104:
        case 54:
            this.mappedKey = 54;
            break;
        case 118:
        case 55:
            this.mappedKey = 55;
            break;
        case 98:
        case 56:
            this.mappedKey = 56;
            break;
        case 110:
        case 57:
            this.mappedKey = 57;
            break;
        default:
            break;
        }

        return this.mappedKey;
    }

    /**
     * Handles a key press for the active screen after mapKey normalizes the code. Most screens act
     * on press, while the end of a fire hold, main-menu stepping, the help-screen sequence and
     * character changes act in keyReleased. Every press also speeds up the bomb refill.
     */
    protected final void keyPressed(int key) {
        key = this.mapKey(key);
        switch (this.state) {
        case 2: { // 主菜单
            switch (key) {

            // 5, -6 and -5 all confirm the highlighted item, and menuIndex decides which screen
            // opens.
            case 53:
            case -6:
            case -5: {
                this.menuState = this.menuIndex;
                switch (this.menuState) {
                case 0: { // 开始新游戏
                    // A new game starts the select screen at character 1 and stage 1 with its
                    // reveal animation restarted, so input is held back until selectReady is set
                    // again.
                    this.selectedChar = 1;
                    this.stageNumber = 1;
                    this.selectReady = false;
                    this.selectAnim = 0;
                    this.setState(15);
                    break;
                }
                case 2: { // 更多游戏
                    state = 24;
                    System.out.println("更多游戏");
                    break;
                }
                case 3: { // 音量设置
                    this.setState(19);

                    break;
                }

                case 4: { // 游戏帮助
                    // Wrapped to 185 pixels (240 - 55) and scrolled to the top before the help
                    // screen opens; helpFromMain sends the back key to the main menu.
                    this.helpLines = wrapText(helpText, this.width - 55, this.font, '\n');
                    textScrollY = 26;
                    setState(10);
                    helpFromMain = true;
                    break;
                }
                case 5: { // 关于
                    // The about screen reuses helpLines and textScrollY, so it shares the help
                    // screen's layout and scrolling.
                    this.helpLines = wrapText(copyrightText, this.width - 55,
                            this.font, '\n');
                    textScrollY = 26;
                    setState(3);
                    break;
                }
                case 6: { // 退出确认
                    this.state = 16;
                    break;

                }
                // The continue item only returns to gameplay after a character has been confirmed
                // in this session and no game over has happened since.
                case 7: {
                    if (continueAvailable) {

                        this.setState(8);
                    }
                    break;

                }
                }
                break;
            }
            case -3:
            case 52: {
                // Left steps back through 0, 2, 3, 4, 5, 6: from 2 it lands on 1 and is pushed to
                // 0, and from 0 it wraps to 6.
                this.menuIndex -= 1;
                if (menuIndex == 1) {
                    menuIndex = 0;
                }
                if (this.menuIndex < 0) {
                    this.menuIndex = 6;
                }

                break;
            }
            case -4:
            case 54: {
                // Right steps forward: 0 goes to 1 and is pushed on to 2, and 6 wraps around to 0.
                this.menuIndex += 1;
                if (menuIndex == 1) {
                    menuIndex = 2;
                }
                if (this.menuIndex > 6) {
                    this.menuIndex = 0;
                }
                break;
            }

            }
            break;
        }
        case 10: {

            switch (key) {
            case -7: {
                // The back key returns to whichever menu opened help.
                if (helpFromMain) {
                    setState(2);
                } else {
                    setState(22);
                }

                break;
            }
            case 56:
            case -2: {
                // Down scrolls 16 pixels while the first line is above a limit that keeps the last
                // lines on screen. With 30 lines and a 16-pixel lineHeight the limit is -(30 - 19)
                // * 16 = -176, so from 26 the text can move down to -182 and then stops.
                if (this.textScrollY > -(this.helpLines.length - (this.height / this.lineHeight - 1))
                        * this.lineHeight) {
                    this.textScrollY -= 16;

                }
                break;
            }
            case 50:
            case -1: {
                // Up moves back in 16-pixel steps and stops at 26; every step sequence starts from
                // 26, so it lands exactly there.
                if (this.textScrollY < 26) {
                    this.textScrollY += 16;
                }
                break;
            }
            }
            break;
        }
        case 3: {
            switch (key) {
            case -7: {
                setState(2);

                break;
            }
            case 56:
            case -2: {
                if (this.textScrollY > -(this.helpLines.length - (this.height / this.lineHeight - 1))
                        * this.lineHeight) {
                    this.textScrollY -= 16;
                }
                break;
            }
            case 50:
            case -1: {
                if (this.textScrollY < 26) {
                    this.textScrollY += 16;
                }
                break;
            }
            }
            break;
        }
        case 12: {
            switch (key) {
            // The -6 key goes to the next stage through the loader, or to the final screen after
            // stage 5; the stage image was already freed when the clear countdown ended.
            case -6: {
                if (this.stageNumber >= 5) {
                    this.setState(13);
                    break;
                }
                ++this.stageNumber;
                this.loadingTimer = 0;
                this.setState(14);
                break;
            }
            }
            break;
        }
        case 13: {
            switch (key) {
            case -6: {
                // After the final screen the game returns to the main menu and cannot be
                // continued.
                this.menuState = 1;
                this.setState(2);
                this.continueAvailable = false;
                break;
            }
            }
            break;

        }
        // 角色选择界面
        case 15: {
            switch (key) {
            case -7: {
                this.setState(2);
                break;
            }
            case -6:
            case -5:
            case 53: {
                // Confirming a character starts a fresh run: score 0, stage 1, 20 lives and 3
                // bombs. The player and shot images are cleared so resetStage loads the new
                // character's, and the stage images so the loader fetches the first boss's
                // background.
                this.clearStageImages();
                this.level = this.selectedChar;
                this.loadingTimer = 0;
                this.menuState = 7;
                this.continueAvailable = true;

                this.scrollY = 0;
                this.stageNumber = 1;
                this.score = 0;
                this.lives = 20;
                this.bombs = 3;
                this.stageCleared = false;
                for (int i = 0; i < GameCanvas.playerImages.length; ++i) {
                    GameCanvas.playerImages[i] = null;
                }
                GameCanvas.shotImage = null;
                GameCanvas.shotImage2 = null;
                this.setState(14);

                break;

            }
            }
            break;
        }
        case 16: {
            switch (key) {
            case -7: {
                this.setState(2);
                break;
            }
            case -6: {

                // Clearing appRunning ends the run loop, which then destroys the MIDlet.
                this.appRunning = false;
                break;
            }
            }
            break;
        }
        case 17: {
            // Return-to-main confirmation: -7 goes back to the in-game menu and -6 to the main
            // menu, leaving the game state as it is so continue still works.
            switch (key) {
            case -7: {

                this.setState(22);

                break;
            }
            case -6: {
                this.setState(2);
                break;
            }
            }
            break;
        }
        case 18: {
            switch (key) {
            case 52:
            case -3: {

                // Volume moves in steps of 10. Starting from a multiple of 10 it stays within 0 to
                // 100: 90 passes the < 99 check and becomes 100, where it stops. The level is
                // pushed to the volume control on every press, even at a limit.
                if (SoundManager.volume > 0) {
                    SoundManager.volume -= 10;
                }

                SoundManager.volumeControl.setLevel(SoundManager.volume);

                break;
            }
            case 54:
            case -4: {

                if (SoundManager.volume < 99) {
                    SoundManager.volume += 10;
                }

                SoundManager.volumeControl.setLevel(SoundManager.volume);

                break;
            }
            case -6: {

                // From the start-up volume screen the -6 key continues into the intro loader.
                setState(21);
                break;
            }
            }
            break;
        }
        case 19: { // 音量设置（主菜单）

            switch (key) {

            case 52:
            case -3: {

                if (SoundManager.volume > 0) {
                    SoundManager.volume -= 10;
                }

                SoundManager.volumeControl.setLevel(SoundManager.volume);
                break;
            }
            case 54:
            case -4: {

                if (SoundManager.volume < 99) {
                    SoundManager.volume += 10;
                }

                SoundManager.volumeControl.setLevel(SoundManager.volume);
                break;
            }
            case -7: {

                // Back goes to the main menu from this screen, and to the in-game menu from state
                // 20.
                setState(2);
                break;
            }
            }
            break;
        }
        case 20: { // 音量设置（游戏菜单）

            switch (key) {

            case 52:
            case -3: {

                if (SoundManager.volume > 0) {
                    SoundManager.volume -= 10;
                }

                SoundManager.volumeControl.setLevel(SoundManager.volume);

                break;
            }
            case 54:
            case -4: {

                if (SoundManager.volume < 99) {
                    SoundManager.volume += 10;
                }

                SoundManager.volumeControl.setLevel(SoundManager.volume);
                break;
            }
            case -7: {
                setState(22);
                break;
            }
            }
            break;
        }
        case 22: { // 游戏菜单
            switch (key) {
            // -7 returns straight to play; the confirm keys act on menuCursor.
            case -7: {
                setState(8);
                break;
            }
            case -6:
            case 53:
            case -5: {

                switch (menuCursor) {
                case 0: { // 继续游戏
                    setState(8);
                    break;
                }
                case 1: { // 游戏帮助
                    this.helpLines = wrapText(helpText, this.width - 55,
                            this.font, '\n');
                    textScrollY = 26;
                    setState(10);
                    // Marks help as opened from the in-game menu, so its back key returns there.
                    helpFromMain = false;
                    break;
                }
                case 2: { // 游戏设置
                    setState(20);
                    break;
                }
                case 3: { // 回主菜单
                    // Going to the main menu asks for confirmation first in state 17.
                    setState(17);
                    break;
                }

                }
                break;
            }

            case 56:
            case -2: {

                menuCursor++;
                if (menuCursor > 3) {
                    menuCursor = 0;
                }
                break;
            }
            case 50:
            case -1: {

                menuCursor--;
                if (menuCursor < 0) {
                    menuCursor = 3;
                }
                break;

            }
            }
            break;

        }
        case 24: { // 更多精彩游戏界面

            switch (key) {
            case -22:
            case -7: {
                setState(2);
                break;
            }
            case -21:
            case -6: {
                try {
                    // Opens the more-games page through platformRequest, ignoring any failure, and
                    // then ends the app.
                    MainMidlet.instance.platformRequest("http://wap.games.example/gamecms/go/jpgd?cpId=CP_ID&contentID=CONTENT_ID");
                } catch (Exception e) {
                }

                appRunning = false;
                System.out.println("更多游戏");
                break;
            }
            }
            break;
        }
        case 23: {
            switch (key) {
            // Same page as state 24, except that -7 also ends the app instead of returning to the
            // menu.
            case -7: {
                this.appRunning = false;
                break;
            }
            case -6: {
                try {
                    MainMidlet.instance.platformRequest("http://wap.games.example/gamecms/go/jpgd?cpId=CP_ID&contentID=CONTENT_ID");
                } catch (Exception e) {
                }

                this.appRunning = false;
                System.out.println("更多游戏");
                break;
            }
            }
            break;
        }
        case 8: {
            switch (key) {
            case -5:
            case 53: {
                // Holding fire stops movement; firing stays true until release, pausing automatic
                // fire and building charge.
                this.firing = true;
                this.clearMoveFlags();
                break;
            }
            case 48: {
                // A bomb needs play running, no bomb in progress, a live player and a bomb in
                // stock. It grants 30 immunity frames, runs for 48 updates, cancels the fire hold,
                // removes every enemy shot and spawns the character's bomb shots before one bomb
                // is taken.
                if (this.running && this.bombTimer == 0) {
                    if (this.alive && this.bombs > 0) {
                        this.blinkTimer = 30;
                        this.bombTimer = 24 * 2;
                        this.firing = false;
                        for (int i = 0; i < this.enemyActive.length; ++i) {
                            this.enemyActive[i] = false;
                        }
                        switch (this.level) {
                        case 1: {
                            // Characters 1, 2 and 5 place one still shot at the screen centre that
                            // hurts the boss on every paint until the bomb ends.
                            this.spawnBullet(-101, 0, 0, this.width / 2, this.height / 2);
                            break;
                        }
                        case 2: {
                            this.spawnBullet(-201, 0, 0, this.width / 2, this.height / 2);
                            break;
                        }
                        case 3: {
                            // Character 3 sends seven shots up from the bottom edge in three speed
                            // groups: the centre and x±10 at 4 pixels per update, x±20 at 6 and
                            // x±30 at 8.
                            this.spawnBullet(-301, 0, -40, this.playerX, this.height);
                            this.spawnBullet(-302, 0, -40, this.playerX - 10, this.height);
                            this.spawnBullet(-302, 0, -40, this.playerX + 10, this.height);
                            this.spawnBullet(-302, 0, -60, this.playerX - 20, this.height);
                            this.spawnBullet(-302, 0, -60, this.playerX + 20, this.height);
                            this.spawnBullet(-302, 0, -80, this.playerX - 30, this.height);
                            this.spawnBullet(-302, 0, -80, this.playerX + 30, this.height);
                            break;
                        }
                        case 4: {
                            // Character 4 sends 14 shots from beyond the top-right corner
                            // diagonally down-left, seven at 6 pixels per axis per update and
                            // seven at 8; spawnBullet drops any that find no free slot among the
                            // 30.
                            this.spawnBullet(-401, -60, 60, this.width + 30, -50);
                            this.spawnBullet(-401, -60, 60, this.width + 40, -60);
                            this.spawnBullet(-401, -60, 60, this.width + 50, -70);
                            this.spawnBullet(-401, -60, 60, this.width + 60, -80);
                            this.spawnBullet(-401, -60, 60, this.width + 70, -90);
                            this.spawnBullet(-401, -60, 60, this.width + 80, -30);
                            this.spawnBullet(-401, -60, 60, this.width + 90, -40);
                            this.spawnBullet(-402, -80, 80, this.width + 30, -50);
                            this.spawnBullet(-402, -80, 80, this.width + 30, -60);
                            this.spawnBullet(-402, -80, 80, this.width + 30, -70);
                            this.spawnBullet(-402, -80, 80, this.width + 30, -80);
                            this.spawnBullet(-402, -80, 80, this.width + 30, -90);
                            this.spawnBullet(-402, -80, 80, this.width + 30, -30);
                            this.spawnBullet(-402, -80, 80, this.width + 30, -40);
                            break;
                        }
                        case 5: {
                            this.spawnBullet(-501, 0, 0, this.width / 2, this.height / 2);
                            break;
                        }
                        case 6: {
                            // Eight type 2 shots leave the player in eight directions, 3 to 4.5
                            // pixels per update.
                            this.spawnBullet(2, -30, -30, this.playerX, this.playerY);
                            this.spawnBullet(2, 0, -45, this.playerX, this.playerY);
                            this.spawnBullet(2, 30, -30, this.playerX, this.playerY);
                            this.spawnBullet(2, -45, 0, this.playerX, this.playerY);
                            this.spawnBullet(2, 45, 0, this.playerX, this.playerY);
                            this.spawnBullet(2, -30, 30, this.playerX, this.playerY);
                            this.spawnBullet(2, 0, 45, this.playerX, this.playerY);
                            this.spawnBullet(2, 30, 30, this.playerX, this.playerY);
                            break;
                        }
                        }
                        --this.bombs;
                    }
                }
                this.clearMoveFlags();
                break;
            }
            case -7: {
                // Pausing saves the gameplay state in pauseReturnState; hasHiddenState is cleared
                // so resuming goes back there rather than to a state saved by hideNotify.
                if (this.state != 99) {
                    this.pauseReturnState = this.state;
                    this.state = 99;
                    this.hasHiddenState = false;
                }
                SoundManager.pause();
                menuVisible = false;
                break;
            }
            case -6: {
                this.menuCursor = 0;

                this.setState(22);
                break;
            }
            case 52:
            // Direction presses only set flags; run applies the movement on the next update, and
            // only while running.
            case -3: {
                if (this.running) {
                    this.moveLeft = true;
                }
                break;
            }
            case 54:
            case -4: {
                if (this.running) {
                    this.moveRight = true;
                }
                break;
            }
            case 56:
            case -2: {
                if (this.running) {
                    this.moveDown = true;
                }
                break;
            }
            case 50:
            case -1: {
                if (this.running) {
                    this.moveUp = true;
                }
                break;
            }
            }
            break;
        }
        case 99: {
            switch (key) {
            case -7: {
                // Resuming restores the state saved by whichever path paused, clears held input so
                // keys pressed before the pause do not keep acting, and resumes sound.
                if (this.hasHiddenState) {
                    this.state = this.hiddenState;
                    this.hasHiddenState = false;
                } else {
                    this.state = this.pauseReturnState;
                }
                this.moveUp = false;
                this.moveDown = false;
                this.moveLeft = false;
                this.moveRight = false;
                this.firing = false;
                SoundManager.resume();
                break;
            }
            }
            break;
        }
        }

        // Every key press, in any state, adds 3 frames toward the next bomb refill while fewer
        // than 3 bombs are held.
        if (this.bombs < 3) {
            this.bombRefillTimer += 3;
        }

    }

    /**
     * Handles releases: the fire hold ends and a full charge is spent, direction releases stop
     * movement, the help screen checks the key sequence and the select screen moves between
     * characters.
     */
    protected final void keyReleased(int key) {
        key = this.mapKey(key);
        switch (this.state) {
        case 2: {
            switch (key) {
            case 53:
            case -5: {
                // Releasing fire on the menu clears the hold and any charge; releaseCharge only
                // shoots when chargeReady is set.
                this.firing = false;
                this.releaseCharge();
                return;
            }
            // Only the -3 and -4 codes step menuState here, in an order that depends on
            // continueAvailable and resumePending; the value is replaced by menuIndex when an item
            // is confirmed. menuBlink is reset, hiding the item image for two frames.
            case -3: {
                if (this.menuState == 1) {
                    if (continueAvailable) {
                        this.menuState = 7;
                    } else {
                        this.menuState = 6;
                    }
                } else if (this.menuState == 6) {
                    if (this.resumePending) {
                        this.menuState = 5;
                    } else {
                        this.menuState = 4;
                    }
                } else if (this.menuState == 5) {
                    this.menuState = 3;
                } else {
                    --this.menuState;
                }
                this.menuBlink = 0;
                return;
            }
            case -4: {
                if (this.menuState == 6) {
                    if (continueAvailable) {
                        this.menuState = 7;

                    } else {
                        this.menuState = 1;
                    }
                } else if (this.menuState == 7) {
                    this.menuState = 1;
                } else if (menuState == 3) {
                    if (this.resumePending) {
                        this.menuState = 5;
                    } else {
                        this.menuState = 4;
                    }
                } else if (menuState == 4) {
                    this.menuState = 6;
                } else {
                    ++this.menuState;
                }
                this.menuBlink = 0;
                break;
            }

            }
            break;
        }
        case 8: {
            switch (key) {
            case -5:
            case 53: {
                // firing is cleared before releaseCharge because fireWeapon returns without
                // shooting while firing is true; the charged shot would otherwise not appear.
                this.firing = false;
                this.clearMoveFlags();
                this.releaseCharge();
                return;
            }
            case -3:
            // Any direction release clears all four flags, so letting go of one key also stops a
            // diagonal.
            case 52: {
                if (this.running) {
                    this.moveLeft = false;
                }
                this.clearMoveFlags();
                return;
            }
            case -4:
            case 54: {
                if (this.running) {
                    this.moveRight = false;
                }
                this.clearMoveFlags();
                return;
            }
            case -2:
            case 56: {
                if (this.running) {
                    this.moveDown = false;
                }
                this.clearMoveFlags();
                return;
            }
            case -1:
            case 50: {
                if (this.running) {
                    this.moveUp = false;
                }
                this.clearMoveFlags();
                return;
            }
            }
            break;
        }
        case 10: {
            // Once the cheat is on, the sequence is no longer checked.
            if (this.cheatActive) {
                return;
            }
            switch (key) {
            case 50: {
                // The first 2 moves cheatIndex from 0 to 1, and the comparison below then matches
                // position 1 and moves on to 2. A key that does not match the next position sends
                // the index back to 0 and does not start a new attempt. After the ninth key the
                // index reaches 10 and cheatActive is switched, after which loseLife stops
                // removing lives.
                if (this.cheatIndex == 0) {
                    this.cheatIndex = 1;
                }
                break;
            }
            }
            if (this.cheatCode[this.cheatIndex] == key) {
                ++this.cheatIndex;
            } else {
                this.cheatIndex = 0;
            }
            if (this.cheatIndex > 9) {
                if (!this.cheatActive) {
                    this.cheatActive = true;
                } else {
                    this.cheatActive = false;
                }
                this.cheatTimer = 20;
                return;
            }
            break;
        }
        case 15: {
            // Character changes wait for the reveal animation; left wraps from 1 to 5 and right
            // from 5 to 1.
            if (!this.selectReady) {
                return;
            }
            switch (key) {
            case -3: {
                --this.selectedChar;
                if (this.selectedChar <= 0) {
                    this.selectedChar = 5;
                    return;
                }
                break;
            }
            case -4: {
                ++this.selectedChar;
                if (this.selectedChar > 5) {
                    this.selectedChar = 1;
                    break;
                }
                break;
            }
            }
            break;
        }
        }
    }

    static {
        (smallFont = Font.getFont(Font.FACE_SYSTEM,
                Font.STYLE_PLAIN, Font.SIZE_SMALL)).charWidth('国');
        GameCanvas.smallFont.getHeight();
        GameCanvas.spareCounter = 0;
        GameCanvas.moreGamesText = "更多精彩游戏\n尽在游戏频道\nwap.games.example";
        GameCanvas.copyrightText = "示例游戏工作室为游戏软件著作权人，示例游戏工作室在中国大陆从事本游戏的商业运营。示例游戏工作室同时负责处理本游戏运营的相关客户服务及技术支持。\n公司名称：示例游戏工作室\n邮箱：support@mail.example\n客服电话：000-000-0000";
    }

    // 游戏各模式绘制分支
    protected final void paint(final Graphics currentGraphics) {
        GameCanvas.currentGraphics = currentGraphics;
        currentGraphics.setFont(this.font);
        final Graphics graphics = GameCanvas.currentGraphics;

        // When play is suspended only the pause screen is drawn, with one game frame underneath on
        // the first paint after pausePhase becomes 1.
        if (!this.running) {
            if (this.pausePhase == 1) {
                this.pausePhase = 2;
                this.drawGameScene(graphics);
            }
            this.drawPauseScreen(graphics);
        } else {
            // Every running paint starts from black, the state's switch draws over it, and the
            // chain after the switch draws screens 16 to 24 and 99 whether running is true or not.
            clearScreen(graphics);
            switch (this.state) {
            case 1: {
                drawLoadingScreen(graphics);
                break;
            }
            case 2: { // 主菜单

                graphics.drawImage(GameCanvas.titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                // The item image appears from the second frame on the menu; since arrow releases
                // reset menuBlink, it drops out briefly after each move.
                if (this.menuBlink > 1) {
                    graphics.setClip(0, 0, this.width, this.height);
                    graphics.drawImage(GameCanvas.menuImages[this.menuIndex], 98, this.height - 38,
                            Graphics.TOP | Graphics.LEFT);
                }
                // The arrows show on 3 of every 6 frames. The right clip starts at 149 while the
                // image is drawn at 139, so it shows the image from 10 pixels in, a second arrow
                // beside the first.
                if (this.menuBlink % 6 < 3) {
                    graphics.setClip(85, this.getHeight() - 39, 8, 13);
                    graphics.drawImage(GameCanvas.arrowImage, 85, this.getHeight() - 39,
                            Graphics.TOP | Graphics.LEFT);
                    graphics.setClip(149, this.getHeight() - 39, 10, 13);
                    graphics.drawImage(GameCanvas.arrowImage, 139, this.getHeight() - 39,
                            Graphics.TOP | Graphics.LEFT);
                }
                graphics.setClip(0, 0, this.width, this.height);
                break;
            }

            case 3: {

                this.clearScreen(graphics);
                graphics.setColor(0);
                graphics.fillRect(0, 0, this.width + 1, this.height + 1);
                graphics.setFont(this.font);
                graphics.setColor(16777215);
                graphics.setFont(this.font);
                graphics.drawString("关于", this.width >> 1, 1, Graphics.HCENTER | Graphics.TOP);
                // Lines above y 26 are clipped, so scrolled text passes under the title.
                graphics.setClip(0, 26, this.width, this.height);
                graphics.setColor(16777215);
                for (int n = 0; n < this.helpLines.length; ++n) {
                    graphics.drawString(this.helpLines[n], 5, this.textScrollY + n * this.lineHeight, 0);
                }
                drawWhiteText("返回", this.width - 1, this.height - 1,
                        Graphics.RIGHT | Graphics.BOTTOM, graphics);
                break;
            }
            case 8: {
                this.drawGameScene(graphics);
                break;
            }
            case 10: { // 游戏帮助

                this.clearScreen(graphics);

                graphics.setColor(0);

                graphics.fillRect(0, 0, this.width + 1, this.height + 1);

                graphics.drawImage(this.backdropImage, 0, 0, 0);

                graphics.setFont(this.font);
                graphics.setColor(16777215);
                graphics.setFont(this.font);
                graphics.drawString("游戏帮助", this.width >> 1, 1, Graphics.HCENTER | Graphics.TOP);
                graphics.setClip(0, 26, this.width, this.height);
                graphics.setColor(16777215);

                for (int n3 = 0; n3 < this.helpLines.length; ++n3) {
                    graphics.drawString(this.helpLines[n3], 5, this.textScrollY + n3 * this.lineHeight, 0);
                }
                drawWhiteText("返回", this.width - 1, this.height - 1, Graphics.RIGHT | Graphics.BOTTOM, graphics);
                break;
            }
            case 12: {

                this.clearScreen(graphics);
                graphics.setColor(2960424);
                graphics.fillRect(0, 0, this.width, this.height);
                graphics.setColor(255, 255, 255);
                drawWhiteText("任务完成", this.width / 2, this.height / 2, Graphics.HCENTER
                        | Graphics.BOTTOM, graphics);
                drawWhiteText("进入下一关", this.width / 2, this.height / 2, Graphics.HCENTER
                        | Graphics.TOP, graphics);

                drawWhiteText("确定", 14, this.height - 10, Graphics.BOTTOM | Graphics.LEFT, graphics);

                break;
            }
            case 13: {

                graphics.setColor(0);
                graphics.fillRect(0, 0, this.width, this.height);
                graphics.setColor(255, 255, 255);
                drawWhiteText("恭喜您通过所有关卡", this.width / 2, this.height / 2, Graphics.HCENTER
                        | Graphics.BOTTOM, graphics);

                drawWhiteText("确认", 14, this.height - 10, Graphics.BOTTOM | Graphics.LEFT, graphics);

                break;
            }
            case 14: {
                final GameCanvas gameCanvas5 = this;

                // The bar grows 2 pixels per loading step and is drawn full, 100 pixels, from step
                // 51 until the stage starts.
                if (this.loadingTimer <= 50 && gameCanvas5.loadingTimer >= 0) {
                    graphics.setColor(16777215);
                    graphics.fillRect(-1, -1, gameCanvas5.width + 2, gameCanvas5.height + 2);
                    graphics.drawImage(gameCanvas5.backdropImage, 0, 0, 0);
                    graphics.setColor(16711680);
                    graphics.drawString("请稍候", this.width / 2, this.height / 2, Graphics.HCENTER | Graphics.BOTTOM);
                    graphics.setColor(65280);
                    graphics.drawRect(gameCanvas5.width / 2 - 50 - 1, gameCanvas5.height / 2 + 30 - 1, 102, 10);
                    graphics.setColor(255, 168, 0);
                    graphics.fillRect(gameCanvas5.width / 2 - 50, gameCanvas5.height / 2 + 30, this.loadingTimer << 1,
                            8);
                    break;
                } else {
                    graphics.setColor(16777215);
                    graphics.fillRect(-1, -1, gameCanvas5.width + 2, gameCanvas5.height + 2);
                    graphics.drawImage(gameCanvas5.backdropImage, 0, 0, 0);
                    graphics.setColor(16711680);
                    graphics.drawString("请稍候", this.width / 2, this.height / 2, Graphics.HCENTER | Graphics.BOTTOM);
                    graphics.setColor(65280);
                    graphics.drawRect(gameCanvas5.width / 2 - 50 - 1, gameCanvas5.height / 2 + 30 - 1, 102, 10);
                    graphics.setColor(255, 168, 0);
                    graphics.fillRect(gameCanvas5.width / 2 - 50, gameCanvas5.height / 2 + 30, 100, 8);
                    break;
                }
            }
            case 15: { // 角色选择界面
                final GameCanvas gameCanvas6 = this;

                this.clearScreen(graphics);
                // Each of the five 48-pixel columns opens from its centre (column start + 24) with
                // a clip selectAnim * 2 wide: at selectAnim 10 the clip is 20 pixels, and from 24
                // the whole column shows.
                final int[] array = { 0, 0, 48, 96, 144, 192 };
                for (int n17 = 1; n17 < gameCanvas6.charImages.length; ++n17) {
                    graphics.setClip(array[n17] + 24 - gameCanvas6.selectAnim, 0, this.selectAnim << 1,
                            gameCanvas6.height);
                    graphics.drawImage(gameCanvas6.charImages[n17], (n17 - 1) * 48, 0, Graphics.TOP
                            | Graphics.LEFT);
                }
                graphics.setClip(0, 0, gameCanvas6.width, gameCanvas6.height);
                // Once input is allowed, the chosen character's highlighted image covers its
                // column.
                if (this.selectReady) {
                    graphics.drawImage(gameCanvas6.selectImages[gameCanvas6.selectedChar], (gameCanvas6.selectedChar - 1)
                            * 48, 0, Graphics.TOP | Graphics.LEFT);
                }
                if (this.selectAnim <= 40) {
                    drawWhiteText("请选择角色", this.width / 2, this.height / 2, Graphics.HCENTER
                            | Graphics.BOTTOM, graphics);
                }
                graphics.setColor(16777215);
                // 底端矩形
                graphics.fillRect(0, gameCanvas6.height - 40, gameCanvas6.width, 40);

                graphics.setColor(0);

                graphics.drawString("确定", 2, gameCanvas6.height - 2, Graphics.BOTTOM | Graphics.LEFT);

                graphics.drawString("返回", gameCanvas6.width - 2, gameCanvas6.height - 2,
                        Graphics.BOTTOM | Graphics.RIGHT);

                break;
            }
            case 23: {
                // The more-games text is wrapped again on every paint, to the full screen width.
                this.drawTextPage(graphics, wrapText(GameCanvas.moreGamesText, this.width, GameCanvas.smallFont, '\n'));
                break;
            }
            }
        }
        // Screens drawn after the main switch: they run even while running is false, and each
        // clears or covers the screen itself.
        if (this.state == 16) {

            graphics.setColor(0);
            graphics.fillRect(0, 0, this.width, this.height);

            if (this.exitLogo == null) {
                try {
                    this.exitLogo = Image.createImage("/logo/exit.png");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            graphics.drawImage(this.exitLogo, this.width >> 1, (this.height >> 1)
                    - (this.exitLogo.getHeight() >> 1), Graphics.HCENTER | Graphics.TOP);
            graphics.setColor(-1);
            graphics.drawString("是否退出？", this.width >> 1, this.height >> 1, Graphics.HCENTER
                    | Graphics.TOP);
            graphics.drawString("是", 5, this.height - 30, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("否", this.width - 5, this.height - 30,
                    Graphics.RIGHT | Graphics.TOP);

        } else if (this.state == 24) {
            GameCanvas.currentGraphics.setClip(0, 0, this.width, this.height);
            GameCanvas.currentGraphics.setColor(0);
            GameCanvas.currentGraphics.fillRect(0, 0, this.width, this.height);
            GameCanvas.currentGraphics.setColor(-1);
            if (this.exitLogo == null) {
                try {
                    this.exitLogo = Image.createImage("/logo/exit.png");
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
            }
            GameCanvas.currentGraphics.drawImage(this.exitLogo, this.width >> 1, (this.height >> 1)
                    - (this.exitLogo.getHeight() >> 1), Graphics.HCENTER | Graphics.TOP);
            GameCanvas.currentGraphics.drawString("更多精彩游戏", this.width / 2, this.height / 2 - 2
                    * GameCanvas.smallFont.getHeight() - 2, Graphics.HCENTER | Graphics.TOP);
            GameCanvas.currentGraphics.drawString("尽在游戏频道", this.width / 2, this.height / 2
                    - GameCanvas.smallFont.getHeight() - 1, Graphics.HCENTER | Graphics.TOP);
            GameCanvas.currentGraphics.drawString("wap.games.example", this.width / 2, this.height / 2, Graphics.HCENTER
                    | Graphics.TOP);
            GameCanvas.currentGraphics.drawString("是", 2, this.height - 2, Graphics.BOTTOM | Graphics.LEFT);
            GameCanvas.currentGraphics.drawString("否", this.width - 2, this.height - 2, Graphics.BOTTOM
                    | Graphics.RIGHT);

        } else if (this.state == 18) { // 启动时的音量设置

            final Graphics graphics2 = graphics;
            final GameCanvas gameCanvas9 = this;
            graphics2.setColor(0);
            graphics2.fillRect(0, 0, gameCanvas9.width, gameCanvas9.height);

            if (gameCanvas9.backdropImage != null) {
                graphics2.drawImage(gameCanvas9.backdropImage, 0, 0, Graphics.TOP
                        | Graphics.LEFT);
            }

            // Volume images load on the first paint after setState dropped them; any that failed
            // are retried on later paints.
            if (gameCanvas9.musicImages == null) {
                gameCanvas9.musicImages = new Image[3];
                gameCanvas9.musicImages[0] = loadImage("/music_1.png");
                gameCanvas9.musicImages[1] = loadImage("/music_2.png");
                gameCanvas9.musicImages[2] = loadImage("/music_0.png");
            } else {
                for (int n16 = 0; n16 < gameCanvas9.musicImages.length; ++n16) {
                    if (gameCanvas9.musicImages[n16] == null) {
                        switch (n16) {
                        case 0: {
                            gameCanvas9.musicImages[0] = loadImage("/music_1.png");
                            break;
                        }
                        case 1: {
                            gameCanvas9.musicImages[1] = loadImage("/music_2.png");
                            break;
                        }
                        case 2: {
                            gameCanvas9.musicImages[2] = loadImage("/music_0.png");
                            break;

                        }
                        }
                    }
                }
            }
            graphics2.setClip(0, 0, gameCanvas9.width, gameCanvas9.height);
            graphics2.setColor(16777215);
            graphics2.drawString("请按左右方向键调节音量大小", this.width
                    >> 1, 158, Graphics.HCENTER | Graphics.TOP);
            graphics2.drawImage(gameCanvas9.musicImages[0], 88, 118, Graphics.TOP | Graphics.LEFT);
            // The filled bar image is clipped to 6 pixels per 10 volume: volume 50 shows 30 pixels
            // and 100 shows 60.
            graphics2.setClip(91, 118, SoundManager.volume / 10 * 6, 27);
            graphics2.drawImage(gameCanvas9.musicImages[1], 91, 118,
                    Graphics.LEFT | Graphics.TOP);
            graphics2.setClip(0, 0, gameCanvas9.width, gameCanvas9.height);
            graphics2.drawImage(gameCanvas9.musicImages[2], 0, gameCanvas9.height,
                    Graphics.LEFT | Graphics.BOTTOM);
            gameCanvas9.clearMoveFlags();
        } else if (this.state == 19) { // 主菜单的音量设置
            final GameCanvas gameCanvas9 = this;
            GameCanvas.currentGraphics.setColor(0);
            GameCanvas.currentGraphics.fillRect(0, 0, gameCanvas9.width, gameCanvas9.height);
            if (gameCanvas9.backdropImage != null) {
                GameCanvas.currentGraphics.drawImage(gameCanvas9.backdropImage, 0, 0, Graphics.TOP
                        | Graphics.LEFT);
            }
            if (gameCanvas9.musicImages == null) {
                gameCanvas9.musicImages = new Image[3];
                gameCanvas9.musicImages[0] = loadImage("/music_1.png");
                gameCanvas9.musicImages[1] = loadImage("/music_2.png");
                gameCanvas9.musicImages[2] = loadImage("/music_0.png");
            } else {
                for (int n19 = 0; n19 < gameCanvas9.musicImages.length; ++n19) {
                    if (gameCanvas9.musicImages[n19] == null) {
                        switch (n19) {
                        case 0: {
                            gameCanvas9.musicImages[0] = loadImage("/music_1.png");
                            break;
                        }
                        case 1: {
                            gameCanvas9.musicImages[1] = loadImage("/music_2.png");
                            break;
                        }
                        case 2: {
                            gameCanvas9.musicImages[2] = loadImage("/music_0.png");
                            break;
                        }
                        }
                    }
                }
            }
            GameCanvas.currentGraphics.setClip(0, 0, gameCanvas9.width, gameCanvas9.height);
            GameCanvas.currentGraphics.setColor(16777215);
            GameCanvas.currentGraphics.drawString("请按左右方向键调节音量大小", this.width
                    >> 1, 158, Graphics.HCENTER | Graphics.TOP);
            GameCanvas.currentGraphics.drawImage(gameCanvas9.musicImages[0], 88, 118, Graphics.TOP
                    | Graphics.LEFT);
            GameCanvas.currentGraphics.setClip(91, 118, SoundManager.volume / 10 * 6, 27);
            GameCanvas.currentGraphics.drawImage(gameCanvas9.musicImages[1], 91, 118,
                    Graphics.LEFT | Graphics.TOP);
            GameCanvas.currentGraphics.setClip(0, 0, gameCanvas9.width, gameCanvas9.height);
            GameCanvas.currentGraphics.drawImage(gameCanvas9.musicImages[2], gameCanvas9.width,
                    gameCanvas9.height, Graphics.RIGHT | Graphics.BOTTOM);
            gameCanvas9.clearMoveFlags();
        } else if (this.state == 20) { // 游戏菜单的音量设置
            final GameCanvas gameCanvas9 = this;
            GameCanvas.currentGraphics.setColor(0);
            GameCanvas.currentGraphics.fillRect(0, 0, gameCanvas9.width, gameCanvas9.height);
            if (gameCanvas9.backdropImage != null) {
                GameCanvas.currentGraphics.drawImage(gameCanvas9.backdropImage, 0, 0, Graphics.TOP
                        | Graphics.LEFT);
            }
            if (gameCanvas9.musicImages == null) {
                gameCanvas9.musicImages = new Image[3];
                gameCanvas9.musicImages[0] = loadImage("/music_1.png");
                gameCanvas9.musicImages[1] = loadImage("/music_2.png");
                gameCanvas9.musicImages[2] = loadImage("/music_0.png");
            } else {
                for (int n20 = 0; n20 < gameCanvas9.musicImages.length; ++n20) {
                    if (gameCanvas9.musicImages[n20] == null) {
                        switch (n20) {
                        case 0: {
                            gameCanvas9.musicImages[0] = loadImage("/music_1.png");
                            break;
                        }
                        case 1: {
                            gameCanvas9.musicImages[1] = loadImage("/music_2.png");
                            break;
                        }
                        case 2: {
                            gameCanvas9.musicImages[2] = loadImage("/music_0.png");
                            break;
                        }
                        }
                    }
                }
            }
            GameCanvas.currentGraphics.setClip(0, 0, gameCanvas9.width, gameCanvas9.height);
            GameCanvas.currentGraphics.setColor(16777215);
            GameCanvas.currentGraphics.drawString("请按左右方向键调节音量大小", this.width
                    >> 1, 158, Graphics.HCENTER | Graphics.TOP);
            GameCanvas.currentGraphics.drawImage(gameCanvas9.musicImages[0], 88, 118, Graphics.TOP
                    | Graphics.LEFT);
            GameCanvas.currentGraphics.setClip(91, 118, SoundManager.volume / 10 * 6, 27);
            GameCanvas.currentGraphics.drawImage(gameCanvas9.musicImages[1], 91, 118,
                    Graphics.LEFT | Graphics.TOP);
            GameCanvas.currentGraphics.setClip(0, 0, gameCanvas9.width, gameCanvas9.height);
            GameCanvas.currentGraphics.drawImage(gameCanvas9.musicImages[2], gameCanvas9.width,
                    gameCanvas9.height, Graphics.RIGHT | Graphics.BOTTOM);
            gameCanvas9.clearMoveFlags();
        } else if (this.state == 21) {
            this.drawLoadingScreen(GameCanvas.currentGraphics);
        } else if (this.state == 22) { // 游戏菜单

            final Graphics graphics3 = graphics;
            final GameCanvas gameCanvas9 = this;

            if (this.backdropImage != null) {
                graphics3.drawImage(gameCanvas9.backdropImage, 0, 0, Graphics.TOP
                        | Graphics.LEFT);
            }
            // Four items, two lines apart, starting four lines above the middle; the item under
            // menuCursor is drawn yellow and the rest white.
            int n4 = (this.height >> 1) - 4 * this.lineHeight;

            if (this.menuCursor == 0) {
                graphics3.setColor(16776960);
                graphics3.drawString("继续游戏", this.width >> 1, n4,
                        Graphics.HCENTER | Graphics.TOP);
            } else {
                graphics3.setColor(16777215);
                graphics3.drawString("继续游戏", this.width >> 1, n4,
                        Graphics.HCENTER | Graphics.TOP);
            }
            n4 += 2 * this.lineHeight;
            if (this.menuCursor == 1) {
                graphics3.setColor(16776960);
                graphics3.drawString("游戏帮助", this.width >> 1, n4,
                        Graphics.HCENTER | Graphics.TOP);
            } else {
                graphics3.setColor(16777215);
                graphics3.drawString("游戏帮助", this.width >> 1, n4,
                        Graphics.HCENTER | Graphics.TOP);
            }
            n4 += 2 * this.lineHeight;
            if (this.menuCursor == 2) {
                graphics3.setColor(16776960);
                graphics3.drawString("游戏设置", this.width >> 1, n4,
                        Graphics.HCENTER | Graphics.TOP);
            } else {
                graphics3.setColor(16777215);
                graphics3.drawString("游戏设置", this.width >> 1, n4,
                        Graphics.HCENTER | Graphics.TOP);
            }
            n4 += 2 * this.lineHeight;
            if (this.menuCursor == 3) {
                graphics3.setColor(16776960);

                graphics3.drawString("回主菜单", this.width >> 1, n4, Graphics.HCENTER | Graphics.TOP);
            } else {

                graphics3.setColor(16777215);
                graphics3.drawString("回主菜单", this.width >> 1, n4, Graphics.HCENTER | Graphics.TOP);
            }

        } else if (this.state == 17) { // 回主菜单确认

            if (this.backdropImage != null) {
                graphics.drawImage(this.backdropImage, 0, 0, Graphics.TOP
                        | Graphics.LEFT);
            }

            graphics.setColor(-1);
            graphics.drawString("回主菜单？", this.width >> 1, this.height >> 1,
                    Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("是", 5, this.height - 30, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("否", this.width - 5, this.height - 30,
                    Graphics.RIGHT | Graphics.TOP);

        } else if (this.state == 99) {
            this.drawPauseScreen(GameCanvas.currentGraphics);
        }
    }

    /**
     * Draws the intro loading screen: a splash image picked by loadProgress band, and from 200 a
     * bar 2 pixels wide per step past 200, so 225 draws 50 of its 100 pixels and 250 to 259 draw
     * it full. From 260 on only the backdrop is drawn.
     */
    private void drawLoadingScreen(final Graphics graphics) {


        graphics.setColor(16777215);
        graphics.fillRect(0, 0, this.width + 2, this.height + 2);
        graphics.drawImage(this.backdropImage, 0, 0, Graphics.TOP | Graphics.LEFT);

        if (this.loadProgress < 100) {
            graphics.drawImage(GameCanvas.netImage, this.width / 2, this.height / 2,
                    Graphics.VCENTER | Graphics.HCENTER);
            return;
        }
        if (this.loadProgress >= 100 && this.loadProgress < 200) {
            graphics.drawImage(GameCanvas.spImage, this.width / 2, this.height / 2,
                    Graphics.VCENTER | Graphics.HCENTER);
            return;
        }
        if (this.loadProgress >= 200 && this.loadProgress < 250) {
            graphics.drawImage(GameCanvas.cpImage, this.width / 2, this.height / 2,
                    Graphics.VCENTER | Graphics.HCENTER);

            graphics.setColor(65280);
            graphics.drawRect(this.width / 2 - 50 - 1, this.height / 2 + 30 - 1, 102, 10);

            graphics.setColor(255, 168, 0);
            graphics.fillRect(this.width / 2 - 50, this.height
                    / 2 + 30, this.loadProgress - 200 << 1, 8);

            graphics.setColor(16711680);
            graphics.drawString("请稍候", this.width / 2, this.height / 2, Graphics.HCENTER | Graphics.BOTTOM);
            return;
        }
        if (this.loadProgress >= 250 && this.loadProgress < 260) {
            graphics.drawImage(GameCanvas.cpImage, this.width / 2, this.height / 2,
                    Graphics.VCENTER | Graphics.HCENTER);

            graphics.setColor(65280);
            graphics.drawRect(this.width / 2 - 50 - 1, this.height / 2 + 30 - 1, 102, 10);

            graphics.setColor(255, 168, 0);

            graphics.fillRect(this.width / 2 - 50, this.height / 2 + 30, 100, 8);

            graphics.setColor(16711680);

            graphics.drawString("请稍候", this.width / 2, this.height / 2, Graphics.HCENTER | Graphics.BOTTOM);

        }
    }

    /**
     * Draws one gameplay frame and also resolves player shots against the boss, so shot damage is
     * applied once per paint. The order is background or boss flash, boss, shot collisions, shot
     * sprites, player, death effect, enemy shots, boss effects, then the HUD and banners on top.
     */
    private void drawGameScene(final Graphics graphics) {
        // While the boss is inactive and plane.hitFlash is 1 to 19 the background flashes, black
        // for two values and white for the next two.
        if (this.plane != null && !this.plane.active && this.plane.hitFlash > 0 && this.plane.hitFlash < 20) {
            if (this.plane.hitFlash % 4 == 0 || this.plane.hitFlash % 4 == 1) {
                graphics.setColor(0, 0, 0);
            } else {
                graphics.setColor(255, 255, 255);
            }
            graphics.fillRect(0, 0, this.width, this.height);
        } else {

            graphics.drawImage(GameCanvas.stageImage, 0, this.scrollY, Graphics.LEFT | Graphics.TOP);

            graphics.drawImage(GameCanvas.stageImage, 0, this.scrollY - 220, Graphics.LEFT | Graphics.TOP);
        }
        if (this.plane != null) {
            this.plane.draw(graphics);
            // One unit of the canvas's hitFlash moves to the boss per paint, so a trigger of 48
            // raises plane.hitFlash over 48 paints.
            if (this.hitFlash > 0) {
                ++this.plane.hitFlash;
                --this.hitFlash;
            }
        }
        final Graphics graphics3 = graphics;
        final GameCanvas gameCanvas2 = this;
        // Player shot and bomb collisions with the boss
        for (int n = 0; n < gameCanvas2.bulletPool.length; ++n) {
            if (gameCanvas2.bulletActive[n]) {
                switch (gameCanvas2.bulletType[n]) {
                // Full-screen bombs (-101, -201, -501) hit the boss wherever it is, 1 damage per
                // paint while the bomb runs, and are retired when bombTimer reaches zero.
                case -501: {
                    if (gameCanvas2.bombTimer == 0) {
                        gameCanvas2.bulletActive[n] = false;
                    }
                    if (gameCanvas2.plane != null && gameCanvas2.plane.active) {
                        gameCanvas2.plane.takeDamage(1);
                        if (gameCanvas2.plane.engaged) {
                            gameCanvas2.plane.flipped = true;
                        }
                    }
                    break;
                }
                case -402: {
                    // Character 4 bomb shots are retired once past the left edge; on contact -401
                    // deals 10, -402 deals 5, and the shot is used up.
                    if (gameCanvas2.bulletX[n] / 10 < 0) {
                        gameCanvas2.bulletActive[n] = false;
                    }
                    // A hit needs both axis distances within half the boss hitbox: against a 28x33
                    // hitbox the shot centre must be within 14 pixels across and 16 up or down.
                    if (gameCanvas2.plane != null && gameCanvas2.plane.active
                            && Math.abs(gameCanvas2.bulletX[n] / 10 - gameCanvas2.plane.posX) <= gameCanvas2.plane.hitboxW
                            / 2 && Math.abs(gameCanvas2.bulletY[n] / 10 - gameCanvas2.plane.posY) <= gameCanvas2.plane.hitboxH
                            / 2) {
                        gameCanvas2.plane.takeDamage(5);
                        gameCanvas2.bulletActive[n] = false;
                        if (gameCanvas2.plane.engaged) {
                            gameCanvas2.plane.flipped = true;
                        }
                    }
                    break;
                }
                case -401: {
                    if (gameCanvas2.bulletX[n] / 10 < 0) {
                        gameCanvas2.bulletActive[n] = false;
                    }
                    if (gameCanvas2.plane != null && gameCanvas2.plane.active
                            && Math.abs(gameCanvas2.bulletX[n] / 10 - gameCanvas2.plane.posX) <= gameCanvas2.plane.hitboxW
                            / 2 && Math.abs(gameCanvas2.bulletY[n] / 10 - gameCanvas2.plane.posY) <= gameCanvas2.plane.hitboxH
                            / 2) {
                        gameCanvas2.plane.takeDamage(10);
                        gameCanvas2.bulletActive[n] = false;
                        if (gameCanvas2.plane.engaged) {
                            gameCanvas2.plane.flipped = true;
                        }
                    }
                    break;
                }
                case -302: {
                    // Character 3 bomb: -302 is used up on contact for 5 damage, while -301 below
                    // passes through and deals 1 per paint while it overlaps.
                    if (gameCanvas2.bulletY[n] / 10 < -10 || gameCanvas2.bulletX[n] / 10 < 0 || gameCanvas2.bulletX[n] / 10 > gameCanvas2.width) {
                        gameCanvas2.bulletActive[n] = false;
                    }
                    if (gameCanvas2.plane != null && gameCanvas2.plane.active
                            && Math.abs(gameCanvas2.bulletX[n] / 10 - gameCanvas2.plane.posX) <= gameCanvas2.plane.hitboxW
                            / 2 && Math.abs(gameCanvas2.bulletY[n] / 10 - gameCanvas2.plane.posY) <= gameCanvas2.plane.hitboxH
                            / 2) {
                        gameCanvas2.bulletActive[n] = false;
                        gameCanvas2.plane.takeDamage(5);
                        if (gameCanvas2.plane.engaged) {
                            gameCanvas2.plane.flipped = true;
                        }
                    }
                    break;
                }
                case -301: {
                    if (gameCanvas2.bulletY[n] / 10 < -10 || gameCanvas2.bulletX[n] / 10 < 0 || gameCanvas2.bulletX[n] / 10 > gameCanvas2.width) {
                        gameCanvas2.bulletActive[n] = false;
                    }
                    if (gameCanvas2.plane != null && gameCanvas2.plane.active
                            && Math.abs(gameCanvas2.bulletX[n] / 10 - gameCanvas2.plane.posX) <= gameCanvas2.plane.hitboxW
                            / 2 && Math.abs(gameCanvas2.bulletY[n] / 10 - gameCanvas2.plane.posY) <= gameCanvas2.plane.hitboxH
                            / 2) {
                        gameCanvas2.plane.takeDamage(1);
                        if (gameCanvas2.plane.engaged) {
                            gameCanvas2.plane.flipped = true;
                        }
                    }
                    break;
                }
                case -201: {
                    if (gameCanvas2.bombTimer == 0) {
                        gameCanvas2.bulletActive[n] = false;
                    }
                    if (gameCanvas2.plane != null && gameCanvas2.plane.active) {
                        gameCanvas2.plane.takeDamage(1);
                        if (gameCanvas2.plane.engaged) {
                            gameCanvas2.plane.flipped = true;
                        }
                    }
                    break;
                }
                case -101: {
                    if (gameCanvas2.bombTimer == 0) {
                        gameCanvas2.bulletActive[n] = false;
                    }
                    if (gameCanvas2.plane != null && gameCanvas2.plane.active) {
                        gameCanvas2.plane.takeDamage(1);
                        if (gameCanvas2.plane.engaged) {
                            gameCanvas2.plane.flipped = true;
                        }
                    }
                    break;
                }
                case -3:
                case 3: {
                    // The angled type 3 and -3 shots get 10 extra pixels beyond each side before
                    // being retired.
                    if (gameCanvas2.bulletY[n] / 10 < -10 || gameCanvas2.bulletX[n] / 10 < -10 || gameCanvas2.bulletX[n] / 10 > gameCanvas2.width + 10) {
                        gameCanvas2.bulletActive[n] = false;
                    }
                    if (gameCanvas2.plane != null && gameCanvas2.plane.active
                            && Math.abs(gameCanvas2.bulletX[n] / 10 - gameCanvas2.plane.posX) <= gameCanvas2.plane.hitboxW
                            / 2 && Math.abs(gameCanvas2.bulletY[n] / 10 - gameCanvas2.plane.posY) <= gameCanvas2.plane.hitboxH
                            / 2) {
                        gameCanvas2.bulletActive[n] = false;
                        gameCanvas2.plane.takeDamage(1);
                        if (gameCanvas2.plane.engaged) {
                            gameCanvas2.plane.flipped = true;
                        }
                    }
                    break;
                }
                case 1: {
                    // Normal shots are retired 10 pixels above the top or past a side edge, and
                    // each hit is used up for 1 damage.
                    if (gameCanvas2.bulletY[n] / 10 < -10 || gameCanvas2.bulletX[n] / 10 < 0 || gameCanvas2.bulletX[n] / 10 > gameCanvas2.width) {
                        gameCanvas2.bulletActive[n] = false;
                    }
                    if (gameCanvas2.plane != null && gameCanvas2.plane.active
                            && Math.abs(gameCanvas2.bulletX[n] / 10 - gameCanvas2.plane.posX) <= gameCanvas2.plane.hitboxW
                            / 2 && Math.abs(gameCanvas2.bulletY[n] / 10 - gameCanvas2.plane.posY) <= gameCanvas2.plane.hitboxH
                            / 2) {
                        gameCanvas2.bulletActive[n] = false;
                        gameCanvas2.plane.takeDamage(1);
                        if (gameCanvas2.plane.engaged) {
                            gameCanvas2.plane.flipped = true;
                        }
                    }
                    break;
                }
                case 2: {
                    // Type 2 is also retired past the bottom, since some type 2 shots travel
                    // downward.
                    if (gameCanvas2.bulletY[n] / 10 < -10 || gameCanvas2.bulletX[n] / 10 < -10 || gameCanvas2.bulletY[n] / 10 > gameCanvas2.height + 10
                            || gameCanvas2.bulletX[n] / 10 > gameCanvas2.width + 10) {
                        gameCanvas2.bulletActive[n] = false;
                    }
                    if (gameCanvas2.plane != null && gameCanvas2.plane.active
                            && Math.abs(gameCanvas2.bulletX[n] / 10 - gameCanvas2.plane.posX) <= gameCanvas2.plane.hitboxW
                            / 2 && Math.abs(gameCanvas2.bulletY[n] / 10 - gameCanvas2.plane.posY) <= gameCanvas2.plane.hitboxH
                            / 2) {
                        gameCanvas2.bulletActive[n] = false;
                        gameCanvas2.plane.takeDamage(1);
                        if (gameCanvas2.plane.engaged) {
                            gameCanvas2.plane.flipped = true;
                        }
                    }
                    break;
                }
                case 4: {
                    if (gameCanvas2.bulletY[n] / 10 < -10 || gameCanvas2.bulletX[n] / 10 < 0 || gameCanvas2.bulletX[n] / 10 > gameCanvas2.width) {
                        gameCanvas2.bulletActive[n] = false;
                    }
                    if (gameCanvas2.plane != null && gameCanvas2.plane.active
                            && Math.abs(gameCanvas2.bulletX[n] / 10 - gameCanvas2.plane.posX) <= gameCanvas2.plane.hitboxW
                            / 2 && Math.abs(gameCanvas2.bulletY[n] / 10 - gameCanvas2.plane.posY) <= gameCanvas2.plane.hitboxH
                            / 2) {
                        gameCanvas2.bulletActive[n] = false;
                        gameCanvas2.plane.takeDamage(1);
                        if (gameCanvas2.plane.engaged) {
                            gameCanvas2.plane.flipped = true;
                        }
                    }
                    break;
                }
                case 5: {
                    if (gameCanvas2.bulletY[n] / 10 < -10 || gameCanvas2.bulletX[n] / 10 < 0 || gameCanvas2.bulletX[n] / 10 > gameCanvas2.width) {
                        gameCanvas2.bulletActive[n] = false;
                    }
                    if (gameCanvas2.plane != null && gameCanvas2.plane.active
                            && Math.abs(gameCanvas2.bulletX[n] / 10 - gameCanvas2.plane.posX) <= gameCanvas2.plane.hitboxW
                            / 2 && Math.abs(gameCanvas2.bulletY[n] / 10 - gameCanvas2.plane.posY) <= gameCanvas2.plane.hitboxH
                            / 2) {
                        gameCanvas2.bulletActive[n] = false;
                        gameCanvas2.plane.takeDamage(1);
                        if (gameCanvas2.plane.engaged) {
                            gameCanvas2.plane.flipped = true;
                        }
                    }
                    break;
                }
                case 101: {
                    if (gameCanvas2.bulletY[n] / 10 < -10 || gameCanvas2.bulletX[n] / 10 < 0 || gameCanvas2.bulletX[n] / 10 > gameCanvas2.width) {
                        gameCanvas2.bulletActive[n] = false;
                    }
                    // Charged shots are not used up: with a box 8 pixels wider and 18 taller on
                    // each side they deal damage only on ticks divisible by 4, 10 per hit (1 for
                    // character 5). Against a 28x33 boss the reach is 22 across and 34 up or down.
                    if (gameCanvas2.plane != null && gameCanvas2.plane.active
                            && Math.abs(gameCanvas2.bulletX[n] / 10 - gameCanvas2.plane.posX) <= gameCanvas2.plane.hitboxW
                            / 2 + 8 && Math.abs(gameCanvas2.bulletY[n] / 10 - gameCanvas2.plane.posY) <= gameCanvas2.plane.hitboxH
                            / 2 + 18
                            && gameCanvas2.tick % 4 == 0) {
                        gameCanvas2.plane.takeDamage(10);
                        if (gameCanvas2.plane.engaged) {
                            gameCanvas2.plane.flipped = true;
                        }
                    }
                    break;
                }
                case 201: {
                    if (gameCanvas2.bulletY[n] / 10 < -10 || gameCanvas2.bulletX[n] / 10 < 0 || gameCanvas2.bulletX[n] / 10 > gameCanvas2.width) {
                        gameCanvas2.bulletActive[n] = false;
                    }
                    if (gameCanvas2.plane != null && gameCanvas2.plane.active
                            && Math.abs(gameCanvas2.bulletX[n] / 10 - gameCanvas2.plane.posX) <= gameCanvas2.plane.hitboxW
                            / 2 + 8 && Math.abs(gameCanvas2.bulletY[n] / 10 - gameCanvas2.plane.posY) <= gameCanvas2.plane.hitboxH
                            / 2 + 18
                            && gameCanvas2.tick % 4 == 0) {
                        gameCanvas2.plane.takeDamage(10);
                        if (gameCanvas2.plane.engaged) {
                            gameCanvas2.plane.flipped = true;
                        }
                    }
                    break;
                }
                case 301: {
                    if (gameCanvas2.bulletY[n] / 10 < -10 || gameCanvas2.bulletX[n] / 10 < 0 || gameCanvas2.bulletX[n] / 10 > gameCanvas2.width) {
                        gameCanvas2.bulletActive[n] = false;
                    }
                    if (gameCanvas2.plane != null && gameCanvas2.plane.active
                            && Math.abs(gameCanvas2.bulletX[n] / 10 - gameCanvas2.plane.posX) <= gameCanvas2.plane.hitboxW
                            / 2 + 8 && Math.abs(gameCanvas2.bulletY[n] / 10 - gameCanvas2.plane.posY) <= gameCanvas2.plane.hitboxH
                            / 2 + 18
                            && gameCanvas2.tick % 4 == 0) {
                        gameCanvas2.plane.takeDamage(10);
                        if (gameCanvas2.plane.engaged) {
                            gameCanvas2.plane.flipped = true;
                        }
                    }
                    break;
                }
                case 401: {
                    if (gameCanvas2.bulletY[n] / 10 < -10 || gameCanvas2.bulletX[n] / 10 < 0 || gameCanvas2.bulletX[n] / 10 > gameCanvas2.width) {
                        gameCanvas2.bulletActive[n] = false;
                    }
                    if (gameCanvas2.plane != null && gameCanvas2.plane.active
                            && Math.abs(gameCanvas2.bulletX[n] / 10 - gameCanvas2.plane.posX) <= gameCanvas2.plane.hitboxW
                            / 2 + 8 && Math.abs(gameCanvas2.bulletY[n] / 10 - gameCanvas2.plane.posY) <= gameCanvas2.plane.hitboxH
                            / 2 + 18
                            && gameCanvas2.tick % 4 == 0) {
                        gameCanvas2.plane.takeDamage(10);
                        if (gameCanvas2.plane.engaged) {
                            gameCanvas2.plane.flipped = true;
                        }
                    }
                    break;
                }
                case 501: {
                    if (gameCanvas2.bulletY[n] / 10 < -10 || gameCanvas2.bulletX[n] / 10 < 0 || gameCanvas2.bulletX[n] / 10 > gameCanvas2.width) {
                        gameCanvas2.bulletActive[n] = false;
                    }
                    if (gameCanvas2.plane != null && gameCanvas2.plane.active
                            && Math.abs(gameCanvas2.bulletX[n] / 10 - gameCanvas2.plane.posX) <= gameCanvas2.plane.hitboxW
                            / 2 + 8 && Math.abs(gameCanvas2.bulletY[n] / 10 - gameCanvas2.plane.posY) <= gameCanvas2.plane.hitboxH
                            / 2 + 18
                            && gameCanvas2.tick % 4 == 0) {
                        gameCanvas2.plane.takeDamage(1);
                        if (gameCanvas2.plane.engaged) {
                            gameCanvas2.plane.flipped = true;
                        }
                    }
                    break;
                }
                }
            }
        }

        // Second pass draws each active shot by clipping to one frame and shifting its strip left
        // by the frame width times the frame number.
        for (int n = 0; n < gameCanvas2.bulletPool.length; ++n) {
            if (gameCanvas2.bulletActive[n]) {
                switch (gameCanvas2.bulletType[n]) {
                case -501: { // 炸弹（角色5）
                    graphics3.setClip(0, 0, gameCanvas2.width, gameCanvas2.height);
                    if (gameCanvas2.tick % 4 < 2) {
                        graphics3.drawImage(GameCanvas.bombSprites[1], gameCanvas2.bulletX[n] / 10, gameCanvas2.bulletY[n] / 10, Graphics.HCENTER | Graphics.VCENTER);
                    } else {
                        graphics3.drawImage(GameCanvas.bombSprites[2], gameCanvas2.bulletX[n] / 10, gameCanvas2.bulletY[n] / 10, Graphics.HCENTER | Graphics.VCENTER);
                    }
                    break;
                }
                case -402: {
                    graphics3.setClip(0, 0, gameCanvas2.width, gameCanvas2.height);
                    if (gameCanvas2.tick % 4 < 2) {
                        graphics3.drawImage(GameCanvas.bombSprites[3], gameCanvas2.bulletX[n] / 10, gameCanvas2.bulletY[n] / 10, Graphics.HCENTER | Graphics.VCENTER);
                    } else {
                        graphics3.drawImage(GameCanvas.bombSprites[4], gameCanvas2.bulletX[n] / 10, gameCanvas2.bulletY[n] / 10, Graphics.HCENTER | Graphics.VCENTER);
                    }
                    break;
                }
                case -401: {
                    graphics3.setClip(0, 0, gameCanvas2.width, gameCanvas2.height);
                    if (gameCanvas2.tick % 4 < 2) {
                        graphics3.drawImage(GameCanvas.bombSprites[1], gameCanvas2.bulletX[n] / 10, gameCanvas2.bulletY[n] / 10, Graphics.HCENTER | Graphics.VCENTER);
                    } else {
                        graphics3.drawImage(GameCanvas.bombSprites[2], gameCanvas2.bulletX[n] / 10, gameCanvas2.bulletY[n] / 10, Graphics.HCENTER | Graphics.VCENTER);
                    }
                    break;
                }
                case -302: {
                    graphics3.setClip(0, 0, gameCanvas2.width, gameCanvas2.height);
                    // tick % 9 picks one of three frames, each shown for 3 updates.
                    if (gameCanvas2.tick % 9 < 3) {
                        graphics3.drawImage(GameCanvas.bombSprites[4], gameCanvas2.bulletX[n] / 10, gameCanvas2.bulletY[n] / 10, Graphics.HCENTER | Graphics.VCENTER);
                    } else if (gameCanvas2.tick % 9 < 6) {
                        graphics3.drawImage(GameCanvas.bombSprites[5], gameCanvas2.bulletX[n] / 10, gameCanvas2.bulletY[n] / 10, Graphics.HCENTER | Graphics.VCENTER);
                    } else if (gameCanvas2.tick % 9 < 9) {
                        graphics3.drawImage(GameCanvas.bombSprites[6], gameCanvas2.bulletX[n] / 10, gameCanvas2.bulletY[n] / 10, Graphics.HCENTER | Graphics.VCENTER);
                    }
                    break;
                }
                case -301: {
                    graphics3.setClip(0, 0, gameCanvas2.width, gameCanvas2.height);
                    if (gameCanvas2.tick % 9 < 3) {
                        graphics3.drawImage(GameCanvas.bombSprites[1], gameCanvas2.bulletX[n] / 10, gameCanvas2.bulletY[n] / 10, Graphics.HCENTER | Graphics.VCENTER);
                    } else if (gameCanvas2.tick % 9 < 6) {
                        graphics3.drawImage(GameCanvas.bombSprites[2], gameCanvas2.bulletX[n] / 10, gameCanvas2.bulletY[n] / 10, Graphics.HCENTER | Graphics.VCENTER);
                    } else if (gameCanvas2.tick % 9 < 9) {
                        graphics3.drawImage(GameCanvas.bombSprites[3], gameCanvas2.bulletX[n] / 10, gameCanvas2.bulletY[n] / 10, Graphics.HCENTER | Graphics.VCENTER);
                    }
                    break;
                }
                case -201: {
                    graphics3.setClip(0, 0, gameCanvas2.width, gameCanvas2.height);
                    // The sprite follows bombTimer in bands of 4: frame 1 for 48 to 45, frame 2
                    // for 44 to 41, then frames 3, 4 and 5 three times over, and frame 6 for the
                    // last 4.
                    if (gameCanvas2.bombTimer > 44) {
                        graphics3.drawImage(GameCanvas.bombSprites[1], gameCanvas2.bulletX[n] / 10, gameCanvas2.bulletY[n] / 10, Graphics.HCENTER | Graphics.VCENTER);
                    } else if (gameCanvas2.bombTimer > 40) {
                        graphics3.drawImage(GameCanvas.bombSprites[2], gameCanvas2.bulletX[n] / 10, gameCanvas2.bulletY[n] / 10, Graphics.HCENTER | Graphics.VCENTER);
                    } else if (gameCanvas2.bombTimer > 36) {
                        graphics3.drawImage(GameCanvas.bombSprites[3], gameCanvas2.bulletX[n] / 10, gameCanvas2.bulletY[n] / 10, Graphics.HCENTER | Graphics.VCENTER);
                    } else if (gameCanvas2.bombTimer > 32) {
                        graphics3.drawImage(GameCanvas.bombSprites[4], gameCanvas2.bulletX[n] / 10, gameCanvas2.bulletY[n] / 10, Graphics.HCENTER | Graphics.VCENTER);
                    } else if (gameCanvas2.bombTimer > 28) {
                        graphics3.drawImage(GameCanvas.bombSprites[5], gameCanvas2.bulletX[n] / 10, gameCanvas2.bulletY[n] / 10, Graphics.HCENTER | Graphics.VCENTER);
                    } else if (gameCanvas2.bombTimer > 24) {
                        graphics3.drawImage(GameCanvas.bombSprites[3], gameCanvas2.bulletX[n] / 10, gameCanvas2.bulletY[n] / 10, Graphics.HCENTER | Graphics.VCENTER);
                    } else if (gameCanvas2.bombTimer > 20) {
                        graphics3.drawImage(GameCanvas.bombSprites[4], gameCanvas2.bulletX[n] / 10, gameCanvas2.bulletY[n] / 10, Graphics.HCENTER | Graphics.VCENTER);
                    } else if (gameCanvas2.bombTimer > 16) {
                        graphics3.drawImage(GameCanvas.bombSprites[5], gameCanvas2.bulletX[n] / 10, gameCanvas2.bulletY[n] / 10, Graphics.HCENTER | Graphics.VCENTER);
                    } else if (gameCanvas2.bombTimer > 12) {
                        graphics3.drawImage(GameCanvas.bombSprites[3], gameCanvas2.bulletX[n] / 10, gameCanvas2.bulletY[n] / 10, Graphics.HCENTER | Graphics.VCENTER);
                    } else if (gameCanvas2.bombTimer > 8) {
                        graphics3.drawImage(GameCanvas.bombSprites[4], gameCanvas2.bulletX[n] / 10, gameCanvas2.bulletY[n] / 10, Graphics.HCENTER | Graphics.VCENTER);
                    } else if (gameCanvas2.bombTimer > 4) {
                        graphics3.drawImage(GameCanvas.bombSprites[5], gameCanvas2.bulletX[n] / 10, gameCanvas2.bulletY[n] / 10, Graphics.HCENTER | Graphics.VCENTER);
                    } else if (gameCanvas2.bombTimer > 0) {
                        graphics3.drawImage(GameCanvas.bombSprites[6], gameCanvas2.bulletX[n] / 10, gameCanvas2.bulletY[n] / 10, Graphics.HCENTER | Graphics.VCENTER);
                    }
                    break;
                }
                case -101: {
                    // Character 1's bomb is clipped to a 128-pixel square around its centre.
                    graphics3.setClip(gameCanvas2.bulletX[n] / 10 - 64, gameCanvas2.bulletY[n] / 10 - 64, 128, 128);
                    if (gameCanvas2.bombTimer > 44) {
                        graphics3.drawImage(GameCanvas.bombSprites[1], gameCanvas2.bulletX[n] / 10, gameCanvas2.bulletY[n] / 10, Graphics.HCENTER | Graphics.VCENTER);
                    } else if (gameCanvas2.bombTimer > 40) {
                        graphics3.drawImage(GameCanvas.bombSprites[2], gameCanvas2.bulletX[n] / 10, gameCanvas2.bulletY[n] / 10, Graphics.HCENTER | Graphics.VCENTER);
                    } else if (gameCanvas2.bombTimer > 36) {
                        graphics3.drawImage(GameCanvas.bombSprites[3], gameCanvas2.bulletX[n] / 10, gameCanvas2.bulletY[n] / 10, Graphics.HCENTER | Graphics.VCENTER);
                    } else if (gameCanvas2.bombTimer > 32) {
                        graphics3.drawImage(GameCanvas.bombSprites[4], gameCanvas2.bulletX[n] / 10, gameCanvas2.bulletY[n] / 10, Graphics.HCENTER | Graphics.VCENTER);
                    } else if (gameCanvas2.bombTimer > 28) {
                        graphics3.drawImage(GameCanvas.bombSprites[5], gameCanvas2.bulletX[n] / 10, gameCanvas2.bulletY[n] / 10, Graphics.HCENTER | Graphics.VCENTER);
                    } else if (gameCanvas2.bombTimer > 24) {
                        graphics3.drawImage(GameCanvas.bombSprites[3], gameCanvas2.bulletX[n] / 10, gameCanvas2.bulletY[n] / 10, Graphics.HCENTER | Graphics.VCENTER);
                    } else if (gameCanvas2.bombTimer > 20) {
                        graphics3.drawImage(GameCanvas.bombSprites[4], gameCanvas2.bulletX[n] / 10, gameCanvas2.bulletY[n] / 10, Graphics.HCENTER | Graphics.VCENTER);
                    } else if (gameCanvas2.bombTimer > 16) {
                        graphics3.drawImage(GameCanvas.bombSprites[5], gameCanvas2.bulletX[n] / 10, gameCanvas2.bulletY[n] / 10, Graphics.HCENTER | Graphics.VCENTER);
                    } else if (gameCanvas2.bombTimer > 12) {
                        graphics3.drawImage(GameCanvas.bombSprites[3], gameCanvas2.bulletX[n] / 10, gameCanvas2.bulletY[n] / 10, Graphics.HCENTER | Graphics.VCENTER);
                    } else if (gameCanvas2.bombTimer > 8) {
                        graphics3.drawImage(GameCanvas.bombSprites[4], gameCanvas2.bulletX[n] / 10, gameCanvas2.bulletY[n] / 10, Graphics.HCENTER | Graphics.VCENTER);
                    } else if (gameCanvas2.bombTimer > 4) {
                        graphics3.drawImage(GameCanvas.bombSprites[5], gameCanvas2.bulletX[n] / 10, gameCanvas2.bulletY[n] / 10, Graphics.HCENTER | Graphics.VCENTER);
                    } else if (gameCanvas2.bombTimer > 0) {
                        graphics3.drawImage(GameCanvas.bombSprites[6], gameCanvas2.bulletX[n] / 10, gameCanvas2.bulletY[n] / 10, Graphics.HCENTER | Graphics.VCENTER);
                    }
                    break;
                }
                case -3: {
                    graphics3.setClip(gameCanvas2.bulletX[n] / 10 - 4, gameCanvas2.bulletY[n] / 10 - 4, 9, 9);
                    if (gameCanvas2.tick % 4 < 2) {
                        // -3 shots use the third and fourth 9-pixel frames of the strip, 18 and 27
                        // pixels in, while type 3 uses the first two.
                        graphics3.drawImage(GameCanvas.shotImage, gameCanvas2.bulletX[n] / 10 - 4 - 18, gameCanvas2.bulletY[n] / 10 - 4, Graphics.LEFT | Graphics.TOP);
                    } else if (gameCanvas2.tick % 4 < 4) {
                        graphics3.drawImage(GameCanvas.shotImage, gameCanvas2.bulletX[n] / 10 - 4 - 27, gameCanvas2.bulletY[n] / 10 - 4, Graphics.LEFT | Graphics.TOP);
                    }
                    break;
                }
                case 1: {
                    graphics3.setClip(gameCanvas2.bulletX[n] / 10 - 4, gameCanvas2.bulletY[n] / 10 - 21, 9, 42);
                    if (gameCanvas2.tick % 4 < 2) {
                        graphics3.drawImage(GameCanvas.shotImage, gameCanvas2.bulletX[n] / 10 - 4, gameCanvas2.bulletY[n] / 10 - 21, Graphics.LEFT | Graphics.TOP);
                    } else if (gameCanvas2.tick % 4 < 4) {
                        graphics3.drawImage(GameCanvas.shotImage, gameCanvas2.bulletX[n] / 10 - 4 - 9, gameCanvas2.bulletY[n] / 10 - 21, Graphics.LEFT | Graphics.TOP);
                    }
                    break;
                }
                case 2: {
                    graphics3.setClip(gameCanvas2.bulletX[n] / 10 - 9, gameCanvas2.bulletY[n] / 10 - 18, 19, 36);
                    graphics3.drawImage(GameCanvas.shotImage, gameCanvas2.bulletX[n] / 10 - 9, gameCanvas2.bulletY[n] / 10 - 18, Graphics.LEFT | Graphics.TOP);
                    break;
                }
                case 3: {
                    graphics3.setClip(gameCanvas2.bulletX[n] / 10 - 4, gameCanvas2.bulletY[n] / 10 - 4, 9, 9);
                    if (gameCanvas2.tick % 4 < 2) {
                        graphics3.drawImage(GameCanvas.shotImage, gameCanvas2.bulletX[n] / 10 - 4, gameCanvas2.bulletY[n] / 10 - 4, Graphics.LEFT | Graphics.TOP);
                    } else if (gameCanvas2.tick % 4 < 4) {
                        graphics3.drawImage(GameCanvas.shotImage, gameCanvas2.bulletX[n] / 10 - 4 - 9, gameCanvas2.bulletY[n] / 10 - 4, Graphics.LEFT | Graphics.TOP);
                    }
                    break;
                }
                case 4: {
                    graphics3.setClip(gameCanvas2.bulletX[n] / 10 - 4, gameCanvas2.bulletY[n] / 10 - 16, 8, 33);
                    if (gameCanvas2.tick % 4 < 2) {
                        graphics3.drawImage(GameCanvas.shotImage, gameCanvas2.bulletX[n] / 10 - 4, gameCanvas2.bulletY[n] / 10 - 16, Graphics.LEFT | Graphics.TOP);
                    } else if (gameCanvas2.tick % 4 < 4) {
                        graphics3.drawImage(GameCanvas.shotImage, gameCanvas2.bulletX[n] / 10 - 4 - 8, gameCanvas2.bulletY[n] / 10 - 16, Graphics.LEFT | Graphics.TOP);
                    }
                    break;
                }
                case 5: {
                    graphics3.setClip(gameCanvas2.bulletX[n] / 10 - 10, gameCanvas2.bulletY[n] / 10 - 33, 21, 66);
                    if (gameCanvas2.tick % 4 < 2) {
                        graphics3.drawImage(GameCanvas.shotImage, gameCanvas2.bulletX[n] / 10 - 10, gameCanvas2.bulletY[n] / 10 - 33, Graphics.LEFT | Graphics.TOP);
                    } else if (gameCanvas2.tick % 4 < 4) {
                        graphics3.drawImage(GameCanvas.shotImage, gameCanvas2.bulletX[n] / 10 - 10 - 21, gameCanvas2.bulletY[n] / 10 - 33, Graphics.LEFT | Graphics.TOP);
                    }
                    break;
                }
                case 101: {
                    graphics3.setClip(gameCanvas2.bulletX[n] / 10 - 23, gameCanvas2.bulletY[n] / 10 - 23, 47, 47);
                    if (gameCanvas2.tick % 8 < 2) {
                        graphics3.drawImage(GameCanvas.shotImage2, gameCanvas2.bulletX[n] / 10 - 23, gameCanvas2.bulletY[n] / 10 - 23, Graphics.LEFT | Graphics.TOP);
                    } else if (gameCanvas2.tick % 8 < 4) {
                        graphics3.drawImage(GameCanvas.shotImage2, gameCanvas2.bulletX[n] / 10 - 23 - 47, gameCanvas2.bulletY[n] / 10 - 23, Graphics.LEFT | Graphics.TOP);
                    } else if (gameCanvas2.tick % 8 < 6) {
                        graphics3.drawImage(GameCanvas.shotImage2, gameCanvas2.bulletX[n] / 10 - 23 - 94, gameCanvas2.bulletY[n] / 10 - 23, Graphics.LEFT | Graphics.TOP);
                    } else if (gameCanvas2.tick % 8 < 8) {
                        graphics3.drawImage(GameCanvas.shotImage2, gameCanvas2.bulletX[n] / 10 - 23 - 141, gameCanvas2.bulletY[n] / 10 - 23, Graphics.LEFT | Graphics.TOP);
                    }
                    break;
                }
                case 201: {
                    graphics3.setClip(gameCanvas2.bulletX[n] / 10 - 28, gameCanvas2.bulletY[n] / 10 - 26, 56, 52);
                    graphics3.drawImage(GameCanvas.shotImage2, gameCanvas2.bulletX[n] / 10 - 28, gameCanvas2.bulletY[n] / 10 - 26, Graphics.LEFT | Graphics.TOP);
                    // Character 2's charged shot also paints its second 56-pixel frame on top
                    // while the boss has flipped set.
                    if (gameCanvas2.plane.flipped) {
                        graphics3.drawImage(GameCanvas.shotImage2, gameCanvas2.bulletX[n] / 10 - 28 - 56, gameCanvas2.bulletY[n] / 10 - 26, Graphics.LEFT | Graphics.TOP);
                    }
                    break;
                }
                case 301: {
                    graphics3.setClip(gameCanvas2.bulletX[n] / 10 - 13, gameCanvas2.bulletY[n] / 10 - 14, 26, 28);
                    if (gameCanvas2.tick % 8 < 2) {
                        graphics3.drawImage(GameCanvas.shotImage2, gameCanvas2.bulletX[n] / 10 - 13, gameCanvas2.bulletY[n] / 10 - 14, Graphics.LEFT | Graphics.TOP);
                    } else if (gameCanvas2.tick % 8 < 4) {
                        graphics3.drawImage(GameCanvas.shotImage2, gameCanvas2.bulletX[n] / 10 - 13 - 26, gameCanvas2.bulletY[n] / 10 - 14, Graphics.LEFT | Graphics.TOP);
                    } else if (gameCanvas2.tick % 8 < 6) {
                        graphics3.drawImage(GameCanvas.shotImage2, gameCanvas2.bulletX[n] / 10 - 13 - 52, gameCanvas2.bulletY[n] / 10 - 14, Graphics.LEFT | Graphics.TOP);
                    } else if (gameCanvas2.tick % 8 < 8) {
                        graphics3.drawImage(GameCanvas.shotImage2, gameCanvas2.bulletX[n] / 10 - 13 - 78, gameCanvas2.bulletY[n] / 10 - 14, Graphics.LEFT | Graphics.TOP);
                    }
                    break;
                }
                case 401: {
                    graphics3.setClip(gameCanvas2.bulletX[n] / 10 - 14, gameCanvas2.bulletY[n] / 10 - 14, 28, 28);
                    if (gameCanvas2.tick % 8 < 2) {
                        graphics3.drawImage(GameCanvas.shotImage2, gameCanvas2.bulletX[n] / 10 - 14, gameCanvas2.bulletY[n] / 10 - 14, Graphics.LEFT | Graphics.TOP);
                    } else if (gameCanvas2.tick % 8 < 4) {
                        graphics3.drawImage(GameCanvas.shotImage2, gameCanvas2.bulletX[n] / 10 - 14 - 28, gameCanvas2.bulletY[n] / 10 - 14, Graphics.LEFT | Graphics.TOP);
                    } else if (gameCanvas2.tick % 8 < 6) {
                        graphics3.drawImage(GameCanvas.shotImage2, gameCanvas2.bulletX[n] / 10 - 14 - 56, gameCanvas2.bulletY[n] / 10 - 14, Graphics.LEFT | Graphics.TOP);
                    } else if (gameCanvas2.tick % 8 < 8) {
                        graphics3.drawImage(GameCanvas.shotImage2, gameCanvas2.bulletX[n] / 10 - 14 - 84, gameCanvas2.bulletY[n] / 10 - 14, Graphics.LEFT | Graphics.TOP);
                    }
                    break;
                }
                case 501: {
                    graphics3.setClip(gameCanvas2.bulletX[n] / 10 - 23, gameCanvas2.bulletY[n] / 10 - 23, 47, 47);
                    if (gameCanvas2.tick % 4 < 2) {
                        graphics3.drawImage(GameCanvas.shotImage2, gameCanvas2.bulletX[n] / 10 - 23, gameCanvas2.bulletY[n] / 10 - 23, Graphics.LEFT | Graphics.TOP);
                    } else if (gameCanvas2.tick % 4 < 4) {
                        graphics3.drawImage(GameCanvas.shotImage2, gameCanvas2.bulletX[n] / 10 - 23 - 47, gameCanvas2.bulletY[n] / 10 - 23, Graphics.LEFT | Graphics.TOP);
                    }
                    break;
                }
                default: {
                    break;
                }
                }
            }
        }
        graphics3.setClip(0, 0, gameCanvas2.width, gameCanvas2.height);

        // explodeTimer advances here, once per paint, and run respawns the player or keeps waiting
        // for game over once it reaches 40.
        this.drawPlayer(graphics);
        if (!this.alive && this.explodeTimer < 40) {
            this.drawDeathEffect(graphics);
            ++this.explodeTimer;

        }
        this.drawEnemies(graphics);
        if (this.plane != null && this.plane.health <= 0 && this.plane.hitFlash < 40) {
            this.plane.drawEffects(graphics);
        }
        graphics.drawImage(GameCanvas.statusImage, this.width / 2, 0, Graphics.TOP | Graphics.HCENTER);

        graphics.drawImage(this.scoreImage1, this.width / 2 - 33, 4, Graphics.LEFT | Graphics.TOP);

        // Charge bar color depends on the selected character
        switch (this.level) {
        case 1: {
            graphics.setColor(252, 240, 0);
            break;
        }
        case 2: {
            graphics.setColor(112, 216, 72);
            break;
        }
        case 3: {
            graphics.setColor(40, 104, 248);
            break;
        }
        case 4: {
            graphics.setColor(236, 16, 16);
            break;
        }
        case 5: {
            graphics.setColor(44, 152, 100);
            break;
        }
        }
        // The charge line grows one pixel per charge step, up to 30 inside a 32-pixel frame.
        graphics.drawLine(3, this.height - 4, 3 + this.chargeLevel, this.height - 4);

        graphics.setColor(16777215);
        graphics.drawRect(2, this.height - 5, 32, 3);
        // One bar per life, 3 pixels apart down the left edge: 20 lives span 60 pixels.
        for (int i = 0; i < this.lives; ++i) {
            graphics.drawImage(this.hpImage, 0, 0 + i * 3, Graphics.LEFT | Graphics.TOP);

        }
        // Eight digits in 5x7 cells, each clipping the digit strip shifted left by digit * 5.
        // Score 12345 gives digits 0,0,0,1,2,3,4,5, and the cell for the 3 (index 5) starts at x
        // 138. Scores of 100,000,000 or more lose their leading digits.
        for (int i = 0; i < 8; ++i) {
            final int digit = this.score / this.digitPowers[i] % 10;
            graphics.setClip(this.width / 2 - 7 + i * 5, 7, 5, 7);
            graphics.drawImage(this.scoreImage2, this.width / 2 - 7 + i * 5 - digit * 5, 7, Graphics.LEFT | Graphics.TOP);

        }
        graphics.setClip(0, 0, this.width, this.height);
        if (this.plane != null) {
            // Boss health as one bar per 20 points at the right edge: 400 gives 20 bars and 1000
            // gives 50.
            for (int i = 0; i < this.plane.health / 20; ++i) {
                graphics.drawImage(this.hpImage, this.width, 0 + i * 3, Graphics.TOP
                        | Graphics.RIGHT);
            }
        }
        // Up to three 3-pixel bomb marks to the right of the charge bar.
        for (int i = 0; i < this.bombs; ++i) {
            graphics.setClip(35 + i * 3, this.height - 5, 3, 3);
            graphics.drawImage(this.hpImage, 35 + i * 3, this.height - 5,
                    Graphics.LEFT | Graphics.TOP);
        }
        graphics.setClip(0, 0, this.width, this.height);
        // The game-over text appears from endTimer 40, switching between white and red every 2
        // ticks.
        if (this.endTimer >= 40) {
            if (this.tick % 4 < 2) {
                graphics.setColor(16777215);
            } else {
                graphics.setColor(16711680);

            }
            graphics.drawString("游戏结束", this.width / 2, this.height / 2,
                    Graphics.HCENTER | Graphics.TOP);

        }
        if (this.bombTimer <= 48 && this.bombTimer > 40) {
            graphics.setClip(this.width / 2 - 54, this.height / 2 - 41, 108, 83);
            // During the first 8 frames of a bomb (bombTimer 48..41) the character cut-in shows.
            // cutInImage holds one 108x83 row per character, at row level-1.
            graphics.drawImage(this.cutInImage, this.width / 2 - 54, this.height / 2 - 41 - 83 * (this.level - 1),
                    Graphics.TOP | Graphics.LEFT);
        }
        if (this.stageCleared) {
            if (this.tick % 4 < 2) {
                graphics.setColor(16777215);
            } else {
                graphics.setColor(16711680);
            }
            graphics.drawString("击   破!", this.width / 2, this.height / 2 - 15,
                    Graphics.HCENTER | Graphics.TOP);
        }
    }

    /**
     * Draws the pause screen over the backdrop with two centred lines and a back label in the
     * bottom-right corner.
     */
    private void drawPauseScreen(final Graphics graphics) {
        graphics.setColor(2960424);
        graphics.fillRect(0, 0, this.width, this.height);
        graphics.drawImage(this.backdropImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        graphics.setColor(0, 0, 255);
        graphics.setFont(this.font);
        drawWhiteText("游戏暂停中", this.width / 2, this.height / 2, Graphics.HCENTER
                | Graphics.BOTTOM, graphics);
        drawWhiteText("按右软键继续", this.width / 2, this.height / 2, Graphics.HCENTER
                | Graphics.TOP, graphics);
        graphics.drawString("返回", this.width - 2, this.height - 2, Graphics.BOTTOM
                | Graphics.RIGHT);

    }

    /**
     * Fills one pixel past each edge of the logical screen.
     */
    private void clearScreen(final Graphics graphics) {
        graphics.setColor(0, 0, 0);
        graphics.fillRect(-1, -1, this.width + 2, this.height + 2);
    }

    /**
     * Draws the player clipped to a 16x27 cell around (playerX, playerY), picking a strip by
     * priority: bombing, firing, moving left, moving right, idle. Each strip cycles frames 0, 1,
     * 2, 1 for 4 ticks each. The death effect is drawn after the clip is restored.
     */
    private void drawPlayer(final Graphics graphics) {
        graphics.setClip(this.playerX - 8, this.playerY - 13, 16, 27);

        if (this.alive) {
            // While blinking the player is only drawn on every fourth frame
            if (this.blinkTimer > 0 && this.blinkTimer % 4 == 0) {
                if (this.bombTimer > 0) {
                    if (this.tick % 16 < 4) {
                        graphics.drawImage(GameCanvas.playerImages[4], this.playerX - 8, this.playerY - 13,
                                Graphics.LEFT | Graphics.TOP);
                    } else if (this.tick % 16 < 8) {
                        graphics.drawImage(GameCanvas.playerImages[4], this.playerX - 8 - 16, this.playerY - 13,
                                Graphics.LEFT | Graphics.TOP);
                    } else if (this.tick % 16 < 12) {
                        graphics.drawImage(GameCanvas.playerImages[4], this.playerX - 8 - 32, this.playerY - 13,
                                Graphics.LEFT | Graphics.TOP);
                    } else if (this.tick % 16 < 16) {
                        graphics.drawImage(GameCanvas.playerImages[4], this.playerX - 8 - 16, this.playerY - 13,
                                Graphics.LEFT | Graphics.TOP);
                    }
                } else if (this.firing) {
                    // Firing frames are 20 pixels wide, so the clip widens; the charge sparkle is
                    // taken from keepingImage, one 10-pixel row per character, and drawn 16 pixels
                    // right of the player.
                    graphics.setClip(this.playerX - 10, this.playerY - 13, 20, 27);

                    if (this.tick % 16 < 4) {
                        graphics.drawImage(GameCanvas.playerImages[3], this.playerX - 10, this.playerY - 13,
                                Graphics.LEFT | Graphics.TOP);
                    } else if (this.tick % 16 < 8) {
                        graphics.drawImage(GameCanvas.playerImages[3], this.playerX - 10 - 20, this.playerY - 13,
                                Graphics.LEFT | Graphics.TOP);
                    } else if (this.tick % 16 < 12) {
                        graphics.drawImage(GameCanvas.playerImages[3], this.playerX - 10 - 40, this.playerY - 13,
                                Graphics.LEFT | Graphics.TOP);
                    } else if (this.tick % 16 < 16) {
                        graphics.drawImage(GameCanvas.playerImages[3], this.playerX - 10 - 20, this.playerY - 13,
                                Graphics.LEFT | Graphics.TOP);
                    }
                    graphics.setClip(this.playerX + 16 - 6, this.playerY - 3 - 5, 13, 10);
                    if (this.tick % 8 < 4) {
                        graphics.drawImage(this.keepingImage, this.playerX + 16 - 6, this.playerY - 3 - 5 - (this.level - 1) * 10,
                                Graphics.LEFT | Graphics.TOP);
                    } else if (this.tick % 8 < 8) {
                        graphics.drawImage(this.keepingImage, this.playerX + 16 - 6 - 13, this.playerY - 3 - 5 - (this.level - 1) * 10,
                                Graphics.LEFT | Graphics.TOP);
                    }

                } else if (this.moveLeft) {

                    if (this.tick % 16 < 4) {
                        graphics.drawImage(GameCanvas.playerImages[1], this.playerX - 8, this.playerY - 13,
                                Graphics.LEFT | Graphics.TOP);
                    } else if (this.tick % 16 < 8) {
                        graphics.drawImage(GameCanvas.playerImages[1], this.playerX - 8 - 16, this.playerY - 13,
                                Graphics.LEFT | Graphics.TOP);
                    } else if (this.tick % 16 < 12) {
                        graphics.drawImage(GameCanvas.playerImages[1], this.playerX - 8 - 32, this.playerY - 13,
                                Graphics.LEFT | Graphics.TOP);
                    } else if (this.tick % 16 < 16) {
                        graphics.drawImage(GameCanvas.playerImages[1], this.playerX - 8 - 16, this.playerY - 13,
                                Graphics.LEFT | Graphics.TOP);
                    }

                } else if (this.moveRight) {

                    if (this.tick % 16 < 4) {
                        graphics.drawImage(GameCanvas.playerImages[2], this.playerX - 8, this.playerY - 13,
                                Graphics.LEFT | Graphics.TOP);
                    } else if (this.tick % 16 < 8) {
                        graphics.drawImage(GameCanvas.playerImages[2], this.playerX - 8 - 16, this.playerY - 13,
                                Graphics.LEFT | Graphics.TOP);
                    } else if (this.tick % 16 < 12) {
                        graphics.drawImage(GameCanvas.playerImages[2], this.playerX - 8 - 32, this.playerY - 13,
                                Graphics.LEFT | Graphics.TOP);
                    } else if (this.tick % 16 < 16) {
                        graphics.drawImage(GameCanvas.playerImages[2], this.playerX - 8 - 16, this.playerY - 13,
                                Graphics.LEFT | Graphics.TOP);
                    }

                } else if (this.tick % 16 < 4) {
                    graphics.drawImage(GameCanvas.playerImages[0], this.playerX - 8, this.playerY - 13, Graphics.LEFT
                            | Graphics.TOP);
                } else if (this.tick % 16 < 8) {
                    graphics.drawImage(GameCanvas.playerImages[0], this.playerX - 8 - 16, this.playerY - 13,
                            Graphics.LEFT | Graphics.TOP);
                } else if (this.tick % 16 < 12) {
                    graphics.drawImage(GameCanvas.playerImages[0], this.playerX - 8 - 32, this.playerY - 13,
                            Graphics.LEFT | Graphics.TOP);
                } else if (this.tick % 16 < 16) {
                    graphics.drawImage(GameCanvas.playerImages[0], this.playerX - 8 - 16, this.playerY - 13,
                            Graphics.LEFT | Graphics.TOP);
                }
            } else if (this.blinkTimer <= 0) {
                if (this.bombTimer > 0) {
                    if (this.tick % 16 < 4) {
                        graphics.drawImage(GameCanvas.playerImages[4], this.playerX - 8, this.playerY - 13,
                                Graphics.LEFT | Graphics.TOP);
                    } else if (this.tick % 16 < 8) {
                        graphics.drawImage(GameCanvas.playerImages[4], this.playerX - 8 - 16, this.playerY - 13,
                                Graphics.LEFT | Graphics.TOP);
                    } else if (this.tick % 16 < 12) {
                        graphics.drawImage(GameCanvas.playerImages[4], this.playerX - 8 - 32, this.playerY - 13,
                                Graphics.LEFT | Graphics.TOP);
                    } else if (this.tick % 16 < 16) {
                        graphics.drawImage(GameCanvas.playerImages[4], this.playerX - 8 - 16, this.playerY - 13,
                                Graphics.LEFT | Graphics.TOP);
                    }
                } else if (this.firing) {
                    graphics.setClip(this.playerX - 10, this.playerY - 13, 20, 27);

                    if (this.tick % 16 < 4) {
                        graphics.drawImage(GameCanvas.playerImages[3], this.playerX - 10, this.playerY - 13, Graphics.LEFT
                                | Graphics.TOP);
                    } else if (this.tick % 16 < 8) {
                        graphics.drawImage(GameCanvas.playerImages[3], this.playerX - 10 - 20, this.playerY - 13,
                                Graphics.LEFT | Graphics.TOP);
                    } else if (this.tick % 16 < 12) {
                        graphics.drawImage(GameCanvas.playerImages[3], this.playerX - 10 - 40, this.playerY - 13,
                                Graphics.LEFT | Graphics.TOP);
                    } else if (this.tick % 16 < 16) {
                        graphics.drawImage(GameCanvas.playerImages[3], this.playerX - 10 - 20, this.playerY - 13,
                                Graphics.LEFT | Graphics.TOP);
                    }
                    graphics.setClip(this.playerX + 16 - 6, this.playerY - 3 - 5, 13, 10);
                    if (this.tick % 8 < 4) {
                        graphics.drawImage(this.keepingImage, this.playerX + 16 - 6, this.playerY - 3 - 5 - (this.level - 1) * 10,
                                Graphics.LEFT | Graphics.TOP);
                    } else if (this.tick % 8 < 8) {
                        graphics.drawImage(this.keepingImage, this.playerX + 16 - 6 - 13, this.playerY - 3 - 5 - (this.level - 1) * 10,
                                Graphics.LEFT | Graphics.TOP);
                    }

                } else if (this.moveLeft) {

                    if (this.tick % 16 < 4) {
                        graphics.drawImage(GameCanvas.playerImages[1], this.playerX - 8, this.playerY - 13, Graphics.LEFT
                                | Graphics.TOP);
                    } else if (this.tick % 16 < 8) {
                        graphics.drawImage(GameCanvas.playerImages[1], this.playerX - 8 - 16, this.playerY - 13,
                                Graphics.LEFT | Graphics.TOP);
                    } else if (this.tick % 16 < 12) {
                        graphics.drawImage(GameCanvas.playerImages[1], this.playerX - 8 - 32, this.playerY - 13,
                                Graphics.LEFT | Graphics.TOP);
                    } else if (this.tick % 16 < 16) {
                        graphics.drawImage(GameCanvas.playerImages[1], this.playerX - 8 - 16, this.playerY - 13,
                                Graphics.LEFT | Graphics.TOP);
                    }

                } else if (this.moveRight) {

                    if (this.tick % 16 < 4) {
                        graphics.drawImage(GameCanvas.playerImages[2], this.playerX - 8, this.playerY - 13, Graphics.LEFT
                                | Graphics.TOP);
                    } else if (this.tick % 16 < 8) {
                        graphics.drawImage(GameCanvas.playerImages[2], this.playerX - 8 - 16, this.playerY - 13,
                                Graphics.LEFT | Graphics.TOP);
                    } else if (this.tick % 16 < 12) {
                        graphics.drawImage(GameCanvas.playerImages[2], this.playerX - 8 - 32, this.playerY - 13,
                                Graphics.LEFT | Graphics.TOP);
                    } else if (this.tick % 16 < 16) {
                        graphics.drawImage(GameCanvas.playerImages[2], this.playerX - 8 - 16, this.playerY - 13,
                                Graphics.LEFT | Graphics.TOP);
                    }

                } else if (this.tick % 16 < 4) {
                    graphics.drawImage(GameCanvas.playerImages[0], this.playerX - 8, this.playerY - 13, Graphics.LEFT
                            | Graphics.TOP);
                } else if (this.tick % 16 < 8) {
                    graphics.drawImage(GameCanvas.playerImages[0], this.playerX - 8 - 16, this.playerY - 13,
                            Graphics.LEFT | Graphics.TOP);
                } else if (this.tick % 16 < 12) {
                    graphics.drawImage(GameCanvas.playerImages[0], this.playerX - 8 - 32, this.playerY - 13,
                            Graphics.LEFT | Graphics.TOP);
                } else if (this.tick % 16 < 16) {
                    graphics.drawImage(GameCanvas.playerImages[0], this.playerX - 8 - 16, this.playerY - 13,
                            Graphics.LEFT | Graphics.TOP);
                }
            }
        }
        graphics.setClip(0, 0, this.width, this.height);
        if (!this.alive) {
            this.drawDeathEffect(graphics);
        }
    }

    /**
     * This draws frame % 10 of bombImage around (x, y): five 35x28 frames of 2 ticks each, from
     * row (row - 1). The full clip is restored afterwards.
     */
    protected final void drawBombEffect(final Graphics graphics, final int frame, final int x, final int y, final int row) {
        graphics.setClip(x - 17, y - 14, 35, 28);
        // Frame 7, for example, falls in the 6 to 7 band and draws the fourth frame by shifting
        // the strip 105 pixels left.
        if (frame % 10 < 2) {
            graphics.drawImage(GameCanvas.bombImage, x - 17, y - 14 - (row - 1) * 28, Graphics.LEFT | Graphics.TOP);
        } else if (frame % 10 < 4) {
            graphics.drawImage(GameCanvas.bombImage, x - 17 - 35, y - 14 - (row - 1) * 28, Graphics.LEFT | Graphics.TOP);
        } else if (frame % 10 < 6) {
            graphics.drawImage(GameCanvas.bombImage, x - 17 - 70, y - 14 - (row - 1) * 28, Graphics.LEFT | Graphics.TOP);
        } else if (frame % 10 < 8) {
            graphics.drawImage(GameCanvas.bombImage, x - 17 - 105, y - 14 - (row - 1) * 28, Graphics.LEFT | Graphics.TOP);
        } else if (frame % 10 < 10) {
            graphics.drawImage(GameCanvas.bombImage, x - 17 - 140, y - 14 - (row - 1) * 28, Graphics.LEFT | Graphics.TOP);
        }
        graphics.setClip(0, 0, this.width, this.height);
    }

    /**
     * This draws frame % 15 of the boss bomb strip: five 68x55 frames, 3 ticks each.
     */
    protected final void drawBossBomb(final Graphics graphics, final int frame, final int x, final int y) {
        graphics.setClip(x - 34, y - 27, 68, 55);
        // Frame 20 gives 20 % 15 = 5, the second band, so the strip shifts 68 pixels left.
        if (frame % 15 < 3) {
            graphics.drawImage(GameCanvas.bossBombImage, x - 34, y - 27, Graphics.LEFT | Graphics.TOP);
        } else if (frame % 15 < 6) {
            graphics.drawImage(GameCanvas.bossBombImage, x - 34 - 68, y - 27, Graphics.LEFT | Graphics.TOP);
        } else if (frame % 15 < 9) {
            graphics.drawImage(GameCanvas.bossBombImage, x - 34 - 2 * 68, y - 27, Graphics.LEFT | Graphics.TOP);
        } else if (frame % 15 < 12) {
            graphics.drawImage(GameCanvas.bossBombImage, x - 34 - 3 * 68, y - 27, Graphics.LEFT | Graphics.TOP);
        } else if (frame % 15 < 15) {
            graphics.drawImage(GameCanvas.bossBombImage, x - 34 - 4 * 68, y - 27, Graphics.LEFT | Graphics.TOP);
        }
        graphics.setClip(0, 0, this.width, this.height);
    }

    /**
     * Spends a full charge on the character's charged shot (level * 100 + 1) and always resets the
     * charge, so a release before full charge simply starts over. keyReleased clears firing first,
     * as fireWeapon requires.
     */
    private void releaseCharge() {
        if (this.chargeReady) {
            switch (this.level) {
            case 1: {
                this.fireWeapon(101);
                break;
            }
            case 2: {
                this.fireWeapon(201);
                break;
            }
            case 3: {
                this.fireWeapon(301);
                break;
            }
            case 4: {
                this.fireWeapon(401);
                break;
            }
            case 5: {
                this.fireWeapon(501);
                break;
            }
            }
        }
        this.chargeReady = false;
        this.chargeLevel = 0;
    }

    /**
     * Takes one life unless hit immunity is running; with the cheat on nothing is taken. Only
     * reaching exactly zero kills the player, and every counted hit grants 20 frames of immunity,
     * so 20 lives take at least 20 counted hits spread over time.
     */
    private void loseLife() {
        if (this.blinkTimer <= 0) {
            if (!this.cheatActive && --this.lives == 0) {
                this.alive = false;
            }
            this.blinkTimer = 20;
        }
    }

    /**
     * Eight explosions fly out from the player: four along the axes at 3 pixels per frame and four
     * diagonals at 2 pixels per axis. At explodeTimer 10 the axial ones are 30 pixels out and the
     * diagonals at (±20, ±20).
     */
    private void drawDeathEffect(final Graphics graphics) {
        if (this.explodeTimer < 30) {
            drawBombEffect(graphics, explodeTimer, this.playerX, this.playerY - explodeTimer * 3, this.level);
            drawBombEffect(graphics, explodeTimer, this.playerX, this.playerY + explodeTimer * 3, this.level);
            drawBombEffect(graphics, explodeTimer, this.playerX - explodeTimer * 3, this.playerY, this.level);
            drawBombEffect(graphics, explodeTimer, this.playerX + explodeTimer * 3, this.playerY, this.level);
            drawBombEffect(graphics, explodeTimer, this.playerX - (explodeTimer << 1), this.playerY - (explodeTimer << 1),
                    this.level);
            drawBombEffect(graphics, explodeTimer, this.playerX - (explodeTimer << 1), this.playerY + (explodeTimer << 1),
                    this.level);
            drawBombEffect(graphics, explodeTimer, this.playerX + (explodeTimer << 1), this.playerY - (explodeTimer << 1),
                    this.level);
            drawBombEffect(graphics, explodeTimer, this.playerX + (explodeTimer << 1), this.playerY + (explodeTimer << 1),
                    this.level);
        }
    }

    /**
     * Takes the first free of the 30 shot slots and stores the pixel position times 10, so x 120
     * becomes 1200; vx and vy are already tenths per update. Nothing is spawned while the player
     * is dead or when every slot is busy. It is synchronized on the canvas, and calls come from
     * both run (automatic fire) and keyPressed (bombs).
     */
    private synchronized void spawnBullet(final int type, final int vx, final int vy, final int x, final int y) {
        if (!this.alive) {
            return;
        }
        for (int i = 0; i < this.bulletPool.length; ++i) {
            if (!this.bulletActive[i]) {
                this.bulletActive[i] = true;
                this.bulletType[i] = type;
                this.bulletAge[i] = 0;
                this.bulletX[i] = x * 10;
                this.bulletY[i] = y * 10;
                this.bulletVx[i] = vx;
                this.bulletVy[i] = vy;
                this.bulletElapsed[i] = 0;
                return;
            }
        }
    }

    /**
     * shot is the character level for normal fire (1..5) or a charged shot code (101..501). Normal
     * fire sets fireCooldown to 5; charged shots leave it alone. Nothing fires during a bomb or
     * while fire is held.
     */
    private void fireWeapon(final int shot) {
        if (this.bombTimer != 0 || this.firing) {
            return;
        }
        switch (shot) {
        case 0: {
            break;
        }
        case 1: {
            // Character 1: a centre shot at 9 pixels per update and two side shots drifting 2
            // pixels sideways at 8 up.
            this.spawnBullet(1, 0, -90, this.playerX, this.playerY - 4);
            this.spawnBullet(1, -20, -80, this.playerX, this.playerY);
            this.spawnBullet(1, 20, -80, this.playerX, this.playerY);
            this.fireCooldown = 5;
            break;
        }
        case 2: {
            this.spawnBullet(2, 0, -90, this.playerX, this.playerY - 4);
            this.fireCooldown = 5;
            break;
        }
        case 3: {
            this.spawnBullet(3, 0, -90, this.playerX, this.playerY - 4);
            this.spawnBullet(3, -20, -80, this.playerX, this.playerY);
            this.spawnBullet(3, 20, -80, this.playerX, this.playerY);
            // Character 3 adds two wider -3 shots moving 4 pixels sideways and 7 up per update.
            this.spawnBullet(-3, -40, -70, this.playerX, this.playerY);
            this.spawnBullet(-3, 40, -70, this.playerX, this.playerY);
            this.fireCooldown = 5;
            break;
        }
        case 4: {
            this.spawnBullet(4, 0, -90, this.playerX, this.playerY - 4);
            this.spawnBullet(4, -20, -80, this.playerX, this.playerY);
            this.spawnBullet(4, 20, -80, this.playerX, this.playerY);
            this.fireCooldown = 5;
            break;
        }
        case 5: {
            // Character 5 fires two parallel shots 8 pixels apart.
            this.spawnBullet(5, 0, -90, this.playerX - 4, this.playerY - 4);
            this.spawnBullet(5, 0, -90, this.playerX + 4, this.playerY - 4);
            this.fireCooldown = 5;
            break;
        }
        // 蓄力攻击
        case 101: {
            // Charged shots start just above the player and rise 4 pixels per update.
            this.spawnBullet(101, 0, -40, this.playerX, this.playerY - 4);
            break;
        }
        case 102: {
            this.spawnBullet(102, 0, 0, this.width / 2, this.height / 2);
            System.out.println("ok");
            break;
        }
        case 201: {
            this.spawnBullet(201, 0, -40, this.playerX, this.playerY - 4);
            break;
        }
        case 301: {
            this.spawnBullet(301, 0, -40, this.playerX, this.playerY - 4);
            break;
        }
        case 401: {
            this.spawnBullet(401, 0, -40, this.playerX, this.playerY - 4);
            break;
        }
        case 501: {
            this.spawnBullet(501, 0, -40, this.playerX, this.playerY - 4);
            break;
        }
        }
    }

    /**
     * Adds an enemy shot in the first free of 100 slots, storing the position in tenths and taking
     * the velocity as tenths per update; a full pool drops the shot silently. drawEnemies uses it
     * for bursts, and it is protected for callers outside the class.
     */
    protected final void spawnEnemy(final int type, final int x, final int y, final int vx, final int vy) {
        for (int i = 0; i < 100; ++i) {
            if (!this.enemyActive[i]) {
                this.enemyActive[i] = true;
                this.enemyType[i] = type;
                this.enemyX[i] = x * 10;
                this.enemyY[i] = y * 10;
                this.enemyVx[i] = vx;
                this.enemyVy[i] = vy;
                this.enemyAge[i] = 0;
                return;
            }
        }
    }

    /**
     * First pass updates state: type -3 bursts near the bottom, shots more than 10 pixels off
     * screen are retired, and a shot within 3 pixels across and 4 up or down of a live player is
     * removed and costs a life. Second pass draws types up to 15 from their strips. The hit test
     * runs here, once per paint.
     */
    private void drawEnemies(final Graphics graphics) {
        for (int i = 0; i < 100; ++i) {
            if (this.enemyActive[i]) {
                switch (this.enemyType[i]) {
                case -3: {
                    // Bursts into a ring of 16 bullets near the bottom of the screen
                    if (this.enemyY[i] / 10 >= this.height - 40) {
                        final int x = this.enemyX[i] / 10;
                        final int y = this.enemyY[i] / 10;

                        // Even indexes 0 to 30 give 16 directions 22.5 degrees apart, doubled to
                        // about 2 pixels per update; index 0 heads right at (20, 0) and index 8
                        // straight up at (0, -20). New shots landing in slots after i are checked
                        // later in this same pass.
                        this.spawnEnemy(6, x, y, this.cosTable[0] << 1, this.sinTable[0] << 1);

                        this.spawnEnemy(6, x, y, this.cosTable[2] << 1, this.sinTable[2] << 1);

                        this.spawnEnemy(6, x, y, this.cosTable[4] << 1, this.sinTable[4] << 1);

                        this.spawnEnemy(6, x, y, this.cosTable[6] << 1, this.sinTable[6] << 1);

                        this.spawnEnemy(6, x, y, this.cosTable[8] << 1, this.sinTable[8] << 1);

                        this.spawnEnemy(6, x, y, this.cosTable[10] << 1, this.sinTable[10] << 1);

                        this.spawnEnemy(6, x, y, this.cosTable[12] << 1, this.sinTable[12] << 1);

                        this.spawnEnemy(6, x, y, this.cosTable[14] << 1, this.sinTable[14] << 1);

                        this.spawnEnemy(6, x, y, this.cosTable[16] << 1, this.sinTable[16] << 1);

                        this.spawnEnemy(6, x, y, this.cosTable[18] << 1, this.sinTable[18] << 1);

                        this.spawnEnemy(6, x, y, this.cosTable[20] << 1, this.sinTable[20] << 1);

                        this.spawnEnemy(6, x, y, this.cosTable[22] << 1, this.sinTable[22] << 1);

                        this.spawnEnemy(6, x, y, this.cosTable[24] << 1, this.sinTable[24] << 1);

                        this.spawnEnemy(6, x, y, this.cosTable[26] << 1, this.sinTable[26] << 1);

                        this.spawnEnemy(6, x, y, this.cosTable[28] << 1, this.sinTable[28] << 1);

                        this.spawnEnemy(6, x, y, this.cosTable[30] << 1, this.sinTable[30] << 1);

                        this.enemyActive[i] = false;
                    }
                    break;
                }
                default: {
                    break;
                }
                }
                // Limits are in tenths: 100 is 10 pixels beyond each edge.
                if (this.enemyX[i] >= -100 && this.enemyX[i] <= this.width * 10 + 100 && this.enemyY[i] >= -100 && this.enemyY[i] <= this.height * 10 + 100) {
                    if (this.alive && Math.abs(this.enemyX[i] / 10 - this.playerX) <= 3 && Math.abs(this.enemyY[i] / 10 - this.playerY) <= 4) {
                        this.enemyActive[i] = false;
                        this.loseLife();
                    }
                } else {
                    this.enemyActive[i] = false;
                }
            }
        }
        for (int i = 0; i < 100; ++i) {
            // Types above 15 are skipped by the drawing pass.
            if (this.enemyActive[i] && this.enemyType[i] <= 15) {
                switch (this.enemyType[i]) {
                case -5:
                case 5: {
                    graphics.setClip(this.enemyX[i] / 10 - 4, this.enemyY[i] / 10 - 4, 9, 8);
                    if (this.tick % 8 < 2) {
                        graphics.drawImage(this.bulletImages[5], this.enemyX[i] / 10 - 4, this.enemyY[i] / 10 - 4,
                                Graphics.LEFT | Graphics.TOP);
                    } else if (this.tick % 8 < 4) {
                        graphics.drawImage(this.bulletImages[5], this.enemyX[i] / 10 - 4 - 9, this.enemyY[i] / 10 - 4,
                                Graphics.LEFT | Graphics.TOP);
                    } else if (this.tick % 8 < 6) {
                        graphics.drawImage(this.bulletImages[5], this.enemyX[i] / 10 - 4 - 18, this.enemyY[i] / 10 - 4,
                                Graphics.LEFT | Graphics.TOP);
                    } else if (this.tick % 8 < 8) {
                        graphics.drawImage(this.bulletImages[5], this.enemyX[i] / 10 - 4 - 9, this.enemyY[i] / 10 - 4,
                                Graphics.LEFT | Graphics.TOP);
                    }
                    break;
                }
                case -3:
                case 3: {
                    graphics.setClip(this.enemyX[i] / 10 - 8, this.enemyY[i] / 10 - 8, 17, 17);
                    if (this.tick % 4 < 2) {
                        graphics.drawImage(this.bulletImages[3], this.enemyX[i] / 10 - 8, this.enemyY[i] / 10 - 8,
                                Graphics.LEFT | Graphics.TOP);
                    } else {
                        graphics.drawImage(this.bulletImages[3], this.enemyX[i] / 10 - 25, this.enemyY[i] / 10 - 8,
                                Graphics.LEFT | Graphics.TOP);
                    }
                    break;
                }
                case -2:
                case 2: {
                    graphics.setClip(this.enemyX[i] / 10 - 5, this.enemyY[i] / 10 - 5, 10, 10);
                    graphics.drawImage(this.bulletImages[2], this.enemyX[i] / 10 - 5, this.enemyY[i] / 10 - 5,
                            Graphics.LEFT | Graphics.TOP);
                    break;
                }
                case 1: {
                    graphics.setClip(this.enemyX[i] / 10 - 2, this.enemyY[i] / 10 - 2, 5, 5);
                    if (this.tick % 4 < 2) {
                        graphics.drawImage(this.bulletImages[1], this.enemyX[i] / 10 - 2, this.enemyY[i] / 10 - 2,
                                Graphics.LEFT | Graphics.TOP);
                    } else {
                        graphics.drawImage(this.bulletImages[1], this.enemyX[i] / 10 - 2 - 5, this.enemyY[i] / 10 - 2,
                                Graphics.LEFT | Graphics.TOP);
                    }
                    break;
                }
                case 4: {
                    graphics.setClip(this.enemyX[i] / 10 - 5, this.enemyY[i] / 10 - 4, 10, 8);
                    if (this.tick % 4 < 2) {
                        graphics.drawImage(this.bulletImages[4], this.enemyX[i] / 10 - 5, this.enemyY[i] / 10 - 4,
                                Graphics.LEFT | Graphics.TOP);
                    } else {
                        graphics.drawImage(this.bulletImages[4], this.enemyX[i] / 10 - 15, this.enemyY[i] / 10 - 4,
                                Graphics.LEFT | Graphics.TOP);
                    }
                    break;
                }
                case 6: {
                    graphics.setClip(this.enemyX[i] / 10 - 3, this.enemyY[i] / 10 - 3, 6, 7);
                    if (this.tick % 8 < 2) {
                        graphics.drawImage(this.bulletImages[6], this.enemyX[i] / 10 - 3, this.enemyY[i] / 10 - 3,
                                Graphics.LEFT | Graphics.TOP);
                    } else if (this.tick % 8 < 4) {
                        graphics.drawImage(this.bulletImages[6], this.enemyX[i] / 10 - 9, this.enemyY[i] / 10 - 3,
                                Graphics.LEFT | Graphics.TOP);
                    } else if (this.tick % 8 < 6) {
                        graphics.drawImage(this.bulletImages[6], this.enemyX[i] / 10 - 15, this.enemyY[i] / 10 - 3,
                                Graphics.LEFT | Graphics.TOP);
                    } else if (this.tick % 8 < 8) {
                        graphics.drawImage(this.bulletImages[6], this.enemyX[i] / 10 - 21, this.enemyY[i] / 10 - 3,
                                Graphics.LEFT | Graphics.TOP);
                    }
                    break;
                }
                case 8: {
                    break;
                }
                case 11: {
                    graphics.setClip(this.enemyX[i] / 10 - 4, this.enemyY[i] / 10 - 21, 9, 42);
                    if (this.tick % 4 < 2) {
                        graphics.drawImage(this.bulletImages[11], this.enemyX[i] / 10 - 4, this.enemyY[i] / 10 - 21,
                                Graphics.LEFT | Graphics.TOP);
                    } else {
                        graphics.drawImage(this.bulletImages[11], this.enemyX[i] / 10 - 4 - 9, this.enemyY[i] / 10 - 21,
                                Graphics.LEFT | Graphics.TOP);
                    }
                    break;
                }
                case 12: {
                    graphics.setClip(this.enemyX[i] / 10 - 9, this.enemyY[i] / 10 - 18, 19, 36);
                    graphics.drawImage(this.bulletImages[12], this.enemyX[i] / 10 - 9, this.enemyY[i] / 10 - 18,
                            Graphics.LEFT | Graphics.TOP);
                    break;
                }
                case 13: {
                    graphics.setClip(this.enemyX[i] / 10 - 4, this.enemyY[i] / 10 - 4, 9, 9);
                    if (this.tick % 4 < 2) {
                        graphics.drawImage(this.bulletImages[13], this.enemyX[i] / 10 - 4, this.enemyY[i] / 10 - 4,
                                Graphics.LEFT | Graphics.TOP);
                    } else {
                        graphics.drawImage(this.bulletImages[13], this.enemyX[i] / 10 - 4 - 9, this.enemyY[i] / 10 - 4,
                                Graphics.LEFT | Graphics.TOP);
                    }
                    break;
                }
                case 14: {
                    graphics.setClip(this.enemyX[i] / 10 - 4, this.enemyY[i] / 10 - 16, 8, 33);
                    if (this.tick % 4 < 2) {
                        graphics.drawImage(this.bulletImages[14], this.enemyX[i] / 10 - 4, this.enemyY[i] / 10 - 16,
                                Graphics.LEFT | Graphics.TOP);
                    } else {
                        graphics.drawImage(this.bulletImages[14], this.enemyX[i] / 10 - 4 - 8, this.enemyY[i] / 10 - 16,
                                Graphics.LEFT | Graphics.TOP);
                    }
                    break;
                }
                case 15: {
                    graphics.setClip(this.enemyX[i] / 10 - 10, this.enemyY[i] / 10 - 33, 21, 66);
                    if (this.tick % 4 < 2) {
                        graphics.drawImage(this.bulletImages[15], this.enemyX[i] / 10 - 10, this.enemyY[i] / 10 - 33,
                                Graphics.LEFT | Graphics.TOP);
                    } else {
                        graphics.drawImage(this.bulletImages[15], this.enemyX[i] / 10 - 10 - 21, this.enemyY[i] / 10 - 33,
                                Graphics.LEFT | Graphics.TOP);
                    }
                    break;
                }
                default: {
                    graphics.drawImage(this.bulletImages[this.enemyType[i]], this.enemyX[i] / 10, this.enemyY[i] / 10,
                            Graphics.HCENTER | Graphics.VCENTER);
                    break;
                }
                }
                graphics.setClip(0, 0, this.width, this.height);
            }
        }
    }

    // Velocity from (fromX, fromY) towards (toX, toY): the major axis gets 9, the other axis its proportion, both times scale
    public static int[] aimVelocity(final int fromX, final int fromY, final int toX, final int toY, final int scale) {
        int vx;
        int vy;
        // Worked example from (100, 50) to (130, 110): dx 30 is less than dy 60, so vy = 9 and vx
        // = 30*9/60 = 4, and scale = 4 scales this to (16, 36). Division only happens along the
        // strictly longer axis, so the divisor is never 0. Equal distances give ±9 on both axes,
        // and the same point gives (+9, +9) times scale. Integer division truncates toward zero, so
        // a small offset on the minor axis becomes 0.
        if (Math.abs(fromX - toX) > Math.abs(fromY - toY)) {
            if (toX < fromX) {
                vx = -9;
            } else {
                vx = 9;
            }
            if (toY < fromY) {
                vy = -(Math.abs(fromY - toY) * 9 / Math.abs(fromX - toX));
            } else {
                vy = Math.abs(fromY - toY) * 9 / Math.abs(fromX - toX);
            }
        } else if (Math.abs(fromX - toX) < Math.abs(fromY - toY)) {
            if (toY < fromY) {
                vy = -9;
            } else {
                vy = 9;
            }
            if (toX < fromX) {
                vx = -(Math.abs(fromX - toX) * 9 / Math.abs(fromY - toY));
            } else {
                vx = Math.abs(fromX - toX) * 9 / Math.abs(fromY - toY);
            }
        } else {
            if (toY < fromY) {
                vy = -9;
            } else {
                vy = 9;
            }
            if (toX < fromX) {
                vx = -9;
            } else {
                vx = 9;
            }
        }
        return new int[] { vx * scale, vy * scale };
    }

    /**
     * Leaves white as the current colour for anything drawn after it.
     */
    private static void drawWhiteText(final String text, final int x, final int y, final int anchor, final Graphics graphics) {
        graphics.setColor(16777215);
        graphics.drawString(text, x, y, anchor);
    }

    /**
     * Accessors for other classes; the array getters hand back the canvas's own arrays, so a write
     * through them changes the tables here.
     */
    static int[] getBossStartX(GameCanvas gameCanvas) {
        return gameCanvas.bossStartX;
    }

    static int[] getBossStartY(GameCanvas gameCanvas) {
        return gameCanvas.bossStartY;
    }

    static int[] getBossHealth(GameCanvas gameCanvas) {
        return gameCanvas.bossHealth;
    }

    static int[] getBossMaxHealth(GameCanvas gameCanvas) {
        return gameCanvas.bossMaxHealth;
    }

    static int[] getScoreValues(GameCanvas gameCanvas) {
        return gameCanvas.scoreValues;
    }

    static int[] getBossMaxFrame(GameCanvas gameCanvas) {
        return gameCanvas.bossMaxFrame;
    }

    static int[] getBossMoveInterval(GameCanvas gameCanvas) {
        return gameCanvas.bossMoveInterval;
    }

    static int[] getBossStartState(GameCanvas gameCanvas) {
        return gameCanvas.bossStartState;
    }

    static int[] getHitboxW(GameCanvas gameCanvas) {
        return gameCanvas.hitboxW;
    }

    static int[] getHitboxH(GameCanvas gameCanvas) {
        return gameCanvas.hitboxH;
    }

    static int[] getSizeW(GameCanvas gameCanvas) {
        return gameCanvas.sizeW;
    }

    static int[] getSizeH(GameCanvas gameCanvas) {
        return gameCanvas.sizeH;
    }

    static int getStageNumber(GameCanvas gameCanvas) {
        return gameCanvas.stageNumber;
    }

    static int getFrameCount(GameCanvas gameCanvas) {
        return gameCanvas.frameCount;
    }

    /**
     * Returns the count before the increment.
     */
    static int nextFrameCount(GameCanvas gameCanvas) {
        return gameCanvas.frameCount++;
    }

    static int getScreenWidth(GameCanvas gameCanvas) {
        return gameCanvas.width;
    }

    static int getScreenHeight(GameCanvas gameCanvas) {
        return gameCanvas.height;
    }

    static int getTick(GameCanvas gameCanvas) {
        return gameCanvas.tick;
    }

    static BossSprite getPlane(GameCanvas gameCanvas) {
        return gameCanvas.plane;
    }

    static Random getRandom(GameCanvas gameCanvas) {
        return gameCanvas.random;
    }

    static int[] getCosTable(GameCanvas gameCanvas) {
        return gameCanvas.cosTable;
    }

    static int[] getSinTable(GameCanvas gameCanvas) {
        return gameCanvas.sinTable;
    }

    /**
     * Stores the caller's array itself and returns it.
     */
    static int[] setVelocity(GameCanvas gameCanvas, int[] velocity) {
        gameCanvas.velocity = velocity;
        return velocity;
    }

    static int getPlayerX(GameCanvas gameCanvas) {
        return gameCanvas.playerX;
    }

    static int getPlayerY(GameCanvas gameCanvas) {
        return gameCanvas.playerY;
    }

    static int[] getVelocity(GameCanvas gameCanvas) {
        return gameCanvas.velocity;
    }

    /**
     * Adds points and returns the new total; the HUD shows only its low 8 digits.
     */
    static int addScore(GameCanvas gameCanvas, int points) {
        return gameCanvas.score += points;
    }

    /**
     * Ignores value and sets 48 pending flash units.
     */
    static int triggerHitFlash(GameCanvas gameCanvas, int value) {
        gameCanvas.hitFlash = 48;
        return 48;
    }

    /**
     * Ignores value; stageCleared is set to true.
     */
    static boolean setStageCleared(GameCanvas gameCanvas, boolean value) {
        gameCanvas.stageCleared = true;
        return true;
    }

    /**
     * Ignores value and starts the cleared countdown at 100 updates, 5 s at 50 ms each.
     */
    static int setTimer(GameCanvas gameCanvas, int value) {
        gameCanvas.timer = 100;
        return 100;
    }
}
