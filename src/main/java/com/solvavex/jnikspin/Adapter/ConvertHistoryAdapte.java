/*
 * Feeds ConvertActivity's conversion-history list from a list of BeginnerLevelModel records. Each
 * row shows a 1-based serial number, the claimed amount, and the converted amount with a rupee or
 * dollar sign chosen by the stored country. Short amounts are padded with trailing spaces. The
 * stored claim timestamp is reformatted to day-month-year. Rows are inflated fresh on every
 * getView call.
 */
package com.solvavex.jnikspin.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvavex.jnikspin.Activity.ConvertActivity;
import com.solvavex.jnikspin.AppUtils.AlertUtils;
import com.solvavex.jnikspin.AppUtils.SessionManager;
import com.solvavex.jnikspin.Model.BeginnerLevelModel;
import com.solvavex.jnikspin.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ConvertHistoryAdapte extends BaseAdapter {
    private ArrayList<BeginnerLevelModel> beginnerLevelModels;
    private LayoutInflater mInflater;
    private Context mContext;
    private SessionManager sessionManager;

    public ConvertHistoryAdapte(ConvertActivity convertActivity, ArrayList<BeginnerLevelModel> beginnerLevelModels) {
        this.beginnerLevelModels = beginnerLevelModels;
        this.mContext = convertActivity;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.sessionManager=new SessionManager();
    }

    @Override
    public int getCount() {
        return beginnerLevelModels.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index itself rather than the model at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a new row is inflated on every call, even for recycled rows.
        View view = mInflater.inflate(R.layout.view_convert, parent, false);
        TextView tvTotal = view.findViewById(R.id.tvTotal);
        TextView tvTotalRupee = view.findViewById(R.id.tvTotalRupee);
        TextView tvDate = view.findViewById(R.id.tvDate);
        TextView tvId = view.findViewById(R.id.tvId);
        // Serial numbers start at 1, so position 0 shows "1".
        tvId.setText("" + (position + 1));
        tvTotal.setText(beginnerLevelModels.get(position).getStrClaim());

        if (sessionManager.getCountry(mContext).equalsIgnoreCase("india")) {
            // Trailing spaces keep short amounts aligned: one character gets three spaces and two
            // characters get one, e.g. "5" becomes "₹ 5   " and "50" becomes "₹ 50 ". Longer
            // values are shown unpadded.
            if (beginnerLevelModels.get(position).getStrPreRupess().length() == 1) {
                tvTotalRupee.setText("\u20B9 " + beginnerLevelModels.get(position).getStrPreRupess() + "   ");
            } else if (beginnerLevelModels.get(position).getStrPreRupess().length() == 2) {
                tvTotalRupee.setText("\u20B9 " + beginnerLevelModels.get(position).getStrPreRupess() + " ");
            } else {
                tvTotalRupee.setText("\u20B9 " + beginnerLevelModels.get(position).getStrPreRupess());
            }

        } else {
            // Same padding rules as the rupee branch, with "$ " in place of the rupee sign. Only
            // unpadded dollar values are logged.
            if (beginnerLevelModels.get(position).getStrPreRupess().length() == 1) {
                tvTotalRupee.setText("$ " + beginnerLevelModels.get(position).getStrPreRupess() + "   ");
            } else if (beginnerLevelModels.get(position).getStrPreRupess().length() == 2) {
                tvTotalRupee.setText("$ " + beginnerLevelModels.get(position).getStrPreRupess() + " ");
            } else {
                tvTotalRupee.setText("$ " + beginnerLevelModels.get(position).getStrPreRupess());
                AlertUtils.loge("EnterDolor: " + beginnerLevelModels.get(position).getStrPreRupess());
            }
        }
        // The stored claim date must match "yyyy-MM-dd HH:mm:ss"; it is re-rendered as
        // "dd-MM-yyyy" with the time dropped. If parsing fails, the exception is caught and tvDate
        // keeps the text from its layout.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatter1 = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date date = formatter.parse(beginnerLevelModels.get(position).getStrClaim_Date());
            tvDate.setText(formatter1.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return view;
    }
}
