// Stand-in for the support library's Fragment (not served; the app uses AndroidX): only the type that
// Glide 3's with(...) overloads name, so that they resolve. Nothing in the app creates one.
package android.support.v4.app;

public class Fragment {
}
