/*
 * Stores rows of the pdates table, each pairing a w_id and typeid with a cal_date held as a long,
 * through the shared helper's writable database opened once in the constructor. getContentValues
 * maps an object to those three columns without _id, so inserts get a database-assigned id and
 * updates keyed on _id keep it. Reads rebuild PdateData objects from the cursor, either every row
 * or the rows with one exact cal_date. Rows are removed by _id, in bulk by w_id, or all at once
 * with the id counter reset.
 */
package in.sylanor.data.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import in.sylanor.data.PdateData;
import in.sylanor.database.DatabaseHelper;
import in.sylanor.database.DatabaseOperation;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class PdateImpl implements DatabaseOperation{
    /**
     * Writable handle from the singleton DatabaseHelper, shared by every method and not closed by
     * any of them.
     */
    SQLiteDatabase database;

    public PdateImpl(Context context){
        DatabaseHelper databasehelper=DatabaseHelper.getInstance(context);
        database=databasehelper.getWritableDatabase();
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert reports a failure.
     */
    @Override
    public long insert(Object object)
    {
        PdateData table=(PdateData) object;
        return database.insert(table.TableName(), null, getContentValues(object));
    }

    /**
     * Inserts run in one transaction and commit together; a failed row returns -1 rather than
     * throwing, so it is skipped and the rest commit.
     */
    public void insertAll(ArrayList<PdateData> objects)
    {
        database.beginTransaction();
        for (PdateData object : objects)
        {
            database.insert(object.TableName(), null, getContentValues(object));
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Matches on the object's _id and returns the count of rows changed, 0 if none has that id.
     */
    @Override
    public int update(Object object)
    {
        PdateData table=(PdateData) object;
        String[] whereArgs = {String.valueOf(table.get_id())};
        return update(object, "_id = ?", whereArgs);
    }

    public int update(Object object, String whereClause, String[] whereArgs) {
        PdateData table=(PdateData) object;
        int result=database.update(table.TableName(), getContentValues(object), whereClause, whereArgs);
        Util.customLog("Update Result - "+result);
        return result;
    }

    /**
     * Deletes the single row with the object's _id and logs how many rows went.
     */
    @Override
    public int delete(Object object)
    {
        PdateData table=(PdateData) object;
        String[] whereArgs = {String.valueOf(table.get_id())};
        int result=database.delete(table.TableName(), "_id = ?", whereArgs);
        Util.customLog("Delete Result - "+result);
        return result;
    }

    @Override
    public ContentValues getContentValues(Object object)
    {
        PdateData table=(PdateData) object;
        ContentValues contentValues=new ContentValues();
        contentValues.put("w_id",table.getW_id());
        contentValues.put("typeid",table.getTypeid());
        contentValues.put("cal_date",table.getCal_date());

        return contentValues;
    }

    /**
     * Reads every row of pdates with no filter or ordering; an empty table yields an empty list.
     */
    public List getAll(long peakl)
    {
        List<PdateData> rows=new ArrayList<>();
        String[] columnArray={"_id, w_id, typeid, cal_date"};
        Cursor cursor=database.query("pdates", columnArray, null, null, null, null,null);
        if(cursor.getCount()>0) {
            cursor.moveToFirst();
            do {
                PdateData table = new PdateData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setW_id(cursor.getInt(cursor.getColumnIndex("w_id")));
                table.setTypeid(cursor.getInt(cursor.getColumnIndex("typeid")));
                table.setCal_date(cursor.getLong(cursor.getColumnIndex("cal_date")));
                rows.add(table);
            } while (cursor.moveToNext());
            cursor.close();
        }else{
            cursor.close();
            Util.customLog("getAll FavValue - No value found");
        }
        return rows;
    }

    /**
     * Keeps only rows whose cal_date equals calDate exactly, e.g. 12345 matches rows stored as
     * 12345 but not 12346, so callers must pass the same long value that was stored.
     */
    public List getAll_data(long calDate)
    {
        List<PdateData> rows=new ArrayList<>();
        String[] columnArray={"_id, w_id, typeid, cal_date"};
        Cursor cursor=database.query("pdates", columnArray, "cal_date='" + calDate + "'", null, null, null,null);
        if(cursor.getCount()>0) {
            cursor.moveToFirst();
            do {
                PdateData table = new PdateData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setW_id(cursor.getInt(cursor.getColumnIndex("w_id")));
                table.setTypeid(cursor.getInt(cursor.getColumnIndex("typeid")));
                table.setCal_date(cursor.getLong(cursor.getColumnIndex("cal_date")));
                rows.add(table);
            } while (cursor.moveToNext());
            cursor.close();
        }else{
            cursor.close();
            Util.customLog("getAll FavValue - No value found");
        }
        return rows;
    }

    /**
     * Both deletes sit in one try, so if emptying the table throws, the counter reset is skipped.
     */
    public void deleteAll(){
        try {
            database.delete("pdates", null, null);
            // Removing this table's sqlite_sequence row resets only its AUTOINCREMENT counter.
            // Errors are printed only.
            database.delete("sqlite_sequence", "name = ?", new String[]{"pdates"});
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Removes every row whose w_id equals Id, whatever its _id; any exception is caught and
     * discarded silently.
     */
    public void delete_id(int Id){
        try {
            database.delete("pdates","w_id="+Id, null);
        }catch (Exception e){}
    }
}
