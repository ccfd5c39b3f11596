package belvolix;

import javax.microedition.lcdui.Graphics;

/**
 * Der Ball. Er liegt auf dem Schläger, bis er abgeschossen wird, und fliegt dann diagonal
 * durch das Spielfeld.
 */
public class Ball {

	/**
	 * Pixels the ball moves per frame on each axis.
	 */
	public static final int step = 3;

	/**
	 * Under 99 while the ball lies on the paddle; fire() sets 99, so a flying ball is not fired
	 * again.
	 */
	public int lives = 0;

	/**
	 * Frames a fired ball still lies on the paddle, so several balls do not launch together.
	 */
	private int wait;

	/**
	 * Top left corner, direction and size of the ball.
	 */
	int x;

	int y;

	int dx = step;

	int dy = -step;

	int size;

	private PongCanvas canvas;

	public Ball(PongCanvas theCanvas, int wait) {
		canvas = theCanvas;
		this.wait = wait;
		size = canvas.ballRadius;
	}

	public void setDy(int dy) {
		this.dy = dy;
	}

	public void move() {
		x += dx;
		y += dy;
	}

	/**
	 * Zeichnet den Ball und bewegt ihn einen Schritt; an den Seitenwänden und oben dreht er um.
	 */
	public void paint(Graphics g) {
		if (lives < 99 || wait > 0) {
			if (lives == 99)
				wait--;
			x = canvas.player.x + (canvas.playerWidth - size) / 2;
			y = canvas.player.y - size;
		} else {
			move();
			if (x < Level.width / 2)
				dx = Math.abs(dx);
			if (x + size > canvas.getWidth() - Level.width / 2)
				dx = -Math.abs(dx);
			if (y < canvas.brickHeight)
				dy = Math.abs(dy);
		}
		g.setColor(255, 255, 255);
		g.fillArc(x, y, size, size, 0, 360);
	}

	/**
	 * The ball has passed the paddle and left the field at the bottom.
	 */
	public boolean isOutOfRange() {
		return y > canvas.getHeight();
	}

	public void fire() {
		lives = 99;
	}
}
