/*
 * Checks InputFilterMinMax(1, 23) by the text each edit would leave.
 */
package moe.zalsatia.sleep.rhyinterface

import android.text.SpannedString
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InputFilterMinMaxTest {
    /** Whether replacing text[start, end) with the insert is let through. */
    private fun allows(text: String, insert: String, start: Int = text.length, end: Int = start) =
        InputFilterMinMax(1, 23).filter(insert, 0, insert.length, SpannedString(text), start, end) == null

    @Test
    fun letsThroughEmptyTextAndWholeNumbersFromMinToMax() {
        assertTrue(allows("", "1"))
        assertTrue(allows("2", "3"))
        // Deleting both digits of 15 leaves empty text, which is let through.
        assertTrue(allows("15", "", 0, 2))
        // Inserting 1 before 3 gives 13, inside the range.
        assertTrue(allows("3", "1", 0))
    }

    @Test
    fun refusesNumbersOutsideTheRangeAndNonNumbers() {
        assertFalse(allows("", "0"))
        // Appending 4 to 2 gives 24, above 23.
        assertFalse(allows("2", "4"))
        // Inserting 0 at index 1 of 13 gives 103, above 23.
        assertFalse(allows("13", "0", 1))
        assertFalse(allows("1", "a"))
    }
}
