package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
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

//BEGIN warnings
@SuppressWarnings("unused")
//END warnings
/**
 * This class is responsible for reading/writing REQUIRES_INDEX attributes.
 */
public class REQUIRES_INDEX implements IGenericReader, IXSDAttributeContainer {
    
    /**
     * the instance of this class
     */
    public static final REQUIRES_INDEX INSTANCE = new REQUIRES_INDEX();
    /**
     * the tag of this parser
     */
    public static final String TAG = "REQUIRES-INDEX";
    /**
     * the attribute name
     */
    public static final String ATTR_NAME = "REQUIRES-INDEX";
    
    /**
     * the restriction object for this attribute.
     * Can be used to verify values
     */
    public static final Restriction RESTRICTION =
        new Restriction("",
                        "0|1|true|false",
                        -1);


    //BEGIN AttributeReaderWriter
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    static {
        // Only the XML attributes S and T are registered, both mapped to IGNORE_ELEMENT, so they
        // are accepted and then skipped. startAttribute returns null for any other attribute name.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }
    //END AttributeReaderWriter
    
    /**
     * writes the value to a Element.
     * @param node  the node from which to write the value.
     * @param options  a writer options object for options
     * @param status  the status used to add errors to
     * @return the built Element
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        //BEGIN AttributeWriteOperation2Value
        CommentedValues attrValues = getValues(node, options, status);
        // An error already in the status, from getValues or from earlier work, stops writing.
        // Nothing is produced, not even the comments.
        if (!status.isOk()) return null;
        // A null result means there is nothing to write: the attribute is absent or still at its
        // default, or getValues has already logged a problem.
        if (attrValues == null) return null;

        // This attribute may occur only once in the output. A value list longer than one is
        // reported as a max-occurrence violation, and nothing is written at all.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
            return null;
        }
        
        // This may hold a single value, or none. A calculated attribute outside XPath mode comes
        // back with only a pre-comment, so there is then no value element.
        String[] values = attrValues.getValues();
        
        // The returned Content is a container: its comments come first, then one REQUIRES-INDEX
        // child for each value.
        Content content = new Content();
        //now process comments
        content.addPreComment(attrValues.getPreComment());
        //now process comments
        content.addPostComment(attrValues.getPostComment());
            
        // When values is null or empty, the container still carries the comments. This way a
        // calculated-attribute comment is written even though there is no value.
        if (values != null) {
            for (String attrValue : values) {
                Content attr = new Content(ATTR_NAME, attrValue);
                content.add(attr);
            }
        }
        //END AttributeWriteOperation2Value
        return content;
    }

    /**
     * returns the values of the node for this attribute
     * @param node the node to get the values from
     * @param options  a writer options object for options
     * @param status   the operation status
     * @return the values in the node
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        // A missing attribute and a default-valued attribute are treated the same, and both write
        // nothing.
        IAttribute attr = node.getAttribute(ATTR_NAME);
        if (attr == null || attr.isDefault()) return null;
        
        CommentedValues cValues;
        // Automatic (calculated) attributes are evaluated only in XPath mode or on data nodes. In
        // every other case the output is a comment naming the node path and the attribute text,
        // together with a warning.
        if (attr instanceof IAutomaticAttribute) {
            try {
                if (options.isWriteXPath() || node instanceof IDataNode) {
                    // Calculated values are evaluated against InvalidNode.get() and not against
                    // the node itself.
                    cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
                } else {
                    try {
                        String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                        CommentedValues comment = new CommentedValues();
                        
                        // The leading space keeps the comment text apart from the comment
                        // delimiter. Returning here skips verifyValue, because a comment has no
                        // values to check.
                        comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
                        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
                        return comment;
                    } catch (InvalidOperationException ioex) {
                        status.addStatus(ioex.getStatus());
                        return null;
                    }
                }
            } catch (Exception ex) {
                status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
                return null;
            }
        } else {
            try {
                // Plain attributes are evaluated against their own node. A failure forwards the
                // exception's status and returns null.
                cValues = new CommentedValues(attr.getValues(node));
            } catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // Values that fail the restriction are left out. Because verifyValue also adds
                    // an error, the status check on the next line usually ends the whole call
                    // right away.
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    // The status is checked after every value, so an error added during
                    // verification, or already present before it, discards the whole value set.
                    if (!status.isOk()) return null;
                }
            }
            // The filtered list replaces the original values, so they keep their input order but
            // lose every rejected entry.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * returns if the values is valid or not
     * @param value the value to verify
     * @return if the value is valid or not
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        // With validation off, every value passes, including values outside "0|1|true|false".
        if (!options.isValidationEnabled()) return true;
        // The RESTRICTION pattern allows 0, 1, true or false. Any other value is reported with the
        // value and the restriction text, and the method returns false.
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * returns the reader for the given XML attribute.
     * @param attrName the name of the XML attribute
     * @param xmlNode  the node from which to read the value
     * @param options  a reader options object for options
     * @param status   the operation status
     * @return the attribute reader or null if the attribute is unknown
     */
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        //BEGIN SuccAxArgument
        return s_attributes.get(attrName);        
        //END SuccAxArgument
    }

    /**
     * handles a child element; this element has no child elements.
     * @param xmlNode  the node from which to read the value
     * @param options  a reader options object for options
     * @param status   the operation status
     * @return always null
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        //BEGIN SuccAxArgument
        return null;
        //END SuccAxArgument
    }
    
    /**
     * reads the value from the node and returns an attribute or something else.
     * Can be:
     * <ul>
     *   <li>IAttribute</li>
     *   <li>INode for references</li>
     *   <li>InvalidNode or NodeSetDelegator for series of values</li>
     * </ul>
     * 
     * @param parser   the parser to handle time series
     * @param xmlNode  the node from which to read the value
     * @param options  a reader options object for options
     * @param status   the operation status
     * @return the resulting object (attribute or other node)
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
                             AbstractReaderOptions options, OperationStatus status) {
        //BEGIN DefinedAttributeWithOptionalContent
        if ("".equals(ATTR_NAME)) {
          return null;
        } else {
          // Reading keeps the element content as a single-value attribute named REQUIRES-INDEX.
          try {
            String value = xmlNode.getContent();
            // Content that is missing is read as an empty string, so an element with no content
            // still produces an attribute instead of nothing.
            if (value == null) value = "";
            return (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
          } catch (InvalidOperationException ex) {
            // If the attribute cannot be created, the factory's status is forwarded, and the
            // element gives no result.
            status.addStatus(ex.getStatus());
            return null;
          }
        }
        //END DefinedAttributeWithOptionalContent
    }
}
