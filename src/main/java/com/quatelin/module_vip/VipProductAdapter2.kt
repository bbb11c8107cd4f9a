/*
 * Binds VIP products into a RecyclerView list, keeping one selected row and choosing the price
 * display from audit mode, the product id, the offer and a shared AppState flag. A full bind fills
 * the name, price and per-day labels and then applies the selection. selectPosition notifies the
 * old and new rows with a payload, which routes them to the payload overload so only the check
 * state is redrawn. The first offer bind for the weekly product sets AppState.cacheEnabled and
 * animates from the full price to the discount price, and later binds show the final layout
 * directly. animatePriceChange runs the size and price animations together and calls back when
 * they end.
 */
package com.quatelin.module_vip

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Paint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.quatelin.libbase.common.AppConstants
import com.quatelin.libbase.common.AppState
import com.quatelin.libbase.common.getString2
import com.quatelin.libbase.common.hide
import com.quatelin.libbase.common.setTextColorRes
import com.quatelin.libbase.common.setTextFromResId
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libbase.common.show
import com.quatelin.libresource.R
import com.quatelin.libvip.bean.VipBean
import vip.databinding.ItemVipPopBinding as ItemVipBinding
import java.util.Locale

/**
 * 会员产品列表适配器。
 */
class VipProductAdapter2 : BaseQuickAdapter<VipBean, VipProductAdapter2.VipViewHolder>() {

    /**
     * Defaults to 0, so the first item is selected before any call; the value is not checked
     * against the item count.
     */
    var selectedPosition = 0

    fun getSelectedItem(): VipBean? {
        // Returns null when the list is empty or the position is out of range.
        return items.getOrNull(selectedPosition)
    }

    fun selectPosition(position: Int) {
        // Selecting the current row again does nothing.
        if (position == selectedPosition) return
        // The non-null payload makes both the old and new rows take the payload bind, so their
        // price text and animation are left as they are.
        notifyItemChanged(selectedPosition, 1)
        selectedPosition = position
        notifyItemChanged(position, 1)
    }

    override fun onBindViewHolder(holder: VipViewHolder, position: Int, item: VipBean?) {
        // Items without a vipProduct skip all text binding but still get their check state below.
        item?.vipProduct?.let { vipProduct ->
            val binding = holder.binding
            binding.tvName.setTextSafe(vipProduct.name)
            val appConfig = AppConstants.appConfig
            // In audit mode only the item's googlePrice string is shown, and the per-day and
            // discount labels are hidden.
            if (appConfig?.openAudit == true) {
                binding.tvPrice.setTextSafe(item.googlePrice)
                binding.tvDay.hide()
                binding.tvDisCountPrice.hide()
            } else {
                binding.tvPrice.setTextSafe("$${vipProduct.price}")
                binding.tvPrice.setTextColorRes(R.color.color_80ffffff)
                // The offer layout applies only to "vip_1week" with a non-null offerId.
                if (vipProduct.thirdProductId == "vip_1week" && item.offerId != null) {
                    binding.tvDay.setTextFromResId(R.string.str_special_offer)
                    binding.tvDisCountPrice.show()

                    // cacheEnabled is app-wide state, so once it is true every later bind shows
                    // the 20dp discount price and the struck-through original with no animation.
                    if (AppState.cacheEnabled) {
                        binding.tvDisCountPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
                        binding.tvDisCountPrice.setTextSafe("$${vipProduct.discountPrice}")
                        binding.tvPrice.paintFlags = binding.tvPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    } else {
                        // The flag is set before the delayed animation, so rebinding the row while
                        // it waits does not queue a second animation.
                        AppState.cacheEnabled = true
                        binding.tvDisCountPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
                        binding.tvDisCountPrice.setTextSafe("$${vipProduct.price}")
                        // After 500 ms the label shrinks from 24dp to 20dp over 500 ms while its
                        // price moves to discountPrice. Only then is the original price struck
                        // through and greyed.
                        binding.tvDisCountPrice.postDelayed({
                            animatePriceChange(
                                binding.tvDisCountPrice,
                                vipProduct.price,
                                vipProduct.discountPrice,
                                24f,
                                20f,
                                500L
                            ) {
                                binding.tvPrice.paintFlags = binding.tvPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                                binding.tvPrice.setTextColorRes(R.color.color_666666)
                            }
                        }, 500L)
                    }

                } else {
                    val day = getString2(R.string.vip_day)
                    // Days per product are 7 for a week and 30 for a month, and any other id
                    // counts as 365.
                    val priceDay = when (vipProduct.thirdProductId) {
                        "vip_1week" -> 7
                        "vip_1month" -> 30
                        else -> 365
                    }
                    // For example, 29.99 for "vip_1month" gives 29.99 / 30 ≈ 0.9997, shown as
                    // "$1.00/" plus the day string. Locale.US keeps a dot as the decimal
                    // separator.
                    val finalPrice =
                        String.format(Locale.US, "%.2f", vipProduct.price / priceDay)
                    binding.tvDay.setTextSafe("$${finalPrice}/${day}")

                    binding.tvDisCountPrice.hide()
                }
            }
        }

        updateCheckState(holder.binding, selectedPosition == position)
    }

    override fun onBindViewHolder(
        holder: VipViewHolder,
        position: Int,
        item: VipBean?,
        payloads: List<Any>
    ) {
        // A partial bind only toggles selection and keeps the text set by the last full bind.
        updateCheckState(holder.binding, selectedPosition == position)
    }

    fun updateCheckState(binding: ItemVipBinding, isChecked: Boolean) {
        if (isChecked) {
            binding.root.isSelected = true
            binding.ivCheck.show()
        } else {
            binding.root.isSelected = false
            binding.ivCheck.hide()
        }
    }

    /**
     * By default the item layout is inflated against the parent without being attached, so a
     * parent alone is enough to build a holder.
     */
    class VipViewHolder(
        var parent: ViewGroup,
        var binding: ItemVipBinding = ItemVipBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    ) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VipViewHolder {
        return VipViewHolder(parent)
    }

    /**
     * 从原价动画到折扣价的动画方式
     *
     * 动画包含两个并行效果：
     * 1. 文本尺寸从起始值变化到结束值（如从24dp到20dp）
     * 2. 价格文本从原价渐变到折扣价
     */
    fun animatePriceChange(
        textView: TextView,
        startPrice: Float,
        endPrice: Float,
        startTextSize: Float,
        endTextSize: Float,
        duration: Long,
        onAnimationEnd: () -> Unit
    ) {
        // 创建文本尺寸变化动画
        val textSizeAnimator = ValueAnimator.ofFloat(startTextSize, endTextSize).apply {
            // Both animators use the same duration so that they finish together.
            this.duration = duration
            addUpdateListener { animation ->
                val size = animation.animatedValue as Float
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
            }
        }

        // 创建价格变化动画
        val priceAnimator = ValueAnimator.ofFloat(startPrice, endPrice).apply {
            this.duration = duration
            addUpdateListener { animation ->
                val price = animation.animatedValue as Float
                // On each frame the interpolated price is formatted to two decimals. For example,
                // halfway from 9.99 to 4.99 it shows "$7.49".
                textView.text = "$${String.format("%.2f", price)}"
            }
        }

        // 将两个动画组合为一个动画集
        AnimatorSet().apply {
            playTogether(textSizeAnimator, priceAnimator)
            addListener(object : Animator.AnimatorListener {
                // The caller's callback, such as the strike-through, runs from here.
                override fun onAnimationEnd(animation: Animator) {
                    onAnimationEnd.invoke()
                }

                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }
}
