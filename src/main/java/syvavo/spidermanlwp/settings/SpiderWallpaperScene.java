package syvavo.spidermanlwp.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.MotionEvent;

import syvavo.spidermanlwp.Scene;
import syvavo.spidermanlwp.WallpaperSettings;
import syvavo.spidermanlwp.market.PurchaseManager;

import fishnoodle._engine30.Camera;
import fishnoodle._engine30.Graphics;
import fishnoodle._engine30.AppContext;
import fishnoodle._engine30.MathUtil;
import fishnoodle._engine30.RandomUtil;
import fishnoodle._engine30.RenderContext;
import fishnoodle._engine30.SceneGraph;
import fishnoodle._engine30.Shader;
import fishnoodle._engine30.Vector3;

import java.util.Calendar;

/**
 * Preview scene. onGmail and onSms only raise flags, and update applies them and then advances
 * timers, camera, spin and animation by its delta.
 */
public class SpiderWallpaperScene extends Scene
{
	private boolean pendingSenseTwo = false;
	private boolean pendingSenseOne = false;

	//==================================================================
	// Gestures
	private float lastScroll = 0.5f;
	/**
	 * Drag distance since the last reflection change. Going past 0.5 steps to the next reflection.
	 */
	private float scrollAccum = 0;

	//==================================================================
	// Spidey Sense
	private float[] senseCurve = {0.0f, 0.1f, 0.0f, 0.5f, 0.3f, 0.6f, 0.3f, 0.4f,
	   0.2f, 0.6f, 0.4f, 0.9f, 0.3f, 0.5f, 0.8f, 0.5f, 0.9f, 0.7f, 1.0f, 0.6f, 0.9f, 0.5f};

	//==================================================================
	// Popup logo
	private Vector3 cameraTarget = new Vector3();
	private float flashIntensity = 0;
	private float spinProgress = 0;

	//==================================================================
	// Camera
	private float panPhase = 0;
	private Vector3 cameraOffset = new Vector3();
	private Camera lensLayer = new Camera(1);
	private Camera logoLayer = new Camera(0);
	private Camera backdropLayer = new Camera(0);
	private float panSmoothed = 0.5f;
	/**
	 * Starts equal to panSmoothed so the camera does not ease on the first frames.
	 */
	private float panTarget = panSmoothed;
	
	//==================================================================
	// Animation!
	private final SceneGraph sceneGraph = new SceneGraph(12);
	private String backgroundKey = "bg_day";
	
	//==================================================================
	// Spider-sense
	private float[] senseTimers = new float[] {0, 0};
	
	//==================================================================
	// Environment mapping
	private int reflectionIndex = 0;
	/**
	 * Sets the cycle order for drag-driven reflection changes. Every key is preloaded in onLoad.
	 */
	private String[] reflectionKeys = new String[] {
		"reflect_capt",
		"reflect_doc",
		"reflect_family",
		"reflect_gwen",
		"reflect_parents",
		"reflect_peter",
		"reflect_villain"
	};

	//==================================================================
	// Settings
	private boolean soundEnabled = true;
	private boolean autoPan = true;
	private boolean showLogo = true;

	//==================================================================
	// Sound
	private MediaPlayer musicPlayer;
	private int soundId;
	
	// Timing - in seconds
	private static final float SENSE_TOTAL_DURATION = 3.0f;
	
	// Camera
	private static final float CAMERA_ZOOM_PREVIEW = 60;
	private static final float CAMERA_DISTANCE = 27;
	private static final float CAMERA_SIZE = 36;
	private static final float CAMERA_ROLL = 90;
	/**
	 * Pan 0..1 maps to -55..+55 degrees about Z: 0 gives -55, 0.5 gives 0, 1 gives +55.
	 */
	private static final float PAN_ENDS = 55;
	private static final float PAN_CENTER = 0.5f;
	private static final float PAN_SPEED = 2.5f;
	private static final float AUTOPAN_RATE = 1;
	private static final float AUTOPAN_WIDTH = 0.5f;
	private static final float AUTOPAN_ANGLE = 0;

	// Spin
	private static final float SPIN_DEGREES_PER_SECOND = 360.0f;
	/**
	 * Fading from 1 at 0.66 per second takes about 1.5 s to reach 0.
	 */
	private static final float FLASH_DECAY_RATE = 0.66f;

	@Override
	public void onSurfaceChanged(RenderContext context, int width, int height)
	{
		// A zero height gives an infinite or NaN float aspect, not an exception.
		float aspect = (float) width / (float) height;
		lensLayer.setAspect(aspect);
	}

	private final String[] soundNames =
	   {"come_and_get_it",
		"growl",
		"im_swinging_here",
		"multi_web_slings",
		"my_weakness_knives",
		"this_guy_wears_a_mask",
		"who_are_you_spiderman",
		"youre_a_wanted_man",
		"swoosh",
		"web_sling",
		"car_thief"};
	/**
	 * Releases any previous player first, so at most one sound plays. With sound off, this only
	 * stops the current one.
	 */
	private void playRandomSound()
	{
		// Stop if playing
		if (musicPlayer != null) {
			musicPlayer.stop();
	        musicPlayer.release();
	        musicPlayer = null;
		}
		
		if (soundEnabled) {
			// Bail if silent
			AudioManager audioMgr = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
			if (audioMgr != null) {
				  int mode = audioMgr.getRingerMode();
				  // In vibrate or silent mode the old player is already stopped, and no new sound
				  // starts.
				  if(mode == AudioManager.RINGER_MODE_VIBRATE || mode == AudioManager.RINGER_MODE_SILENT)
				    return;
			}
	
			// Pick a sound
			int i = RandomUtil.randomInt(0, soundNames.length);
	        soundId = AppContext.getResourceId(soundNames[i], "raw");
	        // Always null here after the release above, so a fresh player is created on every
	        // call.
	        if (musicPlayer == null)
	        {
	            musicPlayer = MediaPlayer.create(AppContext.getContext(), soundId);
	            if (musicPlayer != null)
	                musicPlayer.setLooping(false); // not infinitely
	        }
			
			// Play; create returns null when the platform cannot play the sound
			if (musicPlayer != null)
				musicPlayer.start();
		}
	}

	private void triggerSenseOne() {		
		// Restarts the 3-second timer even if this sense is already running.
		senseTimers[0] = SENSE_TOTAL_DURATION;
		SpidermanActor actor = (SpidermanActor) sceneGraph.find("spiderman");
		if (actor != null) actor.triggerSpidersense();
	}

	private void triggerSenseTwo() {
		senseTimers[1] = SENSE_TOTAL_DURATION;
		SpidermanActor actor = (SpidermanActor) sceneGraph.find("spiderman");
		if (actor != null) actor.triggerSpidersense();
	}
	
	@Override
	public void onPrefsChanged(SharedPreferences prefs)
	{
		// The logo defaults to on and auto-pan to off. Sound stays off unless features are
		// unlocked, whatever the stored pref says.
		showLogo = prefs.getBoolean("pref_drawfloatinglogo", true);
		autoPan = prefs.getBoolean("pref_autopan", false);
		if (PurchaseManager.isClassicFeaturesUnlocked())
			soundEnabled = prefs.getBoolean("pref_sounds", false);
		else
			soundEnabled = false;
	}

	@Override
	public void onLoad(RenderContext context)
	{
		Graphics.gl.clearColor(1.0f, 0, 0, 1.0f);
		
		// Load and compile shaders
		context.shaders.create("simple", "simple_vs", "simple_ps");
		context.shaders.create("tint", "simple_vs", "tint_ps");
		context.shaders.create("normals_anim", "tangent_vs", "normals_ps");
		context.shaders.create("eyes", "eyes_vs", "eyes_ps");
		
		// Load textures
		context.textures.load("lens", false, true);
		context.textures.load("lens_spec");
		context.textures.load("popup", false, true);

		// Preload reflections
		for (int i = 0; i < reflectionKeys.length; ++i) {
			context.textures.load(reflectionKeys[i], false, true);
		}
		
		// Add Spidey
		sceneGraph.add(new SpidermanActor());
		sceneGraph.load(context);

		// Setup lens layer
		context.setCamera(lensLayer);
		lensLayer.setUp(0, 0, 1);
	}

	@Override
	public void onUnload(RenderContext context)
	{
		// Assure proper release of the sound player
		if (musicPlayer != null) {
	        musicPlayer.release();
	        musicPlayer = null;
		}
	}

	@Override
	public void onStop() {
		if (soundEnabled && musicPlayer != null)
			musicPlayer.pause();
	}

	@Override
	public void onStart() {
		// Hours 0–4 and 20–23 are night, 18–19 are dusk, and 5–17 are day.
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		if (hour < 5 || hour > 19)
		{
			backgroundKey = "bg_night";
			
			// Adjust spiderman lighting
			SpidermanActor actor = (SpidermanActor) sceneGraph.find("spiderman");
			// These (x, y) values become the light position in both the body and lens passes.
			if (actor != null) actor.setLight(0.05f, 1.0f);
		}
		else
		{
			if (hour > 17)
				backgroundKey = "bg_dusk";
			else
				backgroundKey = "bg_day";
			
			SpidermanActor actor = (SpidermanActor) sceneGraph.find("spiderman");
			if (actor != null) {
				// Adjust spiderman lighting
				if (hour > 17)
					actor.setLight(0.3f, 1.1f);
				else
					actor.setLight(0.5f, 1.3f);
			}
		}
	}

	/**
	 * Only a flag is set here. The trigger itself runs at the start of the next update.
	 */
	@Override
	public void onGmail() {
		// Trigger Spiderman sense
		if (PurchaseManager.isClassicFeaturesUnlocked())
			pendingSenseTwo = true;
	}

	@Override
	public void onSms() {
		if (PurchaseManager.isClassicFeaturesUnlocked())
			pendingSenseOne = true;
	}

	@Override
	public void onDrag(float x, float y) {
		// Start the spin pawnce
		if (x != panTarget) {
			spinProgress += 1.0f;
		}
		
		// Preview pane swipe
		panTarget = x;
		
		// Environment mapping
		if (x != lastScroll)
		{
			// Step reflections
			SpidermanActor actor = (SpidermanActor) sceneGraph.find("spiderman");
			if (actor != null) {
				// Example: two drags of 0.3 each total 0.6, which is over 0.5, so one step follows
				// and the accumulator resets. The extra 0.1 is dropped.
				scrollAccum += Math.abs(x - lastScroll);
				if (scrollAccum > 0.5f) {
					reflectionIndex += 1;
					// After the seventh key, the cycle wraps back to the first.
					if (reflectionIndex >= reflectionKeys.length)
						reflectionIndex = 0;
					actor.queueReflection(reflectionKeys[reflectionIndex]);
					scrollAccum = 0;
				}
				
				// Do a little look
				if (x > lastScroll)
					actor.lookRight();
				else if (x < lastScroll)
					actor.lookLeft();
				// Only updated when the actor exists, so without it every drag compares against
				// the old value.
				lastScroll = x;
			}
		}
	}

	@Override
	public void update(float delta, float timeElapsed) {
		// Events from other threads
		if (pendingSenseOne){
			pendingSenseOne = false;
			triggerSenseOne();
		}
		if (pendingSenseTwo){
			pendingSenseTwo = false;
			triggerSenseTwo();
		}
		
		// Count down active senses
		for (int i = 0; i < senseTimers.length; ++i) {
			// A timer can end slightly below 0. drawSenseEffects treats anything at or below 0 as
			// inactive.
			if (senseTimers[i] > 0.0f)
				senseTimers[i] -= delta;
		}

		// Adjust camera for panning and what not
		updateCamera(delta);
		
		// Update popup/spin thing
		updateSpin(delta);
		
		// Update animation
		sceneGraph.update(delta);
	}

	/**
	 * A positive spinProgress means a spin is running. It advances 360 degrees per second, returns
	 * to 0 after one full turn and holds the flash at 1. After that the flash decays, ending at or
	 * just below 0.
	 */
	private void updateSpin(float delta) {
		// Spin in progress
		if (spinProgress > 0) {
			// Continue
			spinProgress += (SPIN_DEGREES_PER_SECOND * delta);
			if (spinProgress > 360.0f)
				spinProgress = 0.0f;

			// Peak flash
			flashIntensity = 1;
		} else if (flashIntensity > 0.0f) {
			// Fade flash out
			flashIntensity -= (FLASH_DECAY_RATE * delta);
		}
	}

	private void updateCamera(float delta) {
		// Ease toward the requested pan position
		panSmoothed = PAN_SPEED * delta * (panTarget - panSmoothed) + panSmoothed;
		
		// Auto-pan
		float pan;
		if (autoPan) {
			// Evaluate rotation
			panPhase += AUTOPAN_RATE * delta;
			// The phase grows by 1 per second and wraps at 90, so it stays within [0, 90).
			panPhase = panPhase % 90;
			pan = MathUtil.wave(panPhase, AUTOPAN_WIDTH, PAN_CENTER, AUTOPAN_ANGLE, 1.0f / 90.0f);
		} else {
			pan = panSmoothed;
		}

		// Setup camera so that we can track X
		cameraOffset.set(0, -CAMERA_SIZE, CAMERA_DISTANCE);
		// Example: a pan of 0.25 rotates the offset by -27.5 degrees.
		cameraOffset.rotateZ(pan * (2.0f * PAN_ENDS) - PAN_ENDS);

		// Render spiderman
		lensLayer.setPosition(cameraOffset.x, cameraOffset.y, cameraOffset.z);
		lensLayer.setTarget(0.0f, 0.0f, CAMERA_DISTANCE);
		lensLayer.setPerspective(CAMERA_ZOOM_PREVIEW, 16, 256);
	}

	/**
	 * The background is drawn after the actor, so depth testing hides the parts behind him. Only
	 * depth is cleared, and the background mesh supplies the colour.
	 */
	@Override
	public void draw(RenderContext context)
	{
		// Opaque pass with back-face culling and depth testing
		Graphics.gl.enable(2884); // GL_CULL_FACE
		Graphics.gl.cullFace(1029); // GL_BACK
		Graphics.gl.enable(2929); // GL_DEPTH_TEST

		// No blending, clear the depth buffer
		Graphics.gl.disable(3042); // GL_BLEND
		Graphics.gl.clear(256); // GL_DEPTH_BUFFER_BIT

		// Setup camera
		context.setCamera(lensLayer);

		// Draw scene stuff
		sceneGraph.render(context);

		// Background must be correct
		drawBackground(context);
		
		// Spidey sense
		drawSenseEffects(context);

		// Draw logo icon
		Graphics.gl.disable(2929); // GL_DEPTH_TEST
		// The logo is drawn last, with depth testing off and premultiplied-alpha blending.
		Graphics.gl.enable(3042); // GL_BLEND
		Graphics.gl.blendFunc(1, 771); // GL_ONE, GL_ONE_MINUS_SRC_ALPHA
		drawLogo(context);
	}

	private void drawLogo(RenderContext context) {
		// Only draw the logo when enabled in the settings
		if (!showLogo)
			return;
		
		// Select meta-shader
		Shader tint = context.shaders.get("tint");
		context.useShader(tint);
		final int color_Overlay = 42;
		tint.setFloat4(color_Overlay, flashIntensity, flashIntensity, flashIntensity, flashIntensity);

		backdropLayer.getViewMatrix().setIdentity();
		context.setCamera(backdropLayer);
		
		// Calculate logo center and remember it for hit testing
		float x, y;
		// cameraTarget keeps the logo centre divided by the ortho half-extents for the touch test.
		// In landscape that is 1.33/1.66, about 0.80, and 0.58.
		if (lensLayer.getAspect() > 1.0f) {
			backdropLayer.getProjectionMatrix().setOrtho(-1.66f, 1.66f, -1.0f, 1.0f, -1.0f, 1.0f);
			x = 1.33f;
			y = 0.58f;
			cameraTarget.x = 1.33f / 1.66f;
			cameraTarget.y = 0.58f / 1.0f;
		} else {
			backdropLayer.getProjectionMatrix().setOrtho(-1.0f, 1.0f, -1.66f, 1.66f, -1.0f, 1.0f);
			x = 0.75f;
			y = 1.1f;
			cameraTarget.x = 0.75f / 1.0f;
			cameraTarget.y = 1.1f / 1.66f;
		}

		// Draw logo
		context.resetTransform();
		final float scale = 0.2f;
		context.scale(scale, scale, scale);
		context.translate(x, y, 0);
		context.textures.bind("popup");
		context.drawMesh(context.meshes.get("plane_2x2"));
	}

	private void drawBackground(RenderContext context) {
		context.resetTransform();

		// Choose shader
		Shader simple = context.shaders.get("simple");
		context.useShader(simple);

		// Texture
		simple.setInt(15, 0);
		context.textures.bind(backgroundKey);

		// Mesh
		context.drawMesh(context.meshes.get("bg_arc_classic"));
	}

	/**
	 * Both senses can show at once, each with its own texture. Intensity samples senseCurve at
	 * remaining/3 s, so 1.5 s left gives 0.5.
	 */
	private void drawSenseEffects(RenderContext context) {
		// For each sense that's active
		for (int i = 0; i < senseTimers.length; ++i) {
			if (senseTimers[i] <= 0)
				continue;

			// Enable blending for translucents
			Graphics.gl.enable(3042); // GL_BLEND
			Graphics.gl.blendFunc(1, 771); // GL_ONE, GL_ONE_MINUS_SRC_ALPHA

			// Transform like logo
			context.setCamera(logoLayer);
			// In landscape the overlay is rotated 90 degrees about Y.
			context.resetTransform();
			
			// Flip for position
			if (lensLayer.getAspect() > 1)
				context.rotate(CAMERA_ROLL, 0, 1.0f, 0);

			// Select shader
			Shader tint = context.shaders.get("tint");
			context.useShader(tint);

			// Set active texture
			tint.setInt(15, 0);
			
			// Choose texture
			switch (i) {
			case 0:
			// Any index other than 1 uses the first sense texture.
			default:
				context.textures.bind("spidey_sense");
				break;
			case 1:
				context.textures.bind("spidey_sense2");
				break;
			}
			
			// Choose flash based on remaining lifetime
			float intensity = MathUtil.sampleCurve(senseTimers[i] / SENSE_TOTAL_DURATION, senseCurve, true);
			final int color_Overlay = 42;
			tint.setFloat4(color_Overlay, intensity, intensity, intensity, intensity);

			// Draw mesh
			context.drawMesh(context.meshes.get("spidey_sense"));
		}
	}

	@Override
	public void onTouch(MotionEvent e, int width, int height)
	{
		int action = e.getAction();
		float x = e.getX();
		float y = e.getY();

		// Spin!
		if (action == MotionEvent.ACTION_MOVE) {
			// Every move event adds 1, which starts or keeps a spin going.
			spinProgress += 1;
		}

		// Assign depending on display type
		float minX;
		float maxX;
		float minY;
		float maxY;

		// Check for sound play
		if (soundEnabled && action == MotionEvent.ACTION_DOWN)
		{
			// We can indeed play a sound, now try to firigure out in which spidey zone we pressed
			
			// Translate x,y to normalized
			float normX = MathUtil.toNormalizedX(x, width);
			float normY = MathUtil.toNormalizedY(y, height);
			// The hit zone depends on orientation. All bounds are exclusive.
			if (width > height)
			{
				minX = -0.2f;
				maxX = 0.2f;
				minY = -1.0f;
				maxY = 0.5f;
			}
			else
			{
				minX = -0.4f;
				maxX = 0.4f;
				minY = -0.8f;
				maxY = 0.3f;
			}
			
			// Hit area?
			if (normX < maxX && normX > minX && normY < maxY && normY > minY) {
				playRandomSound();
			}
		}
		
		// Now check for a tap on the logo
		if (showLogo && !(flashIntensity < 0.1f))
		{
			// Logo taps count only while the flash is at least 0.1. The box is ±0.07 around the
			// cameraTarget set by the last drawLogo call.
			float normX = MathUtil.toNormalizedX(x, width);
			float normY = MathUtil.toNormalizedY(y, height);
			minX = cameraTarget.x - 0.07f;
			maxX = cameraTarget.x + 0.07f;
			minY = cameraTarget.y - 0.07f;
			maxY = cameraTarget.y + 0.07f;
			if (normX < maxX && normX > minX && normY < maxY && normY > minY && action == MotionEvent.ACTION_DOWN)
			{
				Intent intent = new Intent(AppContext.getContext(), WallpaperSettings.class);
				intent.putExtra("show_market", true);
				// Needed to start an activity from a non-activity context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				AppContext.getContext().startActivity(intent);
			}
		}
	}
}
