// Stand-in for the ads library's campaign hook (outside code, not shipped with this project): the
// ads host asks the app whether a campaign may run.
package com.syvavo.ads.config;

import android.content.Context;

public interface CampaignLogic {
    boolean isCampaignPassed(Context context, String campaignId);
}
