/*
 * Finds the three banner views once, when the holder is created. Each one is null if the inflated
 * layout has no view with that id.
 */
package app.adapter2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quatelin.my.R

/** One page of the login banner (adapter_login_banner_item_layout): image, title and subtitle. */
class LoginBannerHolder(view: View) : RecyclerView.ViewHolder(view) {
    val imageView: ImageView? = view.findViewById(R.id.ivContent)
    val titleView: TextView? = view.findViewById(R.id.tvTitle)
    val subTitleView: TextView? = view.findViewById(R.id.tvSubtitle)
}
