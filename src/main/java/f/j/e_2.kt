/*
 * A lazy Sequence of IntRange: each iterator() call hands this sequence to a new d_2, so nothing
 * is searched until iteration starts.
 */
package f.j

/**
 * The ranges of [b] between the matches that [a] finds from each index, starting at [d]; with a
 * positive [c] at most that many ranges, the last one taking the rest. [d_2] walks them.
 */
class e_2(
    private val b: CharSequence,
    private val d: Int,
    private val c: Int,
    private val a: CharSequence.(currentIndex: Int) -> Pair<Int, Int>?
) : Sequence<IntRange> {

    override fun iterator(): Iterator<IntRange> = d_2(this)

    /**
     * Expose the private constructor values outside the class.
     */
    companion object {
        fun a(sequence: e_2) = sequence.a
        fun b(sequence: e_2) = sequence.b
        fun c(sequence: e_2) = sequence.c
        fun d(sequence: e_2) = sequence.d
    }
}
