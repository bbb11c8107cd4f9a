/*
 * Lists the languages from LanguageManager as a single-choice list and applies the chosen one when
 * confirm is pressed. The adapter held in viewModel keeps the selection: initView seeds it from
 * the current_language string, each row tap moves it, and applyLanguage reads it back to pick the
 * language to apply.
 */
package com.quatelin.my.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter2.SingleChoiceAdapter
import app.databinding2.ActivityLanguageSettingBinding
import app.util.locale.LanguageManager
import com.quatelin.libbase.base.BaseActivity
import com.quatelin.libresource.R

class LanguageSettingActivity : BaseActivity<ActivityLanguageSettingBinding>(
    ActivityLanguageSettingBinding::inflate
) {

    val viewModel: SingleChoiceAdapter by lazy { SingleChoiceAdapter() }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        binding.backButton.setOnClickListener { finish() }
        binding.confirmButton.setOnClickListener { applyLanguage() }

        viewModel.setOnItemClickListener { _, _, pos ->
            viewModel.selectedPosition = pos
            viewModel.notifyDataSetChanged()
        }
        // Preselect the language the app is currently displayed in
        viewModel.selectedPosition =
            LanguageManager.languages.indexOf(getString(R.string.current_language))


        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = viewModel
        viewModel.submitList(LanguageManager.languages)
    }

    fun applyLanguage() {
        // selectedPosition indexes the same LanguageManager.languages list given to submitList, so
        // a list position and its language always line up.
        val selected = viewModel.selectedPosition
        val language = LanguageManager.languages[selected]
        LanguageManager.setLanguage(this, language)
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, LanguageSettingActivity::class.java)
            context.startActivity(intent)

        }
    }

}
