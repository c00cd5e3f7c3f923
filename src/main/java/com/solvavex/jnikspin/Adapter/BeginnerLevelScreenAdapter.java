/*
 * Lists the beginner levels in a RecyclerView. Each row shows the level name, the earnings in
 * rupees or dollars depending on the stored country, the question label and the seconds per
 * question, and fades in when bound. A tap plays a short flash, disables the row, and 400 ms later
 * compares the purchased question count with the level's required count. With enough questions,
 * QuestionActivity starts with the level's details as extras and the host activity finishes.
 * Otherwise a blocking dialog sends the user to the store. The context must be an Activity,
 * because both outcomes cast it to call finish().
 */
package com.solvavex.jnikspin.Adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvavex.jnikspin.Activity.BeginnerLevelActivity;
import com.solvavex.jnikspin.Activity.QuestionActivity;
import com.solvavex.jnikspin.Activity.StoreScreenActivity;
import com.solvavex.jnikspin.AppUtils.SessionManager;
import com.solvavex.jnikspin.Helper.DatabaseHandler;
import com.solvavex.jnikspin.Model.BeginnerLevelModel;
import com.solvavex.jnikspin.R;

import java.util.ArrayList;

public class BeginnerLevelScreenAdapter extends RecyclerView.Adapter<BeginnerLevelScreenAdapter.ViewHolder> {
    private ArrayList<BeginnerLevelModel> showLevelModels;
    private Context mContext;
    private SessionManager sessionManager;
    /**
     * Duration in milliseconds for both the bind-time fade and the scale animation.
     */
    private static final int FADE_DURATION = 1000;
    ProgressDialog pDialog;
    MediaPlayer mp;
    DatabaseHandler db;

    public BeginnerLevelScreenAdapter(BeginnerLevelActivity beginnerLevelActivity, ArrayList<BeginnerLevelModel> showLevelModels) {
        // Stored as a Context but later cast back to Activity, so only an Activity may be passed
        // here.
        this.mContext = beginnerLevelActivity;
        this.showLevelModels = showLevelModels;
        this.sessionManager = new SessionManager();
        db = new DatabaseHandler(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_item_level, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BeginnerLevelScreenAdapter.ViewHolder holder, final int position) {
        holder.tvLevel.setText(showLevelModels.get(position).getStrLevel());

        // Case-insensitive "india" selects the rupee earnings field and icon; any other country
        // uses the dollar field getStrEarn$() and the USD icon.
        if (sessionManager.getCountry(mContext).equalsIgnoreCase("india")) {
            holder.tvEarn.setText(showLevelModels.get(position).getStrEarn());
            holder.ivRupee.setImageDrawable(mContext.getResources().getDrawable(R.drawable.inr_icon));
        } else {
            holder.tvEarn.setText(showLevelModels.get(position).getStrEarn$());
            holder.ivRupee.setImageDrawable(mContext.getResources().getDrawable(R.drawable.usd_icon));
        }
        holder.tvQue.setText(showLevelModels.get(position).getStrQue());
        // The per-question time is taken as text, e.g. "10" shows "10 SEC PER QUESTION.".
        holder.tvEntry.setText(showLevelModels.get(position).getStrWorking() + " SEC PER QUESTION.");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A quick flash from 70% to full opacity over 500 ms, played once, to acknowledge
                // the tap before the 400 ms decision runs.
                Animation animationFadeIn = new AlphaAnimation(0.7f, 1);
                animationFadeIn.setDuration(500);
                animationFadeIn.setInterpolator(new LinearInterpolator());
                animationFadeIn.setRepeatCount(0);
                holder.itemView.startAnimation(animationFadeIn);
                new Handler().postDelayed(new Runnable() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void run() {
                        // Both counts are stored as strings and parsed here. For example, 50
                        // purchased against 30 required opens the level, while 20 shows the store
                        // dialog. An empty or non-numeric value makes parseInt throw
                        // NumberFormatException, and nothing here catches it.
                        if (Integer.parseInt(sessionManager.getKeyPurchaseQue(mContext)) >= Integer.parseInt(showLevelModels.get(position).getStrQueCount())) {
                            Intent myIntent = new Intent(mContext, QuestionActivity.class);
                            myIntent.putExtra("level_name", showLevelModels.get(position).getStrLevel());
                            myIntent.putExtra("que_name", showLevelModels.get(position).getStrQue());
                            myIntent.putExtra("ad_count", showLevelModels.get(position).getStrAdsCount());
                            myIntent.putExtra("break_time", showLevelModels.get(position).getStrBareakTime());
                            myIntent.putExtra("total_que", showLevelModels.get(position).getStrQueCount());
                            myIntent.putExtra("timer_sec", showLevelModels.get(position).getStrWorking());
                            myIntent.putExtra("Id", "1"); // the sublevel the list was fetched for ("sublevelid")

                            // The prize extra and its "type" tag are chosen together, so "rs"
                            // always goes with the rupee amount and "dollar" with the dollar
                            // amount.
                            if (sessionManager.getCountry(mContext).equalsIgnoreCase("india")) {
                                myIntent.putExtra("win_Money", showLevelModels.get(position).getStrEarn());
                                myIntent.putExtra("type", "rs");
                            } else {
                                myIntent.putExtra("win_Money", showLevelModels.get(position).getStrEarn$());
                                myIntent.putExtra("type", "dollar");
                            }

                            ActivityOptions options = ActivityOptions.makeCustomAnimation(mContext, R.anim.from_middle, R.anim.to_middle);
                            mContext.startActivity(myIntent, options.toBundle());
                            ((Activity) mContext).finish();
                        } else {
                            getRadyUpdate(" You do not have Enough Questions Please Buy Question", mContext);
                        }
                    }
                }, 400);
                // The row is disabled right away, before the delayed check, so double taps cannot
                // start the question screen twice. It is never re-enabled because both outcomes
                // end by finishing the host activity.
                holder.itemView.setEnabled(false);
            }
        });
        setFadeAnimation(holder.itemView);
    }

    /**
     * Shows a full-screen dialog that cannot be dismissed by back or by touching outside. Its only
     * exit is OK, which opens the store and finishes the host activity.
     */
    private void getRadyUpdate(String strUpdate, final Context mContext) {
        final Dialog BackDialog = new Dialog(mContext, R.style.PauseDialog);
        BackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        BackDialog.setContentView(R.layout.update_dialog);
        BackDialog.setCancelable(false);
        // A transparent window background, so only the drawn content of update_dialog appears over
        // the dimmed screen.
        BackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        BackDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final TextView tvYes = BackDialog.findViewById(R.id.tvYes);
        tvYes.setText("OK");
        TextView tvtitle = BackDialog.findViewById(R.id.tvTitle);
        tvtitle.setText(strUpdate);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animFadein = AnimationUtils.loadAnimation(mContext, R.anim.bubble_effect);
                tvYes.startAnimation(animFadein);
                mContext.startActivity(new Intent(mContext, StoreScreenActivity.class));
                ((Activity) mContext).finish();
            }
        });
        BackDialog.setCanceledOnTouchOutside(false);
        BackDialog.setCancelable(false);
        BackDialog.show();
    }

    @Override
    public int getItemCount() {
        return showLevelModels.size();
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView reuses a holder
     * only for the same position and inflates a fresh one for each new row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivRupee;
        private TextView tvLevel, tvEarn, tvQue, tvLife, tvEntry;

        public ViewHolder(View itemView) {
            super(itemView);
            ivRupee = itemView.findViewById(R.id.ivRupee);
            tvLevel = itemView.findViewById(R.id.tvLevel);
            tvEarn = itemView.findViewById(R.id.tvEarn);
            tvQue = itemView.findViewById(R.id.tvQue);
            tvLife = itemView.findViewById(R.id.tvLife);
            tvEntry = itemView.findViewById(R.id.tvEntry);
        }
    }

    /**
     * Runs on every bind, so rows that scroll back into view fade in again from fully transparent
     * over FADE_DURATION.
     */
    private void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }

    private void setScaleAnimation(View view) {
        // Grows the view from zero to full size around its centre, pivoting at 0.5 of its own
        // width and height.
        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }
}
