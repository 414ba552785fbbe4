// Stand-in for the support library's ActionBarActivity, which no registry reached here serves.
package android.support.v7.app;

import android.app.Activity;

/**
 * Unlike the support class, this adds nothing to Activity.
 */
public class ActionBarActivity extends Activity {
}
