/*
 * Runs the wallpaper scene: an AnimController, filled on load with prioritized clip trees, drives
 * a skeleton and a camera, while touch, drag and notification callbacks steer it. update refreshes
 * location and clock on timers, applies the time-of-day background and light set, advances the
 * scheduler and camera, and reads three bone points. draw projects those points for touch hit
 * tests and renders the background, the body, the edge glow and the notification overlay. Sounds
 * play through two MediaPlayer slots guarded by the object's lock, and notification features need
 * the wallpaper to be purchased.
 */
package syvavo.spidermanlwp;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.view.MotionEvent;

import syvavo.spidermanlwp.anim.AnimClip;
import syvavo.spidermanlwp.anim.AnimController;
import syvavo.spidermanlwp.anim.DelayClip;
import syvavo.spidermanlwp.anim.EngineClip;
import syvavo.spidermanlwp.anim.Priority;
import syvavo.spidermanlwp.anim.RandomDelayClip;
import syvavo.spidermanlwp.anim.WrapperClip;
import syvavo.spidermanlwp.market.PurchaseManager;

import fishnoodle._syvavo.CallNotification;
import fishnoodle._syvavo.EmailNotification;
import fishnoodle._syvavo.SmsNotification;
import fishnoodle._engine30.AnimEventListener;
import fishnoodle._engine30.AppContext;
import fishnoodle._engine30.Graphics;
import fishnoodle._engine30.LocationUtil;
import fishnoodle._engine30.Matrix4;
import fishnoodle._engine30.MatrixStack;
import fishnoodle._engine30.RenderContext;
import fishnoodle._engine30.Shader;
import fishnoodle._engine30.Vector4;
import fishnoodle.time.TimeOfDay;

import java.util.Calendar;
import java.util.Iterator;

public class SpidermanWallpaper extends Scene implements
    OnCompletionListener {
    /**
     * Passed to the skeleton scene; the action builders fetch clips by these names.
     */
    private static final String animNames[] = {
        "idlestand1",
        "idlestand2",
        "idlestand3",
        "webexit",
        "webdangle",
        "webland",
        "notify"
    };
    /**
     * Clip names for the camera scene. createIdleAction uses a name other than default only when
     * an animation name equals one of these.
     */
    private static final String soundNames[] = {
        "default",
        "notify_start",
        "notify_stop"
    };
    /**
     * Indexed by time-of-day phase, like the three light tables below; phases 1 and 2 share the
     * same values in every table.
     */
    private static final String backgroundNames[] = {
        "bg_night",
        "bg_day",
        "bg_day",
        "bg_dusk"
    };
    private static final Vector4 lightPositions[] = {
        new Vector4(1.9275f, 1.98f, 2.5f, 1.0f),
        new Vector4(5.f, 3.605f, 1.665f, 1.0f),
        new Vector4(5.f, 3.605f, 1.665f, 1.0f),
        new Vector4(3.f, 1.221f, 0.666f, 1.0f)
    };
    private static final Vector4 lightColors[] = {
        new Vector4(0.2f, 0.2f, 0.2f, 1.0f),
        new Vector4(0.4f, 0.35f, 0.5f, 1.0f),
        new Vector4(0.4f, 0.35f, 0.5f, 1.0f),
        new Vector4(0.15f, 0.07f, 0.1f, 1.0f)
    };

    /**
     * Copied into fogColor, which SceneUniformBinder transforms and normalizes before upload.
     */
    private static final Vector4 lightOffsets[] = {
        new Vector4(2.f, -5.f, -3.5f, 0.f),
        new Vector4(19.97f, -0.19f, 2.77f, 0),
        new Vector4(19.97f, -0.19f, 2.77f, 0),
        new Vector4(7.26f, -11.29f, 3.07f, 0)
    };
    /**
     * Values for the current phase, kept so draw can reapply them when the background preference
     * switches back to tod.
     */
    private String currentBackground;
    private Vector4 currentLight;
    private Vector4 currentAmbient;

    /**
     * Texture currently used for the background; draw unloads it before choosing a new one.
     */
    private String backgroundName;

    boolean soundsEnabled;
    boolean notificationSoundsEnabled;

    /**
     * Handed to skeleton.startAnimation in draw.
     */
    private BoneSetupCallback animationCallback = new SceneUniformBinder(this);

    private final AnimController scheduler = new AnimController();

    private final SpideyFullBodyScene skeleton = new SpideyFullBodyScene(animNames);

    final FullBodyCameraScene camera = new FullBodyCameraScene(soundNames);

    final Vector4 fogColor = new Vector4();

    final Vector4 workColor = new Vector4();

    /**
     * Scratch matrix written by applyNode in update and by SceneUniformBinder during draw; it
     * holds no lasting value.
     */
    final Matrix4 modelMatrix = new Matrix4();

    /**
     * Holds the bone position after update and the projected position after draw; onTouch tests
     * against the projected value, as it does for both arm points.
     */
    private Vector4 thoraxPoint = new Vector4();

    private Vector4 leftArmPoint = new Vector4();

    private Vector4 rightArmPoint = new Vector4();

    protected final GlowAnimator glow = new GlowAnimator();

    /**
     * Either tod, for time-of-day backgrounds, or a background texture name read from preferences.
     */
    private String backgroundPref = "tod";

    /**
     * Mesh drawn with the background texture; draw switches to bg_arc_narrow for fixed
     * backgrounds.
     */
    private String arcBackgroundName = "bg_arc";

    /**
     * Starts true so that the first draw picks a background and a light set.
     */
    private boolean backgroundDirty = true;

    Vector4 ambientLight = new Vector4();
    Vector4 ambientColor = new Vector4();

    /**
     * Two sound slots, where null means free; every access happens under the object's lock.
     */
    private final MediaPlayer players[] = new MediaPlayer[2];

    public SpidermanWallpaper() {
        glow.configure(0.85f, 1.f, 4.f);
    }

    /**
     * Distance in GL space with x scaled by the aspect ratio. For touch (0.1, 0), point (0, 0) and
     * aspect 1.5, dx is 0.15 and the distance is 0.15, outside the 0.125 radius that onTouch uses.
     */
    private float touchDistance(float touchX, float touchY, Vector4 point) {
        final float dx = (touchX - point.x) * camera.getAspect();
        final float dy = (touchY - point.y);

        return (float)Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Returns null when the ringer is silent or vibrating, when both slots are busy, or when the
     * platform cannot make a player for the sound; the caller starts the player. onCompletion frees
     * the slot again.
     */
    synchronized MediaPlayer playSound(int resId) {
        // Silent and vibrate modes suppress every sound; if the service is missing, the check is
        // skipped.
        AudioManager am = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            int ringMode = am.getRingerMode();
            if (ringMode == AudioManager.RINGER_MODE_SILENT || ringMode == AudioManager.RINGER_MODE_VIBRATE) {
                return null;
            }
        }

        int freeIdx = -1;
        // Takes the first free slot, so slot 0 is preferred.
        for (int i = 0; i < players.length; ++ i) {
            if (players[i] == null) {
                freeIdx = i;
                break;
            }
        }

        MediaPlayer result = null;
        if (freeIdx > -1) {
            // If create fails, the slot stays null and null is returned, leaving the slot free.
            players[freeIdx] = MediaPlayer.create(AppContext.getContext(), resId);
            if (players[freeIdx] != null) {
                players[freeIdx].setLooping(false);
                players[freeIdx].setOnCompletionListener(this);
            }

            result = players[freeIdx];
        }

        return result;
    }

    /**
     * Pairs a skeleton clip with a camera clip under one parent and registers the pair with the
     * scheduler at the given priority.
     */
    private AnimClip createIdleAction(Priority priority, String animName) {
        final AnimClip idle = new AnimClip();

        idle.addChild(new WrapperClip(skeleton.getClip(animName)));

        String soundName = "default";
        // There is no break, so the last matching name wins. For the idlestand names used in
        // onLoad nothing matches, and default is kept.
        for (String name : soundNames) {
            if (TextUtils.equals(name, animName)) {
                soundName = name;
            }
        }
        idle.addChild(new WrapperClip(camera.getClip(soundName)));

        scheduler.addClip(priority, idle);
        return idle;
    }

    /**
     * Builds the notify tree. The action holds idlestand1, whose children are the notify clip and
     * the notify_start camera clip. The notify clip holds a delay of 3, which in turn holds the
     * notify_stop camera clip.
     */
    private void createNotifyAction(Priority kind) {
        final AnimClip delayPart = new DelayClip(3.f);
        final AnimClip notifyPart = new WrapperClip(skeleton.getClip("notify"));
        notifyPart.addChild(delayPart);

        final AnimClip transPart = new WrapperClip(skeleton.getClip("idlestand1"));
        transPart.addChild(notifyPart);

        final AnimClip stopSoundPart = new WrapperClip(camera.getClip("notify_stop"));
        delayPart.addChild(stopSoundPart);

        final AnimClip startSoundPart = new WrapperClip(camera.getClip("notify_start"));
        final AnimClip action = new AnimClip();
        action.addChild(transPart);
        transPart.addChild(startSoundPart);

        // The listener goes on the action, the notify clip and the delay clip, matching its start,
        // notify and end roles.
        ActionTransitionListener listener = new ActionTransitionListener(this, action,
            notifyPart, kind, delayPart);
        delayPart.addListener(listener);
        notifyPart.addListener(listener);
        action.addListener(listener);

        scheduler.addClip(kind, action);
    }

    /**
     * Writes offset, transformed by the stack, into lightPos and divides by w; with w 2, x 1 and y
     * 0.5 become 0.5 and 0.25. draw passes the same vector for both arguments.
     */
    private static void applyLightState(Vector4 lightPos, MatrixStack modelMatrix,
        Vector4 offset) {

        modelMatrix.transform(lightPos, offset);

        lightPos.divide(lightPos.w);
    }

    /**
     * Builds webexit as parent of a random delay of 0.5 to 2 that holds webland, with the default
     * camera clip alongside, and attaches the web blast sound to webexit.
     */
    private void createTouchWebAction(Priority priority) {
        final AnimClip single
            = new RandomDelayClip(0.5f, 2.f);
        single.addChild(new WrapperClip(skeleton.getClip("webland")));

        AnimClip clip = skeleton.getClip("webexit");
        // HACK!
        // Make sure to get an EngineClip out here!
        AnimClip engineClip = clip;
        // If webexit is not itself an EngineClip, the first EngineClip child gets the listener; if
        // there is none, no listener is added.
        if (!(clip instanceof EngineClip)) {
            Iterator<AnimClip> kids = clip.getChildren().iterator();
            while (kids.hasNext()) {
                AnimClip next = kids.next();
                if (next instanceof EngineClip) {
                    engineClip = next;
                    break;
                }
            }
        }
        if (engineClip instanceof EngineClip) {
            EngineClip eclip = (EngineClip)engineClip;
            eclip.addListener(9, webBlastListener);
        }
        final AnimClip start = new WrapperClip(clip);
        start.addChild(single);

        final AnimClip action = new AnimClip();
        action.addChild(start);
        action.addChild(new WrapperClip(camera.getClip("default")));

        scheduler.addClip(priority, action);
    }

    /**
     * Nests webexit, a random delay of 0.5 to 2, webdangle, a random delay of 0.5 to 3 and
     * webland, each inside the one before. It uses the same EngineClip search as
     * createTouchWebAction.
     */
    private void createWebDangleAction(Priority priority) {
        AnimClip mostInner = new RandomDelayClip(0.5f, 3.f);
        mostInner.addChild(new WrapperClip(skeleton.getClip("webland")));

        AnimClip dangle = new WrapperClip(skeleton.getClip("webdangle"));
        dangle.addChild(mostInner);

        final AnimClip second
            = new RandomDelayClip(0.5f, 2.f);
        second.addChild(dangle);

        AnimClip clip = skeleton.getClip("webexit");
        // HACK!
        // Make sure to get an EngineClip out here!
        AnimClip engineClip = clip;
        if (!(clip instanceof EngineClip)) {
            Iterator<AnimClip> kids = clip.getChildren().iterator();
            while (kids.hasNext()) {
                AnimClip next = kids.next();
                if (next instanceof EngineClip) {
                    engineClip = next;
                    break;
                }
            }
        }
        if (engineClip instanceof EngineClip) {
            EngineClip eclip = (EngineClip)engineClip;
            eclip.addListener(9, webBlastListener);
        }
        final AnimClip start = new WrapperClip(clip);
        start.addChild(second);

        final AnimClip action = new AnimClip();
        action.addChild(start);
        action.addChild(new WrapperClip(camera.getClip("default")));

        scheduler.addClip(priority, action);
    }

    @Override
    public void update(float timeDelta, float timeElapsed) {
        // The location is refreshed every 300 units of frame time and the clock every 600 units.
        idleTimer += timeDelta;
        clockTimer += timeDelta;
        if (idleTimer >= 300.f) {
            idleTimer = 0.f;

            double loc[] = LocationUtil.getLocation(AppContext.getContext());
            timeOfDay.setLocation((float)loc[0], (float)loc[1]);
        }

        if (clockTimer >= 600.f) {
            clockTimer = 0.f;
            Calendar cal = Calendar.getInstance();
            // Minutes since midnight: 14:30 gives 14 * 60 + 30 = 870.
            int minutes = cal.get(Calendar.HOUR_OF_DAY) * 60
                + cal.get(Calendar.MINUTE);
            timeOfDay.setTime(minutes, true);
        }

        glow.setBaseTransform(tint);
        glow.update(timeDelta);

        // needsRefresh is set only at start and in onStop, so the phase tables are read once per
        // start rather than on every clock update.
        if (needsRefresh) {

            isNight = timeOfDay.getPhase() == 0;

            // getPhase must lie in 0 to 3 to index the four tables; isNight is true only for phase
            // 0.
            final int index = timeOfDay.getPhase();
            currentBackground = backgroundNames[index];
            currentLight = lightPositions[index];
            currentAmbient = lightColors[index];
            ambientTarget.set(lightOffsets[index]);

            // For a fixed background the phase values are only stored, and draw applies them if
            // the preference returns to tod.
            if (TextUtils.equals(backgroundPref, "tod")) {
                backgroundName = currentBackground;

                ambientLight.set(currentLight);
                ambientColor.set(currentAmbient);
                fogColor.set(ambientTarget);
            }

            needsRefresh = false;
        }

        scheduler.advance(timeDelta);
        camera.update(timeDelta);

        // Each applyNode overwrites modelMatrix, so each point is taken right after its bone is
        // applied.
        skeleton.applyNode("bn_thorax", modelMatrix, null);
        thoraxPoint.setFromMatrix(modelMatrix, 1.f);

        skeleton.applyNode("bn_l_arm", modelMatrix, null);
        leftArmPoint.setFromMatrix(modelMatrix, 1.f);

        skeleton.applyNode("bn_r_arm", modelMatrix, null);
        rightArmPoint.setFromMatrix(modelMatrix, 1.f);

        notification.update(timeDelta);
    }

    @Override
    public void onPrefsChanged(SharedPreferences prefs) {

        // sound preferences
        soundsEnabled = prefs.getBoolean("pref_sounds", false);

        // Notification sounds stay off until the wallpaper is purchased, whatever the stored
        // preference says.
        if (PurchaseManager.isWallpaperPurchased()) {
            notificationSoundsEnabled = prefs.getBoolean("pref_notification_sounds",
                AppContext.getBoolean(R.bool.pref_notification_sounds_def));
        } else {
            notificationSoundsEnabled = false;
        }

        // Turning notification sounds off resets the gmail, missed-call and SMS announcements.
        if (!notificationSoundsEnabled) {
            notificationSounds.resetGmailAnnouncement();
            notificationSounds.resetMissedCallAnnouncement();
            notificationSounds.resetSmsAnnouncement();
        }

        if (!soundsEnabled) {
            notificationSounds.reset();

            // Uses the same lock as playSound and onCompletion, so no slot is filled or freed
            // while the players are being stopped.
            synchronized (this) {
                for(int i = 0; i < players.length; ++ i) {
                    if (players[i] != null) {
                        players[i].stop();
                        players[i].release();
                        players[i] = null;
                    }
                }
            }
        }

        final String oldBackgroundPref = backgroundPref;
        backgroundPref = prefs.getString("pref_background",
            AppContext.getString(R.string.pref_background_def));

        // Only a real change marks the background dirty, so draw reloads the texture once per
        // change.
        if (!TextUtils.equals(oldBackgroundPref, backgroundPref)) {
            backgroundDirty = true;
        }
    }

    @Override
    public void onTouch(MotionEvent evt, int width, int height) {
        final float x = evt.getX();
        final float y = evt.getY();
        // Hit radius in GL units, compared with the aspect-scaled distance from touchDistance.
        final float touchR = 0.125f;

        // Map into GL
        final float touchX = ((((x / width) * 2.f) - 1.f) * 1.f);
        // Screen y grows downward, so it is negated: y 0 of height 1920 gives 1, the top edge, and
        // x 540 of width 1080 gives 0.
        final float touchY = ((((y / height) * 2.f) - 1.f) * -1.f);

        if (evt.getAction() == MotionEvent.ACTION_DOWN) {
            // The points hold the values projected by the last draw.
            if (touchDistance(touchX, touchY, thoraxPoint) < touchR
                && soundsEnabled) {
                notificationSounds.speakQuote();
            }

            if (touchDistance(touchX, touchY, leftArmPoint) < touchR
                || touchDistance(touchX, touchY, rightArmPoint) < touchR) {
                scheduler.requestState(Priority.TOUCH);
            }

            // Any touch down while an overlay is shown calls open on the matching notification
            // class, whether or not a body point was hit.
            if (notification.isKindActive(Priority.NOTIFY_CALL)) {
                CallNotification.open(AppContext.getContext());
            } else {
                if (notification.isKindActive(Priority.NOTIFY_EMAIL)) {
                    EmailNotification.open(AppContext.getContext());
                } else {
                    if (notification.isKindActive(Priority.NOTIFY_SMS)) {
                        SmsNotification.open(AppContext.getContext());
                    }
                }
            }
        }

        if (MotionEvent.ACTION_MOVE == evt.getAction()) {
            glow.start();
        }
    }

    /**
     * Shared by both web actions for the webexit sound event.
     */
    final AnimEventListener webBlastListener = new WebBlastListener(this);

    final NotificationView notification = new NotificationView(this);

    /**
     * Both timers start at their thresholds, so the first update reads the location and time at
     * once.
     */
    private float idleTimer = 300.0f;

    private float clockTimer = 600.f;

    private final TimeOfDay timeOfDay = new TimeOfDay();

    /**
     * Set by its initializer and by onStop, and cleared once update applies the phase tables.
     */
    private boolean needsRefresh = true;

    private boolean isNight = false;

    /**
     * Fog vector of the current phase, taken from lightOffsets.
     */
    private Vector4 ambientTarget = new Vector4();

    @Override
    public void draw(RenderContext render) {
        // Applies the background preference on the first draw and after each change; the old
        // texture is unloaded before the name is replaced.
        if (backgroundDirty) {
            backgroundDirty = false;

            render.textures.unload(backgroundName);
            if (TextUtils.equals(backgroundPref, "tod")) {
                backgroundName = currentBackground;
                arcBackgroundName = "bg_arc";

                ambientLight.set(currentLight);
                ambientColor.set(currentAmbient);
                fogColor.set(ambientTarget);
            } else {
                // A fixed background uses its preference value as the texture name and the narrow
                // arc mesh. bg_3 gets light set 3, and every other name gets set 0.
                backgroundName = backgroundPref;
                arcBackgroundName = "bg_arc_narrow";

                if (TextUtils.equals(backgroundPref, "bg_3")) {
                    ambientLight.set(lightPositions[3]);
                    ambientColor.set(lightColors[3]);
                    fogColor.set(lightOffsets[3]);
                } else {
                    ambientLight.set(lightPositions[0]);
                    ambientColor.set(lightColors[0]);
                    fogColor.set(lightOffsets[0]);
                }
            }
        }

        // Opaque pass first: depth test and depth writes on, culling on, blending off.
        Graphics.gl.enable(GLES20.GL_DEPTH_TEST);
        Graphics.gl.depthFunc(GLES20.GL_LEQUAL);
        Graphics.gl.enable(GLES20.GL_CULL_FACE);

        Graphics.gl.disable(GLES20.GL_BLEND);
        Graphics.gl.depthMask(true);

        camera.applyCameraTo(render);
        render.flush();

        // Project the touch points with the current model transformation.
        final MatrixStack modelStack = render.getModelStack();
        // Must follow camera.applyCameraTo so the model stack holds the current transform. The points are
        // overwritten with projected values, and update refills them from the bones.
        applyLightState(thoraxPoint, modelStack, thoraxPoint);
        applyLightState(leftArmPoint, modelStack, leftArmPoint);
        applyLightState(rightArmPoint, modelStack, rightArmPoint);

        Graphics.gl.clearColor(0.2f, 0.5f, 1.f, 0.f);
        Graphics.gl.clear(GLES20.GL_DEPTH_BUFFER_BIT);
        render.flush();

        skeleton.startAnimation(render, animationCallback);
        render.flush();
        // The background arc is drawn with the simple shader while depth writes are still on.
        final Shader spiderPass = render.shaders.get("simple");
        render.useShader(spiderPass);
        spiderPass.setInt(15, 0);

        render.textures.bind(backgroundName);
        render.drawMesh(render.meshes.get(arcBackgroundName));
        // Blending is turned on and depth writes off for what follows, so later passes test
        // against the depth left by the opaque passes.
        Graphics.gl.enable(GLES20.GL_BLEND);
        Graphics.gl.depthMask(false);
        render.flush();
        skeleton.onModelLoaded(render);
        render.flush();

        // Edge glows
        Graphics.gl.depthFunc(GLES20.GL_EQUAL);
        Graphics.gl.blendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // With depthFunc EQUAL the glow lands only on pixels whose depth matches the stored value,
        // so it stays on surfaces already drawn.
        skeleton.renderGlowPass(render, glow);
        // LEQUAL is restored before the overlay, which also relies on blending still being on.
        Graphics.gl.depthFunc(GLES20.GL_LEQUAL);

        notification.draw(render);
    }

    @Override
    public void onSurfaceChanged(RenderContext render, int width, int height) {
        camera.setScreenSize(width, height);
    }

    @Override
    public void onStop() {
        // Forces the next update to reread the clock and reapply the phase tables; the location
        // timer is left as it is.
        clockTimer = 600.f;
        needsRefresh = true;
    }

    @Override
    public void onDrag(float xOffset, float yOffset) {
        camera.setTargetZoom(xOffset);
    }

    @Override
    public void onLoad(RenderContext render) {

        render.shaders.create(
            "simple",
            "simple_vs",
            "simple_ps");
        render.shaders.create(
            "tint",
            "simple_vs",
            "tint_ps");
        render.shaders.create(
            "post_tint",
            "post_pass_vs",
            "tint_ps");
        render.shaders.create(
            "glow",
            "post_pass_vs",
            "simple_ps");
        render.shaders.create(
            "simple_spec",
            "simplespec_vs",
            "simplespec_ps");

        // Scenes and animations load before the actions, which fetch their clips from the skeleton
        // and the camera by name.
        notification.load(render);
        skeleton.createAnimations(render);

        camera.createAnimations(render);

        // onUnload does not clear the scheduler, so a reload keeps the existing actions instead of
        // adding them again.
        if (scheduler.isEmpty()) {

            final String defaultAnim = "idlestand1";
            final Priority defaultPriority = Priority.IDLE;

            // Nineteen IDLE actions in all: twelve of idlestand1, five of idlestand2 and two of
            // idlestand3.
            createIdleAction(defaultPriority, defaultAnim);
            createIdleAction(defaultPriority, defaultAnim);
            createIdleAction(defaultPriority, defaultAnim);
            createIdleAction(defaultPriority, defaultAnim);
            createIdleAction(defaultPriority, defaultAnim);
            createIdleAction(defaultPriority, defaultAnim);
            createIdleAction(defaultPriority, defaultAnim);
            createIdleAction(defaultPriority, defaultAnim);
            createIdleAction(defaultPriority, defaultAnim);
            createIdleAction(defaultPriority, defaultAnim);
            createIdleAction(defaultPriority, defaultAnim);
            createIdleAction(defaultPriority, defaultAnim);

            createIdleAction(defaultPriority, "idlestand2");
            createIdleAction(defaultPriority, "idlestand2");
            createIdleAction(defaultPriority, "idlestand2");
            createIdleAction(defaultPriority, "idlestand2");
            createIdleAction(defaultPriority, "idlestand2");

            createIdleAction(defaultPriority, "idlestand3");
            createIdleAction(defaultPriority, "idlestand3");

            // Both web actions share the TOUCH priority that an arm touch requests.
            createTouchWebAction(Priority.TOUCH);
            createWebDangleAction(Priority.TOUCH);

            createNotifyAction(Priority.NOTIFY_CALL);
            createNotifyAction(Priority.NOTIFY_EMAIL);
            createNotifyAction(Priority.NOTIFY_SMS);
        }
    }

    @Override
    public void onMissedCall() {
        // The action is requested only for a purchased wallpaper; onGmail and onSms follow the
        // same rule.
        if (PurchaseManager.isWallpaperPurchased()) {
            scheduler.requestState(Priority.NOTIFY_CALL);
        }
    }

    @Override
    public void onUnload(RenderContext render) {
        // Resets the announcer and releases every player under the lock, as onPrefsChanged does
        // when sounds are turned off.
        notificationSounds.reset();

        synchronized (this) {
            for(int i = 0; i < players.length; ++ i) {
                if (players[i] != null) {
                    players[i].stop();
                    players[i].release();
                    players[i] = null;
                }
            }
        }
    }

    @Override
    public void onGmail() {
        if (PurchaseManager.isWallpaperPurchased()) {
            scheduler.requestState(Priority.NOTIFY_EMAIL);
        }
    }

    @Override
    public void onSms() {
        if (PurchaseManager.isWallpaperPurchased()) {
            scheduler.requestState(Priority.NOTIFY_SMS);
        }
    }

    final SpidermanAnnouncer notificationSounds = new SpidermanAnnouncer(AppContext.getContext());

    @Override
    public synchronized void onCompletion(MediaPlayer mp) {
        for (int i = 0; i < players.length; ++ i) {
            if (players[i] == mp) {
                players[i].release();
                players[i] = null;
            }
        }

    }

}
