package whl;

/**
 * Wird geworfen, wenn der Score Server nicht erreicht werden kann.
 */
public class WorldHighscoreListException extends Exception {
    public WorldHighscoreListException(String msg) {
        super(msg);
    }
}
