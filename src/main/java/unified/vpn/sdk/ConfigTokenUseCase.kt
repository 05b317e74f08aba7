/*
 * Reads and clears the stored config token through ConfigStorageRepository.
 */
package unified.vpn.sdk

class ConfigTokenUseCase(private val repository: ConfigStorageRepository) {

    fun read(): ConfigTokenResponse? = repository.loadTokenData()

    fun reset() {
        repository.resetTokenData()
    }
}
