package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles POST-BUILD-CHANGEABLE. ATTR_NAME is empty, so both writing and reading are handed
 * entirely to StatusRemoved.
 */
@Customized
public class POST_BUILD_CHANGEABLE implements IGenericReader, IXSDAttributeContainer {

	/** static instance of current writer/reader */
	public final static POST_BUILD_CHANGEABLE INSTANCE = new POST_BUILD_CHANGEABLE();

	/** static string containing name of current element */
	public final static String TAG = "POST-BUILD-CHANGEABLE";

	/** static string containing name of current attribute */
	public final static String ATTR_NAME = "";

	/** static restriction object for current attribute */
	public final static Restriction RESTRICTION;

	/** static initialization part 1 */
	static {
		// restriction
		RESTRICTION = new Restriction("", "0|1|true|false", -1);
	}

	/** static map containing all xsd attributes */
	private final static Map<String, IXSDAttributeReader> s_attributes;
	static {
		// Only S and T are accepted as XSD attributes. Any other name returns null from
		// startAttribute.
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		// add known xsd attributes
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * This function takes the given node and creates the content tag, if
	 * the attribute is set of the node.
	 *
	 * @param node
	 * 			The node to write the attribute
	 * @param options
	 * 			The writer options
 	 * @param status
 	 *			The status object with all warnings, errors.
	 * @return Returns the newly created content.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		// No values are gathered here, so RESTRICTION and verifyValue are not used on this write
		// path.
		return StatusRemoved.INSTANCE.write(node, options, status);
	}

	/**
	 * Accepts only "0", "1", "true" or "false" when validation is on. On failure it adds a
	 * restriction violation to status.
	 */
	public static boolean verifyValue(INode node, String attribName, String value,
			AbstractWriterOptions options, OperationStatus status) {
		if (!options.isValidationEnabled()) return true;
		// check restriction
		if (RESTRICTION.isValid(value) == false) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName,
					value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	public IXSDAttributeReader startAttribute(String attrName,
			XMLNode xmlNode,
			AbstractReaderOptions options,
			OperationStatus status) {
		return s_attributes.get(attrName);
	}

	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options,
			OperationStatus status) {
		return null;
	}

	public Object endElement(IXMLParser parser,
			XMLNode xmlNode,
			AbstractReaderOptions options,
			OperationStatus status) {
		// All reading is handed to StatusRemoved, so the ATTR_NAME branch used by the other
		// readers is absent here.
		return StatusRemoved.INSTANCE.endElement(parser, xmlNode, options, status);
	}
}
