/*
 * Collects timestamped activity-recognition readings on a dedicated background thread.
 * requestSample posts message 1 to a handler on that thread; each handling reads the current
 * detected activity, appends it to a shared synchronized list and, while the config enables
 * detection, re-posts itself after the configured interval. Sampling stops when detection is
 * disabled or the list reaches the configured maximum, and cancelSamples drops the pending message
 * and clears the list. getSamples hands out that list only while detection is enabled.
 */
package app.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.inmobi.commons.internal.ActivityRecognitionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityDetectionSampler {
        

	
        /**
         * A sample of the activity detection
         *
         */
        public static class Sample {
                
                /**
                 * Value as returned by the activity recognition manager; it is never -1 here,
                 * because unknown readings are not stored.
                 */
                private int activityType;
                private long timestamp;
                
                /**
                 * @return the timestamp
                 */
                public long getTimestamp() {
                        return timestamp;
                }


                

                /**
                 * @return the activityType
                 */
                public int getActivityType() {
                        return activityType;
                }


                /**
                 * Creates a new sample
                 * @param activityType the activity type
                 * @param timestamp the timestamp
                 */
                public Sample(int activityType, long timestamp) {
                        super();
                        this.activityType = activityType;
                        this.timestamp = timestamp;
                }

              
                
        }
       
        
        /**
         * Written by the handler thread and read by callers of getSamples; code that iterates it
         * must synchronize on the list itself.
         */
        static List<Sample> samples = Collections.synchronizedList(new ArrayList<Sample>());
        
        static HandlerThread thread = new HandlerThread("ActivityDetectionSampler");
        
                
        static {
                thread.start();
        }
        
        /**
         * Schedules sampling of the activity detection.
         */
        private static void scheduleSample() {
                // Checked on every reschedule, so switching detection off in the config ends the
                // chain after the current sample; the first sample sent by requestSample is still
                // taken.
                if(AdSdkConfig.getInstance().getConfig().isActivityDetectionEnabled()) {
                        Message scheduledmessage = handler.obtainMessage(1); 
                        handler.sendMessageDelayed(scheduledmessage, AdSdkConfig.getInstance().getConfig().getActivityDetectionInterval()); 
                }               
        }
        
        /**
         * Static fields initialize in textual order, so the thread was already started by the
         * block above; getLooper waits until the thread's looper exists and would return null on a
         * thread that was never started.
         */
        static Looper looper = thread.getLooper();
        
        
        static Handler handler = new Handler(looper) {
                          
                @Override 
                public void handleMessage(Message msg) { 
                    
                        switch(msg.what) {
                        case 1:
                                int t = ActivityRecognitionManager.getDetectedActivity();
                                if(t != -1) {//If the activity type was known 
                                        // Stop sampling once the sample limit is reached
                                        if(samples.size() >= AdSdkConfig.getInstance().getConfig().getMaxActivitySamples())
                                                return;
                                        samples.add(new Sample(t, System.currentTimeMillis()));
                                }
                                
                                // Also reached for unknown readings, so they keep the chain
                                // running; only the limit return above skips it, and then no
                                // message stays queued until requestSample is called again.
                                scheduleSample();
                                
                                break;
                        }                       
                }
        };


        
        public static void requestSample() {
        	// A pending message 1 means a chain is already waiting, so this keeps two chains from
        	// sampling in parallel.
        	if(handler.hasMessages(1))
        		return;
                handler.sendEmptyMessage(1);
        }
        
        

        /**
         * Cancels any scheduled future samples of the activity detection
         */
        public static void cancelSamples() {
                handler.removeMessages(1);
                samples.clear();
        }
        
       
        /**
         * Returns the shared live list, not a snapshot; while detection is disabled callers get an
         * immutable empty list even if samples were collected earlier.
         */
        public static List<Sample> getSamples() {
        	if(AdSdkConfig.getInstance().getConfig().isActivityDetectionEnabled())
        		return samples;
        	return Collections.<Sample>emptyList();
        }
}
