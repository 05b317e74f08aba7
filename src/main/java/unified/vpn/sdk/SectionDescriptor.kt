/*
 * Carries only a section name, which SectionListImpl uses as its lookup key.
 */
package unified.vpn.sdk

open class SectionDescriptor(val sectionName: String) {

    override fun toString(): String {
        return "SectionDescriptor(sectionName='$sectionName')"
    }
}
