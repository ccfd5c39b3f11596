package belvolix;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts BrickCC in MicroEmulator's headless host with the descriptor, as a user starts it, and
 * works its screens through the host: commands as the soft keys send them, keys as the keypad.
 * The record stores are files under target/home, so a start after a restart finds them again.
 */
public class Host {
    static final File HOME = new File("target/home").getAbsoluteFile();

    public static BrickCC midlet;

    /** A first start, with empty record stores. */
    public static BrickCC start() throws Exception {
        delete(HOME);
        return restart();
    }

    /** A start that keeps the record stores of the last one. */
    public static BrickCC restart() throws Exception {
        System.setProperty("user.home", HOME.getPath());
        // The host's MIDlet class loader answers this property for the MIDlet; with the system
        // class loader used here, the JVM has to.
        System.setProperty("microedition.platform", "MicroEmulator-2.0");
        Headless.main(new String[] { "--rms", "file", "--appclassloader", "system",
                "--propertiesjad", "BrickCC.jad", "belvolix.BrickCC" });
        midlet = (BrickCC) MIDletBridge.getCurrentMIDlet();
        waitFor(PongDisplayable.class);
        return midlet;
    }

    public static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Waits up to ten seconds until a screen of just this class is shown. */
    public static Displayable waitFor(Class type) throws InterruptedException {
        for (int i = 0; i < 200 && !shown(type); i++)
            Thread.sleep(50);
        if (!shown(type))
            throw new AssertionError("no " + type.getName() + " shown but " + current());
        return current();
    }

    static boolean shown(Class type) {
        return current() != null && current().getClass() == type;
    }

    /** Sends the current screen's command with the label, as the soft keys do. */
    public static void command(String label) throws Exception {
        Displayable d = current();
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        Vector commands = (Vector) m.invoke(d);
        for (int i = 0; i < commands.size(); i++) {
            Command c = (Command) commands.elementAt(i);
            if (c.getLabel().equals(label)) {
                access().commandAction(c, d);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + d);
    }

    /** Presses the key of a game action on the current canvas and lets the host deliver it. */
    public static void key(int gameAction) throws InterruptedException {
        access().keyPressed(((Canvas) current()).getKeyCode(gameAction));
        Thread.sleep(100);
    }

    static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    static void delete(File f) {
        File[] files = f.listFiles();
        for (int i = 0; files != null && i < files.length; i++)
            delete(files[i]);
        f.delete();
    }
}
