package lorlara.tresos.autosar2.parser.asc422.generated.attribs.referrable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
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
 * generated attribute class for markup "SHORT-NAME" 
 */
@Customized
public class SHORT_NAME implements IGenericReader, IXSDAttributeContainer { 
	
	/**
	 * Shared stateless instance, as for the other generated readers.
	 */
	final static public SHORT_NAME INSTANCE = new SHORT_NAME();
	
	/**
	 * name of xml markup
	 */
	public static final String TAG = "SHORT-NAME";
	
	/**
	 * name of resulting attribute
	 */
	public static final String ATTR_NAME = "SHORT-NAME";
	
	/**
	 * restriction to apply
	 */
	public static final Restriction RESTRICTION = new Restriction("", "[a-zA-Z][a-zA-Z0-9_]*", 1024);
	
	/**
	 * reader for it's attributes
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes 
			= new HashMap<String, IXSDAttributeReader>(4);
	
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		// NAME-PATTERN is read and discarded, so it never comes back out on write.
		s_attributes.put("NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
	}
	
	/**
	 * write method for this node
	 * @param node the node representing the datamodel
	 * @param options the writer options
	 * @param status the operation status
	 * @return the content according to this node or <CODE>null</CODE> if something went wrong
	 */
	public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		if(!status.isOk()) return null;
		// Exactly one SHORT-NAME is required; zero or null values are reported as a
		// minimum-occurrence violation. Values removed by verification count as missing too,
		// because getValues has already filtered them.
		if (attrValues == null || attrValues.size() < 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MIN_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
			return null;
		}
		// More than one value is a maximum-occurrence violation, so a single element is always
		// written on success.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
			return null;
		}
		
		String[] values = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null) {
			for (String value : values) {
				// Unlike L-4, no XSD attributes are attached to SHORT-NAME on write.
				Content attr = new Content("SHORT-NAME", value);
				content.add(attr);
			}
		}
		return content;
	}
	
	
	/**
	 * returns the values of this node
	 * @param node the node we want to have the values from
	 * @param options the options for this node
	 * @param status the operation status
	 * @return the array of values
	 */
	public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
		// The restriction is passed to the asc32 hook, so asc32 and asc422 share SHORT-NAME
		// handling.
		Restriction restr = RESTRICTION;
		
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc32.customizing.hooks.attribs.SHORT_NAME.INSTANCE.getValues(node, ATTR_NAME, restr, options, status);
		if(!status.isOk()) return null;

		if(cValues != null) {
			final List<String> verifiedValues = new ArrayList<String>();
			final String[] values = cValues.getValues();
			if (values != null) {
				for (int i = 0; i < values.length; i++) {
					// Invalid names are dropped and reported through the status, and the status
					// check right after ends processing.
					final boolean verified = verifyValue(node, ATTR_NAME, values[i], options, status);
					if (verified) {
						verifiedValues.add(values[i]);
					}
					if(!status.isOk()) return null;
				}
			}
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		
		return cValues;
	}
	
	
	/**
	 * verifies a value for this attribute by a given restriction
	 * @param node the node we are verifying
	 * @param attribName the string of the attribute name
	 * @param value the value of the attribute to be verified
	 * @param options the attribute options
	 * @param status the operation status
	 * @return <CODE>true</CODE> if the value could be verified, <CODE>false</CODE> if not
	 */
	public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status) {
		// With validation off, any string is accepted, including ones that break the pattern.
		if (!options.isValidationEnabled()) {
			return true;
		}
		// A failed check adds a VIOLATED_RESTRICTION status, so write then returns null.
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		
		return true;
	}
	
	
	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// SHORT-NAME has no child elements; any nested tag gets no reader.
		return null;
	}

	
	/**
	 * @brief returns this nodes attribute reader
	 * @param attrName the name of the attribute
	 * @param xmlNode the XMLNode attribute node
	 * @param options the reader options
	 * @param status the operation status
	 * @return the attribute reader node for the given attribute name 
	 */
	@Override
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return s_attributes.get(attrName);
	}
	
	
	@Override
	@SuppressWarnings("unused")
	public Object endElement(IXMLParser parser, XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// Reading is handled entirely by the asc32 hook, which builds the resulting attribute.
		
		return lorlara.tresos.autosar2.parser.asc32.customizing.hooks.attribs.SHORT_NAME.INSTANCE.endElement(parser, xmlNode, options, status);
	}
	
}
