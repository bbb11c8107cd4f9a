/*
 * Defines a String-typed ListPopup and a Builder that passes the item click and long-press
 * callbacks on to two lambdas you can replace.
 */
package app.listpopup

import android.content.Context
import android.view.View

class ChoicePop(
    activity: Context,
    singleChoice: Boolean = false,
    checkedId: Int = 0,
    checkType: Int = 1,
    isOvertime: Boolean = false
) : ListPopup<String>(activity, singleChoice, checkedId, checkType, isOvertime) {
    companion object {
        //构建器
        class Builder : ListPopup.Companion.ListItemBuilder<String>("") {

            var onClick: (View?) -> Unit = {}
            var onLongClick: (View?) -> Boolean = { false }


            /**
             * Each wrapper reads onClick or onLongClick at the moment it runs, so assigning them
             * after construction still takes effect; the other arguments are ignored.
             */
            init {
                this.setClickAction { view, s ->
                    onClick(view)
                }
                this.setPredicate { value, view, s ->
                    onLongClick(view)
                }
            }
        }
    }
}
