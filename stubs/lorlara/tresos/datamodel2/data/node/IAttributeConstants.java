// Stand-in for the host tool's IAttributeConstants: names of the generic node attributes and of the
// test types used by checking attributes.
package lorlara.tresos.datamodel2.data.node;

public interface IAttributeConstants {

	String ATTR_DEF = "DEF";
	String ATTR_DEFAULT = "DEFAULT";
	String ATTR_DESC = "DESC";
	String ATTR_REF = "REF";
	String ATTR_ENABLE = "ENABLE";
	String ATTR_EXISTING = "EXISTING";
	String ATTR_OPTIONAL = "OPTIONAL";
	String ATTR_INVALID = "INVALID";
	String ATTR_WARNING = "WARNING";
	String ATTR_RANGE = "RANGE";
	String ATTR_MIN = "MIN";
	String ATTR_MAX = "MAX";
	String ATTR_LABEL = "LABEL";
	String ATTR_TOOLTIP = "TOOLTIP";
	String ATTR_EDITABLE = "EDITABLE";
	String ATTR_READONLY = "READONLY";
	String ATTR_VISIBLE = "VISIBLE";
	String ATTR_RELEASE = "RELEASE";
	String ATTR_IMPORT_INFO = "IMPORTER_INFO";
	String ATTR_COLUMNS = "COLUMNS";
	String ATTR_COLUMN_TITLE = "COLUMN_TITLE";
	String ATTR_REF_TYPE = "REF_TYPE";
	String GUI_INDEX = "GUI_INDEX";

	/** Test types of checking attributes. */
	String TYPE_RANGE = "range";
	String TYPE_REGEX = "regex";
	String TYPE_LENGTH = "length";
	String TYPE_MULTI = "multi";
	String TYPE_XPATH = "xpath";

	/** Node type of a list whose entries are named containers (not transient values). */
	String TYPE_MAP = "MAP";
}
