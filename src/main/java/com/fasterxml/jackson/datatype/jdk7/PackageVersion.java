/*
 * Reports the fixed version of this Jackson datatype module, which is parsed once into VERSION and
 * returned by version().
 */
package com.fasterxml.jackson.datatype.jdk7;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.core.Versioned;
import com.fasterxml.jackson.core.util.VersionUtil;

public final class PackageVersion implements Versioned {
    public final static Version VERSION = VersionUtil.parseVersion(
            "2.6.7", "com.fasterxml.jackson.datatype", "jackson-datatype-jdk7");

    @Override
    public Version version() {
        return VERSION;
    }
}
