/*
 * Converts a node's CATEGORY attribute to and from XML. On write, getValues reads the attribute,
 * evaluates calculated values or replaces them with a comment, then filters each value through
 * verifyValue. write turns the remaining values into CATEGORY content and refuses more than one
 * value. On read, endElement wraps the element's text in a new CATEGORY attribute built by the
 * data-model factory. Results and problems flow through the caller's OperationStatus, and write
 * stops once that status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CATEGORY implements IGenericReader, IXSDAttributeContainer {
    
    /**
     * Shared singleton with no instance fields.
     */
    public static final CATEGORY INSTANCE = new CATEGORY();
    
    /* Start Customize */
    /* End Customize */
    
    public static final String TAG = "CATEGORY";
    public static final String ATTR_NAME = "CATEGORY";    
    /**
     * verifyValue checks values against this restriction; its pattern [A-Z][A-Z_]* describes names
     * such as SIGNAL_GROUP.
     */
    public static final Restriction RESTRICTION =  new Restriction("", "[A-Z][A-Z_]*", -1);
    
    /**
     * Maps attribute names to readers; it is filled once in the static block and only read
     * afterwards.
     */
    private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(2);
    /* Start Customize */
    /* End Customize */
    static {
        s_attributes.put("S", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
    }
    
    
    /* Start Customize */
    /* End Customize */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        /* Start Customize */
        CommentedValues attrValues = getValues(node, options, status);
        // Status is tested before the null check because getValues can record an error and return
        // null; a status that was already not ok on entry also stops the write.
        if (!status.isOk()) {
            return null;
        }
        // Null means the attribute is absent or default, so nothing is written.
        if (attrValues == null) {
            return null;
        }
        // CATEGORY may appear at most once; two values such as A and B record a max-occurrence
        // violation and produce no content.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("CATEGORY", 1, node));
            return null;
        }
        String[] values = attrValues.getValues();
        
        Content content = new Content();
        // The comments sit on the wrapping content, so a calculated-attribute comment is written
        // even when there are no values.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        if (values != null) {
            for (String attrValue : values) {        
                // Each value becomes its own child content named CATEGORY.
                Content attr = new Content(ATTR_NAME, attrValue);
                content.add(attr);
            }
        }
        return content;
        /* End Customize */
    }

    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        /* Start Customize */
        IAttribute attr = node.getAttribute(ATTR_NAME);
        // Absent or default attributes give null, so nothing is written.
        if ((attr == null) || attr.isDefault()) {
            return null;
        }
        CommentedValues cValues = null;
        if (attr instanceof IAutomaticAttribute) {
            try {
                // A calculated attribute is evaluated only when XPath output is requested or the
                // node is a data node, and it is evaluated against InvalidNode.get() rather than
                // the node itself.
                if (options.isWriteXPath() || (node instanceof IDataNode)) {
                    cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
                } else {
                    try {
                        // Otherwise no value is written: a comment holding the node's ASPath and
                        // the attribute's text is returned with a warning, and the early return
                        // skips verification.
                        String path = lorlara.tresos.datamodel2.data.node.PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                        cValues = new CommentedValues();
                        cValues.setPreComment(" @Calculated " + path + ": " + attr.toString());
                        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
                        return cValues;
                    } catch (lorlara.tresos.lib2.util.InvalidOperationException ioex) {
                        status.addStatus(ioex.getStatus());
                        return null;
                    }
                }
            } catch (Exception ex) {
                // Any exception during evaluation is reported as a calculated-attribute error, and
                // the attribute is dropped.
                status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
                return null;
            }
        } else {
            try {
                // A plain attribute is evaluated against its own node, and a failure's status is
                // copied into status.
                cValues = new CommentedValues(attr.getValues(node));
            } catch (lorlara.tresos.lib2.util.InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        // make the values safe
        if (cValues != null) {
            // A rejected value is left out; if the violation it reported makes status not ok, the
            // whole result is discarded as null.
            java.util.List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // The values are replaced with the verified list, so the array is non-null from here
            // on, though it may be empty.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        
        return cValues;
        /* End Customize */
    }    

    public static boolean verifyValue(lorlara.tresos.datamodel2.data.node.INode node, String attribName, String value, lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions options, lorlara.tresos.lib2.util.OperationStatus status) {
        /* Start Customize */
        if (!options.isValidationEnabled()) {
            // With validation off, every value passes and nothing is added to status.
            return true;
        }
        // A value that breaks the pattern, such as lower-case abc, records a restriction violation
        // with the pattern's text and returns false.
        if (!(RESTRICTION.isValid(value))) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        /* End Customize */
        return true;
    }
    
    public lorlara.tresos.autosar2.parser.IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Names missing from the table yield null.
        return s_attributes.get(attrName);
    }
    
   
    
    /**
     * Every child element gets null.
     */
    public lorlara.tresos.autosar2.parser.IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        /* Start Customize */
        return null;
        /* End Customize */
    }    
    
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        /* Start Customize */
        Object ret;
        // ATTR_NAME is CATEGORY here, so the else branch always runs.
        if (ATTR_NAME.equals("")) {
            ret = null;
        }
        else {
            try {
                // Missing text becomes an empty string, so an empty CATEGORY element still yields
                // an attribute holding one empty value.
                String value = xmlNode.getContent();
                if (value == null) {
                    value = "";
                }
                ret = (value == null ? null : lorlara.tresos.datamodel2.asc.data.ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value}) );
            } catch (lorlara.tresos.lib2.util.InvalidOperationException ex) {
                // A factory failure copies its status and returns null, so no attribute is
                // created.
                status.addStatus(ex.getStatus());
                return null;
            }            
        }
        return ret;
        /* End Customize */
    }

    /* Start Customize */
    /* End Customize */
}
