/*
 * Persists IksulaTicketDetailData objects in the iksula_ticket_detail table, which has _type,
 * _qty, cost_p, cost_t, p_id, t_id, qty_add and plu columns keyed by _id. Writes build their
 * columns in getContentValues, and reads rebuild objects by column name from a cursor. getSelected
 * gathers the rows that share one t_id. updateqty changes only qty_add for one row through a raw
 * SQL statement instead of the whole-row update. All methods use the writable database opened by
 * the constructor.
 */
package in.sylanor.data.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import in.sylanor.data.IksulaTicketDetailData;
import in.sylanor.database.DatabaseHelper;
import in.sylanor.database.DatabaseOperation;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class IksulaTicketDetailImpl implements DatabaseOperation
{
    /**
     * Set once in the constructor; every method reads and writes through it.
     */
    SQLiteDatabase database;

    public IksulaTicketDetailImpl(Context context) {
        DatabaseHelper databasehelper = DatabaseHelper.getInstance(context);
        database = databasehelper.getWritableDatabase();
    }

    @Override
    public long insert(Object object)
    {
        // The cast throws ClassCastException for other types; insert returns the new row id, or -1
        // if the insert is rejected.
        IksulaTicketDetailData table = (IksulaTicketDetailData) object;
        return database.insert(table.TableName(), null, getContentValues(object));
    }

    public void insertAll(ArrayList<IksulaTicketDetailData> objects) {
        // All inserts share one transaction and commit together; insert returns -1 rather than
        // throwing, so a rejected row does not stop the others from being committed.
        database.beginTransaction();
        for (IksulaTicketDetailData table : objects){
            database.insert(table.TableName(), null, getContentValues(table));
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    @Override
    public int update(Object object) {
        IksulaTicketDetailData table = (IksulaTicketDetailData) object;
        // The row is matched on _id, and all eight stored columns are rewritten from the object,
        // qty_add included.
        String[] whereArgs = {String.valueOf(table.get_id())};
        return update(object, "_id = ?", whereArgs);
    }

    public int update(Object object, String whereClause, String[] whereArgs) {
        IksulaTicketDetailData table = (IksulaTicketDetailData) object;
        // _id is absent from the values, so matched rows keep their ids; the method returns the
        // number of rows changed.
        int result = database.update(table.TableName(), getContentValues(object), whereClause, whereArgs);
        Util.customLog("Update Result - " + result);
        return result;
    }

    @Override
    public int delete(Object object)
    {
        IksulaTicketDetailData table = (IksulaTicketDetailData) object;
        String[] whereArgs = {String.valueOf(table.get_id())};
        // Returns the number of rows removed by _id, 0 when none matched.
        int result = database.delete(table.TableName(), "_id = ?", whereArgs);
        Util.customLog("Delete Result - " + result);
        return result;
    }

    @Override
    public ContentValues getContentValues(Object object) {
        IksulaTicketDetailData table = (IksulaTicketDetailData) object;
        ContentValues contentValues = new ContentValues();
        // Every field except _id is stored here, so SQLite assigns _id on insert; the read methods
        // below expect these same column names.
        contentValues.put("_type",table.get_type());
        contentValues.put("_qty",table.get_qty());
        contentValues.put("cost_p",table.getCost_p());
        contentValues.put("cost_t",table.getCost_t());
        contentValues.put("p_id",table.getP_id());
        contentValues.put("t_id",table.getT_id());
        contentValues.put("qty_add",table.getQty_add());
        contentValues.put("plu",table.getPLU());
        return contentValues;
    }

    public List getAll()
    {
        List<IksulaTicketDetailData> rows = new ArrayList<>();
        // A single element lists nine names; the query builder joins elements with commas, so it
        // acts as nine columns and getColumnIndex finds each one.
        String[] columnArray = {"_id, _type , _qty  ,cost_p , cost_t  ,p_id ,t_id, qty_add, plu"};
        Cursor cursor = database.query("iksula_ticket_detail",
                columnArray,
                null, null, null, null, null);
        // An empty table yields an empty list and a log line, not null.
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            do {
                IksulaTicketDetailData table = new IksulaTicketDetailData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.set_type(cursor.getString(cursor.getColumnIndex("_type")));
                table.set_qty(cursor.getInt(cursor.getColumnIndex("_qty")));
                // cost_p and cost_t are read with getInt, as are the quantity and id columns; only
                // _type and plu are read as text.
                table.setCost_p(cursor.getInt(cursor.getColumnIndex("cost_p")));
                table.setCost_t(cursor.getInt(cursor.getColumnIndex("cost_t")));
                table.setP_id(cursor.getInt(cursor.getColumnIndex("p_id")));
                table.setT_id(cursor.getInt(cursor.getColumnIndex("t_id")));
                table.setQty_add(cursor.getInt(cursor.getColumnIndex("qty_add")));
                table.setPLU(cursor.getString(cursor.getColumnIndex("plu")));

                rows.add(table);
            }
            while (cursor.moveToNext());
            // The cursor is closed inside each branch.
            cursor.close();
        } else {
            Util.customLog("getAll FavValue - No value found");
            cursor.close();
        }
        return rows;
    }

    /**
     * Collects every row whose t_id equals pass_id, in the order SQLite returns them.
     */
    public List getSelected(int pass_id){

        List<IksulaTicketDetailData> rows = new ArrayList<>();
        String[] columnArray = {"_id, _type , _qty  ,cost_p , cost_t  ,p_id ,t_id, qty_add, plu"};
        // The clause is built by concatenation with no bound arguments, so pass_id 7 gives
        // t_id='7'.
        Cursor cursor = database.query("iksula_ticket_detail",
                columnArray,"t_id='"+pass_id+"'", null, null, null, null);
        if (cursor.getCount() > 0)
        {
            cursor.moveToFirst();
            do {
                IksulaTicketDetailData table = new IksulaTicketDetailData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.set_type(cursor.getString(cursor.getColumnIndex("_type")));
                table.set_qty(cursor.getInt(cursor.getColumnIndex("_qty")));
                table.setCost_p(cursor.getInt(cursor.getColumnIndex("cost_p")));
                table.setCost_t(cursor.getInt(cursor.getColumnIndex("cost_t")));
                table.setP_id(cursor.getInt(cursor.getColumnIndex("p_id")));
                table.setT_id(cursor.getInt(cursor.getColumnIndex("t_id")));
                table.setQty_add(cursor.getInt(cursor.getColumnIndex("qty_add")));
                table.setPLU(cursor.getString(cursor.getColumnIndex("plu")));

                rows.add(table);
            }
            while (cursor.moveToNext());
            cursor.close();
        } else {
            Util.customLog("getAll FavValue - No value found");
            cursor.close();
        }
        return rows;
    }



    /**
     * Sets qty_add on the row whose _id equals id and returns a fixed message whatever the
     * outcome, so the caller cannot tell from it whether a row matched.
     */
    public String updateqty(int id, int qtyAdd){

        String result = "Suceesfully Updated Status of notify";
        // With id 12 and qtyAdd 3, the statement becomes update iksula_ticket_detail SET
        // qty_add='3' where _id='12'.
        String quotedId = "'"+ id+"'";
        String quotedQtyAdd = "'"+ qtyAdd+"'";

        // The update is issued through rawQuery; getCount() makes it execute.
        Cursor cursor = database.rawQuery("update iksula_ticket_detail SET qty_add="+quotedQtyAdd+" where _id="+quotedId, null);
        // The logged text shows the id without quotes, so it differs slightly from the statement
        // that ran.
        Util.customLog("updatequery: "+"update iksula_ticket_detail SET qty_add="+quotedQtyAdd+" where _id="+id);
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
        }
        // Closing the cursor after getCount releases it once the update has run; the moveToFirst
        // above has no effect on the update.
        cursor.close();
        return result;
    }

    public void deleteAll()
    {
        try {
            // The delete and the sequence reset share one try, so an exception from either is
            // printed and swallowed; a database without sqlite_sequence makes the second call
            // throw after the rows are gone.
            database.delete("iksula_ticket_detail",null, null);
            // Removing this table's sqlite_sequence row resets only its AUTOINCREMENT counter.
            database.delete("sqlite_sequence", "name = ?", new String[]{"iksula_ticket_detail"});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
