/*
 * Hosts a two-page widget configuration screen, with sticker settings at page 0 and the storefront
 * at page 1. Show and visibility events tell MarketCallback fragments the unlock state may have
 * changed, a hide event calls their onRefreshFailed, and showStorefront jumps to the sticker
 * purchase page while that widget is unbought.
 */
package syvavo.spidermanlwp.appwidget;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import syvavo.spidermanlwp.fragment.WidgetConfigActivity;
import syvavo.spidermanlwp.market.MarketCallback;
import syvavo.spidermanlwp.market.PurchaseManager;
import syvavo.spidermanlwp.market.StorefrontFragment;

public class StickerAppWidgetConfigurationActivity extends WidgetConfigActivity {
   @Override
   protected void onLaunched(Intent intent) {
   }

   @Override
   protected void showFragment(Fragment fragment, String tabTitle, boolean forward) {
      // A storefront receives the tab title and direction; any other MarketCallback fragment is
      // only notified of an unlock change.
      if(fragment instanceof StorefrontFragment) {
         ((StorefrontFragment)fragment).showSection(tabTitle, forward);
      } else if(fragment instanceof MarketCallback) {
         ((MarketCallback)fragment).onUnlockStateChanged();
      }

   }

   @Override
   protected void setFragmentVisible(Fragment fragment, boolean visible) {
      if(fragment instanceof MarketCallback) {
         ((MarketCallback)fragment).onUnlockStateChanged();
      }

   }

   @Override
   protected void hideFragment(Fragment fragment) {
      if(fragment instanceof MarketCallback) {
         ((MarketCallback)fragment).onRefreshFailed();
      }

   }

   @Override
   protected void openTitle(String title) {
   }

   @Override
   protected Class<? extends Fragment> getFragmentClass(int pagePosition) {
      // Must agree with getPageCount: only positions 0 and 1 have pages, and any other position
      // yields null.
      switch(pagePosition) {
         case 0:
            return StickerSettingsActivity.class;
         case 1:
            return StorefrontFragment.class;
         default:
            return null;
      }
   }

   @Override
   public void setPendingTitle(String title) {
      super.setPendingTitle(title);
      // After the title is stored, the view scrolls back to the settings page at position 0.
      this.scrollTo(0, true, true);
   }

   @Override
   protected boolean canGoBack(int pagePosition) {
      // Only the storefront page allows going back.
      return pagePosition == 1;
   }

   @Override
   protected int getPageCount() {
      return 2;
   }

   @Override
   public void showStorefront() {
      this.scrollTo(1, true, false);
      StorefrontFragment storefront = (StorefrontFragment)this.getFragment(1);
      // The fragment can be null if the page hasn't been created yet, in which case the sticker
      // page isn't opened.
      if(storefront != null && !PurchaseManager.isStickerWidgetPurchased()) {
         storefront.showAppWidgetStickerPage();
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // Window features must be requested before content is added, so this comes before
      // super.onCreate.
      this.requestWindowFeature(1);
      super.onCreate(savedInstanceState);
   }
}
