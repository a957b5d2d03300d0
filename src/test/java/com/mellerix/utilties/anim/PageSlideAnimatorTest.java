/*
 * Tests which pending transition PageSlideAnimator applies. animate uses the current status,
 * notifyBack switches to the right-slide pair, and init sets the first status. assertPair reads
 * the pair from the shadow activity, then resets it to 0, 0 so that each check sees only the
 * latest animate.
 */
package com.mellerix.utilties.anim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.mellerix.tcci_utilities.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageSlideAnimatorTest {
	private Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private void assertPair(int in, int out) {
		ShadowActivity shadow = shadowOf(activity);
		assertEquals(in, shadow.getPendingTransitionEnterAnimationResourceId());
		assertEquals(out, shadow.getPendingTransitionExitAnimationResourceId());
		// Resetting keeps a stale pair from passing the next check.
		activity.overridePendingTransition(0, 0);
	}

	@Test
	public void showSlidesLeftBackSlidesRightThenNothingByDefault() {
		PageSlideAnimator animator = new PageSlideAnimator(activity);
		animator.init(true);
		animator.animate();
		assertPair(R.anim.slide_in_left, R.anim.slide_out_left);
		animator.animate();
		// After a show slide, animate with no new status applies nothing, leaving 0, 0.
		assertPair(0, 0);
		animator.notifyBack();
		animator.animate();
		assertPair(R.anim.slide_in_right, R.anim.slide_out_right);
	}

	@Test
	public void aBackStatusIsUsedAfterEachSlide() {
		// With Show as the status to use after a slide, init(false) first slides right, and the
		// next animate uses Show and slides left.
		PageSlideAnimator animator = new PageSlideAnimator(activity, SlideAnimStatus.Show);
		animator.init(false);
		animator.animate();
		assertPair(R.anim.slide_in_right, R.anim.slide_out_right);
		animator.animate();
		assertPair(R.anim.slide_in_left, R.anim.slide_out_left);
	}
}
