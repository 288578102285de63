/*
 * Drives the scene camera from animated tag frames. Each update works in five steps. It first
 * blends the zoom, either through a timed ease or by chasing a target. It then reads the camera
 * position and target from landscape or portrait tags, chosen by aspect ratio. Next it adds a
 * random shake that fades out, then applies the zoom to the position. Last it aims the camera with
 * +Z as up. Until setScreenSize runs, the tag choice uses the aspect the Camera starts with. Other
 * code reads the result through applyCameraTo, getViewMatrix and copyCameraTo.
 */
package syvavo.spidermanlwp;

import fishnoodle._engine30.RandomUtil;
import fishnoodle._engine30.Camera;
import fishnoodle._engine30.MathUtil;
import fishnoodle._engine30.Matrix4;
import fishnoodle._engine30.RenderContext;
import fishnoodle._engine30.Vector3;

public class FullBodyCameraScene extends AnimationController {
	private final Camera camera = new Camera(1);
	private final Vector3 cameraPosition = new Vector3();
	private final Vector3 cameraTarget = new Vector3();
	private float zoom = 0f;
	/**
	 * The zoom values are on a 0 to 1 scale, and 0.5 is the neutral middle; update maps them to an
	 * offset.
	 */
	private float zoomTarget = 0.5f;
	private float zoomCurrent = zoomTarget;
	private boolean zooming = false;
	private float zoomTime = 0;
	private final static float ZOOM_DURATION = 2;
	private float zoomStart = zoomCurrent;
	private float shakeAmount = 0;
	private float shakeTime = 0;
	private float shakeRemaining = 0;
	
	private final static String EMPTY_TAGS[] = new String [] {
		""
	};
	
	public FullBodyCameraScene(String[] animations) {
		super(animations);
		// The up vector is +Z, the same one lookAt is given in update.
		this.camera.setUp(0, 0, 1);
	}
	
	@Override
	protected String getPrefix() {
		return "scene_fullbody_camera";
	}
	
	@Override
	public void update(float timeDelta) {
		if (this.zooming) {
			// Timed zoom: progress is clamped at ZOOM_DURATION, then eased, then used to blend
			// from zoomStart to 0.5.
			this.zoomTime = Math.min(this.zoomTime + timeDelta, ZOOM_DURATION);
			this.zoomCurrent = MathUtil.lerp(this.zoomStart, 0.5f, MathUtil.ease(this.zoomTime/ZOOM_DURATION));
		} else {
			// Free zoom: each call closes timeDelta*5 of the remaining gap. For example, timeDelta 0.1
			// closes half of it, and any timeDelta above 0.2 overshoots.
			this.zoomCurrent += (this.zoomTarget - this.zoomCurrent) * timeDelta * 5.0f;
		}
		// Maps 0..1 to -50..50. For example, zoomCurrent 0.5 gives 0, 0.75 gives 25 and 0 gives
		// -50.
		this.zoom = (this.zoomCurrent * 2 - 1) * 50;
		// An aspect above 1 means the screen is wider than tall, so the landscape tags are used.
		if (this.camera.getAspect() > 1) {
			applyFrameTo(this.cameraPosition, "", "tag_cam_l");
			applyFrameTo(this.cameraTarget, "", "tag_cam_l_t");
		} else {
			applyFrameTo(this.cameraPosition, "", "tag_cam_p");
			applyFrameTo(this.cameraTarget, "", "tag_cam_p_t");
		}
		if (this.shakeRemaining > 0) {
			// The factor falls in a straight line from 1 to 0 as shakeRemaining runs down. Each
			// axis of both position and target gets its own offset of at most shakeAmount times
			// this factor.
			final float shakeFactor = (this.shakeRemaining/this.shakeTime);
			this.cameraPosition.x += RandomUtil.range(-this.shakeAmount, this.shakeAmount) * shakeFactor;
			this.cameraPosition.y += RandomUtil.range(-this.shakeAmount, this.shakeAmount) * shakeFactor;
			this.cameraPosition.z += RandomUtil.range(-this.shakeAmount, this.shakeAmount) * shakeFactor;
			this.cameraTarget.x += RandomUtil.range(-this.shakeAmount, this.shakeAmount) * shakeFactor;
			this.cameraTarget.y += RandomUtil.range(-this.shakeAmount, this.shakeAmount) * shakeFactor;
			this.cameraTarget.z += RandomUtil.range(-this.shakeAmount, this.shakeAmount) * shakeFactor;
			this.shakeRemaining = Math.max(this.shakeRemaining - timeDelta, 0);
		}
		// The zoom is applied after the shake, so it acts on the shaken position.
		this.cameraPosition.extend(this.zoom);
		this.camera.lookAt(
			this.cameraPosition.x,
			this.cameraPosition.y,
			this.cameraPosition.z,
			this.cameraTarget.x,
			this.cameraTarget.y,
			this.cameraTarget.z,
			0, 0, 1);
	}
	
	public void setScreenSize(int width, int height) {
		this.camera.setAspect((float)width/(float)height);
		// Update the projection matrix
		final float verticalFov = Camera.verticalFov(45f, this.camera.getAspect());
		this.camera.setPerspective(verticalFov, 1f, 800f);
	}
	
	public void copyCameraTo(Vector3 out) {
		out.set(this.cameraPosition);
	}
	
	/**
	 * Restarting the timer and saving the current zoom as the start makes the timed blend begin
	 * where the previous zoom left off, with no jump.
	 */
	public void setZooming(boolean zooming) {
		this.zooming = zooming;
		zoomTime = 0;
		zoomStart = this.zoomCurrent;
	}
	
	public void setTargetZoom(float zoom) {
		this.zoomTarget = zoom;
	}
	
	public void applyCameraTo(RenderContext engine) {
		engine.setCamera(this.camera);
	}

	@Override
	protected String[] getAnimationNames() {
		return EMPTY_TAGS;
	}
	
	public void getViewMatrix(Matrix4 out) {
		out.set(this.camera.getViewMatrix());
	}
	
	public float getAspect() {
		return this.camera.getAspect();
	}

}
