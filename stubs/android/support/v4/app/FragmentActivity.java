// Stand-in for the support library's FragmentActivity (not served; the app uses AndroidX): only the type
// that Glide 3's with(...) overloads name. The app's activities are AndroidX ones, so Glide takes its
// plain Activity path with them.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
