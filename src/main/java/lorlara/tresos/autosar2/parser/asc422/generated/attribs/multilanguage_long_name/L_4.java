package lorlara.tresos.autosar2.parser.asc422.generated.attribs.multilanguage_long_name;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.language_specific.L;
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
 * generated attribute class for markup "L-4" 
 */
@Customized
public class L_4 implements IGenericReader, IXSDAttributeContainer { 
	
	/**
	 * Shared stateless instance; the reader maps are static, so every use goes through this one
	 * object.
	 */
	final static public L_4 INSTANCE = new L_4();
	
	/**
	 * name of xml markup
	 */
	public static final String TAG = "L-4";
	
	/**
	 * name of resulting attribute
	 */
	public static final String ATTR_NAME = "LONG-NAME";
	
	/**
	 * reader for it's attributes
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes 
			= new HashMap<String, IXSDAttributeReader>(4);
	
	static {
		// Attributes mapped to IGNORE_ELEMENT are accepted on read but produce no data; names not
		// in this map get null from startAttribute.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		// Only the "L" attribute has a real reader, so the language of a long name is the one
		// attribute L-4 keeps.
		s_attributes.put("L", L.INSTANCE);
	}
	
	/**
	 * write method for this node
	 * @param node the node representing the datamodel
	 * @param options the writer options
	 * @param status the operation status
	 * @return the content according to this node or <CODE>null</CODE> if something went wrong
	 */
	public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
		// Values come from the asc402 customizing hook, so the asc402 and asc422 schemas share
		// long name handling.
		CommentedValues attrValues = getValues(node, options, status);
		if(!status.isOk()) return null;
		// With no values the element is simply omitted, unlike SHORT-NAME; a missing long name is
		// not an error.
		if (attrValues == null) {
			return null;
		}
		String[] values = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null) {
			for (String value : values) {
				// Each value becomes its own L-4 element with attributes computed per value, so
				// two values give two L-4 entries in one content.
				Content attr = new Content("L-4", value, getXSDAttributes(node, value, options, status));
				if(!status.isOk()) return null;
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
		// No restriction is passed to the hook; long names are free text with no pattern or length
		// limit here.
		Restriction restr = null;
		
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_4.INSTANCE.getValues(node, ATTR_NAME, restr, options, status);
		if(!status.isOk()) return null;

		if(cValues != null) {
			final List<String> verifiedValues = new ArrayList<String>();
			final String[] values = cValues.getValues();
			if (values != null) {
				for (int i = 0; i < values.length; i++) {
					// Values that fail verification are dropped rather than aborting, unless
					// verification also set an error on the status.
					final boolean verified = verifyValue(node, ATTR_NAME, values[i], options, status);
					if (verified) {
						verifiedValues.add(values[i]);
					}
					if(!status.isOk()) return null;
				}
			}
			// The filtered array replaces the hook's values in place, so the caller sees only the
			// verified values.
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
		// Both branches return true, so every long name value passes whatever the validation
		// option says.
		if (!options.isValidationEnabled()) {
			return true;
		}
		
		return true;
	}
	
	
	/**
	 * returns the xsd attributes of this attribute
	 * @param node the node we are looking at
	 * @param value the current value of the attribute
	 * @param options the options of the attribute 
	 * @param status the operation status
	 * @return the attributes map or <CODE>null</CODE> if none are set
	 */
	public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_4.INSTANCE.getXSDAttributes(node, value, options, status);
	}
	
	
	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// Child elements are handled only to skip inline markup; their text is not read as
		// separate data.
		String tag = xmlNode.getLocalName();
		
		// inline markup elements inside L-4 are ignored
		if(tag.equals("TT")) return ASParserFactory.IGNORE_ELEMENT;
		if(tag.equals("E")) return ASParserFactory.IGNORE_ELEMENT;
		if(tag.equals("SUP")) return ASParserFactory.IGNORE_ELEMENT;
		if(tag.equals("SUB")) return ASParserFactory.IGNORE_ELEMENT;
		if(tag.equals("IE")) return ASParserFactory.IGNORE_ELEMENT;
		
		// Any child tag not listed above gets no reader.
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
		Object ret = null;

		// ATTR_NAME is a non-empty constant, so the empty-name branch below never runs.
		String name = ATTR_NAME;
		if (name == null) {
			name = "";
		}
		if (!name.equals("")) {
			try {
				String value = xmlNode.getContent();
				// The hook may rewrite the raw text content or return null; null yields no
				// attribute.
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_4.INSTANCE.getValue(xmlNode, value, options, status);
				if(!status.isOk()) return null;
				
				// The attribute always holds a one-element array, one per L-4 element, so the
				// language variants of a long name arrive as separate attributes.
				ret = (value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value}));
			} catch (InvalidOperationException ex) {
				// Data model errors are moved into the status and null is returned, so callers
				// only need to check the status.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		
		return ret;
	}

}
