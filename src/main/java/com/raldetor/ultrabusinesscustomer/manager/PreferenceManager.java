/*
 * Keeps session and booking state in one private SharedPreferences file, through static getters,
 * setters and removers. Each write opens its own editor and commits at once. Plain values such as
 * ids, tokens, slot choices and discount flags are stored as strings, ints or a boolean, and an
 * absent key reads back as null, 0 or false. The user profile, cart and deleted cart are stored as
 * Gson JSON and rebuilt as new objects on every read. Writes made in sequence take effect one
 * after another rather than as a batch, and clearLimitedPrefs chains several of them before
 * emptying the whole file.
 */
package com.raldetor.ultrabusinesscustomer.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.raldetor.ultrabusinesscustomer.model.UserProfile;
import com.raldetor.ultrabusinesscustomer.model.cart.Cart;
import com.raldetor.ultrabusinesscustomer.model.cart.CartAllService;
import com.raldetor.ultrabusinesscustomer.model.cart.DeletedCart;

/**
 * Final and holding only static members, so it is used without an instance; all state lives in the
 * preference file, not in fields.
 */
public final class PreferenceManager {

	// Sharedpref file name
	private static final String PREF_NAME = "SalonMgmtMerchant";
	/**
	 * Every key names an entry in the same file, so each string must stay distinct; renaming one
	 * leaves values already saved under the old string unreadable.
	 */
	private static final String USER_ID = "USER_ID";
	private static final String USER_MOBILE = "USER_MOBILE";
	private static final String SALON_ID = "SALON_ID";
	private static final String CUSTOMER_ID = "CUSTOMER_ID";
	private static final String FCM_TOKEN = "FCM_TOKEN";
	private static final String ACCESS_TOKEN = "ACCESS_TOKEN";
	private static final String IS_FCM_TOKEN_POSTED = "IS_FCM_TOKEN_POSTED";
	private static final String TIME_SLOT_ID = "TIME_SLOT_ID";
	private static final String DISCOUNT_TOTAL = "DISCOUNT_TOTAL";
	private static final String USER_PROFILE = "USER_PROFILE",CART = "CART";
	private static final String CARTALLSERVICES = "CARTALLSERVICES";
	private static final String SLOT_DATE = "SLOT_DATE";
	private static final String USER_STATE_ID = "USER_STATE_ID";
	private static final String USER_CITY_ID = "USER_CITY_ID";
	private static final String USER_CITY="USER_CITY";
	private static final String DRAWER_NAME="DRAWER_NAME";
	private static final String USER_DP="USER_DP";
	private static final String USER_PIC="USER_PIC";
	private static final String ARTIST_ID="ARTIST_ID";
	private static final String MOB = "MOB";
	private static final String PMT_OPTION = "PMT_OPTION";
	private static final String STORE_DISCOUNT = "STORE_DISCOUNT";
	private static final String IS_APPLY = "IS_APPLY";
	private static final String USER_DEPEND_COUNT = "USER_DEPEND_COUNT";
	private static final String TIME_SLOT_MIN = "TIME_SLOT_MIN";
	private static final String DELETED_CART = "DELETED_CART";
	private static final String DEAL_POSITION = "DEAL_POSITION";
	private static final String CODE_APPLY_MANUALLY ="CODE_APPLY_MANUALLY";
	private static final String CODE_AMT_MANUALLY = "CODE_AMT_MANUALLY";
	private static final String RESCHE_SER_TIME_SLOT="RESCHE_SER_TIME_SLOT";
	private static final String NOTIF_STATUS = "NOTIFICATION STATUS";
	private static final String serviceID = "serviceID";
	private static final String allServices = "allServices";
	private static final String isClicked = "isClicked";
	private static final String TIME_SLOT_RESCHEDULE = "TIME_SLOT_RESCHEDULE";
	/**
	 * MODE_PRIVATE keeps the file readable only by this app.
	 */
	private static final int MODE = Context.MODE_PRIVATE;



	/**
	 * Looked up on every call instead of cached in a field, so any Context can be passed in.
	 */
	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREF_NAME, MODE);
	}

	/**
	 * Each call returns a fresh editor: removals chained on one editor commit together, while
	 * separate calls commit separately.
	 */
	private static SharedPreferences.Editor getEditor(Context context) {
		return getPreferences(context).edit();
	}

	public static String getNotifStatus(Context context){
		return getPreferences(context).getString(NOTIF_STATUS,null);
	}

	public static void setNotifStatus(Context context, String status){
		// commit writes synchronously on the calling thread; its boolean result is ignored here,
		// as in every setter below.
		getEditor(context).putString(NOTIF_STATUS, status).commit();
	}

	/**
	 * Always returns null, not the removed value; read getRStimeSlot first if the old value is
	 * needed.
	 */
	public static String removeRStimeSlot(Context context){
		getEditor(context).remove(RESCHE_SER_TIME_SLOT).commit();
		return null;
	}

	public static String getRStimeSlot(Context context){
		return getPreferences(context).getString(RESCHE_SER_TIME_SLOT,null);
	}

	public static void setRStimeSlot(Context context, String timeSlot){
		getEditor(context).putString(RESCHE_SER_TIME_SLOT, timeSlot).commit();
	}

	/**
	 * Returns null whatever was stored, so the old discount must be read before removal if needed.
	 */
	public static String removeDiscountPrice(Context context){
		getEditor(context).remove(DISCOUNT_TOTAL).commit();
		return null;
	}

	public static String getDiscountPrice(Context context){
		return getPreferences(context).getString(DISCOUNT_TOTAL,null);
	}

	public static void setDiscountPrice(Context context, String price){
		getEditor(context).putString(DISCOUNT_TOTAL, price).commit();
	}

 public static String removeServiceID(Context context){
	 getEditor(context).remove(serviceID).commit();
	 return null;
 }

	public static String getServiceID(Context context){
		return getPreferences(context).getString(serviceID,null);
	}

	public static void setServiceID(Context context, String serviceId){
		getEditor(context).putString(serviceID, serviceId).commit();
	}



	public static void setPmtOption(Context context, String pmtOption){
		getEditor(context).putString(PMT_OPTION, pmtOption).commit();
	}

	public static String getPmtOption(Context context){
		return getPreferences(context).getString(PMT_OPTION,null);
	}

	/**
	 * Removes only TIME_SLOT_ID; the slot date, slot minutes and both reschedule keys stay in
	 * place.
	 */
	public static void clearSlots(Context context){
		getEditor(context).remove(TIME_SLOT_ID).commit();

	}
	public static void removePmtOption(Context context){
		getEditor(context).remove(PMT_OPTION).commit();

	}

	/**
	 * Stored under the isClicked key, which removeSlotDate also clears.
	 */
	public static void setClicked(Context context, String value)
	{
		getEditor(context).putString(isClicked, value).commit();
	}
	public static String getClicked(Context context)
	{
		return getPreferences(context).getString(isClicked,null);
	}
	/**
	 * Drops the slot date and the isClicked entry in one commit, so both go together or not at
	 * all.
	 */
	public static void removeSlotDate(Context context){
		getEditor(context).remove(SLOT_DATE).remove(isClicked).commit();

	}
	public static void removeArtistID(Context context){
		getEditor(context).remove(ARTIST_ID).commit();

	}

	/**
	 * Always returns 0, the same value getSlotTime yields once the key is gone.
	 */
	public static int removeSlotTime(Context context){
		getEditor(context).remove(TIME_SLOT_MIN).commit();

		return 0;
	}


	/**
	 * A missing key and a stored 0 both read back as 0, so callers cannot tell them apart.
	 */
	public static int getSlotTime(Context context){
		return getPreferences(context).getInt(TIME_SLOT_MIN, 0);
	}

	/**
	 * Returns the time it was given, so a caller can store and use the value in one expression.
	 */
	public static int setSlotTime(Context context, int time){
		getEditor(context).putInt(TIME_SLOT_MIN, time).commit();
		return time;
	}

	/**
	 * Each step commits on its own, in order. Putting null removes a key, so the access token,
	 * salon id, profile and cart entries go first, and the FCM flag is written as false. Then
	 * clearUserProfile empties every key in the file, including that false flag; a missing flag
	 * still reads as false. clearSlots then runs on an already empty file. Net result: no keys
	 * remain.
	 */
	public static void clearLimitedPrefs(Context context){
		setAccessToken(context, null);
		setFcmTokenPosted(context, false);
		setSalonId(context, null);
		setUserProfile(context, null);
		setCart(context, null);
		clearUserProfile(context);
		clearSlots(context);

	}

	/**
	 * USER_MOBILE and MOB are separate entries; setMobile and setMob never overwrite each other.
	 */
	public static String getMobile(Context context){
		return getPreferences(context).getString(USER_MOBILE,null);
	}
	public static void setMobile(Context context, String mobile){
		getEditor(context).putString(USER_MOBILE, mobile).commit();
	}

	public static String getUserID(Context context){
		return getPreferences(context).getString(USER_ID,null);
	}
	public static void setUserID(Context context, String userid){
		getEditor(context).putString(USER_ID, userid).commit();
	}

	public static String getFcmToken(Context context){
		return getPreferences(context).getString(FCM_TOKEN, null);
	}

	public static void setFcmToken(Context context, String fcmToken){
		getEditor(context).putString(FCM_TOKEN, fcmToken).commit();
	}

	/**
	 * Reads false when nothing was written, as after clearLimitedPrefs.
	 */
	public static boolean isFcmTokenPosted(Context context){
		return getPreferences(context).getBoolean(IS_FCM_TOKEN_POSTED, false);
	}

	public static void setFcmTokenPosted(Context context, boolean isFcmTokenPosted){
		getEditor(context).putBoolean(IS_FCM_TOKEN_POSTED, isFcmTokenPosted).commit();
	}

	public static String getSalonId(Context context){
		return getPreferences(context).getString(SALON_ID, null);
	}

	public static void setSalonId(Context context, String salonId){
		getEditor(context).putString(SALON_ID, salonId).commit();
	}

	public static String getTimeSlotId(Context context){
		return getPreferences(context).getString(TIME_SLOT_ID, null);
	}

	public static void setTimeSlotId(Context context, String slotId){
		getEditor(context).putString(TIME_SLOT_ID, slotId).commit();
	}


	public static void setStateId(Context context, String state){
		getEditor(context).putString(USER_STATE_ID, state).commit();
	}

	public static String getStateId(Context context){
		return getPreferences(context).getString(USER_STATE_ID,null);
	}
	public static void setCityId(Context context, String cityId){
		getEditor(context).putString(USER_CITY_ID, cityId).commit();
	}

	public static String getCityId(Context context){
		return getPreferences(context).getString(USER_CITY_ID,null);
	}

	public static void setCityName(Context context, String cityName){
		getEditor(context).putString(USER_CITY, cityName).commit();
	}

	public static String getCityName(Context context){
		return getPreferences(context).getString(USER_CITY,null);
	}

	public static void setMob(Context context, String mob){
		getEditor(context).putString(MOB, mob).commit();
	}

	public static String getMob(Context context){
		return getPreferences(context).getString(MOB,null);
	}
	/**
	 * USER_DP and USER_PIC are separate entries, so setDP and setPic store independent values.
	 */
	public static void setDP(Context context, String dp){
		getEditor(context).putString(USER_DP, dp).commit();
	}

	public static String getDP(Context context){
		return getPreferences(context).getString(USER_DP,null);
	}

	public static void setDrawerName(Context context, String name){
		getEditor(context).putString(DRAWER_NAME , name).commit();
	}

	public static String getDrawerName(Context context){
		return getPreferences(context).getString(DRAWER_NAME,null);
	}

	public static void setPic(Context context, String pic){
		getEditor(context).putString(USER_PIC, pic).commit();
	}

	public static String getPic(Context context){
		return getPreferences(context).getString(USER_PIC,null);
	}

	/**
	 * Stores the int as its decimal string, e.g. 3 becomes "3", so getDepeCount returns text or
	 * null and callers must parse it.
	 */
	public static void setDepeCount(Context context, int count){
		getEditor(context).putString(USER_DEPEND_COUNT, String.valueOf(count)).commit();
	}

	public static String getDepeCount(Context context){
		return getPreferences(context).getString(USER_DEPEND_COUNT,null);
	}

	public static void setArtistID(Context context, String artistId){
		getEditor(context).putString(ARTIST_ID,artistId).commit();
	}

	public static String getArtistID(Context context){
		return getPreferences(context).getString(ARTIST_ID,null);
	}
	/**
	 * Cleared by removeSlotDate, not by clearSlots.
	 */
	public static void setSlotDate(Context context, String date){
		getEditor(context).putString(SLOT_DATE, date).commit();
	}

	public static String getSlotDate(Context context){
		return getPreferences(context).getString(SLOT_DATE,null);
	}


	public static String getAccessToken(Context context){
		return getPreferences(context).getString(ACCESS_TOKEN,null);
	}
	/**
	 * Passing null removes the key, which is how clearLimitedPrefs drops the token.
	 */
	public static void setAccessToken(Context context, String accessToken){
		getEditor(context).putString(ACCESS_TOKEN, accessToken).commit();
	}

	public static String getStoreDiscount(Context context){
		return getPreferences(context).getString(STORE_DISCOUNT,null);
	}
	public static void setStoreDiscount(Context context, String discount){
		getEditor(context).putString(STORE_DISCOUNT, discount).commit();
	}

	/**
	 * Always returns 0 whatever discount was stored.
	 */
	public static int removeStoreDiscount(Context context){
		getEditor(context).remove(STORE_DISCOUNT).commit();

		return 0;
	}


	public static String getIsApply(Context context){
		return getPreferences(context).getString(IS_APPLY,null);
	}
	public static void setIsApply(Context context, String isApply){
		getEditor(context).putString(IS_APPLY, isApply).commit();
	}

	/**
	 * Always returns 0 regardless of the removed flag.
	 */
	public static int removeIsApply(Context context){
		getEditor(context).remove(IS_APPLY).commit();

		return 0;
	}





	/**
	 * Builds a new UserProfile from the stored JSON on each call, so edits to the returned object
	 * are not saved until setUserProfile is called. Gson throws JsonSyntaxException if the stored
	 * text is not valid JSON.
	 */
	public static UserProfile getUserProfile(Context context){
		String json = getPreferences(context).getString(USER_PROFILE, null);
		if(json != null){
			return new Gson().fromJson(json, UserProfile.class);
		}
		return null;
	}

	/**
	 * At commit, Editor.clear() runs before the editor's puts no matter the call order, so this
	 * wipes every key in the file, not only the profile. The null put then leaves USER_PROFILE
	 * absent too.
	 */
	public static void clearUserProfile(Context context){
		getEditor(context).putString(USER_PROFILE, null).clear().commit();
	}

	/**
	 * A null profile becomes a null string, which removes the key, so getUserProfile then returns
	 * null.
	 */
	public static void setUserProfile(Context context, UserProfile userProfile){
		String json = null;
		if(userProfile != null){
			json = new Gson().toJson(userProfile);
		}
		getEditor(context).putString(USER_PROFILE, json).commit();
	}

	/**
	 * Returns a freshly decoded Cart each time; edits to it persist only through setCart.
	 */
	public static Cart getCart(Context context){
		String json = getPreferences(context).getString(CART, null);
		if(json != null){
			return new Gson().fromJson(json, Cart.class);
		}
		return null;
	}

	/**
	 * Reads from CARTALLSERVICES, a key separate from CART; returns null when nothing is stored
	 * there.
	 */
	public static CartAllService getAllServicesCart(Context context){
		String json = getPreferences(context).getString(CARTALLSERVICES, null);
		if(json != null){
			return new Gson().fromJson(json, CartAllService.class);
		}
		return null;
	}

	/**
	 * A null cart removes the CART key rather than storing JSON "null".
	 */
	public static void setCart(Context context, Cart cart){
		String json = null;
		if(cart != null){
			json = new Gson().toJson(cart);
		}
		getEditor(context).putString(CART, json).commit();
	}


	/**
	 * Kept under its own key, so it survives setCart(null) but not clearUserProfile.
	 */
	public static DeletedCart getDeletedCart(Context context){
		String json = getPreferences(context).getString(DELETED_CART, null);
		if(json != null){
			return new Gson().fromJson(json, DeletedCart.class);
		}
		return null;
	}

	public static void setDeletedCart(Context context, DeletedCart cart){
		String json = null;
		if(cart != null){
			json = new Gson().toJson(cart);
		}
		getEditor(context).putString(DELETED_CART, json).commit();
	}

	/**
	 * Always returns 0, matching what getDealPosition gives once the key is removed.
	 */
	public static int removeDealPosition(Context context){
		getEditor(context).remove(DEAL_POSITION).commit();

		return 0;
	}

	/**
	 * A missing position and a stored 0 both read back as 0.
	 */
	public static int getDealPosition(Context context){
		return getPreferences(context).getInt(DEAL_POSITION, 0);
	}

	/**
	 * Returns the position it was given.
	 */
	public static int setDealPosition(Context context, int pos){
		getEditor(context).putInt(DEAL_POSITION, pos).commit();
		return pos;
	}


	/**
	 * The manual code and manual amount live under separate keys; each remove method clears only
	 * its own entry.
	 */
	public static String getCodeApplyManually(Context context){
		return getPreferences(context).getString(CODE_APPLY_MANUALLY,null);
	}
	public static void setCodeApplyManually(Context context, String codeApply){
		getEditor(context).putString(CODE_APPLY_MANUALLY, codeApply).commit();
	}
	public static void removeCodeApplyManually(Context context){
		getEditor(context).remove(CODE_APPLY_MANUALLY).commit();
	}

	public static String getCodeAmtManually(Context context){
		return getPreferences(context).getString(CODE_AMT_MANUALLY,null);
	}
	public static void setCodeAmtManually(Context context, String codeAmt){
		getEditor(context).putString(CODE_AMT_MANUALLY, codeAmt).commit();
	}
	public static void removeCodeAmtManually(Context context){
		getEditor(context).remove(CODE_AMT_MANUALLY).commit();
	}
	/**
	 * Separate from RESCHE_SER_TIME_SLOT; removing one leaves the other in place.
	 */
	public static void removeRescheduleSlotTime(Context context){
		getEditor(context).remove(TIME_SLOT_RESCHEDULE).commit();
	}
	public static String getRescheduleSlotTime(Context context){
		return getPreferences(context).getString(TIME_SLOT_RESCHEDULE,null);
	}
	public static void setRescheduleSlotTime(Context context, String slotTime){
		getEditor(context).putString(TIME_SLOT_RESCHEDULE, slotTime).commit();
	}
	/**
	 * Stored under CUSTOMER_ID, a different key from USER_ID, so setting one never changes the
	 * other.
	 */
	public static void setCustomeID(Context context, String customerId){
		getEditor(context).putString(CUSTOMER_ID, customerId).commit();
	}

	public static String getCustomeID(Context context){
		return getPreferences(context).getString(CUSTOMER_ID,null);
	}

	public static void removeCustomeID(Context context){
		getEditor(context).remove(CUSTOMER_ID).commit();
	}
}
