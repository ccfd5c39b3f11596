package belvolix;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import whl.GlobalScoreList;
import whl.LocalScoreList;
import whl.ScoreList;
import whl.ScoreListListener;
import whl.gui.Dialog;
import whl.gui.DialogListener;
import whl.gui.DisplayScore;
import whl.gui.WaitDialog;

/**
 * Das MIDlet des Spiels. Beim Start liest es die Einstellungen des Spielers und die lokale
 * Highscore Liste, dann zeigt es das Hauptmenü. Es ist der Listener der beiden Listen und ihrer
 * Wait Dialoge.
 */
public class BrickCC extends MIDlet implements DialogListener, ScoreListListener {
    public static Alert alert;

    /**
     * Number of colours of the display, read before the main form is built.
     */
    public static int colors;

    /**
     * Nothing registers the game, so this stays false.
     */
    public static boolean registered = false;

    private static BrickCC instance;

    public User user;

    public LocalScoreList localList;

    public GlobalScoreList globalList;

    public PongDisplayable displayable;

    public PongCanvas pCanvas;

    public BrickCC() {
        instance = this;
    }

    /**
     * Builds everything on the first start only; a resume keeps the current screen.
     */
    protected void startApp() {
        if (user != null)
            return;
        Display display = Display.getDisplay(this);
        colors = display.numColors();
        user = new User();
        localList = new LocalScoreList();
        localList.setListener(this);
        // The score server's address comes from the descriptor.
        globalList = new GlobalScoreList(getAppProperty("Score-Server"), "brickcc");
        globalList.setListener(this);
        displayable = new PongDisplayable(this);
        WaitDialog wd = new WaitDialog(display, "Load Local List", 0);
        wd.setDialogListener(this);
        wd.display();
        localList.setGauge(wd.gauge);
        localList.read();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public static void quitApp() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }

    /**
     * Called from the list's thread. The screen changes run serialized with the display's events,
     * after the wait dialog that the task was started from is shown.
     */
    public void listFinished(ScoreList list, final int code, final String msg) {
        Display.getDisplay(this).callSerially(new Runnable() {
            public void run() {
                showResult(code, msg);
            }
        });
    }

    private void showResult(int code, String msg) {
        Display display = Display.getDisplay(this);
        if (code == ScoreList.LOADLOCAL_OK) {
            display.setCurrent(displayable);
        } else if (code == ScoreList.LOADGLOBAL_OK) {
            DisplayScore ds = new DisplayScore(globalList, this, displayable);
            ds.setListName("Global List");
            display.setCurrent(ds);
        } else {
            // SYNC_OK and ERROR tell their message, then go back to the main form.
            alert = new Alert("Highscore", msg, null,
                    code == ScoreList.ERROR ? AlertType.ERROR : AlertType.INFO);
            alert.setTimeout(Alert.FOREVER);
            display.setCurrent(alert, displayable);
        }
    }

    /**
     * A wait dialog was cancelled: the running task of either list is stopped.
     */
    public void dialogDismissed(Dialog dialog, int code) {
        localList.stop();
        globalList.stop();
    }
}
