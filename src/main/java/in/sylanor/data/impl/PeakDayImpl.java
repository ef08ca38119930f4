/*
 * Stores rows of the peak_day table, each linking a w_id to a peakdate held as a long plus
 * is_special and color strings, through the shared helper's writable database opened once in the
 * constructor. getContentValues maps an object to those four columns without _id, so inserts get a
 * database-assigned id and updates keyed on _id keep it. Reads rebuild PeakDayData objects from
 * the cursor, either all rows or those of one w_id. Rows are removed by _id, in bulk by w_id, or
 * all at once with the id counter reset.
 */
package in.sylanor.data.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import in.sylanor.data.PeakDayData;
import in.sylanor.database.DatabaseHelper;
import in.sylanor.database.DatabaseOperation;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class PeakDayImpl implements DatabaseOperation{
    /**
     * Writable handle from the singleton DatabaseHelper, shared by every method and closed by none
     * of them.
     */
    SQLiteDatabase database;

    public PeakDayImpl(Context context){
        DatabaseHelper databasehelper=DatabaseHelper.getInstance(context);
        database=databasehelper.getWritableDatabase();
    }

    /**
     * Returns the new row id, or -1 when the insert fails, since SQLiteDatabase.insert signals
     * failure by return value.
     */
    @Override
    public long insert(Object object)
    {
        PeakDayData table=(PeakDayData) object;
        return database.insert(table.TableName(), null, getContentValues(object));
    }

    /**
     * A single transaction wraps every insert so they commit together; a row that fails returns -1
     * instead of throwing, so the remaining rows still commit.
     */
    public void insertAll(ArrayList<PeakDayData> objects)
    {
        database.beginTransaction();
        for (PeakDayData object : objects)
        {
            database.insert(object.TableName(), null, getContentValues(object));
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Builds "_id = ?" from the object's id, e.g. id 8 gives {"8"}, and returns the rows changed,
     * 0 if no row has that id.
     */
    @Override
    public int update(Object object)
    {
        PeakDayData table=(PeakDayData) object;
        String[] whereArgs = {String.valueOf(table.get_id())};
        return update(object, "_id = ?", whereArgs);
    }

    public int update(Object object, String whereClause, String[] whereArgs) {
        PeakDayData table=(PeakDayData) object;
        int result=database.update(table.TableName(), getContentValues(object), whereClause, whereArgs);
        Util.customLog("Update Result - "+result);
        return result;
    }

    /**
     * Deletes only the row carrying the object's _id and logs how many rows were removed.
     */
    @Override
    public int delete(Object object)
    {
        PeakDayData table=(PeakDayData) object;
        String[] whereArgs = {String.valueOf(table.get_id())};
        int result=database.delete(table.TableName(), "_id = ?", whereArgs);
        Util.customLog("Delete Result - "+result);
        return result;
    }

    /**
     * is_special and color are stored from strings and read back as strings, while peakdate is
     * written and read as a long.
     */
    @Override
    public ContentValues getContentValues(Object object)
    {
        PeakDayData table=(PeakDayData) object;
        ContentValues contentValues=new ContentValues();
        contentValues.put("w_id",table.getW_id());
        contentValues.put("peakdate",table.getPeakdate());
        contentValues.put("is_special",table.getIs_special());
        contentValues.put("color",table.getColor());

        return contentValues;
    }

    /**
     * Returns every peak_day row with no filter or ordering; an empty table gives an empty list,
     * never null.
     */
    public List getAll()
    {
        List<PeakDayData> rows=new ArrayList<>();
        String[] columnArray={"_id, w_id, peakdate, is_special,color"};
        Cursor cursor=database.query("peak_day", columnArray, null, null, null, null,null);
        if(cursor.getCount()>0) {
            cursor.moveToFirst();
            do {
                PeakDayData table = new PeakDayData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setW_id(cursor.getInt(cursor.getColumnIndex("w_id")));
                table.setPeakdate(cursor.getLong(cursor.getColumnIndex("peakdate")));
                table.setIs_special(cursor.getString(cursor.getColumnIndex("is_special")));
                table.setColor(cursor.getString(cursor.getColumnIndex("color")));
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
     * Despite the parameter name, the filter is on w_id, written into the clause as a quoted
     * literal, e.g. typeId 2 gives w_id='2' and returns all peak days of that w_id.
     */
    public List getAll_data(int typeId)
    {
        List<PeakDayData> rows=new ArrayList<>();
        String[] columnArray={"_id, w_id, peakdate, is_special,color"};
        Cursor cursor=database.query("peak_day", columnArray, "w_id='" + typeId + "'", null, null, null,null);
        if(cursor.getCount()>0) {
            cursor.moveToFirst();
            do {
                PeakDayData table = new PeakDayData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setW_id(cursor.getInt(cursor.getColumnIndex("w_id")));
                table.setPeakdate(cursor.getLong(cursor.getColumnIndex("peakdate")));
                table.setIs_special(cursor.getString(cursor.getColumnIndex("is_special")));
                table.setColor(cursor.getString(cursor.getColumnIndex("color")));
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
     * Both deletes share one try, so a failure while emptying the table leaves the counter
     * untouched.
     */
    public void deleteAll(){
        try {
            database.delete("peak_day", null, null);
            // Removing this table's sqlite_sequence row resets only its AUTOINCREMENT counter.
            // Failures are only printed.
            database.delete("sqlite_sequence", "name = ?", new String[]{"peak_day"});
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Removes every row whose w_id equals Id rather than the row with that _id; exceptions are
     * caught and dropped without any log.
     */
    public void delete_id(int Id){
        try {
            database.delete("peak_day","w_id="+Id, null);
        }catch (Exception e){}
    }
}
