/*
 * Builds the intent that opens WallpaperSettings with the market shown, and picks a market page
 * from a store-page label. The label comes from the incoming intent's "storepage" extra, or from
 * the same key in the JSON payload when that extra is empty. getLaunchAction supplies a fixed
 * action string to the base receiver.
 */
package syvavo.spidermanlwp.tracking;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import syvavo.spidermanlwp.WallpaperSettings;

import fishnoodle._syvavo.receiver.BaseLaunchReceiver;

import org.json.JSONObject;

public class LaunchReceiver extends BaseLaunchReceiver {
    @Override
    protected Intent createLaunchIntent(Context ctx, Intent intent, String json) {
        String pageString = intent.getStringExtra("storepage");
        Intent launchIntent = new Intent(ctx, WallpaperSettings.class);
        launchIntent.putExtra("show_market", true);
        // The payload is read only when the extra is null or empty. A null or unparsable payload,
        // or one without the key, throws inside the try and leaves the label as it was.
        if (TextUtils.isEmpty(pageString)) {
            try {
                JSONObject jobj = new JSONObject(json);
                pageString = jobj.getString("storepage");
            } catch (Exception x) {
                // no store page in the payload
            }
        }

        // Two labels share "utilities", and "Unlock All" gives an empty page key. Any other label,
        // null included, adds no market_page extra.
        if (TextUtils.equals(pageString, "Search Bar Unlock"))
            launchIntent.putExtra("market_page", "utilities");
        else if (TextUtils.equals(pageString, "Unlock All"))
            launchIntent.putExtra("market_page", "");
        else if (TextUtils.equals(pageString, "Unlock Deluxe LWP"))
            launchIntent.putExtra("market_page", "wallpaper");
        else if (TextUtils.equals(pageString, "Unlock Talking Clock"))
            launchIntent.putExtra("market_page", "appwidgetclock");
        else if (TextUtils.equals(pageString, "Unlock Keyboard"))
            launchIntent.putExtra("market_page", "keyboard");
        else if (TextUtils.equals(pageString, "Unlock Sticker Widgets"))
            launchIntent.putExtra("market_page",
                    "appwidgetsticker");
        else if (TextUtils.equals(pageString, "Unlock Utility Widgets"))
            launchIntent.putExtra("market_page",
                    "utilities");

        return launchIntent;
    }

    @Override
    protected String getLaunchAction() {
        return "syvavo.spidermanlwp.Marketing_Intent";
    }
}
