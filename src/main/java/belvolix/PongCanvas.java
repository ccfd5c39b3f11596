/*
 * Runs one game round: a background thread asks for a repaint after each pause of the user's
 * speed, and each paint draws the level, balls and paddle, applies collisions, and checks for lost
 * balls and a finished level. A lost ball or a finished level sets iAnimation. While iAnimation is
 * set, the field is frozen and key presses only dismiss it once it is finished; dismissing refills
 * the balls and may advance the level. The paint path and the key handler share the ball vector,
 * level, player and iAnimation.
 */
package belvolix;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import whl.LocalScoreList;
import whl.Score;

/**
 * Diese Klasse ist die Haupt-Displayable des Spiels. Sie zeichnet das Spielfeld
 * auf dem Displayschirm. Das Neuzeichnen wird von einem eigenen Thread
 * angestossen, damit die Benutzereingaben weiterhin zum GUI durchdringen.
 */

public class PongCanvas extends Canvas implements Runnable {

	/**
	 * Created only when the device does not double-buffer; paint then draws here and copies the
	 * whole image to the screen at the end.
	 */
	private Image offscreen = null;

	private Graphics saved;

	private Ball tmpBall;

	private Brick tmpBrick;

	public BrickCC midlet;

	public static final int levelWidth = Level.width;

	public int gameWidth = 50;

	public int gameHeight = 50;

	public int centerX = 28;

	public int centerY = 27;

	public int brickHeight = 10;

	public int brickWidth = 10;

	public int playerHeight = 10;

	public int playerWidth = 10;

	public int ballRadius = 5;

	private Thread runner;

	private Command abort = new Command("Abort", Command.ITEM, 1);

	private Vector ballVector;

	public Player player;

	public Level level;

	private InterrupAnimation iAnimation;

	private String animationMsg;

	public PongCanvas(BrickCC theMIDlet) {
		midlet = theMIDlet;
		if (!this.isDoubleBuffered()) {
			offscreen = Image.createImage(this.getWidth(), this.getHeight());
		}
		// Bestimme zentrierte Position des Levels
		centerX = (this.getWidth() - Level.width) / 2;
		// Level is centered horizontally, and half the remaining side margin and half the height
		// become the base sizes below.
		centerY = this.getHeight() / 2;
		gameWidth = centerX;
		gameHeight = centerY;
		// Bestimme Spielfeldabmessungen in Brick-Einheiten
		brickWidth = gameWidth * 2 / 5;
		brickHeight = brickWidth / 2;
		gameWidth = brickWidth * 5;
		gameHeight = brickHeight * 4;
		ballRadius = brickHeight;
		playerHeight = brickHeight;
		playerWidth = 12 * brickWidth / 10;
		// Player and Level get this canvas, so they are built after the sizes; newBalls reads
		// level.getBalls(), so it must follow.
		player = new Player(this);
		level = new Level(this);
		newBalls();
		this.setCommandListener(new CommandListener() {
			public void commandAction(Command c, Displayable d) {
				this_commandPerformed(c, d);
			}
		});
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the whole vector rather than reusing balls, giving successive balls wait values 0,
	 * 100, 200 and so on.
	 */
	private void newBalls() {
		int wait = 0;
		ballVector = new Vector();
		for (int i = 0; i < this.level.getBalls(); i++) {
            ballVector.addElement(new Ball(this, wait));
            wait+=100;
		}
	}

	public void start() {
		this.startThread();
	}

	private void jbInit() throws Exception {
		this.addCommand(abort);
	}

	public void this_commandPerformed(Command com, Displayable disp) {
		if (com == abort) {
			this.stopThread();
			// After game over, paint has already entered the score.
			int pos = level.gameOver() ? LocalScoreList.NORANKINGID
					: midlet.localList.add(new Score(level.score,
					midlet.user.name, midlet.user.location));
			// pos equals NORANKINGID when the game is already over or when the list gave no rank;
			// only a real rank shows the alert, which leads back to the main displayable.
			if (pos != LocalScoreList.NORANKINGID) {
				BrickCC.alert = new Alert("New Highscore", "You Take Place: #"
						+ pos, null, AlertType.INFO);
				BrickCC.alert.setTimeout(Alert.FOREVER);
				Display.getDisplay(midlet).setCurrent(BrickCC.alert,
						midlet.displayable);
			} else
				Display.getDisplay(midlet).setCurrent(midlet.displayable);

		}

	}

	protected void paint(Graphics screen) {
		Graphics g = screen;
		saved = screen;
		if (null != offscreen) {
			g = offscreen.getGraphics();
		}
        g.drawImage(this.level.getImage(),0,0,Graphics.LEFT|Graphics.TOP);
		// Field, balls, paddle and collisions are only processed without an animation; otherwise
		// the animation is drawn over the background.
		if (iAnimation == null) {
			level.paintField(g);
			for (int i = 0; i < ballVector.size(); i++) {
				tmpBall = (Ball) ballVector.elementAt(i);
				tmpBall.paint(g);
			}
			player.paint(g);
			checkCollision();
		} else
			iAnimation.paint(g);
		// The lost-ball check runs even during an animation; each out-of-range ball costs one
		// life.
		for (int i = 0; i < ballVector.size(); i++) {
			tmpBall = (Ball) ballVector.elementAt(i);
			if (tmpBall.isOutOfRange()) {
				level.decLives();
				if (level.gameOver()) {
					// A zero score is not entered in the local list and is shown as "No Rank".
					if (level.score != 0) {
						int pos = midlet.localList.add(new Score(level.score,
								midlet.user.name, midlet.user.location));
						if (pos != LocalScoreList.NORANKINGID)
							animationMsg = "Rank #" + pos;
						else
							animationMsg = "No Rank";
					} else
						animationMsg = "No Rank";
					iAnimation = new InterrupAnimation("Game Over", animationMsg,
							gameWidth - 4, gameHeight, centerX, centerY);
					newBalls();
				} else {
					iAnimation = new InterrupAnimation("Lost Live",
							"Lives #" + level.lives, gameWidth - 4, gameHeight,
							centerX, centerY);
					newBalls();
				}
			}
		}
		// The next-level message is only set when no other animation is pending, so a lost-life or
		// game-over message is not replaced.
		if (level.nextLevel()) {
			if (iAnimation == null)
				iAnimation = new InterrupAnimation("Next Level", Integer
						.toString(level.getLevel() + 1), gameWidth - 4,
						gameHeight, centerX, centerY);
		}
		if (g != saved)
			saved.drawImage(offscreen, 0, 0, Graphics.LEFT | Graphics.TOP);
	}

	private void checkCollision() {
		for (int i = 0; i < ballVector.size(); i++) {
			tmpBall = (Ball) ballVector.elementAt(i);
			// collision returns the hit brick or null; each hit is worth 10 points and the brick
			// is removed when its lives reach zero.
			tmpBrick = level.collision(tmpBall);
			if (null != tmpBrick) {
				tmpBall.move();
				tmpBrick.decLive();
				level.incScore(10);
				if (tmpBrick.getLives() == 0) {			
					level.removeBricks(tmpBrick);
				}
			}
			if (player.checkCollision(tmpBall)) {
				tmpBall.setDy(-Ball.step);
			}
		}
	}

	public void keyPressed(int key) {
		int cmd = this.getGameAction(key);
		// Keys do nothing while an unfinished animation runs.
		if (iAnimation != null) {
			if (iAnimation.isFinished()) {
				iAnimation = null;
				if (level.gameOver()) {
					this.stopThread();
					Display.getDisplay(midlet).setCurrent(midlet.displayable);
				}
				// incLevel comes before newBalls so the ball count is taken from the new level.
				if (level.nextLevel())
					level.incLevel();
				newBalls();
			}
		} else
			switch (cmd) {
			case Canvas.LEFT:
				player.moveLeft();
				break;
			case Canvas.RIGHT:
				player.moveRight();
				break;
			// Up and down both fire.
			case Canvas.UP:
				fireBall();
				break;
			case Canvas.DOWN:
				fireBall();
				break;
			}
	}

	private void fireBall() {
		for (int i = 0; i < ballVector.size(); i++) {
			tmpBall = (Ball) ballVector.elementAt(i);
			// Only balls whose lives field is below 99 are fired.
			if (tmpBall.lives < 99)
				tmpBall.fire();
		}
	}

	private void startThread() {
		// At most one runner is started; a second start while running does nothing.
		if (runner == null) {
			runner = new Thread(this);
			runner.setPriority(Thread.MAX_PRIORITY);
			runner.start();
		}
	}

	private void stopThread() {
		if (runner != null) {
			// The thread is not interrupted; run sees the changed field after its current sleep
			// and ends.
			runner = null;
		}
	}

	public void run() {
		Thread thisThread = Thread.currentThread();
		while (runner == thisThread) {
			this.repaint();
			try {
				// Sleeps user.speed milliseconds between frames, so a larger value slows the game;
				// an interrupt is only logged and the loop goes on.
				Thread.sleep(midlet.user.speed);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
	}
}
