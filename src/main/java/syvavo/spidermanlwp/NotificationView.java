/*
 * Owns the overlay shown for a call, email or SMS notice: a web and an icon frame animation,
 * loaded from scene data and advanced together. load must run before update, showNotification or
 * draw, because those use the scenes it creates. showNotification picks the icon texture and
 * restarts both scenes, and draw renders them only while visible. isKindActive lets touch handling
 * tell which kind is on screen.
 */
package syvavo.spidermanlwp;

import android.opengl.GLES20;

import java.io.IOException;

import syvavo.spidermanlwp.anim.Priority;

import fishnoodle._engine30.FrameAnimation;
import fishnoodle._engine30.Graphics;
import fishnoodle._engine30.RenderContext;
import fishnoodle._engine30.AnimationData;
import fishnoodle._engine30.AnimationLoader;
import fishnoodle._engine30.Shader;

class NotificationView {

    private final String webSceneName;
    private String notifyIconName;
    private final String iconSceneName;
    final SpidermanWallpaper owner;
    /**
     * Read by NotificationBlastListener so that blasts stay silent while the overlay is hidden.
     */
    boolean visible;
    private FrameAnimation webScene;
    private FrameAnimation iconScene;
    private Priority kind;

    NotificationView(SpidermanWallpaper owner) {
        this.owner = owner;
        visible = false;
        webSceneName = "scene_fullbody_notify_web";
        notifyIconName = null;
        iconSceneName = "scene_fullbody_notify_icon";
    }

    /**
     * Loads the scene's meshes and covers its frames 0 to count-1, with frames/24 as the third
     * argument; 48 frames gives 0 to 47 and 2.0. Returns null if loading throws IOException.
     */
    private FrameAnimation loadScene(RenderContext render,
        String sceneName) {
        FrameAnimation animScene = null;

        try {
            AnimationData sceneData = AnimationLoader
                .load(sceneName);
            render.meshes.load(sceneData, false, null);
            final int frames = sceneData.getFrameCount();
            animScene = new FrameAnimation(0, frames - 1,
                frames / 24.0f, false);
        } catch (IOException e) {
        }

        return animScene;
    }

    public void update(float dt) {
        webScene.update(dt);
        iconScene.update(dt);
    }

    public void showNotification(Priority kind) {
        // A kind other than these three keeps the previous icon name, which is null before the
        // first call.
        if (Priority.NOTIFY_CALL == kind) {
            notifyIconName = "notify_icon_call";
        } else {
            if (Priority.NOTIFY_EMAIL == kind) {
                notifyIconName = "notify_icon_gmail";
            } else {
                if (Priority.NOTIFY_SMS == kind) {
                    notifyIconName = "notify_icon_sms";
                }
            }
        }

        this.kind = kind;
        webScene.restart();
        iconScene.restart();
    }

    public void draw(RenderContext render) {
        if (visible) {
            // Blending must already be enabled by the caller; SpidermanWallpaper.draw enables it
            // before calling here.
            final Shader notificationPass = render.shaders.get("notification");
            render.useShader(notificationPass);
            notificationPass.setInt(15, 0);

            // Render the web
            Graphics.gl.blendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_COLOR);
            // The ONE, ONE_MINUS_SRC_COLOR blend set just above adds the web's color while dimming
            // what lies behind it by that color, so the web brightens the scene.
            render.textures.bind("web");
            render.drawAnimatedMesh(render.meshes.get(webSceneName),
                webScene.getStartFrame(), webScene.getEndFrame(),
                webScene.getBlend());

            // Render the notification icon
            Graphics.gl.blendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            render.textures.bind(notifyIconName);
            render.drawAnimatedMesh(render.meshes.get(iconSceneName),
                iconScene.getStartFrame(), iconScene.getEndFrame(),
                iconScene.getBlend());
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void load(RenderContext render) {
        render.shaders.create(
            "notification",
            "animblended_vs",
            "simple_ps");

        webScene = loadScene(render, webSceneName);
        iconScene = loadScene(render, iconSceneName);

        final NotificationBlastListener blastListener = new NotificationBlastListener(this);
        // The same listener fires at positions 9 and 24 of the web scene, so one showing can play
        // the blast twice.
        webScene.addListener(9, blastListener);
        webScene.addListener(24, blastListener);
    }

    public boolean isKindActive(Priority kind) {
        // False whenever the overlay is hidden, even though kind still holds the last shown value.
        return visible && kind == this.kind;
    }
}
