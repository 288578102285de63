/*
 * Draws a fading settings icon and opens WallpaperSettings when it is tapped. Visibility decays in
 * update and drags raise it; once it reaches 0, draw and onTouch do nothing. Each draw projects
 * the icon's origin into touchPoint, and onTouch compares the touch with that point, so a touch
 * can only hit after a frame has been drawn. A hit starts a two-second cooldown.
 */
package syvavo.spidermanlwp;

import android.content.Intent;
import android.view.MotionEvent;

import fishnoodle._engine30.AppContext;
import fishnoodle._engine30.Camera;
import fishnoodle._engine30.Graphics;
import fishnoodle._engine30.MathUtil;
import fishnoodle._engine30.RenderContext;
import fishnoodle._engine30.Shader;
import fishnoodle._engine30.Vector3;
import fishnoodle._engine30.Vector4;

import javax.microedition.khronos.opengles.GL10;

public class SettingsShortcutScene extends Scene
{
  public static final Vector3 shortcutNearPos = new Vector3(12.0f, 0.0f, 19.0f);
  public static final Vector3 shortcutFarPos = new Vector3(30.0f, 0.0f, 20.0f);
  
  private final com.google.analytics.tracking.android.Tracker tracker;
  private final Camera camera = new Camera(1);
  /**
   * The -999 sentinel keeps touches from hitting until draw has projected a point in front of the
   * camera.
   */
  private Vector4 touchPoint = new Vector4(-999.0f, -999.0f, -999.0f, 1.0f);
  /**
   * Counts down by frame time. Touches are ignored while it is above 0.
   */
  private float cooldown = 0.0f;
  /**
   * Ranges from 0 to 2, but draw clamps opacity at 1. From 2, the icon stays fully opaque for 4
   * seconds and then fades out over 4 more.
   */
  float visibility = 1.0f;
  
  public SettingsShortcutScene(com.google.analytics.tracking.android.Tracker tracker)
  {
    this.tracker = tracker;
    camera.lookAt(0.0f, -50.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f);
  }
  
  @Override
  public void update(float timeDelta, float timeElapsed)
  {
    super.update(timeDelta, timeElapsed);
    
    if (cooldown > 0.0f)
      cooldown -= timeDelta;
    
    visibility -= timeDelta * 0.25f;
    if (visibility < 0.0f)
      visibility = 0.0f;
  }
  
  @Override
  public void onTouch(MotionEvent event, int surfaceWidth, int surfaceHeight)
  {
    if (cooldown > 0.0f)
      return;
    
    if (visibility <= 0.0f)
      return;
    
    float cw = surfaceWidth;
    float ch = surfaceHeight;
    float aspect = cw / ch;
    float x = event.getRawX();
    float y = event.getRawY();
    x = MathUtil.toNormalizedX(x, surfaceWidth);
    y = MathUtil.toNormalizedY(y, surfaceHeight);
    x -= touchPoint.x;
    y -= touchPoint.y;
    // Aspect correction: in a 1920 by 1080 landscape view, a vertical offset of 0.178 shrinks to
    // 0.1, so the circular hit area is not stretched with the screen.
    if (aspect > 1.0f)
      y /= aspect;
    else
      x *= aspect;
    
    boolean inRadius = Vector3.distance(0.0f, 0.0f, 0.0f, x, y, 0.0f) < 0.1f;
    if (inRadius)
    {
      cooldown = 2.0f;
      Intent settingsIntent = new Intent(AppContext.getContext(), WallpaperSettings.class);
      // NEW_TASK is required when starting an activity from a context that is not an Activity.
      settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      AppContext.getContext().startActivity(settingsIntent);
      
      if (null != tracker)
        tracker.sendEvent("STORE_INTERACTION", "Click Settings Icon", "settings", 0l);
    }
  }
  
  @Override
  public void draw(RenderContext engine)
  {
    if (visibility <= 0.0f)
      return;
    
    Graphics.gl.disable(GL10.GL_DEPTH_TEST);
    engine.setCamera(camera);
    
    Vector3 pos;
    float scale;
    if (camera.getAspect() > 1.0f)
    {
      pos = shortcutFarPos;
      scale = 0.55f;
    }
    else
    {
      pos = shortcutNearPos;
      scale = 0.35f;
    }
    
    engine.resetTransform();
    engine.translate(pos.x, pos.y, pos.z);
    engine.scale(scale, scale, scale);
    applyTouchOffset(engine);
    
    Graphics.gl.enable(GL10.GL_BLEND);
    Graphics.gl.blendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
    
    Shader tintShader = engine.shaders.get("tint");
    engine.useShader(tintShader);
    // Clamped to 1 and sent to all four channels, which under premultiplied blending fades colour
    // and alpha together.
    float vis = visibility > 1.0f ? 1.0f : visibility;
    tintShader.setUniform(42, vis, vis, vis, vis);
    
    engine.textures.bind("storefront_settings_shortcut");
    engine.drawMesh(engine.meshes.get("plane_16x16"));
  }
  
  @Override
  public void onSurfaceChanged(RenderContext engine, int width, int height)
  {
    super.onSurfaceChanged(engine, width, height);
    camera.setAspect((float) width / (float) height);
  }
  
  @Override
  public void onDrag(float percentX, float percentY)
  {
    super.onDrag(percentX, percentY);
    
    visibility += 0.25f;
    if (visibility > 2.0f)
      visibility = 2.0f;
  }
  
  @Override
  public void onLoad(RenderContext engine)
  {
    engine.shaders.create("tint", "simple_vs", "tint_ps");
    engine.meshes.load("plane_16x16", true);
    engine.textures.load("storefront_settings_shortcut");
  }
  
  /**
   * Projects the current model origin, so it must run after the translate and scale in draw. A w
   * above 0 means the point is in front of the camera, and the divide then yields normalized
   * device coordinates.
   */
  protected void applyTouchOffset(RenderContext engine)
  {
    touchPoint.set(0.0f, 0.0f, 0.0f, 1.0f);
    engine.project(touchPoint, touchPoint);
    if (touchPoint.w > 0.0f)
      touchPoint.divide(touchPoint.w);
    else
      touchPoint.set(-999.0f, -999.0f, -999.0f, 1.0f);
  }
}
