/*
 * Links the sticker widgets to StickerAppWidgetService and tells which type strings are sticker
 * types.
 */
package syvavo.spidermanlwp.appwidget;

import android.text.TextUtils;

import fishnoodle._engine30.appwidget.AppWidgetProvider;
import fishnoodle._engine30.appwidget.AppWidgetService;

public class StickerAppWidgetProvider extends AppWidgetProvider {
   /**
    * Exactly the five strings type15 through type19 match; null or any other string returns false.
    */
   public static boolean isStickerType(String type) {
      return TextUtils.equals(type, "type15") || TextUtils.equals(type, "type16") || TextUtils.equals(type, "type17") || TextUtils.equals(type, "type18") || TextUtils.equals(type, "type19");
   }

   @Override
   protected Class<? extends AppWidgetService> getServiceClass() {
      return StickerAppWidgetService.class;
   }
}
