/*
 * Stores scheduled SMS entries in one SQLite table named "contacts" and maps its rows to and from
 * ScheduledSms objects. Reads take columns by position, so the getString indices 0 to 10 must
 * follow the column order of the CREATE statement: id, name, phone, time, interval, now time,
 * rule, pending, notification, randomSms, random_Sdt. The column names are static constants at the
 * end of the class.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class ContactsDatabase extends SQLiteOpenHelper
{

	public ContactsDatabase(Context context)
	{
		// Database file name and schema version 1; raising the version runs onUpgrade, which drops
		// the table together with every stored entry.
		super(context, "contactsManagerUpdate", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// The id column is INTEGER PRIMARY KEY, so SQLite assigns it on insert when insertSms
		// leaves it out; every other value is stored as TEXT.
		String CREATE_CONTACTS_TABLE = "CREATE TABLE " + "contacts" + "("
				+ Id_column + " INTEGER PRIMARY KEY," + name_column + " TEXT,"
				+ phone_column + " TEXT," + time_column + " TEXT,"
				+ interval_column + " TEXT,"
				+ nowTime_column + " TEXT,"
				+ rule_column + " TEXT," + pending_column + " TEXT,"
				+ notitification_column + " TEXT," + randomSms_column + " TEXT,"
				+ randomSdt_column + " TEXT"+")";
		db.execSQL(CREATE_CONTACTS_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Upgrades keep no data: the table is dropped and then recreated empty.
		db.execSQL("DROP TABLE IF EXISTS " + "contacts");
		onCreate(db);
		
	}

	// Inserting data process
	public void insertSms(ScheduledSms sms)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		// No id is put into the values, so SQLite chooses the id of the new row.
		ContentValues values = new ContentValues();
		values.put(name_column, sms.getName());
		values.put(phone_column, sms.getPhone());
		values.put(time_column, sms.getTime());
		values.put(interval_column, sms.getInterval());
		values.put(nowTime_column, sms.getNowTime());
		values.put(rule_column, sms.getRule());
		values.put(pending_column, sms.getPending());
		values.put(notitification_column, sms.getNotification());
		values.put(randomSms_column, sms.getRandomSms());
		values.put(randomSdt_column, sms.getRandomSdt());
		db.insert("contacts", null, values);
		db.close();
	}

	// Read data process
	public ScheduledSms getSmsById(int id)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query("contacts", new String[] { Id_column,
				name_column, phone_column, time_column, interval_column,
				nowTime_column, rule_column, pending_column,
				notitification_column, randomSms_column, randomSdt_column },
				Id_column + "=?",
				new String[] { String.valueOf(id) }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();

		// Expects a row with this id to exist; the id comes back as text and is parsed to int,
		// while the other ten columns go in projection order to the ScheduledSms constructor.
		ScheduledSms sms = new ScheduledSms(Integer.parseInt(cursor.getString(0)),
				cursor.getString(1),
				cursor.getString(2),
				cursor.getString(3),
				cursor.getString(4),
				cursor.getString(5),
				cursor.getString(6),
				cursor.getString(7),
				cursor.getString(8),
				cursor.getString(9),
				cursor.getString(10));
		cursor.close();
		return sms;
	}

	// get all data
	public List<ScheduledSms> getAllSms()
	{
		List<ScheduledSms> smsList = new ArrayList<ScheduledSms>();
		String selectQuery = "SELECT  * FROM " + "contacts";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// Walks the cursor from its last row to its first, so the returned list is in reverse of
		// the query's row order; an empty table skips the loop and gives an empty list.
		if (cursor.moveToLast())
		{
			do
			{
				ScheduledSms sms = new ScheduledSms();
				sms.setId(Integer.parseInt(cursor.getString(0)));
				sms.setName(cursor.getString(1));
				sms.setPhone(cursor.getString(2));
				sms.setTime(cursor.getString(3));
				sms.setInterval(cursor.getString(4));
				sms.setNowTime(cursor.getString(5));
				sms.setRule(cursor.getString(6));
				sms.setPending(cursor.getString(7));
				sms.setNotification(cursor.getString(8));
				sms.setRandomSms(cursor.getString(9));
				sms.setRandomSdt(cursor.getString(10));
				smsList.add(sms);
			} while (cursor.moveToPrevious());
		}
		cursor.close();
		return smsList;
	}

	// get last ID
	public int getLastId()
	{
		List<ScheduledSms> smsList = new ArrayList<ScheduledSms>();
		String selectQuery = "SELECT  * FROM " + "contacts";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// Returns the id of the cursor's last row; the table must hold at least one row for this
		// read to succeed.
		cursor.moveToLast();
		int lastId = Integer.parseInt(cursor.getString(0));
		cursor.close();
		return lastId;
	}

	// delete data process
	public void deleteSms(int idDelete)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes the row whose id matches; an id with no row deletes nothing.
		db.delete("contacts", Id_column + " = ?",
				new String[] { String.valueOf(idDelete) });
		db.close();
	}
	
	// Name of columns
	private static final String Id_column = "id";
	/**
	 * Column names shared by onCreate, insertSms, getSmsById and deleteSms; getAllSms and
	 * getLastId read the columns by position instead.
	 */
	private static final String name_column = "name";
	private static final String phone_column = "phone_number";
	private static final String time_column = "time";
	private static final String interval_column = "interval";
	private static final String nowTime_column = "now_time";
	private static final String rule_column = "rule";
	private static final String pending_column = "pending";
	private static final String notitification_column = "notification";
	private static final String randomSms_column = "randomSms";
	private static final String randomSdt_column = "random_Sdt";
}
