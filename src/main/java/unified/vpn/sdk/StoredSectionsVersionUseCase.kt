/*
 * Reads the stored version and time of each requested section under the request's params hash.
 */
package unified.vpn.sdk

class StoredSectionsVersionUseCase(private val repository: ConfigStorageRepository) {

    fun load(data: RequestData): Map<String, StoredSectionInfo> {
        val hash = data.paramsHash()
        // Keys are section names, so a name listed twice gives one entry.
        return data.sections.associateWith { section ->
            StoredSectionInfo(repository.getSectionVersion(hash, section), repository.getSectionTime(hash, section))
        }
    }
}
