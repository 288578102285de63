/*
 * Tells the ad campaign library whether a campaign should still run: for each known campaign id it
 * returns true while the matching feature is still locked, and it returns true for any unknown id.
 * It first loads PurchaseManager's cached flags from preferences so the checks do not read the
 * all-false startup values.
 */
package syvavo.spidermanlwp.market;

import android.content.Context;
import android.text.TextUtils;

import com.syvavo.ads.config.CampaignLogic;

public class MarketingLogic implements CampaignLogic{

    //  A campaign passes only while the feature it offers is still locked.
    @Override
    public boolean isCampaignPassed(Context context, String campaignId)
    {
        boolean bCampaignPassed = false;
        PurchaseManager.initialize(context);
        if(TextUtils.equals(campaignId, "Spider-Man2 Search Bar unlock"))
       	{
            // The result is read before unlocking: the first check returns true unless utilities
            // or unlock-all already cover the search bar, then records the free unlock and sends a
            // refresh broadcast, so the next check returns false.
            bCampaignPassed = !PurchaseManager.isSearchBarUnlocked();
       		PurchaseManager.unlockSearchBar(context);
       	}
    	else if(TextUtils.equals(campaignId, "Spider-Man2 unlock all"))
    	{
    		bCampaignPassed = !PurchaseManager.isUnlockAllPurchased();
    	}
    	else if(TextUtils.equals(campaignId, "Spider-Man2 unlock deluxe LWP"))
    	{
    		bCampaignPassed = !PurchaseManager.isWallpaperPurchased();
    	}
    	else if(TextUtils.equals(campaignId, "Spider-Man2 unlock talking clock"))
    	{
    		bCampaignPassed = !PurchaseManager.isAppWidgetClockPurchased();
    	}
    	else if(TextUtils.equals(campaignId, "Spider-Man2 unlock keyboard"))
    	{
    		// This one tests whether a package is installed, not a purchase.
    		bCampaignPassed = !PurchaseManager.isKeyboardInstalled(context);
    	}
    	else if(TextUtils.equals(campaignId, "Spider-Man2 unlock sticker widgets"))
    	{
    		// Result is read first, then the free exclusive sticker unlock is recorded and a
    		// refresh broadcast sent.
    		bCampaignPassed = !PurchaseManager.isStickerWidgetPurchased();
            PurchaseManager.unlockExclusiveStickers(context);
    	}
    	else if(TextUtils.equals(campaignId, "Spider-Man2 unlock utility widgets"))
    	{
    		bCampaignPassed = !PurchaseManager.isUtilityWidgetsPurchased();
    	}
    	else
    	{
    		// Unknown campaign ids always pass.
    		bCampaignPassed = true;
    	}
    	
        return bCampaignPassed;
    }
}
