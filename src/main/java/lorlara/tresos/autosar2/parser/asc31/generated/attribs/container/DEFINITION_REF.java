/*
 * Reads and writes the DEFINITION-REF element, stored on a node as the "DEF" attribute together
 * with its DEST sub-attribute. When writing, write asks getValues for the DEF values. getValues
 * fetches them through the asc20 DEFINITION_REF hook and filters them with verifyValue, and write
 * then builds one Content element per value, carrying the attribute map from getXSDAttributes.
 * When reading, startAttribute hands DEST to its reader through s_attributes, and endElement turns
 * the element text into a DEF attribute via the same hook. The shared OperationStatus is checked
 * after each step, and once it is not ok the methods stop and return null.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.attribs.container;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.container.definition_ref.DEST;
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
 * restriction: (/[a-zA-Z][a-zA-Z0-9_]{0,1024})*
 */
@Customized
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer{

	/**
	 * Singleton INSTANCE
	 */
	static public final DEFINITION_REF INSTANCE = new DEFINITION_REF();

	/**
	 * TAG used for marking error and warning messages, null for anonymous
	 */
	static public final String TAG = "DEFINITION-REF";

	/**
	 * name of the attribute (viewable to the user) 
	 */
	static public final String ATTR_NAME = "DEF";

	/**
	 * Restriction of allowed values
	 */
	static public final Restriction RESTRICTION = new Restriction("","(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",-1);
	
	/**
	 * Maps an XML attribute tag to its reader for startAttribute; filled once in the static block
	 * and only read afterwards.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;
	
	/*
	 * Initialize static map with all possible tags
	 */
	static{		
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		
		// DEST is the only entry, so every other attribute name yields null from startAttribute.
		s_attributes.put(DEST.TAG, DEST.INSTANCE);
	}

	/**
	 * Returns null when status fails, when no values exist, or when more than one is found.
	 * Otherwise a wrapper Content holds the pre/post comments and at most one child element.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status){
		CommentedValues attrValues = getValues(node, options, status);
		if(!status.isOk())
			return null;	
		
		if(attrValues==null)
			return null;
		
		// At most one DEF may be written: two values give VIOLATED_MAX_OCCURENCE_ATTRIBUTE with
		// limit 1, and nothing is emitted.
		if(attrValues.size()>1){
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}

		String values[] = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if(values!=null)
		for(String attrValue : values){
			// The DEST attribute map is built for each value; if building it fails the status, the
			// whole write is abandoned.
			Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
			if(!status.isOk())
				return null;
			content.add(attr);
		}
		return content;		
	}

	/**get attribute values
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status){
		Restriction restriction = RESTRICTION;
		// Retrieval is delegated to the asc20 hook with this class's attribute name and
		// restriction; the values it returns are then filtered.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if(!status.isOk())
			return null;

		if(cValues!=null){
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if(values!=null)
			for(String value:values)
			{
				// An invalid value is dropped; if the reported violation leaves status not ok, the
				// whole result is discarded.
				if(verifyValue(node, ATTR_NAME, value, options, status))
					verifiedValues.add(value);
				if(!status.isOk())
					return null;				
			}				
			// Keeps only verified values, so the list may shrink to empty while the comments are
			// kept.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}
	
	/**
	 * check if value is valid for this (sub) attribute
	 * @param node - node having the attribute
	 * @param attribName - name of the attribute
	 * @param value - the value to be checked
	 * @param options writer options
	 * @param status operation status
	 * @return true if value if OK
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// With validation disabled every value is accepted unchecked.
		if(!options.isValidationEnabled())
			return true;

		// A value failing RESTRICTION is reported together with the restriction's text and is
		// rejected.
		if(!RESTRICTION.isValid(value)){
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}		
		return true;
	}

	/**
	 * get attribute style values
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		// LinkedHashMap keeps attributes in insertion order for output.
		Map<String, String> attributes = new LinkedHashMap<String, String>();

		{ //sub sub attribute: DEST
			CommentedValues values = lorlara.tresos.autosar2.parser.asc31.generated.attribs.container.definition_ref.DEST.getValues(node, options, status);
			if(!status.isOk())
					return attributes;
			// With no DEST value the map stays empty and the element is written without
			// attributes.
			if((values!=null) && (values.size() > 0)){
				// A second DEST value is an error; the map built so far, still empty, is returned.
				if(values.size()>1){
					status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(lorlara.tresos.autosar2.parser.asc31.generated.attribs.container.definition_ref.DEST.TAG, 1, node));
					return attributes;
				} else {
					attributes.put(lorlara.tresos.autosar2.parser.asc31.generated.attribs.container.definition_ref.DEST.TAG, values.getValues()[0]);
				}
			}
		}
		return attributes;
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
		AbstractReaderOptions options, OperationStatus status) {
			
		// Unknown attribute names return null.
		return s_attributes.get(attrName);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode,
		AbstractReaderOptions options, OperationStatus status) {
	
		// DEFINITION-REF has no child elements, only text.
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
	  
    Object ret = null;
		if(!"".equals(ATTR_NAME)){
		  try {
		    String value = xmlNode.getContent();
				// The hook may rewrite the text; a null result means no attribute is created.
				value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode, value, options, status);
				if(!status.isOk())
		      return null;
				ret = (value==null?null:ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value}));
		  } catch(InvalidOperationException ex){
		    // An attribute-creation failure is copied into status and reading yields null.
		    status.addStatus(ex.getStatus());
		    return null;
		  }
		}
		// The result, possibly null, is passed to the hook's endElement, whose return value is the
		// final result.
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, xmlNode, options, status);
	}
}
