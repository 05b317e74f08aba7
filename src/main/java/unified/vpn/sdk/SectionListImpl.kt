/*
 * Holds sections keyed by name, read by Gson from sections_map; lookup and filtering both match on
 * the descriptor's name only.
 */
package unified.vpn.sdk

import com.google.gson.annotations.SerializedName

data class SectionListImpl(
    @SerializedName("sections_map")
    val sectionsMap: Map<String, SectionData>
) : SectionList {

    override val allSections: Map<String, SectionData>
        get() = sectionsMap

    override fun getSection(sectionDescriptor: SectionDescriptor): SectionData? {
        return sectionsMap[sectionDescriptor.sectionName]
    }

    fun filter(sectionDescriptor: List<SectionDescriptor>): SectionListImpl {
        // Names go into a set, so repeats are harmless; descriptors a, a, c over keys a, b give a
        // one-entry list holding a, and c is ignored.
        val names = sectionDescriptor.map { it.sectionName }.toSet()
        return SectionListImpl(
            sectionsMap.filter { pair -> names.contains(pair.key) }
        )
    }

    fun isEmpty() = sectionsMap.isEmpty()
}
