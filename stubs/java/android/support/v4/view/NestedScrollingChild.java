// Stand-in for the support library's NestedScrollingChild (not served): the served
// refresh-layout-kernel 2.1.0 tests its content view against it. AndroidX views do not implement it.
package android.support.v4.view;

public interface NestedScrollingChild {
}
