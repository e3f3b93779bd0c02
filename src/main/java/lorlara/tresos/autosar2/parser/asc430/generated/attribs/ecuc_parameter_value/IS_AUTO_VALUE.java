/*
 * Reads and writes the IS-AUTO-VALUE element, which the data model stores as a node's AUTO
 * attribute. For writing, write calls getValues, which fetches the attribute's values and turns
 * calculated values into a comment when they are not to be written. getValues then filters each
 * value through verifyValue against the 0|1|true|false restriction, and write wraps at most one
 * value in an IS-AUTO-VALUE Content. For reading, startAttribute supplies readers for XSD
 * attributes, and endElement turns the element text, after the asc402 customizing hook, into an
 * AUTO attribute. Problems go into the shared OperationStatus, and a non-OK status makes write,
 * getValues and endElement return null.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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
 * Generated class for handling of AUTOSAR attribute IS_AUTO_VALUE.
 * This AUTOSAR Attribute represents an IS-AUTO-VALUE XML 
 * element within the AUTOSAR XSD schema.
 */
@Customized
public class IS_AUTO_VALUE
    implements IGenericReader, IXSDAttributeContainer
{
    public static final IS_AUTO_VALUE INSTANCE = new IS_AUTO_VALUE();

    /** The current supported AUTOSAR XML element. */
    public static final String TAG = "IS-AUTO-VALUE";
    /** The current supported AUTOSAR attribute name. */
    public static final String ATTR_NAME = "AUTO";
	/** restriction for this attribute */
    public static final Restriction RESTRICTION = new Restriction("", 
            "0|1|true|false", 
            -1);

    /** hash table of attributes of this element. maps attribute name to *Container */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    static {
        // --------------------- HIDDEN elements ---------------------
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        
    }
    
    // write functions
    /** 
     * Writes the value from the attribute object normally.
     * 
     * @param parentNode the parent node of the value
     * @param options writer options to be used on writing
     * @param status object to attach status messages occurring during invocation
     * @return the resulting Content object, or null (default, failure)
     */
    public static Content write(INode parentNode, WriterOptions options, OperationStatus status) {

        // getValues may already have recorded problems in status, so that is checked before the
        // null result, which stands for an absent or default attribute.
        CommentedValues attr = getValues(parentNode, options, status);
        
        if (!status.isOk())
            return null;
        
        if (attr == null)
            return null;
        
        // The element may occur at most once; two values are reported as a max-occurrence
        // violation and nothing is written.
        if (attr.size()>1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parentNode));
            return null;
        }
        
        String[] vals = attr.getValues();
        
        // The outer Content carries the pre- and post-comments, and each kept value is added
        // beneath it as an IS-AUTO-VALUE child.
        Content content = new Content();
        content.addPreComment(attr.getPreComment());
        content.addPostComment(attr.getPostComment());
        if (vals != null) {
            for (String v : vals) {
                Content childContent = new Content(TAG, v);
                content.add(childContent);
            }
        }
        return content;
    }
    
    /**
     * Returns null when there is nothing to write or on error; otherwise returns the values left
     * after verification, which can be fewer than were read if some fail the restriction.
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
	    	CommentedValues values;
	      IAttribute attr = node.getAttribute(ATTR_NAME);
	      // A missing attribute and one still at its default are both skipped, so no element is
	      // written for either.
	      if (attr == null || attr.isDefault())
	      	return null;
	      
	      if (attr instanceof IAutomaticAttribute) {
	          try {
	              // Calculated values are evaluated and written only when XPath writing is on or
	              // the node is a data node, and the evaluation uses InvalidNode rather than the
	              // node itself.
	              if (options.isWriteXPath() || node instanceof IDataNode)
	              	values = new CommentedValues(attr.getValues(InvalidNode.get()));
	              else {
	              	// calculated values are only written as a comment
	              	try {
	              			String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
	              	    CommentedValues comment = new CommentedValues();
	              	    // Otherwise the value is not written: the node's ASPath without its type
	              	    // part and the attribute's text go into a pre-comment, and a warning is
	              	    // recorded.
	              	    comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
	              				status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
	              				return comment;
	              	    } catch (InvalidOperationException ioex) {
	              	        status.addStatus(ioex.getStatus());
	              	        return null;
	              	    }
	              }
	          } catch (Exception ex) {
	              // Any other failure while handling the calculated value is reported as a
	              // calculated-attribute error instead of propagating.
	              status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
	              return null;
	          }
	      } else {
	          try {
	              values = new CommentedValues(attr.getValues(node));
	          } catch (InvalidOperationException ex) {
	              status.addStatus(ex.getStatus());
	              return null;
	          }
	      }        
        
        if (values != null) {
            List<String> retVals = new ArrayList<String>();
            String[] vals = values.getValues();
            if (vals != null) {
				for (String v : vals) {
					// Example: with validation on, the value "yes" is not one of the four listed
					// alternatives, so verifyValue records a restriction violation, returns false
					// and the value is dropped. If that record leaves status not OK, the whole
					// result is discarded.
					boolean ok = verifyValue(node, ATTR_NAME, v, options, status);
					if (ok)
						retVals.add(v);
					if (!status.isOk())
						return null;
				}
            }            
            // The filtered list replaces the original values in the same CommentedValues, which
            // keeps its comments.
            values.setValues(retVals.toArray(new String[retVals.size()]));
        }
        
        return values;
    }
    
    /**
     * verification of IS_AUTO_VALUE value.
     * 
     * Verification is skipped if validation is disabled in the options.
     */
    public static boolean verifyValue(INode node, String attribName, String value, 
            AbstractWriterOptions options, OperationStatus status)
    {
        // With validation off, every value passes unchecked and nothing is added to status.
        if (!options.isValidationEnabled())
            return true;

        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    /**
     * Only the hidden S and T XSD attributes are mapped, both to the ignoring reader; any other
     * name gives null.
     */
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }
    
    public IGenericReader startElement(XMLNode xmlNode, 
            AbstractReaderOptions options, OperationStatus status) {
        // No child element of IS-AUTO-VALUE gets a reader.
        return null;
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// create the attribute
        Object attribute = null;
        if (!ATTR_NAME.equals("")) {
            try {
                String value = xmlNode.getContent();
                
                // The customizing hook may convert the raw text or return null; a null leaves
                // attribute null, so no AUTO attribute is created.
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.IS_AUTO_VALUE.INSTANCE.getValue(xmlNode, value, options, status);
                if (!status.isOk())
                    return null;
                
                if (value == null) {
                  attribute = null;
                }
                else {                
                  String[] nodeVals = new String[] {value};
                  // The single element text becomes a one-element value array of the AUTO
                  // attribute.
                  attribute = ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, nodeVals);
                }

            } catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        
        // The created attribute is returned directly, unlike DEFINITION_REF.endElement, which
        // hands it to its hook's endElement.
        return attribute;
    }

}
