package belvolix;

import javax.microedition.lcdui.Graphics;

/**
 * Ein Stein im Spielfeld. Jeder Treffer kostet ihn ein Leben; je mehr Leben er hat, desto
 * röter ist er.
 */
public class Brick {

	int x;

	int y;

	int width;

	int height;

	private int lives;

	public Brick(int x, int y, int width, int height, int lives) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.lives = lives;
	}

	public void decLive() {
		lives--;
	}

	public int getLives() {
		return lives;
	}

	public void paint(Graphics g) {
		g.setColor(255, Math.max(0, 255 - 85 * lives), 0);
		g.fillRect(x + 1, y + 1, width - 2, height - 2);
	}
}
