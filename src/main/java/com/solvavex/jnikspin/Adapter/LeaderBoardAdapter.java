/*
 * Renders leaderboard rows: a name, earnings with a currency icon chosen from the session country,
 * a coin total shortened to crores when long, a Picasso profile picture, and either a rank number
 * or a rank image. For entries whose id is 10 or less, the rank image comes from the caller's
 * rankImages array, indexed by adapter position. Every position reports its own view type, so
 * RecyclerView only reuses a holder for the same position. onViewRecycled also clears the rank
 * image before a holder is reused.
 */
package com.solvavex.jnikspin.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solvavex.jnikspin.Activity.LeaderBoardActivity;
import com.solvavex.jnikspin.AppUtils.SessionManager;
import com.solvavex.jnikspin.Model.LeaderBoardModel;
import com.solvavex.jnikspin.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class LeaderBoardAdapter extends RecyclerView.Adapter<LeaderBoardAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<LeaderBoardModel> storeModels;
    private String strId;
    /**
     * Drawable resource ids for the top ranks. It needs an entry for every position whose id is 10
     * or less.
     */
    int [] rankImages;

    ProgressDialog pDialog;

    private SessionManager sessionManager;
    private static final int FADE_DURATION = 1000; //FADE_DURATION in milliseconds

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName,tvCoin,tvId,tvRs;
        private ImageView ivRankOne;


        private CircleImageView ivPic;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvCoin = itemView.findViewById(R.id.tvCoin);
            tvRs = itemView.findViewById(R.id.tvRs);
            tvId = itemView.findViewById(R.id.tvId);

            ivRankOne = itemView.findViewById(R.id.ivRankOne);

            ivPic= itemView.findViewById(R.id.ivPic);
        }
    }

    public LeaderBoardAdapter(LeaderBoardActivity leaderBoardActivity, ArrayList<LeaderBoardModel> storeModels,int [] rankImages) {
        this.mContext = leaderBoardActivity;
        this.storeModels = storeModels;
        this.sessionManager=new SessionManager();
        this.rankImages = rankImages;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_item_leader_board_, parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears the rank image because the branch for ids above 10 never sets it. Without this, a
        // rebound holder could keep an old rank picture.
        holder.ivRankOne.setImageDrawable(null);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvName.setText(storeModels.get(position).getStrName());

        // The country match ignores case. Any value other than india gets the usd icon. Either
        // icon keeps its intrinsic square size and sits above the earnings text with no padding.
        if (sessionManager.getCountry(mContext).equalsIgnoreCase("india")){
            Drawable img = mContext.getResources().getDrawable(R.drawable.inr_icon);
            int h = img.getIntrinsicWidth()*(1);
            img.setBounds( 0, 0, h, h );
            holder.tvRs.setCompoundDrawables( null,img,null, null );
            holder.tvRs.setCompoundDrawablePadding(0);
        }else{
            Drawable img = mContext.getResources().getDrawable(R.drawable.usd_icon);
            int h = img.getIntrinsicWidth()*(1);
            img.setBounds( 0, 0, h, h );
            holder.tvRs.setCompoundDrawables( null,img,null, null );
            holder.tvRs.setCompoundDrawablePadding(0);
        }

        // The earnings text is set the same way in both branches; only the icon above depends on
        // the country.
        if (sessionManager.getCountry(mContext).equalsIgnoreCase("india")){
            holder.tvRs.setText(storeModels.get(position).getStrTotalEarn());
        }else{
            holder.tvRs.setText(storeModels.get(position).getStrTotalEarn());
        }


        // Totals shorter than 8 characters are shown as they are. Longer ones are parsed as a
        // float and divided by 10,000,000 to show crores with up to two decimals: "123456789"
        // gives 12.35 Cr. A non-numeric long value throws NumberFormatException.
        if (storeModels.get(position).getStrTOtal_Coin().length()<8){
            holder.tvCoin.setText(storeModels.get(position).getStrTOtal_Coin());
        }else{
            float fTotal= Float.parseFloat(storeModels.get(position).getStrTOtal_Coin());
            DecimalFormat format = new DecimalFormat("#.##");
            float totalInCrore=(fTotal/10000000);
            holder.tvCoin.setText(format.format(totalInCrore)+" Cr.");
        }


        Picasso.with(mContext).load(storeModels.get(position).getStrProfile()).placeholder(R.drawable.user_placeholder).fit().into(holder.ivPic);

        // The id doubles as the rank. Above 10, the number is shown as text; otherwise the text is
        // cleared and this position's rank image is set. parseInt throws on a non-numeric id.
        if(Integer.parseInt(storeModels.get(position).getStrId())>10){
            holder.tvId.setText(storeModels.get(position).getStrId());
        }else{
            holder.tvId.setText("");
            holder.ivRankOne.setImageResource(rankImages[position]);
        }
    }

    @Override
    public int getItemCount() {
        return storeModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so holders are never shared
        // between positions.
        return position;
    }

    private void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f , 1.0f );
        anim.setDuration(FADE_DURATION);
        view.startAnimation(anim);
    }

    private void setScaleAnimation(View view) {
        // Stretches the view vertically from zero to full height while keeping its width, pivoting
        // on its bottom-left corner so it grows upward over 600 ms. setFillAfter(false) means the
        // end state is not held once the animation ends.
        float fromX=1.0f;
        float toX=1.0f;
        float fromY=0.0f;
        float toY=1.0f;
        Animation ani = new ScaleAnimation(
                fromX, toX, fromY, toY,
                Animation.RELATIVE_TO_SELF, 0f, // pivotXType, pivotXValue
                Animation.RELATIVE_TO_SELF, 1f); // pivotYType, pivotYValue
        ani.setFillAfter(false);
        ani.setDuration(600);
        view.startAnimation(ani);

    }
}
