package whl.gui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import whl.ScoreList;

/**
 * Zeigt eine Highscore Liste an. Hoch und runter blättern um so viele Zeilen, wie auf den
 * Schirm passen; Back kehrt zum übergebenen Screen zurück.
 */
public class DisplayScore extends Canvas implements CommandListener {

	private ScoreList list;

	private MIDlet midlet;

	private Displayable back;

	private String listName = "";

	/**
	 * First entry shown, and the number of rows the last paint showed.
	 */
	int index = 0;

	private int rows = 0;

	private Command backCommand = new Command("Back", Command.BACK, 1);

	public DisplayScore(ScoreList list, MIDlet midlet, Displayable back) {
		this.list = list;
		this.midlet = midlet;
		this.back = back;
		this.addCommand(backCommand);
		this.setCommandListener(this);
	}

	public void setListName(String name) {
		listName = name;
	}

	protected void paint(Graphics g) {
		rows = list.paint(g, index, listName);
	}

	protected void keyPressed(int key) {
		int cmd = this.getGameAction(key);
		if (cmd == Canvas.DOWN && index + rows < list.getList().size()) {
			index += rows;
			this.repaint();
		} else if (cmd == Canvas.UP && index > 0) {
			index = Math.max(0, index - rows);
			this.repaint();
		}
	}

	public void commandAction(Command c, Displayable d) {
		Display.getDisplay(midlet).setCurrent(back);
	}
}
