/*
 * Reads the update interval from, and saves config settings to, a ConfigStorageRepository.
 */
package unified.vpn.sdk

class ConfigSettingsUseCase(private val repository: ConfigStorageRepository) {

    /**
     * Falls back to CarrierConfig.DEFAULT_UPDATE_INTERVAL_SECONDS when loadSettings returns
     * nothing.
     */
    fun requestInterval(): Long =
        repository.loadSettings()?.ttl ?: CarrierConfig.DEFAULT_UPDATE_INTERVAL_SECONDS

    fun store(config: CdmsConfig) {
        repository.saveSettings(config)
    }
}
