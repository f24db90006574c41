/*
 * Exposes one Jackson Version constant, parsed at class load from fixed version, group and
 * artifact strings.
 */
package app.version;

import com.fasterxml.jackson.core.util.VersionUtil;

import com.fasterxml.jackson.core.Version;

public final class ModuleVersion {
   public static final Version MODULE_INFO = VersionUtil.parseVersion("2.11.1", "com.fasterxml.jackson.module", "jackson-module-kotlin");
}
