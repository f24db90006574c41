// Stand-in for AndroidX Fragment's FragmentActivity (androidx.fragment:fragment is served from
// Google's Maven repository, not Maven Central). clientapi.ActivityOrFragmentHost only tests for
// and casts to it, so it adds nothing to Activity here.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
