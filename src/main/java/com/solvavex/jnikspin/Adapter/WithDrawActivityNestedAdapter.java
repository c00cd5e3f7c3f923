/*
 * Builds withdrawal history rows for a ListView. The status code sets each row's status label,
 * note and background colour. Each row also gets a 1-based row number, the request type, an amount
 * with a currency prefix chosen by the session country, and a claim date reformatted to
 * month-day-year. A fresh view is inflated on every getView call, so each row starts from the
 * layout's default texts.
 */
package com.solvavex.jnikspin.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvavex.jnikspin.AppUtils.SessionManager;
import com.solvavex.jnikspin.Model.BeginnerLevelModel;
import com.solvavex.jnikspin.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WithDrawActivityNestedAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<BeginnerLevelModel> beginnerLevelModels;
    private SessionManager sessionManager;

    public WithDrawActivityNestedAdapter( Context context, ArrayList<BeginnerLevelModel> beginnerLevelModels) {

        this.mContext = context;
        this.beginnerLevelModels = beginnerLevelModels;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.sessionManager=new SessionManager();
    }

    @Override
    public int getCount() {
        return beginnerLevelModels.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the model, so getItem yields an Integer index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ///create a new view for each item  referenced by the Adapter
        View view = mInflater.inflate(R.layout.view_withdraw, parent, false);

        TextView tvStatus=view.findViewById(R.id.tvStatus);
        TextView tvPending=view.findViewById(R.id.tvPending);
        TextView tvTotalRupee=view.findViewById(R.id.tvTotalRupee);
        TextView tvDate=view.findViewById(R.id.tvDate);
        TextView tvId=view.findViewById(R.id.tvId);
        TextView tvTitle=view.findViewById(R.id.tvTitle);
        LinearLayout llDate=view.findViewById(R.id.llDate);

        // Status codes are compared as strings: "1" is pending, "0" is refund, "2" is approved,
        // and anything else is paid. Each branch gives llDate its own background colour.
        if(beginnerLevelModels.get(position).getStrStatus().equalsIgnoreCase("1")){
            llDate.setBackgroundColor(Color.parseColor("#cb9115"));
            tvStatus.setText("STATUS: PENDING");
            tvPending.setText("Your Payment will be process in 7 Working days");
        }else if(beginnerLevelModels.get(position).getStrStatus().equalsIgnoreCase("0")){
            tvStatus.setText("STATUS: REFUND");
            tvPending.setText("");
            llDate.setBackgroundColor(Color.parseColor("#921227"));
        }else if(beginnerLevelModels.get(position).getStrStatus().equalsIgnoreCase("2")){
            tvStatus.setText("STATUS: APPROVED");
            tvPending.setText("Your Payment will be process in 2 Working days");
            llDate.setBackgroundColor(Color.parseColor("#429212"));
        }else{
            // This branch does not set tvPending, so the note keeps the text from the freshly
            // inflated layout.
            tvStatus.setText("STATUS: PAID");
            llDate.setBackgroundColor(Color.parseColor("#128792"));
        }

        // Rows are numbered from 1 by list position, not by any id from the model; position 0
        // shows 1.
        int sPosition=position+1;
        tvId.setText(sPosition+"");
        tvTitle.setText(beginnerLevelModels.get(position).getStrType());

        if(sessionManager.getCountry(mContext).equalsIgnoreCase("INDIA")){
            // Short amounts get trailing spaces, so "5" becomes the prefix plus "5   " and "50"
            // becomes the prefix plus "50 ". Amounts of three or more characters are not padded.
            if(beginnerLevelModels.get(position).getStrPreRupess().length()==1){
                tvTotalRupee.setText("\u20B9 "+beginnerLevelModels.get(position).getStrPreRupess()+"   ");
            }else if(beginnerLevelModels.get(position).getStrPreRupess().length()==2){
                tvTotalRupee.setText("\u20B9 "+beginnerLevelModels.get(position).getStrPreRupess()+" ");
            }else{
                tvTotalRupee.setText("\u20B9 "+beginnerLevelModels.get(position).getStrPreRupess());
            }
        }else{
            if(beginnerLevelModels.get(position).getStrPreRupess().length()==1){
                tvTotalRupee.setText("$ "+beginnerLevelModels.get(position).getStrPreRupess()+"   ");
            }else if(beginnerLevelModels.get(position).getStrPreRupess().length()==2){
                tvTotalRupee.setText("$ "+beginnerLevelModels.get(position).getStrPreRupess()+" ");
            }else{
                tvTotalRupee.setText("$ "+beginnerLevelModels.get(position).getStrPreRupess());
            }
        }


        // The claim date is read as year-month-day with time and rewritten as month-day-year,
        // dropping the time. Both formatters use the default locale and time zone.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd-yyyy");
        try {
            Date date = sdf1.parse(beginnerLevelModels.get(position).getStrClaim_Date());
            String dateInString = sdf2.format(date);

            tvDate.setText(dateInString);

        } catch (ParseException e) {
            // An unparseable date only prints a stack trace and leaves tvDate with its layout
            // text, while the rest of the row is still returned.
            e.printStackTrace();
        }

        return view;
    }

}
