package lorlara.tresos.autosar2.parser.asc20.generated.attribs.foreign_reference_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_TYPE_FOREIGN;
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

/**
 * Reads and writes the 'DESTINATION-TYPE' attribute of the model element 'foreign-reference-def'.
 */
@Customized
public class DESTINATION_TYPE implements IGenericReader {

	/**
	 * Shared instance handed to the reader as the IGenericReader for this element; the class keeps
	 * no per-call state, so one instance serves every read.
	 */
	public static final DESTINATION_TYPE INSTANCE = new DESTINATION_TYPE();

	/**
	 * @param node the model element 
	 * @param options the parser options to use
	 * @param status the resulting status
	 * @return the data to write
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		// The status check must come before the null check: getValues returns null both for
		// "nothing to write" and on error, and only the status tells them apart.
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (attrValues == null) {
			return null;
		}
		// The element may appear at most once, so two or more values report a max-occurrence
		// violation and produce nothing rather than writing the first one.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node)); 
			return null;
		}
		String[] values = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		// Pre- and post-comments are attached even when values is null or empty, so a comment-only
		// result still writes its comments with no element.
		if (values != null) {
			for (String attrValue : values) {
				Content attr = new Content(TAG, attrValue); 
				content.add(attr);
			}
		}
		return content;
	}

	public static final String TAG = "DESTINATION-TYPE";
	public static final String ATTR_NAME = "REF";

	/**
	 * @param node the model element 
	 * @param options the parser options to use
	 * @param status the resulting status
	 * @return the values to write
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		Restriction restriction = null;
		// Values come from the customizing hook rather than straight from the node attribute; the
		// restriction passed in is always null here.
		CommentedValues cValues =
				DESTINATION_TYPE_FOREIGN.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// A value that fails verification is dropped instead of aborting, but any
					// error status left by verifyValue stops the whole attribute at once.
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);						
					}
					if (!status.isOk()) {
						return null; 
					}
				}
			}
			// The verified values replace the originals, so an invalid value is left out of the
			// output instead of being written.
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
		// With validation off every value passes, including strings that Helper.isValidstring
		// would reject.
		if (!options.isValidationEnabled()) {
			return true;
		}
		if (!Helper.isValidstring(value)) {
			status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
			return false;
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
		// ATTR_NAME is the constant "REF", so this branch is always taken and the else branch
		// never runs.
		if (!"".equals(ATTR_NAME)) {
			try {
				String value = xmlNode.getContent();
				// customized code
				value = DESTINATION_TYPE_FOREIGN.INSTANCE.getValue(xmlNode, value, options, status);

				// generated code
				if (status.isOk()) {
					// The attribute is only built while the status is still ok, so a hook that
					// reported an error creates no partial attribute.
					ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value});
				} else {
					return null;
				}
			}
			catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		} else {
			ret = null;
		}
		return ret;
	}

}
