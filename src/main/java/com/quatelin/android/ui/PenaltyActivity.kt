/*
 * Inflates ActivityPenaltyBinding through BaseActivity and adds nothing beyond the base initView
 * setup.
 */
package com.quatelin.android.ui

import android.os.Bundle
import com.quatelin.libbase.base.BaseActivity
import app.databinding3.ActivityPenaltyBinding

class PenaltyActivity : BaseActivity<ActivityPenaltyBinding>(ActivityPenaltyBinding::inflate) {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
    }
}
