/*
 * Drives BrickCC through Host's headless emulator as a user would: each test starts with empty
 * record stores, then works the main form, options form, game canvas and alerts by command labels
 * and keys, and checks the user's settings, the score and the local list. Some tests build a
 * PongCanvas themselves and call paint on an off-screen image, so the game advances frame by frame
 * and no timing is involved. paintUntil stops after 2000 frames and fails if its condition still
 * does not hold. runBanner paints 25 frames, more than the 20 an InterrupAnimation needs to open.
 */
package belvolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import whl.Score;

public class GameTest {
    BrickCC midlet;

    @Before
    public void start() throws Exception {
        // Host.start deletes target/home first, so no user settings or scores from an earlier test
        // remain.
        midlet = Host.start();
    }

    @Test
    public void startShowsTheMainFormWithLogoAndTicker() {
        PongDisplayable main = (PongDisplayable) Host.current();
        assertNotNull(main.getTicker());
        assertNotNull(((ImageItem) main.get(0)).getImage());
        // With empty stores the user has these defaults.
        assertEquals("noname", midlet.user.name);
        assertEquals(User.MAXSPEED / 5, midlet.user.speed);
    }

    @Test
    public void firstStartAsksForTheNameThenPlays() throws Exception {
        // On a first start, Start leads to the options form, and Save there goes on into the game
        // instead of back to the main form.
        Host.command("Start");
        Form options = (Form) Host.waitFor(PongOptDisplay.class);
        ((TextField) options.get(0)).setString("anna");
        Host.command("Save");
        Host.waitFor(PongCanvas.class);
        assertEquals("anna", midlet.user.name);
        // Abort leaves the running game.
        Host.command("Abort");
    }

    @Test
    public void optionsAreSavedOverARestartAndBackSavesNothing() throws Exception {
        Host.command("Options");
        Form options = (Form) Host.waitFor(PongOptDisplay.class);
        ((TextField) options.get(0)).setString("bob");
        ((TextField) options.get(1)).setString("Bern");
        ((Gauge) options.get(2)).setValue(50);
        Host.command("Save");
        Host.waitFor(PongDisplayable.class);

        Host.command("Options");
        Host.waitFor(PongOptDisplay.class);
        ((TextField) options.get(0)).setString("carl");
        // Back copies the user's values back into the items and saves nothing, so the name is
        // still bob.
        Host.command("Back");
        Host.waitFor(PongDisplayable.class);
        assertEquals("bob", midlet.user.name);

        // A restart keeps the record stores, so the saved name, location and speed are read again
        // and the new form shows them.
        midlet = Host.restart();
        assertEquals("bob", midlet.user.name);
        assertEquals("Bern", midlet.user.location);
        assertEquals(50, midlet.user.speed);
        Host.command("Options");
        options = (Form) Host.waitFor(PongOptDisplay.class);
        assertEquals("bob", ((TextField) options.get(0)).getString());
    }

    @Test
    public void playMovesThePaddleAndScoresOnBricks() throws Exception {
        // The Speed gauge is the frame delay in milliseconds, so 10 is a fast game and the ball
        // reaches a brick within the wait below.
        midlet.user.set("anna", "here", 10);
        Host.command("Start");
        PongCanvas game = (PongCanvas) Host.waitFor(PongCanvas.class);
        int x = game.player.x;
        Host.key(Canvas.LEFT);
        // The paddle starts centred, so one step left is not yet stopped by the wall and x must
        // shrink.
        assertTrue(game.player.x < x);
        Host.key(Canvas.UP);
        // Waits up to 100 times 100 ms for the first points.
        for (int i = 0; i < 100 && game.level.score == 0; i++)
            Thread.sleep(100);
        assertEquals(0, game.level.score % 10);
        assertTrue(game.level.score > 0);
        Host.command("Abort");
    }

    /** Paints the frames of a game that is not started until the condition holds. */
    static void paintUntil(PongCanvas game, String what, Condition c) {
        // An image as large as the canvas, so paint can draw without a screen.
        Graphics g = Image.createImage(game.getWidth(), game.getHeight()).getGraphics();
        for (int i = 0; i < 2000 && !c.holds(); i++)
            game.paint(g);
        assertTrue(what, c.holds());
    }

    interface Condition {
        boolean holds();
    }

    static void runBanner(PongCanvas game) {
        Graphics g = Image.createImage(game.getWidth(), game.getHeight()).getGraphics();
        for (int i = 0; i < 25; i++)
            game.paint(g);
    }

    @Test
    public void eachHitTakesALifeAndAClearedFieldGoesToTheNextLevel() {
        // This canvas is never shown or started, so only the paint calls below move the ball.
        final PongCanvas game = new PongCanvas(midlet);
        // One brick with two lives across the field, and a paddle that catches every ball.
        Brick brick = new Brick(0, 2 * game.brickHeight, game.getWidth(), game.brickHeight, 2);
        // The two-life brick fills the whole row where the field's first row lies, so the ball
        // cannot pass it without a hit.
        game.level.bricks.removeAllElements();
        game.level.bricks.addElement(brick);
        // A paddle as wide as the canvas at x 0 meets every falling ball within its width.
        game.playerWidth = game.getWidth();
        game.player.x = 0;
        game.keyPressed(game.getKeyCode(Canvas.UP));

        paintUntil(game, "first hit", new Condition() {
            public boolean holds() { return game.level.score == 10; }
        });
        // One hit gives 10 points and takes one of the brick's two lives; the brick stays, so the
        // level is not cleared.
        assertEquals(1, brick.getLives());
        assertFalse(game.level.nextLevel());
        paintUntil(game, "second hit", new Condition() {
            public boolean holds() { return game.level.score == 20; }
        });
        assertTrue(game.level.nextLevel());
        // Both hits were caught by the paddle, so no life was lost.
        assertEquals(3, game.level.lives);

        runBanner(game);
        game.keyPressed(game.getKeyCode(Canvas.FIRE));
        assertEquals(2, game.level.getLevel());
        assertEquals(20, game.level.score);
        // Layout two has 15 non-zero places, so FIRE after the banner laid the next layout and
        // kept the score.
        assertEquals(15, game.level.bricks.size());
    }

    @Test
    public void aLostBallCostsALifeAndTheLastOneEndsTheGameWithItsRank() throws Exception {
        // An earlier score of 5 is in the list, so the game's score is ranked against it.
        midlet.localList.add(new Score(5, "old", "there"));
        final PongCanvas game = new PongCanvas(midlet);
        Display.getDisplay(midlet).setCurrent(game);
        Host.waitFor(PongCanvas.class);
        Thread.sleep(300); // the host paints the canvas it shows
        // A paddle without width misses every ball.
        game.playerWidth = 0;
        // Two lives, so the second lost ball ends the game.
        game.level.lives = 2;
        game.keyPressed(game.getKeyCode(Canvas.UP));
        paintUntil(game, "lost ball", new Condition() {
            public boolean holds() { return game.level.lives == 1; }
        });
        assertFalse(game.level.gameOver());
        // The score is taken once the ball is lost and compared again after 25 banner frames.
        int score = game.level.score;
        runBanner(game);
        assertEquals("the banner stops the game", score, game.level.score);

        game.keyPressed(game.getKeyCode(Canvas.UP));
        game.keyPressed(game.getKeyCode(Canvas.UP));
        paintUntil(game, "game over", new Condition() {
            public boolean holds() { return game.level.gameOver(); }
        });
        // The game's score heads the list, and a score one higher would take place 1 before it.
        Score first = (Score) midlet.localList.getList().elementAt(0);
        assertEquals(game.level.score, first.getValue());
        assertEquals(1, midlet.localList.getRanking(new Score(game.level.score + 1, "x", "y")));

        // Abort under the game-over banner enters the score no second time.
        Host.command("Abort");
        Host.waitFor(PongDisplayable.class);
        // Two entries, the old one and this game's, so Abort under the banner did not add a third.
        assertEquals(2, midlet.localList.getList().size());
        Display.getDisplay(midlet).setCurrent(game);
        Host.waitFor(PongCanvas.class);
        runBanner(game);
        // UP after the game-over banner leads back to the main form.
        game.keyPressed(game.getKeyCode(Canvas.UP));
        Host.waitFor(PongDisplayable.class);
    }

    @Test
    public void abortEntersTheScoreAndAPlaceShowsNewHighscore() throws Exception {
        midlet.user.set("anna", "here", 10);
        Host.command("Start");
        PongCanvas game = (PongCanvas) Host.waitFor(PongCanvas.class);
        // The score is set directly so Abort has 50 points to enter; the list is empty, so it
        // takes place 1.
        game.level.score = 50;
        Host.command("Abort");
        Alert alert = (Alert) Host.waitFor(Alert.class);
        assertEquals("New Highscore", alert.getTitle());
        assertEquals("You Take Place: #1", alert.getString());
        assertEquals(50, ((Score) midlet.localList.getList().elementAt(0)).getValue());

        Host.command("OK");
        Host.waitFor(PongDisplayable.class);
        Host.command("Start");
        Host.waitFor(PongCanvas.class);
        Host.command("Abort");
        Host.waitFor(PongDisplayable.class);
        // The second game scored 0, and zero gets no place, so the list keeps its single entry.
        assertEquals(1, midlet.localList.getList().size());
    }

    @Test
    public void aboutShowsTextAndImage() throws Exception {
        Host.command("About");
        Alert alert = (Alert) Host.waitFor(Alert.class);
        assertNotNull(alert.getImage());
        assertTrue(alert.getString().startsWith("This is e-mail ware"));
    }

    @Test
    public void exitEndsTheMIDlet() throws Exception {
        assertSame(midlet, MIDletBridge.getCurrentMIDlet());
        Host.command("Exit");
        // Once Exit ends the MIDlet, the bridge no longer reports it as the current one.
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
