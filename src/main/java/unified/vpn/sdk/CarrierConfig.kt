/*
 * Serves config sections through injected use cases: fetch asks the fetcher to load the requested
 * section names for the given parameters and then reads them back from storage, while reset drops
 * the config token and the stored section data.
 */
package unified.vpn.sdk

internal class CarrierConfig(
    private val logger: Logger,
    private val configTokenUseCase: ConfigTokenUseCase,
    private val configFetcherUseCase: ConfigFetcherUseCase,
    private val storedSectionsReaderUseCase: StoredSectionsReaderUseCase,
    private val storedSectionsDataUseCase: StoredSectionsDataUseCase
) : Config {

    companion object {
        const val DEFAULT_UPDATE_INTERVAL_SECONDS = 15L * 60L // 15 minutes
    }


    override suspend fun fetch(
        sectionDescriptors: List<SectionDescriptor>,
        parameters: Map<String, String>
    ): SectionList {
        val sectionsNames = mutableListOf<String>()
        for (sd in sectionDescriptors) {
            sectionsNames += sd.sectionName
        }
        val requestData = RequestData(parameters, sectionsNames)
        try {
            configFetcherUseCase.load(requestData)
            logger.info("Hermes config updated, check dump")
        } catch (e: Throwable) {
            logger.error(e)
        }
        // The read is keyed by the hash of the same RequestData the load was made with.
        return storedSectionsReaderUseCase.read(
            requestData.paramsHash(), sectionDescriptors.map { it.sectionName }
        )
    }

    override suspend fun reset() {
        configTokenUseCase.reset()
        storedSectionsDataUseCase.clearSectionsData()
    }
}
