/*
 * Binds VIP product rows and tracks a single selected row. A full bind fills the name and price in
 * one of three layouts: audit mode shows only the store price, a one-week product with an offer
 * shows a discount, and any other product shows a per-day price. Every full bind ends by applying
 * the checked state. A selection change rebinds only the two affected rows with a payload, and the
 * payload overload updates just the checked state.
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
import com.quatelin.libhttp.bean.VipProduct
import com.quatelin.libresource.R
import com.quatelin.libvip.bean.VipBean

import java.util.Locale

import vip.databinding.ItemVipPopBinding

class VipProductAdapter : BaseQuickAdapter<VipBean, VipProductAdapter.VipViewHolder>() {
    private var selectedPosition = 0

    fun getSelectedPosition(): Int = selectedPosition

    fun setSelectedPosition(position: Int) {
        if (position == selectedPosition)
            return
        // Both the old and the new row are refreshed with a non-empty payload, so the payload
        // overload updates only their checked state instead of redoing the price binding.
        notifyItemChanged(selectedPosition, 1)
        selectedPosition = position
        notifyItemChanged(selectedPosition, 1)
    }

    /**
     * Changes the selection without any notify call, so rows already on screen keep their old
     * checked state until they are rebound.
     */
    fun setSelectedPositionSilently(position: Int) {
        selectedPosition = position
    }

    /**
     * Returns null when selectedPosition is outside items, for example on an empty list.
     */
    fun getSelectedItem(): VipBean? = items.getOrNull(selectedPosition)

    class VipViewHolder(
        parent: ViewGroup,
        binding: ItemVipPopBinding = ItemVipPopBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) :
        RecyclerView.ViewHolder(binding.root) {
        var binding: ItemVipPopBinding = binding
        var parent: ViewGroup = parent
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VipViewHolder {
        return VipViewHolder(parent)
    }

    override fun onBindViewHolder(holder: VipViewHolder, position: Int, item: VipBean?, payloads: List<Any>) {
        val checked = selectedPosition == position
        holder.binding.setItemChecked(checked)
    }

    private fun ItemVipPopBinding.setItemChecked(checked: Boolean) {

        if (checked) {
            root.isSelected = true
            ivCheck.show()
        } else {
            root.isSelected = false
            ivCheck.hide()
        }
    }

    /**
     * When the item or its product is null, the text fields keep whatever the recycled view held,
     * but the checked state is still applied at the end.
     */
    override fun onBindViewHolder(holder: VipViewHolder, position: Int, item: VipBean?) {
        item?.let { vipBean ->
            vipBean.vipProduct?.let { product ->
                val binding = holder.binding
                binding.tvName.setTextSafe(product.name)

                val dto = AppConstants.appConfig
                if (dto?.openAudit == true) {//审核走这里
                    binding.tvPrice.setTextSafe(vipBean.googlePrice)
                    binding.tvDay.hide()
                    binding.tvDisCountPrice.hide()
                } else {
                    binding.tvPrice.setTextSafe("$${product.price}")
                    binding.tvPrice.setTextColorRes(R.color.sub_text_color)
                    if (product.thirdProductId == "vip_1week" && vipBean.offerId != null) {//特价
                        binding.tvDay.setTextFromResId(R.string.str_special_offer)
                        binding.tvDisCountPrice.show()
                        // cacheEnabled is process-wide state in AppState. Once it is true, every
                        // later offer row skips the animation and is drawn straight in its end
                        // state: 16dp discount text and a struck-through price.
                        if (AppState.cacheEnabled) {
                            binding.tvDisCountPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
                            binding.tvDisCountPrice.setTextSafe("$${product.discountPrice}")
                            binding.tvPrice.paintFlags = binding.tvPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        } else {
                            // The flag is set before the delayed animation, so a rebind during the
                            // 500 ms wait takes the static branch instead of queueing a second
                            // animation.
                            AppState.cacheEnabled = true
                            binding.tvDisCountPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20F)
                            binding.tvDisCountPrice.setTextSafe("$${product.price}")
                            binding.tvDisCountPrice.postDelayed({
                                // Here this is the adapter, because let does not rebind the
                                // receiver, and animatePrices is a member extension that needs the
                                // adapter in scope.
                                animateDiscountPrice(this, binding, product)
                            }, 500L)
                        }
                    } else {//原始
                        val day = getString2(R.string.vip_day)

                        val term = when (product.thirdProductId) {
                            "vip_1week" -> 7
                            "vip_1month" -> 30
                            else -> 365
                        }

                        // Example: a one-month product at 29.99 gives 29.99 / 30 = 0.9997, which
                        // is shown as 1.00. Any id other than week or month is divided by 365.
                        val price: String = String.format(Locale.US, "%.2f", product.price / term)
                        binding.tvDay.setTextSafe("$${price}/${day}")
                        binding.tvDisCountPrice.hide()
                    }

                }
            }

        }
        holder.binding.setItemChecked(selectedPosition == position)
    }

    companion object {
        /**
         * Wraps a lambda as an AnimatorListener that acts only on end. Android calls
         * onAnimationEnd after a cancel too, so the callback also runs when the set is cancelled.
         */
        private class AnimationEndListener(private val endCallback: () -> Unit) : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) = endCallback.invoke()
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        }

        private fun animateTextSize(view: TextView, animation: ValueAnimator) {
            val animatedValue = animation.animatedValue as Float // 获取动画更新后的TextSize
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, animatedValue)
        }

        /**
         * Over 500 ms, shrinks the discount text from 20dp to 16dp while counting its value down
         * from the full price to the discounted price, then strikes through and greys the old
         * price.
         */
        fun animateDiscountPrice(adapter: VipProductAdapter, binding: ItemVipPopBinding, product: VipProduct) {
            with(adapter) {
                binding.tvDisCountPrice.animatePrices(
                    startPrice = product.price,
                    endPrice = product.discountPrice,
                    startSize = 20f,
                    endSize = 16f,
                    duration = 500
                ) {
                    strikeOldPrice(binding)
                }
            }
        }

        private fun animatePriceText(view: TextView, animation: ValueAnimator) {
            val value = animation.animatedValue as Float
            // Each frame writes the value with two decimals and a dollar sign, and the last frame
            // lands on the end price.
            view.text = String.format("$%.2f", value)
        }

        fun strikeOldPrice(binding: ItemVipPopBinding) {
            binding.tvPrice.paintFlags = binding.tvPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            binding.tvPrice.setTextColorRes(R.color.color_cccccc)
        }
    }

    fun TextView.animatePrices(
        startPrice: Float,
        endPrice: Float,
        startSize: Float,
        endSize: Float,
        duration: Long,
        onAnimationEnd: () -> Unit
    ) {
        // Both animators share one duration and play together in a single set. The end listener is
        // on the set, so it fires once, after both have finished.
        val sizeAnimator: ValueAnimator = ValueAnimator.ofFloat(startSize, endSize).apply {
            this.duration = duration
            addUpdateListener { animation ->
                animateTextSize(this@animatePrices, animation)
            }
        }
        val priceAnimator: ValueAnimator = ValueAnimator.ofFloat(startPrice, endPrice).apply {
            this.duration = duration
            addUpdateListener { animation ->
                animatePriceText(this@animatePrices, animation)
            }
        }
        AnimatorSet().apply {
            playTogether(sizeAnimator, priceAnimator)
            addListener(AnimationEndListener(onAnimationEnd))
        }.start()
    }
}
