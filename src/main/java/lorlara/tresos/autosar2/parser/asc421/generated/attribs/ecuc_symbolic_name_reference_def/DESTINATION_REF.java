/*
 * Writes and reads the DESTINATION-REF element of a symbolic-name reference definition, whose text
 * is a reference path and whose DEST attribute names the target kind. On writing, write takes the
 * checked values from getValues, allows at most one, and emits it with the DEST attribute from
 * getXSDAttributes. On reading, startAttribute sends XML attributes to the readers in
 * s_attributes, startElement accepts no child elements, and endElement turns the element text into
 * a REF attribute. Every step reports problems through the shared OperationStatus and stops once
 * it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_symbolic_name_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_symbolic_name_reference_def.destination_ref.DEST;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class DESTINATION_REF implements IGenericReader, IXSDAttributeContainer {

    public static final DESTINATION_REF INSTANCE = new DESTINATION_REF();
    public static final String TAG = "DESTINATION-REF";
    public static final String ATTR_NAME = "REF"; //$NON-NLS-1$
    /**
     * The pattern accepts a path of identifiers separated by slashes, with an optional leading
     * slash, each segment starting with a letter followed by up to 1024 letters, digits or
     * underscores. For example, "/Os/OsTask" fits, while "/Os/1Task" does not because a segment
     * starts with a digit.
     */
    public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",-1); //$NON-NLS-1$
	/**
	 * Maps XML attribute names to their readers. Names missing from the map give null from
	 * startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
	static {
		s_attributes.put(DEST.TAG, DEST.INSTANCE);
		// S, T and BASE are read but ignored; INDEX goes to a reader for indexed references, which
		// are not supported.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}
    
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (attrValues == null) {
            return null;
        }
        // Returning null here writes no element at all, even though a value was present.
        if (attrValues.size() > 1) {
            // only one attribute allowed
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
        // After the size check, at most one child Content is built, each with its own pre- and
        // post-comments carried by the wrapper.
        String[] values = attrValues.getValues();
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            for (String attrValue : values) {
                // The XSD attributes are computed for each value, so a failure in DEST lookup
                // aborts the whole write.
                Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
                if (!status.isOk()) {
                    return null;
                }
                content.add(attr);
            }
        }
        return content;
    }

    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        // Values come from the version-specific hook and are then filtered by RESTRICTION. The
        // loop stops as soon as a recorded violation makes the status not ok.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValues(node, ATTR_NAME, RESTRICTION, options, status);
        if (!status.isOk()) return null;
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) return null;
                }
            }
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        // With validation off, every value passes and nothing is added to the status.
        if (!options.isValidationEnabled()) return true;
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    /**
     * Builds the attribute map for one DESTINATION-REF element. The LinkedHashMap keeps attributes
     * in insertion order for output.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values = DEST.getValues(node, options, status);
        // The map returned on failure is empty, and callers must check the status to tell this
        // apart from "no DEST".
        if (!status.isOk()) {
            return attributes;
        }
        if (values != null) {
            if (values.size() > 0) {
                // only one attribute allowed
                if (values.size() > 1) {
                    status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DEST.TAG, 1, node));
                    return attributes;
                }
                // Exactly one value remains here, so index 0 is its only entry.
                attributes.put(DEST.TAG, values.getValues()[0]);
            }
        }
        return attributes;
    }

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * DESTINATION-REF has no child elements, so null tells the parser there is no nested reader.
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // ATTR_NAME is "REF", so this branch is always taken.
        if (!"".equals(ATTR_NAME)) {
			try {
				String value = xmlNode.getContent();
				// The hook may rewrite or reject the raw text; a null result yields no attribute
				// rather than an error.
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValue(xmlNode, value, options, status);
				if (!status.isOk()) return null;
				return (value==null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			} 
		} 
		return null;
	}
}
