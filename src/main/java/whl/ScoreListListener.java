package whl;

/**
 * Wird von einer ScoreList gerufen, wenn ihr Lade- bzw. Synchronisations-Thread fertig ist.
 */
public interface ScoreListListener {
    /**
     * @param list die Liste, deren Thread fertig ist
     * @param code LOADLOCAL_OK, LOADGLOBAL_OK, SYNC_OK oder ERROR
     * @param msg  Meldung für den Benutzer
     */
    void listFinished(ScoreList list, int code, String msg);
}
