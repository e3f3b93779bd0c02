// Stand-in for the host tool's class of this name: the options of a read or write, given as
// key=value pairs, with the schema model to work against. An option missing from the map is
// taken from the Java system property of the same name, else it has its default.
package lorlara.tresos.datamodel2.utility;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import lorlara.tresos.datamodel2.data.DataModel;

public abstract class AbstractParserOptions {

	// ---- the keys of all options (reading and writing) ----
	/** Validate against the XSD of the content type (reading: while parsing; writing: the file written). */
	public static final String VALIDATION = "validation";
	/** Reading: map optional elements as lists. */
	public static final String MAP_OPTIONAL_AS_LISTS = "mapOptionalAsLists";
	/** Reading: read the importer info annotations into attributes. */
	public static final String READ_IMPORTER_INFO_ATTRIBUTES = "readImporterInfoAttributes";
	/** Writing: write the nodes of all variants, not only those of the current variant. */
	public static final String WRITE_ALL_VARIANTS = "writeAllVariants";
	/** Writing: write default values (unset: only for spec conform content types). */
	public static final String WRITE_DEFAULTS = "writeDefaults";
	/** Writing: write the XPath attributes. */
	public static final String WRITE_XPATH_ATTRIBUTES = "writeXPathAttributes";
	/** Writing: write the invalid/warning auto attributes. */
	public static final String WRITE_INVALID_WARNING_AUTO_ATTRIBUTES = "writeInvalidWarningAutoAttributes";
	/** Writing: write calculated attributes to the admin data. */
	public static final String WRITE_CALCULATED_ATTRIBUTES_TO_ADMIN_DATA = "writeCalculatedAttributesToAdminData";
	/** Writing: keep the definition as it is (no selective overwrite). */
	public static final String PRESERVE_DEFINITION = "preserveDefinition";
	/** Writing: write the importer info attributes as annotations. */
	public static final String WRITE_IMPORTER_INFO_ATTRIBUTES = "writeImporterInfoAttributes";
	/** Writing: write UUIDs. */
	public static final String WRITE_UUIDS = "writeUUIDs";
	/** Writing: leave out the AUTOSAR range attributes. */
	public static final String SKIP_AUTOSAR_RANGE_ATTRIBUTES = "skipAutosarRangeAttributes";
	/** Writing: leave out multiplicity attributes that have their default value. */
	public static final String SKIP_DEFAULT_MULTIPLICITY_ATTRIBUTES = "skipDefaultMultiplicityAttributes";
	/** Writing: always write an INDEX. */
	public static final String ALWAYS_ADD_INDEX = "alwaysAddIndex";
	/** Writing: do not sort elements. */
	public static final String SUPPRESS_ELEMENT_SORTING = "suppressElementSorting";
	/** Writing: the number added to written indices (integer). */
	public static final String INDEX_OFFSET = "indexOffSet";

	private final Map<String, String> m_options;
	private final DataModel m_schema;

	protected AbstractParserOptions(Map<String, String> options, DataModel schema) {
		m_options = options == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<String, String>(options);
		m_schema = schema;
	}

	/** The options as given (a copy). */
	public Map<String, String> getOptionsMap() {
		return new LinkedHashMap<String, String>(m_options);
	}

	/** The schema model (may be null). */
	public DataModel getSchemaDataModel() {
		return m_schema;
	}

	public boolean isValidationEnabled() {
		return getBoolean(VALIDATION, false);
	}

	/**
	 * True when reading with these options may give another result than reading with the other
	 * ones: another kind of options, another schema model or another value of an option that
	 * affects reading.
	 */
	public boolean differsForReading(AbstractParserOptions other) {
		if (other == null || other.getClass() != getClass() || other.m_schema != m_schema) {
			return true;
		}
		for (String key : getReadingKeys()) {
			if (!Objects.equals(normalized(key), other.normalized(key))) {
				return true;
			}
		}
		return false;
	}

	/** The keys of the options that affect reading. */
	protected List<String> getReadingKeys() {
		return Collections.singletonList(VALIDATION);
	}

	/** The value of an option: from the map, else from the system property of that name, else null. */
	protected String getString(String key) {
		String value = m_options.get(key);
		if (value == null) {
			value = System.getProperty(key);
		}
		return value == null ? null : value.trim();
	}

	private String normalized(String key) {
		String value = getString(key);
		return value == null ? null : value.toLowerCase(Locale.ROOT);
	}

	/** A boolean option ("true" in any case is true, other text false), null when it is not set. */
	protected Boolean getBoolean(String key) {
		String value = getString(key);
		return value == null || value.isEmpty() ? null : Boolean.valueOf(value);
	}

	protected boolean getBoolean(String key, boolean defaultValue) {
		Boolean value = getBoolean(key);
		return value == null ? defaultValue : value.booleanValue();
	}

	protected int getInt(String key, int defaultValue) {
		String value = getString(key);
		if (value == null || value.isEmpty()) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("Option " + key + " is not an integer: " + value, e);
		}
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + m_options;
	}
}
