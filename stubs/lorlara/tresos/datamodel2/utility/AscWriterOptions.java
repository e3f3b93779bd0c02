// Stand-in for the host tool's class of this name: options for writing AUTOSAR XML.
package lorlara.tresos.datamodel2.utility;

import java.util.Map;

import lorlara.tresos.datamodel2.data.DataModel;

public class AscWriterOptions extends AbstractWriterOptions {

	protected AscWriterOptions(Map<String, String> options, DataModel schema) {
		super(options, schema);
	}

	/**
	 * @param options the options as key=value pairs (null for none); see the keys in
	 *            AbstractParserOptions
	 * @param schema the schema model of the nodes (may be null)
	 */
	public static AscWriterOptions createFromOptionsMap(Map<String, String> options, DataModel schema) {
		return new AscWriterOptions(options, schema);
	}

	public boolean isWriteAllVariants() {
		return getBoolean(WRITE_ALL_VARIANTS, false);
	}

	/** Null when not set (the writer then decides by content type). */
	public Boolean isWriteDefaults() {
		return getBoolean(WRITE_DEFAULTS);
	}

	public boolean isWriteXPathAttributes() {
		return getBoolean(WRITE_XPATH_ATTRIBUTES, false);
	}

	public boolean isWriteInvalidWarningAutoAttributes() {
		return getBoolean(WRITE_INVALID_WARNING_AUTO_ATTRIBUTES, false);
	}

	public boolean isWriteCalculatedAttributesToAdminData() {
		return getBoolean(WRITE_CALCULATED_ATTRIBUTES_TO_ADMIN_DATA, false);
	}

	public boolean isPreserveDefinition() {
		return getBoolean(PRESERVE_DEFINITION, false);
	}

	public boolean isWriteImporterInfoAttributes() {
		return getBoolean(WRITE_IMPORTER_INFO_ATTRIBUTES, false);
	}

	public boolean isWriteUUIDs() {
		return getBoolean(WRITE_UUIDS, false);
	}

	public boolean isSkipAutosarRangeAttributes() {
		return getBoolean(SKIP_AUTOSAR_RANGE_ATTRIBUTES, false);
	}

	public boolean isSkipDefaultMultiplicityAttributes() {
		return getBoolean(SKIP_DEFAULT_MULTIPLICITY_ATTRIBUTES, false);
	}

	public boolean isAlwaysAddIndex() {
		return getBoolean(ALWAYS_ADD_INDEX, false);
	}

	public boolean isSuppressElementSorting() {
		return getBoolean(SUPPRESS_ELEMENT_SORTING, false);
	}

	public int getIndexOffSet() {
		return getInt(INDEX_OFFSET, 0);
	}
}
