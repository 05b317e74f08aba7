/*
 * Wraps an Android SharedPreferences so that every read is handed to one private single-thread
 * executor while the caller blocks for the answer. Any failure is turned into the supplied
 * default, false or an empty map. Writes take a different path: edit returns an AsyncEditor that
 * forwards straight to the underlying editor on the caller's thread, and listener registration
 * also goes straight through. Instances come only from newInstance, which loads the named private
 * preferences file on a separate thread and waits for it.
 */
package unified.vpn.sdk

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

class AsyncSharedPreferences private constructor(private val sharedPreferences: SharedPreferences) : SharedPreferences {
    /**
     * All reads below queue on this one thread, so they run one at a time in submission order
     * while each caller waits on get().
     */
    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    override fun contains(key: String): Boolean {
        return try {
            // Any exception from the task or the wait, including interruption, falls through to
            // the catch, so false means either a missing key or a failed lookup.
            executor.submit<Boolean>(Callable { sharedPreferences.contains(key) }).get()
        } catch (ex: Exception) {
            false
        }
    }

    /**
     * Edits are not routed through the executor; the wrapper forwards every call to this editor on
     * the calling thread.
     */
    override fun edit(): SharedPreferences.Editor {
        val editor = sharedPreferences.edit()
        return AsyncEditor(editor)
    }

    override fun getAll(): Map<String, *> {
        return try {
            executor.submit<Map<String, *>>(Callable { sharedPreferences.all }).get()
        } catch (ex: Exception) {
            // On failure this empty map looks the same as a file with no entries.
            emptyMap<String, Any>()
        }
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return try {
            executor.submit<Boolean>(Callable { sharedPreferences.getBoolean(key, defValue) }).get()
        } catch (ex: Exception) {
            defValue
        }
    }

    override fun getFloat(key: String, defValue: Float): Float {
        return try {
            // The task yields the boxed Float from getFloat, so toFloat hands back the same value.
            executor.submit<Number>(Callable { sharedPreferences.getFloat(key, defValue) }).get().toFloat()
        } catch (ex: Exception) {
            defValue
        }
    }

    override fun getInt(key: String, defValue: Int): Int {
        return try {
            executor.submit<Number>(Callable { sharedPreferences.getInt(key, defValue) }).get().toInt()
        } catch (ex: Exception) {
            defValue
        }
    }

    override fun getLong(key: String, defValue: Long): Long {
        return try {
            executor.submit<Number>(Callable { sharedPreferences.getLong(key, defValue) }).get().toLong()
        } catch (ex: Exception) {
            defValue
        }
    }

    override fun getString(key: String, defValue: String?): String? {
        return try {
            // A null default passes through, so a missing key and a failed read can both return
            // null.
            executor.submit<String?>(Callable { sharedPreferences.getString(key, defValue) }).get()
        } catch (ex: Exception) {
            defValue
        }
    }

    override fun getStringSet(key: String, defValues: Set<String>?): Set<String>? {
        return try {
            executor.submit<Set<String>?>(Callable { sharedPreferences.getStringSet(key, defValues) }).get()
        } catch (ex: Exception) {
            defValues
        }
    }

    /**
     * Registration goes directly to the wrapped preferences, not through the executor.
     */
    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
    }

    /**
     * Each mutator forwards to the wrapped editor and returns this wrapper, so chained calls stay
     * on AsyncEditor; apply and commit keep the wrapped editor's own behaviour and result.
     */
    class AsyncEditor(private val editor: SharedPreferences.Editor) : SharedPreferences.Editor {
        override fun apply() {
            editor.apply()
        }

        override fun clear(): SharedPreferences.Editor {
            editor.clear()
            return this
        }

        override fun commit(): Boolean {
            return editor.commit()
        }

        override fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor {
            editor.putBoolean(key, value)
            return this
        }

        override fun putFloat(key: String, value: Float): SharedPreferences.Editor {
            editor.putFloat(key, value)
            return this
        }

        override fun putInt(key: String, value: Int): SharedPreferences.Editor {
            editor.putInt(key, value)
            return this
        }

        override fun putLong(key: String, value: Long): SharedPreferences.Editor {
            editor.putLong(key, value)
            return this
        }

        override fun putString(key: String, value: String?): SharedPreferences.Editor {
            editor.putString(key, value)
            return this
        }

        override fun putStringSet(key: String, values: Set<String>?): SharedPreferences.Editor {
            editor.putStringSet(key, values)
            return this
        }

        override fun remove(key: String): SharedPreferences.Editor {
            editor.remove(key)
            return this
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(context: Context, name: String): AsyncSharedPreferences {
            // This one-off executor is used only to call getSharedPreferences and is shut down in
            // finally, whether loading succeeds or fails.
            val loader = Executors.newSingleThreadScheduledExecutor()
            return try {
                // Preferences are loaded off the calling thread
                loader
                    .submit(Callable {
                        val sharedPreferences =
                            context.getSharedPreferences(name, Context.MODE_PRIVATE)
                        AsyncSharedPreferences(sharedPreferences)
                    })
                    .get()
            } catch (ex: Exception) {
                // Failures, including interruption while waiting, are rethrown unchecked with the
                // original as cause, so no instance is returned.
                throw RuntimeException(ex)
            } finally {
                loader.shutdown()
            }
        }
    }
}
