/*
 * Handles the MULTIPLE-CONFIGURATION-CONTAINER flag of a container definition. write gets the
 * values via getValues and rejects more than one with a max-occurrence status. Otherwise it emits
 * each value as a MULTIPLE-CONFIGURATION-CONTAINER element carrying the pre and post comments.
 * getValues fetches the values from the asc21 hook without a restriction and keeps those that pass
 * the boolean check in verifyValue. On reading, endElement and both parent-parsed hooks are handed
 * to the asc21 hook's INSTANCE, so this class adds no read logic of its own.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_container_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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
 * Holds no state; the static write methods and the delegating reader methods can share INSTANCE.
 */
@Customized
public class MULTIPLE_CONFIGURATION_CONTAINER implements IGenericReader, IParentParsedHook {

    /** singleton instance */
    public final static MULTIPLE_CONFIGURATION_CONTAINER INSTANCE = new MULTIPLE_CONFIGURATION_CONTAINER();

    /* tag name */
    public final static String TAG = "MULTIPLE-CONFIGURATION-CONTAINER";

    /* attribute name */
    public final static String ATTR_NAME = "";

    /**
     * Returns null on error, when the node has no values, or when more than one value remains.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        CommentedValues attrValues =
            getValues(node,  options, status);
        if (!status.isOk()) {
            return null;
        }
        if (attrValues == null) {
            return null;
        }
        // The count is taken after getValues has dropped invalid values, so the limit of one
        // applies to accepted values only. For example, values true and false give size 2, which
        // yields a VIOLATED_MAX_OCCURENCE_ATTRIBUTE status and no output.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                    TAG, 1, node));
            return null;
        }

        String values[] = attrValues.getValues();
        Content content = new Content();
        // The comments go on the outer content, not on the value element.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            for (String attrValue : values) {
                Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }
        return content;
    }
    
    
    /**
     * Returns the node's values filtered by the boolean check, or null on error.
     */
    public static CommentedValues getValues(
            INode node,
            WriterOptions options, OperationStatus status) {
        // No restriction is passed; validity comes only from verifyValue's boolean check.
        Restriction restriction = null;
        CommentedValues cValues =
            lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE.getValues(node, ATTR_NAME, 
                    restriction, options, status);
        // A hook error yields null rather than partial values.
        if (!status.isOk()) {
            return null;
        }

        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String values[] = cValues.getValues();
            if (values != null) {
                // The first error in the status ends the loop, so later values are not checked.
                for (String value : values) {

                    // verifyProperty value:
                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }

                    // stop if an error occurred:
                    if (!status.isOk()) {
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

        // A value failing Helper.isValidboolean is reported against the node alone, without the
        // value text, and is then dropped.
        if (!Helper.isValidboolean(value)) {
            status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(
                    node));
            return false;
        }

        return true;
    }

    /**
     * Provides no child reader for nested elements.
     */
    @Override
	public IGenericReader startElement(XMLNode childNode,
			AbstractReaderOptions options, OperationStatus status) {
		// noop
		return null;
	}

    @Override
	public Object endElement(IXMLParser parser, XMLNode childNode,
			AbstractReaderOptions options, OperationStatus status) {

		// The parsed result, and any status it adds, come entirely from the asc21 hook.
		return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE.endElement(parser, childNode, options, status);
	}

	@Override
	public Object parentParsedPre(Object parent, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
	    // Passes the parent, node, options and status unchanged to the asc21 hook and returns its
	    // result.
	    return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE.parentParsedPre(parent, xmlNode, options, status); 
	}

	@Override
	public Object parentParsedPost(Object parent, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status)
			 {
	    // Passes its arguments unchanged to the asc21 hook as well, so both parent hooks behave
	    // exactly as that hook defines.
	    return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE.parentParsedPost(parent, xmlNode, options, status); 
	}
}
