/*
 * Dialog that slides its content in from above when created and slides it out downward before
 * dismissing. A subclass supplies the content through createContentView. The dialog listens to
 * both of its animations: it tracks in shown whether the enter slide has finished, and it
 * dismisses when the exit slide ends. Back presses go through dismissWithAnimation instead of
 * closing the dialog at once.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 *
 * Dialog with sliding enter and exit animations
 *
 */
abstract class SlideDialog extends Dialog implements Animation.AnimationListener
{
    protected View contentView;
    protected Context context;
    protected TranslateAnimation enterAnimation;
    protected TranslateAnimation exitAnimation;

    // 是否显示完成
    protected boolean shown;

    public SlideDialog(Context context, int theme)
    {
        super(context, theme);

        this.context = context;

        // The duration is 350 ms on phones and 600 ms when DeviceUtils reports a tablet; both
        // slides share the value.
        int duration = 350;

        // 设置根据ipad还是手机而定
        if (DeviceUtils.isTablet(context))
        {
            duration = 600;
        }

        // Offsets are fractions of the parent: for entering, Y goes from -1 (one parent height
        // above) to 0, and for leaving, from 0 to 1 (one height below).
        enterAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_PARENT, 0);

        enterAnimation.setDuration(duration);

        exitAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1);

        exitAnimation.setDuration(duration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        contentView = createContentView();

        setContentView(contentView);

        contentView.startAnimation(enterAnimation);
        enterAnimation.setAnimationListener(this);
    }

    @Override
    public void onBackPressed()
    {
        dismissWithAnimation();
    }

    public abstract View createContentView();

    protected final void dismissWithAnimation()
    {
        // A back press while the exit slide is already attached does not restart it. If there is
        // no content view yet, the dialog closes without animating.
        if (contentView != null)
        {
            // 消失动画没有执行完时
            if (contentView.getAnimation() != exitAnimation)
            {
                contentView.startAnimation(exitAnimation);
                exitAnimation.setAnimationListener(this);
            }
        }
        else
        {
            dismiss();
        }
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        if (animation == enterAnimation)
        {
            shown = false;
        }
        else if (animation == exitAnimation)
        {
            shown = false;
        }
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        if (animation == enterAnimation)
        {
            shown = true;
        }
        else if (animation == exitAnimation)
        {
            dismiss();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

}
