/*
 * Shows LeaderBoardModel rows with all the behaviour of SupportActivityAdapter; the only member is
 * a constructor that passes the context and list to it.
 */
package com.solvavex.jnikspin.Adapter;

import android.content.Context;

import com.solvavex.jnikspin.Model.LeaderBoardModel;

import java.util.ArrayList;

/**
 * The privacy-policy list: the same topic rows (title and description) as the support list.
 */
public class PrivacyPolicyActivityAdapter extends SupportActivityAdapter {

    public PrivacyPolicyActivityAdapter(Context privatePolicyActivity, ArrayList<LeaderBoardModel> storeModels) {
        super(privatePolicyActivity, storeModels);
    }
}
