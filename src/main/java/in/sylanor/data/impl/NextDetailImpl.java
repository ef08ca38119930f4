/*
 * Keeps rows of the next_detail table, each with a wid, name, total and ck value, using the shared
 * helper's writable database opened once in the constructor. Writes map objects to columns through
 * getContentValues, which omits _id, so the database assigns it and updates keyed on _id leave it
 * alone. Reads rebuild NextDetailData objects from the cursor: all rows, rows for one wid, or rows
 * for one wid with a given ck. Rows are removed singly by _id, in bulk by wid, or all at once with
 * the id counter reset.
 */
package in.sylanor.data.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import in.sylanor.data.NextDetailData;
import in.sylanor.database.DatabaseHelper;
import in.sylanor.database.DatabaseOperation;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class NextDetailImpl implements DatabaseOperation{
    /**
     * Writable handle from the singleton DatabaseHelper, used by every method here and never
     * closed by them.
     */
    SQLiteDatabase database;

    public NextDetailImpl(Context context){
        DatabaseHelper databasehelper=DatabaseHelper.getInstance(context);
        database=databasehelper.getWritableDatabase();
    }

    /**
     * Returns the new row id, or -1 when the insert fails, because SQLiteDatabase.insert reports
     * failure by return value.
     */
    @Override
    public long insert(Object object)
    {
        NextDetailData table=(NextDetailData) object;
        return database.insert(table.TableName(), null, getContentValues(object));
    }

    /**
     * One transaction wraps all inserts so they commit together; a row whose insert returns -1 is
     * skipped while the others still commit.
     */
    public void insertAll(ArrayList<NextDetailData> objects)
    {
        database.beginTransaction();
        for (NextDetailData object : objects)
        {
            database.insert(object.TableName(), null, getContentValues(object));
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Builds "_id = ?" from the object's id and returns the number of rows changed, 0 if no row
     * has that id.
     */
    @Override
    public int update(Object object)
    {
        NextDetailData table=(NextDetailData) object;
        String[] whereArgs = {String.valueOf(table.get_id())};
        return update(object, "_id = ?", whereArgs);
    }

    public int update(Object object, String whereClause, String[] whereArgs) {
        NextDetailData table=(NextDetailData) object;
        int result=database.update(table.TableName(), getContentValues(object), whereClause, whereArgs);
        Util.customLog("Update Result - "+result);
        return result;
    }

    /**
     * Removes at most the one row with the object's _id and logs the count removed.
     */
    @Override
    public int delete(Object object)
    {
        NextDetailData table=(NextDetailData) object;
        String[] whereArgs = {String.valueOf(table.get_id())};
        int result=database.delete(table.TableName(), "_id = ?", whereArgs);
        Util.customLog("Delete Result - "+result);
        return result;
    }

    /**
     * The value from getCheck is stored in the column ck, and the query methods read it back into
     * setCheck; total and ck are read back as strings.
     */
    @Override
    public ContentValues getContentValues(Object object)
    {
        NextDetailData table=(NextDetailData) object;
        ContentValues contentValues=new ContentValues();
        contentValues.put("wid",table.getWid());
        contentValues.put("name",table.getName());
        contentValues.put("total",table.getTotal());
        contentValues.put("ck",table.getCheck());

        return contentValues;
    }


    /**
     * Returns every row of next_detail with no filter or ordering; an empty table gives an empty
     * list.
     */
    public List getAll_data(int parkid,String type_name)
    {
        List<NextDetailData> rows=new ArrayList<>();
        String[] columnArray={"_id, wid, name, total, ck"};
        Cursor cursor=database.query("next_detail", columnArray, null, null, null, null,null);
        if(cursor.getCount()>0) {
            cursor.moveToFirst();
            do {
                NextDetailData table = new NextDetailData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setWid(cursor.getInt(cursor.getColumnIndex("wid")));
                table.setName(cursor.getString(cursor.getColumnIndex("name")));
                table.setTotal(cursor.getString(cursor.getColumnIndex("total")));
                table.setCheck(cursor.getString(cursor.getColumnIndex("ck")));
                rows.add(table);
            } while (cursor.moveToNext());
            cursor.close();
        }else{
            Util.customLog("getAll FavValue - No value found");
            cursor.close();
        }
        return rows;
    }

    /**
     * Selects rows whose wid equals w_id, written into the clause as a quoted literal, e.g. w_id 4
     * gives wid='4'.
     */
    public List getAll_wid(int w_id)
    {
        List<NextDetailData> rows=new ArrayList<>();
        String[] columnArray={"_id, wid, name, total, ck"};
        Cursor cursor=database.query("next_detail", columnArray, "wid='" + w_id + "'", null, null, null,null);
        if(cursor.getCount()>0) {
            cursor.moveToFirst();
            do {
                NextDetailData table = new NextDetailData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setWid(cursor.getInt(cursor.getColumnIndex("wid")));
                table.setName(cursor.getString(cursor.getColumnIndex("name")));
                table.setTotal(cursor.getString(cursor.getColumnIndex("total")));
                table.setCheck(cursor.getString(cursor.getColumnIndex("ck")));
                rows.add(table);
            } while (cursor.moveToNext());
            cursor.close();
        }else{
            Util.customLog("getAll FavValue - No value found");
            cursor.close();
        }
        return rows;
    }
    /**
     * Narrows getAll_wid to rows whose ck equals the bound check string, e.g. w_id 4 and check "1"
     * returns only rows with wid 4 and ck "1".
     */
    public List getAll_wid_check(int w_id,String check)
    {
        List<NextDetailData> rows=new ArrayList<>();
        String[] columnArray={"_id, wid, name, total, ck"};
        String[] selectionArgs={String.valueOf(check)};
        Cursor cursor=database.query("next_detail", columnArray, "wid='" + w_id + "'"+"AND ck=?", selectionArgs, null, null,null);
        if(cursor.getCount()>0) {
            cursor.moveToFirst();
            do {
                NextDetailData table = new NextDetailData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setWid(cursor.getInt(cursor.getColumnIndex("wid")));
                table.setName(cursor.getString(cursor.getColumnIndex("name")));
                table.setTotal(cursor.getString(cursor.getColumnIndex("total")));
                table.setCheck(cursor.getString(cursor.getColumnIndex("ck")));
                rows.add(table);
            } while (cursor.moveToNext());
            cursor.close();
        }else{
            Util.customLog("getAll FavValue - No value found");
            cursor.close();
        }
        return rows;
    }


    /**
     * Both deletes share one try, so a failure in the first skips the counter reset.
     */
    public void deleteAll(){
        try {
            database.delete("next_detail", null, null);
            // Removing this table's sqlite_sequence row resets only its AUTOINCREMENT counter.
            // Errors are only printed.
            database.delete("sqlite_sequence", "name = ?", new String[]{"next_detail"});
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Removes every row whose wid equals Id, not the row with that _id; any exception is caught
     * and dropped without logging.
     */
    public void delete_id(int Id){
        try {
            database.delete("next_detail","wid="+Id, null);
        }catch (Exception e){}
    }
}
