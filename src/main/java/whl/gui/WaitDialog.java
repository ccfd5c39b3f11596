package whl.gui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;

/**
 * Dieser Dialog zeigt den Fortschritt einer Liste, solange sie geladen oder synchronisiert
 * wird. Cancel schliesst ihn mit dem Code Command.CANCEL.
 */
public class WaitDialog extends Dialog implements CommandListener {

	/**
	 * Goes from 0 to 100; the lists set its label and value as they work.
	 */
	public Gauge gauge;

	private Form form;

	private Command cancel = new Command("Cancel", Command.CANCEL, 1);

	public WaitDialog(Display display, String title, int value) {
		super(display);
		gauge = new Gauge("", false, 100, value);
		form = new Form(title);
		form.append(gauge);
		form.addCommand(cancel);
		form.setCommandListener(this);
	}

	protected Displayable getDisplayable() {
		return form;
	}

	public void commandAction(Command c, Displayable d) {
		dismiss(Command.CANCEL);
	}
}
