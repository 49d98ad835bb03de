/*
 * Closes itself as soon as it is created, showing nothing and doing no other work.
 */
package nws.hide.photo.media.gallery.picture.app.lock;

import android.app.Activity;
import android.os.Bundle;

public class ClearDataActivity extends Activity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
