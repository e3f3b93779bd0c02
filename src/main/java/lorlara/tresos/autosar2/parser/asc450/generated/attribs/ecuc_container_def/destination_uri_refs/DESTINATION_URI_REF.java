/*
 * Writes and reads the DESTINATION-URI-REF element, which carries the node's DESTINATION-URI
 * attribute values. On write, getValues fetches the values through the asc421 hook and keeps only
 * those that pass verifyValue. write then emits one DESTINATION-URI-REF element per kept value,
 * each with a DEST XML attribute built by getXSDAttributes. On read, startAttribute picks a reader
 * per XML attribute name, and endElement turns the element text into a DESTINATION-URI attribute,
 * after the same hook has had a chance to adjust it.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_container_def.destination_uri_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_container_def.destination_uri_refs.destination_uri_ref.DEST;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible for reading/writing of the element DESTINATION-URI-REF.
 * It knows which elements and attributes to write and delegates these to their 
 * corresponding handler classes.
 */
@Customized
public class DESTINATION_URI_REF implements IGenericReader, IXSDAttributeContainer{

    /**
     * Singleton instance
     */
    public final static DESTINATION_URI_REF INSTANCE = new DESTINATION_URI_REF(); 

    /**
     * Tag this element is representing
     */
    public final static String TAG = "DESTINATION-URI-REF"; 

    /**
     * Attribute name this element is holding
     */
    public final static String ATTR_NAME = "DESTINATION-URI"; 

    /**
     * Valid value of this element
     */
    public final static Restriction RESTRICTION = new Restriction("", //$NON-NLS-1$
    		"/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1); //$NON-NLS-1$

    /**
     * Known XSD Attributes
     */
    private final static Map<String,IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
    static{
    	// DEST is the one XML attribute read for real. S, T, BASE and BLUEPRINT-VALUE are skipped,
    	// and INDEX is routed to the reader for unsupported indexed references.
    	s_attributes.put(DEST.TAG, DEST.INSTANCE);
		s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
		s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED); //$NON-NLS-1$
    }
	
	/**{@inheritDoc}*/
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		// The status is checked before the null test because getValues returns null when an error
		// was recorded.
		if(!status.isOk()) return null;
		if(attrValues==null) return null;
		final String [] values = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		// There is no occurrence limit here: with two values, the returned Content holds two
		// DESTINATION-URI-REF children, sharing the pre- and post-comments attached to the parent
		// Content.
		if(values != null){
			for(String attrValue : values){
				// getXSDAttributes ignores attrValue, so every emitted element gets the same DEST
				// attribute.
				Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
				if(!status.isOk()) return null;
				content.add(attr);
			}
		}
		return content;
	}

	/**
	 * Returns all values of the attribute DESTINATION_URI_REF in the order they should be written.
	 * 
	 * @param node parent 
	 * @param options options to customize the write process
	 * @param status status indicates any occured errors
	 * @return array of values to write or <code>null</code>, if an error occurred
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		Restriction restriction = RESTRICTION;
		// The asc421 hook reads the raw values from the node under ATTR_NAME and receives the
		// restriction along with them.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DESTINATION_URI_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (status.isOk() == false) return null;
		if(cValues != null){
			List<String> verifiedValues = new ArrayList<String>();
			final String[] values = cValues.getValues();
			if(values != null){
				for(String value : values){
					// A value failing verifyValue is left out of the result. If the status it
					// added leaves the status not ok, the whole call returns null instead.
					if(verifyValue(node, ATTR_NAME, value, options, status)){
						verifiedValues.add(value);
					}
					if(status.isOk() == false) return null;
				}
			}
			// The CommentedValues object is updated in place with the filtered array, so its
			// comments stay attached.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/**{@inheritDoc}*/
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// With validation disabled, every value is accepted without checking RESTRICTION.
		if(!options.isValidationEnabled()) return true;
		// RESTRICTION's pattern describes slash-separated names, each starting with a letter
		// followed by letters, digits or underscores, with an optional leading slash. For example,
		// "/Foo/Bar_1" fits, while "1Foo" does not, because it starts with a digit.
		if(!RESTRICTION.isValid(value)){
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	/**{@inheritDoc}*/
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		// A LinkedHashMap keeps the attributes in the order they are put.
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values;
		// get values
		values = DEST.getValues(node, options, status);
		if(!status.isOk())
			return attributes;
		// process single value
		if(values != null && values.size() > 0){
			// DEST may occur at most once. Two values record a max-occurrence violation and return
			// an empty map.
			if(values.size() > 1){
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DEST.TAG, 1, node));
				return attributes;
			}
			else{
				attributes.put(DEST.TAG, values.getValues()[0]);
			}
		}
		return attributes;
	}

	/**{@inheritDoc}*/
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// An attribute name not in s_attributes yields null.
		return s_attributes.get(attrName);
	}

	/**{@inheritDoc}*/
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// The element has no child elements to read, so every child tag yields null.
		return null;
	}

	/**{@inheritDoc}*/
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// ATTR_NAME is the non-empty constant "DESTINATION-URI", so this branch is always taken.
		if(!ATTR_NAME.equals("")){ //$NON-NLS-1$
			try {
				String value = xmlNode.getContent();
				// The hook may replace the element text. A null result produces no attribute.
				value = lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DESTINATION_URI_REF.INSTANCE.getValue(xmlNode, value, options, status);
				if(!status.isOk()) return null;
				return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
			} catch (InvalidOperationException ex){
				// A factory failure is folded into the status, and no attribute is returned.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return null;
	}
}
