package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_foreign_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_TYPE_FOREIGN;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the DESTINATION-TYPE element as the REF attribute of a node; the customizing
 * hook supplies the values on write and adjusts the content on read.
 */
@Customized
public class DESTINATION_TYPE
		implements IGenericReader, IXSDAttributeContainer {
	/** The singleton instance of the class {@link DESTINATION_TYPE} */
	public static final DESTINATION_TYPE INSTANCE = new DESTINATION_TYPE();
	
	/** The XML tag the class is representing */
	static public final String TAG = "DESTINATION-TYPE";
	
	/** The attribute the class is representing */
	static public final String ATTR_NAME = "REF";
	
	/**
	 * The restriction of the value of a {@link #DESTINATION_TYPE}
	 */
	static public final Restriction RESTRICTION = new Restriction("", "", -1);
	
	
	/** The valid XML elements */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
			2);
	
	static {
		// Only the S and T attributes are accepted on this element; both are mapped to the ignore
		// reader, so their content is dropped.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	
	
	
	/**
	 * Writes the given {@link INode} as {@link #DESTINATION_TYPE} to a
	 * {@link Content} object and returns it.
	 * 
	 * @param node
	 *            the {@link INode} the {@link #DESTINATION_TYPE} is to be taken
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
	 * @return a {@link Content} object reflecting the {@link #DESTINATION_TYPE}
	 *         content of the given {@link INode}
	 */
	static public Content write(final INode node, final WriterOptions options,
			final OperationStatus status) {
		// determine what our attribute values are.
		CommentedValues attrValues = getValues(node, options, status);
		// Stop as soon as the hook or the verification reported a problem, so no partial content
		// is written.
		if (!status.isOk())
			return null;
		
		// Null means the element is optional and was not set, so nothing is written.
		if (attrValues == null)
			return null;
		// output single attributes
		if (attrValues.size() > 1) {
			// The element may occur once; two or more values are reported and nothing is written,
			// rather than dropping the extra values.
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
		
		// An empty array gives content that holds only the comments, with no DESTINATION-TYPE
		// element.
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
		// The hook gets the restriction so it can take it into account when collecting values.
		CommentedValues cValues = DESTINATION_TYPE_FOREIGN.INSTANCE
				.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk())
			return null;
		
		// Verify all gathered values.
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String values[] = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					// Checked after every value so the first reported problem aborts the whole
					// result instead of going on with later values.
					if (!status.isOk())
						return null;
				}
			}
			// Values that fail the restriction are left out; the array written back may therefore
			// be shorter than the one the hook returned.
			cValues
					.setValues(verifiedValues.toArray(new String[verifiedValues
							.size()]));
		}
		return cValues;
	}
	
	
	/**
	 * Returns true without any check when validation is switched off; otherwise a value that
	 * breaks the restriction is reported on the status and rejected.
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
	
	/**
	 * Returns null for any attribute other than S or T.
	 */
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
	
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		// ATTR_NAME is "REF" here, so this branch is always taken.
		if (!"".equals(ATTR_NAME)) {
			
			try {
				// The raw text content is passed through the hook, which may change it or return
				// null to store no attribute.
				String value = xmlNode.getContent();
				// This is done by our customizing hook.
				value = DESTINATION_TYPE_FOREIGN.INSTANCE.getValue(xmlNode,
						value, options, status);
				if (!status.isOk())
					return null;
				// A null value from the hook yields no attribute.
				if (value == null)
					ret = null;
				else
					ret = ASDataModelFactory.INSTANCE.createAttribute(
							ATTR_NAME, new String[] { value });
			} catch (InvalidOperationException ex) {
				// A failure while building the attribute is moved onto the status, and null is
				// returned instead of throwing.
				status.addStatus(ex.getStatus());
				ret = null;
			}
		}
		return ret;
	}
}
