/*
 * Renders a lit full-body figure from two meshes, then a blended glow over the chest mesh, then an
 * optional logo. update advances a wrapped angle, which draw turns into a breathing scale and
 * depth shift, and it passes the inherited fade tint to the glow animator. onLoad creates the
 * shaders and meshes that draw fetches by name. onSurfaceChanged must run before draw to give the
 * camera its aspect and perspective. A touch-down restarts the glow.
 */
package syvavo.spidermanlwp;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import fishnoodle._engine30.Camera;
import fishnoodle._engine30.Graphics;
import fishnoodle._engine30.LightSystem;
import fishnoodle._engine30.MathUtil;
import fishnoodle._engine30.RenderContext;
import fishnoodle._engine30.Shader;
import fishnoodle._engine30.Vector3;
import fishnoodle._engine30.Vector4;

import javax.microedition.khronos.opengles.GL10;

/**
 * Free scene: the full-body figure with a glow pass and an optional logo
 */
public class FreeScene extends Scene
{
  private boolean logoEnabled;
  private final Camera camera = new Camera(1);
  private final GlowAnimator glow = new GlowAnimator();
  private final Vector4 upVector = new Vector4(0.0f, -1.0f, 1.0f, 0.0f);
  /**
   * Scratch outputs that the light system fills in draw and that are sent straight to the shader.
   */
  private final Vector4 tmpVector = new Vector4();
  private final Vector3 tmpPoint = new Vector3();
  private float angle = 0.0f;
  
  public FreeScene()
  {
    super();
    glow.configure(0.85f, 1.0f, 4.0f);
  }
  
  /**
   * angle wraps at 2π so it never grows without bound. Glow is
   * driven from the current fade tint.
   */
  @Override public void update(float timeDelta, float timeElapsed)
  {
    angle = (angle + timeDelta) % (float) (2.0f * Math.PI);
    // The tint is set before stepping, so the step uses the latest applyFade result.
    glow.setBaseTransform(tint);
    glow.update(timeDelta);
  }
  
  @Override public void onPrefsChanged(SharedPreferences prefs)
  {
    // A missing preference counts as true, so the logo shows by default.
    logoEnabled = prefs.getBoolean("pref_logo", true);
  }
  
  @Override public void onTouch(MotionEvent event, int surfaceWidth, int surfaceHeight)
  {
    // Only the initial press restarts the glow; moves and releases are ignored.
    if (event.getAction() == MotionEvent.ACTION_DOWN)
      glow.start(); 
  }
  
  @Override public void draw(RenderContext engine)
  {
    // The glow and logo passes, and SettingsShortcutScene, leave blending on and depth testing
    // off, so the opaque pass sets its state again every frame.
    Graphics.gl.clearColor(0.0f, 0.0f, 0.0f, 0.0f);
    Graphics.gl.enable(GL10.GL_DEPTH_TEST);
    Graphics.gl.depthFunc(GL10.GL_LEQUAL);
    Graphics.gl.enable(GL10.GL_CULL_FACE);
    Graphics.gl.disable(GL10.GL_BLEND);
    
    // Set up the camera
    engine.setCamera(camera);
    
    // Clear screen
    Graphics.gl.clear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
    
    // Draw main image
    engine.resetTransform();
    {
      // Maps the angle to 0..1. At angle 0 it is 0.5, giving scale 0.983 by 0.95 and a 0.025
      // shift; at π/2 it is 1, giving 0.966 by 0.9 and a 0.05 shift.
      float sineConstant = (float) Math.sin(angle) * 0.5f + 0.5f;
      engine.scale(MathUtil.lerp(1.0f, 0.966f, sineConstant), MathUtil.lerp(1.0f, 0.9f, sineConstant), 1.0f);
      engine.translate(0.0f, 0.0f, sineConstant * 0.05f);

      Shader shader = engine.shaders.get("static_perpixel");
      engine.useShader(shader);
      {
        shader.setUniform(42, 0.0f, 0.0f, 0.0f, 1.0f);
        shader.setUniform(43, 1.0f, 1.0f, 1.0f, 1.0f);
        
        // Send light environment
        {
          LightSystem lightSystem = engine.getLights();
          // Directional
          lightSystem.getDirection(tmpVector, upVector);
          // Normalized so the shader gets a unit direction whatever length getDirection returns.
          tmpVector.normalize();
          shader.setUniform(52, tmpVector);
          // Positional
          lightSystem.getPosition(tmpPoint, camera.getPosition());
          shader.setUniform(32, tmpPoint);
          shader.setUniform(40, 32.5f);
        }
        
        // Draw torso
        {
          shader.setUniform(15, 0);
          engine.textures.bind("spidey_fullbody_d");
          shader.setUniform(16, 1);
          engine.textures.bind("spidey_fullbody_n");
          shader.setUniform(18, 2);
          engine.textures.bind("spidey_fullbody_s");
          engine.drawMesh(engine.meshes.get("scene_chest_chest"));
        }
        
        // Draw legs
        {
          shader.setUniform(15, 0);
          engine.textures.bind("spidey_fullbody_legs_d");
          shader.setUniform(16, 1);
          engine.textures.bind("spidey_fullbody_legs_n");
          shader.setUniform(18, 2);
          engine.textures.bind("spidey_fullbody_legs_s");
          engine.drawMesh(engine.meshes.get("scene_chest_legs"));
        }
      }
      
      // Draw glow
      {
        Graphics.gl.enable(GL10.GL_BLEND);
        // Premultiplied-alpha blending: the source colour is added in full and the destination is
        // kept in proportion to one minus source alpha.
        Graphics.gl.blendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        // Depth testing is off so the glow is drawn regardless of the depth the torso just wrote.
        Graphics.gl.disable(GL10.GL_DEPTH_TEST);
      
        shader = engine.shaders.get("static_glow");
        engine.useShader(shader);
        shader.setUniform(42, glow.getTransform());
        shader.setUniform(36, glow.getDimFactor());
        
        // Draw glow
        shader.setUniform(15, 0);
        engine.textures.bind("spidey_fullbody_g");
        engine.drawMesh(engine.meshes.get("scene_chest_chest"));
      }
      
      Graphics.gl.enable(GL10.GL_BLEND);
      Graphics.gl.blendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
      
      // Draw logo
      if (logoEnabled)
      {
        // Resetting drops the breathing transform, so the logo stays still while the figure
        // pulses.
        engine.resetTransform();
        engine.scale(0.45f, 0.45f, 0.45f);
        
        if (camera.getAspect() > 1.0f)
          engine.translate(0.0f, -0.1f, 23.75f);
        else
          engine.translate(0.0f, -0.1f, 21.0f);
        
        Shader simple = engine.shaders.get("simple");
        engine.useShader(simple);
        simple.setUniform(15, 0);
        engine.textures.bind("logo_chest");
        engine.drawMesh(engine.meshes.get("scene_chest_logo"));
      }
    }
  }
  
  @Override public void onSurfaceChanged(RenderContext engine, int width, int height)
  {
    camera.setAspect((float) width / (float) height);
    // Landscape puts the camera ten units back at height 25.5, portrait eleven back at 23.75; both
    // look along +y with +z up.
    if (width > height)
      camera.lookAt(0.0f, -10.0f, 25.5f, 0.0f, 0.0f, 25.5f, 0.0f, 0.0f, 1.0f);
    else
      camera.lookAt(0.0f, -11.0f, 23.75f, 0.0f, 0.0f, 23.75f, 0.0f, 0.0f, 1.0f);
    
    // Reads the aspect just set, so it must follow setAspect.
    float fov = Camera.verticalFov(45.0f, camera.getAspect());
    camera.setPerspective(fov, 5.0f, 30.0f);
  }
  
  @Override public void onLoad(RenderContext engine)
  {
    engine.shaders.create("static_perpixel", "uber_vs", "uber_ps", "#define LIGHT_DIRECTIONAL");
    engine.shaders.create("static_glow", "uber_vs", "glowsource_ps");
    engine.shaders.create("simple", "simple_vs", "simple_ps");
    engine.meshes.load("scene_chest_chest", true);
    engine.meshes.load("scene_chest_legs", true);
  }
}
