/*
 * Reads and deletes cached config section data, keyed by params hash and section name, and keeps
 * the saved list of request records. clearSectionsData walks that list to delete each recorded
 * section, then empties the list.
 */
package unified.vpn.sdk

class StoredSectionsDataUseCase(private val configStorageRepository: ConfigStorageRepository) {

    /**
     * Each requested name becomes a key whose value is null when nothing is stored, and duplicate
     * names collapse to one entry.
     */
    suspend fun load(paramsHash: String, sections: List<String>): Map<String, String?> = sections
        .associate { section -> section to configStorageRepository.getSectionData(paramsHash, section) }

    suspend fun clearSectionData(paramsHash: String, section: String) {
        configStorageRepository.deleteSectionData(paramsHash, section)
    }

    suspend fun clearSectionsData() {
        loadRequests().forEach { requestData ->
            requestData.sections.forEach { section ->
                clearSectionData(requestData.paramsHash(), section)
            }
        }
        // The list is emptied only after all deletions. If one of them throws, the list stays for
        // a later call.
        updateRequests(emptyList())
    }

    suspend fun loadRequests(): List<RequestData> {
        return configStorageRepository.loadRequests()
    }

    suspend fun updateRequests(list: List<RequestData>) {
        configStorageRepository.saveRequests(list)
    }
}
