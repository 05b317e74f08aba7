/*
 * Fetches remote configuration sections for one request on the IO dispatcher. It records the
 * request, picks the stored sections that are stale or have no version, and asks the data loader
 * for them under a new attempt id. When the loader returns a status, its TTL becomes the stored
 * settings and section ids are saved as metadata. Sections reported NOT_FOUND have their stored
 * data cleared, and sections with a non-empty version go to the sections fetcher along with any
 * inline data. The load start time taken before filtering is passed through to that fetcher.
 */
package unified.vpn.sdk

import android.os.Bundle
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConfigFetcherUseCase(
    private val logger: Logger,
    private val configSettingsUseCase: ConfigSettingsUseCase,
    private val configDataLoaderUseCase: ConfigDataLoaderUseCase,
    private val sectionsFetcherUseCase: SectionsFetcherUseCase,
    private val storedSectionsDataUseCase: StoredSectionsDataUseCase,
    private val storedSectionsVersionUseCase: StoredSectionsVersionUseCase,
    private val storedSectionsMetaUseCase: StoredSectionsMetaUseCase,
    private val timeProvider: TimeProvider
) {
    /**
     * Returns early without calling the loader when no section is due.
     */
    suspend fun load(data: RequestData): Unit = withContext(Dispatchers.IO) {
        // The request is recorded before filtering, so it is kept even when nothing is fetched.
        storedSectionsDataUseCase.updateRequests(listOf(data))
        val trackingData = Bundle().apply {
            // A new id on each call; the same bundle goes to both the loader and the fetcher, so
            // both calls share it.
            putString("attempt_id", UUID.randomUUID().toString())
        }
        val requestInterval = configSettingsUseCase.requestInterval()
        // Taken before filtering and loading, so the fetcher receives the start of the attempt,
        // not the time the loader finished.
        val loadStartTime = timeProvider.provide()
        logger.debug("working with load sections")
        val sections = storedSectionsVersionUseCase.load(data)
        val sectionsToLoad = filterSectionsToFetch(sections, requestInterval)
        if (sectionsToLoad.isEmpty()) {
            return@withContext
        }
        val loadStatus = configDataLoaderUseCase.load(sectionsToLoad, trackingData, data.params)
        // A null status skips processing, leaving the stored settings and sections unchanged.
        loadStatus?.let {
            processConfig(
                loadStartTime,
                data,
                it.configs,
                trackingData,
                it.ttl
            )
        }
    }

    private fun filterSectionsToFetch(
        sectionsStorage: Map<String, StoredSectionInfo>,
        interval: Long
    ): Map<String, String> {
        val result = mutableMapOf<String, String>()
        val currentTime = timeProvider.provide()
        sectionsStorage.forEach { (sectionName, sectionInfo) ->
            val seconds = TimeUnit.SECONDS.toMillis(interval)
            val shouldUpdateSection = currentTime - sectionInfo.time >= seconds
            // An empty stored version forces a fetch whatever the section's age.
            val isSectionInvalid = sectionInfo.version.isEmpty()
            if (shouldUpdateSection || isSectionInvalid) {
                result[sectionName] = sectionInfo.version
            }
        }
        return result
    }

    private suspend fun processConfig(
        time: Long,
        requestData: RequestData,
        sections: Map<String, ConfigDataSection>?,
        trackingData: Bundle,
        ttl: Long
    ) {
        // The TTL is stored first, even when the sections map is null.
        configSettingsUseCase.store(CdmsConfig(ttl))
        val versionsToFetch = mutableMapOf<String, String>()
        val sectionsToRemove = mutableListOf<String>()
        val meta = mutableMapOf<String, ConfigSectionMeta>()
        val cachedConfigs = mutableMapOf<String, String>()
        // For an error-free section, its version, ids and inline data are each taken on their own.
        // A section can therefore have cached data without a version to fetch.
        sections?.forEach { (name, section) ->
            if (section.error == null) {
                if (section.version?.isNotEmpty() == true) {
                    versionsToFetch[name] = section.version
                }
                section.ids?.let { ids ->
                    meta[name] = ConfigSectionMeta(ids)
                }
                section.data?.data?.let { sectionData ->
                    cachedConfigs[name] = sectionData
                }
            }
            // Only NOT_FOUND clears stored data; any other error leaves the stored section as it
            // is.
            if (section.error == ERROR_NOT_FOUND) {
                sectionsToRemove += name
            }
        }
        if (meta.isNotEmpty()) {
            storedSectionsMetaUseCase.save(
                requestData.paramsHash(),
                meta
            )
        }
        sectionsToRemove.forEach {
            storedSectionsDataUseCase.clearSectionData(
                requestData.paramsHash(),
                it
            )
        }
        // The fetcher runs only if at least one section has a non-empty version. cachedConfigs can
        // still hold sections that are not in versionsToFetch.
        if (versionsToFetch.isNotEmpty()) {
            sectionsFetcherUseCase.loadSections(
                time,
                requestData,
                trackingData,
                versionsToFetch,
                cachedConfigs
            )
        }
    }

    companion object {
        const val ERROR_NOT_FOUND = "NOT_FOUND"
    }
}
