package lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_container_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of reading/writing operations for the attribute "MULTIPLE-CONFIGURATION-CONTAINER"<br>
 * specifies the multiplicity of the ranges to which the container belongs<br>
 * value should be 0-1<br>
 * Umbrella elements:<br>
 *   PARAM-CONF-CONTAINER-DEF<br>
 * 
 */
@Customized
public class MULTIPLE_CONFIGURATION_CONTAINER implements IGenericReader, IParentParsedHook {
	
	/** The singleton instance of this hook */
	public static final MULTIPLE_CONFIGURATION_CONTAINER INSTANCE = new MULTIPLE_CONFIGURATION_CONTAINER();
	
	/** The tag name for this element */
	public static final String TAG = "MULTIPLE-CONFIGURATION-CONTAINER";
	/** The attribute name of this node */
	public static final String ATTR_NAME = "";
	
	/**
	 * Takes the given {@link INode} and an {@link WriterOptions} and an
	 * {@link OperationStatus} and writes the content of this attribute to
	 * an XML {@link Content}. If the writing operation fails, the given
	 * {@link OperationStatus} contains a corresponding status message.
	 *  
	 * @param node the node to be written
	 * @param options contains a set of options for customizing the physical XML
	 * output
	 * @param status an {@link OperationStatus} for storing error and status messages
	 *  
	 * @return the {@link Content} with this attribute's data or null in values
	 */
	public static Content write(INode node, WriterOptions options, 
									OperationStatus status) {
		
		// Reuses getValues, so values rejected by verifyValue are already dropped here. A failed
		// status ends the write before any Content is built.
		CommentedValues attrValues = getValues(node, options, status);
		// Checking the status first means a partly filled CommentedValues is never written after
		// an error was recorded.
		if (!status.isOk())
			return null;
		// A null result means there is no value to write, so no error status is added.
		if (attrValues == null)
			return null;
		
		// The element may occur at most once. Two or more values add a max-occurrence status and
		// produce no output rather than a truncated one.
		if (attrValues.size() > 1) {
			status.addStatus(
				ParserOperationStatus.
				VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node)
			);
			return null;
		}
		
		// Read after the size check. At this point the array holds at most one verified value, or
		// it is null.
		String[] values = attrValues.getValues();
		Content content = new Content();
		
		// Pre and post comments are attached even when values is null or empty. The result can
		// then be a Content holding only comments.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		
		// Each value becomes its own TAG child. With the size check above, that is zero or one
		// child.
		if (values != null) {
			for (String attrValue : values) {
				Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}
		
		// Non-null only when the status is still ok and at most one value passed verification.
		return content;
	}
	
	/**
	 * Extracts the data of this attribute from the given {@link INode} and
	 * returns the {@link CommentedValues}. If the data can not be extracted
	 * the given {@link OperationStatus} contains a corresponding status message.
	 * 
	 * @param node
	 * @param options
	 * @param status
	 * @return {@link CommentedValues}
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, 
															OperationStatus status) {
		// No restriction is passed, so the delegate gets none for filtering or checking.
		Restriction restriction = null;

		// Value extraction is delegated to the asc21 hook instance with this class's ATTR_NAME.
		// Only the verification below is specific to this class.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE.
						getValues(node, ATTR_NAME, restriction, options, status);
		// Any status the delegate recorded stops processing here, before verification can add more
		// messages.
		if (!status.isOk()) {
			return null;
		}
		// A null from the delegate is passed through unchanged and means there is nothing to
		// write.
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
		
			// The array is replaced below, so it is read before the call to setValues.
			String[] values = cValues.getValues();
			if (values != null) {
				// Invalid values are dropped, not rewritten. The loop stops at the first value
				// that leaves the status not ok. With validation on, that is the first invalid
				// value, since verifyValue reports each failure.
				for (String value : values) {
					if (verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					// Checked after each value, so a status set during verification returns null
					// instead of a filtered set.
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// Replaces the values on the delegate's object in place. An input of null values
			// becomes an empty array, never null.
			cValues.setValues(
					verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}
	
	/** return false and add status message in case of invalid attribute value */
	/**
	 * Verifies the given value for this attribute
	 *  
	 * @param node the node to be written
	 * @param attribName 
	 * @param value
	 * @param options contains a set of options for customizing the physical XML
	 * output
	 * @param status an {@link OperationStatus} for storing error and status messages
	 *  
	 * @return true in case of valid values
	 */
	public static boolean verifyValue(INode node, String attribName, String value, 
				AbstractWriterOptions options, OperationStatus status) {
		// With validation disabled, every value is accepted, including ones that would fail the
		// boolean check.
		if (!options.isValidationEnabled()) {
			return true;
		}
		// This attribute is checked as a boolean value. On failure, a status is added and false is
		// returned, which in getValues stops the loop.
		if (!Helper.isValidboolean(value)) {
			status.addStatus(NodeOperationStatus.
					CANNOT_WRITE_INVALID_VALUE(node));
			return false;
		}
		return true;
	}

	/**
	 * This hook is called from the parser after it has found the XML start tag
	 * which corresponds to the named attribute. Return a custom parser hook,
	 * if you want to create and process an ATTRIBUTE node by yourself) else
	 * return null to let the parser create the node for you.
	 * 
	 * @param attribNode the {@link XMLNode} for the parser tag
	 * @param options the {@link AbstractReaderOptions}
	 * @param status the {@link OperationStatus} 
	 * 	
	 * @return null
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(XMLNode, AbstractReaderOptions, OperationStatus)
	 */
	public IGenericReader startElement(XMLNode attribNode, 
											AbstractReaderOptions options, OperationStatus status) {
		// Always null, so the parser creates and processes the node itself.
		return null;
	}

	/**
	 * This hook is called from the parser after this XML-Reader has finished the
	 * parsing of this ATTRIBUTE node. The parser got the delimiting XML end tag.
	 * If you have let the parser to create the ATTRIBUTE node, return null. If
	 * you want to create an ATTRIBUTE node by yourself, create and return it
	 * from this hook. Any other type of return value will cause the parser to
	 * add this node to the parent XML node (e.g. ElementNode) by using
	 * the equivalent add-method.
	 * 
	 * @param parser the {@link IXMLParser}
	 * @param node the {@link XMLNode}
	 * @param options the {@link AbstractReaderOptions}
	 * @param status the {@link OperationStatus} 
	 * 
	 * @return result from parsing asc21
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(IXMLParser, XMLNode, AbstractReaderOptions, OperationStatus)
	 */
	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options,
								OperationStatus status) {
		
		// Reading is fully delegated to the asc21 hook. Its result, including null, is returned
		// unchanged.
		Object ret = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE.
				endElement(parser, node, options, status);

		return ret;
	}

	/**
	 * is called before the parent node of this attribute gets parsed.
	 * 
	 * @param ownerNode the parent element
	 * @param node the {@link XMLNode} for the reader tag
	 * @param options
	 * @param status the {@link OperationStatus} 
	 * 
	 * @return result of the asc21 hook
	 */
	public Object parentParsedPre (Object ownerNode, XMLNode node,
			AbstractReaderOptions options, OperationStatus status) {

		// Delegates to the asc21 hook with the same arguments and returns its result as is.
		return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE.
				parentParsedPre(ownerNode, node, options, status);
	}
	
	/**
	 * is called after the parent node of this attribute got parsed.
	 * 
	 * @param ownerNode the parent element
	 * @param node the {@link XMLNode} for the reader tag
	 * @param options
	 * @param status the {@link OperationStatus} 
	 * 
	 * @return result of the asc21 hook
	 */
	public Object parentParsedPost (Object ownerNode, XMLNode node,
			AbstractReaderOptions options, OperationStatus status) {

		// Delegates to the asc21 hook with the same arguments and returns its result as is.
		return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE.
				parentParsedPost(ownerNode, node, options, status);
	}
	
}
