/*
 * Keeps a local SQLite store of trips (the viatjes table) and the days that belong to them (the
 * trajectes table), with each day pointing at its trip through id_viatge. Apart from resetDB, each
 * read or write method opens the writable database, runs one or two statements and closes it
 * before returning, so no connection is held between calls. Both tables flag rows with the text
 * 'true' or 'false' in actiu, and many reads filter on that exact text. List reads return null
 * rather than an empty Vector when nothing matches. A trip is normally inserted first so that its
 * returned id can be passed to insertTrajecte.
 */
package com.cysarex.Ddbb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cysarex.Entities.TrajecteCE;
import com.cysarex.Entities.ViatgeCE;

import java.util.Vector;

/**
 * Extends SQLiteOpenHelper, which calls onCreate the first time the database file is opened and
 * onUpgrade when DATABASE_VERSION is higher than the version stored in the file.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade on existing installs, and onUpgrade
     * here drops both tables with all their rows.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "blablaviaje.db";
    private static final String TABLE_TRAJECTES = "trajectes";
    private static final String TABLE_VIATGE = "viatjes";
    // Trajectes Table Columns names
    private static final String TRAJECTES_ID = "id";
    private static final String TRAJECTES_PASATJERSA = "pasatjersa";
    private static final String TRAJECTES_PASATJERST = "pasatjerst";
    private static final String TRAJECTES_DIA = "dia";
    private static final String TRAJECTES_NOTESA = "notesa";
    private static final String TRAJECTES_NOTEST = "notest";
    /**
     * Both tables name their flag column actiu, and both hold the text 'true' or 'false' rather
     * than a number, so every filter compares against those quoted strings.
     */
    private static final String TRAJECTES_ACTIU = "actiu";
    /**
     * Links each day to its trip's id, and every per-trip query, update and delete below filters
     * on it.
     */
    private static final String TRAJECTES_ID_VIATGE = "id_viatge";
    /**
     * Belongs to the trip table, although it sits among the day column names. It holds a stored
     * count that callers write, not a computed one.
     */
    private static final String NUM_TRAJECTES = "num_trajectes";
    private static final String VIATGE_ID = "id";
    private static final String VIATGE_NOM = "nom";
    private static final String VIATGE_DIES = "dies";
    private static final String VIATGE_ACTIU = "actiu";
    /**
     * Zero, used as the starting trip id in insertaNouViatge and as both version arguments in
     * resetDB.
     */
    public static final Integer ID = 0;
    Context context;
    /**
     * Projection used only by getViatgesValids, and it lists every trip column.
     */
    private static final String[] COLUMNS_VIATGES = {VIATGE_ID, VIATGE_NOM, VIATGE_DIES, VIATGE_ACTIU, NUM_TRAJECTES};

    /**
     * Only records the file name and version. The database file is opened lazily by the first
     * getWritableDatabase call.
     */
    public DataBaseHelper(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        // The default is the text 'true'. SQLite keeps a value that cannot be read as a number as
        // text, even in an INTEGER column, so the later comparisons with 'true' still match rows
        // that took the default.
        String CREATE_TABLE_VIATGE = "CREATE TABLE " + TABLE_VIATGE + " (" +
                VIATGE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                VIATGE_NOM + " TEXT, " +
                VIATGE_DIES + " TEXT, " +
                VIATGE_ACTIU + " INTEGER DEFAULT 'true', " +
                NUM_TRAJECTES + " INTEGER)";

        db.execSQL(CREATE_TABLE_VIATGE);


        // TRAJECTES_ID_VIATGE holds a trip id, but no foreign key enforces it; deleting a
        // trip leaves its rows here.
        String CREATE_TABLE_TRAJECTES = "CREATE TABLE " + TABLE_TRAJECTES + " (" +
                TRAJECTES_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                TRAJECTES_PASATJERSA + " INTEGER, " +
                TRAJECTES_PASATJERST + " INTEGER, " +
                TRAJECTES_DIA + " TEXT, " +
                TRAJECTES_NOTESA + " TEXT, " +
                TRAJECTES_NOTEST + " TEXT, " +
                TRAJECTES_ACTIU + " TEXT, " +
                TRAJECTES_ID_VIATGE + " INTEGER)";

        db.execSQL(CREATE_TABLE_TRAJECTES);

    }

    /**
     * Passing 0 for both versions does not matter, because onUpgrade ignores them. Every trip
     * and day is erased and both tables are recreated empty.
     */
    public void resetDB() {
        final SQLiteDatabase db = this.getWritableDatabase();
        // Calling onUpgrade directly bypasses SQLiteOpenHelper's version check, so the version
        // stored in the file stays at DATABASE_VERSION.
        onUpgrade(db, ID, ID);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Both drops must come before onCreate, because its CREATE TABLE statements have no IF NOT
        // EXISTS and would fail on a table that still exists.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIATGE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRAJECTES);
        // Create tables again
        onCreate(db);

    }

    /**
     * Returns the id of the new trip, read back as the largest id after the insert. This relies
     * on AUTOINCREMENT and on no other insert landing between the two connections. A null
     * num_trajectes is concatenated as the SQL literal null.
     */
    public Integer insertaNouViatge(String nom, String dies, String actiu, Integer num_trajectes) {

        SQLiteDatabase db;
        // nom, dies and actiu are bound as parameters, while num_trajectes is spliced into the
        // text. actiu is stored exactly as given, so the trip shows in getViatgesValids only when
        // it is the string 'true'.
        String sqlQuery = "INSERT INTO " + TABLE_VIATGE + " (" + VIATGE_NOM + ", " + VIATGE_DIES + ", " + VIATGE_ACTIU + ", " + NUM_TRAJECTES + ") VALUES(?, ?, ?," + num_trajectes + ")";
        db = this.getWritableDatabase();
        db.execSQL(sqlQuery, new Object[]{nom, dies, actiu});
        // The connection is closed here and reopened for the id lookup, which works because
        // getWritableDatabase reopens a closed database.
        db.close(); // Closing database connection

        // This yields 0 only if the table is somehow empty.
        String query = "SELECT " + VIATGE_ID + " FROM " + TABLE_VIATGE + " WHERE " + VIATGE_ID + " = ( SELECT MAX(" + VIATGE_ID + ") FROM " + TABLE_VIATGE + " )";
        db = this.getWritableDatabase();
        Integer id_viatge = ID;
        Cursor cursor = db.rawQuery(query, null);
        // The subquery matches at most one row, the one holding the largest id, so the loop reads
        // that single id.
        if (cursor.moveToFirst()) {
            do {

                id_viatge = cursor.getInt(cursor.getColumnIndex(VIATGE_ID));

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return id_viatge;
    }

    /**
     * Adds one day to a trip. The integers are spliced into the SQL text and the four strings are
     * bound. id_viatge is not checked against the trip table, and the trip's num_trajectes is left
     * untouched.
     */
    public void insertTrajecte(Integer pasatjersa, Integer pasatjerst, String dia, String notesa, String notest, String actiu, Integer id_viatge) {

        SQLiteDatabase db;
        String sqlQuery = "INSERT INTO " + TABLE_TRAJECTES + " (" + TRAJECTES_PASATJERSA + ", " + TRAJECTES_PASATJERST + ", " + TRAJECTES_DIA + ", " + TRAJECTES_NOTESA + ", " + TRAJECTES_NOTEST + ", " + TRAJECTES_ACTIU + ", " + TRAJECTES_ID_VIATGE + ") VALUES(" + pasatjersa + ", " + pasatjerst + ", ?, ?, ?, ?, " + id_viatge + ")";
        db = this.getWritableDatabase();
        db.execSQL(sqlQuery, new Object[]{dia, notesa, notest, actiu});
        db.close();
    }

    /**
     * Returns only days whose actiu is exactly 'true'. Rows with another or a null value appear
     * in neither this list nor the inactive one. A null id becomes "= null" and matches nothing.
     */
    public Vector<TrajecteCE> getAllTrajectesByViatgeId(Integer id) {

        // Starts non-null but is replaced by null when no row matches, so callers must check for
        // null rather than for an empty Vector.
        Vector<TrajecteCE> lestrajectes = new Vector<>();
        TrajecteCE aux;

        SQLiteDatabase db;
        String query = "SELECT * FROM " + TABLE_TRAJECTES + " WHERE " + TRAJECTES_ID_VIATGE + " = " + id + " AND " + TRAJECTES_ACTIU + " = 'true'";
        db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {

                // Boolean.valueOf is true only for the text 'true', ignoring case. Here every row
                // already matched 'true' in the query, so each object built gets true.
                aux = new TrajecteCE(
                        cursor.getInt(cursor.getColumnIndex(TRAJECTES_ID)),
                        cursor.getInt(cursor.getColumnIndex(TRAJECTES_PASATJERSA)),
                        cursor.getInt(cursor.getColumnIndex(TRAJECTES_PASATJERST)),
                        cursor.getString(cursor.getColumnIndex(TRAJECTES_DIA)),
                        cursor.getString(cursor.getColumnIndex(TRAJECTES_NOTESA)),
                        cursor.getString(cursor.getColumnIndex(TRAJECTES_NOTEST)),
                        Boolean.valueOf(cursor.getString(cursor.getColumnIndex(TRAJECTES_ACTIU))));
                lestrajectes.add(aux);

            } while (cursor.moveToNext());
        } else {
            lestrajectes = null;
        }

        cursor.close();
        db.close();
        return lestrajectes;
    }


    /**
     * Mirror of getAllTrajectesByViatgeId for days marked exactly 'false'. It returns null when
     * the trip has none, for example right after activarViatgeITrajectes has set all its days to
     * 'true'.
     */
    public Vector<TrajecteCE> getAllTrajectesNoActiusByViatgeId(Integer id) {

        Vector<TrajecteCE> lestrajectes = new Vector<>();
        TrajecteCE aux;

        SQLiteDatabase db;
        String query = "SELECT * FROM " + TABLE_TRAJECTES + " WHERE " + TRAJECTES_ID_VIATGE + " = " + id + " AND " + TRAJECTES_ACTIU + " = 'false'";

        db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {

                aux = new TrajecteCE(
                        cursor.getInt(cursor.getColumnIndex(TRAJECTES_ID)),
                        cursor.getInt(cursor.getColumnIndex(TRAJECTES_PASATJERSA)),
                        cursor.getInt(cursor.getColumnIndex(TRAJECTES_PASATJERST)),
                        cursor.getString(cursor.getColumnIndex(TRAJECTES_DIA)),
                        cursor.getString(cursor.getColumnIndex(TRAJECTES_NOTESA)),
                        cursor.getString(cursor.getColumnIndex(TRAJECTES_NOTEST)),
                        Boolean.valueOf(cursor.getString(cursor.getColumnIndex(TRAJECTES_ACTIU))));
                lestrajectes.add(aux);

            } while (cursor.moveToNext());
        } else {
            lestrajectes = null;
        }

        cursor.close();
        db.close();
        return lestrajectes;
    }

    /**
     * Only trips whose actiu is 'true' are returned, or null if there are none. Columns are
     * read by name, so the order of COLUMNS_VIATGES does not matter.
     */
    public Vector<ViatgeCE> getViatgesValids() {

        Vector<ViatgeCE> viatges = new Vector<>();
        ViatgeCE aux;

        SQLiteDatabase db;
        db = this.getWritableDatabase();
        // The selection has no placeholders, so the empty argument array binds nothing. The four
        // trailing nulls mean no grouping, no having clause, no ordering and no limit, so row
        // order is whatever SQLite returns.
        Cursor cursor = db.query(TABLE_VIATGE, COLUMNS_VIATGES, " " + VIATGE_ACTIU + " = 'true'", new String[]{}, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {

                aux = new ViatgeCE(
                        cursor.getInt(cursor.getColumnIndex(VIATGE_ID)),
                        cursor.getString(cursor.getColumnIndex(VIATGE_NOM)),
                        cursor.getString(cursor.getColumnIndex(VIATGE_DIES)),
                        Boolean.valueOf(cursor.getString(cursor.getColumnIndex(VIATGE_ACTIU))),
                        cursor.getInt(cursor.getColumnIndex(NUM_TRAJECTES)));
                viatges.add(aux);

            } while (cursor.moveToNext());
        } else {
            viatges = null;
        }

        cursor.close();
        db.close();
        return viatges;
    }

    /**
     * Selects a trip if any one of its days is inactive, whatever the trip's own actiu
     * value. Returns null if there are none.
     */
    public Vector<ViatgeCE> getViatgesEnTrajectesNoValids() {

        Vector<ViatgeCE> viatges = new Vector<>();
        ViatgeCE aux;

        SQLiteDatabase db;
        // IN only tests membership, so a trip appears once however many of its days are 'false'.
        // For example, if days 10 and 11 of trip 3 are both inactive, trip 3 is returned a single
        // time.
        String query = "SELECT * FROM " + TABLE_VIATGE + " WHERE " + VIATGE_ID + " IN (SELECT " + TRAJECTES_ID_VIATGE + " FROM " + TABLE_TRAJECTES + " WHERE " + TRAJECTES_ACTIU + " = 'false')";
        db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {

                aux = new ViatgeCE(
                        cursor.getInt(cursor.getColumnIndex(VIATGE_ID)),
                        cursor.getString(cursor.getColumnIndex(VIATGE_NOM)),
                        cursor.getString(cursor.getColumnIndex(VIATGE_DIES)),
                        Boolean.valueOf(cursor.getString(cursor.getColumnIndex(VIATGE_ACTIU))),
                        cursor.getInt(cursor.getColumnIndex(NUM_TRAJECTES)));
                viatges.add(aux);

            } while (cursor.moveToNext());
        } else {
            viatges = null;
        }

        cursor.close();
        db.close();
        return viatges;
    }

    /**
     * Returns the trip with that id, or null when there is none. id is the primary key, so the
     * loop body runs at most once.
     */
    public ViatgeCE getViatgeById(Integer idviatge) {

        ViatgeCE aux;

        SQLiteDatabase db;
        String query = "SELECT * FROM " + TABLE_VIATGE + " WHERE " + VIATGE_ID + " = " + idviatge;
        db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {

                aux = new ViatgeCE(
                        cursor.getInt(cursor.getColumnIndex(VIATGE_ID)),
                        cursor.getString(cursor.getColumnIndex(VIATGE_NOM)),
                        cursor.getString(cursor.getColumnIndex(VIATGE_DIES)),
                        Boolean.valueOf(cursor.getString(cursor.getColumnIndex(VIATGE_ACTIU))),
                        cursor.getInt(cursor.getColumnIndex(NUM_TRAJECTES)));


            } while (cursor.moveToNext());
        } else {
            aux = null;
        }

        cursor.close();
        db.close();
        return aux;
    }

    /**
     * The same lookup for a single day by its primary key, returning null when the day is absent.
     * The day is returned whatever its actiu value.
     */
    public TrajecteCE getTrajecteById(Integer idtrajecte) {

        TrajecteCE aux;

        SQLiteDatabase db;
        String query = "SELECT * FROM " + TABLE_TRAJECTES + " WHERE " + TRAJECTES_ID + " = " + idtrajecte;
        db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {


                aux = new TrajecteCE(
                        cursor.getInt(cursor.getColumnIndex(TRAJECTES_ID)),
                        cursor.getInt(cursor.getColumnIndex(TRAJECTES_PASATJERSA)),
                        cursor.getInt(cursor.getColumnIndex(TRAJECTES_PASATJERST)),
                        cursor.getString(cursor.getColumnIndex(TRAJECTES_DIA)),
                        cursor.getString(cursor.getColumnIndex(TRAJECTES_NOTESA)),
                        cursor.getString(cursor.getColumnIndex(TRAJECTES_NOTEST)),
                        Boolean.valueOf(cursor.getString(cursor.getColumnIndex(TRAJECTES_ACTIU))));


            } while (cursor.moveToNext());
        } else {
            aux = null;
        }

        cursor.close();
        db.close();
        return aux;
    }

    /**
     * Reads MAX over all trips, whatever their actiu value, so inactive trips still count.
     */
    public Integer getMaxViatgeId() {

        SQLiteDatabase db;
        String query = "SELECT MAX(" + VIATGE_ID + ") AS maxims FROM " + TABLE_VIATGE;
        Integer max_id = -1;
        db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        // An aggregate without GROUP BY always returns exactly one row, so the value comes from
        // that row. On an empty table MAX is NULL in that row.
        if (cursor.moveToFirst()) {
            do {

                max_id = cursor.getInt(cursor.getColumnIndex("maxims"));

            } while (cursor.moveToNext());
        } else {
            max_id = -1;
        }

        cursor.close();
        db.close();
        return max_id;
    }

    /**
     * Counts only days whose actiu is 'true'. COUNT gives 0, not -1, for a trip with no such
     * days.
     */
    public Integer getNumTrajectesActiusPerViatge(Integer id) {

        SQLiteDatabase db;
        // Worked example: for a trip whose days hold 'true', 'true' and 'false', the count is 2. A
        // trip id with no days at all also gives 0.
        String query = "SELECT COUNT(" + TRAJECTES_ID + ") AS maxims FROM " + TABLE_TRAJECTES + " WHERE " + TRAJECTES_ACTIU + " = 'true' AND " + TRAJECTES_ID_VIATGE + " = " + id;
        Integer num_trajectes = -1;
        db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {

                num_trajectes = cursor.getInt(cursor.getColumnIndex("maxims"));

            } while (cursor.moveToNext());
        } else {
            num_trajectes = -1;
        }

        cursor.close();
        db.close();
        return num_trajectes;
    }

    /**
     * Counts the same set of trips that getViatgesValids returns, so a count of 0 goes with that
     * method returning null.
     */
    public Integer getNumViatgesActius() {

        SQLiteDatabase db;
        String query = "SELECT COUNT(" + VIATGE_ID + ") AS total FROM " + TABLE_VIATGE + " WHERE " + VIATGE_ACTIU + " = 'true'";
        Integer num_viatges = -1;
        db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {

                num_viatges = cursor.getInt(cursor.getColumnIndex("total"));

            } while (cursor.moveToNext());
        } else {
            num_viatges = -1;
        }

        cursor.close();
        db.close();
        return num_viatges;
    }

    /**
     * Returns -1 when no day has the given id.
     */
    public Integer getIdViatgeByIdTrajecte(Integer id_trajecte) {

        SQLiteDatabase db;
        String query = "SELECT " + TRAJECTES_ID_VIATGE + " FROM " + TABLE_TRAJECTES + " WHERE " + TRAJECTES_ID + " = " + id_trajecte;
        Integer id_viatge = -1;
        db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        // The day id is the primary key, so at most one row is read and its id_viatge is returned.
        if (cursor.moveToFirst()) {
            do {

                id_viatge = cursor.getInt(cursor.getColumnIndex(TRAJECTES_ID_VIATGE));

            } while (cursor.moveToNext());
        } else {
            id_viatge = -1;
        }

        cursor.close();
        db.close();
        return id_viatge;
    }

    /**
     * Flags one day as active without touching its trip's actiu or num_trajectes, so a stored
     * count may need updating through ContabilitzaTrajecteEnViatge.
     */
    public void MarcaTrajecteActiu(Integer trajecte_id) {

        String query = "UPDATE " + TABLE_TRAJECTES + " SET " + TRAJECTES_ACTIU + " = 'true' WHERE " + TRAJECTES_ID + " = " + trajecte_id;

        SQLiteDatabase db;
        db = this.getWritableDatabase();
        db.execSQL(query);
        db.close();

    }

    /**
     * Only the trip row changes, and its days keep their own flags, unlike in
     * activarViatgeITrajectes.
     */
    public void MarcaViatgeActiu(Integer id) {

        String query = "UPDATE " + TABLE_VIATGE + " SET " + VIATGE_ACTIU + " = 'true' WHERE " + VIATGE_ID + " = " + id;

        SQLiteDatabase db;
        db = this.getWritableDatabase();
        db.execSQL(query);
        db.close();

    }

    /**
     * Activates every day of the trip, then the trip itself. These are two separate
     * statements with no transaction, so each commits on its own.
     */
    public void activarViatgeITrajectes(Integer id) {

        String trajectes = "UPDATE " + TABLE_TRAJECTES + " SET " + TRAJECTES_ACTIU + " = 'true' WHERE " + TRAJECTES_ID_VIATGE + " = " + id;
        String viatges = "UPDATE " + TABLE_VIATGE + " SET " + VIATGE_ACTIU + " = 'true' WHERE " + VIATGE_ID + " = " + id;

        SQLiteDatabase db;
        db = this.getWritableDatabase();
        db.execSQL(trajectes);
        db.execSQL(viatges);
        db.close();

    }

    /**
     * Flags one day as inactive. This moves it from getAllTrajectesByViatgeId to
     * getAllTrajectesNoActiusByViatgeId and makes its trip appear in
     * getViatgesEnTrajectesNoValids.
     */
    public void MarcaTrajecteNoActiu(Integer trajecte_id) {

        String query = "UPDATE " + TABLE_TRAJECTES + " SET " + TRAJECTES_ACTIU + " = 'false' WHERE " + TRAJECTES_ID + " = " + trajecte_id;

        SQLiteDatabase db;
        db = this.getWritableDatabase();
        db.execSQL(query);
        db.close();

    }

    /**
     * Only the trip row changes; its days keep their own actiu values.
     */
    public void MarcaViatgeNoActiu( Integer viatge_id) {

        String query = "UPDATE " + TABLE_VIATGE + " SET " + VIATGE_ACTIU + " = 'false' WHERE " + VIATGE_ID + " = " + viatge_id;

        SQLiteDatabase db;
        db = this.getWritableDatabase();
        db.execSQL(query);
        db.close();

    }

    /**
     * Overwrites the name, dies text, flag and count of one trip. The returned value is the id
     * argument as passed, whether or not a row matched.
     */
    public Integer editaViatge(Integer id, String nom, String dies, String actiu, Integer num_trajectes) {


        // num_trajectes and id are spliced into the text, so a null count is written as SQL null.
        // The three strings are bound in order to the three placeholders.
        String query = "UPDATE " + TABLE_VIATGE + " SET " + VIATGE_NOM + " = ?, " +
                VIATGE_DIES + " = ?, " + VIATGE_ACTIU + " = ?, " + NUM_TRAJECTES + " = " + num_trajectes +
                " WHERE " + VIATGE_ID + " = " + id;

        SQLiteDatabase db;
        db = this.getWritableDatabase();
        db.execSQL(query, new Object[]{nom, dies, actiu});
        db.close();


        return id;
    }

    /**
     * Stores the count the caller supplies; nothing here recounts the days.
     * getNumTrajectesActiusPerViatge gives the live count.
     */
    public void ContabilitzaTrajecteEnViatge(Integer viatge_id, int num_trajectes) {

        String query = "UPDATE " + TABLE_VIATGE + " SET " + NUM_TRAJECTES + " = " + num_trajectes + " WHERE " + VIATGE_ID + " = " + viatge_id;

        SQLiteDatabase db;
        db = this.getWritableDatabase();
        db.execSQL(query);
        db.close();

    }

    /**
     * Physically deletes the trip's days instead of marking them inactive. The trip row and
     * its num_trajectes are left unchanged.
     */
    public void NetejaTrajectesDeViatge( Integer id) {

        String query = "DELETE FROM " + TABLE_TRAJECTES + " WHERE " + TRAJECTES_ID_VIATGE + " = " + id;

        SQLiteDatabase db;
        db = this.getWritableDatabase();
        db.execSQL(query);
        db.close();

    }

    /**
     * Updates pasatjersa, pasatjerst, notesa and notest of one day, while dia, actiu and id_viatge
     * stay as they were.
     */
    public void editaTrajecte(Integer id, Integer seleccioSpinnerAnada, Integer seleccioSpinnerTornada, String notaa, String notat) {

        // The two integer selections are spliced into the text, so a null one is written as SQL
        // null. The two note strings are bound to the placeholders in order.
        String query = "UPDATE " + TABLE_TRAJECTES + " SET " + TRAJECTES_PASATJERSA + " = " + seleccioSpinnerAnada + ", " +
                TRAJECTES_PASATJERST + " = " + seleccioSpinnerTornada + ", " + TRAJECTES_NOTESA + " = ?, " +
                TRAJECTES_NOTEST + " = ? WHERE " + TRAJECTES_ID + " = " + id;

        SQLiteDatabase db;
        db = this.getWritableDatabase();
        db.execSQL(query, new Object[]{notaa, notat});
        db.close();
    }

}
