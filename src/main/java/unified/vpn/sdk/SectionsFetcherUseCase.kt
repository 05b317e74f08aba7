/*
 * Synchronizes configuration sections for one request's parameter set against a map of section ids
 * to wanted versions. Each section's stored version is compared with the wanted one: a match only
 * refreshes the stored time, while a mismatch takes either an override value or content from the
 * loader. Version, time and content are then written to the repository. Every repository call is
 * keyed by data.paramsHash(), so sections are stored separately per parameter set.
 */
package unified.vpn.sdk

import android.os.Bundle

class SectionsFetcherUseCase(
    private val sectionVersionLoaderUseCase: SectionVersionLoaderUseCase,
    private val configStorageRepository: ConfigStorageRepository,
) {

    /**
     * Writes the section body under the hash; callers write the version and time first, and the
     * content last.
     */
    private suspend fun saveSection(
        hash: String,
        section: String,
        value: String,
    ) {
        configStorageRepository.updateSectionData(hash, section, value)
    }

    suspend fun loadSections(
        timeStamp: Long,
        data: RequestData,
        features: Bundle,
        sectionsIds: Map<String, String>,
        overrideSectionData: Map<String, String>
    ) {
        sectionsIds.forEach { (sectionId, sectionVersion) ->
            // A failure on one section is ignored so the remaining sections are still processed
            runCatching {
                val version = configStorageRepository.getSectionVersion(data.paramsHash(), sectionId)
                val sectionCache = configStorageRepository.getSectionMeta(data.paramsHash(), sectionId)
                // Equal versions mean the stored content is current, so nothing is loaded; for
                // example, stored "3" and wanted "3" touches only the timestamp.
                if (version == sectionVersion) {
                    configStorageRepository.updateSectionTime(
                        data.paramsHash(),
                        sectionId,
                        timeStamp
                    )
                } else {
                    // An override value for this id wins and is saved as is, without calling the
                    // loader.
                    val overrideData = overrideSectionData[sectionId]
                    if (overrideData == null) {
                        // The cached section metadata goes to the loader together with the wanted
                        // version.
                        val sectionData = sectionVersionLoaderUseCase.load(
                            sectionCache, features, sectionId, sectionVersion
                        )
                        // A null result writes nothing, so the stored version still differs and
                        // the section is loaded again on a later call.
                        if (sectionData != null) {
                            configStorageRepository.updateSectionVersion(
                                data.paramsHash(),
                                sectionId,
                                sectionVersion
                            )
                            configStorageRepository.updateSectionTime(
                                data.paramsHash(),
                                sectionId,
                                timeStamp
                            )
                            saveSection(data.paramsHash(), sectionId, sectionData)
                        }
                    } else {
                        configStorageRepository.updateSectionVersion(
                            data.paramsHash(),
                            sectionId,
                            sectionVersion
                        )
                        configStorageRepository.updateSectionTime(
                            data.paramsHash(),
                            sectionId,
                            timeStamp
                        )
                        saveSection(data.paramsHash(), sectionId, overrideData)
                    }
                }
            }
        }
    }
}
