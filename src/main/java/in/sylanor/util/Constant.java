/*
 * Collects the app's shared configuration and small helpers in one class. It holds preference key
 * strings, content key strings, endpoint URLs assembled from base parts when the class loads,
 * mutable static booking state, and utilities for device details, dialogs, connectivity, logging
 * and price formatting. The static members are used without an instance. The e-commerce analytics
 * methods are instance methods: each builds a Google Analytics Product and ProductAction, logs the
 * values, and sends one screen-view or event hit through the tracker of the calling Activity's
 * application. AddImpression goes on to call myAddToCheckoutStep, so it sends two hits per call.
 */
package in.sylanor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.adlabs.themepark.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import in.sylanor.adlabs.GoogleAnalyticsApp;
import in.sylanor.adlabs.HomeActivity;
import in.sylanor.adlabs.MyFirebaseMessagingService;
import in.sylanor.data.BookAddYourDetailData;
import in.sylanor.receiver.Gcm_IntentService;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * Every field is static, so instances carry no state of their own. An instance is still needed to
 * call the analytics methods, because those are not static, and any instance behaves the same.
 */
public class Constant {
	
	/**
	 * 120 * 1000 evaluates to 120000, which is two minutes when read as milliseconds. The connect
	 * and read timeouts share this value, so changing one line changes only that timeout.
	 */
	public static final int CONNECTION_TIME_OUT = 120 * 1000;
	public static final int CONNECTION_READ_TIME_OUT = 120 * 1000;
	/**
	 * MediaPrefs is a preferences file name, and the SharedPreferences_* constants are key
	 * strings. Saved data is addressed by the string values, not by the field names. Several
	 * values differ from their field names; for example, SharedPreferences_Visit_date stores under
	 * a key ending in Visit_Date, and the terms flag drops its Flag suffix. Renaming a field is
	 * harmless, but editing a value leaves data already saved under the old key unreachable.
	 */
	public static final String MediaPrefs = "Adlabs";
	public static final String SharedPreferences_Email = "SharedPreferences_Email";
	public static final String SharedPreferences_Name = "SharedPreferences_Name";
	public static final String SharedPreferences_Last_Name = "SharedPreferences_Last_Name";
	public static final String SharedPreferences_City = "SharedPreferences_City";
	public static final String SharedPreferences_Country = "SharedPreferences_Country";
	public static final String SharedPreferences_Gender = "SharedPreferences_Gender";
	public static final String SharedPreferences_Number = "SharedPreferences_Number";
	public static final String SharedPreferences_State = "SharedPreferences_State";
	public static final String SharedPreferences_Zip = "SharedPreferences_Zip";
	public static final String SharedPreferences_Type = "SharedPreferences_Type";
	public static final String SharedPreferences_Date_Birth = "SharedPreferences_Date_Birth";
	public static final String SharedPreferences_Visit_date = "SharedPreferences_Visit_Date";
	public static final String SharedPreferences_Todays_Date = "SharedPreferences_Todays_Date";
	public static final String SharedPreferences_Yesterday_Date = "SharedPreferences_Yesterday_Date";
	public static final String SharedPreferences_FirstTime = "SharedPreferences_FirstTime";
	public static final String SharedPreferences_PIN_OR_NOT = "SharedPreferences_PIN_OR_NOT";
	public static final String SharedPreferences_Terms_Condition_Flag = "SharedPreferences_Terms_Condition";
	public static final String SharedPreferences_Add1 = "SharedPreferences_Add1";
	public static final String SharedPreferences_Add2 = "SharedPreferences_Add2";
	public static final String SharedPreferences_GCM_ID = "GCM_ID";
	
	/**
	 * The value of SharedPreferences_Book_FCM_Id omits the Book part, and SharedPreferences_U_KEY
	 * further down is stored as SharedPreferences_Pin. When matching keys written elsewhere, match
	 * on the value, not the field name.
	 */
	public static final String SharedPreferences_Book_FCM_Id = "SharedPreferences_FCM_Id";
	public static final String SharedPreferences_Book_First_Name = "SharedPreferences_Book_First_Name";
	public static final String SharedPreferences_Book_Last_Name = "SharedPreferences_Book_Last_Name";
	public static final String SharedPreferences_Book_DOB = "SharedPreferences_Book_DOB";
	public static final String SharedPreferences_Book_Email = "SharedPreferences_Book_Email";
	public static final String SharedPreferences_Book_Phone = "SharedPreferences_Book_Phone";
	public static final String SharedPreferences_Book_Title = "SharedPreferences_Book_Title";
	public static final String SharedPreferences_Book_Address = "SharedPreferences_Book_Address";
	public static final String SharedPreferences_Book_City = "SharedPreferences_Book_City";
	public static final String SharedPreferences_Book_State = "SharedPreferences_Book_State";
	public static final String SharedPreferences_Book_Country = "SharedPreferences_Book_Country";
	public static final String SharedPreferences_Book_Infant = "SharedPreferences_Book_Infant";
	public static final String SharedPreferences_Book_Pin_Code = "SharedPreferences_Book_Pin_Code";
	
	/**
	 * These _Car keys mirror the booking keys above with a _Car suffix, so the two sets of saved
	 * details never share a key. Only this set has hour and minute entries.
	 */
	public static final String SharedPreferences_Book_First_Name_Car = "SharedPreferences_Book_First_Name_Car";
	public static final String SharedPreferences_Book_Last_Name_Car = "SharedPreferences_Book_Last_Name_Car";
	public static final String SharedPreferences_Book_Phone_Car = "SharedPreferences_Book_Phone_Car";
	public static final String SharedPreferences_Book_Title_Car = "SharedPreferences_Book_Title_Car";
	public static final String SharedPreferences_Book_Address_Car = "SharedPreferences_Book_Address_Car";
	public static final String SharedPreferences_Book_City_Car = "SharedPreferences_Book_City_Car";
	public static final String SharedPreferences_Book_State_Car = "SharedPreferences_Book_State_Car";
	public static final String SharedPreferences_Book_Country_Car = "SharedPreferences_Book_Country_Car";
	public static final String SharedPreferences_Book_Hour_Car = "SharedPreferences_Book_Hour_Car";
	public static final String SharedPreferences_Book_Mins_Car = "SharedPreferences_Book_Mins_Car";
	public static final String SharedPreferences_Book_Pin_Code_Car = "SharedPreferences_Book_Pin_Code_Car";
	public static final String SharedPreferences_U_KEY = "SharedPreferences_Pin";
	
	
	/**
	 * The two fields here keep their extra suffix only in the field name. The keys that follow
	 * them have no SharedPreferences_ prefix at all (for example, sessionid), so their values stay
	 * distinct from the prefixed keys above.
	 */
	public static final String SharedPreferences_UserId_iksula = "SharedPreferences_UserId";
	public static final String SharedPreferences_Sessid_iksula = "SharedPreferences_sessid";
	public static final String SharedPreferences_Confirmationid = "confirmationid";
	public static final String SharedPreferences_Session = "sessionid";
	public static final String DEVICE_NAME = "device_name";
	public static final String DEVICE_ID = "deviceid";
	public static final String OS_NAME = "os_name";
	public static final String OS_VERSION = "os_version";
	public static final String SharedPreferences_Product_Name = "Product_Name";
	public static final String SharedPreferences_Total = "Total";
	
	public static final String SharedPreferences_Analytics = "SharedPreferences_Analytics";
	
	public static final String YOUR_APP_ID = "YOUR_APP_ID";

	/**
	 * These payment settings are mutable and non-final. Any code can reassign them at runtime, and
	 * because they are not compile-time constants, every use reads the current value.
	 */
	public static String ForPayuSlat = "YOUR_PAYU_SALT";
	public static String ForPayuKey = "YOUR_PAYU_KEY";
	public static int ForPayuEnv = 0;
	public static String PaymentHash = "http://appcms.park.example/payu/paymenthash_live.php";
	
	public static String ee_brand_theme_park = "Theme Park";
	public static String ee_brand_water_park = "Water Park";
	public static String ee_brand_snow_park = "Snow Park";
	public static String ee_brand_novotel = "Novotel";
	
	/**
	 * These funnel names are the same text as the literals that AddImpression and
	 * myAddToCheckoutStep compare against to choose checkout steps 1 to 5. Those methods test the
	 * literals, not these fields, so changing a value here without changing them breaks the step
	 * mapping. Promo Code Implementation, Cart removal, Cancelled by User and Payment Failure map
	 * to no step.
	 */
	public static String ee_funnel_ticket_search = "Ticket Search";
	public static String ee_funnel_Addons = "Addons";
	public static String ee_funnel_promo_code = "Promo Code Implementation";
	public static String ee_funnel_proceed_to_review = "Proceed to Review";
	public static String ee_funnel_proceed_to_payment = "Proceed to Payment";
	public static String ee_funnel_cart_removal = "Cart removal";
	public static String ee_funnel_success = "Success (Thank You)";
	public static String ee_funnel_cancelled_by_user = "Cancelled by User";
	public static String ee_funnel_payment_failure = "Payment Failure";

	/**
	 * This promo code is shared process-wide and starts empty. Nothing in this class sets or
	 * clears it, so it keeps whatever a caller last assigned.
	 */
	public static String promo_code = "";
	
	/**
	 * The SERVER_URL_* constants below read mobile_cms and CMS_URL when they are built. Those
	 * constants refer to them as Constant.CMS_URL and Constant.mobile_cms, and a qualified forward
	 * reference compiles. If these declarations moved below the URLs, the URLs would be built with
	 * null in them. Reassigning either field at runtime does not change URLs that are already
	 * built.
	 */
	public static String mobile_cms = "imagica";
	public static String myUrl = "api.park.example";
	public static String PLEASE_WAIT = "Please wait...";
	
	/**
	 * Unlike the rest of the class, these two are package-private. The ticket URLs further down
	 * start with http_or_https followed by myUrl.
	 */
	static String http_or_https = "https://";
	static String CMS_URL = "appcms.park.example/";

	public static final String OLD_DOMAIN_NAME = "https://queue.example/AmuzeTest/";
	public static final String DOMAIN_NAME = "https://queue.example/";
	
	/**
	 * LIVE_URL and TEST_URL have no leading slash; they rely on the trailing slash of DOMAIN_NAME.
	 * Each endpoint path below supplies its own leading slash, so no part of the joined URL gets a
	 * doubled slash.
	 */
	public static final String LIVE_URL = "queuemanagement/api";
	public static final String TEST_URL = "queuemanagementTest/api";
	
	public static final String TEST_DOMAIN_NAME = DOMAIN_NAME + TEST_URL;
	public static final String LIVE_DOMAIN_NAME = DOMAIN_NAME + LIVE_URL;
	
	/**
	 * Every queue endpoint below is API_URL plus a path, so pointing API_URL at TEST_DOMAIN_NAME
	 * switches all of them at once. These are compile-time constants built only from literals, so
	 * javac inlines them into the classes that use them. Those classes must be recompiled after a
	 * change here, or they keep the old text.
	 */
	public static final String API_URL = LIVE_DOMAIN_NAME;
	
	public static final String GET_ATTRACTION_SLOT = API_URL + "/getattractionslots";
	public static final String GET_BOOKINGS = API_URL + "/getbookings";
	
	public static final String UPDATE_ATTRACTION_CAPACITY = API_URL + "/updatecapacity";
	public static final String GET_ATTRACTION_BOOKINGS = API_URL + "/GetAttractionBookings";
	
	public static final String GET_QUEUE_COUNT = API_URL + "/getqueuecount";
	public static final String GET_UPDATE_QUEUE_COUNT = API_URL + "/updatequeuecount";
	public static final String ADD_QUEUE_BOOKING = API_URL + "/addqueuebooking";
	public static final String GET_WAIT_TIME = API_URL + "/getwaittime";
	
	public static final String BOOK_ATTRACTION_SLOT = API_URL + "/BookAttractionSlot";
	
	/**
	 * Unlike the other queue endpoints, this URL carries a fixed Park query parameter, so a caller
	 * adding parameters has to join them with an ampersand rather than a question mark.
	 */
	public static final String GET_ATTRACTIONS = API_URL + "/getattractions?Park=Theme Park";
	public static final String GET_ATTRACTIONS_BY_SEQUENCE = API_URL + "/getattractionbysequence";
	public static final String GET_LOCATION = API_URL + "/getlocations";
	
	public static final String TERMS_AND_CONDITION = API_URL + "/getterms";
	public static final String HISTORY_TERMS_AND_CONDITION = API_URL + "/gethistoryterms";

	/**
	 * Unlike the URLs around it, this one has no scheme prefix and ends with a question mark.
	 */
	public static final String SERVER_URL_BOOKING_SUCCESS_LIVE = "api.park.example/park/customerServiceServlet?";
	public static final String SERVER_URL_GET_ALL_INPARK_NOTIFICATIONS = "http://" + Constant.CMS_URL +Constant.mobile_cms+"/webservice_get_inpark_all_notifications.php";
	public static final String SERVER_URL_GET_INPARK_NOTIFICATIONS = "http://" + Constant.CMS_URL +Constant.mobile_cms+ "/webservice_get_inpark_notification.php";
	public static final String SERVER_URL_GET_ZONE_MASTER = "http://" + Constant.CMS_URL + Constant.mobile_cms + "/webservice_get_inpark_notification_config.php";
	public static final String SERVER_URL_GET_COUPON = "http://" + Constant.CMS_URL + Constant.mobile_cms + "/webservice_get_food_coupon.php";
	public static final String SERVER_URL_TRANSFER_MONEY = "http://" + Constant.CMS_URL +Constant.mobile_cms+ "/webservice_mcoupon_transfer.php";
	public static final String SERVER_URL_GET_EGIFT_CARD = "http://" + Constant.CMS_URL + Constant.mobile_cms + "/webservice_mcoupon_get_egiftcard_visualid.php";
	public static final String SERVER_URL_GET_FNB_HISTORY = "http://" + Constant.CMS_URL + Constant.mobile_cms + "/webservice_mcoupon_get_transaction_history.php";
	public static final String SERVER_URL_GET_RETURNING_CUSTOMERS = "http://" + Constant.CMS_URL + Constant.mobile_cms + "/webservice_mcoupon_get_ticket_detail.php";
	public static final String SERVER_URL_GET_FOOD_VISUAL_ID = "http://" + Constant.CMS_URL + Constant.mobile_cms + "/webservice_mcoupon_get_food_visualid.php";
	
	public static final String GET_FOOD_PMT_HISTORY = "http://" + Constant.CMS_URL + Constant.mobile_cms + "/webservice_mcoupon_ticket_scan_history.php";
	
	public static final String SERVER_URL = "http://" + Constant.CMS_URL +Constant.mobile_cms+ "/webservice.php";

	public static final String SERVER_URL_GET_UPDATE_CONTENT_COUNT = "http://" + Constant.CMS_URL +Constant.mobile_cms+ "/webservice_splash.php";

	public static final String SERVER_URL_USER_REG = "http://" + Constant.CMS_URL +Constant.mobile_cms+ "/webservice_user_reg.php";

	public static final String SERVER_URL_SEND_DATE = "http://" + Constant.CMS_URL +Constant.mobile_cms+ "/webservice_plu_groups.php";

	public static final String SERVER_URL_PEAK_DAY = "http://" + Constant.CMS_URL +Constant.mobile_cms+ "/webservice_peak_days.php";
	
	public static final String SERVER_URL_SEND_ORDER = "http://" + Constant.CMS_URL +Constant.mobile_cms+ "/webservice_order.php";

	public static final String SERVER_URL_REVIEW = "http://" + Constant.CMS_URL +Constant.mobile_cms+ "/webservice_get_review.php";
	public static final String SERVER_URL_NEW_REVIEW = "http://" + Constant.CMS_URL +Constant.mobile_cms+ "/webservice_new_review.php";
	public static final String SERVER_URL_DELETE_REVIEW = "http://" + Constant.CMS_URL +Constant.mobile_cms+ "/webservice_delete_review.php";
	
	public static final String SERVER_URL_GET_PRODUCT_LIST = "http://" + Constant.CMS_URL +Constant.mobile_cms+ "/webservice_mcoupon_products.php";
	public static final String SERVERL_URL_BOOK_ORDER = "http://" + Constant.CMS_URL +Constant.mobile_cms+ "/webservice_mcoupon_book_order.php";
	public static final String SERVERL_URL_SEND_TRANSACTION_DETAILS = "http://" + Constant.CMS_URL +Constant.mobile_cms+ "/webservice_mcoupon_transaction.php";

	public static final String SERVER_URL_QUEUE = "http://" + Constant.CMS_URL +Constant.mobile_cms+ "/webservice_queue.php";
	public static final String SERVER_URL_BOOKING = "http://" + Constant.CMS_URL +Constant.mobile_cms+ "/reserve_api.php";
	
	/**
	 * These park ids (1, 2 and 3) are non-final ints. As a result they cannot be used as case
	 * labels in a switch, and comparisons against them see any runtime reassignment.
	 */
	public static int Imagica = 1;
	public static int Aquamagica = 2;
	public static int snow_park_id = 3;
	
	/**
	 * These type, category, media and content keys are all non-final statics. Like the ids above,
	 * they are read at each use rather than inlined.
	 */
	public static String type_name_ride = "rides";
	public static String type_name_entertainment = "entertainment";
	public static String type_name_restaurants = "restaurants";
	public static String type_name_attractions = "attractions";

	public static String ride_thrill = "Thrill";
	public static String ride_family = "Family";
	public static String ride_themed = "Themed";
	public static String ride_kids = "Kids";

	public static String entertainment_characters = "Characters";
	public static String entertainment_event = "Events & Performances";
	public static String entertainment_street = "Street";

	public static String type_media_photo = "photos";
	public static String type_media_videos = "videos";
	public static String type_media_menu = "menu";
	public static String type_review = "review";

	public static String imagica_about_how_to_get_imagica = "about_how_to_get_imagica";
	public static String imagica_about_inside_imagica_map = "about_inside_imagica_map";
	public static String imagica_about_imagica_cares = "about_imagica_cares";
	public static String imagica_about_rules_regulations = "about_rules_regulations";
	public static String imagica_about_faqs = "about_faqs";
	public static String imagica_about_guest_services = "about_guest_services";
	public static String imagica_about_contact_us = "about_contact_us";

	public static String aqua_about_how_to_get_aquamagica = "about_how_to_get_aquamagica";
	public static String aqua_about_dos_donts = "about_dos_donts";
	public static String aqua_about_clothing_and_footwear = "about_clothing_and_footwear";
	public static String aqua_about_guest_services_aquamagica = "about_guest_services_aquamagica";
	public static String aqua_about_safety_warning = "about_safety_warning";
	public static String aqua_about_policy = "about_policy";
	public static String aqua_about_contact_us_aquamagica = "about_contact_us_aquamagica";
	public static String aqua_about_faq_aquamagica = "about_faq_aquamagica";
	public static String aqua_about_height_aquamagica = "about_height_aquamagica";

	public static String imagica_contactus_website = "contactus_website";
	public static String imagica_contactus_email = "contactus_email";
	public static String imagica_contactus_contact_number = "contactus_contact_number";

	public static String aqua_contactnumber = "aqua_contactnumber";
	public static String aqua_email = "aqua_email";
	public static String aqua_website = "aqua_website";

	public static String imagica_user_tickets_book_tickets = "user_tickets_book_tickets";
	public static String imagica_user_tickets_tariff = "user_tickets_tariff";
	public static String imagica_user_tickets_promotions = "user_tickets_promotions";

	public static String aqua_user_tickets_book_tickets_aquamagica = "user_tickets_book_tickets_aquamagica";
	public static String aqua_user_tickets_tariff_aquamagica = "user_tickets_tariff_aquamagica";
	public static String aqua_user_tickets_promotions_aquamagica = "user_tickets_promotions_aquamagica";

	public static String book_imagica = "book_imagica";
	public static String book_aquamagica = "book_aquamagica";
	public static String book_snow_park = "book_snowpark";

	public static String home_snow_park_banner = "snowpark_banner";

	public static String home_book_tickets = "home_book_tickets";
	public static String home_imagica = "home_imagica";
	public static String home_aquamagica = "home_aquamagica";
	public static String home_snow_park = "home_snow_park";
	public static String home_promotions_offers = "home_promotions_offers";
	public static String home_mcoupon_inpark_vouchers_and_gift_cards = "mcoupon_inpark_vouchers_and_gift_cards";

	public static String imagica_banner = "imagica_banner";
	public static String aquamagica_banner = "aquamagica_banner";

	public static String faqs_imagica = "faqs_imagica";
	public static String faqs_aquamagica = "faqs_aquamagica";

	public static String guest_services_imagica = "guest_services_imagica";
	public static String guest_services_aquamagica = "guest_services_aquamagica";

	public static String cares_imagica = "cares_imagica";

	public static String dodonts_imagica = "dodonts_imagica";

	public static String clothing_footwear = "clothing_footwear";

	public static String inside_imagica_map = "inside_imagica_map";

	public static String promotion_imagica = "promotion_imagica";
	public static String promotion_aquamagica = "promotion_aquamagica";

	public static String imagica_promotions_1 = "promotions_1";
	public static String imagica_promotions_2 = "promotions_2";

	public static String aqua_promotions_1_aquamagica = "promotions_1_aquamagica";
	public static String aqua_promotions_2_aquamagica = "promotions_2_aquamagica";

	public static String imagica_rules_and_regulations = "rules_and_regulations";

	public static String aqua_policy = "policy";
	public static String aqua_safety_and_warning = "safety-and-warning";

	/**
	 * These message texts are fixed English strings held in Java rather than Android string
	 * resources, so the system's language setting does not change them.
	 */
	public static String Review_Dialog = "Please enter a comment";
	public static String PIN_MESSAGE = "Please enter a valid pin";
	public static String Delete_Review_String = "Are you sure you want to delete this review?";

	/**
	 * Each analytics name prefix ends in " - ", so appending a suffix directly gives a label such
	 * as "Profile - Settings".
	 */
	public static String Analyticas_Activity = "Activity";
	public static String Analyticas_Button = "Button";
	public static String Analyticas_name_novotel = "Stay at Novotel - ";
	public static String Analyticas_name_snow_park = "Snow park - ";
	public static String Analyticas_name_imagica = "Theme park - ";
	public static String Analyticas_name_aquamagica = "Water park - ";
	public static String Analyticas_name_profile = "Profile - ";

	public static String Imagica_website = "Amagica_website";
	public static String Imagica_email = "Amagica_email";
	public static String Imagica_contact = "Amagica_contact";

	public static String Imagica_website_title = "Amagica_website_title";
	public static String Imagica_email_title = "Amagica_email_title";
	public static String Imagica_contact_title = "Amagica_contact_title";

	public static String Aquamagica_website = "Aquamagica_website";
	public static String Aquamagica_email = "Aquamagica_email";
	public static String Aquamagica_contact = "Aquamagica_contact";

	public static String Aquamagica_website_title = "Aquamagica_website_title";
	public static String Aquamagica_email_title = "Aquamagica_email_title";
	public static String Aquamagica_contact_title = "Aquamagica_contact_title";

	public static String Imagica_store_text = "Imagica_store_text";
	public static String Imagica_store_link = "Imagica_store_link";

	public static String Aquamagica_store_text = "Aquamagica_store_text";
	public static String Aquamagica_store_link = "Aquamagica_store_link";

	public static String Snow_park_store_text = "Snow_park_store_text";
	public static String Snow_park_store_link = "Snow_park_store_link";

	/**
	 * Each of these URLs is built at class load as http_or_https + myUrl + path. The user-id,
	 * profile and order-view URLs end with a slash, so a segment appended to them needs no extra
	 * slash. Register ends with no slash and no file suffix. The rest end at a complete .json
	 * resource name.
	 */
	public static final String SERVER_URL_Iksula_get_user_id = http_or_https
			+ myUrl + "/ticket/user-id/";
	public static final String Iksula_Mobile_Admin_Username = "mobile_admin";
	public static final String Iksula_Mobile_Admin_Password = "YOUR_ADMIN_PASSWORD";
	public static final String Iksula_Password = "YOUR_PASSWORD";
	public static final String Iksula_UserName = "mogambo";

	public static final String SERVER_URL_Iksula_profile = http_or_https
			+ myUrl + "/ticket/profile/";
	public static final String SERVER_URL_Iksula_register = http_or_https
			+ myUrl + "/ticket/register";

	public static final String SERVER_URL_Iksula_search = http_or_https
			+ myUrl + "/ticket/search.json";
	public static final String SERVER_URL_Iksula_addons = http_or_https
			+ myUrl + "/ticket/addon-suggestions.json";

	public static final String SERVER_URL_Iksula_location = http_or_https
			+ myUrl + "/ticket/location.json";
	public static final String SERVER_URL_Iksula_cart = http_or_https + myUrl
			+ "/ticket/book.json";
	public static final String SERVER_URL_Iksula_Novotel = http_or_https
			+ myUrl + "/ticket/book-order-for-hotel-b2m.json";
	public static final String SERVER_URL_Iksula_pincode = http_or_https
			+ myUrl + "/ticket/delivery_pincode.json";
	public static final String SERVER_URL_Iksula_payment = http_or_https
			+ myUrl + "/ticket/mob-payment.json";

	public static final String SERVER_URL_Iksula_auto_pincode = http_or_https
			+ myUrl + "/ticket/pincode.json";
	public static final String SERVER_URL_Iksula_order_list = http_or_https
			+ myUrl + "/ticket/order-list.json";
	public static final String SERVER_URL_Iksula_order_view_booking = http_or_https
			+ myUrl + "/ticket/order-view/";

	public static final String SERVER_URL_Iksula_customer_data = http_or_https
			+ myUrl + "/ticket/customer-data.json";
	public static final String SERVER_URL_Iksula_search_for_rooms = http_or_https
			+ myUrl + "/ticket/hotel_suggestions.json";

	/**
	 * Reads Settings.Secure.ANDROID_ID through the Activity's content resolver and returns it
	 * unchanged. The value comes from the platform, not from this app.
	 */
	public static String getDeviceId(Activity context) {
		return Settings.Secure.getString(context.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
	}

	/**
	 * Avoids repeating the manufacturer. With manufacturer M, model "M 10" returns "M 10" and
	 * model "Z 3" returns "M Z 3". startsWith is case-sensitive, so a model that begins with the
	 * manufacturer name in a different case still gets the prefix.
	 */
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return model;
		} else {
			return manufacturer + " " + model;
		}
	}

	/**
	 * Uses reflection to find the name of the Build.VERSION_CODES constant whose value equals the
	 * running SDK level. Returns an empty string if no constant matches.
	 */
	public static String getOSName() {
		Field[] fields = Build.VERSION_CODES.class.getFields();
		String osName = "";
		// Class.getFields returns fields in no particular order, and the loop stops at the first
		// match. If two constants shared the running level, the name returned would depend on that
		// order.
		for (Field field : fields) {
			String fieldName = field.getName();
			int fieldValue = -1;

			// The VERSION_CODES fields are static, so getInt ignores the object passed to it. If
			// any of the caught exceptions occurs, fieldValue stays -1, which cannot equal a real
			// SDK level, and the loop moves on to the next field.
			try {
				fieldValue = field.getInt(new Object());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			if (fieldValue == Build.VERSION.SDK_INT) {
				osName = fieldName;
				break;
			}
		}

		return osName;
	}

	/**
	 * Shows an alert with the message and a single OK button that only dismisses it. show does not
	 * block, so the caller keeps running while the dialog is up, and no result is reported back.
	 */
	public static void generateSimpleDialogBox(String message, final Activity activity) {
		final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
		alertDialog.setMessage(message);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}

	/**
	 * These maps are shared process-wide by every screen that uses them. Nothing in this class
	 * clears them, so entries stay until a caller removes them or the process ends.
	 */
	public static HashMap<Integer, Integer> hashMap = new HashMap<Integer, Integer>();
	public static HashMap<Integer, Integer> hashMap_total = new HashMap<Integer, Integer>();
	public static HashMap<Integer, Integer> hashMap_package = new HashMap<Integer, Integer>();
	public static HashMap<Integer, Integer> hashMap_total_package = new HashMap<Integer, Integer>();

	public static HashMap<Integer, Integer> hashMap_addons = new HashMap<Integer, Integer>();
	public static HashMap<Integer, Integer> hashMap_total_addons = new HashMap<Integer, Integer>();

	public static HashMap<Integer, String> hashMap_addons_bus_city = new HashMap<Integer, String>();
	public static HashMap<Integer, String> hashMap_addons_bus_location = new HashMap<Integer, String>();

	/**
	 * Group 1 captures the src value: for <img alt="x" src='a.png'> it yields a.png. The value may
	 * be wrapped in either quote type, and whitespace is allowed around the equals sign. Matching
	 * is case-sensitive unless the caller compiles the pattern with a flag, so an uppercase IMG
	 * tag is not matched.
	 */
	public static String imgRegex = "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>";
	/**
	 * Holds booking detail objects keyed by integer. Like the maps above, it is shared statically
	 * and lives as long as the process.
	 */
	public static HashMap<Integer, BookAddYourDetailData> hashMap_book_data = new HashMap<Integer, BookAddYourDetailData>();

	public static String Snow_Park_Destination = "Snomagica";

	/**
	 * The first three pass names are the same text as the ee_brand_* strings for the same parks,
	 * so comparing one against the other succeeds.
	 */
	public static String Imagica_Pass = "Theme Park";
	public static String Aquamagica_Pass = "Water Park";
	public static String Snow_Park_Pass = "Snow Park";
	public static String Food_Coupon_Pass = "Food coupon";

	public static String payment_mode = "commerce_payu";

	public static String SUrl = "https://payu.herokuapp.com/success";
	public static String FUrl = "https://payu.herokuapp.com/failure";

	public static String Snomagica_Time_slot = "";

	// Analytics
	public void MyAddToCartInfo(int position, String brand, String screenName, Activity context, String category, String plu_id, String name, double price, int quantity, String variant) {
		// Builds an add-to-cart product carrying id, price, brand, quantity, name, category,
		// position and variant. It attaches the product with ACTION_ADD to a screen-view hit and
		// sends it. The Activity's application must be a GoogleAnalyticsApp, or the cast below
		// throws ClassCastException before anything is sent.
		Product product = new Product().setId(plu_id).setPrice(price).setBrand(brand).setQuantity(quantity).setName(name).setCategory(category).setPosition(position).setVariant(variant);
		ProductAction productAction = new ProductAction(ProductAction.ACTION_ADD).setProductActionList(name);

		HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
				.addProduct(product)
				.setProductAction(productAction);

		// Before sending, every product value is logged at error level, on each call.
		Log.e("haha", "Name = " + name + "\nCategory = " + category + "\nBrand = " + brand + "\nVariant = " + variant + "\nPosition = " + position + "\nQuantity = " + quantity + "\nPrice = " + price + "\nPlu ID = " + plu_id);
			
		// Each analytics method asks the application for APP_TRACKER in the same way, so changing
		// which tracker receives e-commerce hits means editing every method.
		Tracker t = ((GoogleAnalyticsApp) context.getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
		t.send(builder.build());
	}

	/**
	 * Sends the same product fields as MyAddToCartInfo, under ACTION_REMOVE. The setters run in a
	 * different order, which does not change the built product.
	 */
	public void MyRemoveFromCartInfo(int position, String brand,
			String screenName, Activity context, String category,
			String plu_id, String name, double price, int quantity,
			String variant) {
		Product product = new Product()
				.setId(plu_id)
				.setPrice(price)
				.setBrand(brand)
				.setQuantity(quantity)
				.setName(name)
				.setPosition(position)
				.setCategory(category)
				.setVariant(variant);

		ProductAction productAction = new ProductAction(
				ProductAction.ACTION_REMOVE).setProductActionList(name);

		HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
				.addProduct(product).setProductAction(productAction);

		Log.e("haha", "Name = " + name + "\nCategory = " + category + "\nBrand = " + brand + "\nVariant = " + variant + "\nPosition = " + position + "\nQuantity = " + quantity + "\nPrice = " + price + "\nPlu ID = " + plu_id);
		Tracker t = ((GoogleAnalyticsApp) context.getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
		t.send(builder.build());
	}

	public void MyListItemSelected(int index_position, String brand, Activity context, String category, String plu_id, String name, String listName, String variant) {
		// Records a click on a list item with ACTION_CLICK. The product name is set from listName,
		// the same value given as the action's list, so product and list share one label. No price
		// or quantity is attached, which is why the log prints an empty quantity.
		Product product = new Product().setId(plu_id).setBrand(brand).setVariant(variant).setName(listName).setCategory(category).setPosition(index_position);

		ProductAction productAction = new ProductAction(ProductAction.ACTION_CLICK)
				.setProductActionList(listName);

		HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
				.addProduct(product)
				.setProductAction(productAction);

		Log.e("haha", "Name = " + listName + "\nCategory = " + category + "\nBrand = " + brand + "\nVariant = " + variant + "\nPosition = " + index_position + "\nQuantity = " + "" + "\nPlu ID = " + plu_id);
		Tracker t = ((GoogleAnalyticsApp) context.getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
		t.send(builder.build());
	}

	/**
	 * Sends a detail view of a single unit priced at revenue plus tax; for example, revenue 1000
	 * and tax 180 give a product price of 1180. The promo code goes on both the product and the
	 * action's transaction coupon.
	 */
	public void SendPromoCode(double revenue, double tax, String promoCode,
			String brand, String screenName, Activity context,
			String category, String name) {
		Product product = new Product()
				.setPrice(revenue + tax)
				.setQuantity(1)
				.setBrand(brand)
				.setName(name)
				.setCategory(category)
				.setCouponCode(promoCode);

		ProductAction productAction = new ProductAction(ProductAction.ACTION_DETAIL);
		productAction.setProductActionList(name).setTransactionCouponCode(
				promoCode);

		HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
				.addProduct(product).setProductAction(productAction);

		Log.e("haha", "Name = " + name + "\nCategory = " + category + "\nBrand = " + brand + "\nPromo code = " + promoCode);

		Tracker t = ((GoogleAnalyticsApp) context.getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
		t.send(builder.build());
	}

	/**
	 * Always reports checkout step 1. Unlike SendPromoCode, the product price here is revenue
	 * alone and the tax goes only on the action. Revenue 1000 and tax 180 therefore send a product
	 * price of 1000, transaction revenue of 1000 and tax of 180.
	 */
	public void MeasureCheckOutStep(double revenue, double tax, String promoCode, String brand, String screenName, Activity context, String category, String name, int quantity) {
		Product product = new Product().setName(name).setCategory(category).setBrand(brand).setPrice(revenue).setQuantity(quantity);

		ProductAction productAction = new ProductAction(ProductAction.ACTION_CHECKOUT).setCheckoutStep(1).setProductActionList(name).setTransactionRevenue(revenue).setTransactionTax(tax);

		HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder().addProduct(product).setProductAction(productAction);

		Log.e("haha", "Name = " + name + "\nCategory = " + category + "\nBrand = " + brand);

		Tracker t = ((GoogleAnalyticsApp) context.getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
		t.send(builder.build());
	}

	/**
	 * Sends an event hit, not a screen view, for checkout step 2. The payment mode is both the
	 * checkout option and the event action, and category becomes the event category. The action
	 * name is the literal checkout_options rather than a ProductAction constant.
	 */
	public void measureCheckoutOption(Activity context, String category, String paymentMode) {
		ProductAction productAction = new ProductAction("checkout_options").setCheckoutStep(2)
				.setProductActionList("Payment").setCheckoutOptions(paymentMode);

		HitBuilders.EventBuilder t = new HitBuilders.EventBuilder().setProductAction(productAction).setCategory(category).setAction(paymentMode);
		Tracker tracker = ((GoogleAnalyticsApp) context.getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
		tracker.send(t.build());
	}

	/**
	 * Records a purchase. The order id serves as both product id and transaction id, and
	 * priceToPay is both product price and transaction revenue. Each call sends a new purchase
	 * hit, so calling twice for one order reports it twice.
	 */
	public void onTransactionSuccess(String brand, String order_id, String name, Activity context, String category, double priceToPay, String promoCode) {

		Product product = new Product().setId(order_id)
				.setName(name)
				.setCategory(category)
				.setBrand(brand)
				.setVariant("Transaction successful")
				.setPrice(priceToPay);

		ProductAction productAction = new ProductAction(ProductAction.ACTION_PURCHASE)
				.setTransactionId(order_id).setProductActionList(name).setTransactionCouponCode(promoCode).setTransactionRevenue(priceToPay);

		HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder().addProduct(product).setProductAction(productAction);

		Log.e("haha", "Name = " + name + "\nCategory = " + category + "\nBrand = " + brand + "\nOrder id = " + order_id + "\nPrice = " + priceToPay + "\nPromo Code = " + promoCode);

		Tracker t = ((GoogleAnalyticsApp) context.getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
		t.send(builder.build());
	}

	/**
	 * Reports the failed order with ACTION_DETAIL rather than ACTION_PURCHASE, so it arrives as a
	 * detail view carrying the order id, revenue and the variant Transaction failed. Unlike the
	 * success case, the promo code is set on the product, not the action.
	 */
	public void onTransactionFailure(String brand, String order_id,
			String name, Activity context, String category, double price,
			String promoCode) {
		Product product = new Product()
				.setId(order_id)
				.setName(name)
				.setCategory(category)
				.setBrand(brand)
				.setVariant("Transaction failed")
				.setPrice(price)
				.setCouponCode(promoCode);

		ProductAction productAction = new ProductAction(
				ProductAction.ACTION_DETAIL).setTransactionId(order_id)
				.setProductActionList(name).setTransactionRevenue(price);

		HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
				.addProduct(product).setProductAction(productAction);

		Log.e("haha", "Name = " + name + "\nCategory = " + category + "\nBrand = " + brand + "\nOrder id = " + order_id + "\nPromo Code = " + promoCode);

		Tracker t = ((GoogleAnalyticsApp) context.getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
		t.send(builder.build());
	}

	/**
	 * Sends an impression of the product in a list named after category, then a separate checkout
	 * hit via myAddToCheckoutStep. A null category throws NullPointerException at the first equals
	 * call, before either hit is sent.
	 */
	public void AddImpression(String name, String category, String brand, Activity context, String screenName) {
		Product product = new Product().setName(name).setCategory(category).setBrand(brand);

		ProductAction productAction = new ProductAction(ProductAction.ACTION_DETAIL);

		HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder().setProductAction(productAction).addImpression(product, category);

		// The step is chosen by exact, case-sensitive match: Ticket Search is 1, Addons 2, Proceed
		// to Review 3, Proceed to Payment 4 and Success (Thank You) 5. Because the texts differ,
		// at most one branch runs, and any other category leaves the step unset.
		if (category.equals("Ticket Search")) {
			productAction.setCheckoutStep(1);
		}

		if (category.equals("Addons")) {
			productAction.setCheckoutStep(2);
		}

		if (category.equals("Proceed to Review")) {
			productAction.setCheckoutStep(3);
		}

		if (category.equals("Proceed to Payment")) {
			productAction.setCheckoutStep(4);
		}

		if (category.equals("Success (Thank You)")) {
			productAction.setCheckoutStep(5);
		}

		Log.e("haha", "Name = " + name + "\nCategory = " + category + "\nBrand = " + brand);

		Tracker t = ((GoogleAnalyticsApp) context.getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
		t.send(builder.build());

		// Runs only after the impression hit has been handed to the tracker, so the impression is
		// always sent before the checkout hit.
		myAddToCheckoutStep(category, context);
	}

	/**
	 * Package-private. Sends a checkout screen view that carries only the step and no product,
	 * using the same category-to-step table as AddImpression. The two tables are separate copies,
	 * so an added or renamed funnel step must be changed in both.
	 */
	void myAddToCheckoutStep(String category, Activity context) {
		ProductAction productAction = new ProductAction(ProductAction.ACTION_CHECKOUT);

		HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder().setProductAction(productAction);

		if (category.equals("Ticket Search")) {
			productAction.setCheckoutStep(1);
		}

		if (category.equals("Addons")) {
			productAction.setCheckoutStep(2);
		}

		if (category.equals("Proceed to Review")) {
			productAction.setCheckoutStep(3);
		}

		if (category.equals("Proceed to Payment")) {
			productAction.setCheckoutStep(4);
		}

		if (category.equals("Success (Thank You)")) {
			productAction.setCheckoutStep(5);
		}

		Log.e("haha", "productAction checkout");

		Tracker t = ((GoogleAnalyticsApp) context.getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
		t.send(builder.build());
	}
	
	/**
	 * Shows a title-less dialog with the message and, when one exists, a bitmap held by one of the
	 * two messaging services. The context has to be able to host a dialog window, such as an
	 * Activity.
	 */
	public static void showNotification(final Context context, final String msg) {
		final Dialog dialog = new Dialog(context);
		// requestWindowFeature has to run before setContentView. Once content is set, the window
		// rejects feature requests.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_goal_history);

		TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
		
		ImageView ivNotificationImage = (ImageView) dialog.findViewById(R.id.ivNotificationImage);
		
		// Prefers the bitmap held by MyFirebaseMessagingService and falls back to the one held by
		// Gcm_IntentService. The image comes from static fields rather than being passed in with
		// msg.
		Bitmap bmpImage = MyFirebaseMessagingService.bmpImage != null ? MyFirebaseMessagingService.bmpImage : Gcm_IntentService.bmpImage;
		if (bmpImage == null) {
			// When neither bitmap is present, the view is set to GONE so it takes no space and the
			// message moves up.
			ivNotificationImage.setVisibility(View.GONE);
		} else {
			ivNotificationImage.setImageBitmap(bmpImage);
		}
		
		TextView btnOk = (TextView) dialog.findViewById(R.id.btnupdate);
		txt_msg.setText(msg);

		btnOk.setOnClickListener(new View.OnClickListener() {

		@Override
			public void onClick(View v) {
			dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Shows a thank-you dialog whose every way of closing starts a fresh HomeActivity task and
	 * finishes the calling Activity.
	 */
	public static void ShowThankYouMessage(final Activity context, String msg) {

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_thank_you);

		TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
		
		TextView btnRate = (TextView) dialog.findViewById(R.id.btnRate);
		TextView btnCancel = (TextView) dialog.findViewById(R.id.btnCancel);

		btnRate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the store page for this app's own package through a market: URI. If no
				// installed app handles that scheme, ActivityNotFoundException is swallowed and
				// the dialog still closes.
				Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				
				try {
					context.startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
			}

				dialog.dismiss();
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});
		
		// Back presses and outside touches cannot close the dialog, so only Rate and Cancel
		// dismiss it, and both end in the dismiss listener below.
		dialog.setCancelable(false);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// NEW_TASK combined with CLEAR_TASK removes the existing task's activities before
				// HomeActivity starts, so Back cannot return to the screens beneath. finish then
				// closes the calling Activity as well.
				Intent ii = new Intent(context, HomeActivity.class);
				ii.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				context.startActivity(ii);
				context.finish();
			}

		});
		
		txt_msg.setText(msg);
		dialog.show();
	}

	/**
	 * Returns true only when an active network exists and reports itself connected. With no active
	 * network, getActiveNetworkInfo returns null, giving false. This checks link state, not
	 * whether any server is reachable.
	 */
	public static boolean isNetworkAvailable(Activity activity) {
		ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Logs at error level under the fixed tag query, so these messages can be filtered apart from
	 * the analytics logs.
	 */
	public static void logDakhav(String message) {
		Log.e("query", message);
	}

	/**
	 * Shows a short toast. Like any Toast, it needs a thread with a Looper, normally the main
	 * thread.
	 */
	public static void toastDakhav(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Formats a numeric string to two decimals: "12.5" gives "12.50" and "7" gives "7.00". Both
	 * null and the literal text null return an empty string. Unparseable input such as "abc" also
	 * returns an empty string, after its stack trace is printed. String.format uses the default
	 * locale, so on some devices the decimal separator is a comma.
	 */
	public static String donDashamlaDakhava(String str) {
		try {
			if (str == null || str.equals("null")) {
				return "";
			}

			return String.format("%.2f", Double.parseDouble(str));

		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
