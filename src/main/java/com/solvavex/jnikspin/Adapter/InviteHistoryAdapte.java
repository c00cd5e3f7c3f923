/*
 * Binds a list of BeginnerLevelModel entries into view_invite rows for a ListView-style
 * BaseAdapter. Each row shows a name, a coin amount with a small coin icon on its left, and a
 * circular picture that Picasso loads. The list is kept by reference, so the row count and
 * contents follow the caller's list.
 */
package com.solvavex.jnikspin.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solvavex.jnikspin.Activity.InviteActivity;
import com.solvavex.jnikspin.AppUtils.SessionManager;
import com.solvavex.jnikspin.Model.BeginnerLevelModel;
import com.solvavex.jnikspin.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class InviteHistoryAdapte extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<BeginnerLevelModel> beginnerLevelModels;
    private SessionManager sessionManager;

    public InviteHistoryAdapte( InviteActivity inviteActivity, ArrayList<BeginnerLevelModel> beginnerLevelModels) {

         this.beginnerLevelModels = beginnerLevelModels;
        this.mContext = inviteActivity;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.sessionManager=new SessionManager();
    }


    @Override
    public int getCount() {
        return beginnerLevelModels.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the model, so callers of getItem get an Integer index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ///create a new view for each item  referenced by the Adapter
        View view = mInflater.inflate(R.layout.view_invite, parent, false);

        // Every call inflates a fresh row and ignores convertView, so nothing carries over from a
        // previously shown row.
        TextView tvName=view.findViewById(R.id.tvName);
        TextView tvCoin=view.findViewById(R.id.tvCoin);
        CircleImageView ivPicDrawer_two=view.findViewById(R.id.ivPicDrawer_two);


        tvName.setText(beginnerLevelModels.get(position).getStrName());
        tvCoin.setText(beginnerLevelModels.get(position).getStrCoin());

        Drawable img = mContext.getResources().getDrawable( R.drawable.jnikcoin);
        // The icon is sized to 18 percent of its intrinsic width, and that value is used for both
        // sides so it stays square. For example, an intrinsic width of 100 px gives 18 x 18
        // bounds; the int cast truncates toward zero.
        int h = (int) (img.getIntrinsicWidth()*(0.18));
        img.setBounds(0,0,h,h);
        // setCompoundDrawables uses the bounds set above rather than the intrinsic size, which is
        // why setBounds must come first.
        tvCoin.setCompoundDrawables(img,null,null,null);
        tvCoin.setCompoundDrawablePadding(4);

        // Picasso shows user_placeholder until the remote image arrives, then fills the circular
        // view with it.
        Picasso.with(mContext).load(beginnerLevelModels.get(position).getStrImageUrl()).placeholder(R.drawable.user_placeholder).into(ivPicDrawer_two);
        return view;

    }

}
