/*
 * Stores reminders in a single SQLite table and reads or edits them one column at a time. The
 * outer adapter opens the database through its nested SQLiteOpenHelper on every call, so callers
 * never hold a connection themselves; the helper creates the table on first use and rebuilds it on
 * a version change. Rows carry two keys: an autoincrement _id and a text not_id that callers
 * supply, and most updates and single-column reads match on not_id. The single-column getters
 * return a live Cursor that the caller must close, while getAllData copies every row into
 * Remindermodel objects and closes its own cursor.
 */
package com.valrirel.reminder.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import com.valrirel.reminder.model.Remindermodel;

import java.util.ArrayList;
import java.util.List;

public class MyDataBaseAdapter {
    Context context;
    MyHelper myHelper;

    /**
     * The helper is built here, but no database file is opened until the first getWritableDatabase
     * call in one of the methods below.
     */
    public MyDataBaseAdapter(Context context){
        myHelper=new MyHelper(context);
        this.context = context;
    }

    /**
     * Adds one row from seven string columns and returns the new row's _id as given by
     * SQLiteDatabase.insert, which is -1 when the insert fails. Nothing checks for an existing
     * not_id, so inserting the same value twice leaves two rows that later lookups by not_id both
     * match.
     */
    public long insertData(String title, String date, String time, String repeat,
                           String reportAs,String notificationId,String status){

        SQLiteDatabase db = myHelper.getWritableDatabase();

        Toast.makeText(context, "id= "+title+" date= "+date+"  time= "+time+
                " REPEAT= "+repeat+" REPORT AS= "+reportAs+" id= "+notificationId, Toast.LENGTH_LONG).show();

        ContentValues contentValues = new ContentValues();
        contentValues.put(myHelper.TITLE,title);// column names in db
        contentValues.put(myHelper.DATE,date);
        contentValues.put(myHelper.TIME,time);
        contentValues.put(myHelper.REPEAT,repeat);
        contentValues.put(myHelper.REPORT_AS,reportAs);
        contentValues.put(myHelper.NOTIFICATION_ID,notificationId);
        contentValues.put(myHelper.STATUS,status);
        long id = db.insert(myHelper.TABLE_NAME,null,contentValues);
        return id;
    }

    /**
     * Sets the title on every row whose not_id equals the argument. The returned value is the
     * count of rows changed, not a row id, so 0 means no reminder had that not_id. The other
     * update methods below follow the same pattern, each for a single column.
     */
    public long updateTitle(String title,String not_id){
        SQLiteDatabase db = myHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(myHelper.TITLE,title);
        // where clause
        String where = myHelper.NOTIFICATION_ID+" = ?";
        // Binding not_id through the ? placeholder keeps its text out of the SQL string.
        long id = db.update(myHelper.TABLE_NAME,contentValues,where,new String[]{String.valueOf(not_id)});
        return id;
    }
    public long updateDate(String date,String not_id){
        SQLiteDatabase db = myHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(myHelper.DATE,date);
        // where clause
        String where = myHelper.NOTIFICATION_ID+" = ?";
        long id = db.update(myHelper.TABLE_NAME,contentValues,where,new String[]{String.valueOf(not_id)});
        return id;
    }
    public long updateTime(String time,String not_id){
        SQLiteDatabase db = myHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(myHelper.TIME,time);
        // where clause
        String where = myHelper.NOTIFICATION_ID+" = ?";
        long id = db.update(myHelper.TABLE_NAME,contentValues,where,new String[]{String.valueOf(not_id)});
        return id;
    }
    public long updateRepeat(String repeat,String not_id){
        SQLiteDatabase db = myHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(myHelper.REPEAT,repeat);
        // where clause
        String where = myHelper.NOTIFICATION_ID+" = ?";
        long id = db.update(myHelper.TABLE_NAME,contentValues,where,new String[]{String.valueOf(not_id)});
        return id;
    }
    public long updateReport(String reportAs,String not_id){
        SQLiteDatabase db = myHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(myHelper.REPORT_AS,reportAs);
        // where clause
        String where = myHelper.NOTIFICATION_ID+" = ?";
        long id = db.update(myHelper.TABLE_NAME,contentValues,where,new String[]{String.valueOf(not_id)});
        return id;
    }
    public long updateStatus(String status,String not_id){
        SQLiteDatabase db = myHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(myHelper.STATUS,status);
        // where clause
        String where = myHelper.NOTIFICATION_ID+" = ?";
        long id = db.update(myHelper.TABLE_NAME,contentValues,where,new String[]{String.valueOf(not_id)});
        return id;
    }

    /**
     * Reads every row of the table and maps each one to a Remindermodel in the query's natural
     * order. Column indexes are looked up once before the loop because they are the same for every
     * row. An empty table yields an empty list plus a debug log, never null.
     */
    public List<Remindermodel> getAllData(String id) {
        SQLiteDatabase db = myHelper.getWritableDatabase();
        String[] columns = {MyHelper.TITLE,MyHelper.DATE,MyHelper.TIME,MyHelper.REPEAT
                ,MyHelper.REPORT_AS,MyHelper.NOTIFICATION_ID,MyHelper.STATUS};

        Cursor cursor = db.query(myHelper.TABLE_NAME, columns,  null, null,
                null, null, null,null);

        List<Remindermodel> remindmodel = new ArrayList<>();
        int index1 = cursor.getColumnIndex(myHelper.TITLE);
        int index2 = cursor.getColumnIndex(myHelper.DATE);
        int index3 = cursor.getColumnIndex(myHelper.TIME);
        int index4 = cursor.getColumnIndex(myHelper.REPEAT);
        int index5 = cursor.getColumnIndex(myHelper.REPORT_AS);
        int index6 = cursor.getColumnIndex(myHelper.NOTIFICATION_ID);
        int index7 = cursor.getColumnIndex(myHelper.STATUS);
        // moveToNext starts from before the first row, so the loop visits each row once and does
        // nothing on an empty cursor.
        while (cursor.moveToNext()) {
            String title = cursor.getString(index1);
            String date = cursor.getString(index2);
            String time = cursor.getString(index3);
            String repeat = cursor.getString(index4);
            String report = cursor.getString(index5);
            String not_id = cursor.getString(index6);
            String status = cursor.getString(index7);

            Remindermodel p = new Remindermodel(title,date,time,repeat,report,not_id,status);
            remindmodel.add(p);
        }
        cursor.close();

        if (remindmodel.isEmpty()) {
            Log.d("REPORTPPP", "nothing coming from db adapter");
        }
        return remindmodel;
    }
    /**
     * Returns a cursor over the title column of rows matching not_id, already positioned on the
     * last match so the caller can read it without moving. With no match, moveToLast fails and the
     * cursor stays unpositioned, so callers must check getCount before reading, and they own
     * closing it.
     */
    public Cursor getTitle(String notId){
        SQLiteDatabase db = myHelper.getWritableDatabase();
        Cursor cursor =  db.query(myHelper.TABLE_NAME, new String[]{myHelper.TITLE},
                myHelper.NOTIFICATION_ID + " = ?", new String[]{String.valueOf(notId)}
                , null, null, null);
        if (cursor!=null){
            cursor.moveToLast();
        }
        return cursor;
    }
    /**
     * Unlike the not_id lookups, this filters on the autoincrement _id and returns the cursor
     * unpositioned, so the caller must move it before reading.
     */
    public Cursor getDate(String id){
        SQLiteDatabase db = myHelper.getWritableDatabase();
        return db.query(myHelper.TABLE_NAME, new String[]{myHelper.DATE},
                myHelper.NID + " = ?", new String[]{String.valueOf(id)}
                , null, null, null);
    }
    /**
     * Same as getDate but for the time column: keyed on _id, unpositioned, closed by the caller.
     */
    public Cursor getTime(String id){
        SQLiteDatabase db = myHelper.getWritableDatabase();
        return db.query(myHelper.TABLE_NAME, new String[]{myHelper.TIME},
                myHelper.NID + " = ?", new String[]{String.valueOf(id)}
                , null, null, null);
    }
    /**
     * Same lookup and positioning as getTitle, for the repeat column.
     */
    public Cursor getRepeat(String notId){
        SQLiteDatabase db = myHelper.getWritableDatabase();

        Cursor cursor =  db.query(myHelper.TABLE_NAME, new String[]{myHelper.REPEAT},
                myHelper.NOTIFICATION_ID + " = ?", new String[]{String.valueOf(notId)}
                , null, null, null);
        if (cursor!=null){
            cursor.moveToLast();
        }

        return cursor;
    }
    /**
     * Same as getTitle for the report column; MyJobService reads this value to decide whether to
     * start the alarm screen.
     */
    public Cursor getReport(String notId){
        SQLiteDatabase db = myHelper.getWritableDatabase();

        Cursor cursor =  db.query(myHelper.TABLE_NAME, new String[]{myHelper.REPORT_AS},
                myHelper.NOTIFICATION_ID + " = ?", new String[]{String.valueOf(notId)}
                , null, null, null);
        if (cursor!=null){
            cursor.moveToLast();
        }
        return cursor;
    }

    /**
     * Owns the schema: the table and column names used by the adapter's queries, plus the create
     * and upgrade hooks that SQLiteOpenHelper calls when the database is first opened or its
     * stored version differs.
     */
    public static class MyHelper extends SQLiteOpenHelper{
        public Context context ;
        public static final String DATABASE_NAME = "MyReminder1111";
        /**
         * Raising this number makes the next open call onUpgrade, which discards all stored
         * reminders.
         */
        public static final int DATABASE_VERSION= 62;
        public static final String NID="_id";
        public static final String TITLE="title";
        public static final String DATE="date";
        public static final String TIME="time";
        public static final String REPEAT="repeat";
        public static final String REPORT_AS="report";
        public static final String STATUS="status";
        public static final String NOTIFICATION_ID="not_id";
        public static final String TABLE_NAME="notifications";
        /**
         * Every data column is declared VARCHAR(255), so dates, times and not_id are stored and
         * compared as text; _id is the only integer column.
         */
        public static final String CREATE_TABLE_FOR_REMINDER="CREATE TABLE "+TABLE_NAME+
                " ("+NID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+TITLE+" VARCHAR(255), "+
                DATE+" VARCHAR(255), "+TIME+" VARCHAR(255), "+REPEAT+" VARCHAR(255), "+REPORT_AS
                +" VARCHAR(255),"+NOTIFICATION_ID+" VARCHAR(255),"+STATUS+" VARCHAR(255));";

        public MyHelper(Context context){
            super(context, DATABASE_NAME,null,DATABASE_VERSION);
            this.context=context;
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            // A SQLException here is caught and only shown as a toast, so the open call itself
            // does not fail.
            try {
                db.execSQL(CREATE_TABLE_FOR_REMINDER);
                Toast.makeText(context, "db created" ,Toast.LENGTH_SHORT).show();
            }catch(SQLException e){
                Toast.makeText(context, ""+e,Toast.LENGTH_SHORT).show();
            }
        }
        /**
         * Handles any version change by dropping the table and recreating it empty, so an upgrade
         * loses every saved reminder rather than migrating it.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            String DROP_TABLE_FOR_REMINDER ="DROP TABLE IF EXISTS "+TABLE_NAME;
            db.execSQL(DROP_TABLE_FOR_REMINDER);
            onCreate(db);
        }
    }
}
