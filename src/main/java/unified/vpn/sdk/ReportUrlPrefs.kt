package unified.vpn.sdk

// failure counts per backend url, used to pick the next url to try
class ReportUrlPrefs(private val storage: KeyValueStorage) {

    fun failures(url: String): Int = storage.getInt(KEY_PREFIX + url, 0)

    fun failure(url: String) {
        storage.edit().putInt(KEY_PREFIX + url, failures(url) + 1).apply()
    }

    fun success(url: String) {
        storage.edit().remove(KEY_PREFIX + url).apply()
    }

    fun clear() {
        val editor = storage.edit()
        storage.all.keys.filter { it.startsWith(KEY_PREFIX) }.forEach { editor.remove(it) }
        editor.apply()
    }

    companion object {
        private const val KEY_PREFIX = "url_rotator_failures:"
    }
}
