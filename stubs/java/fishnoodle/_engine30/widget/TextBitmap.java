// Stand-in for the engine library's widget text helper (outside code, not shipped with this
// project): draws text into a bitmap for a widget's ImageView.
package fishnoodle._engine30.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.widget.RemoteViews;

import fishnoodle._engine30.appwidget.AppWidget;

public class TextBitmap {
    private final Bitmap bitmap;
    private final Canvas canvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextBitmap(AppWidget owner, int width, int height, boolean opaque) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setTextSize(float size) {
        paint.setTextSize(size);
    }

    public void setTextAlign(Paint.Align align) {
        paint.setTextAlign(align);
    }

    /** A null typeface keeps the default one. */
    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    public void drawText(String text, float x, float baseline) {
        canvas.drawText(text, x, baseline, paint);
    }

    public void getTextBounds(String text, Rect bounds) {
        paint.getTextBounds(text, 0, text.length(), bounds);
    }

    /** Draws with its own colour, size, alignment and typeface, leaving the current style as it was. */
    public void drawStyledText(String text, float x, float baseline, int color, float size, Paint.Align align, Typeface typeface) {
        Paint styled = new Paint(paint);
        styled.setColor(color);
        styled.setTextSize(size);
        styled.setTextAlign(align);
        styled.setTypeface(typeface);
        canvas.drawText(text, x, baseline, styled);
    }

    public void applyTo(RemoteViews views, int viewId) {
        views.setImageViewBitmap(viewId, bitmap);
    }
}
