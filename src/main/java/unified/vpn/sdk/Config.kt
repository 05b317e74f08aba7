/*
 * Declares suspending access to config sections: fetching requested sections with parameters, and
 * resetting.
 */
package unified.vpn.sdk

interface Config {
    suspend fun fetch(
        sectionDescriptors: List<SectionDescriptor>,
        parameters: Map<String, String>
    ): SectionList

    suspend fun reset()
}
