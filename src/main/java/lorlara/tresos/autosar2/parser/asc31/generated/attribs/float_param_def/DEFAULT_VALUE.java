/*
 * Converts a node's DEFAULT attribute into DEFAULT-VALUE XML content when writing, and builds that
 * attribute from the element's text when reading. On the write side, write calls getValues, which
 * fetches commented values through the asc30 DEFAULT_VALUE hook and keeps only the values
 * verifyValue accepts. write then rejects more than one value and wraps each remaining value in a
 * DEFAULT-VALUE element that carries the pre and post comments. Every step checks the shared
 * OperationStatus and returns null once it is not ok. On the read side, startElement opens no
 * child reader, so endElement does all the work.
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
 * DEFAULT-VALUE
 * OCCURENCE: 0..1
 */
@Customized
public class DEFAULT_VALUE implements IGenericReader {

    /**
     * Single shared instance; the class keeps only static constants, so callers reuse it.
     */
    static public final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

    public static final String TAG      = "DEFAULT-VALUE";
    public static final String ATTR_NAME = "DEFAULT";

    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (attrValues == null) {
            return null;
        }
        // The element may occur at most once, so two verified values record a max-occurrence
        // violation for the node and nothing is written.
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
        // The lookup is delegated to the asc30 hook under the attribute name DEFAULT; a null
        // result passes through unchanged.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.DEFAULT_VALUE.INSTANCE.getValues(node, ATTR_NAME, reason, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (cValues != null) {
        	List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // add value
                	if (verifyValue(node, ATTR_NAME, value, options, status)) {
                		// A rejected value is left out. If the status added by the rejection makes
                		// the status not ok, the whole lookup returns null instead of a partial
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
    	// With validation off, any string passes, including text that is not a number.
    	if (!options.isValidationEnabled()) {
    		// no validation enabled: just ok
    		return true;
    	}

    	// run validation
    	if (!Helper.isValiddouble(value)) {
    		// is not a float
    		status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
    		// Helper.isValiddouble decides acceptance; a rejection has already recorded
    		// CANNOT_WRITE_INVALID_VALUE against the node.
    		return false;
    	}
    	// OK
    	return true;

    }

    public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
    	// The element has no nested elements to read, so no child reader is returned.
    	return null;
    }

    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
    	Object _ret;
        if (ATTR_NAME.equals("")) {
            // this is no attribute, it is an element build on a child-attribute
            _ret = null;
        } else {
            try {
                // The element's text becomes the single value of a new DEFAULT attribute; missing
                // text is stored as an empty string rather than null.
                String value = node.getContent();
                if (value == null) {
                    value = "";
                }
                _ret = value == null  ? null :
                    ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
            } catch (InvalidOperationException e) {
                // attribute cannot be added ...
                status.addStatus(e.getStatus());
                // If the attribute cannot be created, its failure status is copied into the
                // caller's status and null is returned.
                return null;
            }
        }
        return _ret;
    }

}
