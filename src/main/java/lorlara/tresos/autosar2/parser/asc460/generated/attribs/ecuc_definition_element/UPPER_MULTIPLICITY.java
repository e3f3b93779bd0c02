package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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
 * Implementation for the attribute UPPER_MULTIPLICITY. This implementation
 * is just a wrapper for the customized implementation from asc402 version.
 */
@Customized
public class UPPER_MULTIPLICITY implements IGenericReader, IParentParsedHook, IXSDAttributeContainer {

    /** Instance for singleton pattern. */
    public static final UPPER_MULTIPLICITY INSTANCE = new UPPER_MULTIPLICITY();

    /** XML Tag for the parser. */
    public static final String TAG = "UPPER-MULTIPLICITY";

    /** Attribute name in data model. */
    public static final String ATTR_NAME = "UPPER-MULTIPLICITY";
    
    /**
     * Member variable to save the attribute objects.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
    static {
	    // The variant-related attributes map to the VARIATION_NOT_SUPPORTED reader, and S and T
	    // are ignored.
	    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
	    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	    s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
	    s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
	    s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
	    s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }

    /**
     * Method to write this attribute to an XML Content object.
     * @param node The containing node.
     * @param options Options object for configuration and callback methods.
     * @param status Status for logging
     * @return The generated Content object.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
		// An error recorded by the asc402 hook or by verification shows up in status, and write
		// stops before emitting anything.
		CommentedValues attrValues = getValues(node, options, status);
		if (! status.isOk()) return null;
		if (attrValues == null) return null;
		// More than one value breaks the single-occurrence rule, so nothing is written and an
		// error naming UPPER-MULTIPLICITY is added.
		if (attrValues.size() > 1) {
			status.addStatus(
					ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
												ATTR_NAME, 1, node));
			return null;
		}
	
		String[] values = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null) {
			for (String attrValue : values) {
			    Content attr = new Content(ATTR_NAME, attrValue);
			    content.add(attr);
			}
		}
		return content;
    }

    /**
     * Method to fetch the values of this attribute out of the datamodel.
     * @param node The node whose values are checked.
     * @param options Options object for configuration and callback methods.
     * @param status Status for logging
     * @return A {@link CommentedValues} object. It can be null if the
     *         attribute is not filled.
     */
    public static CommentedValues getValues (INode node, WriterOptions options, OperationStatus status) {
		// No restriction is passed to the hook, so the value is not checked against any pattern
		// here.
		Restriction restriction = null;
		
		// Reading the value and computing any automatic value are handled by the shared asc402
		// hook, not by this class.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if(!status.isOk()){
			return null;
		}
			
		// verifyValue always returns true, so this loop keeps every value. It only stops early if
		// status is already in error.
		if (cValues != null) { 
			List<String> verifiedValues = new ArrayList<String>(); 
			String[] values = cValues.getValues();
			if (values != null ) {
			    for (String value : values) {
			        if (verifyValue(node, ATTR_NAME, value, options, status))
			            verifiedValues.add(value);
			        if (! status.isOk() ) return null;
			    }
			}
		    cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
	
		return cValues;
    }

    /**
     * Method to verify a given value.
     * @param node The node to which the attribute belongs.
     * @param attribName The name of the current attribute.
     * @param value The value to verify.
     * @param options The writer options.
     * @param status An instance of {@link OperationStatus}
     * @return True if value is ok, false otherwise.
     */
    public static boolean verifyValue (INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// Both branches return true, so every value is accepted whether or not validation is
		// enabled.
		if (! options.isValidationEnabled()) {
			return true;
		}
		return true;
    }

    @Override
    public IXSDAttributeReader startAttribute (String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
	    return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement (XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		String tag = xmlNode.getLocalName();
		// System-constant references inside the value mark a variant formula, which is reported as
		// not supported instead of being parsed.
		if (tag.equals("SYSC-STRING-REF")) return ASParserFactory.VARIATION_NOT_SUPPORTED;
		else if (tag.equals("SYSC-REF")) return ASParserFactory.VARIATION_NOT_SUPPORTED;
		return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Check if tag is empty attribute
		if ("".equals(ATTR_NAME)) {
			// ATTR_NAME is non-empty, so this early return never happens.
			return null;
		}
	
	    try {
			String value = xmlNode.getContent();
			// Missing content becomes an empty string, so an attribute is created even for an
			// empty element.
			if (value == null) value = "";
			return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
	    }
	    catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
	    }
    }

    @Override
	public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    	// Both parent hooks pass straight through to the asc402 implementation with the same
    	// arguments.
    	return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY.INSTANCE.parentParsedPre(result, xmlNode, options, status);
	}

	@Override
	public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.UPPER_MULTIPLICITY.INSTANCE.parentParsedPost(result, xmlNode, options, status);
	}
}
