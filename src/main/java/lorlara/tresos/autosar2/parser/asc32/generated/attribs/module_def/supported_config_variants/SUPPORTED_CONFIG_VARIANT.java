/*
 * Reads and writes SUPPORTED-CONFIG-VARIANT elements of a module definition. write calls
 * getValues, which gets the node's RANGE values from the asc30 SUPPORTED_CONFIG_VARIANT hook under
 * RESTRICTION and filters them with verifyValue. It then emits one element per value, keeping the
 * pre and post comments. On reading, endElement passes the element text through the same hook's
 * getValue and builds a RANGE attribute from the result. The methods report failures through the
 * shared OperationStatus and return null once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.attribs.module_def.supported_config_variants;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state; the write-side methods are static, and the reader methods run on INSTANCE.
 */
@Customized
public class SUPPORTED_CONFIG_VARIANT implements IGenericReader {

    /** Singleton instance */
    public final static SUPPORTED_CONFIG_VARIANT INSTANCE = new SUPPORTED_CONFIG_VARIANT();

    /** XML tagname. */
    public final static String TAG = "SUPPORTED-CONFIG-VARIANT";

    /** Default attribute name. */
    public final static String ATTR_NAME = "RANGE";

    /** Value restriction */
    public final static Restriction RESTRICTION = new Restriction(
            "[VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-POST-BUILD-LOADABLE   VARIANT-POST-BUILD-SELECTABLE   VARIANT-PRE-COMPILE   ]", //$NON-NLS-1$
            "", //$NON-NLS-1$
            -1);

    /**
     * Returns null if getValues fails or finds nothing; otherwise returns a content holding the
     * comments and the value elements.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        CommentedValues attrValues =
            getValues(node,  options, status);
        if (!status.isOk()) {
            return null;
        }
        // A null result without an error means the node has no values to write, so nothing is
        // emitted.
        if (attrValues == null) {
            return null;
        }

        String values[] = attrValues.getValues();
        Content content = new Content();
        // The comments go on the outer content, not on each value element.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            // Each value becomes its own sibling element; for example, values VARIANT-PRE-COMPILE
            // and VARIANT-LINK-TIME give two SUPPORTED-CONFIG-VARIANT children.
            for (String attrValue : values) {
                Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }
        return content;
    }
    
    /**
     * Returns the node's RANGE values, filtered against RESTRICTION, or null on error.
     */
    public static CommentedValues getValues(
            INode node,
            WriterOptions options, OperationStatus status) {
        Restriction restriction = RESTRICTION;
        // The hook receives the RANGE attribute name and the restriction, and may report its own
        // errors through status.
        CommentedValues cValues =
            lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANT.INSTANCE.getValues(node, ATTR_NAME, 
                    restriction, options, status);
        // A hook error yields null rather than partial values.
        if (!status.isOk()) {
            return null;
        }

        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String values[] = cValues.getValues();
            if (values != null) {
                // Values are checked in order, and verifyValue is given ATTR_NAME for its status
                // message.
                for (String value : values) {

                    // verifyProperty value:
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }

                    // stop if an error occurred:
                    if (!status.isOk()) {
                        // The first error in the status ends the loop, so later values are not
                        // checked.
                        return null;
                    }
                }
            }

            // Keeps only the accepted values; with null values this becomes an empty array.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * Verify a value.
     * 
     * @param value
     *            value to verify.
     * @return true if value could be verified.
     */
    public static boolean verifyValue(
            INode node,
            String attribName,
            String value,
            AbstractWriterOptions options,
            OperationStatus status) {
        // With validation off, every value passes and the status is left untouched.
        if (!options.isValidationEnabled()) {
            return true;
        }

        // A value the restriction rejects is reported with the value and the restriction text, and
        // is then left out.
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
                    attribName,
                    value,
                    RESTRICTION.toString()));
            return false;
        }

        return true;
    }

    @Override
	public IGenericReader startElement(XMLNode childNode,
			AbstractReaderOptions options, OperationStatus status) {
		// Returns no child reader, so nested elements get no handler from this class.
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode childNode, AbstractReaderOptions options, OperationStatus status) {
		
		if(!ATTR_NAME.equals(ATTR_NAME)) {
	        return null;
	    }
		
	    try {
			// The raw element text is handed to the hook, which may adjust or reject it.
			String value = childNode.getContent();
	        value = 
	            lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.SUPPORTED_CONFIG_VARIANT.INSTANCE.getValue(childNode, value, options, status);
		        if(status.isOk()) {
	        // A null value from the hook creates no attribute; otherwise a RANGE attribute with
	        // that single value is built.
	        return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
		    }
		    // If the hook reported an error, no attribute is returned even if a value came back.
		    return null;
	    } catch (InvalidOperationException ex) {
	        // A factory failure is moved into the shared status.
	        status.addStatus(ex.getStatus());
	        return null;
	    }
	}


}
