package com.solvavex.jnikspin;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.solvavex.jnikspin.Activity.HomeActivity;
import com.solvavex.jnikspin.Activity.TearmAndConditionActivity;
import com.solvavex.jnikspin.AppUtils.AlertUtils;
import com.solvavex.jnikspin.AppUtils.GlobalFiles;
import com.solvavex.jnikspin.AppUtils.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The launcher: Google sign-in, then the server's sign-up, then the terms (first time) or Home.
 */
public class MainActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    private static final int RC_SIGN_IN = 9001;
    private GoogleApiClient mGoogleApiClient;
    private TextView tvSignIn;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SessionManager.getUserID(this).length() > 0 && SessionManager.getTerm(this).equals("1")) {
            startActivity(new Intent(MainActivity.this, HomeActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleApiClient = new GoogleApiClient.Builder(MainActivity.this)
                .enableAutoManage(MainActivity.this, MainActivity.this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        tvSignIn = findViewById(R.id.tvSignIn);
        progressBar = findViewById(R.id.progressBar);
        tvSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AlertUtils.isNetworkAvaliable(MainActivity.this)) {
                    startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient), RC_SIGN_IN);
                } else {
                    AlertUtils.SHOW_TOAST(MainActivity.this, "something went wrong with your internet");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                web_API_SignUp(result.getSignInAccount());
            } else {
                AlertUtils.SHOW_TOAST(MainActivity.this, "Sign in failed, please try again");
            }
        }
    }

    private void web_API_SignUp(final GoogleSignInAccount account) {
        tvSignIn.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        final String strCountry = Locale.getDefault().getDisplayCountry(Locale.ENGLISH);
        RequestQueue queue = AlertUtils.requestQueue(MainActivity.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, GlobalFiles.url_socialsignup,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        AlertUtils.loge("Response @ SignUp: " + response);
                        tvSignIn.setEnabled(true);
                        progressBar.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optInt("Success") == 1) {
                                SessionManager.setUserID(MainActivity.this, jsonObject.optString("user_id"));
                                SessionManager.setEmail(MainActivity.this, jsonObject.optString("user_email"));
                                SessionManager.setName(MainActivity.this, jsonObject.optString("user_name"));
                                SessionManager.setCountry(MainActivity.this, jsonObject.optString("user_country"));
                                SessionManager.setKeyLanguage(MainActivity.this, jsonObject.optString("language_id"));
                                SessionManager.setCoin_(MainActivity.this, jsonObject.optString("user_coin"));
                                SessionManager.setKeyRupee(MainActivity.this, jsonObject.optString("user_money"));
                                SessionManager.setKeySpin(MainActivity.this, jsonObject.optString("user_spin"));
                                SessionManager.setKeyPurchaseQue(MainActivity.this, jsonObject.optString("user_question"));
                                SessionManager.setTerm(MainActivity.this, jsonObject.optString("term_condition"));
                                if (jsonObject.optString("term_condition").equals("1")) {
                                    startActivity(new Intent(MainActivity.this, HomeActivity.class));
                                } else {
                                    startActivity(new Intent(MainActivity.this, TearmAndConditionActivity.class)
                                            .putExtra("first", "countryIn")
                                            .putExtra("country", strCountry));
                                }
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                finish();
                            } else {
                                AlertUtils.SHOW_TOAST(MainActivity.this, jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AlertUtils.loge("Error @ SignUp: " + error);
                tvSignIn.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                AlertUtils.SHOW_TOAST(MainActivity.this, "something went wrong with your internet");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_email", account.getEmail());
                params.put("user_name", account.getDisplayName() == null ? "" : account.getDisplayName());
                params.put("social_id", account.getId() == null ? "" : account.getId());
                params.put("profilepic", account.getPhotoUrl() == null ? "" : account.getPhotoUrl().toString());
                params.put("user_country", strCountry);
                params.put("current_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                AlertUtils.loge("Params @ SignUp: " + params);
                return params;
            }
        };
        queue.add(stringRequest);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        AlertUtils.loge("SignIn @ ConnectionFailed: " + connectionResult);
    }
}
