/*
 * Checks the SDK level before calling SdkExtensions, which exists only from API 30, so older
 * devices get 0 without the call.
 */
package app.adservices

import android.os.Build
import android.os.ext.SdkExtensions

/** The AdServices extension version of the device, 0 before Android 11. */
object AdServicesInfo {
    fun version(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES) else 0
}
