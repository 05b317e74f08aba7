/*
 * Wires the carrier config graph by hand. The same ConfigStorageRepository, scoped by the carrier
 * name, is passed to every use case that takes a repository. The token, section-loading and
 * stored-section use cases are then composed into a ConfigFetcherUseCase that CarrierConfig
 * drives.
 */
package unified.vpn.sdk

import com.google.gson.Gson

class CarrierConfigFactory {

    companion object {

        /**
         * One logger is shared by every config this companion creates and by the use cases it
         * passes the logger to.
         */
        private val logger = Logger.create("CarrierConfig")

        fun create(
            gson: Gson,
            tokenRepository: AccessTokenProvider,
            keyValueStorage: KeyValueStorage,
            api: PartnerApi,
            carrier: String,
        ): Config {
            val csr = ConfigStorageRepository(
                keyValueStorage,
                carrier,
                gson
            )
            val ctuc = ConfigTokenUseCase(csr)
            val tfuc = TokenFetchUseCase(api, tokenRepository, csr)
            val vtuc = ValidTokenUseCase(ctuc, tfuc)
            val svluc = SectionVersionLoaderUseCase(api)
            val sfuc =
                SectionsFetcherUseCase(svluc, csr)
            val ssvuc = StoredSectionsVersionUseCase(csr)
            // ssduc goes to both the fetcher and CarrierConfig, so reset clears data through the
            // same instance that the fetcher uses.
            val ssduc = StoredSectionsDataUseCase(csr)
            val ssmuc = StoredSectionsMetaUseCase(csr)
            val cdluc = ConfigDataLoaderUseCase(
                logger,
                vtuc,
                api
            )
            val ssruc = StoredSectionsReaderUseCase(ssduc, ssmuc)
            val csuc = ConfigSettingsUseCase(csr)
            val cfuc = ConfigFetcherUseCase(
                logger,
                csuc,
                cdluc,
                sfuc,
                ssduc, ssvuc, ssmuc,
                TimeProvider.DEFAULT
            )
            return CarrierConfig(logger, ctuc, cfuc, ssruc, ssduc)
        }
    }
}
