/*
 * Loads and saves per-section metadata for one params hash, with one repository call per section.
 */
package unified.vpn.sdk

class StoredSectionsMetaUseCase(private val configStorageRepository: ConfigStorageRepository) {
    /**
     * Missing metadata maps to null, and duplicate section names yield one key.
     */
    suspend fun load(paramsHash: String, sections: List<String>): Map<String, ConfigSectionMeta?> = sections
        .associate { section -> section to configStorageRepository.getSectionMeta(paramsHash, section) }

    /**
     * Only the given sections are written, and other sections' metadata is left as is.
     */
    suspend fun save(paramsHash: String, sections: Map<String, ConfigSectionMeta>) {
        sections.forEach { entry ->
            configStorageRepository.updateSectionMeta(paramsHash, entry.key, entry.value)
        }
    }
}
