/*
 * Maps IksulaAddonsData objects to the iksula_addons table through a writable database obtained
 * once from the DatabaseHelper instance. getContentValues turns an object into twelve columns for
 * insert, insertAll and both update forms, leaving _id to the database. Update and delete without
 * a selection act on the object's own _id. Three readers share the same thirteen-column projection
 * and the same row-to-object mapping: getAll returns every row, getType keeps rows of one type,
 * and getTypeOther drops rows of four given types; none sets a sort order. deleteAll clears the
 * table and resets its AUTOINCREMENT counter.
 */
package in.sylanor.data.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import in.sylanor.data.IksulaAddonsData;
import in.sylanor.database.DatabaseHelper;
import in.sylanor.database.DatabaseOperation;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class IksulaAddonsImpl implements DatabaseOperation {
    /**
     * Assigned in the constructor and shared by every method; nothing in this class closes it.
     */
    SQLiteDatabase database;

    public IksulaAddonsImpl(Context context){
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        database = databaseHelper.getWritableDatabase();
    }

    @Override
    public long insert(Object obj) {
        IksulaAddonsData table = (IksulaAddonsData) obj;
        // Table name comes from the object. Returns the new row id, or -1 when
        // SQLiteDatabase.insert fails.
        return database.insert(table.TableName(), null, getContentValues(obj));
    }

    /**
     * One transaction wraps every insert so the list commits as a unit. Individual failures only
     * make insert return -1, which is not checked, so the other rows still commit.
     */
    public void insertAll(ArrayList<IksulaAddonsData> addonsData) {
        database.beginTransaction();
        for (IksulaAddonsData c : addonsData) {
            database.insert(c.TableName(), null, getContentValues(c));
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    @Override
    public int update(Object obj) {
        IksulaAddonsData table = (IksulaAddonsData) obj;
        String selection = "_id = ?";
        String[] selectionArgs = {String.valueOf(table.get_id())};
        // Uses the object's _id as the only condition; for example _id 4 becomes args {"4"}.
        return update(obj, selection, selectionArgs);
    }

    public int update(Object obj, String selection, String[] selectionArgs) {
        IksulaAddonsData table = (IksulaAddonsData) obj;
        // Overwrites all twelve columns on each matching row with values from obj, even ones the
        // caller did not mean to change. Returns and logs the number of rows changed.
        int result = database.update(table.TableName(), getContentValues(obj), selection, selectionArgs);
        Util.customLog("Update Result - "+result);
        return result;
    }

    @Override
    public int delete(Object obj) {
        IksulaAddonsData table = (IksulaAddonsData) obj;
        String selection = "_id = ?";
        String[] selectionArgs = {String.valueOf(table.get_id())};
        // Returns the removed row count, 0 if no row has this _id.
        int result = database.delete(table.TableName(), selection, selectionArgs);
        Util.customLog("Delete Result - "+result);
        return result;
    }

    @Override
    public ContentValues getContentValues(Object obj) {

        IksulaAddonsData table = (IksulaAddonsData) obj;
        ContentValues values = new ContentValues();
        values.put("type_id", table.getType_id());
        values.put("currency_code", table.getCurrency_code());
        values.put("quantity", table.getQuantity());
        values.put("type", table.getType());
        values.put("total_addon_cost", table.getTotal_addon_cost());
        values.put("addon_cost", table.getAddon_cost());
        values.put("title", table.getTitle());
        values.put("aid", table.getAid());
        values.put("description", table.getDescription());
        values.put("img_url", table.getImg_url());
        values.put("place_id", table.getPlace_id());
        // The plu column is written from getPLU and filled back with setPLU in every reader, so
        // the column name and this pair must stay in step.
        values.put("plu", table.getPLU());

        return values;
    }


    /**
     * Returns every row, no filter and no sort order, so row order is whatever SQLite yields.
     */
    public List getAll() {
        List<IksulaAddonsData> rows = new ArrayList<>();

        // A single element carries the whole comma-separated list into the SELECT clause. The
        // three readers must keep this list in line with the columns they read below.
        String[] columnArray = {"_id,  type_id , currency_code , quantity , type , total_addon_cost , addon_cost , title, plu  , aid , description  , img_url, place_id"};

        Cursor cursor = database.query("iksula_addons", columnArray, null, null, null, null, null);

        // An empty result skips the loop, closes the cursor, logs, and returns an empty list.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                IksulaAddonsData table = new IksulaAddonsData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setType_id(cursor.getInt(cursor.getColumnIndex("type_id")));
                table.setCurrency_code(cursor.getString(cursor.getColumnIndex("currency_code")));

                // quantity and both cost columns are read with getInt.
                table.setQuantity(cursor.getInt(cursor.getColumnIndex("quantity")));
                table.setType(cursor.getString(cursor.getColumnIndex("type")));
                table.setTotal_addon_cost((cursor.getInt(cursor.getColumnIndex("total_addon_cost"))));
                table.setAddon_cost(cursor.getInt(cursor.getColumnIndex("addon_cost")));

                table.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                table.setAid(cursor.getInt(cursor.getColumnIndex("aid")));
                table.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                table.setImg_url(cursor.getString(cursor.getColumnIndex("img_url")));
                table.setPlace_id(cursor.getString(cursor.getColumnIndex("place_id")));
                table.setPLU(cursor.getString(cursor.getColumnIndex("plu")));


                rows.add(table);
            } while (cursor.moveToNext());

            cursor.close();
        } else {
            cursor.close();
            Util.customLog("getAll FavValue - No value found");
        }
        return rows;
    }



    /**
     * Exact match on the type column. A null argument turns into the text "null" through
     * String.valueOf and matches only that literal.
     */
    public List getType(String type) {
        List<IksulaAddonsData> rows = new ArrayList<>();

        String[] columnArray = {"_id,  type_id , currency_code , quantity , type , total_addon_cost , addon_cost , title , plu  , aid , description  , img_url, place_id"};

        // No sort order is given, so matching rows come back in whatever order SQLite returns
        // them.
        Cursor cursor = database.query("iksula_addons", columnArray, "type=?", new String[]{String.valueOf(type)}, null, null, null);

        // With no match the method still returns a list, just an empty one, after closing the
        // cursor.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                IksulaAddonsData table = new IksulaAddonsData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setType_id(cursor.getInt(cursor.getColumnIndex("type_id")));
                table.setCurrency_code(cursor.getString(cursor.getColumnIndex("currency_code")));

                table.setQuantity(cursor.getInt(cursor.getColumnIndex("quantity")));
                table.setType(cursor.getString(cursor.getColumnIndex("type")));
                table.setTotal_addon_cost((cursor.getInt(cursor.getColumnIndex("total_addon_cost"))));
                table.setAddon_cost(cursor.getInt(cursor.getColumnIndex("addon_cost")));

                table.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                table.setAid(cursor.getInt(cursor.getColumnIndex("aid")));
                table.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                table.setImg_url(cursor.getString(cursor.getColumnIndex("img_url")));
                table.setPlace_id(cursor.getString(cursor.getColumnIndex("place_id")));
                table.setPLU(cursor.getString(cursor.getColumnIndex("plu")));


                rows.add(table);
            } while (cursor.moveToNext());

            cursor.close();
        } else {
            cursor.close();
            Util.customLog("getAll FavValue - No value found");
        }
        return rows;
    }


    /**
     * Keeps rows whose type differs from all four arguments. For arguments A, B, C and D, a row of
     * type E is returned but a row of type B is not. A row whose type is NULL is dropped too,
     * because type!=? is NULL rather than true for it. Passing the same value twice simply leaves
     * fewer distinct exclusions.
     */
    public List getTypeOther(String type, String type1 , String type2 , String type3) {
        List<IksulaAddonsData> rows = new ArrayList<>();

        String[] columnArray = {"_id,  type_id , currency_code , quantity , type , total_addon_cost , addon_cost , title , plu , aid , description  , img_url, place_id"};

        // The four placeholders bind to the four arguments in order. A null argument becomes the
        // text "null", so it excludes only that literal type.
        Cursor cursor = database.query("iksula_addons", columnArray, "type!=? AND type!=? AND type!=? AND type!=?",
                new String[]{String.valueOf(type), String.valueOf(type1), String.valueOf(type2), String.valueOf(type3)}, null, null, null);

        // An empty result follows the same path as the other readers: the cursor is closed, a log
        // line is written, and an empty list is returned.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                IksulaAddonsData table = new IksulaAddonsData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setType_id(cursor.getInt(cursor.getColumnIndex("type_id")));
                table.setCurrency_code(cursor.getString(cursor.getColumnIndex("currency_code")));

                table.setQuantity(cursor.getInt(cursor.getColumnIndex("quantity")));
                table.setType(cursor.getString(cursor.getColumnIndex("type")));
                table.setTotal_addon_cost((cursor.getInt(cursor.getColumnIndex("total_addon_cost"))));
                table.setAddon_cost(cursor.getInt(cursor.getColumnIndex("addon_cost")));

                table.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                table.setAid(cursor.getInt(cursor.getColumnIndex("aid")));
                table.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                table.setImg_url(cursor.getString(cursor.getColumnIndex("img_url")));
                table.setPlace_id(cursor.getString(cursor.getColumnIndex("place_id")));
                table.setPLU(cursor.getString(cursor.getColumnIndex("plu")));


                rows.add(table);
            } while (cursor.moveToNext());

            cursor.close();
        } else {
            cursor.close();
            Util.customLog("getAll FavValue - No value found");
        }
        return rows;
    }

    public void deleteAll() {
        try {
            // Exceptions are only printed, so callers cannot tell a failed clear. If this delete
            // throws, the sqlite_sequence delete after it is skipped.
            database.delete("iksula_addons", null, null);
            // Removing its sqlite_sequence row resets AUTOINCREMENT for iksula_addons only.
            database.delete("sqlite_sequence", "name=?", new String[]{"iksula_addons"});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
