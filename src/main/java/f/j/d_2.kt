/*
 * Lazily yields the index ranges of e_2.b(f_4) that lie between successive results of e_2.a(f_4),
 * starting at e_2.d(f_4). hasNext and next call b() only while a is -1; next then hands out the
 * cached range d and resets a so the next call searches again.
 */
package f.j

class d_2 internal constructor(private val f_4: e_2) : Iterator<IntRange> {
    private var a = -1 // -1 for unknown, 0 for done, 1 for continue
    private var d: IntRange? = null
    private var b: Int = e_2.d(f_4).coerceIn(0, e_2.b(f_4).length)
    private var c: Int = b
    private var e: Int = 0

    private fun b() {
        if (c < 0) {
            a = 0
            d = null
        }
        else {
            // A positive e_2.c(f_4) caps the range count: with 2, the first range ends at a match
            // and the second takes the rest.
            if (e_2.c(f_4) > 0 && ++e >= e_2.c(f_4) || c > e_2.b(f_4).length) {
                d = b..e_2.b(f_4).lastIndex
                c = -1
            }
            else {
                val match = e_2.a(f_4).invoke(e_2.b(f_4), c)
                if (match == null) {
                    d = b..e_2.b(f_4).lastIndex
                    c = -1
                }
                else {
                    val (index, length) = match
                    d = b until index
                    b = index + length
                    // Correctly handle zero-length matches
                    c = b + (if (length == 0) 1 else 0)
                }
            }

            a = 1
        }
    }

    override fun next(): IntRange {
        if (a == -1)
            b()

        if (a == 0)
            throw NoSuchElementException()

        val result = d as IntRange
        d = null
        a = -1
        return result
    }

    override fun hasNext(): Boolean {
        if (a == -1)
            b()
        return a == 1
    }
}
