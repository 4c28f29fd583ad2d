package moe.zalsatia.sleep.rhyinterface

import android.text.InputFilter
import android.text.Spanned

/** Lets an edit through only when the text it leaves is empty or a whole number from min to max. */
class InputFilterMinMax(private val min: Int, private val max: Int) : InputFilter {
    override fun filter(
        source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int
    ): CharSequence? {
        val result = dest.replaceRange(dstart, dend, source.subSequence(start, end)).toString()
        return if (result.isEmpty() || result.toIntOrNull() in min..max) null else ""
    }
}
