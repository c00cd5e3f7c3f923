/*
 * Shows terms entries as title and description rows from view_terms, reusing LeaderBoardModel for
 * the name and description. onCreateViewHolder always builds a HeaderViewHolder, whatever the view
 * type. getRealPosition maps adapter positions one-to-one onto list indices.
 */
package com.solvavex.jnikspin.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvavex.jnikspin.AppUtils.AlertUtils;
import com.solvavex.jnikspin.Model.LeaderBoardModel;
import com.solvavex.jnikspin.R;

import java.util.ArrayList;

public class TermsActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<LeaderBoardModel> privacyModels;

    /**
     * Holds a native_ad_container layout. When bound with this holder, onBindViewHolder updates
     * the matching model's ad flag.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout nativeAdContainer;

        public FooterViewHolder(View itemView) {
            super(itemView);
            nativeAdContainer = itemView.findViewById(R.id.native_ad_container);
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle,tvDisc,tvNo;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDisc=itemView.findViewById(R.id.tvDisc);
        }
    }

    public TermsActivityAdapter(Context context, ArrayList<LeaderBoardModel> storeModels) {
        this.privacyModels = storeModels;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_terms, parent, false);
        return new HeaderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder mHolder = (HeaderViewHolder) holder;
            // The title and description come from the same list index; the description gets eight
            // leading spaces as a first-line indent.
            mHolder.tvTitle.setText(privacyModels.get(getRealPosition(position)).getStrName());
            mHolder.tvDisc.setText("        "+privacyModels.get(getRealPosition(position)).getStrDis());
            mHolder.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the title shows a toast with the adapter position and its mapped
                    // index, which are always equal here.
                    AlertUtils.SHOW_TOAST(mContext,position+ " RealPositon: "+getRealPosition(position));
                }
            });
        }else if (holder instanceof FooterViewHolder) {
            // Only a flag of exactly "false" is changed to "true", so each model is marked once;
            // any other value is left as it is.
            if (privacyModels.get(getRealPosition(position)).getFbAdLoad().equals("false")) {
                privacyModels.get(getRealPosition(position)).setFbAdLoad("true");
            }
        }

    }

    private int getRealPosition(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView never reuses a holder across
        // positions.
        return (position);
    }

    @Override
    public int getItemCount() {
        return privacyModels.size();
    }
}
