package app.converters

/** Room stores a flag as an INTEGER column: true is 1, false is 0. */
object BooleanConverter {
    @JvmStatic
    fun booleanToInt(value: Boolean): Int = if (value) 1 else 0
}
