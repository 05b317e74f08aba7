/*
 * Joins the stored contents of the requested sections with their stored meta ids into one
 * SectionList for a params hash.
 */
package unified.vpn.sdk

class StoredSectionsReaderUseCase(
    private val dataUseCase: StoredSectionsDataUseCase,
    private val metaUseCase: StoredSectionsMetaUseCase
) {

    suspend fun read(paramsHash: String, sections: List<String>): SectionList {
        val data = dataUseCase.load(paramsHash, sections)
        val meta = metaUseCase.load(paramsHash, sections)
        val result = mutableMapOf<String, SectionData>()
        // Only sections with non-null content are kept; content for a with no meta for a yields a
        // with ids [].
        data.forEach { (name, content) ->
            if (content != null) {
                result[name] = SectionData(name, content, SectionMeta(meta[name]?.ids ?: emptyList()))
            }
        }
        return SectionListImpl(result)
    }
}
