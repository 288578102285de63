package syvavo.spidermanlwp.appwidget;

import android.text.TextUtils;

import fishnoodle._engine30.appwidget.BaseAppWidgetProvider;
import fishnoodle._engine30.appwidget.BaseAppWidgetService;

public class StickerAppWidgetProvider extends BaseAppWidgetProvider {
   /**
    * True only for "type15" to "type19". Null or any other string gives false, since
    * TextUtils.equals accepts null.
    */
   public static boolean isStickerType(String type) {
      return TextUtils.equals(type, "type15") || TextUtils.equals(type, "type16") || TextUtils.equals(type, "type17") || TextUtils.equals(type, "type18") || TextUtils.equals(type, "type19");
   }

   @Override
   protected Class<? extends BaseAppWidgetService> getServiceClass() {
      return StickerAppWidgetService.class;
   }
}
