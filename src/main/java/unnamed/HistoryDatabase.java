/*
 * Stores message-sending history rows in a single SQLite table through SQLiteOpenHelper, which
 * creates the table on first open and recreates it on a version change. Each method opens the
 * database itself; saveRecord returns the row id that updateStatus, getRecord and deleteRecord
 * later take, while getAllRecords and clearRecords work on every row.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class HistoryDatabase extends SQLiteOpenHelper {

    public HistoryDatabase(Context context) {
        // Version 1; raising it runs onUpgrade, which drops the table and all its rows before
        // recreating it.
        super(context, "historySendMessage", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id INTEGER PRIMARY KEY aliases the SQLite rowid, so inserts leave it unset and it is
        // assigned automatically.
        db.execSQL("CREATE TABLE contactsHistory(id INTEGER PRIMARY KEY,name TEXT,time TEXT,interval TEXT,pending TEXT,phoneNo TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS contactsHistory");
        onCreate(db);
    }


    public long saveRecord(HistoryItem contactsHistory) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", contactsHistory.getName());
        values.put("time", contactsHistory.getTime());
        values.put("interval", contactsHistory.getInterval());
        values.put("pending", contactsHistory.getPending());
        values.put("phoneNo", contactsHistory.getPhoneNo());
        // Inserting Row
        long id = db.insert("contactsHistory", null, values);
        db.close();
        return id;
    }


    /*******
     * Set the send status of a saved record, once its send result arrives
     *******/

    public void updateStatus(long id, String status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The status text is stored in the interval column; no other column changes.
        values.put("interval", status);
        db.update("contactsHistory", values, "id" + " = ?",
                new String[]{String.valueOf(id)});
        db.close();
    }


    /********
     *   Get all history records, newest first
     *******/

    public List<HistoryItem> getAllRecords() {
        List<HistoryItem> recordList = new ArrayList<HistoryItem>();
        String selectQuery = "SELECT  * FROM contactsHistory";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // Walking from the last cursor row back to the first returns rows in reverse of the
        // query's order; an empty table makes moveToLast false and leaves the list empty.
        if (cursor.moveToLast()) {
            do {
                HistoryItem record = new HistoryItem();
                // Column indexes 0 to 5 follow the CREATE TABLE order because the query is SELECT
                // *.
                record.setId(Integer.parseInt(cursor.getString(0)));
                record.setName(cursor.getString(1));
                record.setTime(cursor.getString(2));
                record.setInterval(cursor.getString(3));
                record.setPending(cursor.getString(4));
                record.setPhoneNo(cursor.getString(5));

                recordList.add(record);
            } while (cursor.moveToPrevious());
        }
        cursor.close();

        // return History list
        return recordList;
    }


    /*******
     * Delete single history record
     *******/

    public void deleteRecord(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("contactsHistory", "id" + " = ?",
                new String[]{String.valueOf(id)});
        db.close();
    }


    /*******
     * Get single history
     *******/

    public HistoryItem getRecord(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("contactsHistory", new String[]{"id", "name", "time", "interval", "pending", "phoneNo"}, "id" + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);

        if (cursor != null)
            cursor.moveToFirst();

        // If no row has the id, moveToFirst finds nothing and getString throws rather than
        // returning null.
        HistoryItem record = new HistoryItem(Integer.parseInt(cursor.getString(0)),
                cursor.getString(1), cursor.getString(2), cursor.getString(3),
                cursor.getString(4), cursor.getString(5));
        cursor.close();
        // return History
        return record;
    }


    /*************
     *  Delete all history records
     ************/

    public void clearRecords() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where-clause deletes every row; the table itself stays.
        db.delete("contactsHistory", null, null);
    }

}
