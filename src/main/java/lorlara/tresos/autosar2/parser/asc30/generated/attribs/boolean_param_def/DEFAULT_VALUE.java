package lorlara.tresos.autosar2.parser.asc30.generated.attribs.boolean_param_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/* don't change this line, non_modifyable */

/**
 * read/write handler for node 'DEFAULT-VALUE'.
 */
@Customized
public class DEFAULT_VALUE implements IGenericReader {

	/**
	 * Singleton instance of the class.
	 */
	public final static DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

	/**
	 * Tag name of node
	 */
	public final static String TAG = "DEFAULT-VALUE";
	/**
	 * The value is stored under attribute name DEFAULT although the XML element is DEFAULT-VALUE.
	 */
	public final static String ATTR_NAME = "DEFAULT";

	/* don't change this line, non_modifyable */
	/** 
	 * This method is called whenever the node is written to XML.
	 * @param node the node to write
	 * @param options the options how to write
	 * @param status return status
	 * @return the content of the node to write
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) return null;
		if (attrValues == null) return null;
		// The element may occur at most once, so more than one value is reported as an error and
		// nothing is written.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEFAULT-VALUE", 1, node));
			return null;
		}
		String[] values = attrValues.getValues(); 
		Content content = new Content();
		// Comments attached to the values are carried over to the written content, before and
		// after the element.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		if (values != null) {
			for(String attrValue : values) {
				Content attr = new Content("DEFAULT-VALUE", attrValue);
				content.add(attr);
			}
		}
		return content;
	}
	
	/**
	 * This method gets the values for the attribute/sub node 
	 * @param node the parent node
	 * @param options the writer options
	 * @param status to report occurred errors
	 * @return the set of values
	 */
	public static CommentedValues
	getValues(INode node, WriterOptions options, OperationStatus status) {
		Restriction restriction = null;
		// No restriction is passed for booleans; validity is checked by verifyValue instead.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.DEFAULT_VALUE.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) return null;
		if (cValues == null) return null;	
		List<String> verifiedValues = new ArrayList<String>();
		String[] values = cValues.getValues();
		if (values != null) {
			for (String value : values) {
				// A value that fails verification is dropped but the loop goes on, unless
				// verifying left the status not OK, which aborts the whole read.
				if (verifyValue(node, ATTR_NAME, value, options, status)) {
					verifiedValues.add(value);
				}	
				if (!status.isOk()) return null;
			}
		}
		// The verified subset replaces the original values, so the caller sees only values that
		// passed.
		cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		return cValues;
	}

	/* don't change this line, non_modifyable */
	/**
	 * This method is called whenever the value is set for a node
	 * and the attribute is validated against the XSD.
	 * @param node the node to write
	 * @param attribName the name of the attribute or element name for values inside elements
	 * @param value the value to set
	 * @param options the options how to write
	 * @param status return status
	 * @return <code>true</code> if the value is valid
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		if (!options.isValidationEnabled()) return true;
		// Only values accepted as booleans by the helper may be written; anything else marks the
		// node as not writable.
		if (!Helper.isValidboolean(value)) {
			status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
			return false;
		}
		return true;
	}
	
	public IGenericReader 
	startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	public Object 
	endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret;
		// ATTR_NAME is DEFAULT here, so this branch is never taken; it is kept from the common
		// pattern.
		if ("".equals(ATTR_NAME)) {
			ret = null;
		}
		else {
			try {
				String value = xmlNode.getContent();
				// Empty element content becomes the empty string, so an attribute is always
				// created and the null check below never yields null.
				if (value == null) value = "";
				ret = (value == null)?null:ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
				}
			catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return ret;
	}
}
