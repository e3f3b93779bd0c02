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
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Attribute implementation for SCOPE.
 */
public class SCOPE implements IGenericReader, IXSDAttributeContainer {

    /** Instance for the singleton pattern. */
    public static final SCOPE INSTANCE = new SCOPE();

    /** XML Tag for the parser. */
    public static final String TAG = "SCOPE";

    /** Attribute name in data model. */
    public static final String ATTR_NAME = "SCOPE";

    /**
     * Restriction instance for verification of this attribute.
     */
    public static final Restriction RESTRICTION = new Restriction("[ECU   LOCAL   ]", "", -1);

    /**
     * Member variable to save the attribute objects.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    static {
	    // Only the S and T XML attributes are recognised here, and both are mapped to the ignore
	    // reader. Any other attribute name makes startAttribute return null.
	    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
	    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Method to write this attribute to an XML Content object.
     * @param node The containing node.
     * @param options Options object for configuration and callback methods.
     * @param status Status for logging
     * @return The generated Content object.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
		// getValues can add an error to status and return null, so status is checked before the
		// null test. That way a failure is reported once and not taken for an empty attribute.
		CommentedValues attrValues = getValues(node, options, status);
		if (! status.isOk()) return null;
		if (attrValues == null) return null;
		// The schema allows SCOPE at most once per element, so more than one value fails with a
		// max-occurrence status and nothing is written.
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
		// The wrapper Content keeps the pre and post comments even when no value element is added.
		// A calculated attribute that only carries a comment is written this way.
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
		// A missing attribute, or one still at its default, counts as not filled and is never
		// written.
		IAttribute attr = node.getAttribute(ATTR_NAME);
		if (attr == null || attr.isDefault()) return null;
		
		CommentedValues cValues; 
		if (attr instanceof IAutomaticAttribute) {
			try {
				// Automatic values are computed only when XPath output is requested or the node is
				// a data node. Otherwise the value is not computed and the text of the attribute
				// is written as an @Calculated comment.
				if (options.isWriteXPath() || node instanceof IDataNode) {
					// force the calculation of the values
					cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
				}
				else {
					try {
						String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
						CommentedValues comment = new CommentedValues();
						comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
						status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(
						        ATTR_NAME,  node));
						// The returned object holds only a pre comment and no values, so write
						// emits the comment with no SCOPE element.
						return comment;
					}
					catch (InvalidOperationException ioex) {
						status.addStatus(ioex.getStatus());
						return null;
					}
				}
			}
			catch (Exception ex) {
				// Any failure while computing an automatic attribute is reported as a
				// calculated-attribute error, whatever its cause.
				status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(
				        ATTR_NAME, node));
				return null;
	        }
			
		}
		else {
			try {
				cValues = new CommentedValues(attr.getValues(node));
			}
			catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
			
		// Values that fail verification are dropped, not kept. With validation disabled every
		// value passes unchanged.
		if (cValues != null) { 
			List<String> verifiedValues = new ArrayList<String>(); 
			String[] values = cValues.getValues();
			if (values != null ) {
			    for (String value : values) {
			        if (verifyValue(node, ATTR_NAME, value, options, status))
			            verifiedValues.add(value);
			        // This check applies even after a value passes verification, so an error added
			        // to status by verification stops the whole attribute.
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
		if (! options.isValidationEnabled()) {
			return true;
		}
		
		// A value outside the restriction is rejected. It is also logged as a restriction
		// violation that names the expected pattern.
		if (! RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName,
					value, RESTRICTION.toString()));
			return false;
		}
		
		return true;
		
    }

    @Override
    public IXSDAttributeReader startAttribute (String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
	    return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement (XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
	    return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Check if tag is empty attribute
		if ("".equals(ATTR_NAME)) {
			// ATTR_NAME is a non-empty constant, so this branch is never taken.
			return null;
		}
	
	    try {
			String value = xmlNode.getContent();
			// Empty element content is stored as an empty string, so the null test on the next
			// line never yields null.
			if (value == null) value = "";
			return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
	    }
	    catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
	    }
    }

}
