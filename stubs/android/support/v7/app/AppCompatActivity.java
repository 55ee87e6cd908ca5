// Stand-in for appcompat-v7's AppCompatActivity, which no reachable registry serves: the v4
// FragmentActivity (support-v4) under the name the app uses.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
