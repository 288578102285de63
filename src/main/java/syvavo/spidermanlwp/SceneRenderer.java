/*
 * Drives a live wallpaper through one active scene and an overlay. Preference changes and
 * setClassicAllowed only raise needsReload under reloadLock. The next drawFrame then re-reads the
 * preferences, tears down the old scene's meshes, shaders and textures (except a kept set), builds
 * the scene for the chosen mode and reloads the overlay. Surface, start, stop, drag, fade and
 * touch callbacks are forwarded to whichever scenes exist. The counter callbacks turn rises in the
 * gmail, SMS and missed call counts into scene events.
 */
package syvavo.spidermanlwp;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.MotionEvent;

import syvavo.spidermanlwp.market.PurchaseManager;
import syvavo.spidermanlwp.settings.SpiderWallpaperScene;
import fishnoodle._syvavo.GmailListener;
import fishnoodle._syvavo.MissedCallListener;
import fishnoodle._syvavo.SmsListener;
import fishnoodle._engine30.AppContext;
import fishnoodle._engine30.FrameTimer;
import fishnoodle._engine30.Graphics;
import fishnoodle._engine30.WallpaperRenderer;

/**
 * Renderer that owns one active scene picked from preferences, plus a settings-shortcut overlay
 * drawn on top of it. Scene swaps happen only inside drawFrame.
 */
public class SceneRenderer extends WallpaperRenderer implements GmailListener, SmsListener, MissedCallListener
{
  /**
   * Textures named here stay loaded when drawFrame swaps scenes; every other texture is unloaded
   * then. They are loaded once per surface in onSurfaceCreated.
   */
  private static final String[] keepResources = new String[]{
    /* Textures kept loaded across scene changes */
    "spidey_fullbody_d", "spidey_fullbody_n", "spidey_fullbody_s",
    "spidey_fullbody_legs_d", "spidey_fullbody_legs_n", "spidey_fullbody_legs_s", "spidey_fullbody_g",
  };
  
  /**
   * Names here are registered through textures.add with false in onSurfaceCreated, and they also
   * survive scene swaps. The list is empty, so both loops over it do nothing.
   */
  private static final String[] optionalResources = new String[]
  {
    
  };
  
  /**
   * Updated once per drawFrame; its timeDelta and timeElapsed feed the update of both scenes, so
   * both share one clock.
   */
  private final FrameTimer frameTimer = new FrameTimer();
  
  /**
   * Null until the first reload builds a scene, and null again whenever the chosen mode maps to no
   * scene; every callback checks for this.
   */
  private Scene activeScene = null;
  /**
   * Created anew in each onSurfaceCreated and never unloaded here. It is drawn and touched only
   * under the same visibility test.
   */
  private Scene overlayScene = null;
  
  /**
   * Last count seen by each counter callback. -1 means none seen yet, so the first call only
   * records the count and never fires a scene event.
   */
  private int lastMissedCallCount = -1;
  /**
   * Baseline for onTickCounter, with the same -1 rule as the other counters.
   */
  private int lastGmailCount = -1;
  private int lastSmsCount = -1;
  
  /**
   * Also guards settingsIconVisible and sceneMode while a reload writes them.
   */
  private final Object reloadLock = new Object();
  /**
   * Starts true so the first drawFrame reads the preferences and builds a scene.
   */
  private boolean needsReload = true;
  /**
   * Starts empty, so any real mode differs on the first reload and forces a build.
   */
  private String sceneMode = "";
  /**
   * Written only during a reload; onTouch and drawFrame read it outside the lock.
   */
  private boolean settingsIconVisible = true;
  /**
   * Lets the classic scene be built without the classic features unlock; it starts true.
   */
  private boolean classicAllowed = true;
  
  /**
   * Linear scan with TextUtils.equals, which counts two nulls as equal; an empty list returns
   * false.
   */
  private static boolean containsString(String value, String[] list)
  {
    boolean contained = false;
    for (int i = 0; i < list.length; i++)
    {
      if (TextUtils.equals(value, list[i]))
      {
        contained = true;
        break;
      }
    }
    
    return contained;
  }
  
  private SharedPreferences getPrefs()
  {
    // Called once per reload from drawFrame, each time through the application context.
    return AppContext.getContext().getSharedPreferences("WallpaperPrefs", AnalyticsHelper.MODE_FLAGS);
  }
  
  @Override public void onDestroy()
  {
    // Only the active scene is unloaded here; the overlay is not.
    if (activeScene != null)
      activeScene.onUnload(renderContext);
    
    super.onDestroy();
  }
  
  @Override public void onDrag(float xPercent, float yPercent)
  {
    // Drags reach both scenes whether or not the overlay is shown, unlike touches.
    if (activeScene != null)
      activeScene.onDrag(xPercent, yPercent);
    
    if (overlayScene != null)
      overlayScene.onDrag(xPercent, yPercent);
  }
  
  @Override public void onFade(float fade, boolean ghost)
  {
    // Only the active scene fades; the overlay is not affected.
    if (activeScene != null)
      activeScene.applyFade(fade, ghost);
  }
  
  @Override public void onResetCounter(int count)
  {
    // On the first call the baseline becomes count, so the rise check below is false and nothing
    // fires. Example: calls with 3 and then 5 fire once, while 5 and then 2 fire nothing and leave
    // 2 as the baseline.
    if (lastSmsCount < 0)
      lastSmsCount = count;
    
    if (activeScene != null)
    {
      // Only a rise in the counter fires the event; an equal or lower count just becomes the new
      // baseline.
      if (count > lastSmsCount)
      {
        activeScene.onSms();
      }
    }
    
    // The baseline moves even when no scene exists, so a rise seen without a scene is never
    // replayed later.
    lastSmsCount = count;
  }
  /**
   * Only flags a reload. The preferences are read on the next drawFrame, under the same lock.
   */
  public void onPrefsChanged(SharedPreferences prefs)
  {
    synchronized (reloadLock)
    {
      // Reset the scene
      needsReload = true;
    }
  }
  
  public void onTouch(MotionEvent event)
  {
    if (activeScene != null)
    {
      // The surface size goes with each event so the scene can relate raw touch coordinates to the
      // current surface.
      activeScene.onTouch(event, getSurfaceWidth(), getSurfaceHeight());
    }
    
    // Same condition as the overlay draw in drawFrame, so the icon takes touches only while it is
    // shown.
    if (overlayScene != null && settingsIconVisible && !TextUtils.equals(sceneMode, "classic"))
    {
      overlayScene.onTouch(event, getSurfaceWidth(), getSurfaceHeight());
    }
  }
  
  public void setClassicAllowed(boolean classicAllowed)
  {
    // Shares the lock with drawFrame, so the flag and needsReload change together as seen by the
    // render thread.
    synchronized (reloadLock)
    {
      boolean oldValue = this.classicAllowed;
      this.classicAllowed = classicAllowed;
      
      // A reload is requested only when the value actually changes.
      if (oldValue != this.classicAllowed)
        needsReload = true;
    }
  }
  
  @Override public void onStart()
  {
    // The superclass starts first and the scene after; onStop keeps the same order.
    super.onStart();
    
    if (activeScene != null)
      activeScene.onStart();
  }
  
  @Override public void onTickCounter(int count)
  {
    // Same baseline rule as onResetCounter, here for the gmail count and onGmail.
    if (lastGmailCount < 0)
      lastGmailCount = count;
    
    if (activeScene != null)
    {
      if (count > lastGmailCount)
      {
        activeScene.onGmail();
      }
    }
    
    lastGmailCount = count;
  }
  
  @Override public void onStop()
  {
    super.onStop();
    
    if (activeScene != null)
      activeScene.onStop();
  }
  @Override public void onPauseCounter(int count)
  {
    // Same baseline rule again, for missed calls and onMissedCall.
    if (lastMissedCallCount < 0)
      lastMissedCallCount = count;
    
    if (activeScene != null)
    {
      if (count > lastMissedCallCount)
      {
        activeScene.onMissedCall();
      }
    }
    
    lastMissedCallCount = count;
  }
  
  @Override public float getFrameRate()
  {
    // A fixed rate reported to the base renderer; the scenes receive measured time from
    // frameTimer.
    return 30.0f;
  }
  
  @Override protected void onSurfaceChanged()
  {
    // Forwards the new size to both scenes. A scene built later gets its size in drawFrame
    // instead.
    if (activeScene != null)
      activeScene.onSurfaceChanged(renderContext, getSurfaceWidth(), getSurfaceHeight());
    
    if (overlayScene != null)
      overlayScene.onSurfaceChanged(renderContext, getSurfaceWidth(), getSurfaceHeight());
  }
  
  /**
   * Reload work runs at the start of the frame under reloadLock, and update and draw run after the
   * lock is released.
   */
  @Override public void drawFrame()
  {
    // reloadLock guards needsReload and classicAllowed, which other callbacks set. All scene
    // loading and unloading happens here on the render thread.
    synchronized (reloadLock)
    {
      if (needsReload)
      {
        // Preferences are read only when a reload is flagged, not on every frame.
        SharedPreferences pref = getPrefs();
        settingsIconVisible = pref.getBoolean("pref_settingsicon", AppContext.getBoolean(R.bool.pref_settingsicon_def));
        
        String newSceneMode;
        // Classic wallpaper mode overrides pref_scene.
        if (TextUtils.equals(pref.getString("pref_wallpaper_mode", AppContext.getString(R.string.pref_wallpaper_mode_def)), "classic"))
          newSceneMode = "classic";
        else
          newSceneMode = pref.getString("pref_scene", AppContext.getString(R.string.pref_scene_def));
        
        // Rebuild when the mode changes, or when classic is selected but neither allowed nor
        // unlocked. In that case the chain below builds no scene, so only the overlay draws.
        if (!TextUtils.equals(sceneMode, newSceneMode) ||
          (TextUtils.equals(sceneMode, "classic") && (!classicAllowed) && !PurchaseManager.isClassicFeaturesUnlocked()))
        {
          sceneMode = newSceneMode;
          
          if (activeScene != null)
          {
            activeScene.onUnload(renderContext);
            activeScene = null;
            // All meshes and shaders are dropped; each scene's onLoad recreates what it needs.
            renderContext.meshes.unloadAll();
            renderContext.shaders.unloadAll();
            
            // Example: spidey_fullbody_d stays loaded, while any texture the old scene added is
            // unloaded here.
            for (String currentResource : renderContext.textures.getNames())
            {
              boolean keep = containsString(currentResource, keepResources);
              
              if (!keep)
                keep = containsString(currentResource, optionalResources);
              
              if (!keep)
                renderContext.textures.unload(currentResource);
            }
          }
          
          // Runs on every rebuild, including the first one, when no old scene existed.
          Graphics.reset();
          
          // An unrecognised mode string also leaves activeScene null.
          if (TextUtils.equals(sceneMode, "classic") && (classicAllowed || PurchaseManager.isClassicFeaturesUnlocked()))
            activeScene = new SpiderWallpaperScene();
          else if (TextUtils.equals(sceneMode, "free"))
            activeScene = new FreeScene();
          else if (TextUtils.equals(sceneMode, "premium"))
            activeScene = new SpidermanWallpaper();
          
          if (activeScene != null)
          {
            // Size goes first so the new scene's camera is set before its first draw. Preferences
            // go last, after its resources exist.
            activeScene.onSurfaceChanged(renderContext, getSurfaceWidth(), getSurfaceHeight());
            activeScene.onLoad(renderContext);
            activeScene.onPrefsChanged(pref);
          }
          
          // The overlay's shader, mesh and texture share these stores and may have been dropped
          // above, so it loads them again.
          if (overlayScene != null)
            overlayScene.onLoad(renderContext);
        }
        else if (activeScene != null)
        {
          // When the mode is unchanged, the scene stays loaded and only re-reads its preferences.
          activeScene.onPrefsChanged(pref);
        }
        
        // Cleared even when no scene was built, so a failed pick is not retried until the next
        // change.
        needsReload = false;
      }
    }
    
    // The timer advances every frame, even when no scene is drawn.
    frameTimer.update();
    
    if (activeScene != null)
    {
      // update runs before draw, so the frame shows the state for this tick.
      activeScene.update(frameTimer.timeDelta, frameTimer.timeElapsed);
      activeScene.draw(renderContext);
    }
    
    // The overlay is hidden in classic mode and when pref_settingsicon is off.
    if (overlayScene != null && settingsIconVisible && !TextUtils.equals(sceneMode, "classic"))
    {
      overlayScene.update(frameTimer.timeDelta, frameTimer.timeElapsed);
      overlayScene.draw(renderContext);
    }
  }
  @Override public void onSurfaceCreated()
  {
    // The superclass runs before any texture is loaded into renderContext.
    super.onSurfaceCreated();
    
    // Kept textures are loaded once per surface, so they exist before any scene needs them.
    for (String r : keepResources)
      renderContext.textures.load(r);
    for (String r : optionalResources)
      renderContext.textures.add(r, false);
    // If the surface is recreated while a scene is active, that scene reloads here. On the first
    // surface activeScene is still null and drawFrame builds it.
    if (activeScene != null)
      activeScene.onLoad(renderContext);
    
    // A new overlay is made for every surface, with a null tracker, so its tap-tracking call never
    // runs.
    overlayScene = new SettingsShortcutScene(null);
    // Size is set before onLoad, the same order drawFrame uses for a new scene.
    overlayScene.onSurfaceChanged(renderContext, getSurfaceWidth(), getSurfaceHeight());
    overlayScene.onLoad(renderContext);
  }
}
