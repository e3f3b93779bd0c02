/*
 * Reads and writes the REQUIRES-INDEX value of a node as an XML element. On the write path, write
 * calls getValues, which takes the node's attribute, skips default values, handles calculated
 * (automatic) attributes separately and filters each value through verifyValue; write then wraps
 * the values that pass in Content elements. On the read path the shared INSTANCE acts as reader:
 * startAttribute routes the S and T XML attributes to an ignoring reader, no child elements are
 * accepted, and endElement turns the element text into a data-model attribute. Each step reports
 * problems through the OperationStatus passed in, and the callers here check it before going on.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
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

public class REQUIRES_INDEX implements IGenericReader, IXSDAttributeContainer {
    /**
     * Single shared reader; the class has no instance fields, so this one object can serve every
     * parse.
     */
    public static final REQUIRES_INDEX INSTANCE = new REQUIRES_INDEX();

    public static final String TAG = "REQUIRES-INDEX";
    public static final String ATTR_NAME = "REQUIRES-INDEX";

    /**
     * Each value is checked against this by verifyValue when validation is on; its toString text
     * goes into the violation status.
     */
    public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

    /**
     * Maps XML attribute names on the element to their readers; only S and T are registered, and
     * startAttribute yields null for any other name.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Returns null when getValues fails, finds no non-default attribute, or yields more than one
     * value, since the element may occur at most once; otherwise returns one Content carrying the
     * comments and one child per value.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {		
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk())
            return null;
        if (attrValues == null)
            return null;
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1,node));
            return null;
        } 

        String[] values = attrValues.getValues();
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        if (values != null) {
            // For values {"true"} this adds one child element REQUIRES-INDEX with text true; an
            // empty array leaves only the pre- and post-comments.
            for (String v : values) {
                Content attr = new Content(TAG,v);
                content.add(attr);
            }
        }						

        return content;
    }

    /**
     * Returns null when the attribute is missing or still at its default, or on any failure;
     * otherwise returns the values that pass verifyValue, in their original order.
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        IAttribute attr = node.getAttribute(ATTR_NAME);
        if (attr != null && !attr.isDefault()) {                        

            CommentedValues cValues = null;

            // not to store calculated attributes  
            if (attr instanceof IAutomaticAttribute) {
                try {
                    // A calculated value is not stored: unless XPath writing is on or the node is
                    // a data node, only a @Calculated pre-comment with the node path and the
                    // attribute text is returned, together with a warning status.
                    if(options.isWriteXPath()==false && !(node instanceof IDataNode)){
                        try {
                            String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                            CommentedValues comment = new CommentedValues();
                            comment.setPreComment(" @Calculated "+path+": "+attr.toString());
                            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME,node)); 
                            return comment;
                        } catch (InvalidOperationException ioex) {
                            status.addStatus(ioex.getStatus());
                            return null;
                        }                                  
                    
                    }else{
                    	// Calculated values are evaluated against InvalidNode.get() rather than
                    	// against the node itself.
                    	cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
                    }
                } catch (Exception ex) {
                    // Any exception from evaluating the calculated value ends the read with a
                    // calculated-attribute error; a path failure is caught first by the inner
                    // catch and reported with its own status.
                    status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME,node));
                    return null;
                }

            } else {
                try {
                    // Plain attributes resolve their values in the context of the node; a failure
                    // passes its own status on.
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
                    for (String v : values) {
                        // A rejected value is dropped; if the status added for it, or any earlier
                        // one, leaves the status not ok, the whole result is discarded rather than
                        // returned in part.
                        if (verifyValue(node, ATTR_NAME, v, options, status))                        
                            verifiedValues.add(v);

                        if (!status.isOk()) {
                            return null;
                        }

                    }
                }
                // Replaces the original values so that write only sees the verified ones.
                cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));           
            }

            return cValues;
        }
        return null;
    }

    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        // With validation off every value is accepted and no status is added.
        if (!options.isValidationEnabled())
            return true;

        if (!(RESTRICTION.isValid(value))) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,attribName,value,RESTRICTION.toString()));
            return false;
        }

        return true;

    }

    /**
     * 
     * 
     * @see IXSDAttributeContainer#startAttribute(String, XMLNode, AbstractReaderOptions, OperationStatus)
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        // Plain map lookup, so unknown attribute names return null.
        return s_attributes.get(attrName);
    }

    /**
     * 
     * @see IGenericReader#startElement(XMLNode, AbstractReaderOptions, OperationStatus)
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // The element has only text content, so no child reader is given.
        return null;
    }

    /**
     * 
     * @see IGenericReader#endElement(IXMLParser, XMLNode, AbstractReaderOptions, OperationStatus)
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret;
        if (ATTR_NAME.equals(""))
            ret = null;
        else {
            try {
                String value = xmlNode.getContent();
                // Missing text becomes the empty string, so the attribute is created with exactly
                // one value.
                if (value == null)
                    value = "";
                ret = value == null?null:ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });

            } catch (InvalidOperationException ex) {
                // A failure while creating the attribute adds its status and yields null instead
                // of an attribute.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return ret;
    }

}
