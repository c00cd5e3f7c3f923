/*
 * Shows the invite screen: a header with the stored spin count, coins and money, plus buttons that
 * share or copy a Play Store link and open the withdraw, spin and convert screens. onCreate sets
 * full-screen window flags and shows an AppLovin interstitial with this activity as every
 * listener. It then creates the SessionManager and runs setId before setOnClick, because
 * setOnClick attaches listeners to views that setId looks up. Each button disables itself,
 * animates and acts after a short Handler delay. If the AppLovin ad fails to load, a StartApp ad
 * is shown instead.
 */
package com.solvavex.jnikspin.Activity;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.ClipboardManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.solvavex.jnikspin.AppUtils.AlertUtils;
import com.solvavex.jnikspin.AppUtils.SessionManager;
import com.solvavex.jnikspin.Model.BeginnerLevelModel;
import com.solvavex.jnikspin.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements the four AppLovin listener interfaces so the interstitial created in onCreate reports
 * load, display, click and video events back here; only the load-failure callback has a body.
 */
public class InviteActivity extends AppCompatActivity implements AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdClickListener, AppLovinAdVideoPlaybackListener {

    private TextView tvInvite, tvCopyLink, tvSpin, tvCoin, tvMoney;
    private RelativeLayout rlWithDraw, rlSpin, rlCoin;
    private ImageView ivBack, ivRupees;
    ArrayList<BeginnerLevelModel> beginnerLevelModels;
    private AdView mAdView;
    /**
     * Null until the first configuration change, when onConfigurationChanged creates it; nothing
     * else in this class assigns it.
     */
    InterstitialAd mInterstitialAd;
    private AppLovinInterstitialAdDialog interstitialAd;
    /**
     * Created in onCreate before setId runs; every header value and the country check are read
     * through it.
     */
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        try {
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exists from Lollipop (API 21), so the window flags
            // are set only on API 21 and above; older devices keep the default window.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        );
        // This second call replaces the mode set just above, keeping the keyboard hidden on entry
        // and panning the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // The dialog is bound to this activity, and all four listeners are registered before
        // show() so that load and display events reach the callbacks at the bottom of the class.
        interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);

        interstitialAd.setAdLoadListener(this);
        interstitialAd.setAdDisplayListener(this);
        interstitialAd.setAdClickListener(this);
        interstitialAd.setAdVideoPlaybackListener(this);

        interstitialAd.show();


        sessionManager = new SessionManager();
        sessionManager.setCallCoin(InviteActivity.this, "common");
        Locale.getDefault().getDisplayLanguage();

        // setId must run before setOnClick because the click listeners go on fields that setId
        // assigns; a NullPointerException, for example from a view missing in the layout, is only
        // logged and leaves the screen partly wired.
        try {
            setId();
            setOnClick();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations do the same thing: build a new Google interstitial with the
        // full-screen unit and start loading it, replacing whatever instance mInterstitialAd held
        // before.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

        }
    }

    private void setId() {
        rlWithDraw = findViewById(R.id.rlWithDraw);
        rlSpin = findViewById(R.id.rlSpin);
        rlCoin = findViewById(R.id.rlCoin);
        tvSpin = findViewById(R.id.tvSpin);

        // All header values on this screen are read once here; returning from another screen does
        // not refresh them, because setId is called only from onCreate.
        tvSpin.setText(sessionManager.getKeySpin(InviteActivity.this));

        rlCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the coin tile blocks repeat taps during the 130 ms delay; the posted
                // task re-enables it, clears the fade-in and opens ConvertActivity with a slide
                // transition.
                rlCoin.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlCoin.setEnabled(true);
                        rlCoin.clearAnimation();
                        startActivity(new Intent(InviteActivity.this, ConvertActivity.class));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                    }
                }, 130);
                // The fade-in starts right after the task is scheduled, so it plays during the
                // delay before the next screen opens.
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                rlCoin.startAnimation(animFadein);
            }
        });
        ivBack = findViewById(R.id.ivBack);
        ivRupees = findViewById(R.id.ivRupees);
        tvCoin = findViewById(R.id.tvCoin);
        tvMoney = findViewById(R.id.tvMoney);
        tvInvite = findViewById(R.id.tvInvite);
        tvCopyLink = findViewById(R.id.tvCopyLink);
        mAdView = findViewById(R.id.adView);
        AlertUtils.GoogleAd(mAdView);

        // An empty stored rupee value is shown as "0" rather than as a blank label.
        if (sessionManager.getKeyRupee(InviteActivity.this).length() > 0) {
            tvMoney.setText(sessionManager.getKeyRupee(InviteActivity.this));
        } else
            tvMoney.setText("0");

        // Empty coins leave the label blank; a string under 8 characters is shown as stored;
        // anything longer is divided by 10,000,000 and shown to at most two decimals with a crore
        // suffix, e.g. "25000000" becomes 2.5 and displays "2.5 Cr.".
        if (sessionManager.getCoin(InviteActivity.this).length() == 0)
            tvCoin.setText("");
        else {
            if (sessionManager.getCoin(InviteActivity.this).length() < 8)
                tvCoin.setText(sessionManager.getCoin(InviteActivity.this));
            else {
                float coin = Float.parseFloat(sessionManager.getCoin(InviteActivity.this));
                DecimalFormat decimalFormat = new DecimalFormat("#.##");
                float coinInCrore = coin / 10000000;
                tvCoin.setText(decimalFormat.format(coinInCrore) + " Cr.");
            }
        }

        // A country equal to "india" in any letter case selects the INR icon and any other value
        // selects USD; a NullPointerException in this block is logged and leaves the icon
        // unchanged.
        try {
            if (sessionManager.getCountry(InviteActivity.this).equalsIgnoreCase("india"))
                ivRupees.setImageDrawable(getResources().getDrawable(R.drawable.inr_icon));
            else
                ivRupees.setImageDrawable(getResources().getDrawable(R.drawable.usd_icon));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void setOnClick() {
        // The on-screen back arrow goes through onBackPressed, so it gets the same exit transition
        // as the system back key.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rlWithDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tile is disabled before the 300 ms delay so a tap queues just one
                // WithDrawActivity launch; it is re-enabled just before that activity starts.
                rlWithDraw.setEnabled(false);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bubble_effect);
                rlWithDraw.startAnimation(animFadein);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlWithDraw.setEnabled(true);
                        startActivity(new Intent(InviteActivity.this, WithDrawActivity.class));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                }, 300);

            }
        });
        rlSpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same disable, bubble animation and 300 ms delay as the withdraw tile, but
                // opening SpinnerActivity.
                rlSpin.setEnabled(false);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bubble_effect);
                rlSpin.startAnimation(animFadein);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlSpin.setEnabled(true);
                        startActivity(new Intent(InviteActivity.this, SpinnerActivity.class));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                }, 300);
            }
        });

        tvInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Two separate timers run here: the share chooser opens at 230 ms and the button
                // is re-enabled at 300 ms, so a second tap cannot queue another chooser before the
                // first one appears.
                tvInvite.setEnabled(false);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Any exception while building or starting the share chooser is caught and
                        // only logged, so the tap then does nothing visible.
                        try {
                            Intent shareIntent = new Intent(
                                    Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                                    "Win Money Real Cash ");
                            // The shared body is a recommendation line followed by the app's store
                            // link; the copy button builds the same text separately, so the two
                            // must be edited together.
                            String shareText = "\n" + "Let me recommend you this application with\n\n\n";
                            shareText = shareText
                                    + "https://play.google.com/store/apps/details?id=com.solvavex.jnikspin \n\n";
                            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);

                            startActivity(Intent.createChooser(shareIntent,
                                    "choose one"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 230);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvInvite.setEnabled(true);
                    }
                }, 300);

                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bubble_effect);
                tvInvite.startAnimation(animFadein);


            }
        });

        tvCopyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String shareText = "\n" + "Let me recommend you this application with\n\n\n";
                shareText = shareText
                        + "https://play.google.com/store/apps/details?id=com.solvavex.jnikspin \n\n";

                // The text goes to the clipboard at once; only the toast and the re-enabling wait
                // 230 ms.
                setCopyText(shareText);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AlertUtils.SHOW_TOAST(InviteActivity.this, "Copy Share Link");
                        tvCopyLink.setEnabled(true);
                    }
                }, 230);

                // Disabling after posting the task still works because the posted task only runs
                // on a later pass of the main looper, after this click handler has returned.
                tvCopyLink.setEnabled(false);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bubble_effect);
                tvCopyLink.startAnimation(animFadein);


            }
        });
    }

    private void setCopyText(String shareText) {
        // Before Honeycomb only the android.text ClipboardManager exists and it takes plain text;
        // from Honeycomb on, the android.content ClipboardManager takes a ClipData labelled
        // "Copied Text".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(shareText);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", shareText);
            clipboard.setPrimaryClip(clip);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and calling overridePendingTransition right
        // after it replaces the default exit animation with the back transition.
        super.onBackPressed();
        overridePendingTransition(R.anim.onback_in, R.anim.onback_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mAdView stays null if setId stopped on a NullPointerException before reaching it, hence
        // the null check here and in onDestroy and onResume.
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runtime.gc only asks the VM for a collection; the banner is destroyed afterwards whether
        // or not one runs.
        Runtime.getRuntime().gc();
        if (mAdView != null) {
            mAdView.destroy();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }


    @Override
    public void adReceived(AppLovinAd appLovinAd) {

    }

    @Override
    public void failedToReceiveAd(int i) {
        // Runs when the AppLovin interstitial shown in onCreate fails to load; StartApp is
        // initialised here with its splash disabled, and its ad is shown in place of the missing
        // one.
        StartAppSDK.init(this, getString(R.string.start_app_id), true);
        StartAppAd.disableSplash();
        StartAppAd.showAd(this);

    }

    /**
     * This and the remaining display, click and video callbacks are required by the implemented
     * interfaces and have empty bodies.
     */
    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {

    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {

    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {

    }

    @Override
    public void videoPlaybackBegan(AppLovinAd appLovinAd) {

    }

    @Override
    public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {

    }
}
