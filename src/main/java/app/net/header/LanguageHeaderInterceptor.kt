/*
 * An OkHttp interceptor that adds app name, version, device id and language headers to requests
 * whose host equals the configured API or WebSocket host. It also adds the token header when a
 * user is signed in. Requests to any other host are sent on unchanged.
 */
package app.net.header

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.hjq.language.MultiLanguages
import com.quatelin.libbase.base.BaseApplication
import com.quatelin.libbase.common.AppConstants
import com.quatelin.libhttp.http.HttpConfig
import session.UserSession
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.util.Locale

class LanguageHeaderInterceptor : Interceptor {
	override fun intercept(chain: Interceptor.Chain): Response {
		val original = chain.request()
		if (isSafeRequest(original)) {
			val builder = original.newBuilder()
				.header("x-appname", AppConstants.packageName)
				.header("x-appversion", AppConstants.versionName)
				.header("x-sourceversion", AppConstants.versionCode)
				.header("x-udid", AppConstants.androidId)
				.header("x-language", currentLanguage())
			// The token header is only sent for a signed-in user
			if (UserSession.isLoggedIn()) {
				builder.header("x-token", UserSession.getToken() ?: "")
			}
			return chain.proceed(builder.build())
		}
		return chain.proceed(original)
	}
	fun currentLanguage(): String {
		// The top activity's context is preferred, and the application instance is used when no
		// activity is present.
		val locale: Locale = MultiLanguages.getAppLanguage(ActivityUtils.getTopActivity() ?: BaseApplication.instance)
		val country = locale.country ?: ""
		val languageStr = locale.language ?: ""
		val fixLanguage = when (languageStr) {
			// The legacy code "in" is rewritten as "id", so an Indonesian locale for Indonesia
			// gives "id-ID", while a locale without a country gives a value such as "en-".
			Locale("in").language -> "id"
			else -> languageStr
		}
		val lang = "$fixLanguage-$country"
		LogUtils.wTag(TAG, "getCurrentSysLanguage: $lang")
		return lang
	}
	fun isSafeRequest(request: Request): Boolean {
		try {
			val host = request.url
				.host
			LogUtils.wTag("devtag", "isSafeRequest: $host ${HttpConfig.getApiHost()} ${HttpConfig.getWsHost()}")
			return host == HttpConfig.getApiHost() || host == HttpConfig.getWsHost()
		} catch (e: Exception) {
			LogUtils.wTag("devtag", "isSafeRequest: $e")
			// If the host cannot be read, the request is treated as matching and still receives
			// the headers.
			return true
		}
	}
	companion object {
		const val TAG = "XHeaderInterceptor"
	}
}
