package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_abstract_reference_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

/**
 * Parser for the XML element <code>ANNOTATIONS</code> and its attributes
 * in the namespace 
 * <code>http://autosar.org/schema/r4.0</code>.
 * 
 * 
 */
@Customized
public class ANNOTATIONS implements IGenericReader {
	/** Singleton instance of this class. */
	public static final ANNOTATIONS INSTANCE = new ANNOTATIONS();
	/** XML tag of this element. */
	public static final String TAG = "ANNOTATIONS";
	/** Name of the IDATA definition. */
	public static final String ATTR_NAME = "";
	
	
	
	
	
	
	/**
	 * Customized code.
	 */
	/**
	 * The XML writer takes the content directly when serializing
	 * the configuration.
	 * 
	 * @param node the node for which the value should be read.
	 * @param options options during write operation.
	 * @param status the operation status to append any noteworthy events. 
	 *    One should always provide context information concerning
	 *    the node and the operation where the operation status originates
	 *    from. This helps to understand and debug the operation status
	 *    messages since only the message is displayed. 
	 * @return the values
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		// Writing is delegated to the asc403 ANNOTATIONS hook.
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.write(node, options, status);
	}

	/**
	 * Verifies if a value is valid by checking the restrictions
	 * (min/max value of number) or a matching regular expression.
	 * 
	 * @param node the node for which the value is verified.
	 * @param attribName name of the attribute.
	 * @param value the value to verify.
	 * @param options options during write operation.
	 * @param status the operation status to append any noteworthy events. 
	 *    One should always provide context information concerning
	 *    the node and the operation where the operation status originates
	 *    from. This helps to understand and debug the operation status
	 *    messages since only the message is displayed. 
	 * @return <code>true</code> if the value is conform to the restriction
	 *     or the restriction is an empty string.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// No restriction applies to ANNOTATIONS, so this returns true whether or not validation is
		// enabled.
		if (!options.isValidationEnabled()) return true;
		
		
		return true;
	}
	
	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Child handling is delegated to the asc403 hook, unlike ADMIN-DATA and VARIATION-POINT,
		// which filter child tags locally.
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.startElement(xmlNode, options, status);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Starts as null because ATTR_NAME is empty and no attribute is built here; the hook
		// receives null as the current value and decides the result.
		Object ret = null;
		
		/*
		 * Customized code.
		 */
		ret = lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.endElement(ret, xmlNode, options, status);

		return ret;
	}

}
