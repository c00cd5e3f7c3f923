// Stand-in for the AdColony SDK: no network, no content; every ad fills at once.
package com.adcolony.sdk;

public interface AdColonyRewardListener {

    void onReward(AdColonyReward reward);
}
