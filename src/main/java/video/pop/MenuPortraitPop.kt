package video.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.quatelin.app.binding2.VideoMenuPopPortraitLayoutBinding
import com.quatelin.libbase.common.setTextFromResId
import com.quatelin.libbase.common.setTextSafe
import com.quatelin.libbase.common.throttleClick
import com.quatelin.libresource.R
import com.quatelin.media.video.VideoPlayActivity

class MenuPortraitPop constructor(
    context: Context,
    val audioOnly: Boolean
) : BaseMenuPop(context) {

    private val binding = VideoMenuPopPortraitLayoutBinding.inflate(LayoutInflater.from(context))

    var resultCallback: ((Boolean) -> Unit)? = null

    init {
        setContentView(binding.root)
        // 0x30000000
        setOverlayNavigationBarMode(805306368)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        setBackground(R.drawable.bg_video_pop_portrait)
        // Tapping anywhere on the main view closes the menu without choosing anything.
        binding.mainView.throttleClick {
            dismiss()
        }

        // In audio-only mode the ratio, scale and float-video controls are set INVISIBLE rather
        // than GONE, so they keep their space and the other rows stay where they are.
        binding.tvRatio.setVisibility(if (audioOnly) View.INVISIBLE else View.VISIBLE)

        binding.clRadio.setVisibility(if (audioOnly) View.INVISIBLE else View.VISIBLE)
        binding.ivFloatVideo.setVisibility(if (audioOnly) View.INVISIBLE else View.VISIBLE)

        // 比例
        for (i in 0 until binding.clRadio.childCount) {
            val child = binding.clRadio.getChildAt(i)
            // The child index i is the value passed to primaryListener and the index into
            // scaleModeNames, so the child order must match that list. Children past its end get
            // null.
            primaryViews.add(child)
            child.throttleClick {
                primaryListener?.invoke(i)
                dismiss()
            }
            (child as? TextView)?.setTextFromResId(VideoPlayActivity.scaleModeNames.getOrNull(i))
        }

        //速度
        for (i in 0 until binding.clSpeed.childCount) {
            val child = binding.clSpeed.getChildAt(i)
            // As with scale, the child index is both the secondaryListener value and the
            // speedNames index.
            secondaryViews.add(child)
            child.throttleClick {
                secondaryListener?.invoke(i)
                dismiss()
            }
            (child as? TextView)?.setTextSafe(VideoPlayActivity.speedNames.getOrNull(i))
        }

        binding.ivFloatVideo.throttleClick {
            // false means float video and true means audio only.
            resultCallback?.invoke(false)
            dismiss()
        }

        binding.ivOnlyAudio.throttleClick {
            resultCallback?.invoke(true)
            dismiss()
        }
    }
}
