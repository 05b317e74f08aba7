/*
 * Exposes all sections by key and finds one section by descriptor, or null.
 */
package unified.vpn.sdk

interface SectionList {
    val allSections: Map<String, SectionData>

    fun getSection(sectionDescriptor: SectionDescriptor): SectionData?
}
