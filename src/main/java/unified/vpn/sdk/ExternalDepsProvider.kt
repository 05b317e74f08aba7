package unified.vpn.sdk

import com.google.gson.Gson

// Optional dependency overrides, from the JSON raw resource named by manifest meta-data "unified.sdk.config.deps".
internal class ExternalDepsProvider(
    private val reader: ResourceReader,
    private val gson: Gson
) {

    fun read(): DepsData {
        val json = reader.readMetadataConfig(META_DEPS)
        return if (json.isEmpty()) DepsData() else gson.fromJson(json, DepsData::class.java)
    }

    companion object {
        private const val META_DEPS = "unified.sdk.config.deps"
    }
}
