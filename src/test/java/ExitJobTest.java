import org.junit.Test;

import static org.junit.Assert.*;

/** Job 13 of JOBS.md: the exit entry ends the loop and the MIDlet. It runs in a JVM of its own. */
public class ExitJobTest extends GameHarness {
    @Test
    public void exitEntryAsksThenEndsTheMidlet() {
        start();
        waitForState(2);
        tap(LEFT);
        assertEquals(6, intOf(canvas, "menuIndex"));
        tapTo(OK, 16);
        tapTo(RIGHT_SOFT, 2);
        tapTo(OK, 16);
        press(LEFT_SOFT);
        release(LEFT_SOFT);
        assertMidletEnded();
    }
}
