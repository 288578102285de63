/*
 * Produces a glow level with a small state machine. Calling start moves from OFF to ASCENDING.
 * Intensity then rises by rate per second to 1, holds for 3 seconds in ON, and falls at half the
 * rate back to OFF. With rate 1 that is 1 second up, 3 held and 2 down. On every update a sine
 * wave, advanced by speed, blends between blendTo and blendFrom. The result is scaled by
 * intensity, and getDimFactor returns 1 minus it, so an OFF glow gives 1.
 */
package syvavo.spidermanlwp;

import fishnoodle._engine30.MathUtil;
import fishnoodle._engine30.Vector4;

public class GlowAnimator {
	private final Vector4 transformSource = new Vector4();
	private final Vector4 transform = new Vector4();
	private double phase = 0;
	private float speed= 1;
	private float blendFrom = 0;
	private float blendTo = 1;
	private float output= 0;
	private float intensity = 0;
	private float rate = 1;
	private float timer = 0;
	private GlowState state = GlowState.OFF;
	
	public Vector4 getTransform() {
		return this.transform;
	}
	
	public void update(float dt) {
		switch (this.state) {
		case OFF:
			this.intensity = 0;
			break;
			
		case ASCENDING:
			this.intensity += this.rate * dt;
			if (this.intensity >= 1) {
				this.intensity = 1;
				this.state = GlowState.ON;
				this.timer = 0;
			}
			break;
			
		case ON:
			this.intensity = 1;
			this.timer += dt;
			if (this.timer >= 3) {
				this.state = GlowState.DESCENDING;
			}
			break;
		
		case DESCENDING:
			this.intensity -= this.rate * dt /2;
			if (this.intensity <= 0) {
				this.intensity = 0;
				this.state = GlowState.OFF;
			}
			break;
		}
		// The phase wraps at 2π so the double stays small however long the animator runs.
		this.phase = (this.speed * dt + this.phase) % (2 * Math.PI);
		float sin = (float) (Math.sin(this.phase) * 0.5 + 0.5);
		// A sine value of 0 gives blendTo and 1 gives blendFrom.
		this.output = MathUtil.lerp(this.blendTo, this.blendFrom, sin);
		this.output *= this.intensity;
		// The output transform is reset to the base transform on every update.
		this.transform.set(this.transformSource);
	}
	
	public void configure(
			float blendFrom,
			float blendTo,
			float speed) {
		this.blendFrom = blendFrom;
		this.blendTo = blendTo;
		this.speed = speed;
	}
	
	public void setBaseTransform(Vector4 transform) {
		this.transformSource.set(transform);
	}
	
	/**
	 * The dim factor determines how much the scene should dim
	 */
	public float getDimFactor() {
		return 1.0f - this.output;
	}
	
	public void start() {
		this.state = GlowState.ASCENDING;
	}
}
