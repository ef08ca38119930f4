/*
 * Stores and reads IksulaPincodeData objects as rows of the iksula_pincode table, which holds only
 * an _id and a pincode. Writes pass through getContentValues, which puts the pincode alone. Reads
 * rebuild objects from a cursor by column name. Every method works on the writable database the
 * constructor opens.
 */
package in.sylanor.data.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import in.sylanor.data.IksulaPincodeData;
import in.sylanor.database.DatabaseHelper;
import in.sylanor.database.DatabaseOperation;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class IksulaPincodeImpl implements DatabaseOperation
{
    /**
     * Opened once in the constructor and used by every call.
     */
    SQLiteDatabase database;

    public IksulaPincodeImpl(Context context) {
        DatabaseHelper databasehelper = DatabaseHelper.getInstance(context);
        database = databasehelper.getWritableDatabase();
    }

    @Override
    public long insert(Object object)
    {
        // The cast throws ClassCastException for other types; insert returns the new row id, or -1
        // when SQLite rejects the row.
        IksulaPincodeData table = (IksulaPincodeData) object;
        return database.insert(table.TableName(), null, getContentValues(object));
    }

    public void insertAll(ArrayList<IksulaPincodeData> objects) {
        // All inserts share one transaction and commit together; a failed insert returns -1
        // without throwing, so it does not stop the commit.
        database.beginTransaction();
        for (IksulaPincodeData table : objects){
            database.insert(table.TableName(), null, getContentValues(table));
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    @Override
    public int update(Object object) {
        IksulaPincodeData table = (IksulaPincodeData) object;
        // The row is matched on _id, and because only pincode is in the values, that is the single
        // column an update can change.
        String[] whereArgs = {String.valueOf(table.get_id())};
        return update(object, "_id = ?", whereArgs);
    }

    public int update(Object object, String whereClause, String[] whereArgs) {
        IksulaPincodeData table = (IksulaPincodeData) object;
        int result = database.update(table.TableName(), getContentValues(object), whereClause, whereArgs);
        Util.customLog("Update Result - " + result);
        return result;
    }

    @Override
    public int delete(Object object)
    {
        IksulaPincodeData table = (IksulaPincodeData) object;
        String[] whereArgs = {String.valueOf(table.get_id())};
        // The result is the number of rows removed, 0 when no row has the object's _id.
        int result = database.delete(table.TableName(), "_id = ?", whereArgs);
        Util.customLog("Delete Result - " + result);
        return result;
    }

    @Override
    public ContentValues getContentValues(Object object)
    {
        IksulaPincodeData table = (IksulaPincodeData) object;
        ContentValues contentValues = new ContentValues();
        // Only pincode is written, so _id is assigned by SQLite on insert.
        contentValues.put("pincode",table.getPincode());

        return contentValues;
    }

    public List getAll()
    {
        List<IksulaPincodeData> rows = new ArrayList<>();
        // This is one element holding comma-separated names; the query builder joins elements with
        // commas, so it reads as the two columns _id and pincode.
        String[] columnArray = {"_id, pincode"};
        Cursor cursor = database.query("iksula_pincode",
                columnArray,
                null, null, null, null, null);
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            do {
                IksulaPincodeData table = new IksulaPincodeData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setPincode(cursor.getString(cursor.getColumnIndex("pincode")));
                rows.add(table);
            }
            while (cursor.moveToNext());
            // Each branch closes the cursor itself before the list is returned.
            cursor.close();
        } else {
            cursor.close();
            Util.customLog("getAll FavValue - No value found");
        }
        return rows;
    }

    /**
     * Looks up rows by exact pincode text and returns one entry per matching row, or an empty list
     * when the code is not stored.
     */
    public List getpincode(String pincode) {
        List<IksulaPincodeData> rows = new ArrayList<>();
        String[] columnArray = {"_id, pincode"};
        // The argument is bound to ?, and String.valueOf turns a null argument into the text
        // "null".
        Cursor cursor = database.query("iksula_pincode",
                columnArray,"pincode=?", new String[]{String.valueOf(pincode)}, null, null, null);
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            do {
                IksulaPincodeData table = new IksulaPincodeData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setPincode(cursor.getString(cursor.getColumnIndex("pincode")));
                rows.add(table);
            }
            while (cursor.moveToNext());
            cursor.close();
        } else {
            cursor.close();
            Util.customLog("getAll FavValue - No value found");
        }
        return rows;
    }
    public void deleteAll()
    {
        try {
            // Both deletes run inside one try, so a failure in either is printed and swallowed; if
            // sqlite_sequence does not exist, the rows are still deleted before the second call
            // throws.
            database.delete("iksula_pincode", null, null);
            // Removing this table's sqlite_sequence row resets only its AUTOINCREMENT counter.
            database.delete("sqlite_sequence", "name = ?", new String[]{"iksula_pincode"});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
