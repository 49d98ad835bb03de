/*
 * Builds a two-part animation for an AnimatedView and installs the parts as its first and second
 * animation. AnimationType chooses between a two-step fade, a flip about the horizontal axis and a
 * flip about the vertical axis. The one listener passed in is attached to both parts, so it has to
 * tell them apart by the Animation it receives.
 */
package app.core;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

class AnimationBuilder {
    private AnimatedView animatedView;
    private Animation.AnimationListener animationListener;


    public AnimationBuilder(AnimatedView animatedView, Animation.AnimationListener animationListener) {
        this.animatedView = animatedView;
        this.animationListener = animationListener;
    }

    public void animate(AnimationType animationType) {

        if (animationType == AnimationType.ANIMATION_ALPHA) {
            // The fade is split at half opacity: the first part goes from 0 to 0.5 alpha over 1000
            // ms and the second from 0.5 to 1 over 500 ms, both decelerating.
            AlphaAnimation alphaAnimation1 = new AlphaAnimation(0.0f, 0.5f);
            AlphaAnimation alphaAnimation2 = new AlphaAnimation(0.5f, 1.0f);

            alphaAnimation1.setDuration(1000L);
            // With fill-after off, a part's alpha is not kept once that part ends.
            alphaAnimation1.setFillAfter(false);
            alphaAnimation1.setAnimationListener(animationListener);
            alphaAnimation1.setInterpolator(new DecelerateInterpolator());

            alphaAnimation2.setDuration(500L);
            alphaAnimation2.setFillAfter(false);
            alphaAnimation2.setAnimationListener(animationListener);
            alphaAnimation2.setInterpolator(new DecelerateInterpolator());

            animatedView.setFirstAnimation(alphaAnimation1);
            animatedView.setSecondAnimation(alphaAnimation2);
        } else if (animationType == AnimationType.ROTATE_HORIZONTAL_AXIS) {
            // Both flip parts pivot on the view's centre, so a 200 by 100 view gives a pivot of
            // 100, 50. The first part runs from 0 to 90 while accelerating, and the second from
            // 270 to 360 while decelerating, 500 ms each.
            FlipXAnimation firstAnimation = new FlipXAnimation(0, 90, animatedView.getViewWidth() / 2.0f, animatedView.getViewHeight() / 2.0f, 0.0f, true);
            FlipXAnimation secondAnimation = new FlipXAnimation(270, 360, animatedView.getViewWidth() / 2.0f, animatedView.getViewHeight() / 2.0f, 0.0f, true);

            firstAnimation.setDuration(500L);
            firstAnimation.setFillAfter(false);
            firstAnimation.setAnimationListener(animationListener);
            firstAnimation.setInterpolator(new AccelerateInterpolator());
            secondAnimation.setDuration(500L);
            secondAnimation.setFillAfter(false);
            secondAnimation.setAnimationListener(animationListener);
            secondAnimation.setInterpolator(new DecelerateInterpolator());


            animatedView.setFirstAnimation(firstAnimation);
            animatedView.setSecondAnimation(secondAnimation);
        } else if (animationType == AnimationType.ROTATE_VERTICAL_AXIS) {
            FlipYAnimation firstAnimation = new FlipYAnimation(0, 90, animatedView.getViewWidth() / 2.0f, animatedView.getViewHeight() / 2.0f, 0.0f, true);
            FlipYAnimation secondAnimation = new FlipYAnimation(270, 360, animatedView.getViewWidth() / 2.0f, animatedView.getViewHeight() / 2.0f, 0.0f, true);

            firstAnimation.setDuration(500L);
            firstAnimation.setFillAfter(false);
            firstAnimation.setAnimationListener(animationListener);
            firstAnimation.setInterpolator(new AccelerateInterpolator());
            secondAnimation.setDuration(500L);
            secondAnimation.setFillAfter(false);
            secondAnimation.setAnimationListener(animationListener);
            secondAnimation.setInterpolator(new DecelerateInterpolator());

            animatedView.setFirstAnimation(firstAnimation);
            animatedView.setSecondAnimation(secondAnimation);
        }

        // Re-applies the view's current state once the new animations are installed. An
        // AnimationType outside the three branches installs nothing but still makes this call.
        animatedView.setState(animatedView.getState());
    }
}
