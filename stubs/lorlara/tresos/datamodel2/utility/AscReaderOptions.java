// Stand-in for the host tool's class of this name: options for reading AUTOSAR XML.
package lorlara.tresos.datamodel2.utility;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import lorlara.tresos.datamodel2.data.DataModel;

public class AscReaderOptions extends AbstractParserOptions {

	private static final List<String> READING_KEYS = Arrays.asList(VALIDATION, MAP_OPTIONAL_AS_LISTS,
			READ_IMPORTER_INFO_ATTRIBUTES);

	protected AscReaderOptions(Map<String, String> options, DataModel schema) {
		super(options, schema);
	}

	/**
	 * @param options the options as key=value pairs (null for none); see the keys in
	 *            AbstractParserOptions
	 * @param schema the schema model to read values against (may be null)
	 */
	public static AscReaderOptions createFromOptionsMap(Map<String, String> options, DataModel schema) {
		return new AscReaderOptions(options, schema);
	}

	public boolean getMapOptionalAsLists(boolean defaultValue) {
		return getBoolean(MAP_OPTIONAL_AS_LISTS, defaultValue);
	}

	public boolean isReadImporterInfoAttributes() {
		return getBoolean(READ_IMPORTER_INFO_ATTRIBUTES, false);
	}

	@Override
	protected List<String> getReadingKeys() {
		return READING_KEYS;
	}
}
