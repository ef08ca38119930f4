/*
 * Maps IksulaPincodeAutoData objects to and from rows of the iksula_pincode_auto table, which has
 * city, state, country and pincode columns keyed by _id. Every write method turns its object into
 * column values through getContentValues, so that method decides which fields are stored. The read
 * methods rebuild objects column by column from a cursor. All methods share the one writable
 * database the constructor opens, so an instance must be built before any call.
 */
package in.sylanor.data.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import in.sylanor.data.IksulaPincodeAutoData;
import in.sylanor.database.DatabaseHelper;
import in.sylanor.database.DatabaseOperation;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class IksulaPincodeAutoImpl implements DatabaseOperation
{
    /**
     * Writable handle used by every method; it is set once in the constructor and never reassigned
     * here.
     */
    SQLiteDatabase database;

    public IksulaPincodeAutoImpl(Context context) {
        // The database is opened once here and reused by every call, so none of the methods open
        // or close it themselves.
        DatabaseHelper databasehelper = DatabaseHelper.getInstance(context);
        database = databasehelper.getWritableDatabase();
    }

    @Override
    public long insert(Object object)
    {
        // The cast throws ClassCastException for any other type; the row goes to whichever table
        // TableName() names, and the return is the new row id, or -1 if SQLite rejects the insert.
        IksulaPincodeAutoData table = (IksulaPincodeAutoData) object;
        return database.insert(table.TableName(), null, getContentValues(object));
    }

    public void insertAll(ArrayList<IksulaPincodeAutoData> objects) {
        // One transaction around the loop commits the batch as a whole instead of once per row;
        // insert reports a failure as -1 rather than throwing, so a rejected row is skipped and
        // the rest still commit.
        database.beginTransaction();
        for (IksulaPincodeAutoData table : objects){
            database.insert(table.TableName(), null, getContentValues(table));
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    @Override
    public int update(Object object) {
        IksulaPincodeAutoData table = (IksulaPincodeAutoData) object;
        // The row is matched on the object's _id only, and every stored column of it is
        // overwritten from the object's current fields.
        String[] whereArgs = {String.valueOf(table.get_id())};
        return update(object, "_id = ?", whereArgs);
    }

    public int update(Object object, String whereClause, String[] whereArgs) {
        IksulaPincodeAutoData table = (IksulaPincodeAutoData) object;
        // getContentValues has no _id entry, so matched rows keep their ids; the result is the
        // count of rows changed, 0 when nothing matched.
        int result = database.update(table.TableName(), getContentValues(object), whereClause, whereArgs);
        Util.customLog("Update Result - " + result);
        return result;
    }

    @Override
    public int delete(Object object)
    {
        IksulaPincodeAutoData table = (IksulaPincodeAutoData) object;
        String[] whereArgs = {String.valueOf(table.get_id())};
        // Returns how many rows had this _id, which is 0 if the object was never stored or was
        // already removed.
        int result = database.delete(table.TableName(), "_id = ?", whereArgs);
        Util.customLog("Delete Result - " + result);
        return result;
    }

    @Override
    public ContentValues getContentValues(Object object) {
        IksulaPincodeAutoData table = (IksulaPincodeAutoData) object;
        // _id is left out, so SQLite assigns it on insert and an update never changes it; a null
        // field is stored as NULL.
        ContentValues contentValues = new ContentValues();
        contentValues.put("city",table.getCity());
        contentValues.put("state",table.getState());
        contentValues.put("country",table.getCountry());
        contentValues.put("pincode",table.getPincode());
        return contentValues;
    }

    public List getAll()
    {
        List<IksulaPincodeAutoData> rows = new ArrayList<>();
        // All the column names sit in one array element; the query builder joins elements with
        // commas, so the single string still forms a valid select list and getColumnIndex below
        // finds each name.
        String[] columnArray = {"_id, city , state ,  country , pincode"};
        Cursor cursor = database.query("iksula_pincode_auto",
                columnArray,
                null, null, null, null, null);
        // With no rows the method returns an empty list, never null.
        if (cursor.getCount() > 0)
        {
            // moveToFirst before the do-while puts the cursor on row one, and moveToNext returning
            // false ends the loop after the last row.
            cursor.moveToFirst();
            do {
                IksulaPincodeAutoData table = new IksulaPincodeAutoData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setCity(cursor.getString(cursor.getColumnIndex("city")));
                table.setState(cursor.getString(cursor.getColumnIndex("state")));
                table.setCountry(cursor.getString(cursor.getColumnIndex("country")));
                table.setPincode(cursor.getString(cursor.getColumnIndex("pincode")));
                rows.add(table);
            }
            while (cursor.moveToNext());
        } else {
            Util.customLog("getAll FavValue - No value found");
        }
        // The cursor is closed on both branches before the list is returned.
        cursor.close();
        return rows;
    }

    /**
     * Returns every row whose pincode equals the argument exactly as text, in the order SQLite
     * yields them.
     */
    public List getSelected(String passpincode){

        List<IksulaPincodeAutoData> rows = new ArrayList<>();
        String[] columnArray = {"_id, city , state ,  country , pincode"};
        // The value is bound to ? rather than spliced into the clause; String.valueOf turns a null
        // argument into the text "null", which matches only rows that store that word.
        Cursor cursor = database.query("iksula_pincode_auto",
                columnArray,"pincode=?", new String[]{String.valueOf(passpincode)}, null, null, null);
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            do {
                IksulaPincodeAutoData table = new IksulaPincodeAutoData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setCity(cursor.getString(cursor.getColumnIndex("city")));
                table.setState(cursor.getString(cursor.getColumnIndex("state")));
                table.setCountry(cursor.getString(cursor.getColumnIndex("country")));
                table.setPincode(cursor.getString(cursor.getColumnIndex("pincode")));
                rows.add(table);
            }
            while (cursor.moveToNext());
        } else {
            Util.customLog("getAll FavValue - No value found");
        }
        cursor.close();
        return rows;
    }

    public void deleteAll()
    {
        try {
            // Rows are deleted first, and both deletes share one try, so an exception from either
            // is printed and swallowed. If the database has no sqlite_sequence table, the second
            // call throws after the rows are already gone.
            database.delete("iksula_pincode_auto", null, null);
            // Clearing this table's row in sqlite_sequence resets its AUTOINCREMENT counter only,
            // so ids of deleted rows of this table can be handed out again.
            database.delete("sqlite_sequence", "name = ?", new String[]{"iksula_pincode_auto"});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
