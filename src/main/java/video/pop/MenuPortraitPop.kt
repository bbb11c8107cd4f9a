/*
 * Shows a portrait popup menu and routes each tap to a caller-supplied handler before closing
 * itself. The children of the ratio container and the speed container are added to the base
 * class's primary and secondary view lists. Each child sends its own child index to the matching
 * primary or secondary listener. Two icons report through resultCallback instead: the float-video
 * icon sends false and the only-audio icon sends true. When audioOnly is set, the ratio label, the
 * ratio container and the float-video icon become invisible.
 */
package video.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.binding2.VideoMenuPortraitPopLayoutBinding as VideoMenuPopPortraitLayoutBinding
import com.quatelin.media.video.pop.BaseMenuPop
import com.quatelin.libbase.common.setTextFromResId
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libbase.common.setSingleClickListener
import com.quatelin.libresource.R
import com.quatelin.media.video.VideoPlayActivity

class MenuPortraitPop constructor(
    context: Context,
    val audioOnly: Boolean
) : BaseMenuPop(context) {

    /**
     * Inflated with no parent at construction, so init can hand its root to setContentView.
     */
    private val binding = VideoMenuPopPortraitLayoutBinding.inflate(LayoutInflater.from(context))

    /**
     * Receives false from the float-video icon and true from the only-audio icon; while null,
     * those icons just dismiss.
     */
    var resultCallback: ((Boolean) -> Unit)? = null

    init {
        setContentView(binding.root)
        // 0x30000000
        setOverlayNavigationBarMode(805306368)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        setBackground(R.drawable.bg_video_pop_portrait)
        binding.rootLayout.setSingleClickListener {
            dismiss()
        }

        // INVISIBLE rather than GONE keeps the hidden views' space, so the rest of the layout does
        // not shift in audio-only mode.
        binding.tvRatio.setVisibility(if (audioOnly) View.INVISIBLE else View.VISIBLE)

        binding.clRadio.setVisibility(if (audioOnly) View.INVISIBLE else View.VISIBLE)
        binding.ivFloatVideo.setVisibility(if (audioOnly) View.INVISIBLE else View.VISIBLE)

        // 比例
        for (i in 0 until binding.clRadio.childCount) {
            val child = binding.clRadio.getChildAt(i)
            // The listener receives the child's position inside clRadio, so the third child
            // reports 2, and its label comes from SCALE_MODE_NAMES at that same index; getOrNull
            // yields null when there are more children than names.
            getPrimaryViews().add(child)
            child.setSingleClickListener {
                getPrimaryListener()?.invoke(i)
                dismiss()
            }
            (child as? TextView)?.setTextFromResId(VideoPlayActivity.SCALE_MODE_NAMES.getOrNull(i))
        }

        //速度
        for (i in 0 until binding.clSpeed.childCount) {
            // Speed children follow the same index scheme, with labels taken from SPEED_LABELS.
            val child = binding.clSpeed.getChildAt(i)
            getSecondaryViews().add(child)
            child.setSingleClickListener {
                getSecondaryListener()?.invoke(i)
                dismiss()
            }
            (child as? TextView)?.setTextSafe(VideoPlayActivity.SPEED_LABELS.getOrNull(i))
        }

        binding.ivFloatVideo.setSingleClickListener {
            resultCallback?.invoke(false)
            dismiss()
        }

        binding.ivOnlyAudio.setSingleClickListener {
            resultCallback?.invoke(true)
            dismiss()
        }
    }
}
