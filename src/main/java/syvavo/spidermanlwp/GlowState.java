/*
 * The glow phases, which GlowAnimator.update steps through in this order.
 */
package syvavo.spidermanlwp;

enum GlowState {
	OFF,
	ASCENDING,
	ON,
	DESCENDING,
	
}
