/*
 * Persists IksulaTicketData objects in the iksula_ticket table, which has p_type, t_desc, title,
 * img_url, t_term and curr columns keyed by _id. Writes get their columns from getContentValues.
 * Reads rebuild objects by column name from a cursor, either for the whole table or for one _id.
 * Every method works on the writable database the constructor opens, and deleteAll empties the
 * table and resets its id counter.
 */
package in.sylanor.data.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import in.sylanor.data.IksulaTicketData;
import in.sylanor.database.DatabaseHelper;
import in.sylanor.database.DatabaseOperation;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class IksulaTicketImpl implements DatabaseOperation
{
    /**
     * Shared writable handle, set once in the constructor.
     */
    SQLiteDatabase database;

    public IksulaTicketImpl(Context context) {
        DatabaseHelper databasehelper = DatabaseHelper.getInstance(context);
        database = databasehelper.getWritableDatabase();
    }

    @Override
    public long insert(Object object)
    {
        // The cast throws ClassCastException for other types; insert returns the new _id, or -1
        // when SQLite rejects the row.
        IksulaTicketData table = (IksulaTicketData) object;
        return database.insert(table.TableName(), null, getContentValues(object));
    }

    public void insertAll(ArrayList<IksulaTicketData> objects) {
        // One transaction around all the inserts commits them together; a rejected row returns -1
        // without throwing and is simply missing from the commit.
        database.beginTransaction();
        for (IksulaTicketData table : objects){
            database.insert(table.TableName(), null, getContentValues(table));
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    @Override
    public int update(Object object) {
        IksulaTicketData table = (IksulaTicketData) object;
        // The row is matched on _id, so each of its six stored columns is replaced from the
        // object.
        String[] whereArgs = {String.valueOf(table.get_id())};
        return update(object, "_id = ?", whereArgs);
    }

    public int update(Object object, String whereClause, String[] whereArgs) {
        IksulaTicketData table = (IksulaTicketData) object;
        // The values carry no _id, so matched rows keep their ids; the return is the count of rows
        // changed.
        int result = database.update(table.TableName(), getContentValues(object), whereClause, whereArgs);
        Util.customLog("Update Result - " + result);
        return result;
    }

    @Override
    public int delete(Object object)
    {
        IksulaTicketData table = (IksulaTicketData) object;
        String[] whereArgs = {String.valueOf(table.get_id())};
        // Returns the number of rows removed by _id, 0 when none matched.
        int result = database.delete(table.TableName(), "_id = ?", whereArgs);
        Util.customLog("Delete Result - " + result);
        return result;
    }

    @Override
    public ContentValues getContentValues(Object object)
    {
        IksulaTicketData table = (IksulaTicketData) object;
        ContentValues contentValues = new ContentValues();
        // _id is left to SQLite; t_term is read back as an int, and every other column as a
        // string.
        contentValues.put("p_type",table.getP_type());
        contentValues.put("t_desc",table.getT_desc());
        contentValues.put("title",table.getTitle());
        contentValues.put("img_url",table.getImg_url());
        contentValues.put("t_term",table.getT_term());
        contentValues.put("curr",table.getCurr());
        return contentValues;
    }

    public List getAll()
    {
        List<IksulaTicketData> rows = new ArrayList<>();
        // All seven names sit in one element; the query builder joins elements with commas, so
        // this selects seven columns that getColumnIndex can find by name.
        String[] columnArray = {"_id, p_type , t_desc  ,title , img_url  ,t_term ,curr"};
        Cursor cursor = database.query("iksula_ticket",
                columnArray,
                null, null, null, null, null);
        // No rows gives an empty list and a log entry.
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            do {
                IksulaTicketData table = new IksulaTicketData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setP_type(cursor.getString(cursor.getColumnIndex("p_type")));
                table.setT_desc(cursor.getString(cursor.getColumnIndex("t_desc")));
                table.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                table.setImg_url(cursor.getString(cursor.getColumnIndex("img_url")));
                table.setT_term(cursor.getInt(cursor.getColumnIndex("t_term")));
                table.setCurr(cursor.getString(cursor.getColumnIndex("curr")));
                rows.add(table);
            }
            while (cursor.moveToNext());
            // Each branch closes the cursor before the list is returned.
            cursor.close();
        } else {
            cursor.close();
            Util.customLog("getAll FavValue - No value found");
        }
        return rows;
    }

    /**
     * Returns the matching rows as a list, which is empty when no row has that _id.
     */
    public List getselectedid(int id){

        List<IksulaTicketData> rows = new ArrayList<>();
        String[] columnArray = {"_id, p_type , t_desc  ,title , img_url  ,t_term ,curr"};
        // For id 5 the clause is _id='5', built by concatenation with no bound arguments; because
        // id is an int, it can only add digits and a minus sign.
        Cursor cursor = database.query("iksula_ticket",
                columnArray,"_id='"+id+"'", null, null, null, null);
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            do {
                IksulaTicketData table = new IksulaTicketData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setP_type(cursor.getString(cursor.getColumnIndex("p_type")));
                table.setT_desc(cursor.getString(cursor.getColumnIndex("t_desc")));
                table.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                table.setImg_url(cursor.getString(cursor.getColumnIndex("img_url")));
                table.setT_term(cursor.getInt(cursor.getColumnIndex("t_term")));
                table.setCurr(cursor.getString(cursor.getColumnIndex("curr")));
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
            // Rows are deleted before the sequence reset, and both share one try, so a failure in
            // either is printed and ignored; if sqlite_sequence does not exist, the table is
            // already empty when the second call throws.
            database.delete("iksula_ticket",null, null);
            // Removing this table's sqlite_sequence row resets only its AUTOINCREMENT counter.
            database.delete("sqlite_sequence", "name = ?", new String[]{"iksula_ticket"});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
