package belvolix;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Ein Level des Spiels: die Steine im Spielfeld von 5 x 4 Steinen, dazu Punkte, Leben und die
 * Nummer des Levels. Die Levels werden der Reihe nach aus den Layouts gelegt.
 */
public class Level {

	/**
	 * Width of the two side walls together; the ball and the paddle stay between them.
	 */
	public static final int width = 4;

	/**
	 * Lives of each brick, row by row; 0 leaves the place empty.
	 */
	private static final int[][] layouts = {
			{ 1, 1, 1, 1, 1,
			  1, 1, 1, 1, 1,
			  0, 0, 0, 0, 0,
			  0, 0, 0, 0, 0 },
			{ 2, 1, 2, 1, 2,
			  1, 2, 1, 2, 1,
			  1, 1, 1, 1, 1,
			  0, 0, 0, 0, 0 },
			{ 3, 2, 3, 2, 3,
			  2, 1, 2, 1, 2,
			  1, 1, 1, 1, 1,
			  1, 0, 1, 0, 1 } };

	public int score = 0;

	public int lives = 3;

	private int level = 0;

	private PongCanvas canvas;

	Vector bricks = new Vector();

	private Image image;

	public Level(PongCanvas theCanvas) {
		canvas = theCanvas;
		incLevel();
	}

	public int getLevel() {
		return level;
	}

	/**
	 * Lays out the next layout; score and lives stay. The field starts one empty row below the
	 * status bar.
	 */
	public void incLevel() {
		int[] layout = layouts[level % layouts.length];
		int left = (canvas.getWidth() - canvas.gameWidth) / 2;
		level++;
		bricks.removeAllElements();
		for (int i = 0; i < layout.length; i++) {
			if (layout[i] > 0)
				bricks.addElement(new Brick(left + (i % 5) * canvas.brickWidth,
						(2 + i / 5) * canvas.brickHeight, canvas.brickWidth,
						canvas.brickHeight, layout[i]));
		}
	}

	/**
	 * One ball more each time the layouts start over.
	 */
	public int getBalls() {
		return 1 + (level - 1) / layouts.length;
	}

	public void decLives() {
		lives--;
	}

	public boolean gameOver() {
		return lives <= 0;
	}

	public boolean nextLevel() {
		return bricks.size() == 0;
	}

	public void incScore(int points) {
		score += points;
	}

	/**
	 * Gibt den Stein zurück, den der Ball berührt, oder null. Der Ball wird auf der Achse, auf
	 * der er am wenigsten tief eingedrungen ist, vom Stein weg gedreht.
	 */
	public Brick collision(Ball ball) {
		for (int i = 0; i < bricks.size(); i++) {
			Brick b = (Brick) bricks.elementAt(i);
			int overX = Math.min(ball.x + ball.size, b.x + b.width) - Math.max(ball.x, b.x);
			int overY = Math.min(ball.y + ball.size, b.y + b.height) - Math.max(ball.y, b.y);
			if (overX > 0 && overY > 0) {
				if (overX < overY) {
					if (2 * ball.x + ball.size < 2 * b.x + b.width)
						ball.dx = -Math.abs(ball.dx);
					else
						ball.dx = Math.abs(ball.dx);
				} else {
					if (2 * ball.y + ball.size < 2 * b.y + b.height)
						ball.dy = -Math.abs(ball.dy);
					else
						ball.dy = Math.abs(ball.dy);
				}
				return b;
			}
		}
		return null;
	}

	public void removeBricks(Brick brick) {
		bricks.removeElement(brick);
	}

	/**
	 * Zeichnet die Steine und in der Statuszeile Punkte, Leben und Level.
	 */
	public void paintField(Graphics g) {
		for (int i = 0; i < bricks.size(); i++)
			((Brick) bricks.elementAt(i)).paint(g);
		g.setColor(0, 0, 0);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		g.drawString("Score " + score, 2, 0, Graphics.TOP | Graphics.LEFT);
		g.drawString("Lives " + lives + "  Level " + level, canvas.getWidth() - 2, 0,
				Graphics.TOP | Graphics.RIGHT);
	}

	/**
	 * The background: walls at the sides and the status bar at the top. It is made once.
	 */
	public Image getImage() {
		if (image == null) {
			int w = canvas.getWidth();
			int h = canvas.getHeight();
			image = Image.createImage(w, h);
			Graphics g = image.getGraphics();
			g.setColor(0, 0, 96);
			g.fillRect(0, 0, w, h);
			g.setColor(192, 192, 192);
			g.fillRect(0, 0, width / 2, h);
			g.fillRect(w - width / 2, 0, width / 2, h);
			g.fillRect(0, 0, w, canvas.brickHeight);
		}
		return image;
	}
}
