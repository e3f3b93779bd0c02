/*
 * Writes a node's MAX bound as MAX XML content and reads it back. write calls getValues, which
 * fetches commented values through the asc20 MAX hook and filters them through verifyValue. write
 * then allows at most one value and emits one MAX element per value, with the pre and post
 * comments attached. Any not-ok OperationStatus ends the chain with null. Reading is handed
 * entirely to the asc20 MAX hook's endElement.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.attribs.float_param_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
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
 * MAX
 * OCCURENCE: 0..1
 */
@Customized
public class MAX implements IGenericReader {

    /**
     * Single shared instance; the class keeps only static constants, so callers reuse it.
     */
    static public final MAX INSTANCE = new MAX();

    public static final String TAG      = "MAX";
    public static final String ATTR_NAME = "";

    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (attrValues == null) {
            return null;
        }
        // MAX may occur at most once, so two verified values record a max-occurrence violation for
        // the node and nothing is written.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
        String[] values = attrValues.getValues();
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        // A null value array still returns the container with its comments rather than null.
        if (values == null) {
            return content;
        }
        for (String attrValue : values) {
                Content attr = new Content(TAG, attrValue);
            content.add(attr);
        }
        return content;
    }

    static public CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        Restriction reason = null;
        // The lookup goes through the asc20 MAX hook, passing ATTR_NAME and a null restriction.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.MAX.INSTANCE.getValues(node, ATTR_NAME, reason, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (cValues != null) {
        	List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // add value
                	if (verifyValue(node, TAG, value, options, status)) {
                		// A value is kept only if verifyValue accepts it. The status is checked
                		// after every value, so one failure returns null rather than a partial
                		// list.
                		verifiedValues.add(value);
                	}
                	if (!status.isOk()) {
                		return null;
                	}
               }
           	}
        	// The values are replaced on the returned object, so write sees only the verified
        	// values.
        	cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    }

    /**
     * Verify if given value can be accepted by attribute.
     * If validation is disabled it is always ok.
     */
    static public boolean verifyValue(INode node, String attribName, String value, 
    		AbstractWriterOptions options, OperationStatus status) {
    	// With validation off, any string passes unchecked.
    	if (!options.isValidationEnabled()) {
    		// no validation enabled: just ok
    		return true;
    	}

    	// run validation
    	if (!Helper.isValiddouble(value)) {
    		// is not a float
    		status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
    		// A value that Helper.isValiddouble rejects has already recorded
    		// CANNOT_WRITE_INVALID_VALUE against the node.
    		return false;
    	}
    	// OK
    	return true;

    }

    public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
    	// MAX has no nested elements, so no child reader is returned.
    	return null;
    }

    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        // Building the result from the XML node is left entirely to the asc20 MAX hook.
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.MAX.INSTANCE.endElement(parser, node, options, status);
    }

}
