/* Stand-in for the com.veldedor VeldeDorBaseActivity (not served by any registry): an Activity with
 * shortcuts to open another activity, with extras and for a result. */
package com.veldedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class VeldeDorBaseActivity extends Activity {

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle extras) {
        startActivity(intentFor(cls, extras));
    }

    /** Starts cls for a result that comes back to onActivityResult with requestCode. */
    public void openActivityForResault(Class<?> cls, int requestCode, Bundle extras) {
        startActivityForResult(intentFor(cls, extras), requestCode);
    }

    private Intent intentFor(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}
