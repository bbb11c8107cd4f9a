/*
 * Checks whether a string parses as a JSON object; arrays, empty strings and any text the
 * JSONObject constructor rejects all give false.
 */
package app.json

import androidx.annotation.RestrictTo

import org.json.JSONObject

class JsonUtils {

    companion object {

        @JvmStatic
        @RestrictTo(RestrictTo.Scope.LIBRARY)
        fun isValidJson(jsonString: String): Boolean {
            if (jsonString.isEmpty()) return false
            return try {
                JSONObject(jsonString)
                true
            } catch (exception: Exception) {
                false
            }
        }

    }

}
