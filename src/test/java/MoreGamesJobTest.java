import java.util.Vector;

import org.microemu.app.ui.Message;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Job 12 of JOBS.md: the more-games page asks the host to open the page and ends the game. It
 * runs in a JVM of its own.
 */
public class MoreGamesJobTest extends GameHarness {
    @Test
    public void moreGamesOpensThePageThenEndsTheMidlet() {
        final Vector messages = new Vector();
        Message.addListener((level, title, text, error) -> messages.addElement(text));
        start();
        waitForState(2);
        tap(RIGHT);
        tapTo(FIRE, 24);
        tapTo(RIGHT_SOFT, 2);
        tapTo(LEFT_SOFT, 24);
        press(LEFT_SOFT);
        release(LEFT_SOFT);
        assertMidletEnded();
        waitFor("the page request", 2000, () -> messages.toString().contains("wap.games.example"));
    }
}
