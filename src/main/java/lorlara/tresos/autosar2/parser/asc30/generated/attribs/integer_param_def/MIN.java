/*
 * Converts the MIN of an integer parameter definition between the data model and XML, handing
 * value lookup and reading to the matching asc20 customizing hook. On write, getValues takes the
 * hook's values and verifyValue keeps only integers when validation is on. write then puts each
 * remaining value into its own MIN element together with the hook's comments. Reading is a leaf
 * step: startElement returns no child reader and endElement passes the element to the hook. write
 * and getValues share one OperationStatus and return null once it is not ok.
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
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Reader and writer for the attribute 'MIN'
 * 
 */
@Customized
public class MIN implements IGenericReader {
    /**
     * Shared instance; the class holds only constants, so one object serves every reader lookup.
     */
    public final static MIN INSTANCE = new MIN();

    public final static String TAG = "MIN";
    public final static String ATTR_NAME = "";
    
    /**
     * Null means nothing is written: a failed status, no values, or more than one verified value.
     * For example, {"-1","0"} has size 2 > 1 and records a max-occurrence error.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        final CommentedValues attrValues = getValues(node,options,status);
        
        if (!status.isOk()) {
            return null;
        }
        
        if (attrValues == null) {
            return null;
        }
        
        final int maxOccurrence = 1;
        if (attrValues.size() > maxOccurrence) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, maxOccurrence, node));
            return null;
        }
        
        // Each value becomes its own MIN child of an unnamed wrapper that also carries the pre-
        // and post-comments.
        final String[] values = attrValues.getValues();
        final Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            for(String attrValue : values) {
                final Content attr = new Content(TAG,attrValue);
                content.add(attr);
            }
        }
        
        return content;
    }
    
    /**
     * Filters the asc20 hook's values down to those verifyValue accepts, keeps their order, and
     * writes them back into the same CommentedValues. A null hook result is returned as is.
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        final Restriction restriction = null;
        final CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.MIN.INSTANCE.getValues(node,ATTR_NAME,restriction,options,status);
        
        if (!status.isOk()) {
            return null;
        }
        
        if (cValues != null) {
            final List<String> verifiedValues = new ArrayList<String>();
            final String[] values = cValues.getValues();
            if (values != null) {
                for(String value : values) {
                    if (verifyValue(node,TAG,value,options,status)) {
                        verifiedValues.add(value);
                    }
                    // Checked after every value so the loop stops at the first one whose
                    // verification leaves the status not ok.
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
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
     * The hook builds the result from the element; its return value, and anything it adds to
     * status, pass through unchanged.
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.MIN.INSTANCE.endElement(parser,xmlNode,options,status);
    }

}
