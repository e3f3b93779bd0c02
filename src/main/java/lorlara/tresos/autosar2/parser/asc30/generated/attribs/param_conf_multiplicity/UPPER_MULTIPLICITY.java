package lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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
 * Implementation of reading/writing operations for the attribute "UPPER-MULTIPLICITY"<br>
 * specifies the multiplicity of the an XXX-REQUIRED element<br>
 * Value type: VAR_STRING_LEX<br>
 * Umbrella elements:<br>
 *   PARAM-CONF-MULTIPLICITY<br>
 * 
 */
@Customized
public class UPPER_MULTIPLICITY implements IGenericReader, IParentParsedHook {
	
	/** The singleton instance of this hook */
	public static final UPPER_MULTIPLICITY INSTANCE = new UPPER_MULTIPLICITY();
	
	/** The tag name for this element */
	public static final String TAG = "UPPER-MULTIPLICITY";
	/** The attribute name of this node */
	public static final String ATTR_NAME = "UPPER-MULTIPLICITY";
	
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
		
		// Reuses getValues, so only verified values arrive here. A failed status ends the write
		// before any Content is built.
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk())
			return null;
		// A null result means there is nothing to write, and no status is added.
		if (attrValues == null)
			return null;
		
		// UPPER-MULTIPLICITY may occur at most once. Two or more values add a max-occurrence
		// status and produce no output.
		if (attrValues.size() > 1) {
			status.addStatus(
				ParserOperationStatus.
				VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node)
			);
			return null;
		}
		
		String[] values = attrValues.getValues();
		Content content = new Content();
		
		// Comments are kept even without a value. A Content with only comments can result.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		
		// One TAG child is added per value, which after the size check means zero or one.
		if (values != null) {
			for (String attrValue : values) {
				Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}
		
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
		// The delegate receives no restriction.
		Restriction restriction = null;

		// Extraction is delegated to the asc20 hook instance with ATTR_NAME. This class only adds
		// the verification below.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.UPPER_MULTIPLICITY.INSTANCE.
						getValues(node, ATTR_NAME, restriction, options, status);
		// A failure from the delegate returns null before any verification status is added.
		if (!status.isOk()) {
			return null;
		}
		// A null from the delegate passes through unchanged.
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
		
			String[] values = cValues.getValues();
			if (values != null) {
				// Invalid values are dropped. The loop ends at the first value that leaves the
				// status not ok.
				for (String value : values) {
					if (verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					// Must follow verifyValue, so a status it adds leads to null rather than a
					// filtered result.
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// Replaces the values in place. Null input values become an empty array.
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
		// When validation is off, every value passes and no status is added.
		if (!options.isValidationEnabled()) {
			return true;
		}
		// Only a string check is applied. On failure, a status is added and false is returned.
		if (!Helper.isValidstring(value)) {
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
		// Always null, so the parser handles node creation itself.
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
	 * @param abstractOptions the {@link AbstractReaderOptions}
	 * @param status the {@link OperationStatus} 
	 * 
	 * @return the created attribute, or null on failure
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(IXMLParser, XMLNode, AbstractReaderOptions, OperationStatus)
	 */
	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions abstractOptions,
	                         OperationStatus status) {
		
		Object ret;
		// ATTR_NAME is a non-empty constant here, so the else branch is taken.
		if (ATTR_NAME.equals("")) {
			ret = null;
		}
		else {
			try {
				// Null content is turned into an empty string. An empty element still produces an
				// attribute.
				String value = node.getContent();
				if (value == null) {
					value = "";
				}
				// The attribute is created with the element text as its single value.
				ret = (value == null ? null : ASDataModelFactory.INSTANCE.
						createAttribute(ATTR_NAME, new String[]{value}));
			}
			catch (InvalidOperationException ex) {
				// The factory's failure status is passed on, and null is returned instead of an
				// attribute.
				status.addStatus(ex.getStatus());
				return null;
			}
		}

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
	 * @return result of the asc20 hook
	 */
	public Object parentParsedPre (Object ownerNode, XMLNode node,
			AbstractReaderOptions options, OperationStatus status) {

		// Delegates to the asc20 hook and returns its result unchanged.
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.UPPER_MULTIPLICITY.INSTANCE.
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
	 * @return result of the asc20 hook
	 */
	public Object parentParsedPost (Object ownerNode, XMLNode node,
			AbstractReaderOptions options, OperationStatus status) {

		// Delegates to the asc20 hook and returns its result unchanged.
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.UPPER_MULTIPLICITY.INSTANCE.
				parentParsedPost(ownerNode, node, options, status);
	}
	
}
