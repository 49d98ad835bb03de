/*
 * Plays a timed, full-screen slideshow of hidden images and then finishes the activity. onCreate
 * fills the static hiddenFileNames list and starts slideThread. The list comes from the intent's
 * selected files, or from the thumbnail database for a folder and vault when that selection is
 * empty. The thread decodes each file past a 5-byte header, hands the bitmap to the UI thread
 * through currentBitmap, sleeps delayMs and spins while paused. The control bar holds play/pause,
 * a delay seek bar and a loop toggle; it slides away 3.5 seconds after the last interaction and
 * slides back on touch or any control change. onStop clears running, which ends the thread, and
 * the thread then finishes the activity with a result.
 */
package nws.hide.photo.media.gallery.picture.app.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import nws.hide.photo.media.gallery.picture.app.lock.views.MySeekbar;

import app.core.AskPassUtil;
import app.core.AlarmIntentActions;
import app.core.ImageHideTask;
import app.core.ThumbnailDatabase;

public class SlideShowActivity extends Activity implements AlarmIntentActions, ViewSwitcher.ViewFactory {
    private ImageSwitcher imageSwitcher;
    /**
     * Static, so it is shared by every instance and outlives the activity. onCreate clears and
     * refills it before the thread starts; the thread and the finishing code both read it.
     */
    private static ArrayList<String> hiddenFileNames = new ArrayList<String>();
    /**
     * Starts at 1000 ms. Once the seek bar moves, it becomes (2 + progress) * 1000, ranging from
     * 2000 at progress 0 to 16000 at progress 14.
     */
    private int delayMs = 1000;
    /**
     * Written by the play/pause button on the UI thread and polled by slideThread, hence volatile.
     */
    private volatile boolean paused = false;
    /**
     * Set true by slideThread when it begins and cleared by onStop; both the image loop and the
     * pause spin stop as soon as it is false.
     */
    private volatile boolean running;
    /**
     * Passes each decoded image from slideThread to the posted UI runnable, which clears it after
     * use.
     */
    private Bitmap currentBitmap;
    /**
     * 20 dp in pixels, added to the seek label's left margin.
     */
    private int labelOffset;
    private MySeekbar seekBar;
    private TextView seekLabel;
    /**
     * The timer whose task will hide the bar; it is guarded by the activity's monitor because the
     * timer thread also clears it.
     */
    private Timer hideTimer;
    private boolean barVisible = true;
    private boolean loopEnabled;
    /**
     * A Thread can be started only once, so this field serves a single pass (or endless loop) per
     * activity instance.
     */
    Thread slideThread = new Thread(new Runnable() {
        public void run() {
            running = true;
            // Read once, so entries added to the list later are not shown.
            int max = hiddenFileNames.size();
            for (int i = 0; i < max && running; i++) {
                loadAndShowImage(SlideShowActivity.this, hiddenFileNames.get(i));
                try {
                    // delayMs is read fresh on each pass, so a seek bar change applies from the
                    // next wait.
                    Thread.sleep(delayMs);
                } catch (InterruptedException e) {
                    // An interruption is only logged; the loop carries on with the next image.
                    e.printStackTrace();
                }
                // Wait here while the slideshow is paused and not stopped
                while (paused && running) ;
                // Setting i to -1 lets the loop's i++ restart at index 0. max is read once, so
                // entries added to hiddenFileNames after the thread starts are never shown.
                if (loopEnabled && i == max - 1) {
                    i = -1;
                }
            }
            // Reached when the list is exhausted without looping, or once running is cleared;
            // finishing must happen on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The result depends only on the list length: 6 names give RESULT_OK, 5 give
                    // RESULT_CANCELED.
                    if (hiddenFileNames.size() > 5) {
                        setResult(RESULT_OK);
                    } else {
                        setResult(RESULT_CANCELED);
                    }
                    SlideShowActivity.this.finish();
                }
            });
        }
    });

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_slide_show);
        Intent intent = getIntent();
        if (intent != null) {
            // The intent must carry this extra. An empty list switches to loading the whole folder
            // from the database.
            ArrayList<String> selectedList = (ArrayList<String>) intent.getSerializableExtra("EXTRA_SELECTED_FILES");
            hiddenFileNames.clear();
            if (selectedList.size() == 0) {
                String albumName = intent.getStringExtra("EXTRA_FOLDER_NAME");
                // The vault index defaults to 0 when the extra is absent.
                int vaultIndex = intent.getIntExtra("EXTRA_VAULT", 0);
                ThumbnailDatabase database = ThumbnailDatabase.getInstance(SlideShowActivity.this);
                hiddenFileNames.addAll(database.getHiddenFileNames(albumName, vaultIndex));
            } else {
                hiddenFileNames.addAll(selectedList);
            }
            imageSwitcher = (ImageSwitcher) findViewById(R.id.switcher);
            imageSwitcher.setFactory(this);
            imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
                    android.R.anim.fade_in));
            imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
                    android.R.anim.fade_out));
            // The thread starts only when there is an intent, after the switcher has its factory
            // and animations, so the first image has views to land in.
            slideThread.start();
        }
        // Sets the initial icon and also starts the first hide timer.
        updatePlayButton();
        ((ImageView) findViewById(R.id.play_pause_imageview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // slideThread polls this flag after each sleep, so a pause takes effect once the
                // current image's delay ends.
                paused = !paused;
                updatePlayButton();
            }
        });
        // Converts 20 dp to pixels; for example, a display density of 2.0 gives 40 px.
        labelOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources()
                .getDisplayMetrics());
        seekBar = (MySeekbar) findViewById(R.id.seekbar);
        seekLabel = (TextView) findViewById(R.id.text);
        // Progress values 0 to 14 map to delays of 2 to 16 seconds.
        seekBar.setMax(14);
        seekBar.setProgress(0);
        seekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb));
        updateSeekLabel(0);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateSeekLabel(progress);
                // For example, progress 3 gives (2 + 3) * 1000 = 5000 ms.
                delayMs = (2 + progress) * 1000;
            }
        });
        findViewById(R.id.loopback_imageview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // slideThread checks this at the end of each pass, so toggling it mid-show decides
                // whether the last image leads back to the first.
                loopEnabled = !loopEnabled;
                if (loopEnabled) {
                    ((ImageView) findViewById(R.id.loopback_imageview)).setImageResource(R.drawable.icon_loopback_activate);
                } else {
                    ((ImageView) findViewById(R.id.loopback_imageview)).setImageResource(R.drawable.icon_loopback_deactive);
                }
            }
        });
    }

    /**
     * Shows the pause icon while paused and the play icon otherwise, then restarts the bar hide
     * timer.
     */
    private void updatePlayButton() {
        if (paused) {
            ((ImageView) findViewById(R.id.play_pause_imageview)).setImageResource(R.drawable.pause);
        } else {
            ((ImageView) findViewById(R.id.play_pause_imageview)).setImageResource(R.drawable.play);
        }
        scheduleBarHide();
    }

    /**
     * Places the label above the seek bar's thumb, at labelOffset + thumb.left - thumb.width / 2.
     * With an offset of 40, a thumb left of 100 and a width of 30, the margin is 125. It then
     * shows the delay in seconds and restarts the hide timer.
     */
    private void updateSeekLabel(int progress) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ABOVE, seekBar.getId());
        Rect thumbRect = seekBar.getThumbDrawable().getBounds();
        params.setMargins(labelOffset + thumbRect.left - thumbRect.width() / 2, 0, 0, 0);
        seekLabel.setLayoutParams(params);
        seekLabel.setText((2 + progress) + " Sec");
        scheduleBarHide();
    }

    /**
     * Runs on slideThread. It reads the whole vault file into memory, then falls back to the
     * default picture if the file is missing or holds 5 bytes or fewer. Read errors are swallowed,
     * so the buffer is decoded as it stands.
     */
    private void loadAndShowImage(final Context context, final String hiddenFileName) {
        File photo = new File(ImageHideTask.VAULT_DIR + File.separator + hiddenFileName + ".glfx");
        if (photo.exists()) {
            byte[] bArray = new byte[(int) photo.length()];
            try {
                BufferedInputStream bis = new BufferedInputStream(new FileInputStream(photo));
                bis.read(bArray, 0, bArray.length);
                bis.close();
            } catch (Exception e) {
            }
            // Five bytes or fewer leave no image data after the header.
            if (bArray == null || bArray.length <= 5) {
                currentBitmap = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.default_picture);
            } else {
                // Targets the screen width, so large photos are subsampled before they reach
                // memory.
                currentBitmap = decodeScaledBitmap(bArray,
                        context.getResources().getDisplayMetrics().widthPixels);
            }
        } else {
            currentBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_picture);
        }
        // Views may only be changed on the UI thread. currentBitmap is cleared once it is wrapped,
        // ready for the next image.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageSwitcher.setImageDrawable(new BitmapDrawable(getResources(), currentBitmap));
                currentBitmap = null;
            }
        });
    }

    // Image data starts after a 5-byte header
    private Bitmap decodeScaledBitmap(byte[] data, int maxSize) {
        // Decodes in two passes: a bounds-only pass reads the width, then a full decode uses a
        // power-of-two sample size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inDither = true;
        BitmapFactory.decodeByteArray(data, 5, data.length - 5, options);
        int width = options.outWidth;
        int scale = 1;
        // Caps the target at the image's own width, so smaller images decode at scale 1. If the
        // bounds pass fails, outWidth is negative, the target is 0 and the scale also stays 1.
        maxSize = width > maxSize ? maxSize : Math.max(width, 0);
        // Halves until one more halving would fall to the target or below. For a width of 4000 and
        // a target of 1080: 2000 > 1080 gives scale 2; 1000 > 1080 fails, so the image decodes at
        // about 2000 wide.
        while (width / 2 > maxSize) {
            width /= 2;
            scale *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inSampleSize = scale;
        // Turns off density scaling, so only inSampleSize affects the output size.
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeByteArray(data, 5, data.length - 5, options);
    }

    @Override
    public View makeView() {
        // Called by the ImageSwitcher for each of its views; every image is centred and fitted on
        // black.
        ImageView v = new ImageView(this);
        v.setBackgroundColor(0xFF000000);
        v.setScaleType(ImageView.ScaleType.FIT_CENTER);
        v.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return v;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AskPassUtil.startHomeButtonService(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing this ends both the pause spin and the image loop; the thread then posts the
        // finishing code.
        running = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch brings the bar back and restarts its 3.5-second countdown.
        scheduleBarHide();
        return super.onTouchEvent(event);
    }

    /**
     * Runs on the UI thread; synchronized because the timer task also clears hideTimer from the
     * timer thread. It slides the bar back in if hidden and cancels any pending timer, so only the
     * latest call hides it.
     */
    private synchronized void scheduleBarHide() {
        if (!barVisible) {
            setBarVisibility(true);
            showBar();
        }
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer.purge();
            hideTimer = null;
        }
        // The local copy lets the task tell whether it is still the current timer.
        final Timer timer = hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread. hideBar posts the animation to the UI thread. A timer
                // that replaced this one meanwhile is kept.
                hideBar();
                synchronized (SlideShowActivity.this) {
                    if (hideTimer == timer) hideTimer = null;
                }
            }
        }, 3500);
    }

    /**
     * Posted to the UI thread. It slides the bar 270 px down over 200 ms after a 10 ms delay, and
     * fill-after holds it there. barVisible drops when the animation starts, and the views become
     * GONE when it ends.
     */
    private void hideBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
                        Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 270.0f);
                animation.setFillAfter(true);
                animation.setDuration(200);
                animation.setStartOffset(10);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        barVisible = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        setBarVisibility(false);
                    }
                });
                ((LinearLayout) findViewById(R.id.bar_layout)).startAnimation(animation);
            }
        });
    }

    /**
     * Mirror of hideBar, sliding from 270 px back to 0. It runs directly because scheduleBarHide
     * is only called on the UI thread.
     */
    private void showBar() {
        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 270.0f, Animation.ABSOLUTE, 0.0f);
        animation.setFillAfter(true);
        animation.setDuration(200);
        animation.setStartOffset(10);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                barVisible = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        ((LinearLayout) findViewById(R.id.bar_layout)).startAnimation(animation);
    }

    /**
     * Shows or removes the bar together with the label, seek bar and play/pause icon, which are
     * changed one by one as well.
     */
    private void setBarVisibility(boolean visible) {
        if (visible) {
            ((LinearLayout) findViewById(R.id.bar_layout)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.text)).setVisibility(View.VISIBLE);
            ((SeekBar) findViewById(R.id.seekbar)).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.play_pause_imageview)).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout) findViewById(R.id.bar_layout)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.text)).setVisibility(View.GONE);
            ((SeekBar) findViewById(R.id.seekbar)).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.play_pause_imageview)).setVisibility(View.GONE);
        }
    }


}
