package whl.gui;

/**
 * Wird gerufen, wenn ein Dialog geschlossen wurde.
 */
public interface DialogListener {
	void dialogDismissed(Dialog dialog, int code);
}
