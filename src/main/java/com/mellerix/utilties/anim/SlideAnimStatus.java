/*
 * States used by PageSlideAnimator; None plays no transition.
 */
package com.mellerix.utilties.anim;

public enum SlideAnimStatus {
	None,
	Show,
	Back
}
