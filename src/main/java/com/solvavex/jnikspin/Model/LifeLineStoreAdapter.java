/*
 * Shows a list of purchasable store rows and runs a coin purchase from each row's buy button.
 * onBindViewHolder fills each row with a 1-based index, the item's name and its coin value. For
 * values of eight or more characters, the value is shortened into crore form. A buy tap first
 * checks the session coin balance against the value, then posts a purchase request. A successful
 * response writes the returned question count, coin, spin and rupee values into SessionManager and
 * updates the two TextViews passed in by the activity. A single ProgressDialog field is shared
 * between the request's start and its callbacks.
 */
package com.solvavex.jnikspin.Model;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.solvavex.jnikspin.Activity.StoreScreenActivity;
import com.solvavex.jnikspin.AppUtils.AlertUtils;
import com.solvavex.jnikspin.AppUtils.GlobalFiles;
import com.solvavex.jnikspin.AppUtils.SessionManager;
import com.solvavex.jnikspin.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LifeLineStoreAdapter extends RecyclerView.Adapter<LifeLineStoreAdapter.ViewHolder> {

    private Context mContext = null;
    private ArrayList<LifeLineStoreModel> storeModels;
    private static final int FADE_DURATION = 1000;
    private SessionManager sessionManager;
    private TextView tvQue,tvCoin;
    private String strId;

    /**
     * Keeps the list reference it is given and the two TextViews; after a successful purchase, the
     * response values are written straight into those TextViews.
     */
    public LifeLineStoreAdapter(StoreScreenActivity storeScreenActivity, ArrayList<LifeLineStoreModel> storeModels, TextView tvQueCount, TextView tvTotalCoin) {
        mContext = storeScreenActivity;
        this.storeModels = storeModels;
        sessionManager = new SessionManager();
        tvQue = tvQueCount;
        tvCoin = tvTotalCoin;
    }

    @Override

    public LifeLineStoreAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_item_store, parent, false);
        return new LifeLineStoreAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Adds one to the 0-based adapter position so that rows are numbered from 1.
        int rowNumber = position + 1;
        holder.lifeId.setText("" + rowNumber);
        holder.lifeLineCount.setText(storeModels.get(position).getStrQueName());


        // Short values are shown as they are, with 30dp left and 17dp right padding converted
        // through screen density; at density 2.0 that gives 60px and 34px.
        if (storeModels.get(position).getStrQueValue().length() < 8) {
            holder.tvCoinTotal.setText(storeModels.get(position).getStrQueValue());

            int pixel = 17;
            int pixel2 = 30;
            float scale = mContext.getResources().getDisplayMetrics().density;
            int dpAsPixels2 = (int) (pixel2 * scale);
            int dpAsPixels = (int) (pixel * scale);
            holder.tvCoinTotal.setPadding(dpAsPixels2, 0, dpAsPixels, 0);

        } else {
            // Eight or more characters are read as a float and divided by ten million, then
            // formatted to at most two decimals. For example, "25000000" becomes 2.5 and is shown
            // as "2.5 Cr.".
            float coin = Float.parseFloat(storeModels.get(position).getStrQueValue());

            DecimalFormat df = new DecimalFormat("#.##");


            float coinInCrore = (coin/10000000);

            holder.tvCoinTotal.setText(df.format(coinInCrore) + " Cr.");
            int pixel = 25;
            int pixel2 = 40;
            float scale = mContext.getResources().getDisplayMetrics().density;
            int dpAsPixels2 = (int) (pixel2 * scale);
            int dpAsPixels = (int) (pixel * scale);
            holder.tvCoinTotal.setPadding(dpAsPixels2, 0, dpAsPixels, 0);
        }

        holder.tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.bubble_effect);
                MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
                myAnim.setInterpolator(interpolator);
                holder.tvBuy.startAnimation(myAnim);

                // Both the stored coin balance and the item value must be integer text within int
                // range, because Integer.parseInt throws otherwise. The purchase request is sent
                // only when the balance is at least the value.
                if (Integer.parseInt(sessionManager.getCoin(mContext)) >= Integer.parseInt(storeModels.get(position).getStrQueValue())) {
                    // Sends the count, value and name of the row that was bound at this position,
                    // because the listener captures the position when the row is bound.
                    web_API_Purchase_Lifeline(storeModels.get(position).getStrQueCount(), storeModels.get(position).getStrQueValue(), storeModels.get(position).getStrQueName());
                } else {
                    AlertUtils.SHOW_TOAST(mContext, "You don't have Enough Coin");
                }
            }
        });
        setScaleAnimation(holder.itemView);
    }

    /**
     * POSTs the purchase and shows a progress dialog until the success or the error callback
     * closes it.
     */
    private void web_API_Purchase_Lifeline(final String strCount, final String strValue, final String strName) {
        showDialog();
        RequestQueue queue = AlertUtils.requestQueue(mContext);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, GlobalFiles.url_question_purchase,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        closeDialog();
                        AlertUtils.loge("QuestionStore @ Responce: " + response.toString());
                        try {
                            JSONObject jObjResponse = new JSONObject(response.toString());
                            // optBoolean returns false when "error" is missing, so a response
                            // without that key is handled as a success.
                            if (jObjResponse.optBoolean("error")) {
                                AlertUtils.SHOW_TOAST(mContext, jObjResponse.optString("message"));

                            }else{
                                AlertUtils.SHOW_TOAST(mContext, jObjResponse.optString("message"));
                                // optString returns an empty string for a missing key, so a
                                // response without a field writes "" into both the session and the
                                // TextView.
                                sessionManager.setKeyPurchaseQue(mContext, jObjResponse.optString("user_question"));
                                tvQue.setText(jObjResponse.optString("user_question"));
                                sessionManager.setCoin_(mContext, jObjResponse.optString("user_coin"));
                                tvCoin.setText(jObjResponse.optString("user_coin"));
                                sessionManager.setKeySpin(mContext,jObjResponse.optString("spin"));
                                sessionManager.setKeyRupee(mContext,jObjResponse.optString("user_rs"));


                            }
                        } catch (JSONException e) {
                            // A response body that is not JSON ends here; the dialog was already
                            // closed before parsing, so the screen does not stay blocked.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server failure, only the dialog is closed and the error is
                // logged; no session value changes.
                closeDialog();
                AlertUtils.loge("QuestionStore @ Error: " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", sessionManager.getUserID(mContext));
                params.put("question_name", strName);
                params.put("question_value", strValue);
                params.put("question_count", strCount);
                params.put("user_country",sessionManager.getCountry(mContext));
                AlertUtils.loge("QuestionStore @ Params: " + params);
                return params;
            }

        };
        queue.add(stringRequest);
    }
    /**
     * Holds the most recent dialog. Each showDialog call replaces it, so closeDialog dismisses
     * only the latest one, and it needs showDialog to have run first, otherwise pDialog is null.
     */
    private ProgressDialog pDialog;
    private void showDialog() {
        pDialog = new ProgressDialog(mContext);
        pDialog.setMessage("Please Wait");
        pDialog.show();
    }
    private void closeDialog() {
        pDialog.dismiss();
        pDialog.hide();
    }
    @Override
    public int getItemCount() {
        return storeModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView reuses a
        // holder only for the same position. onCreateViewHolder ignores the type and inflates the
        // same layout every time.
        return position;
    }

    private void setFadeAnimation(View view) {
        // Fades the view from fully transparent to opaque over FADE_DURATION milliseconds.
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }

    private void setScaleAnimation(View view) {
        // Grows the view vertically from zero to full height over 600ms while its width stays the
        // same, pivoting on the bottom edge. Because fillAfter is false, the view returns to its
        // normal state once the animation ends.
        Animation ani = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        ani.setFillAfter(false);
        ani.setDuration(600);
        view.startAnimation(ani);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView lifeId;
        private TextView lifeLineCount;
        private TextView tvCoinTotal;
        private ImageView ivLife1;
        private ImageView ivLife2;
        private ImageView ivLife3;
        private ImageView ivLife4;
        private ImageView ivLife5;
        private TextView tvBuy;

        /**
         * Looks up the four row views once per inflation so that binding does not repeat
         * findViewById.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            lifeId = itemView.findViewById(R.id.lifeId);
            lifeLineCount = itemView.findViewById(R.id.lifeLineCount);
            tvCoinTotal = itemView.findViewById(R.id.tvCoinTotal);
            tvBuy = itemView.findViewById(R.id.tvBuy);
        }
    }
}
