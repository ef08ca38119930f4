/*
 * Defines the app's local SQLite schema as table-name constants, each paired with a create
 * statement, and plugs them into Android's SQLiteOpenHelper lifecycle. When the database file does
 * not yet exist, the framework calls onCreate, which runs every create statement one after
 * another. When the stored schema version is below DATABASE_VERSION, it calls onUpgrade instead,
 * which tries to add three columns to tables that already exist. Each create string is built from
 * its matching name constant, so renaming a table only needs the name constant changed.
 */
package in.sylanor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import in.sylanor.util.Util;

/**
 * Class responsible for creating and managing database.
 * Database is managed locally in sqlite device database.
 * 
 */
public class DatabaseHelper extends SQLiteOpenHelper
{
	/**
	 * Overwritten by every getInstance call; nothing in this class reads it back.
	 */
	private static DatabaseHelper databasehelper;
	private Context context;

	public DatabaseHelper(Context context)
	{
		// Name and version are static constants, so they can be used in the super call before the
		// instance exists. Passing null as the cursor factory makes the framework use its default
		// cursor. Comparing DATABASE_VERSION with the version stored in the file decides whether
		// onCreate or onUpgrade runs on first open.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	public static final String TAG = "DatabaseHelper";

	/**
	 * Database name for Adlabs
	 */
	public static final String DATABASE_NAME = "Adlabs.db";

	/**
	 * Database version in case of upgrade
	 */
	public static final int DATABASE_VERSION = 10;

	/**
	 * item table
	 */
	public static final String TABLE_NAME_01 = "item";
	/**
	 * item icon table
	 */
	public static final String TABLE_NAME_02 = "item_icon";
	/**
	 * item media table
	 */
	public static final String TABLE_NAME_03 = "item_media";
	/**
	 * item comment table
	 */
	public static final String TABLE_NAME_04 = "item_review";
	/**
	 * content type table
	 */
	public static final String TABLE_NAME_05 = "content_type";
	/**
	 * content holder table
	 */
	public static final String TABLE_NAME_06 = "content_holder";
	public static final String TABLE_NAME_07 = "content_banner";
	public static final String TABLE_NAME_08 = "item_favourites";
	public static final String TABLE_NAME_09 = "booking_detail";
	public static final String TABLE_NAME_10 = "next_detail";
	public static final String TABLE_NAME_11 = "book";
	public static final String TABLE_NAME_12 = "peak_day";
	public static final String TABLE_NAME_13 = "booking_history";
	public static final String TABLE_NAME_14 = "how_to_get";
	public static final String TABLE_NAME_15 = "pdates";

	/**
	 * Tables 07 through 24 have no Javadoc, so their columns are documented only by the matching
	 * create statements below.
	 */
	public static final String TABLE_NAME_16 = "iksula_ticket";
	public static final String TABLE_NAME_17 = "iksula_ticket_detail";
	public static final String TABLE_NAME_18 = "iksula_package";
	public static final String TABLE_NAME_19 = "iksula_addons";
	
	public static final String TABLE_NAME_20 = "iksula_city"; 
	public static final String TABLE_NAME_21 = "iksula_location";
	
	public static final String TABLE_NAME_22 = "iksula_pincode";
	public static final String TABLE_NAME_23 = "iksula_pincode_auto";
	public static final String TABLE_NAME_24 = "iksula_order_list";

	/**
	 * Create command for Item table
	 */
	public static final String TABLE_01_CREATE = "Create table " + TABLE_NAME_01 + " (_id integer primary key autoincrement, w_id integer, park_id integer, type_name text , category text, name text , tag_line text , dis text , banner text , the_order integer, rating integer , share_text text ,UNIQUE (_id) ON CONFLICT REPLACE)";
	/**
	 * Create command for Item icon table
	 */
	public static final String TABLE_02_CREATE = "Create table " + TABLE_NAME_02 + " (_id integer primary key autoincrement, w_id integer, item_id integer, name text , value text, iconid integer, UNIQUE (_id) ON CONFLICT REPLACE)";
	/**
	 * Create command for Item media table
	 */
	public static final String TABLE_03_CREATE = "Create table " + TABLE_NAME_03 + " (_id integer primary key autoincrement, w_id integer, item_id integer, url text , type_name text, the_order integer, UNIQUE (_id) ON CONFLICT REPLACE)";
	/**
	 * Create command for Item comment
	 */
	public static final String TABLE_04_CREATE = "Create table " + TABLE_NAME_04 + " (_id integer primary key autoincrement, w_id integer, item_id integer, user_id integer, name text , rating integer, comment text , date integer, email text, UNIQUE (_id) ON CONFLICT REPLACE)";
	/**
	 * Create command for content type table
	 */
	public static final String TABLE_05_CREATE = "Create table " + TABLE_NAME_05 + " (_id integer, w_id integer, alias text primary key ,  park_id integer, name text, UNIQUE (_id) ON CONFLICT REPLACE)";
	/**
	 * Create command for content holder table
	 */
	public static final String TABLE_06_CREATE = "Create table " + TABLE_NAME_06 + " (_id integer primary key autoincrement, w_id integer, type_alias text, title text, dis text , photo_url text , the_order integer, promo_code text, UNIQUE (_id) ON CONFLICT REPLACE)";
	/**
	 * Most tables use an autoincrement integer _id. The UNIQUE (_id) ON CONFLICT REPLACE clause
	 * means inserting a row whose _id already exists replaces the old row instead of failing.
	 */
	public static final String TABLE_07_CREATE = "Create table " + TABLE_NAME_07 + " (_id integer primary key autoincrement, w_id integer, type_alias text, banner_url text, park_id integer, name text, UNIQUE (_id) ON CONFLICT REPLACE)";
	/**
	 * Column list is identical to the item table's, so a row can be copied between the two tables
	 * column for column.
	 */
	public static final String TABLE_08_CREATE = "Create table " + TABLE_NAME_08 + " (_id integer primary key autoincrement, w_id integer, park_id integer, type_name text , category text, name text , tag_line text , dis text , banner text , the_order integer, rating integer , share_text text ,UNIQUE (_id) ON CONFLICT REPLACE)";
	/**
	 * qty is declared text while total is integer, so code reading qty gets a string to parse.
	 */
	public static final String TABLE_09_CREATE = "Create table " + TABLE_NAME_09 + " (_id integer primary key autoincrement, sid integer, wid integer, qty text, total integer , name text,UNIQUE (_id) ON CONFLICT REPLACE)";
	public static final String TABLE_10_CREATE = "Create table " + TABLE_NAME_10 + " (_id integer primary key autoincrement, wid integer, name text, total text , ck text , UNIQUE (_id) ON CONFLICT REPLACE)";
	public static final String TABLE_11_CREATE = "Create table " + TABLE_NAME_11 + " (_id integer primary key autoincrement, wid integer, name text, icon text ,  des integer, total integer, extra_info text, analytics text,UNIQUE (_id) ON CONFLICT REPLACE)";
	public static final String TABLE_12_CREATE = "Create table " + TABLE_NAME_12 + " (_id integer primary key autoincrement, w_id integer, peakdate integer, is_special text, color text, UNIQUE (_id) ON CONFLICT REPLACE)";
	/**
	 * SQLite has no "long" type. Under its type-affinity rules, a declared type with none of INT,
	 * CHAR, CLOB, TEXT, BLOB, REAL, FLOA or DOUB gets NUMERIC affinity. So current_date and
	 * view_date store whole numbers as integers.
	 */
	public static final String TABLE_13_CREATE = "Create table " + TABLE_NAME_13 + " (_id integer primary key autoincrement, con_id text, current_date long, view_date long , viewbookingdata text , park_type integer, UNIQUE (_id) ON CONFLICT REPLACE)";
	/** direction */
	public static final String TABLE_14_CREATE = "Create table " + TABLE_NAME_14 + " (_id integer primary key autoincrement, w_id integer, title text, subtitle text , distance text , direction text, category text,book_cab text,park_id text, the_order integer,UNIQUE (_id) ON CONFLICT REPLACE)";

	/**
	 * cal_date, like peakdate in peak_day, is declared integer, so dates are held in numeric form.
	 */
	public static final String TABLE_15_CREATE = "Create table " + TABLE_NAME_15 + " (_id integer primary key autoincrement, w_id integer, typeid integer, cal_date integer, UNIQUE (_id) ON CONFLICT REPLACE)";

	public static final String TABLE_16_CREATE = "Create table " + TABLE_NAME_16 + " (_id integer primary key autoincrement, p_type text, t_desc text, title text, img_url text, t_term integer, curr text,  UNIQUE (_id) ON CONFLICT REPLACE)";
	/**
	 * plu appears here for fresh installs and is also added by onUpgrade for databases created
	 * before it existed.
	 */
	public static final String TABLE_17_CREATE = "Create table " + TABLE_NAME_17 + " (_id integer primary key autoincrement, _type text, _qty integer, cost_p integer, cost_t integer, "
			+ "plu text, p_id integer, t_id integer , qty_add integer, UNIQUE (_id) ON CONFLICT REPLACE)";

	/**
	 * car_exists and bus_exists are text columns, so any flag they hold is compared as a string,
	 * not as a number.
	 */
	public static final String TABLE_18_CREATE = "Create table " + TABLE_NAME_18 + " (_id integer primary key autoincrement, img_url text, package_des text, package_title text, quantity integer, cost_p integer, cost_t integer, p_id integer , " +
			"package_detail text, car_exists text, bus_exists text, car_addon_detail text, bus_addon_detail text, UNIQUE (_id) ON CONFLICT REPLACE)";

	/**
	 * This statement also declares plu, matching the column onUpgrade adds, so fresh and upgraded
	 * databases end up with the same columns.
	 */
	public static final String TABLE_19_CREATE = "Create table " + TABLE_NAME_19 + " (_id integer primary key autoincrement, type_id integer, currency_code text, quantity integer, type text, total_addon_cost integer, addon_cost integer, title text , " +
			"plu text, aid integer, description text , img_url text , place_id text, UNIQUE (_id) ON CONFLICT REPLACE)";
	
	/**
	 * place_id in this table and in the location table is the shared column through which
	 * locations can be matched to a city.
	 */
	public static final String TABLE_20_CREATE = "Create table " + TABLE_NAME_20 + " (_id integer primary key autoincrement, place_id integer, place_name text, UNIQUE (_id) ON CONFLICT REPLACE)";
	public static final String TABLE_21_CREATE = "Create table " + TABLE_NAME_21 + " (_id integer primary key autoincrement, place_id integer, location_id integer, location_name text, UNIQUE (_id) ON CONFLICT REPLACE)";
	
	public static final String TABLE_22_CREATE = "Create table " + TABLE_NAME_22 + " (_id integer primary key autoincrement, pincode text, UNIQUE (_id) ON CONFLICT REPLACE)";
	public static final String TABLE_23_CREATE = "Create table " + TABLE_NAME_23 + " (_id integer primary key autoincrement,  city text, state text,  country text, pincode text, UNIQUE (_id) ON CONFLICT REPLACE)";
	
	/**
	 * Every column except _id is text, including amount and the two dates, so sorting or summing
	 * them compares strings.
	 */
	public static final String TABLE_24_CREATE = "Create table " + TABLE_NAME_24 + " (_id integer primary key autoincrement,  order_id text, booking_date text,  amount text, visit_date text, business_unit text, UNIQUE (_id) ON CONFLICT REPLACE)";
	
	/**
	 * Builds a new helper on every call and stores it in the static field, so two calls return two
	 * distinct objects.
	 */
	public static DatabaseHelper getInstance(Context context)
	{
		databasehelper = new DatabaseHelper(context);
		return databasehelper;
	}

	/**
	 * SQLiteOpenHelper runs this inside a transaction. If any statement throws, the whole schema
	 * is rolled back and the version number is not recorded.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Only the item table's statement is logged; the other statements run without logging.
		Util.customLog(TABLE_01_CREATE);
		// No statement declares a REFERENCES clause, so the order of these calls does not matter
		// for correctness.
		db.execSQL(TABLE_01_CREATE);
		db.execSQL(TABLE_02_CREATE);
		db.execSQL(TABLE_03_CREATE);
		db.execSQL(TABLE_04_CREATE);
		db.execSQL(TABLE_05_CREATE);
		db.execSQL(TABLE_06_CREATE);
		db.execSQL(TABLE_07_CREATE);
		db.execSQL(TABLE_08_CREATE);
		db.execSQL(TABLE_09_CREATE);
		db.execSQL(TABLE_10_CREATE);
		db.execSQL(TABLE_11_CREATE);
		db.execSQL(TABLE_12_CREATE);
		db.execSQL(TABLE_13_CREATE);
		db.execSQL(TABLE_14_CREATE);
		db.execSQL(TABLE_15_CREATE);
		
		db.execSQL(TABLE_16_CREATE);
		db.execSQL(TABLE_17_CREATE);
		db.execSQL(TABLE_18_CREATE);
		db.execSQL(TABLE_19_CREATE);
		db.execSQL(TABLE_20_CREATE);
		db.execSQL(TABLE_21_CREATE);
		
		db.execSQL(TABLE_22_CREATE);
		db.execSQL(TABLE_23_CREATE);
		
		db.execSQL(TABLE_24_CREATE);
	}

	/**
	 * oldVersion and newVersion are ignored, so every upgrade path, from any earlier version,
	 * attempts the same three ALTER statements. Fresh installs at version 10 never reach this
	 * method, because onCreate already declares these columns.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		Util.customLog("Upgrade Database has been updraded but we have'nt do anything");
		
		// Columns may already exist; failures are ignored
		try {
			// ADD COLUMN appends the column at the end of the table, so rows that existed before
			// the upgrade read plu as NULL until they are rewritten.
			db.execSQL("ALTER TABLE "+ TABLE_NAME_17+ " ADD COLUMN plu text");			
			} catch (Exception e) {
				// Catching each ALTER separately means one duplicate-column failure does not stop
				// the ALTERs that follow it.
				e.printStackTrace();
			}
		try {
			db.execSQL("ALTER TABLE "+ TABLE_NAME_19+ " ADD COLUMN plu text");			
			} catch (Exception e) {
				e.printStackTrace();
			}
		 
		try {
			// Adds promo_code, the last column in the content holder create statement, so upgraded
			// tables match freshly created ones.
			db.execSQL("ALTER TABLE "+ TABLE_NAME_06+ " ADD COLUMN promo_code text");			
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	 

}
