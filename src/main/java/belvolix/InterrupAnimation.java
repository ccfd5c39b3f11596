package belvolix;

import javax.microedition.lcdui.Graphics;

/**
 * Ein Banner, das das Spiel unterbricht: es klappt über einige Frames um seine Mitte (x, y) auf
 * und zeigt dann Titel und Text, bis eine Taste gedrückt wird.
 */
public class InterrupAnimation {

	private static final int FRAMES = 20;

	private String title;

	private String text;

	private int width;

	private int height;

	private int x;

	private int y;

	private int frame = 0;

	public InterrupAnimation(String title, String text, int width, int height, int x, int y) {
		this.title = title;
		this.text = text;
		this.width = width;
		this.height = height;
		this.x = x;
		this.y = y;
	}

	public void paint(Graphics g) {
		if (frame < FRAMES)
			frame++;
		int h = height * frame / FRAMES;
		g.setColor(255, 255, 255);
		g.fillRect(x - width / 2, y - h / 2, width, h);
		g.setColor(0, 0, 0);
		g.drawRect(x - width / 2, y - h / 2, width, h);
		if (isFinished()) {
			g.drawString(title, x, y, Graphics.BOTTOM | Graphics.HCENTER);
			g.drawString(text, x, y, Graphics.TOP | Graphics.HCENTER);
		}
	}

	public boolean isFinished() {
		return frame >= FRAMES;
	}
}
