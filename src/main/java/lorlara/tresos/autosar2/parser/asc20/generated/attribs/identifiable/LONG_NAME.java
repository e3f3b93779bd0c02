package lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the 'LONG-NAME' attribute of the model element 'identifiable'.
 */
public class LONG_NAME implements IGenericReader {

	/**
	 * Shared stateless reader instance for LONG-NAME elements.
	 */
	public static final LONG_NAME INSTANCE = new LONG_NAME();

	/**
	 * @param node the model element 
	 * @param options the parser options to use
	 * @param status the resulting status
	 * @return the data to write
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		// Check the status first, because an error and "nothing to write" both come back as null.
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (attrValues == null) {
			return null;
		}
		// LONG-NAME may occur at most once; more than one value is reported and nothing is
		// written.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node)); 
			return null;
		}
		String[] values = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null) {
			for (String attrValue : values) {
				Content attr = new Content(TAG, attrValue); 
				content.add(attr);
			}
		}
		return content;
	}

	public static final String TAG = "LONG-NAME";
	public static final String ATTR_NAME = "LONG-NAME";

	/**
	 * @param node the model element 
	 * @param options the parser options to use
	 * @param status the resulting status
	 * @return the values to write
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		IAttribute attr = node.getAttribute(LONG_NAME.ATTR_NAME);
		// Absent or default-valued attributes are not written.
		if (attr == null || attr.isDefault()) {
			return null;
		}
		CommentedValues cValues;
		if (attr instanceof IAutomaticAttribute) {
			try {
				// A calculated value is evaluated against InvalidNode only for XPath output or
				// data nodes.
				if (options.isWriteXPath() || node instanceof IDataNode) {
					cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
				} else {
					try {
						// In every other case only a "@Calculated <path>: <attribute>" comment and
						// a warning are produced, with no LONG-NAME value.
						String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
						CommentedValues comment = new CommentedValues();
						comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
						status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME,
								node));
						return comment;
					}
					catch (InvalidOperationException ioex) {
						status.addStatus(ioex.getStatus());
						return null;
					}
				}
			} catch (Exception ex) {
				status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
				return null;
			}
		} else {
			try {
				cValues = new CommentedValues(attr.getValues(node));
			}
			catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);						
					}
					if (!status.isOk()) {
						return null; 
					}
				}
			}
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/**
	 * @param node the model element 
	 * @param attribName the value identifier to verify 
	 * @param value the value to verify
	 * @param options the parser options to use
	 * @param status the resulting status
	 * @return <code>true</code> if the value could be written to file else <code>false</code>
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// Every value is accepted either way; LONG-NAME values get no string check.
		if (!options.isValidationEnabled()) {
			return true;
		}
		return true;
	}

	/**
	 * Called by the reader when it gets an event for the beginning of a value element.
	 * 
	 * @param xmlNode current node content for the element to read
	 * @param options options used for reading the data
	 * @param status a status to return any error
	 * @return the new IGeneric or <code>null</code>
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// No child elements get special handling here, unlike DESC, which skips L-2.
		return null;
	}

	/**
	 * Called by the reader when it gets an event for the end of a value element.
	 * 
	 * @param parser the parser reading the XML data
	 * @param xmlNode current node content for the element to read
	 * @param options options used for reading the data
	 * @param status a status to return any error
	 * @return the object read
	 */
	@SuppressWarnings("null")
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret;
		if ("".equals(ATTR_NAME)) {
			ret = null;
		} else {
			try {
				String value = xmlNode.getContent();
				// Missing content becomes an empty string, so an empty LONG-NAME still yields an
				// attribute.
				if (value == null) {
					value = "";
				}
				// generated code
				ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value});
			}
			catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return ret;
	}

}
