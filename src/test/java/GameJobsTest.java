/*
 * Drives the game through its jobs on one MIDlet started once by startGame, pressing keys through
 * the harness and checking the canvas's private fields by reflection. The tests run in name order
 * and share all state, so each one depends on where the one before left the canvas: the menu at
 * state 2, and for job03 menuIndex at 0. Screens are told apart only by the canvas's state number,
 * and every wait polls with a time limit rather than counting frames. The two helpers at the end
 * read the player-shot and enemy-bullet arrays so that the play checks can use shot ages.
 */
import java.util.Arrays;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.*;

/**
 * One test a job of JOBS.md, 1 to 11, in order on one running MIDlet. Each test after the first
 * starts and ends on the main menu.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameJobsTest extends GameHarness {
    /**
     * Taken before start() so that job01 can bound the whole launch, loading screen included, at 8
     * seconds.
     */
    private static long started;

    @BeforeClass
    public static void startGame() {
        started = System.currentTimeMillis();
        start();
    }

    @Test
    public void job01StartShowsLoadingThenMenuWithMusic() {
        // Only the first test can still catch the loading state 21 before the menu, which the name
        // order ensures.
        assertEquals(21, intOf(canvas, "state"));
        waitForState(2);
        assertTrue(System.currentTimeMillis() - started < 8000);
        assertNotNull(get(canvas, "titleImage"));
        // The music must already be playing when the menu shows, with no key pressed.
        assertEquals(Player.STARTED, musicState());
    }

    @Test
    public void job02MenuMovesSkippingEntryOneAndOpensEntries() {
        assertEquals(0, intOf(canvas, "menuIndex"));
        // From entry 0, RIGHT lands on 2 and LEFT lands back on 0, so entry 1 is passed over in
        // both directions.
        tap(RIGHT);
        assertEquals(2, intOf(canvas, "menuIndex"));
        tap(LEFT);
        assertEquals(0, intOf(canvas, "menuIndex"));
        // Key code 52 is the 4 key and 54 is the 6 key; from entry 0 the 4 key wraps to the last
        // entry, 6, and the 6 key wraps forward to 0.
        tap(52);
        assertEquals(6, intOf(canvas, "menuIndex"));
        tap(54);
        assertEquals(0, intOf(canvas, "menuIndex"));
        // Three RIGHTs from 0 go 2, 3, 4; FIRE opens entry 4 as state 10, the screen job10 opens
        // with OK, and the right soft key comes back to the menu.
        for (int i = 0; i < 3; i++) {
            tap(RIGHT);
        }
        tapTo(FIRE, 10);
        tapTo(RIGHT_SOFT, 2);
        // LEFT goes to entry 3, whose screen the left soft key opens as state 19; two RIGHTs then
        // reach entry 5, which OK opens as state 3.
        tap(LEFT);
        tapTo(LEFT_SOFT, 19);
        tapTo(RIGHT_SOFT, 2);
        tap(RIGHT);
        tap(RIGHT);
        tapTo(OK, 3);
        // After this line menuIndex is put back to 0, because job03 opens entry 0 with OK straight
        // away.
        tapTo(RIGHT_SOFT, 2);
        set(canvas, "menuIndex", 0);
    }

    @Test
    public void job03NewGamePicksCharacterAndStartsStageOne() {
        // A RIGHT before selectReady is set leaves selectedChar at 1, so picks are taken only
        // after the reveal.
        tapTo(OK, 15);
        tap(RIGHT);
        assertEquals("no pick before the reveal", 1, intOf(canvas, "selectedChar"));
        waitFor("the reveal", 5000, () -> boolOf(canvas, "selectReady"));
        // From the first pick LEFT wraps to 5 and RIGHT wraps back to 1; two more RIGHTs reach 3.
        tap(LEFT);
        assertEquals(5, intOf(canvas, "selectedChar"));
        tap(RIGHT);
        assertEquals(1, intOf(canvas, "selectedChar"));
        tap(RIGHT);
        tap(RIGHT);
        assertEquals(3, intOf(canvas, "selectedChar"));
        // After leaving and opening the entry again, one RIGHT and FIRE go through state 14 into
        // play, where level is 2, the stage is 1 and a boss already exists.
        tapTo(RIGHT_SOFT, 2);
        tapTo(OK, 15);
        waitFor("the reveal", 5000, () -> boolOf(canvas, "selectReady"));
        tap(RIGHT);
        tapTo(FIRE, 14);
        waitForState(8);
        assertEquals(2, intOf(canvas, "level"));
        assertEquals(1, intOf(canvas, "stageNumber"));
        assertNotNull(boss());
        playToMenu();
    }

    @Test
    public void job04PlayMovesFiresChargesAndBombs() {
        newGame(1);
        // Movement is checked only once invulnTimer has run out after the climb-in.
        waitFor("the climb in", 3000, () -> intOf(canvas, "invulnTimer") == 0);
        press(LEFT);
        // Holding LEFT stops the player at x 3, and 200 ms more of holding must not move it past
        // that edge.
        waitFor("the left edge", 5000, () -> intOf(canvas, "playerX") == 3);
        sleep(200);
        assertEquals(3, intOf(canvas, "playerX"));
        release(LEFT);
        // A type 1 shot appearing while FIRE is not held shows that play fires on its own.
        waitFor("auto-fire", 2000, () -> youngestShot(1) < NONE);

        press(FIRE);
        waitFor("a full charge", 4000, () -> boolOf(canvas, "chargeReady"));
        // A direction tapped while FIRE is held does not drop the charge: releasing FIRE still
        // yields a type 101 shot and clears firing.
        tap(LEFT);
        // The tick at release lets the later wait tell new auto-fire from older shots: a type 1
        // shot no older than the ticks since release was fired after it. Released at tick 500 and
        // checked at tick 506, a shot aged 4 counts and one aged 9 does not.
        int released = intOf(canvas, "tick");
        release(FIRE);
        waitFor("the charged shot", 2000, () -> youngestShot(101) < NONE);
        assertFalse(boolOf(canvas, "firing"));
        waitFor("auto-fire again", 2000, () -> youngestShot(1) <= intOf(canvas, "tick") - released);

        // An enemy bullet at least 10 frames old must exist first, so that clearing by the bomb
        // shows as the oldest age dropping below 5.
        waitFor("the boss to enter and fire", 20000, () -> boss().engaged && oldestEnemyBullet() >= 10);
        press(BOMB);
        // The count falling to 2 marks the bomb, and the type -101 shot is the bomb's own.
        waitFor("the bomb", 2000, () -> intOf(canvas, "bombs") == 2);
        assertTrue("enemy bullets are cleared", oldestEnemyBullet() < 5);
        assertTrue(youngestShot(-101) < NONE);
        release(BOMB);
        playToMenu();
    }

    @Test
    public void job05DefeatingEachBossClearsTheStagesThenAll() {
        newGame(2);
        for (int stage = 1; stage <= 5; stage++) {
            assertEquals(stage, intOf(canvas, "stageNumber"));
            waitFor("the boss's entry", 20000, () -> boss().engaged);
            // The boss is kept in a local so that its points are read from the one defeated,
            // whatever plane holds later.
            BossSprite boss = boss();
            int score = intOf(canvas, "score");
            // With health at 1 one bomb is enough; waiting for bombTimer 0 keeps the tap from
            // coming while that timer still runs.
            boss.health = 1;
            waitFor("the bomb to be ready", 5000, () -> intOf(canvas, "bombTimer") == 0);
            tap(BOMB);
            // The score must rise by exactly the boss's points, counted from the score read before
            // the bomb.
            waitFor("the boss's defeat", 5000, () -> intOf(canvas, "score") == score + intOf(boss, "points"));
            waitFor("the banner", 5000, () -> boolOf(canvas, "stageCleared"));
            // Stages 1 to 4 show state 12, where the left soft key leads through 14 back into
            // play; after stage 5 the game goes to state 13, where the left soft key returns to
            // the menu.
            if (stage < 5) {
                waitForState(12);
                tapTo(LEFT_SOFT, 14);
                waitForState(8);
            } else {
                waitForState(13);
            }
        }
        tapTo(LEFT_SOFT, 2);
        // Once all five stages are cleared, no continue is offered.
        assertFalse(boolOf(canvas, "continueAvailable"));
    }

    @Test
    public void job06LosingTheLastLifeEndsTheGame() {
        newGame(1);
        // Lives are set to 1, so the chase ends when the boss's touch takes the last life.
        silenceBoss();
        set(canvas, "lives", 1);
        chaseBoss(() -> !boolOf(canvas, "alive"));
        assertEquals(0, intOf(canvas, "lives"));
        // The game stays in play state 8 while endTimer counts to at least 40, and only then goes
        // to the menu, with no continue offered.
        waitFor("the game over banner", 4000, () -> intOf(canvas, "endTimer") >= 40);
        assertEquals(8, intOf(canvas, "state"));
        waitForState(2);
        assertFalse(boolOf(canvas, "continueAvailable"));
    }

    @Test
    public void job07PauseKeyAndHidingPauseTheGameAndMusic() {
        newGame(1);
        // The right soft key pauses play as state 99 and stops the music, which the Player then
        // reports as PREFETCHED; pressed again, it resumes both.
        tapTo(RIGHT_SOFT, 99);
        assertEquals(Player.PREFETCHED, musicState());
        tapTo(RIGHT_SOFT, 8);
        assertEquals(Player.STARTED, musicState());

        Display display = Display.getDisplay(MainMidlet.instance);
        // Showing another screen over the canvas pauses the same way. Putting the canvas back does
        // not resume play: settle lets the change take effect, and only the right soft key brings
        // back state 8 and the music.
        display.setCurrent(new Form("other"));
        waitForState(99);
        assertEquals(Player.PREFETCHED, musicState());
        display.setCurrent(canvas);
        settle();
        tapTo(RIGHT_SOFT, 8);
        assertEquals(Player.STARTED, musicState());
        playToMenu();
    }

    @Test
    public void job08GameMenuRowsLeadToTheirScreensAndBack() {
        newGame(1);
        // The game menu opens with its cursor on row 0, and UP wraps it to row 3.
        tapTo(LEFT_SOFT, 22);
        assertEquals(0, ((Byte) get(canvas, "menuCursor")).intValue());
        tap(UP);
        assertEquals(3, ((Byte) get(canvas, "menuCursor")).intValue());
        tap(DOWN);
        tap(DOWN);
        // The row reached opens state 10, and the right soft key returns to the game menu, state
        // 22.
        tapTo(OK, 10);
        tapTo(RIGHT_SOFT, 22);
        // Key 56, the 8 key, followed by FIRE reaches the volume screen, state 20, from the game
        // menu.
        tap(56);
        tapTo(FIRE, 20);
        tapTo(RIGHT_SOFT, 22);
        tap(DOWN);
        // The left soft key opens state 17, the confirm screen that playToMenu also uses, and the
        // right soft key backs out of it.
        tapTo(LEFT_SOFT, 17);
        tapTo(RIGHT_SOFT, 22);
        // Key 50, the 2 key, and two UPs move the cursor to the row from which OK resumes play;
        // the left soft key then reopens the menu and the right soft key closes it back to play.
        tap(50);
        tap(UP);
        tap(UP);
        tapTo(OK, 8);
        tapTo(LEFT_SOFT, 22);
        tapTo(RIGHT_SOFT, 8);
        playToMenu();
    }

    @Test
    public void job09VolumeScreensStepByTenWithinZeroToHundred() {
        set(canvas, "menuIndex", 3);
        tapTo(OK, 19);
        // Volume is read first because its starting value depends on what ran before; one RIGHT
        // adds 10.
        int volume = SoundManager.volume;
        tap(RIGHT);
        assertEquals(volume + 10, SoundManager.volume);
        // Twelve presses of the 6 key add more than 100 from any start, so the result shows the
        // cap; the twelve LEFTs below likewise show the floor of 0.
        for (int i = 0; i < 12; i++) {
            tap(54);
        }
        assertEquals(100, SoundManager.volume);
        for (int i = 0; i < 12; i++) {
            tap(LEFT);
        }
        assertEquals(0, SoundManager.volume);
        tapTo(RIGHT_SOFT, 2);

        // The volume screen in the game menu starts from the 0 left above: RIGHT gives 10 and the
        // 4 key takes it back to 0.
        newGame(1);
        tapTo(LEFT_SOFT, 22);
        tap(DOWN);
        tap(DOWN);
        tapTo(OK, 20);
        tap(RIGHT);
        assertEquals(10, SoundManager.volume);
        tap(52);
        assertEquals(0, SoundManager.volume);
        tapTo(RIGHT_SOFT, 22);
        tapTo(RIGHT_SOFT, 8);
        playToMenu();
    }

    @Test
    public void job10HelpWrapsScrollsAndTakesTheCode() {
        set(canvas, "menuIndex", 4);
        tapTo(OK, 10);
        String[] lines = (String[]) get(canvas, "helpLines");
        // The help text must be wrapped to the width and keep every character except its newlines.
        assertWrapped(lines, (String) get(canvas, "helpText"));
        tap(DOWN);
        // 26 is the scroll position at rest, and DOWN leaves it there while the lines fit.
        assertEquals("the text fits, so it does not scroll", 26, intOf(canvas, "textScrollY"));
        // Thirty one-character lines are put in place so that the text has to scroll.
        String[] tall = new String[30];
        Arrays.fill(tall, "-");
        set(canvas, "helpLines", tall);
        int lineHeight = intOf(canvas, "lineHeight");
        // The lowest scroll position is the number of lines beyond 320 / lineHeight - 1, times
        // lineHeight, below zero. With lineHeight 16 that is -(30 - 19) * 16 = -176.
        int limit = -(tall.length - (320 / lineHeight - 1)) * lineHeight;
        // Each DOWN is taken as a step of 16, so with the limit at -176 this loop taps 13 times;
        // 26 - 13 * 16 = -182 lies at or below the limit but less than one step past it, which the
        // assertion requires.
        for (int i = 0; i < 26 - limit; i += 16) {
            tap(DOWN);
        }
        assertTrue(intOf(canvas, "textScrollY") <= limit && intOf(canvas, "textScrollY") > limit - 16);
        tap(DOWN);
        // A further DOWN must not carry the position a whole step past the limit.
        assertTrue(intOf(canvas, "textScrollY") > limit - 16);
        // The same number of UPs must bring it back to exactly 26 and no higher.
        for (int i = 0; i < 26 - limit; i += 16) {
            tap(UP);
        }
        assertEquals(26, intOf(canvas, "textScrollY"));
        assertFalse(boolOf(canvas, "cheatActive"));
        // The cheat code is the number keys 2, 2, 8, 8, 4, 6, 4, 6, 5.
        int[] code = { 50, 50, 56, 56, 52, 54, 52, 54, 53 };
        for (int i = 0; i < code.length; i++) {
            tap(code[i]);
        }
        assertTrue(boolOf(canvas, "cheatActive"));
        // cheatActive is cleared after this line so that later play is not spared lost lives.
        tapTo(RIGHT_SOFT, 2);
        set(canvas, "cheatActive", Boolean.FALSE);
    }

    @Test
    public void job11AboutShowsTheCompanyText() {
        set(canvas, "menuIndex", 5);
        tapTo(OK, 3);
        assertWrapped((String[]) get(canvas, "helpLines"), (String) get(GameCanvas.class, null, "copyrightText"));
        tap(DOWN);
        assertEquals("the text fits, so it does not scroll", 26, intOf(canvas, "textScrollY"));
        tapTo(RIGHT_SOFT, 2);
    }

    /**
     * Checks that every line fits in 240 - 55 pixels of the canvas font and that the text took
     * more than one line. Joining the lines must give the text without its newlines, so wrapping
     * neither drops nor adds any other character.
     */
    private static void assertWrapped(String[] lines, String text) {
        Font font = (Font) get(canvas, "font");
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            assertTrue(lines[i], font.stringWidth(lines[i]) <= 240 - 55);
            joined.append(lines[i]);
        }
        assertTrue(lines.length > 1);
        assertEquals(text.replace("\n", ""), joined.toString());
    }

    /**
     * Returned when no shot matches; it is above every real age, so the waits test for a shot with
     * < NONE.
     */
    private static final int NONE = Integer.MAX_VALUE;

    /** The age in frames of the youngest active player shot of the type, or NONE. */
    private static int youngestShot(int type) {
        // The three arrays are parallel by index and are read anew on each poll, since the loop
        // changes them while the test waits.
        boolean[] active = (boolean[]) get(canvas, "bulletActive");
        int[] types = (int[]) get(canvas, "bulletType");
        int[] age = (int[]) get(canvas, "bulletAge");
        int youngest = NONE;
        for (int i = 0; i < active.length; i++) {
            if (active[i] && types[i] == type) {
                youngest = Math.min(youngest, age[i]);
            }
        }
        return youngest;
    }

    /**
     * The largest age among active enemy bullets, or -1 when none is active.
     */
    private static int oldestEnemyBullet() {
        boolean[] active = (boolean[]) get(canvas, "enemyActive");
        int[] age = (int[]) get(canvas, "enemyAge");
        int oldest = -1;
        for (int i = 0; i < active.length; i++) {
            if (active[i]) {
                oldest = Math.max(oldest, age[i]);
            }
        }
        return oldest;
    }
}
