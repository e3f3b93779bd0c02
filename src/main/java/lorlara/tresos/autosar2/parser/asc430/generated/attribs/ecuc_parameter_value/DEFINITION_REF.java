package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_parameter_value.definition_ref.DEST;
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
 * Generated class for handling of AUTOSAR attribute DEFINITION_REF.
 * This AUTOSAR Attribute represents an DEFINITION-REF XML 
 * element within the AUTOSAR XSD schema.
 */
@Customized
public class DEFINITION_REF 
    implements IGenericReader, IXSDAttributeContainer
{
    public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();

    /** The current supported AUTOSAR XML element. */
    public static final String TAG = "DEFINITION-REF";
    /** The current supported AUTOSAR attribute name. */
    public static final String ATTR_NAME = "DEF";
	/** restriction for this attribute */
    public static final Restriction RESTRICTION = new Restriction("", 
            "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", 
            -1);

    /** hash table of attributes of this element. maps attribute name to *Container */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

    static {
        // --------------------- REFERENCE elements ---------------------
        s_attributes.put("DEST", DEST.INSTANCE);
        
        // --------------------- HIDDEN elements ---------------------
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        // S, T and BASE are read but discarded; they do not reach the data model and are never
        // written back.
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        
        // An INDEX XSD attribute is mapped to a dedicated not-supported reader, not to the ignore
        // reader, so indexed references are reported instead of silently dropped.
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }
    
    // write functions
    /** 
     * Writes the value from the attribute object as a reference value,
     * together with its DEST XSD attribute.
     * 
     * @param parentNode the parent node of the value
     * @param options writer options to be used on writing
     * @param status object to attach status messages occurring during invocation
     * @return the resulting Content object, or null (default, failure)
     */
    public static Content write(INode parentNode, WriterOptions options, OperationStatus status) {

        CommentedValues attr = getValues(parentNode, options, status);
        
        if (!status.isOk())
            return null;
        
        if (attr == null)
            return null;
        
        // The schema allows at most one DEFINITION-REF, so several values are an error and nothing
        // is written.
        if (attr.size()>1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parentNode));
            return null;
        }
        
        String[] vals = attr.getValues();
        
        Content content = new Content();
        content.addPreComment(attr.getPreComment());
        content.addPostComment(attr.getPostComment());
        // With validation on, getValues has already removed values failing RESTRICTION, so vals
        // may be empty; the result is then a Content holding only the comments.
        if (vals != null) {
            for (String v : vals) {
				// The DEST attribute is looked up again for every value; with a single value this
				// is one lookup.
				Content childContent = new Content(TAG, v, getXSDAttributes(parentNode, v, options, status));
				// A DEST failure aborts the whole write instead of emitting the element without
				// DEST.
				if (!status.isOk()) return null;
                content.add(childContent);
            }
        }
        return content;
    }
    
    /**
     * Values come from the asc402 hook and are then filtered by verifyValue; a value that fails is
     * dropped and, because a status is added, normally the whole result becomes null.
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {        
    	Restriction restriction = RESTRICTION;
    	
        CommentedValues values = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(
    			node, ATTR_NAME, 
    			restriction, 
    			options, status);
        
        if (!status.isOk())
            return null;
        
        if (values != null) {
            List<String> retVals = new ArrayList<String>();
            String[] vals = values.getValues();
            if (vals != null) {
				for (String v : vals) {
					boolean ok = verifyValue(node, ATTR_NAME, v, options, status);
					if (ok)
						retVals.add(v);
					// Stops at the first value that put the status into an error state; values
					// already kept are discarded with it.
					if (!status.isOk())
						return null;
				}
            }            
            // The filtered list replaces the original values so that callers see only accepted
            // ones.
            values.setValues(retVals.toArray(new String[retVals.size()]));
        }
        
        return values;
    }
    
    /**
     * verification of DEFINITION_REF value.
     * 
     * Verification is skipped if validation is disabled in the options.
     */
    public static boolean verifyValue(INode node, String attribName, String value, 
            AbstractWriterOptions options, OperationStatus status)
    {
        if (!options.isValidationEnabled())
            return true;

        // The pattern accepts an optional leading slash and slash-separated segments that each
        // start with a letter, e.g. "/A/B_1" or "A"; "1A" or "A//B" fail.
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    /**
     * Returns the XSD attributes related to handled attributes. 
     * @param parentNode INode DataModel to retrieve values.
     * @param value read value.
     * @param options AbstractWriterOptions writer options to be used on writing.
     * @param status OperationStatus object to attach status messages.
     * @return Map XSD attributes.
     */
    public static Map<String, String> getXSDAttributes(INode parentNode, 
            String value, WriterOptions options, 
			OperationStatus status)
    {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        
        CommentedValues destValues;
        destValues = DEST.getValues(parentNode, options, status);
        if (!status.isOk())
            return attributes;
		// No DEST or an empty DEST leaves the map empty, so the element is written without a DEST
		// attribute.
		if ( destValues != null && destValues.size() > 0 ) {
            if ( destValues.size() > 1 ) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, parentNode));
                return attributes;
            }
            String [] vals = destValues.getValues();
			// A LinkedHashMap keeps insertion order, which fixes the order in which XSD attributes
			// are written.
			attributes.put("DEST", vals[0]);
        }
        
        return attributes;
    }

    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Unknown attribute names give null, so only the mapped names get a reader.
        return s_attributes.get(attrName);
    }
    
    public IGenericReader startElement(XMLNode xmlNode, 
            AbstractReaderOptions options, OperationStatus status) {
        // DEFINITION-REF has only text content; no child elements are read.
        return null;
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// create the attribute
        Object attribute = null;
        // ATTR_NAME is the constant "DEF", so this branch always runs.
        if (!ATTR_NAME.equals("")) {
			try {
				String node_value = xmlNode.getContent();
				// Convert the value through the customizing hook.
				node_value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode, node_value, options, status);
				if (!status.isOk())
					return null;
				// A null from the hook means no attribute; the hook's endElement is still called
				// with null.
				if (node_value == null) {
					attribute = null;
				} else {
					String[] nodeVals = new String[] {node_value};
					attribute = ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, nodeVals);
				}
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
        }
        
        // The asc402 hook gets the final say over what is returned for this element.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(attribute, xmlNode, options, status);
    }

}
