/*
 * Counts Hydra connection errors by code and keeps the distinct extra strings seen for each code.
 * It then picks one representative code: the most frequent one, with ties broken by priority, or
 * -100 when nothing was recorded.
 */
package unified.vpn.sdk

import android.util.SparseArray
import android.util.SparseIntArray
import kotlin.math.max

internal class HydraConnectionErrorPool {
	private val errorCodeToFrequency = SparseIntArray()
	private val errorCodeToExtras = SparseArray<Set<String>>()

	fun onHydraConnectionError(errorCode: Int, extra: String?) {
		val frequency = errorCodeToFrequency.get(errorCode, 0)
		errorCodeToFrequency.put(errorCode, frequency + 1)

		if (extra != null) {
			// Sets are only ever created here as mutable sets, so the cast holds for every stored
			// entry.
			var extras = errorCodeToExtras[errorCode] as MutableSet<String>?
			if (extras == null) {
				extras = mutableSetOf()
				errorCodeToExtras.put(errorCode, extras)
			}
			extras.add(extra)
		}
	}

	fun getGenericError(): Int {
		return when {
			errorCodeToFrequency.size() == 0 -> {
				-100
			}
			errorCodeToFrequency.size() == 1 -> {
				errorCodeToFrequency.keyAt(0)
			}
			else -> {
				var maxFrequency = 0

				for (i in 0 until errorCodeToFrequency.size()) {
					val value = errorCodeToFrequency.valueAt(i)
					maxFrequency = max(maxFrequency, value)
				}

				val sameFreqError = mutableListOf<Int>()
				for (i in 0 until errorCodeToFrequency.size()) {
					if (errorCodeToFrequency.valueAt(i) == maxFrequency) {
						sameFreqError.add(errorCodeToFrequency.keyAt(i))
					}
				}

				// The sort is stable and SparseIntArray keeps keys ascending, so among equal
				// priorities the smallest code wins. For example, {5:2, 186:2, 7:1} gives 186, and
				// {5:2, 9:2} gives 5.
				sameFreqError.sortedByDescending { code -> getPriority(code) }
					.first()
			}
		}
	}

	// Error 186 wins over other errors seen equally often
	private fun getPriority(code: Int): Int {
		return when (code) {
			186 -> {
				DEFAULT_PRIORITY + 1
			}
			else -> {
				DEFAULT_PRIORITY
			}
		}
	}

	fun getExtrasForCode(code: Int): Set<String> {
		// Returns an empty set for codes that never came with an extra.
		return errorCodeToExtras.get(code, setOf())
	}

	fun isEmpty(): Boolean {
		return errorCodeToFrequency.size() == 0
	}

	companion object {
		private const val DEFAULT_PRIORITY = 100
	}
}
