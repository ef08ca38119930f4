/*
 * Stores and reads product reviews in the item_review SQLite table through the shared helper's
 * writable database, which the constructor opens once and every method reuses. Writes pass through
 * getContentValues, which maps a review object to columns without _id, so inserts get a
 * database-assigned id and updates keyed on _id never rewrite it. Reads rebuild ItemReviewData
 * objects from cursors column by column: all reviews, one item's reviews split by whether they
 * match an email, a per-email count and an item's average rating. deleteAll empties the table and
 * resets its id counter.
 */
package in.sylanor.data.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import in.sylanor.data.ItemReviewData;
import in.sylanor.database.DatabaseHelper;
import in.sylanor.database.DatabaseOperation;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ItemReviewImpl implements DatabaseOperation{
    /**
     * Writable handle from the singleton DatabaseHelper, used by every method of this class; none
     * of them closes it.
     */
    SQLiteDatabase database;

    public ItemReviewImpl(Context context){
        DatabaseHelper databasehelper=DatabaseHelper.getInstance(context);
        database=databasehelper.getWritableDatabase();
    }

    /**
     * Casts to ItemReviewData, so any other type throws ClassCastException. Returns the new row
     * id, or -1 when the insert fails, since SQLiteDatabase.insert reports failure by return value
     * rather than by throwing.
     */
    @Override
    public long insert(Object object)
    {
        ItemReviewData table=(ItemReviewData) object;
        return database.insert(table.TableName(), null, getContentValues(object));
    }

    /**
     * All inserts share one transaction, so they commit together and avoid a disk sync per row. A
     * failing row returns -1 instead of throwing, so it is skipped and the rest still commit; an
     * empty list commits an empty transaction.
     */
    public void insertAll(ArrayList<ItemReviewData> objects)
    {
        database.beginTransaction();
        for (ItemReviewData object : objects)
        {
            database.insert(object.TableName(), null, getContentValues(object));
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Targets the row whose _id equals the object's id, e.g. id 12 gives whereArgs {"12"}; the
     * result is the number of rows changed, 0 when no row has that id.
     */
    @Override
    public int update(Object object)
    {
        ItemReviewData table=(ItemReviewData) object;
        String[] whereArgs = {String.valueOf(table.get_id())};
        return update(object, "_id = ?", whereArgs);
    }

    /**
     * Writes every mapped column to all rows matching the caller's clause and arguments, then logs
     * and returns the count of rows changed.
     */
    public int update(Object object, String whereClause, String[] whereArgs) {
        ItemReviewData table=(ItemReviewData) object;
        int result=database.update(table.TableName(), getContentValues(object), whereClause, whereArgs);
        Util.customLog("Update Result - "+result);
        return result;
    }

    /**
     * Deletes by _id only; the object's other fields play no part. Returns the rows removed, 0 if
     * the id is absent.
     */
    @Override
    public int delete(Object object)
    {
        ItemReviewData table=(ItemReviewData) object;
        String[] whereArgs = {String.valueOf(table.get_id())};
        int result=database.delete(table.TableName(), "_id = ?", whereArgs);
        Util.customLog("Delete Result - "+result);
        return result;
    }

    /**
     * Column names here must match those read back in the query methods below; a new field has to
     * be added in both places.
     */
    @Override
    public ContentValues getContentValues(Object object)
    {
        ItemReviewData table=(ItemReviewData) object;
        ContentValues contentValues=new ContentValues();
        contentValues.put("w_id",table.getW_id());
        contentValues.put("item_id",table.getItem_id());
        contentValues.put("user_id",table.getUser_id());
        contentValues.put("name",table.getName());
        contentValues.put("rating",table.getRating());
        contentValues.put("comment",table.getComment());
        contentValues.put("date",table.getDate());
        contentValues.put("email",table.getEmail());

        return contentValues;
    }

    /**
     * Reads every review with no filter or ordering. The single column string holds all names
     * separated by commas, which works because the query builder joins column entries with commas.
     * An empty table yields an empty list, never null.
     */
    public List getAll()
    {
        List<ItemReviewData> rows=new ArrayList<>();
        String[] columnArray={"_id, w_id, item_id, user_id, name, rating, comment, date, email"};
        Cursor cursor=database.query("item_review", columnArray, null, null, null, null, null);
        if(cursor.getCount()>0) {
            cursor.moveToFirst();
            do {
                ItemReviewData table = new ItemReviewData();
                // Columns are found by name, so their order in the column string does not matter.
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setW_id(cursor.getInt(cursor.getColumnIndex("w_id")));
                table.setItem_id(cursor.getInt(cursor.getColumnIndex("item_id")));
                table.setUser_id(cursor.getInt(cursor.getColumnIndex("user_id")));
                table.setName(cursor.getString(cursor.getColumnIndex("name")));
                table.setRating(cursor.getInt(cursor.getColumnIndex("rating")));
                table.setComment(cursor.getString(cursor.getColumnIndex("comment")));
                table.setDate(cursor.getLong(cursor.getColumnIndex("date")));
                table.setEmail(cursor.getString(cursor.getColumnIndex("email")));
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
     * Returns an item's reviews whose email differs from the given one, newest first by date. The
     * item id is written into the clause as a quoted literal while the email is a bound argument.
     * Rows with a NULL email are also left out, since NULL != x is not true in SQL. Example: item
     * 3 with reviews from a, b and c and email b returns the reviews of a and c.
     */
    public List getAll_Review(int itemid,String email)
    {
        List<ItemReviewData> rows=new ArrayList<>();
        String[] columnArray={"_id, w_id, item_id, user_id, name, rating, comment, date, email"};
        String[] selectionArgs={String.valueOf(email)};
        Cursor cursor=database.query("item_review", columnArray, "item_id='" + itemid + "'"+" AND email!=?", selectionArgs, null, null,"date DESC");
        if(cursor.getCount()>0) {
            cursor.moveToFirst();
            do {
                ItemReviewData table = new ItemReviewData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setW_id(cursor.getInt(cursor.getColumnIndex("w_id")));
                table.setItem_id(cursor.getInt(cursor.getColumnIndex("item_id")));
                table.setUser_id(cursor.getInt(cursor.getColumnIndex("user_id")));
                table.setName(cursor.getString(cursor.getColumnIndex("name")));
                table.setRating(cursor.getInt(cursor.getColumnIndex("rating")));
                table.setComment(cursor.getString(cursor.getColumnIndex("comment")));
                table.setDate(cursor.getLong(cursor.getColumnIndex("date")));
                table.setEmail(cursor.getString(cursor.getColumnIndex("email")));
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
     * Counterpart of getAll_Review with email=? instead of email!=?, also newest first, so the two
     * lists together hold every review of the item whose email is not NULL.
     */
    public List getMy_Review(int itemid,String email)
    {
        List<ItemReviewData> rows=new ArrayList<>();
        String[] columnArray={"_id, w_id, item_id, user_id, name, rating, comment, date, email"};
        String[] selectionArgs={String.valueOf(email)};
        Cursor cursor=database.query("item_review", columnArray, "item_id='" + itemid + "' AND email=?", selectionArgs, null, null,"date DESC");
        if(cursor.getCount()>0) {
            cursor.moveToFirst();
            do {
                ItemReviewData table = new ItemReviewData();
                table.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
                table.setW_id(cursor.getInt(cursor.getColumnIndex("w_id")));
                table.setItem_id(cursor.getInt(cursor.getColumnIndex("item_id")));
                table.setUser_id(cursor.getInt(cursor.getColumnIndex("user_id")));
                table.setName(cursor.getString(cursor.getColumnIndex("name")));
                table.setRating(cursor.getInt(cursor.getColumnIndex("rating")));
                table.setComment(cursor.getString(cursor.getColumnIndex("comment")));
                table.setDate(cursor.getLong(cursor.getColumnIndex("date")));
                table.setEmail(cursor.getString(cursor.getColumnIndex("email")));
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
     * Counts the reviews that the given email has on the item, e.g. 2 when that address reviewed
     * item 7 twice; the full column list is fetched only to get a row count.
     */
    public int getCountEmail(int item_id, String email)
    {
        int res = 0;
        String[] columnArray = {"_id, w_id, item_id, user_id, name, rating, comment, date, email"};
        String[] selectionArgs={String.valueOf(email)};
        Cursor cursor=database.query("item_review", columnArray, "item_id='" + item_id + "' AND " +"email"+"=?", selectionArgs, null, null,null);
        if(cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            res = res + 1;

        }
        if (cursor != null) {
            cursor.close();
        }

        return cursor.getCount();
    }

    /**
     * AVG always produces exactly one row, so moveToFirst lands on it even when no review matches;
     * the value is the mean rating, e.g. ratings 4, 5 and 3 give 4.0. With no reviews the
     * aggregate is SQL NULL.
     */
    public float getAvgRating(int itemid)
    {
        String[] columnArray={"AVG(rating)"};
        Cursor cursor=database.query("item_review", columnArray, "item_id='" + itemid + "'", null, null, null, null);
        cursor.moveToFirst();
        float i = cursor.getFloat(0);
        cursor.close();
        return i;
    }

    /**
     * Both deletes sit in one try, so if the first throws the second never runs and the counter is
     * left as it was.
     */
    public void deleteAll(){
        try {
            database.delete("item_review", null, null);
            // Removing this table's sqlite_sequence row resets only its AUTOINCREMENT counter. Any
            // error here is only printed.
            database.delete("sqlite_sequence", "name = ?", new String[]{"item_review"});
        }catch (Exception e){e.printStackTrace();}
    }
}
