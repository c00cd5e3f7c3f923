/*
 * Lists support entries as title and description rows inflated from view_supprot, reusing
 * LeaderBoardModel for its name and description fields.
 */
package com.solvavex.jnikspin.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvavex.jnikspin.Model.LeaderBoardModel;
import com.solvavex.jnikspin.R;

import java.util.ArrayList;

public class SupportActivityAdapter extends RecyclerView.Adapter<SupportActivityAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<LeaderBoardModel> privacyModels;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle,tvDisc;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDisc=itemView.findViewById(R.id.tvDisc);
        }
    }

    /**
     * Stores the caller's list by reference, so getItemCount and binding always follow its current
     * contents.
     */
    public SupportActivityAdapter(Context context, ArrayList<LeaderBoardModel> storeModels) {
        this.privacyModels = storeModels;
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_supprot, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tvTitle.setText(privacyModels.get(position).getStrName());
        // Six leading spaces give the description a first-line indent. For example, a description
        // "Contact us" is shown as "      Contact us", while the title is shown unchanged.
        holder.tvDisc.setText("      "+privacyModels.get(position).getStrDis());

    }

    @Override
    public int getItemCount() {
        return privacyModels.size();
    }

}
