// Stand-in for Google's account chooser (see Identity.kt): one row per account; a tap returns it.
package com.google.android.gms.auth.api.identity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

class AccountPickerActivity : Activity() {
    companion object {
        const val EXTRA_ACCOUNT = "account"
        const val ID_TOKEN_PREFIX = "google-id:"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        Identity.accounts.forEach { email ->
            list.addView(TextView(this).apply {
                text = email
                textSize = 18f
                setPadding(48, 36, 48, 36)
                setOnClickListener {
                    setResult(RESULT_OK, Intent().putExtra(EXTRA_ACCOUNT, email))
                    finish()
                }
            })
        }
        setContentView(list)
    }
}
