import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the host starts. It creates the one GameCanvas and shows it; the canvas runs the
 * game and ends the MIDlet itself through notifyDestroyed.
 */
public class MainMidlet extends MIDlet {
    static MainMidlet instance;
    private GameCanvas canvas;

    public MainMidlet() {
        instance = this;
    }

    protected void startApp() {
        // startApp runs again after a pause, so the canvas is created only once.
        if (canvas == null) {
            canvas = new GameCanvas(this);
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        // The update loop ends once appRunning is false.
        canvas.appRunning = false;
    }
}
