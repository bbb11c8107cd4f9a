package router

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.therouter.TheRouter

/**
 * Registers the given route maps and service providers of a/ with TheRouter at process start, as
 * a/TheRouterServiceProvideInjecter does once all seven of its providers are in the build (the
 * library's own empty copy of that class stands until then). Declared after TheRouter's provider.
 */
class RouteMapsProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        a.RouterMap__TheRouter__1007550493.addRoute()
        a.RouterMap__TheRouter__1047541358.addRoute()
        a.RouterMap__TheRouter__1141461297.addRoute()
        a.RouterMap__TheRouter__1537242582.addRoute()
        a.RouterMap__TheRouter__1859047350.addRoute()
        a.RouterMap__TheRouter__1961804600.addRoute()
        a.RouterMap__TheRouter__570246061.addRoute()
        a.RouterMap__TheRouter__75161646.addRoute()
        a.RouterMap__TheRouter__894762393.addRoute()
        a.RouterMap__TheRouter__927967467.addRoute()
        TheRouter.routerInject.privateAddInterceptor(a.ServiceProvider__TheRouter__1071038496())
        TheRouter.routerInject.privateAddInterceptor(a.ServiceProvider__TheRouter__1047541358())
        TheRouter.routerInject.privateAddInterceptor(a.ServiceProvider__TheRouter__894762393())
        TheRouter.routerInject.privateAddInterceptor(a.ServiceProvider__TheRouter__1007550493())
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0
}
