import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Player;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Starts the game the way the host does, MainMidlet in MicroEmulator's Headless with the system
 * class loader, and drives it with key codes. Private state is read by reflection.
 */
class GameHarness {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, OK = -5, FIRE = 53, BOMB = 48;
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

    static GameCanvas canvas;

    /** Starts the MIDlet, once a JVM, and returns when its canvas is current. */
    static void start() {
        Headless.main(new String[] { "--usesystemclassloader", "MainMidlet" });
        waitFor("the canvas is shown", 10000, () -> MainMidlet.instance != null
                && Display.getDisplay(MainMidlet.instance).getCurrent() instanceof GameCanvas);
        canvas = (GameCanvas) Display.getDisplay(MainMidlet.instance).getCurrent();
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(MainMidlet.instance).getDisplayAccess();
    }

    static void press(int key) {
        display().keyPressed(key);
    }

    static void release(int key) {
        display().keyReleased(key);
    }

    /** Presses and releases a key and waits until the host has handed both to the canvas. */
    static void tap(int key) {
        press(key);
        release(key);
        settle();
    }

    /** Waits until the host's event queue has handed on every key queued so far. */
    static void settle() {
        CountDownLatch handled = new CountDownLatch(1);
        Display.getDisplay(MainMidlet.instance).callSerially(handled::countDown);
        try {
            assertTrue("the host hands on the keys", handled.await(5, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Presses and releases a key, then waits until the canvas reaches the given state. */
    static void tapTo(int key, int state) {
        tap(key);
        waitForState(state);
    }

    static void waitForState(int state) {
        waitFor("state " + state, 15000, () -> intOf(canvas, "state") == state);
    }

    interface Condition {
        boolean holds();
    }

    static void waitFor(String what, long millis, Condition condition) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            sleep(20);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Returns to the main menu from play through the game menu and its confirm screen. */
    static void playToMenu() {
        tapTo(LEFT_SOFT, 22);
        tap(DOWN);
        tap(DOWN);
        tap(DOWN);
        tapTo(OK, 17);
        tapTo(LEFT_SOFT, 2);
    }

    /** From the main menu, starts a new game with the given character and waits for play. */
    static void newGame(int character) {
        set(canvas, "menuIndex", 0);
        tapTo(OK, 15);
        waitFor("the reveal", 5000, () -> boolOf(canvas, "selectReady"));
        for (int i = 1; i < character; i++) {
            tap(RIGHT);
        }
        tapTo(OK, 8);
    }

    /**
     * Holds the boss's frame at 0, where none of its patterns fires, so that only its touch can
     * cost a life. Call it before the boss is engaged, while the frame is still 0.
     */
    static void silenceBoss() {
        boss().maxFrame = 0;
    }

    /** Steers the player onto the boss with the arrow keys until the condition holds. */
    static void chaseBoss(Condition until) {
        waitFor("the chase", 30000, () -> {
            int dx = boss().posX - intOf(canvas, "playerX");
            int dy = boss().posY - intOf(canvas, "playerY");
            release(UP); // in play, any released direction stops all four
            if (Math.abs(dx) > 6) {
                press(dx < 0 ? LEFT : RIGHT);
            }
            if (Math.abs(dy) > 6) {
                press(dy < 0 ? UP : DOWN);
            }
            return until.holds();
        });
        release(UP);
    }

    /** The update loop has ended and the host has put its launcher in the MIDlet's place. */
    static void assertMidletEnded() {
        waitFor("the loop to end", 3000, () -> !((Thread) get(canvas, "thread")).isAlive());
        waitFor("the host to end the MIDlet", 3000, () -> MIDletBridge.getCurrentMIDlet() != MainMidlet.instance);
    }

    static int musicState() {
        return ((Player) get(SoundManager.class, null, "player")).getState();
    }

    static BossSprite boss() {
        return (BossSprite) get(canvas, "plane");
    }

    static Object get(Object target, String name) {
        return get(target.getClass(), target, name);
    }

    static Object get(Class type, Object target, String name) {
        try {
            return field(type, name).get(target);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    static int intOf(Object target, String name) {
        return ((Integer) get(target, name)).intValue();
    }

    static boolean boolOf(Object target, String name) {
        return ((Boolean) get(target, name)).booleanValue();
    }

    static void set(Object target, String name, Object value) {
        try {
            field(target.getClass(), name).set(target, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Field field(Class type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        }
    }

    static Object call(Object target, String name, Class[] types, Object[] args) {
        try {
            Class type = target instanceof Class ? (Class) target : target.getClass();
            Method method = type.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(target instanceof Class ? null : target, args);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
