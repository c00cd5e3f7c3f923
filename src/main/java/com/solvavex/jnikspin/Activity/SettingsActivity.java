/*
 * Shows a menu screen with the user's spin, money and coin balances read from SessionManager, plus
 * rows that open other screens, external pages or a support email. onCreate sets up the window and
 * the StartApp SDK, puts up a blocking progress dialog and requests a Google interstitial ad. The
 * ad's listener shows the ad once it loads and closes the dialog when the ad is closed, or after a
 * StartApp ad is shown if loading fails. setId must run before setOnClick, because every listener
 * uses view fields that setId fills. Each row click disables the row, plays an animation and posts
 * its action through a Handler after a short delay, so repeat taps during that window are ignored.
 */
package com.solvavex.jnikspin.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.LinearLayout;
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
import com.solvavex.jnikspin.R;

import java.text.DecimalFormat;
import java.util.Locale;

public class SettingsActivity extends AppCompatActivity {
    /**
     * View fields are filled by setId from the layout and used by the listeners in setOnClick;
     * they stay null until setId runs.
     */
    RelativeLayout rlSpin, rlWithDraw;
    LinearLayout llTearm, llAbout, llPrivacy, llSupport, llFacebook, llYouTube;
    RelativeLayout rlCoin;
    RelativeLayout AdViewFb;
    private TextView tvMoney, tvCoin, tvSpin;
    private ImageView ivBack, ivRupees;
    SessionManager sessionManager;
    /**
     * Requested in onCreate and shown from onAdLoaded, so the ad appears as soon as it is ready
     * rather than after a user action.
     */
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    /**
     * Blocking progress dialog created by showDialog and dismissed by closeDialog or onDestroy.
     */
    private ProgressDialog pDilog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The window flags are set inside a try, so a failure here leaves the default window and
        // the screen still loads.
        try {
            // The system bar background flag exists from API 21, hence the version check; below
            // that the window is also not made full screen, since both flags are set inside this
            // branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Keeps the soft keyboard hidden on entry and pans the layout instead of resizing it if
        // the keyboard does appear.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Starts the SDK with the app id from resources; disabling the splash stops a StartApp
        // splash ad from appearing when this screen opens.
        StartAppSDK.init(SettingsActivity.this, getString(R.string.start_app_id), true);
        StartAppAd.disableSplash();
        // The dialog is not cancelable, so it stays up until the interstitial listener calls
        // closeDialog() from onAdClosed or onAdFailedToLoad, or onDestroy dismisses it. It must be
        // created before the listener can fire, because closeDialog() dereferences pDilog.
        showDialog();
        // The request is sent before the listener is attached; onCreate runs on the main thread,
        // where the callbacks are delivered, so no callback can run before setAdListener.
        mInterstitialAd = new InterstitialAd(SettingsActivity.this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The dialog is dismissed only after the user closes the interstitial, so the
                // screen stays covered while the ad is up.
                closeDialog();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // On a failed load the StartApp SDK is started again and its ad is shown instead,
                // then the dialog is removed so the screen becomes usable.
                StartAppSDK.init(SettingsActivity.this, getString(R.string.start_app_id), true);
                StartAppAd.disableSplash();
                StartAppAd.showAd(SettingsActivity.this);
                closeDialog();
            }

            @Override
            public void onAdLoaded() {
                // The ad is shown as soon as it loads rather than kept for later; the isLoaded
                // check guards the show call.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
        sessionManager = new SessionManager();
        SessionManager.setCallCoin(SettingsActivity.this, "common");
        Locale.getDefault().getDisplayLanguage();
        // Views and listeners are bound inside one try, so a NullPointerException from a missing
        // view stops binding partway and is only logged; the offline check shows a toast and does
        // not block the screen.
        try {
            setId();
            setOnClick();
            if (!AlertUtils.isNetworkAvaliable(SettingsActivity.this)) {
                AlertUtils.SHOW_TOAST(SettingsActivity.this, "something went wrong with your internet");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds the views, loads the banner through AlertUtils.GoogleAd and fills the balance texts
     * from SessionManager; it runs once from onCreate, so the values shown are not refreshed when
     * the user comes back from another screen.
     */
    private void setId() {
        mAdView = findViewById(R.id.adView);
        // A banner failure that throws a NullPointerException is logged, and binding of the other
        // views continues.
        try {
            AlertUtils.GoogleAd(mAdView);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        rlCoin = findViewById(R.id.rlCoin);
        rlSpin = findViewById(R.id.rlSpin);
        rlWithDraw = findViewById(R.id.rlWithDraw);
        llSupport = findViewById(R.id.llSupport);
        llYouTube = findViewById(R.id.llYouTube);
        llFacebook = findViewById(R.id.llFacebook);
        llPrivacy = findViewById(R.id.llPrivacy);
        llTearm = findViewById(R.id.llTearm);
        llAbout = findViewById(R.id.llAbout);
        ivBack = findViewById(R.id.ivBack);
        ivRupees = findViewById(R.id.ivRupees);
        tvCoin = findViewById(R.id.tvCoin);
        tvSpin = findViewById(R.id.tvSpin);

        tvSpin.setText(SessionManager.getKeySpin(SettingsActivity.this));
        tvMoney = findViewById(R.id.tvMoney);

        // An empty stored rupee value is displayed as 0 rather than left blank.
        if (SessionManager.getKeyRupee(SettingsActivity.this).length() > 0) {
            tvMoney.setText(SessionManager.getKeyRupee(SettingsActivity.this));
        } else {
            tvMoney.setText("0");
        }

        // The coin text depends on the stored string's length: empty shows a blank, fewer than 8
        // characters shows the raw value (up to 9999999 for a plain number), and 8 or more
        // switches to the crore format.
        if (SessionManager.getCoin(SettingsActivity.this).length() == 0) {
            tvCoin.setText("");
        } else if (SessionManager.getCoin(SettingsActivity.this).length() < 8) {
            tvCoin.setText(SessionManager.getCoin(SettingsActivity.this));
        } else {
            // Large coin counts are shown in crores (1 crore = 10,000,000)
            float coin = Float.parseFloat(SessionManager.getCoin(SettingsActivity.this));
            // Example: "123456789" parses to the float 123456792, which divided by 10000000 gives
            // about 12.3456792, and "#.##" formats that as "12.35 Cr."; "10000000" becomes "1 Cr."
            // because the pattern drops trailing zeros.
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            float coinInCrore = coin / 10000000;
            tvCoin.setText(decimalFormat.format(coinInCrore) + " Cr.");
        }
        try {
            // A stored country equal to india in any letter case selects the rupee icon; any other
            // value selects the dollar icon.
            if (SessionManager.getCountry(SettingsActivity.this).equalsIgnoreCase("india")) {
                ivRupees.setImageDrawable(getResources().getDrawable(R.drawable.inr_icon));
            } else {
                ivRupees.setImageDrawable(getResources().getDrawable(R.drawable.usd_icon));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


    }

    /**
     * Must run after setId, since each listener uses a view field that setId assigned.
     */
    private void setOnClick() {
        rlWithDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row stays disabled until the delayed task re-enables it 300 ms later, just
                // before the launch, so taps during the animation do nothing.
                rlWithDraw.setEnabled(false);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.bubble_effect);
                rlWithDraw.startAnimation(animFadein);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlWithDraw.setEnabled(true);
                        startActivity(new Intent(SettingsActivity.this, WithDrawActivity.class));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                }, 300);
            }
        });
        rlSpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlSpin.setEnabled(false);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.bubble_effect);
                rlSpin.startAnimation(animFadein);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlSpin.setEnabled(true);
                        startActivity(new Intent(SettingsActivity.this, SpinnerActivity.class));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                }, 300);
            }
        });

        // For this row and the link rows below, the action is posted at 300 ms and the re-enable
        // at 350 ms, so the row stays disabled for 50 ms after the launch.
        llAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llAbout.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Launch errors are caught and logged, so a failed start still leaves
                            // the row usable once the 350 ms re-enable runs.
                            startActivity(new Intent(SettingsActivity.this, AboutUsActivity.class));
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 300);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llAbout.setEnabled(true);
                    }
                }, 350);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.bubble_effect);
                llAbout.startAnimation(animFadein);
            }
        });
        llFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llFacebook.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A browsable ACTION_VIEW intent lets the system pass the page to a
                            // browser or a matching app; if nothing can handle it, the exception
                            // is caught and logged.
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setData(Uri.parse("https://social.example/app-page"));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 300);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llFacebook.setEnabled(true);
                    }
                }, 350);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.bubble_effect);
                llFacebook.startAnimation(animFadein);
            }
        });
        llYouTube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llYouTube.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Follows the same pattern as the previous link row, with a different
                            // page address.
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setData(Uri.parse("https://video.example/channel"));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 300);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llYouTube.setEnabled(true);
                    }
                }, 350);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.bubble_effect);
                llYouTube.startAnimation(animFadein);
            }
        });
        llSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llSupport.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String email = "support@app.example";
                            String subject = "Help From Spin & Win Real Money - Play GK Quiz Make Money";
                            // The body is a greeting followed by Name and Version lines filled
                            // from SessionManager, for example "Hello \n Name : <stored
                            // name>\nVersion : <stored version>\n\n".
                            String message = "Hello" + " \n " + "Name" + " : " + SessionManager.getName(SettingsActivity.this) + "\n" + "Version" + " : " + SessionManager.get_Version(SettingsActivity.this) + "\n\n";

                            // A mailto URI opens a mail app addressed to the support mailbox, with
                            // the subject and body passed as extras.
                            Intent mEmailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + email));
                            mEmailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                            mEmailIntent.putExtra(Intent.EXTRA_TEXT, message);
                            startActivity(mEmailIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 300);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llSupport.setEnabled(true);
                    }
                }, 350);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.bubble_effect);
                llSupport.startAnimation(animFadein);
            }
        });
        llPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llPrivacy.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Follows the same pattern as the About row, with a different target
                            // activity.
                            startActivity(new Intent(SettingsActivity.this, PrivatePolicyActivity.class));
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 300);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llPrivacy.setEnabled(true);
                    }
                }, 350);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.bubble_effect);
                llPrivacy.startAnimation(animFadein);
            }
        });
        llTearm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llTearm.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // This is the only activity launch here that carries an extra: key In
                            // with the value Settings.
                            startActivity(new Intent(SettingsActivity.this, TearmAndConditionActivity.class).putExtra("In", "Settings"));
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 300);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llTearm.setEnabled(true);
                    }
                }, 350);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.bubble_effect);
                llTearm.startAnimation(animFadein);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onBackPressed only calls super, so the back icon acts like the system back key.
                onBackPressed();
            }
        });
        rlCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled until the 130 ms launch, so a second tap cannot open ConvertActivity twice.
                rlCoin.setEnabled(false);
                // The coin row uses a shorter 130 ms delay and a fade_in animation; clearAnimation
                // stops the fade before leaving, so the row is not left mid-animation when the
                // user returns.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlCoin.setEnabled(true);
                        rlCoin.clearAnimation();
                        startActivity(new Intent(SettingsActivity.this, ConvertActivity.class));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                }, 130);
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.fade_in);
                rlCoin.startAnimation(animFadein);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void closeDialog() {
        // Called only from the interstitial listener; dismissing a dialog that is no longer
        // showing has no effect.
        pDilog.dismiss();
    }

    private void showDialog() {
        // Each call creates a new dialog in pDilog; because it is not cancelable, neither the back
        // key nor an outside tap closes it.
        pDilog = new ProgressDialog(this);
        pDilog.setMessage("Please Wait...");
        pDilog.setCancelable(false);
        pDilog.show();
    }


    @Override
    protected void onResume() {
        // Does nothing beyond calling super, so the balances set in setId stay as they were when
        // the screen was created.
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog window from outliving the activity if it is destroyed
        // while the ad is still pending; the null check covers the case where pDilog was never
        // assigned.
        if (pDilog != null && pDilog.isShowing()) {
            pDilog.dismiss();
        }
        super.onDestroy();
        // This is only a hint to the runtime; the collector may run later or not at all.
        Runtime.getRuntime().gc();
    }
}
