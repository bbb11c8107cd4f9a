/*
 * A mutable margin with a float for each of four sides, each defaulting to zero.
 */
package ui.border

data class BorderMargin(var top: Float = 0f, var left: Float = 0f, var bottom: Float = 0f, var right: Float = 0f) {
    override fun toString(): String {
        return "FxBorderMargin(t=$top, l=$left, b=$bottom, r=$right)"
    }
}
