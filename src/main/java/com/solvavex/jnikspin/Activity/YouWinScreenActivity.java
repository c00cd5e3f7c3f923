/*
 * Shows the result screen after a won level: the prize from the "win_Money" extra, the stored coin
 * and rupee balances and the purchased-question count. The currency sign and icon follow the
 * stored country. onCreate creates the SessionManager before setId() because setId reads every
 * balance through it, and setId must finish before setOnClick() because the listeners attach to
 * the views it finds. An interstitial ad is shown as soon as it loads. The banner AdView is
 * paused, resumed and destroyed along with the activity's lifecycle. Taps lead on to the withdraw,
 * convert or home screens.
 */
package com.solvavex.jnikspin.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.solvavex.jnikspin.AppUtils.AlertUtils;
import com.solvavex.jnikspin.AppUtils.SessionManager;
import com.solvavex.jnikspin.Helper.DatabaseHandler;
import com.solvavex.jnikspin.R;

import java.text.DecimalFormat;
import java.util.Locale;

public class YouWinScreenActivity extends AppCompatActivity {
    private AdView mAdView;
    private ImageView ivBack, ivRupees;
    private RelativeLayout rlCoin,rlWithDraw;
    private TextView tvCoin, tvOk, tvPrice, tvQue;
    SessionManager sessionManager;
    private ProgressDialog pDilog;
    private InterstitialAd mInterstitialAd;
    DatabaseHandler db = new DatabaseHandler(this);
    private TextView tvMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_win_screen);

        try {
            // The full-screen and system-bar flags are applied only on API 21 and above; older
            // devices keep the default window.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Each setSoftInputMode call replaces the previous mode, so the effective mode is this
        // combination: keyboard hidden and the window panned rather than resized.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        StartAppSDK.init(this, getString(R.string.start_app_id), true);
        StartAppAd.disableSplash();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // The listener is attached right after loadAd(); onAdLoaded shows the interstitial at
        // once, so it can cover this screen at any point once the request completes. Load failures
        // and closing the ad are ignored.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {

            }
        });

        // Must exist before setId(), which reads the question count, rupees, coins and country
        // from it.
        sessionManager = new SessionManager();
        sessionManager.setCallCoin(this, "common");
        Locale.getDefault().getDisplayLanguage();
        setId();
        // Click handlers are attached whether or not the network is available. Offline, a toast
        // appears as well.
        if (AlertUtils.isNetworkAvaliable(this)) {
            try {
                setOnClick();

            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {
            AlertUtils.SHOW_TOAST(YouWinScreenActivity.this, "something went wrong with your internet");
            setOnClick();
        }
    }

    private void setId() {
        rlCoin = findViewById(R.id.rlCoin);
        rlWithDraw=findViewById(R.id.rlWithDraw);
        tvQue = findViewById(R.id.tvQue);
        // An empty stored question count shows blank text rather than a number.
        if (sessionManager.getKeyPurchaseQue(this).length() == 0) {
            tvQue.setText("");
        } else {
            tvQue.setText(sessionManager.getKeyPurchaseQue(this));
        }
        tvMoney = findViewById(R.id.tvMoney);
        // When a rupee balance is stored, it is written 800 ms later on the main thread, and it is
        // read at that moment rather than now. An empty value shows "0" immediately.
        if (sessionManager.getKeyRupee(this).length() > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvMoney.setText(sessionManager.getKeyRupee(YouWinScreenActivity.this));
                }
            }, 800);
        } else {
            tvMoney.setText("0");
        }
        ivBack = findViewById(R.id.ivBack);
        ivRupees = findViewById(R.id.ivRupees);
        tvCoin = findViewById(R.id.tvCoin);
        tvPrice = findViewById(R.id.tvPrice);
        try {
            // The prize is shown only when the activity was started with extras. Country matching
            // ignores case, so "India" also gets the rupee sign; every other country gets "$ ".
            if (getIntent().getExtras() != null) {
                if (sessionManager.getCountry(this).equalsIgnoreCase("INDIA")) {
                    tvPrice.setText("\u20B9 " + getIntent().getExtras().getString("win_Money"));
                } else {
                    tvPrice.setText("$ " + getIntent().getExtras().getString("win_Money"));
                }
            }
        } catch (NullPointerException nu) {
            nu.printStackTrace();
        }
        tvOk = findViewById(R.id.tvOk);

        mAdView = findViewById(R.id.adView);
        AlertUtils.GoogleAd(mAdView);

        if (sessionManager.getCoin(this).length() == 0) {
            tvCoin.setText("");
        } else {
            // Values of up to seven characters are shown as stored. Longer ones are parsed as a
            // float and shown in crores.
            if (sessionManager.getCoin(this).length() < 8) {
                tvCoin.setText(sessionManager.getCoin(this));
            } else {
                // Large coin counts are shown in crores (10,000,000)
                float amount = Float.parseFloat(sessionManager.getCoin(this));
                // "#.##" keeps at most two decimals, e.g. "12345678" gives 1.2345678, which is
                // shown as "1.23 Cr.", and "20000000" gives "2 Cr.".
                DecimalFormat decim = new DecimalFormat("#.##");
                tvCoin.setText(decim.format(amount / 10000000) + " Cr.");
            }
        }
        try {
            // Uses the same case-insensitive country check as the prize, so the icon and the sign
            // agree.
            if (sessionManager.getCountry(this).equalsIgnoreCase("india")) {
                ivRupees.setImageDrawable(getResources().getDrawable(R.drawable.inr_icon));
            } else {
                ivRupees.setImageDrawable(getResources().getDrawable(R.drawable.usd_icon));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    private void setOnClick() {
        rlWithDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button stops repeated taps during the 300 ms animation delay from
                // queueing several withdraw screens. It is re-enabled just before navigating, so
                // it works again when the user returns.
                rlWithDraw.setEnabled(false);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bubble_effect);
                rlWithDraw.startAnimation(animFadein);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlWithDraw.setEnabled(true);
                        startActivity(new Intent(YouWinScreenActivity.this, WithDrawActivity.class));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                }, 300);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rlCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation is posted 130 ms ahead and the fade starts right after.
                // clearAnimation stops the fade before ConvertActivity opens on top of this
                // screen.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlCoin.clearAnimation();
                        startActivity(new Intent(YouWinScreenActivity.this, ConvertActivity.class));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                }, 130);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                rlCoin.startAnimation(animFadein);
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens HomeActivity without finishing this activity, so it stays on the back
                // stack.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvOk.clearAnimation();
                        startActivity(new Intent(YouWinScreenActivity.this, HomeActivity.class));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                }, 130);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
                tvOk.startAnimation(animFadein);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back transition depends on how the screen was opened: the "life" animations when
        // extras were passed, the plain ones otherwise.
        if (getIntent().getExtras() != null) {
            overridePendingTransition(R.anim.onback_in_life, R.anim.onback_out_life);
        } else {
            overridePendingTransition(R.anim.onback_in, R.anim.onback_out);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    /**
     * Requires showDialog() to have run first; pDilog is only assigned there.
     */
    private void closeDialog() {
        pDilog.dismiss();
    }

    private void showDialog() {
        // Each call creates a new dialog and replaces the field, so closeDialog() dismisses only
        // the most recent one.
        pDilog = new ProgressDialog(this);
        pDilog.setMessage("Please Wait...");
        pDilog.setCancelable(false);
        pDilog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner is released here, matching the pause and resume calls in onPause and
        // onResume.
        if (mAdView != null) {
            mAdView.destroy();
        }
        Runtime.getRuntime().gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }
}
