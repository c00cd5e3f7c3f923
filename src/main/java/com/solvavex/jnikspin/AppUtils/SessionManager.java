/*
 * Stores the signed-in user's identity, wallet, language and settings as strings in one private
 * SharedPreferences file. Every accessor is static and takes a Context, so an instance holds no
 * state and any context in the app sees the same values. Writes use apply, which updates the
 * in-memory values at once and saves to disk in the background. MainActivity fills the session
 * after sign-up, and the server calls in AlertUtils refresh the wallet.
 */
package com.solvavex.jnikspin.AppUtils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's session and wallet, kept across starts in one SharedPreferences file.
 * Getters return "" when a value was never set.
 */
public class SessionManager {

    /**
     * File name of the preferences. Changing it, or any key below, makes existing installs read ""
     * for every value already saved.
     */
    private static final String PREF_NAME = "jnik_spin_session";

    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_NAME = "name";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_TERM = "term";
    private static final String KEY_COIN = "coin";
    private static final String KEY_RUPEE = "rupee";
    private static final String KEY_SPIN = "spin";
    private static final String KEY_PURCHASE_QUE = "purchase_que";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_SOUND = "is_sound";
    private static final String KEY_VERSION = "version";
    private static final String KEY_CALL_COIN = "call_coin";
    private static final String KEY_SPIN_MSG = "spin_msg";

    public SessionManager() {
    }

    private static SharedPreferences pref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, String value) {
        // apply returns before the disk write finishes, but a get right after already sees the new
        // value.
        pref(context).edit().putString(key, value).apply();
    }

    private static String get(Context context, String key) {
        // A key that was never written reads as "", so callers test length or equality instead of
        // checking for null.
        return pref(context).getString(key, "");
    }

    public static void setUserID(Context context, String value) { put(context, KEY_USER_ID, value); }
    public static String getUserID(Context context) { return get(context, KEY_USER_ID); }

    public static void setEmail(Context context, String value) { put(context, KEY_EMAIL, value); }
    public static String getEmail(Context context) { return get(context, KEY_EMAIL); }

    public static void setName(Context context, String value) { put(context, KEY_NAME, value); }
    public static String getName(Context context) { return get(context, KEY_NAME); }

    public static void setCountry(Context context, String value) { put(context, KEY_COUNTRY, value); }
    public static String getCountry(Context context) { return get(context, KEY_COUNTRY); }

    public static void setTerm(Context context, String value) { put(context, KEY_TERM, value); }
    public static String getTerm(Context context) { return get(context, KEY_TERM); }

    public static void setCoin_(Context context, String value) { put(context, KEY_COIN, value); }
    public static String getCoin(Context context) { return get(context, KEY_COIN); }

    public static void setKeyRupee(Context context, String value) { put(context, KEY_RUPEE, value); }
    public static String getKeyRupee(Context context) { return get(context, KEY_RUPEE); }

    public static void setKeySpin(Context context, String value) { put(context, KEY_SPIN, value); }
    public static String getKeySpin(Context context) { return get(context, KEY_SPIN); }

    public static void setKeyPurchaseQue(Context context, String value) { put(context, KEY_PURCHASE_QUE, value); }
    public static String getKeyPurchaseQue(Context context) { return get(context, KEY_PURCHASE_QUE); }

    public static void setKeyLanguage(Context context, String value) { put(context, KEY_LANGUAGE, value); }
    public static String getKeyLanguage(Context context) { return get(context, KEY_LANGUAGE); }

    /** "true" means muted; sound is on until the user turns it off. */
    public static void setIsSound_(Context context, String value) { put(context, KEY_SOUND, value); }
    /**
     * This key alone defaults to "false", so sound is on for a new install.
     */
    public static String getIsSound(Context context) { return pref(context).getString(KEY_SOUND, "false"); }

    public static void set_Version(Context context, String value) { put(context, KEY_VERSION, value); }
    public static String get_Version(Context context) { return get(context, KEY_VERSION); }

    public static void setCallCoin(Context context, String value) { put(context, KEY_CALL_COIN, value); }

    public static void setKeySpin_Msg(Context context, String value) { put(context, KEY_SPIN_MSG, value); }

    /** Clears the whole session: the next start signs in again. */
    public static void logOut(Context context) {
        // Every key goes, including the language and sound settings, not only the user id.
        pref(context).edit().clear().apply();
    }
}
