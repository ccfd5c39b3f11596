/*
 * Shows a screen supplied by a subclass on an MIDP Display, remembers which screen to return to,
 * and on dismissal switches back and passes a result code to the listener. The restore screen is
 * set by either display method and read by dismiss.
 */
package whl.gui;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public abstract class Dialog {

	private Display display;
	private DialogListener listener;
	private Displayable restore;
	
	public Dialog(Display display) {
		this.display = display;
	}
	
	/**
	 * With no recorded screen, an empty Form is shown instead. The screen switches before the
	 * listener runs, so the listener can set its own screen.
	 */
	public void dismiss(int code) {
		if( this.restore != null ) {
			System.out.println("Restore Screen!");
			display.setCurrent(restore);
		} else {
			display.setCurrent( new Form("") );
		}
		
		if( listener != null ) {
			System.out.println("Call Listener!");
			listener.dialogDismissed(this,code);
		} else {
			System.out.println("Listener ist NULL");
		}
	}
	

	public void display() {
		Displayable currentDisplay = this.display.getCurrent();
		Displayable dialog = getDisplayable();
		
		// Skipping this when the dialog is already showing keeps restore from pointing at the
		// dialog itself.
		if( currentDisplay != dialog ) {
			
			this.restore = currentDisplay;
			this.display.setCurrent(dialog);
			
		}
	}
	
	public void display(Displayable restore) {
		Displayable dialog = getDisplayable();
		
		
		this.restore = restore;
		this.display.setCurrent(dialog);
		
		
	}

	
	public DialogListener getDialogListener() {
		return listener;
	}
	
	
	protected abstract Displayable getDisplayable();


	public void setDialogListener(DialogListener dialogListener) {
		this.listener = dialogListener;
		
	}
	
	
	
}
