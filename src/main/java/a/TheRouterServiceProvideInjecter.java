/*
 * Wires generated code into TheRouter in three separate passes. trojan adds seven service provider
 * objects as interceptors through the router's inject object. addFlowTask passes one Context and
 * one shared Digraph to the static hooks of the same seven providers. initDefaultRouteMap runs
 * addRoute on ten route tables. Each call has its own try block that catches Throwable, so a
 * failure is printed and the next call in the list still runs. The three methods share no state,
 * and this class does not enforce any order between them.
 */
package a;

import android.content.Context;

import androidx.annotation.Keep;

import com.therouter.TheRouter;

import com.therouter.flow.Digraph;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class TheRouterServiceProvideInjecter {
    @Keep
    public static boolean asm = true;

    // Intentionally does nothing.
    public static final void autowiredInject(@Nullable Object event) {}

    // Registers every generated service provider; a failure in one does not stop the others.
    public static final void trojan() {
        try {
            // Catching Throwable instead of Exception also swallows Errors, such as a failed class
            // load. The only sign that a provider was skipped is the printed stack trace.
            // Interceptors are added in the order listed.
            TheRouter.getRouterInject().privateAddInterceptor(new ServiceProvider__TheRouter__1007550493());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            TheRouter.getRouterInject().privateAddInterceptor(new ServiceProvider__TheRouter__1047541358());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            TheRouter.getRouterInject().privateAddInterceptor(new ServiceProvider__TheRouter__1071038496());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            TheRouter.getRouterInject().privateAddInterceptor(new ServiceProvider__TheRouter__1537242582());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            TheRouter.getRouterInject().privateAddInterceptor(new ServiceProvider__TheRouter__2056767131());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            TheRouter.getRouterInject().privateAddInterceptor(new ServiceProvider__TheRouter__554843743());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            TheRouter.getRouterInject().privateAddInterceptor(new ServiceProvider__TheRouter__894762393());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Lets every generated service provider add its flow tasks; a failure in one does not stop the others.
    public static final void addFlowTask(@Nullable Context ctx, @NonNull Digraph flowTask) {
        // Every provider receives the same flowTask graph, so each one adds to whatever the
        // providers before it have already put there.
        try {
            // This list names the same seven provider classes as trojan, so add or remove a
            // provider in both. ctx is passed on even when null.
            ServiceProvider__TheRouter__1007550493.addFlowTask(ctx, flowTask);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            ServiceProvider__TheRouter__1047541358.addFlowTask(ctx, flowTask);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            ServiceProvider__TheRouter__1071038496.addFlowTask(ctx, flowTask);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            ServiceProvider__TheRouter__1537242582.addFlowTask(ctx, flowTask);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            ServiceProvider__TheRouter__2056767131.addFlowTask(ctx, flowTask);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            ServiceProvider__TheRouter__554843743.addFlowTask(ctx, flowTask);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            ServiceProvider__TheRouter__894762393.addFlowTask(ctx, flowTask);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Loads every generated route table; a failure in one does not stop the others.
    public static final void initDefaultRouteMap() {
        // There are ten route tables here against seven providers above. Only four suffixes appear
        // in both lists, so neither list can be derived from the other.
        try {
            RouterMap__TheRouter__1007550493.addRoute();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            RouterMap__TheRouter__1047541358.addRoute();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            RouterMap__TheRouter__1141461297.addRoute();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            RouterMap__TheRouter__1537242582.addRoute();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            RouterMap__TheRouter__1859047350.addRoute();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            RouterMap__TheRouter__1961804600.addRoute();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            RouterMap__TheRouter__570246061.addRoute();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            RouterMap__TheRouter__75161646.addRoute();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            RouterMap__TheRouter__894762393.addRoute();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            RouterMap__TheRouter__927967467.addRoute();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
