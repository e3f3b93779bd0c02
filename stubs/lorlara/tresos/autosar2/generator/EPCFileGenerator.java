// Stand-in for the host tool's class of this name; here only the setting that switches off
// running generation/writing jobs in parallel (system property "disableParallelRunning").
package lorlara.tresos.autosar2.generator;

import lorlara.tresos.lib2.util.SystemProperties;

public final class EPCFileGenerator {

	public static final String PROPERTY_DISABLE_PARALLEL_RUNNING = "disableParallelRunning";

	private EPCFileGenerator() {
	}

	public static boolean isParallelRunningDisabledViaPreferences() {
		return SystemProperties.getBoolean(PROPERTY_DISABLE_PARALLEL_RUNNING);
	}
}
