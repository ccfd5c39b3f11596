package belvolix;

import javax.microedition.lcdui.Graphics;

/**
 * Der Schläger am unteren Rand des Spielfelds.
 */
public class Player {

	int x;

	int y;

	private PongCanvas canvas;

	public Player(PongCanvas theCanvas) {
		canvas = theCanvas;
		x = (canvas.getWidth() - canvas.playerWidth) / 2;
		y = canvas.getHeight() - canvas.playerHeight - 2;
	}

	public void moveLeft() {
		x = Math.max(Level.width / 2, x - canvas.brickWidth / 2);
	}

	public void moveRight() {
		x = Math.min(canvas.getWidth() - Level.width / 2 - canvas.playerWidth, x
				+ canvas.brickWidth / 2);
	}

	/**
	 * A falling ball hits the paddle when its lower edge reaches the paddle within its width.
	 */
	public boolean checkCollision(Ball ball) {
		return ball.dy > 0 && ball.y + ball.size >= y
				&& ball.y + ball.size <= y + canvas.playerHeight
				&& ball.x + ball.size > x && ball.x < x + canvas.playerWidth;
	}

	public void paint(Graphics g) {
		g.setColor(0, 255, 0);
		g.fillRect(x, y, canvas.playerWidth, canvas.playerHeight);
	}
}
