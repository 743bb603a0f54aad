import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * The looping background music and its volume. The volume screens change volume in steps of 10
 * within 0..100 and set it on volumeControl.
 */
final class SoundManager {
    static int volume = 50;
    static VolumeControl volumeControl;
    private static Player player;

    static void init() {
        try {
            player = Manager.createPlayer(SoundManager.class.getResourceAsStream("/music.mid"), "audio/midi");
            player.setLoopCount(-1);
            player.realize();
            volumeControl = (VolumeControl) player.getControl("VolumeControl");
            volumeControl.setLevel(volume);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void pause() {
        try {
            player.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void resume() {
        try {
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
