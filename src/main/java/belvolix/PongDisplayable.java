/*
 * Main menu form that shows a logo or text, a ticker and seven commands, and sends each command to
 * its screen or action. The command listener compares the command by identity, so each branch
 * matches one command. Start only begins a game once the user has a name other than "noname";
 * otherwise it opens the options screen. The global score and sync actions show a WaitDialog, pass
 * its gauge to the score list and then start the read or sync, with the MIDlet as the dialog
 * listener.
 */
package belvolix;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Ticker;

import whl.gui.DisplayScore;
import whl.gui.WaitDialog;

public class PongDisplayable extends Form {
    private Command start = new Command("Start", Command.BACK, 1);

    private Command getg = new Command("Global Scores", Command.ITEM, 2);

    private Command getl = new Command("Local Scores", Command.ITEM, 2);

    private Command sync = new Command("Sync Scores", Command.ITEM, 2);

    private Command opt = new Command("Options", Command.OK, 1);

    private Command about = new Command("About", Command.HELP, 1);

    private Command exit = new Command("Exit", Command.EXIT, 1);

    private PongOptDisplay optDisplay;

    private BrickCC midlet;

    /**
     * Holds either the logo image or a text label, chosen in jbInit by the display's color count.
     */
    ImageItem imageItem1 = new ImageItem("", null,
            ImageItem.LAYOUT_LEFT, "");

    Ticker ticker = new Ticker(
            "V 2.1 - Highscorelist at http://" + "203.0.113.25" + ":8080/sserv/whl_" + "brickcc" + ".jsp");

    public PongDisplayable(BrickCC theMIDlet) {
        super("Brick Campion");

        midlet = theMIDlet;
        // One options screen is kept and reused; its toMain flag is set before each showing.
        optDisplay = new PongOptDisplay(midlet);
        // Diese Zeile installiert den CommandListener d.h. ohne diese zeile
        // werden die CALLBACKs nicht gerufen
        this.setCommandListener(new CommandListener() {
            public void commandAction(Command c, Displayable d) {
                this_commandPerformed(c, d);
            }
        });
        try {
            this.jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        // Only displays with more than 8 colors load the image; if loading throws, the constructor
        // catches it and the remaining commands, item and ticker are not added.
        if (BrickCC.colors > 8)
            imageItem1.setImage(Image.createImage("/belvolix/world.png"));
        else
            imageItem1.setLabel("Brick World Champion\n(c) 02 by M.Muster");
        imageItem1.setLayout(ImageItem.LAYOUT_CENTER);
        this.addCommand(start);
        this.addCommand(opt);
        this.addCommand(getl);
        this.addCommand(getg);
        this.addCommand(sync);
        this.addCommand(about);
        this.addCommand(exit);
        this.append(imageItem1);
        this.setTicker(ticker);
    }

    /**
     * Die Hier eingefügte Methode implementiert die Callback-Funktion für den
     * Bilderrahmen
     * 
     * @param com
     *            Command Das Kommando das das Callback ausgelöst hat
     * @param disp
     *            Displayable Das Displayable das das Kommando versendet hat
     */
    public void this_commandPerformed(Command com, Displayable disp) {
        if (com == exit)
            BrickCC.quitApp();
        if (com == start) {
            // "noname" is the default name that User keeps until set is called.
            if (midlet.user.name.compareTo("noname") == 0) {
                optDisplay.toMain = false;
                Display.getDisplay(midlet).setCurrent(optDisplay);
            } else {
                // Each start creates a new canvas, so level, score and balls begin fresh.
                midlet.pCanvas = new PongCanvas(midlet);
                midlet.pCanvas.start();
                Display.getDisplay(midlet).setCurrent(midlet.pCanvas);
            }
        }
        if (com == getl) {
            DisplayScore ds = new DisplayScore(midlet.localList, midlet, this);
            ds.setListName("Local List");
            Display.getDisplay(midlet).setCurrent(ds);
        }
        if (com == getg) {
            WaitDialog wd = new WaitDialog(Display.getDisplay(midlet),
                    "Load Global List", 0);
            wd.setDialogListener(midlet);
            wd.display();
            // The gauge is handed over before read so the list can report progress to the dialog.
            midlet.globalList.setGauge(wd.gauge);
            midlet.globalList.read();
        }
        if (com == sync) {
            WaitDialog wd = new WaitDialog(Display.getDisplay(midlet),
                    "Sync List", 0);
            wd.setDialogListener(midlet);
            wd.display();
            midlet.localList.setGauge(wd.gauge);
            // The local list is synced against the global list, with the registered flag passed
            // along.
            midlet.localList.sync(midlet.globalList, BrickCC.registered);
        }
        if (com == opt) {
            optDisplay.toMain = true;
            Display.getDisplay(midlet).setCurrent(optDisplay);
        }
        if (com == about) {
            Alert alert = new Alert("About");
            // A missing logo is ignored and the alert is shown without an image.
            try {
                Image logo = Image.createImage("/belvolix/about.png");
                alert.setImage(logo);
            } catch (IOException e) {
                /* eat it */
            }
            alert.setString("This is e-mail ware ! If the program work,"
                            + " please send an e-mail to feedback@mail.example and tell me whats your mobile platform is");
            // Without a next displayable, MIDP returns to the previous screen when the alert is
            // dismissed.
            Display.getDisplay(midlet).setCurrent(alert);
        }
    }
}
