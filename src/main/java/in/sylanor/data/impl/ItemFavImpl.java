/*
 * Stores, updates and reads favourite item rows in a SQLite database whose writable handle the
 * constructor takes from DatabaseHelper. Each record arrives as Object, is cast to ItemDataFav,
 * and is turned into column values by getContentValues before insert or update. Update and delete
 * find a row by its _id. The read methods query item_favourites by park and type name or by w_id,
 * copy each row into a new ItemDataFav, and return the list sorted by the_order.
 */
package in.sylanor.data.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import in.sylanor.data.ItemDataFav;
import in.sylanor.database.DatabaseHelper;
import in.sylanor.database.DatabaseOperation;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ItemFavImpl implements DatabaseOperation {

    /**
     * Fetched once in the constructor; every method below reads and writes through this one
     * handle.
     */
    SQLiteDatabase database;

    public ItemFavImpl(Context context) {
        DatabaseHelper databasehelper = DatabaseHelper.getInstance(context);
        database = databasehelper.getWritableDatabase();
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert reports a failure; _id is not among
     * the values, so the database assigns it. An argument that is not an ItemDataFav fails the
     * cast with ClassCastException.
     */
    @Override
    public long insert(Object object) {
        ItemDataFav table = (ItemDataFav) object;
        return database.insert(table.TableName(), null, getContentValues(object));
    }

    /**
     * Runs every insert inside one transaction so the rows commit together. Since insert reports
     * errors as -1 instead of throwing, a failing row is skipped and the rest still commit.
     */
    public void insertAll(ArrayList<ItemDataFav> objects) {
        database.beginTransaction();
        for (Object object : objects) {
            ItemDataFav table = (ItemDataFav) object;
            database.insert(table.TableName(), null, getContentValues(object));
        }
        // Marking success before endTransaction is what makes endTransaction commit instead of
        // rolling back.
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Overwrites every mapped column of the row whose _id matches the object's, returning the
     * count changed, 0 when no row has that id.
     */
    @Override
    public int update(Object object) {
        ItemDataFav table = (ItemDataFav) object;
        String[] whereArgs = {String.valueOf(table.get_id())};
        return update(object, "_id = ?", whereArgs);
    }

    /**
     * Every row matching the caller's clause gets the same values, so a broad clause copies one
     * record over many rows.
     */
    public int update(Object object, String whereClause, String[] whereArgs) {
        ItemDataFav table = (ItemDataFav) object;
        int result = database.update(table.TableName(), getContentValues(object), whereClause, whereArgs);
        Util.customLog("Update Result - " + result);
        return result;
    }

    @Override
    public int delete(Object object) {
        ItemDataFav table = (ItemDataFav) object;
        String[] whereArgs = {String.valueOf(table.get_id())};
        int result = database.delete(table.TableName(), "_id = ?", whereArgs);
        Util.customLog("Delete Result - " + result);
        return result;
    }

    /**
     * _id is left out, so inserts get a fresh key and updates never change it.
     */
    @Override
    public ContentValues getContentValues(Object object) {
        ItemDataFav table = (ItemDataFav) object;
        ContentValues contentValues = new ContentValues();
        contentValues.put("w_id", table.getW_id());
        contentValues.put("park_id", table.getPark_id());
        contentValues.put("type_name", table.getType_name());
        contentValues.put("category", table.getCategory());
        contentValues.put("name", table.getName());
        contentValues.put("tag_line", table.getTag_line());
        contentValues.put("dis", table.getDis());
        contentValues.put("banner", table.getBanner());
        contentValues.put("the_order", table.getThe_order());
        contentValues.put("rating", table.getRating());
        contentValues.put("share_text", table.getShare_text());
        return contentValues;
    }


    /**
     * String.valueOf turns a null type_name into the text "null", so such a call matches only rows
     * holding that text, never SQL NULL. No match gives an empty list, not null.
     */
    public List getAll_data(int parkid, String type_name) {
        List<ItemDataFav> rows = new ArrayList<ItemDataFav>();
        // One string holding a comma-separated column list; the query builder joins projection
        // elements with commas, so the SELECT list is the same as listing each column separately,
        // and getColumnIndex still finds each by name.
        String[] columnArray = new String[]{"_id, w_id, park_id, type_name, category, name, tag_line, dis,banner,the_order,rating,share_text"};
        Cursor cursor = database.query("item_favourites", columnArray, "park_id=? AND type_name=?", new String[]{String.valueOf(parkid), String.valueOf(type_name)}, null, null, "the_order ASC");
        // The count check keeps the do-while from reading from an empty cursor, because the loop
        // body runs once before moveToNext is tested.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                ItemDataFav table = new ItemDataFav();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setW_id(cursor.getInt(cursor.getColumnIndex("w_id")));
                table.setPark_id(cursor.getInt(cursor.getColumnIndex("park_id")));
                table.setType_name(cursor.getString(cursor.getColumnIndex("type_name")));
                table.setCategory(cursor.getString(cursor.getColumnIndex("category")));
                table.setName(cursor.getString(cursor.getColumnIndex("name")));
                table.setTag_line(cursor.getString(cursor.getColumnIndex("tag_line")));
                table.setDis(cursor.getString(cursor.getColumnIndex("dis")));
                table.setBanner(cursor.getString(cursor.getColumnIndex("banner")));
                table.setThe_order(cursor.getInt(cursor.getColumnIndex("the_order")));
                table.setRating(cursor.getInt(cursor.getColumnIndex("rating")));
                table.setShare_text(cursor.getString(cursor.getColumnIndex("share_text")));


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
     * Same row copying as getAll_data, filtered by w_id alone; the id goes into the clause as a
     * quoted literal, e.g. 12 gives w_id='12'.
     */
    public List getAll_wid(int w_id) {
        List<ItemDataFav> rows = new ArrayList<ItemDataFav>();
        String[] columnArray = new String[]{"_id, w_id, park_id, type_name, category, name, tag_line, dis,banner,the_order,rating,share_text"};
        Cursor cursor = database.query("item_favourites", columnArray, "w_id=\'" + w_id + "\'", null, null, null, "the_order ASC");
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                ItemDataFav table = new ItemDataFav();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setW_id(cursor.getInt(cursor.getColumnIndex("w_id")));
                table.setPark_id(cursor.getInt(cursor.getColumnIndex("park_id")));
                table.setType_name(cursor.getString(cursor.getColumnIndex("type_name")));
                table.setCategory(cursor.getString(cursor.getColumnIndex("category")));
                table.setName(cursor.getString(cursor.getColumnIndex("name")));
                table.setTag_line(cursor.getString(cursor.getColumnIndex("tag_line")));
                table.setDis(cursor.getString(cursor.getColumnIndex("dis")));
                table.setBanner(cursor.getString(cursor.getColumnIndex("banner")));
                table.setThe_order(cursor.getInt(cursor.getColumnIndex("the_order")));
                table.setRating(cursor.getInt(cursor.getColumnIndex("rating")));
                table.setShare_text(cursor.getString(cursor.getColumnIndex("share_text")));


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
     * Exceptions are printed and swallowed, so the method returns normally either way; if the
     * first delete throws, the sequence row stays as it was.
     */
    public void deleteAll() {
        try {
            database.delete("item_favourites", null, null);
            // Removing this table's sqlite_sequence row resets only its AUTOINCREMENT counter.
            database.delete("sqlite_sequence", "name = ?", new String[]{"item_favourites"});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every row whose w_id equals Id, not the row with that _id; Id 7 builds the clause
     * w_id=7. Errors are caught and ignored, and no count is returned.
     */
    public void delete_id(int Id) {
        try {
            database.delete("item_favourites", "w_id=" + Id, null);
        } catch (Exception e) {

        }
    }

}
