package belvolix;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.TextField;

/**
 * Das Formular für die Einstellungen des Spielers: Name, Ort und Geschwindigkeit.
 */
public class PongOptDisplay extends Form {
    /**
     * true from the Options command: Save returns to the main form. false from the first Start:
     * Save goes on into the game.
     */
    public boolean toMain = true;

    private BrickCC midlet;

    private TextField name;

    private TextField location;

    /**
     * The frame delay in milliseconds, so a higher value is a slower game.
     */
    private Gauge speed;

    private Command save = new Command("Save", Command.OK, 1);

    private Command back = new Command("Back", Command.BACK, 1);

    public PongOptDisplay(BrickCC theMIDlet) {
        super("Options");
        midlet = theMIDlet;
        name = new TextField("Name", midlet.user.name, 20, TextField.ANY);
        location = new TextField("Location", midlet.user.location, 20, TextField.ANY);
        speed = new Gauge("Speed", true, User.MAXSPEED, midlet.user.speed);
        this.append(name);
        this.append(location);
        this.append(speed);
        this.addCommand(save);
        this.addCommand(back);
        this.setCommandListener(new CommandListener() {
            public void commandAction(Command c, Displayable d) {
                this_commandPerformed(c, d);
            }
        });
    }

    public void this_commandPerformed(Command com, Displayable disp) {
        Display display = Display.getDisplay(midlet);
        if (com == save) {
            midlet.user.set(name.getString(), location.getString(), speed.getValue());
            if (toMain) {
                display.setCurrent(midlet.displayable);
            } else {
                midlet.pCanvas = new PongCanvas(midlet);
                midlet.pCanvas.start();
                display.setCurrent(midlet.pCanvas);
            }
        }
        if (com == back) {
            // Nothing is saved; the items show the user's values again.
            name.setString(midlet.user.name);
            location.setString(midlet.user.location);
            speed.setValue(midlet.user.speed);
            display.setCurrent(midlet.displayable);
        }
    }
}
