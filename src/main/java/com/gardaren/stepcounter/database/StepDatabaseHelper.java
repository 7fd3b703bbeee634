/*
 * Stores one row per recorded day of step data in a single SQLite table and reads it back as
 * StepRecord objects. Rows are written by insertRecord and later changed by updateRecord, and both
 * match a day through the text in the today column. getRecord and getAllRecords map each cursor
 * row to a StepRecord by fixed column position. getMaxSteps and getMaxCalories return the all-time
 * highest value of one column. Every public method catches its own exceptions and prints them, so
 * callers get an empty or default result instead of an exception.
 */
package com.gardaren.stepcounter.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gardaren.stepcounter.model.StepRecord;

import java.util.ArrayList;

public class StepDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "step_counter.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * The column order in the create statement (id, today, date, step, calo, time, km,
     * state_complete) gives the cursor indexes 0 to 7 that getRecord and getAllRecords read, so
     * reordering columns breaks both readers.
     */
    private static final String TABLE_STEPS = "step_counter";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_TODAY = "today";
    private static final String COLUMN_DATE = "date";
    private static final String COLUMN_STEP = "step";
    private static final String COLUMN_CALORIES = "calo";
    private static final String COLUMN_TIME = "time";
    private static final String COLUMN_DISTANCE = "km";
    private static final String COLUMN_STATE = "state_complete";

    public StepDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs this only when the database file does not exist yet; the today
        // column has no unique constraint.
        String script = "create table " + TABLE_STEPS + "(" + COLUMN_ID + " integer primary key autoincrement, "
                + COLUMN_TODAY + " text," + COLUMN_DATE + " long," + COLUMN_STEP + " long," + COLUMN_CALORIES + " float,"
                + COLUMN_TIME + " integer," + COLUMN_DISTANCE + " float," + COLUMN_STATE + " integer)";
        db.execSQL(script);
    }

    /**
     * Nothing stops a second insert for the same day, and that leaves two rows with equal today
     * text; getRecord then returns the values of whichever matching row the cursor yields last.
     */
    public void insertRecord(StepRecord record) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String sql = "insert into " + TABLE_STEPS + "(" + COLUMN_TODAY + "," + COLUMN_DATE + ","
                    + COLUMN_STEP + "," + COLUMN_CALORIES + "," + COLUMN_TIME + "," + COLUMN_DISTANCE + "," + COLUMN_STATE +
                    ") values (?,?,?,?,?,?,?)";
            // The arguments follow the column list in order, so the record's date text goes into
            // today and its start time goes into the date column.
            db.execSQL(sql, new Object[]{String.valueOf(record.getDate()), record.getStartTime(), record.getSteps(),
                    record.getCalories(), record.getActiveMinutes(), record.getDistance(), record.getGoalReached()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The row is matched only by today text; if no row matches, the statement changes nothing and
     * inserts nothing. The date column is not in the set list, so the stored start time is kept.
     */
    public void updateRecord(StepRecord record) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String sql = "update " + TABLE_STEPS + " set " + COLUMN_STEP + "=?,"
                    + COLUMN_CALORIES + "=?,"
                    + COLUMN_TIME + "=?,"
                    + COLUMN_DISTANCE + "=?,"
                    + COLUMN_STATE + "=?"
                    + " where " + COLUMN_TODAY + "=?";
            db.execSQL(sql, new Object[]{record.getSteps(), record.getCalories(), record.getActiveMinutes(),
                    record.getDistance(), record.getGoalReached(), String.valueOf(record.getDate())});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns a fresh StepRecord with whatever defaults StepRecord has when no row matches or the
     * query fails.
     */
    public StepRecord getRecord(String today) {
        StepRecord record = new StepRecord();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "select * from " + TABLE_STEPS + " where " + COLUMN_TODAY + " =?";
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(today)});
            // Each matching row overwrites the same object, so with duplicate days the last row
            // read wins.
            if (cursor.moveToFirst()) {
                do {
                    record.setId(cursor.getInt(0));
                    record.setDate(cursor.getString(1));
                    record.setStartTime(cursor.getLong(2));
                    record.setSteps(cursor.getLong(3));
                    record.setCalories(cursor.getFloat(4));
                    record.setActiveMinutes(cursor.getInt(5));
                    record.setDistance(cursor.getFloat(6));
                    record.setGoalReached(cursor.getInt(7));
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return record;
    }

    /**
     * Ordering by id descending puts the most recently inserted rows first; callers that need date
     * order must sort or match by date themselves.
     */
    public ArrayList<StepRecord> getAllRecords() {
        ArrayList<StepRecord> list = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "select * from " + TABLE_STEPS + " order by " + COLUMN_ID + " desc";
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {

                    StepRecord record = new StepRecord();
                    record.setId(cursor.getInt(0));
                    record.setDate(cursor.getString(1));
                    record.setStartTime(cursor.getLong(2));
                    record.setSteps(cursor.getLong(3));
                    record.setCalories(cursor.getFloat(4));
                    record.setActiveMinutes(cursor.getInt(5));
                    record.setDistance(cursor.getFloat(6));
                    record.setGoalReached(cursor.getInt(7));
                    list.add(record);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * An aggregate without GROUP BY returns exactly one row, so the loop runs once. On an empty
     * table that row holds NULL rather than a number.
     */
    public int getMaxSteps(Context context) {
        int maxSteps=0;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "select MAX(" + COLUMN_STEP + ") from " + TABLE_STEPS;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    maxSteps = cursor.getInt(0);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxSteps;
    }

    /**
     * Works the same way as getMaxSteps but over the calo column, read as a float.
     */
    public float getMaxCalories(Context context) {
        float max=0f;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "select MAX(" + COLUMN_CALORIES + ") from " + TABLE_STEPS;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    max = cursor.getFloat(0);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return max;
    }

    /**
     * Raising DATABASE_VERSION triggers this, and it drops the table and recreates it empty, so
     * all stored history is lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STEPS);

        onCreate(db);
    }
}
