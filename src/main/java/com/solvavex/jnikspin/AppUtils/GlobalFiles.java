/*
 * Builds the full address of every server call by appending a file name to the one base string in
 * url_common. All fields are public static final strings set once during class initialization, in
 * textual order, so url_common must stay declared above every field that reads it. url_common
 * comes from System.getProperty and is not a compile-time constant, so no field here is inlined
 * into calling classes. Callers read the values at run time, and a property set before the class
 * is first used takes effect without recompiling them.
 */
package com.solvavex.jnikspin.AppUtils;

/**
 * Every request of the app goes to one of these URLs. The server address is read once, when the
 * class is first used, from the system property jnikspin.api.
 */
public class GlobalFiles {

    /**
     * Every endpoint below adds a bare file name to this base, so the trailing slash must stay.
     * Setting jnikspin.api, or changing the default here, moves every endpoint at once.
     */
    public static final String url_common                           = System.getProperty("jnikspin.api", "https://quizserver.example/jnik_spin_api/");

    /**
     * The concatenation adds no separator. A base ending in "api/" gives "api/signup_social.php",
     * while a base set without the slash gives "apisignup_social.php".
     */
    public static final String url_socialsignup                     = url_common + "signup_social.php";
    public static final String url_dispalyleaderbored               = url_common + "leaderboard.php";
    public static final String url_dispuserflag                     = url_common + "sync_question.php";
    public static final String url_aboutus                          = url_common + "about_us.php";
    /**
     * This field and url_convert_point below both end in convert_coin.php, so they hold equal
     * strings. Each is still its own field, so renaming the file in one does not change the other.
     */
    public static final String url_dispalyclaim                     = url_common + "convert_coin.php";
    public static final String url_userclaimdispaly                 = url_common + "userclaimdispaly.php";
    public static final String url_convert_point                    = url_common + "convert_coin.php";
    public static final String url_convert_history                  = url_common + "convert_history.php";
    public static final String url_spinner_value                    = url_common + "spinner_value.php";
    public static final String url_spinner_reward                   = url_common + "spinner_reward.php";
    public static final String url_privatepolicy                    = url_common + "privacy_policy.php";
    public static final String url_appversion                       = url_common + "app_version.php";
    /**
     * url_user_withdraw and url_withdraw_request both end in withdraw_request.php.
     * url_display_withdraw and url_withdraw_history both end in withdraw_history.php. Each pair
     * holds equal strings but must be edited separately.
     */
    public static final String url_user_withdraw                    = url_common + "withdraw_request.php";
    public static final String url_display_withdraw                 = url_common + "withdraw_history.php";
    public static final String url_get_kyc_type                     = url_common + "get_kyc_type.php";
    public static final String url_get_kyc_front_image              = url_common + "get_kyc_front_image.php";
    public static final String url_get_kyc_back_image               = url_common + "get_kyc_back_image.php";
    public static final String url_get_score_history                = url_common + "get_score_history.php";
    /**
     * These two end in get_bank_detail.php and set_bank_detail.php. url_user_bankprofile and
     * url_user_dispbankprofile end in set_bank_details.php and get_bank_details.php, so the four
     * bank fields are four distinct addresses.
     */
    public static final String url_get_bank_detail                  = url_common + "get_bank_detail.php";
    public static final String url_set_bank_detail                  = url_common + "set_bank_detail.php";
    public static final String url_get_today_play_history           = url_common + "get_today_play_history.php";
    public static final String url_question_level                   = url_common + "question_level.php";
    public static final String url_question_level_complete          = url_common + "question_level_complete.php";


    public static final String url_question_display                 = url_common + "question_display.php";
    public static final String url_maintaincescheck                 = url_common + "maintenance_api.php";
    public static final String url_maintenance_check_que            = url_common + "maintenance_check_que.php";
    public static final String url_spiner_offer                     = url_common + "spiner_offer.php";
    public static final String url_user_bankprofile                 = url_common + "set_bank_details.php";
    public static final String url_user_dispbankprofile             = url_common + "get_bank_details.php";
    public static final String url_language_display                 = url_common + "language_display.php";
    public static final String url_language_select                  = url_common + "language_select.php";

    public static final String url_get_country                      = url_common + "get_country.php";
    public static final String url_withdraw_request                 = url_common + "withdraw_request.php";
    public static final String url_withdraw_history                 = url_common + "withdraw_history.php";


    public static final String url_question_store_display           = url_common + "question_store_display.php";
    public static final String url_question_purchase                = url_common + "question_purchase.php";



    public static final String url_get_message                      = url_common + "get_message.php";
    public static final String url_termcondition                    = url_common + "term_condition.php";
    public static final String url_userchecktermcondition           = url_common + "userchecktermcondition.php";

    public static final String url_get_play_que_flag                = url_common + "get_play_que_flag.php";

    public static final String url_get_current_coin                 = url_common + "get_current_coin.php";

    public static final String url_live_user_quiz                   = url_common + "live_user_quiz.php";

    public static final String url_dispsuport                       = url_common + "support.php";

    public static final String url_profile_kyc_detail               = url_common + "profile_kyc_detail.php";

    /**
     * From here on the fields use a get_ or update_ prefix instead of url_, but they are built
     * from url_common in the same way.
     */
    public static final String get_logout = url_common + "logout.php";
    public static final String update_country = url_common + "update_country.php";
    /**
     * get_term_condition and get_about_us equal url_termcondition and url_aboutus, because they
     * append the same file names.
     */
    public static final String get_term_condition = url_common + "term_condition.php";
    public static final String get_about_us = url_common + "about_us.php";
    /**
     * url_privatepolicy ends in privacy_policy.php, while this field ends in
     * get_privacy_policy.php, so the two privacy fields name different server files.
     */
    public static final String get_privacy_policy= url_common + "get_privacy_policy.php";

}
