/*
 * Keeps package rows in SQLite through a writable handle that the constructor fetches and every
 * method shares. getContentValues maps twelve fields of IksulaPackageData to columns for insert,
 * insertAll and update, and getAll maps the same twelve back from the cursor. The database assigns
 * _id, and single-row update and delete use it to locate their row. updateqty alone writes
 * qty_add, a column that neither getContentValues nor getAll touches. It does this with a raw SQL
 * string that runs only when its cursor is read.
 */
package in.sylanor.data.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import in.sylanor.data.IksulaPackageData;
import in.sylanor.database.DatabaseHelper;
import in.sylanor.database.DatabaseOperation;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class IksulaPackageImpl implements DatabaseOperation {
    /**
     * Writable handle from DatabaseHelper.getInstance, shared by all methods and not closed here.
     */
    SQLiteDatabase database;

    public IksulaPackageImpl(Context context) {
        DatabaseHelper databasehelper = DatabaseHelper.getInstance(context);
        database = databasehelper.getWritableDatabase();
    }

    @Override
    public long insert(Object object) {
        IksulaPackageData table = (IksulaPackageData) object;
        // Returns the new row ID, or -1 when the insert is rejected.
        return database.insert(table.TableName(), null, getContentValues(object));
    }

    public void insertAll(ArrayList<IksulaPackageData> list) {

        // Inserts share one transaction, committed by endTransaction after
        // setTransactionSuccessful; a rejected row's -1 is not checked.
        database.beginTransaction();
        for (IksulaPackageData table : list) {
            database.insert(table.TableName(), null, getContentValues(table));
        }
        database.setTransactionSuccessful();
        database.endTransaction();


    }

    @Override
    public int update(Object object) {
        IksulaPackageData table = (IksulaPackageData) object;
        String[] whereArgs = {String.valueOf(table.get_id())};
        // Targets the row whose _id equals get_id(), rewriting all twelve mapped columns.
        return update(object, "_id = ?", whereArgs);
    }

    public int update(Object object, String whereClause, String[] whereArgs) {
        IksulaPackageData table = (IksulaPackageData) object;
        // Returns how many rows whereClause matched and changed, 0 if none.
        int result = database.update(table.TableName(), getContentValues(object), whereClause, whereArgs);
        Util.customLog("Update Result - " + result);
        return result;
    }

    @Override
    public int delete(Object object) {
        IksulaPackageData table = (IksulaPackageData) object;
        String[] whereArgs = {String.valueOf(table.get_id())};
        // Returns 1 when a row with this _id was removed, else 0.
        int result = database.delete(table.TableName(), "_id = ?", whereArgs);
        Util.customLog("Delete Result - " + result);
        return result;
    }

    @Override
    public ContentValues getContentValues(Object object) {
        IksulaPackageData table = (IksulaPackageData) object;
        ContentValues contentValues = new ContentValues();
        // These twelve keys must match the column names that getAll reads back, or the values will
        // not round-trip.
        contentValues.put("img_url", table.getImg_url());
        contentValues.put("package_des", table.getPackage_des());
        contentValues.put("package_title", table.getPackage_title());
        contentValues.put("quantity", table.getQuantity());
        contentValues.put("cost_p", table.getCost_p());
        contentValues.put("cost_t", table.getCost_t());
        contentValues.put("p_id", table.getP_id());
        contentValues.put("package_detail", table.getPackage_detail());
        contentValues.put("car_exists", table.getCar_exists());
        contentValues.put("bus_exists", table.getBus_exists());
        contentValues.put("car_addon_detail", table.getCar_addon_detail());
        contentValues.put("bus_addon_detail", table.getBus_addon_detail());
        return contentValues;
    }

    public List getAll() {
        List rows = new ArrayList();

        String[] columnArray = {"_id, img_url , package_des , package_title , quantity , cost_p , cost_t , p_id  , package_detail, car_exists, bus_exists, car_addon_detail, bus_addon_detail"};
        // The one-element column array holds the full comma-separated list, inserted into the
        // SELECT unchanged.
        Cursor cursor = database.query("iksula_package", columnArray, null, null, null, null, null);

        if (cursor.getCount() > 0) {
            IksulaPackageData table;
            cursor.moveToFirst();
            do {
                table = new IksulaPackageData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setImg_url(cursor.getString(cursor.getColumnIndex("img_url")));
                table.setPackage_des(cursor.getString(cursor.getColumnIndex("package_des")));
                table.setPackage_title(cursor.getString(cursor.getColumnIndex("package_title")));
                // quantity, cost_p, cost_t and p_id are read as ints, while the remaining fields
                // are read as strings.
                table.setQuantity(cursor.getInt(cursor.getColumnIndex("quantity")));
                table.setCost_p(cursor.getInt(cursor.getColumnIndex("cost_p")));
                table.setCost_t(cursor.getInt(cursor.getColumnIndex("cost_t")));
                table.setP_id(cursor.getInt(cursor.getColumnIndex("p_id")));
                table.setPackage_detail(cursor.getString(cursor.getColumnIndex("package_detail")));
                table.setCar_exists(cursor.getString(cursor.getColumnIndex("car_exists")));
                table.setBus_exists(cursor.getString(cursor.getColumnIndex("bus_exists")));
                table.setCar_addon_detail(cursor.getString(cursor.getColumnIndex("car_addon_detail")));
                table.setBus_addon_detail(cursor.getString(cursor.getColumnIndex("bus_addon_detail")));

                rows.add(table);

            } while (cursor.moveToNext());
            cursor.close();

        } else {
            Util.customLog("getAll FavValue - No value found");
            cursor.close();
        }

        return rows;
    }

    /**
     * Sets qty_add to qtyAdd on the row with _id equal to id, and returns the same fixed status
     * text whether or not any row matched.
     */
    public String updateqty(int id, int qtyAdd) {
        String status = "Suceesfully Updated Status of notify";

        // Both values are wrapped in single quotes and concatenated into the statement, e.g. id 3
        // and qtyAdd 2 give "update iksula_package SET qty_add='2' where _id='3'".
        String quotedId = "'" + id + "'";

        String quotedQtyAdd =  "'"+ qtyAdd + "'";

        // the update statement only runs once the cursor is read
        Cursor cursor = database.rawQuery("update iksula_package SET qty_add=" + quotedQtyAdd + " where _id=" + quotedId, null);

        Util.customLog("updatequery: update iksula_package SET qty_add=" + quotedQtyAdd + " where _id=" + id);

        // getCount forces the statement to execute; an UPDATE returns no rows, so moveToFirst does
        // not run in practice.
        if (cursor.getCount() >0 ){
            cursor.moveToFirst();

        }
        cursor.close();

        return status;

    }



    public void deleteAll() {
        try {
            // Exceptions are printed and swallowed; when the table delete throws, the counter
            // reset is skipped too.
            database.delete("iksula_package", null, null);
            // Removing this table's sqlite_sequence row resets only its AUTOINCREMENT counter.
            database.delete("sqlite_sequence", "name = ?", new String[]{"iksula_package"});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
