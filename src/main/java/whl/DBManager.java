package whl;

import java.util.Vector;

import javax.microedition.lcdui.Gauge;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Diese Klasse stellt alle Funktionen für dem Zugriff auf die RMS Datenbank zur verfügung.
 */
public class DBManager {
    /**
     * Stays null if opening fails; each method then fails inside its own try block.
     */
    private RecordStore db;
    private String list;
    /**
     * Record ids in the order read() found them or append() created them. Only delete(Integer)
     * removes one; nothing here clears it.
     */
    private Vector idVector = new Vector();

    /**
     * Konstruktor von DBManager.
     * Öfnet oder Erzeugt einen neuen RecordStore mit dem übergebenen Namen.
     */
    public DBManager(String name) {
        list = name;

        // DB eröffnen !
        try {
            // true creates the store when it does not exist yet.
            db = RecordStore.openRecordStore(name, true);
        } catch (Exception nf) {
            System.out.println("NotFound Exception" + nf.getMessage());
            nf.printStackTrace();
        }
    }

    /**
     * Gibt die Anzahl der gespeicherten Datensäzte zurück
     */
    public int getNumberOfRecords() {
        try {
            return db.getNumRecords();
        } catch (Exception e) {
            return 0;
        }
    }

    public Vector getIdVector() {
        return idVector;
    }

    /**
     * Liest alle Einträge aus der DB und speichert sie in einem String Vector
     *
     * @return Vector vollem String-Vector
     */
    public Vector read(Gauge gauge, boolean running) {
        Vector records = new Vector();
        int i = 0;
        // RMS record ids start at 1, and deleted records leave gaps. So id walks upward on its own
        // while i counts only the records actually found.
        int id = 1;

        try {
            if (db.getNumRecords() == 0)
                return records;

            // running is a copy taken at call time, so a later stop() does not end this loop.
            while (i <= db.getNumRecords() && running) {

                try {
                    String data = new String(db.getRecord(id));
                    records.addElement(data);
                    idVector.addElement(new Integer(id));
                    System.out.println("READ ID=" + id + " Entry <" + data + ">");
                    i++;
                    // Returns as soon as the found count equals the store size, before id moves
                    // on.
                    if (i == db.getNumRecords())
                        return records;

                    id++;

                    // Percent of records read; 3 of 6 found gives 50.
                    if (gauge != null)
                        gauge.setValue(i * 100 / db.getNumRecords());

                } catch (RecordStoreFullException e) {
                }
                catch (NullPointerException nux) {
                    return records;
                }
                catch (RecordStoreException re) {
                    // An id that no longer exists is skipped by trying the next one.
                    id++;
                }
            }
            return records;
        } catch (RecordStoreNotOpenException e) {
        }

        return records;
    }

    /**
     * Schreibt die Strings des Vectors in die RMS Datenbank
     *
     * @param data der zu schreibende String-Vector
     */
    public void write(Vector data, Gauge gauge) {
        try {
            for (int i = 0; i < data.size(); i++) {
                String score = (String) data.elementAt(i);
                // The new record ids are not put into idVector, unlike in append().
                byte[] bytes = score.getBytes();
                db.addRecord(bytes, 0, bytes.length);

                if (gauge != null)
                    gauge.setValue(i * 100 / data.size());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Setzt den Datensatz des Records an der Stelle index
     *
     * @param index den zu setzenden Datensatzes
     * @param s new String meherere String's dürfen nicht gesetzt werden !
     */
    public void set(int index, String s)
    {
        try {
            byte[] bytes = s.getBytes();
            db.setRecord(index, bytes, 0, bytes.length);
        } catch (Exception e) {
        }
    }

    /**
     * Löscht den String beim index n
     *
     * @param index des Eintrags in die DB
     */
    public void delete(int index) {
        try {
            // getRecord throws for an unknown id, which ends the method before deleteRecord.
            new String(db.getRecord(index));
            db.deleteRecord(index);
        } catch (Exception e) {
        }
    }

    /**
     * Löscht den String beim index n
     *
     * @param index des Eintrags in die DB
     */
    public void delete(Integer index) {
        delete(index.intValue());
        // removeElement compares with equals, so the first Integer of the same value is removed.
        idVector.removeElement(index);
    }

    /**
     * Löscht die ganze Datenbank !
     *
     */
    public void delete() {
        try {
            // RMS refuses to delete a store that is still open, so it is closed first.
            db.closeRecordStore();

            RecordStore.deleteRecordStore(list);
        } catch (Exception e) {
        }
    }

    /**
     * Speichert einen String in die Datenbank
     *
     * @param s an die DB anzuhängender String
     */
    public int append(String s) {
        // Stays -1 when adding fails; only a successful id is put into idVector.
        int id = -1;
        System.out.println("Add <" + s + ">");

        try {
            byte[] bytes = s.getBytes();
            id = db.addRecord(bytes, 0, bytes.length);
            idVector.addElement(new Integer(id));
        } catch (Exception nf) {
            nf.printStackTrace();
        }
        return id;
    }

}
