/*
 * Reads and writes MULTIPLE-CONFIGURATION-CONTAINER elements, handing the reading side and the raw
 * value lookup to the asc21 customizing hook of the same name. Writing goes from write to
 * getValues to verifyValue: hook values are filtered against RESTRICTION, at most one may remain,
 * and it becomes a single MULTIPLE-CONFIGURATION-CONTAINER child carrying the hook's comments.
 * Reading forwards endElement and both parent-parsed callbacks straight to the hook, so the parser
 * receives whatever result object the hook produces. startAttribute only knows S and T, and
 * startElement stops descent.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader and writer for <tt>MULTIPLE-CONFIGURATION-CONTAINER</tt> elements;
 * reading and value lookup are delegated to the asc21 customizing hook.
 */
@Customized
public class MULTIPLE_CONFIGURATION_CONTAINER implements IGenericReader, IParentParsedHook, IXSDAttributeContainer {

    /** Static instance. */
    static public final MULTIPLE_CONFIGURATION_CONTAINER INSTANCE = new MULTIPLE_CONFIGURATION_CONTAINER();
    static public final String TAG = "MULTIPLE-CONFIGURATION-CONTAINER";
    static public final String ATTR_NAME = "";
    /**
     * The pattern argument lists 0, 1, true and false. It is checked in verifyValue and also
     * handed to the hook in getValues.
     */
    static public final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

    /**
     * Only S and T are registered, both mapped to the ignore reader; any other attribute name
     * yields null from startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    static {
    	s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    	// <S>
    	s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    	// </S>

    	// <T>
    	s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    	// </T>
    }

    /**
     * Writes all values of an attribute to content tree.
     */
    static public Content write(INode node, WriterOptions options, OperationStatus status) {
	CommentedValues attrValues = getValues(node, options, status);
	if (!status.isOk()) return null;

	if (attrValues == null) return null;

	// The element may appear only once, so two values record a max-occurrence violation for TAG
	// and return null, and nothing is written. The check applies to the object getValues returns,
	// after its values were filtered.
	if (attrValues.size() > 1) {
	    status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
	    return null;
	}

	String[] values = attrValues.getValues();
	Content content = new Content();

	content.addPreComment(attrValues.getPreComment());

	content.addPostComment(attrValues.getPostComment());

	if (values != null) {
	    // With a single value such as true, this yields one child element holding that text; an
	    // empty value array yields content with only comments.
	    for (String attrValue : values) {
		Content attr = new Content(TAG, attrValue);
		content.add(attr);
	    }
	}

	return content;
    }

    /**
     * Returns all values of an attribute.
     */
    static public CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
	Restriction restriction = RESTRICTION;
	// NOTE TODO check if the restriction overrides the one defined for this attribute
	CommentedValues cValues = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
	// A failure reported by the hook ends the call with null before any filtering.
	if (!status.isOk()) return null;

	if (cValues != null) {
	    List<String> verifiedValues = new ArrayList<String>();
	    String[] values = cValues.getValues();
	    if (values != null) {
		for (String value : values) {
		    // TAG is reported as the attribute name. A rejected value is dropped unless the status
		    // entry it adds leaves the status not ok, which makes the whole result null.
		    if (verifyValue(node, TAG, value, options, status)) {
			verifiedValues.add(value);
		    }
		    if (!status.isOk()) return null;
		}
	    }
	    // Replaces the hook's values with the filtered ones; null values become an empty array.
	    cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
	}
	return cValues;
    }

    /**
     * Verifies an attribute's value.
     */
    static public boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {

	// With validation off, every value passes unchecked.
	if (!options.isValidationEnabled()) { return true; }

	if (!RESTRICTION.isValid(value)) {
	    status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
	    return false;
	}

	return true;
    }

    /**
     * Starts an XML attribute.
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
	return s_attributes.get(attrName);
    }

    /**
     * Starts an XML element.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
	return null; // end of path, no more readers required
    }

    /**
     * Ends an XML element.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
	Object ret = null;
		// The hook alone builds the read result; this class adds no checking of its own on read.
		ret = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE.endElement(parser, xmlNode, options, status);

	return ret;
    }

    /**
     * Forwards the before-parent-parsed callback to the hook and returns whatever the hook
     * returns.
     */
    @Override
    public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
	return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE.parentParsedPre(result, xmlNode, options, status);
    }

    /**
     * Forwards the after-parent-parsed callback to the hook in the same way.
     */
    @Override
    public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
	return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE.parentParsedPost(result, xmlNode, options, status);
    }
}
