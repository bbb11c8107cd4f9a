// Stand-in for the support library's NestedScrollingParent (not served): the served
// refresh-layout-kernel 2.1.0 SmartRefreshLayout names it as its interface; it implements the calls itself.
package android.support.v4.view;

public interface NestedScrollingParent {
}
