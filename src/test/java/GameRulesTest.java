/*
 * Checks single rules of the game on the MIDlet started once. Pure helpers are called directly or
 * by reflection, bosses are stepped by hand outside the loop, and the life and bomb rules are
 * checked on the canvas. The tests share that canvas, so those that set its fields put back what
 * later tests read. The name order runs the tests that start games through newGame after the menu
 * tests.
 */
import java.util.Arrays;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.*;

/**
 * The rules the jobs rest on, on the running game: the tests before play run on the main menu,
 * the play tests last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameRulesTest extends GameHarness {
    @BeforeClass
    public static void startGame() {
        start();
        waitForState(2);
    }

    @Test
    public void aimVelocityTakesNineOnTheLongerAxis() {
        // Each call aims from the first point to the second, and the longer axis gets 9 times the
        // last argument. From (100, 50) to (40, 70) with 1, x is longer (60 against 20), so x gets
        // -9 and y gets 9 * 20 / 60 = 3; equal axes with 2 give -18 on both.
        assertArrayEquals(new int[] { 16, 36 }, GameCanvas.aimVelocity(100, 50, 130, 110, 4));
        assertArrayEquals(new int[] { -9, 3 }, GameCanvas.aimVelocity(100, 50, 40, 70, 1));
        assertArrayEquals(new int[] { -18, -18 }, GameCanvas.aimVelocity(100, 50, 80, 30, 2));
    }

    @Test
    public void wrapTextBreaksAtNewlinesAndWidth() {
        Font font = (Font) get(canvas, "font");
        // An empty line between two newlines is kept, and empty text gives no lines.
        assertArrayEquals(new String[] { "ab", "", "cd" }, wrap("ab\n\ncd", 200, font));
        assertArrayEquals(new String[0], wrap("", 200, font));
        String text = "abcdefghijklmnopqrstuvwxyz";
        // At the width of seven letters, the first line is exactly those seven, no line is wider,
        // and no letter is lost.
        String[] lines = wrap(text, font.stringWidth("abcdefg"), font);
        assertEquals("abcdefg", lines[0]);
        assertEquals(text, String.join("", lines));
        for (int i = 0; i < lines.length; i++) {
            assertTrue(font.stringWidth(lines[i]) <= font.stringWidth("abcdefg"));
        }
    }

    @Test
    public void mapKeyFoldsLettersDigitsAndSoftKeys() {
        // Each pair holds a key code and the code it maps to. The letter codes 116, 103, 109 and
        // 98 fold onto the number keys 2, 5, 0 and 8, number and arrow codes pass through, and 20,
        // 21 and 22 fold onto OK and the two soft keys.
        int[][] folds = { { 116, 50 }, { 103, 53 }, { 109, 48 }, { 98, 56 }, { 52, 52 }, { 53, 53 },
                { -1, -1 }, { -4, -4 }, { -5, -5 }, { 20, -5 }, { -6, -6 }, { 21, -6 }, { -7, -7 },
                { 22, -7 } };
        for (int i = 0; i < folds.length; i++) {
            assertEquals("key " + folds[i][0], folds[i][1], mapKey(folds[i][0]));
        }
    }

    @Test
    public void bossEntersThenDashesLeftRightRightLeft() {
        BossSprite boss = new BossSprite(canvas, 2);
        assertFalse(boss.engaged);
        // The entry may take at most 100 steps, and the boss must then stand at y 40 to 44.
        for (int i = 0; i < 100 && !boss.engaged; i++) {
            step(boss);
        }
        assertTrue(boss.posY >= 40 && boss.posY <= 44);
        int startX = boss.posX;
        int[] dashes = new int[4];
        // A dash is counted as the boss's state leaving 0 and coming back. Measured from the
        // start, x must go left, back to the start, right, then back again.
        for (int dash = 0; dash < 4; dash++) {
            while (intOf(boss, "state") == 0) {
                step(boss);
            }
            while (intOf(boss, "state") != 0) {
                step(boss);
            }
            dashes[dash] = boss.posX - startX;
        }
        assertTrue(dashes[0] < 0);
        assertEquals(0, dashes[1]);
        assertTrue(dashes[2] > 0);
        assertEquals(0, dashes[3]);
    }

    @Test
    public void stageFiveBossBouncesBetweenItsBounds() {
        set(canvas, "stageNumber", 5);
        set(canvas, "tick", 0);
        // stageNumber and tick are set before this boss is built, and the stage is put back to 1
        // afterwards because later tests share the canvas.
        BossSprite boss = new BossSprite(canvas, 6);
        int minX = boss.posX, maxX = boss.posX;
        for (int i = 0; i < 1000; i++) {
            step(boss);
            minX = Math.min(minX, boss.posX);
            maxX = Math.max(maxX, boss.posX);
            // After 200 steps y must stay within 53 to 56, and over 1000 steps x must reach
            // exactly 26 and 150 and go no further.
            if (i > 200) {
                assertTrue(boss.posY >= 53 && boss.posY <= 56);
            }
        }
        set(canvas, "stageNumber", 1);
        assertEquals(26, minX);
        assertEquals(150, maxX);
    }

    @Test
    public void bossPatternThirteenWidensOverSixFrames() {
        // This boss is the canvas's plane while spawnBullets runs; at the end plane is reset to
        // null and the enemy slots are cleared.
        BossSprite boss = new BossSprite(canvas, 5);
        set(canvas, "plane", boss);
        boolean[] enemyActive = (boolean[]) get(canvas, "enemyActive");
        int[] enemyVx = (int[]) get(canvas, "enemyVx");
        for (int frame = 100; frame <= 126; frame++) {
            // Pattern 13 fires in the first 6 frames of every 20: 8 bullets, the first with x
            // speed -10 times the step. Frame 103 is step 3 and gives -30, while frames 106 to 119
            // and 126 fire none.
            int step = (frame - 100) % 20;
            // The slots are cleared each frame so that the count holds only this frame's bullets.
            Arrays.fill(enemyActive, false);
            boss.frame = frame;
            boss.spawnBullets(13);
            int spawned = 0;
            for (int i = 0; i < enemyActive.length; i++) {
                spawned += enemyActive[i] ? 1 : 0;
            }
            assertEquals("frame " + frame, step < 6 ? 8 : 0, spawned);
            if (step < 6) {
                assertEquals(-step * 10, enemyVx[0]);
            }
        }
        Arrays.fill(enemyActive, false);
        set(canvas, "plane", null);
    }

    @Test
    public void loseLifeWaitsForBlinkAndSparesTheCode() {
        set(canvas, "lives", 2);
        set(canvas, "blinkTimer", 0);
        // With no blink, a loss takes one life and sets blinkTimer to 20, and a second call during
        // the blink takes nothing.
        loseLife();
        assertEquals(1, intOf(canvas, "lives"));
        assertEquals(20, intOf(canvas, "blinkTimer"));
        loseLife();
        assertEquals("no loss while blinking", 1, intOf(canvas, "lives"));

        set(canvas, "blinkTimer", 0);
        set(canvas, "cheatActive", Boolean.TRUE);
        // With the code active the blink still starts but the life is kept; without it the last
        // life goes and alive turns false.
        loseLife();
        assertEquals(1, intOf(canvas, "lives"));
        assertEquals(20, intOf(canvas, "blinkTimer"));

        set(canvas, "blinkTimer", 0);
        set(canvas, "cheatActive", Boolean.FALSE);
        loseLife();
        assertEquals(0, intOf(canvas, "lives"));
        assertFalse(boolOf(canvas, "alive"));
    }

    @Test
    public void playBombsRefillOnlyBelowThree() {
        // With two bombs and the refill count set to 440, a third bomb must come within three
        // seconds. At three bombs the count must then stay at 0 and no fourth bomb comes.
        newGame(1);
        set(canvas, "bombRefillTimer", 440);
        set(canvas, "bombs", 2);
        waitFor("a bomb", 3000, () -> intOf(canvas, "bombs") == 3);
        sleep(300);
        assertEquals(3, intOf(canvas, "bombs"));
        assertEquals("no count at three bombs", 0, intOf(canvas, "bombRefillTimer"));
        playToMenu();
    }

    @Test
    public void playTouchingTheBossCostsALife() {
        newGame(1);
        silenceBoss();
        // Lives start at 20, and after the entry and the blink, 300 ms away from the boss must
        // cost nothing.
        waitFor("the boss's entry and the end of the blink", 15000,
                () -> boss().engaged && intOf(canvas, "blinkTimer") == 0);
        sleep(300);
        assertEquals("no loss far from the boss", 20, intOf(canvas, "lives"));
        chaseBoss(() -> intOf(canvas, "lives") < 20);
        assertEquals(19, intOf(canvas, "lives"));
        // The touch must come within 27 + 9 of the boss's position on each axis.
        assertTrue(Math.abs(boss().posX - intOf(canvas, "playerX")) <= 27 + 9);
        assertTrue(Math.abs(boss().posY - intOf(canvas, "playerY")) <= 27 + 9);
        playToMenu();
    }

    private static void step(BossSprite boss) {
        // Each update is paired with one step down of timer, stopping at 0, so timed phases
        // advance for a boss driven by hand.
        boss.update();
        if (boss.timer > 0) {
            boss.timer--;
        }
    }

    private static String[] wrap(String text, int width, Font font) {
        // Calls the static wrapText with '\n' as its break character.
        return (String[]) call(GameCanvas.class, "wrapText", new Class[] { String.class, int.class, Font.class,
                char.class }, new Object[] { text, width, font, '\n' });
    }

    private static int mapKey(int key) {
        return ((Integer) call(canvas, "mapKey", new Class[] { int.class }, new Object[] { key })).intValue();
    }

    private static void loseLife() {
        call(canvas, "loseLife", new Class[0], new Object[0]);
    }
}
