/*
 * RecyclerView holder that finds its icon and name views by id once, when it is created, so
 * binding code can reuse them.
 */
package app.listpopup

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quatelin.libbase.R

open class PopItemHolder(bindView: View) : RecyclerView.ViewHolder(bindView) {
    var icon  : ImageView = bindView.findViewById(R.id.popIcon)
    var name  : TextView = bindView.findViewById(R.id.popName)
}
