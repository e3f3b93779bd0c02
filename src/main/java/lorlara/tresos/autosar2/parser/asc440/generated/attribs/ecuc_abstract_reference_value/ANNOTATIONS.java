/*
 * Handles the ANNOTATIONS element of an ECUC reference value, which has no data-model attribute of
 * its own since ATTR_NAME is empty. Writing, child-element reading and end-of-element handling are
 * all passed to the ANNOTATIONS hook of the asc403 customizing package, so this class keeps no
 * state and adds no checks.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_reference_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

/**
 * Represents attribute matching ecuc_abstract_reference_value_org.ANNOTATIONS.
 * <br>
 * 
 */
@Customized
public class ANNOTATIONS implements IGenericReader {

	/**
	 * The singleton instance for this type.
	 */
	public final static ANNOTATIONS INSTANCE = new ANNOTATIONS();

	/** The xml tag for the attribute. (normally within an ecuc_abstract_reference_value structure) */
	public static final String TAG = "ANNOTATIONS";

	/** The attribute name in the data model. */
	public static final String ATTR_NAME = "";

	/**
	 * The hook builds the whole content for the node.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.write(node, options, status);
	}
	
	/**
	 * Every value is accepted whether validation is enabled or not.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		if (!options.isValidationEnabled()) {
			return true;
		}
		// if nothing else is specified all values are allowed
		return true;
	}

	/**
	 * The hook decides which child elements are read and by which reader.
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.startElement(xmlNode, options, status);
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// No attribute is built here, so the hook receives null as the parsed value; the parser
		// argument is not passed on.
		Object ret = null;
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.endElement(ret, xmlNode, options, status);
	}

}
