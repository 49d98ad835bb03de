package app.core;

import android.view.animation.Animation;

/**
 * A view animated in two stages by AnimationBuilder.
 */
public interface AnimatedView {
    float getViewWidth();

    float getViewHeight();

    void setFirstAnimation(Animation animation);

    void setSecondAnimation(Animation animation);

    int getState();

    void setState(int state);
}
