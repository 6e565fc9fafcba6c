/*
 * Represents a major.minor.patch version with an optional pre-release tag. Instances come from
 * text through parse and are ordered by compareTo, which compares the numeric fields before the
 * tag.
 */
package com.amplitude.experiment.evaluation

public data class SemanticVersion(
    public val major: Int = 0,
    public val minor: Int = 0,
    public val patch: Int = 0,
    public val preRelease: String? = null,
) : Comparable<SemanticVersion> {

    /**
     * Compares major, then minor, then patch, and the first field that differs decides the result,
     * so 2.0.0 is greater than 1.9.9.
     */
    override fun compareTo(other: SemanticVersion): Int {
        if (this.major > other.major) {
            return 1
        }
        if (this.major < other.major) {
            return -1
        }
        if (this.minor > other.minor) {
            return 1
        }
        if (this.minor < other.minor) {
            return -1
        }
        if (this.patch > other.patch) {
            return 1
        }
        if (this.patch < other.patch) {
            return -1
        }
        // only triggers if major, minor, and patch equal
        if (this.preRelease != null && other.preRelease == null) {
            // When all three numbers match, a version with a pre-release tag sorts before the same
            // version without one, so 1.2.3-beta is less than 1.2.3.
            return -1
        }
        if (this.preRelease == null && other.preRelease != null) {
            return 1
        }
        // Two tags are compared as plain strings, character by character, not by any numeric parts
        // inside them.
        if (this.preRelease != null && other.preRelease != null) {
            return this.preRelease.compareTo(other.preRelease)
        }
        return 0
    }

    public companion object {
        /**
         * Returns null for null input, for text that does not match the pattern in full, or for a
         * major or minor value too large for Int. A missing patch becomes 0, so "1.2" parses as
         * 1.2.0 with no tag.
         */
        public fun parse(version: String?): SemanticVersion? {
            if (version == null) {
                return null
            }
            val match = "(\\d+)\\.(\\d+)(\\.(\\d+)(-(([-\\w]+\\.?)*))?)?\$".toRegex().matchEntire(version)

            val groupValues = match?.groupValues
            val major = groupValues?.get(1)?.toIntOrNull() ?: return null
            val minor = groupValues.get(2).toIntOrNull() ?: return null
            val patch = groupValues.get(4).toIntOrNull() ?: 0
            val preRelease = if (groupValues.get(5).isNotEmpty()) groupValues.get(5) else null
            return SemanticVersion(major, minor, patch, preRelease)
        }
    }
}
