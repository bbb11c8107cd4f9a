/*
 * Feeds a list of LoginBannerBean items to a Banner carousel: onCreateHolder inflates one item
 * layout per page, and onBindView copies each bean's image and text resources into that page's
 * views.
 */
package app.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quatelin.libbase.common.setTextFromResId
import com.quatelin.my.R
import com.quatelin.my.ui.adapter.LoginBannerBean
import com.youth.banner.adapter.BannerAdapter

class LoginBannerAdapter(mData: List<LoginBannerBean>) : BannerAdapter<LoginBannerBean, LoginBannerHolder>(mData) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): LoginBannerHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_login_banner_item_layout, parent, false)
        return LoginBannerHolder(view)
    }

    override fun onBindView(holder: LoginBannerHolder?, data: LoginBannerBean?, position: Int, size: Int) {
        // A null holder makes every line a no-op, and a null bean still sets image resource id 0.
        holder?.imageView?.setImageResource(data?.imgResId ?: 0)
        holder?.titleView?.setTextFromResId(data?.title)
        holder?.subTitleView?.setTextFromResId(data?.subTitle)
    }
}
