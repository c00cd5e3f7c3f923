/*
 * Shows selectable language rows in a RecyclerView. Tapping a row plays a bubble animation and
 * uses Volley to POST the chosen language id, with the stored user id, email and country, to the
 * language-select endpoint. A non-cancelable progress dialog is shown before the request and
 * dismissed by whichever of the success or error listeners fires. When a reply's Success field is
 * 1, the selected id is saved through SessionManager; any reply message is shown as a toast.
 */
package com.solvavex.jnikspin.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solvavex.jnikspin.Activity.LanguageActivity;
import com.solvavex.jnikspin.AppUtils.AlertUtils;
import com.solvavex.jnikspin.AppUtils.GlobalFiles;
import com.solvavex.jnikspin.AppUtils.SessionManager;
import com.solvavex.jnikspin.Model.LanguageModel;
import com.solvavex.jnikspin.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LanguageScreenAdapter extends RecyclerView.Adapter<LanguageScreenAdapter.ViewHolder> {

    /**
     * Shared length of both helper animations below.
     */
    private static final int FADE_DURATION = 1000; //FADE_DURATION in milliseconds
    private Context mContext;
    private ArrayList<LanguageModel> languageModels;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private CardView cardView;
        private ImageView ivFlag;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            ivFlag = itemView.findViewById(R.id.ivFlag);
            cardView = itemView.findViewById(R.id.cardView);
        }
    }

    private SessionManager sessionManager;

    /**
     * Keeps the caller's list by reference, so the item count and the bound names always reflect
     * its current contents.
     */
    public LanguageScreenAdapter(LanguageActivity languageActivity, ArrayList<LanguageModel> languageModels) {
        this.mContext = languageActivity;
        this.languageModels = languageModels;
        this.sessionManager = new SessionManager();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_language_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvName.setText(languageModels.get(position).getCountry_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animation and the request start on the same tap; the request does not wait
                // for the animation to finish.
                Animation animFadein = AnimationUtils.loadAnimation(mContext, R.anim.bubble_effect);
                holder.itemView.startAnimation(animFadein);
                // position is the value captured when the row was bound, so the id sent is that of
                // the row as it was bound.
                web_Api_Select_Lang(languageModels.get(position).getId(), sessionManager.getEmail(mContext), sessionManager.getUserID(mContext));
            }
        });
    }

    /**
     * Shared by showDialog and closeDialog. Each showDialog call replaces it with a new dialog, so
     * closeDialog dismisses the one shown most recently.
     */
    ProgressDialog progressDialog;

    private void web_Api_Select_Lang(final String strId, final String email, final String userId) {
        // The dialog cannot be cancelled, so the screen stays blocked until one of the listeners
        // below calls closeDialog.
        showDialog();
        RequestQueue queue = AlertUtils.requestQueue(mContext);
        StringRequest request = new StringRequest(Request.Method.POST, GlobalFiles.url_language_select, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AlertUtils.loge("LanguageSelect @ Responce: " + response.toString());

                // Dismissed before parsing, so a malformed body, which only prints a stack trace,
                // does not leave the dialog showing.
                closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // optInt returns 0 for a missing or non-numeric Success field, so such replies
                    // take the else branch and only show the message. For example, {"Success":1}
                    // saves strId, while {"Success":0} leaves the stored language unchanged.
                    if (jsonObject.optInt("Success") == 1) {
                        AlertUtils.SHOW_TOAST(mContext, jsonObject.optString("message"));
                        sessionManager.setKeyLanguage(mContext, strId);

                    } else {
                        AlertUtils.SHOW_TOAST(mContext, jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors close the dialog and are only logged. The user gets no
                // toast, and the stored language stays as it was.
                closeDialog();
                AlertUtils.loge("LanguageSelect @ Error: " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                // Volley calls getParams when it builds the form body. The country is therefore
                // read from the session at send time, while the other three values were fixed when
                // the request was created.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                params.put("user_email", email);
                params.put("language_id", strId);
                params.put("user_country", sessionManager.getCountry(mContext));
                return params;
            }
        };
        queue.add(request);
    }


    private void showDialog() {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void closeDialog() {
        progressDialog.dismiss();
    }


    @Override
    public int getItemCount() {
        return languageModels.size();
    }

    private void setFadeAnimation(View view) {
        // Fades the view from fully transparent to opaque over FADE_DURATION.
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }


    private void setScaleAnimation(View view) {
        try {
            // Grows the view from zero to full size on both axes, pivoting on its centre (half its
            // own width and height).
            ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(FADE_DURATION);
            view.startAnimation(anim);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
