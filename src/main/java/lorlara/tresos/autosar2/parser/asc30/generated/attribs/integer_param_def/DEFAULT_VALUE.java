/*
 * Converts the DEFAULT-VALUE of an integer parameter definition between the data model and XML. On
 * write, getValues fetches the values stored under attribute DEFAULT from the customizing hook.
 * verifyValue then drops entries that are not integers when validation is on. write wraps each
 * remaining value in its own DEFAULT-VALUE element, carrying the hook's pre- and post-comments. On
 * read the element is a leaf, so startElement hands back no sub-reader and endElement turns the
 * element text into a DEFAULT attribute node.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.attribs.integer_param_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Reader and writer for the attribute 'DEFAULT-VALUE'
 * 
 */
@Customized
public class DEFAULT_VALUE implements IGenericReader {
    /**
     * Shared instance; the class holds only constants, so one object serves every reader lookup.
     */
    public final static DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

    /**
     * TAG is the XML element name written out; ATTR_NAME is the data model attribute that values
     * are read from and stored under.
     */
    public final static String TAG = "DEFAULT-VALUE";
    public final static String ATTR_NAME = "DEFAULT";
    
    /**
     * Returns null when getValues fails, finds nothing, or leaves more than one value. Otherwise
     * it returns a wrapper Content with one TAG child per value; for example, verified values
     * {"5"} give one DEFAULT-VALUE element with text 5.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        final CommentedValues attrValues = getValues(node,options,status);
        
        // A failed status and an absent value both end the write with null; only the status tells
        // them apart.
        if (!status.isOk()) {
            return null;
        }
        
        if (attrValues == null) {
            return null;
        }
        
        // The element may appear at most once, so a reported size of 2 (2 > 1) records a
        // max-occurrence error and nothing is written.
        final int maxOccurrence = 1;
        if (attrValues.size() > maxOccurrence) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, maxOccurrence, node));
            return null;
        }
        
        final String[] values = attrValues.getValues();
        final Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        // A null values array still yields the wrapper, holding only the comments.
        if (values != null) {
            for(String attrValue : values) {
                final Content attr = new Content(TAG,attrValue);
                content.add(attr);
            }
        }
        
        return content;
    }
    
    /**
     * Asks the hook for the raw values of attribute DEFAULT with no restriction. It then stores
     * back, in the same CommentedValues and in their original order, only the values verifyValue
     * accepts. A null hook result is passed through unchanged, while a failed status gives null.
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        final Restriction restriction = null;
        final CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.DEFAULT_VALUE.INSTANCE.getValues(node,ATTR_NAME,restriction,options,status);
        
        if (!status.isOk()) {
            return null;
        }
        
        if (cValues != null) {
            final List<String> verifiedValues = new ArrayList<String>();
            final String[] values = cValues.getValues();
            if (values != null) {
                for(String value : values) {
                    if (verifyValue(node,ATTR_NAME,value,options,status)) {
                        verifiedValues.add(value);
                    }
                    // Checked after every value so the loop stops at the first one whose
                    // verification leaves the status not ok.
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // Changes the hook's object in place, so the caller sees only the verified values.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));      
        }
        
        return cValues;
    }
    
    public static boolean verifyValue(INode node,
                                      final String attribName,
                                      final String value,
                                      AbstractWriterOptions options,
                                      final OperationStatus status) {
        // With validation off every value is accepted, whether or not it is an integer.
        if (!options.isValidationEnabled()) {
            return true;
        }
        
        
        // A rejected value records CANNOT_WRITE_INVALID_VALUE against the node and is left out by
        // getValues.
        if (!Helper.isValidinteger(value)) {
            status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
            return false;
        }
        
        return true;
    }

    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return null; //Attribute is leaf node
    }

    /**
     * Stores the element text as a one-element array in a new DEFAULT attribute; null text is
     * replaced first, so an element with no text still yields an attribute. If the factory throws,
     * its status is copied into status and null is returned.
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        final Object ret;
        
        if ("".equals(ATTR_NAME)) {
            ret = null;
        } else {
            try {
                String value = xmlNode.getContent();
                if (value == null) {
                    value = "";
                }
                
                if (value == null) {
                    ret = null;
                } else {
                    ret = ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME,new String[]{value});
                }
            } catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return ret;
    }
}
