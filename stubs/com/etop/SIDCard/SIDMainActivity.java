// Stand-in for the etop ID-card scanner (com.etop.SIDCard): no camera scanner here; it closes without a result.
package com.etop.SIDCard;

import android.app.Activity;
import android.os.Bundle;

public class SIDMainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
