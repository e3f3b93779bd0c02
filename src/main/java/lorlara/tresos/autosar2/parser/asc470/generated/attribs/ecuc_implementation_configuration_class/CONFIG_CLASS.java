package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_implementation_configuration_class;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes the CONFIG-CLASS element from a node, with values restricted to the four listed
 * configuration classes; reading this element never produces a value.
 */
@Customized
public class CONFIG_CLASS implements IGenericReader, IXSDAttributeContainer {
	
	/** The singleton instance of the class {@link CONFIG_CLASS} */
	public static final CONFIG_CLASS INSTANCE = new CONFIG_CLASS();
	
	/** The XML tag the class is representing */
	static public final String TAG = "CONFIG-CLASS";
	
	/** The attribute the class is representing */
	static public final String ATTR_NAME = "";
	
	/**
	 * The restriction of the value of a {@link #CONFIG_CLASS}
	 */
	static public final Restriction RESTRICTION = new Restriction(
			"[LINK   POST-BUILD   PRE-COMPILE   PUBLISHED-INFORMATION   ]", "",
			-1);
	
	/** The valid XML elements */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
			2);
	
	static {
		// Only the S and T attributes are accepted; both are ignored.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	
	
	/**
	 * Writes the given {@link INode} as {@link #CONFIG_CLASS} to a
	 * {@link Content} object and returns it.
	 * 
	 * @param node
	 *            the {@link INode} the {@link #CONFIG_CLASS} is to be taken
	 *            from
	 * @param options
	 *            the {@link WriterOptions} object including all necessary
	 *            information for the writing process. The
	 *            <code>Writer</code> may decide to ignore certain tags or not
	 *            (e. g. a HTML-Writer)
	 * @param status
	 *            If errors are occurring the {@link OperationStatus} will
	 *            report them. If the <code>OK</code> status is not set errors
	 *            occured
	 * @return a {@link Content} object reflecting the {@link #CONFIG_CLASS}
	 *         content of the given {@link INode}
	 */
	static public Content write(final INode node, final WriterOptions options,
			final OperationStatus status) {
		// determine what our attribute values are.
		CommentedValues attrValues = getValues(node, options, status);
		// Stop as soon as a problem is reported, so no partial content is written.
		if (!status.isOk())
			return null;
		
		// Null means the element is optional and was not set.
		if (attrValues == null)
			return null;
		// output single attributes
		if (attrValues.size() > 1) {
			// At most one value is allowed; more values are reported and nothing is written.
			status.addStatus(ParserOperationStatus
					.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		String values[] = attrValues.getValues();
		
		Content content = new Content();
		// add preComment - if any - to the beginning of the content
		content.addPreComment(attrValues.getPreComment());
		// add postComment - if any - to the end of the content
		content.addPostComment(attrValues.getPostComment());
		
		// An empty array gives content that holds only the comments.
		if (values != null) {
			for (String attrValue : values) {
				Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}
		return content;
	}
	
	/**
	 * Returns the values of the represented XML element.<br>
	 * The values have been preverified accordingly to the restrictions read
	 * by this XML element.<br>
	 * If you got no values the element is optional and wasn't set.<br>
	 * Of course you should check the {@link OperationStatus} before using any
	 * of the values. If an error occurs the {@link OperationStatus} will report
	 * them. If the <code>OK</code> status is not set errors occured,
	 * 
	 * @param node
	 *            the {@link INode} which need the attribute value
	 * @param options
	 *            the {@link WriterOptions} providing different configuration
	 *            values
	 * @param status
	 *            the {@link OperationStatus} to report problems
	 * @return the values of the represented XML element
	 */
	static public CommentedValues getValues(final INode node,
			final WriterOptions options, final OperationStatus status) {
		// determine what our attribute values are.
		// This is done by our customizing hook.
		Restriction restriction = RESTRICTION;
		// Values come from the hook class of the same name in the asc30 package, with an empty
		// attribute name.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.CONFIG_CLASS.INSTANCE
				.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk())
			return null;
		
		// Verify all gathered values.
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String values[] = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// The tag is passed as the attribute name because ATTR_NAME is empty, so
					// restriction messages name CONFIG-CLASS.
					if (verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					// The first reported problem aborts the result.
					if (!status.isOk())
						return null;
				}
			}
			// Rejected values are dropped, so the array may shrink, for example three values with
			// one rejected become two.
			cValues
					.setValues(verifiedValues.toArray(new String[verifiedValues
							.size()]));
		}
		return cValues;
	}
	
	/**
	 * Returns true without checking when validation is off; otherwise the value is checked against
	 * the restriction.
	 */
	public static boolean verifyValue(final INode node, final String attribName,
			final String value, final AbstractWriterOptions options,
			final OperationStatus status) {
		
		if (!options.isValidationEnabled())
			return true;
		
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
					attribName, value, RESTRICTION.toString()));
			return false;
		}
		// everything is ok.
		return true;
	}
	
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		
		return s_attributes.get(attrName);
	}
	
	@Override
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// no child elements to read
		return null;
	}
	
	/**
	 * No value is built from the read element; it always returns null.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return null;
	}
}
