/*
 * Base for the wallpaper's scenes. Every hook is a no-op for subclasses to override, except
 * applyFade, which writes the protected tint from a five-stop palette that subclasses such as
 * FreeScene read.
 */
package syvavo.spidermanlwp;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import fishnoodle._engine30.MathUtil;
import fishnoodle._engine30.RenderContext;
import fishnoodle._engine30.Vector4;

public class Scene
{
  /**
   * Ordered gradient stops; the last stop is also the fixed ghost colour.
   */
  private static final Vector4[] PALETTE = new Vector4[]
    {
      new Vector4(1.0f, 0.0f, 0.0f, 1.0f),
      new Vector4(1.0f, 0.5f, 0.5f, 1.0f),
      new Vector4(0.5f, 0.5f, 0.5f, 0.5f),
      new Vector4(0.0f, 0.5f, 0.7f, 0.25f),
      new Vector4(0.0f, 0.7f, 1.0f, 0.0f),
    };
  /**
   * Written only by applyFade here; subclasses read it.
   */
  protected final Vector4 tint = new Vector4();
  
  private boolean fading = false;
  private boolean armed = true;
  
  public void onStart()
  {
  
  }
  
  public void onStop()
  {
  
  }
  
  public void onMissedCall()
  {
  
  }
  
  public void onGmail()
  {
  
  }
  
  public void onSms()
  {
  
  }
  
  public void update(float timeDelta, float timeElapsed)
  {
    
  }
  
  public void onDrag(float percentX, float percentY)
  {
  
  }
  
  public void applyFade(float fadeFactor, boolean ghost)
  {
    if (ghost)
    {
      tint.set(PALETTE[PALETTE.length - 1]);
      if (1.0f == fadeFactor && fading)
      {
        fading = false;
      }
      armed = true;
    }
    else
    {
      MathUtil.sampleGradient(tint, fadeFactor, PALETTE, true);
      // Hysteresis: a factor of 0.3 or more sets armed, 0.15 or less clears it, and values between
      // keep it. So 0.5 then 0.2 stays armed, while 0.1 disarms.
      armed = armed || fadeFactor >= 0.3f;
      if (fadeFactor <= 0.15f && armed)
      {
        armed = false;
      }
      fading = true;
    }
  }
  
  public void onPrefsChanged(SharedPreferences prefs)
  {
  
  }
  
  public void onTouch(MotionEvent event, int surfaceWidth, int surfaceHeight)
  {
  
  }
  
  public void draw(RenderContext engine)
  {
  
  }
  
  public void onSurfaceChanged(RenderContext engine, int width, int height)
  {
  
  }
  
  public void onLoad(RenderContext engine)
  {
  
  }
  
  public void onUnload(RenderContext engine)
  {
  
  }
}
