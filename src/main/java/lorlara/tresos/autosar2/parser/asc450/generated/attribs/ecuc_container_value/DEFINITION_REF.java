/*
 * Writes and reads the DEFINITION-REF element, which carries the node's DEF attribute, with help
 * from the asc402 hooks. getValues fetches the values and filters them through verifyValue. write
 * allows at most one value and emits it with a DEST XML attribute from getXSDAttributes. On read,
 * endElement builds a DEF attribute from the element text and then always hands the result to the
 * hook's endElement, which returns the final object.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_container_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_container_value.definition_ref.DEST;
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
 * This class is responsible for reading/writing of the element DEFINITION-REF.
 * It knows which elements and attributes to write and delegates these to their 
 * corresponding handler classes.
 */
@Customized
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer{

    /**
     * Singleton instance
     */
    public final static DEFINITION_REF INSTANCE = new DEFINITION_REF(); 

    /**
     * Tag this element is representing
     */
    public final static String TAG = "DEFINITION-REF"; 

    /**
     * Attribute name this element is holding
     */
    public final static String ATTR_NAME = "DEF"; 

    /**
     * Valid value of this element
     */
    public final static Restriction RESTRICTION = new Restriction("", 
    		"/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1); //$NON-NLS-1$

    /**
     * Known XSD Attributes
     */
    private final static Map<String,IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
    static{
    	// DEST is read for real. S, T, BASE and BLUEPRINT-VALUE are skipped, and INDEX goes to the
    	// reader for unsupported indexed references.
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
		// getValues returns null after an error, so the status is tested first.
		if(!status.isOk()) return null;
		if(attrValues==null) return null;
		// Only one DEFINITION-REF may be written. For example, two values record a max-occurrence
		// violation with limit 1, and nothing is written.
		if(attrValues.size() > 1){
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		final String [] values = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if(values != null){
			for(String attrValue : values){
				// getXSDAttributes does not use attrValue. The DEST attribute comes from the node
				// alone.
				Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
				if(!status.isOk()) return null;
				content.add(attr);
			}
		}
		return content;
	}

	/**
	 * Returns all values of the attribute DEFINITION_REF in the order they should be written.
	 * 
	 * @param node parent 
	 * @param options options to customize the write process
	 * @param status status indicates any occured errors
	 * @return array of values to write or <code>null</code>, if an error occurred
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		Restriction restriction = RESTRICTION;
		// The asc402 hook supplies the raw DEF values and receives the restriction.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (status.isOk() == false) return null;
		if(cValues != null){
			List<String> verifiedValues = new ArrayList<String>();
			final String[] values = cValues.getValues();
			if(values != null){
				for(String value : values){
					// A rejected value is dropped. If its recorded status makes the status not ok,
					// the method returns null right away.
					if(verifyValue(node, ATTR_NAME, value, options, status)){
						verifiedValues.add(value);
					}
					if(status.isOk() == false) return null;
				}
			}
			// Filtering happens in place, so the comments carried by cValues are kept.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/**{@inheritDoc}*/
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// When validation is off, any value passes.
		if(!options.isValidationEnabled()) return true;
		// RESTRICTION's pattern describes letter-led segments of letters, digits or underscores,
		// joined by slashes with an optional leading slash. For example, "/A/B" fits, while "A//B"
		// does not, because of the empty segment.
		if(!RESTRICTION.isValid(value)){
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	/**{@inheritDoc}*/
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		// A LinkedHashMap preserves insertion order for the written attributes.
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values;
		// get values
		values = DEST.getValues(node, options, status);
		if(!status.isOk())
			return attributes;
		// process single value
		if(values != null && values.size() > 0){
			// A second DEST value is a max-occurrence violation, and an empty map is returned.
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
		// Unknown attribute names give null.
		return s_attributes.get(attrName);
	}

	/**{@inheritDoc}*/
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// DEFINITION-REF has no child elements to read, so every child tag yields null.
		return null;
	}

	/**{@inheritDoc}*/
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// ret stays null if the hook drops the value, and that null is still passed to the hook's
		// endElement below.
		Object ret = null;
		if(!ATTR_NAME.equals("")){ //$NON-NLS-1$
			try {
				String value = xmlNode.getContent();
				// The hook can rewrite the element text before it becomes the DEF attribute.
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode, value, options, status);
				if(!status.isOk()) return null;
				ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
			} catch (InvalidOperationException ex){
				status.addStatus(ex.getStatus());
				// On a factory failure, the method returns before the hook's endElement runs.
				return null;
			}
		}
		// The hook's endElement receives the built attribute, or null, and its return value is
		// what the caller gets.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, xmlNode, options, status);
	}
}
