/*
 * Reads and writes the ECUC-DEF-EDITION element, which maps to the data-model attribute
 * DEF-EDITION. Unlike the reference elements, it has no DEST XML attribute and uses no shared
 * hook. getValues reads the node attribute directly, handles computed (automatic) attributes, and
 * filters each value through verifyValue against RESTRICTION. write emits one plain element from
 * the result. On reading, endElement builds the attribute straight from the element text.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_module_configuration_values;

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

public class ECUC_DEF_EDITION implements IGenericReader, IXSDAttributeContainer {
	
	public static final ECUC_DEF_EDITION INSTANCE =	new ECUC_DEF_EDITION();
	
	public static final String TAG = "ECUC-DEF-EDITION";
	public static final String ATTR_NAME = "DEF-EDITION";
	
	/**
	 * The value must be three dot-separated numbers, optionally followed by '.', '_' or ';' and
	 * any text without line breaks. For example, "4.3.1" and "4.3.1_rev2" match, while "4.3" and
	 * "v4.3.1" do not.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "[0-9]+\\.[0-9]+\\.[0-9]+([\\._;][^\n\r]*)?", -1);

	/**
	 * Only S and T are known, and both are ignored. Any other attribute name yields null from
	 * startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);	
	static {
		// Ignore elements
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);

		if (!status.isOk()) {
			return null;
		}

		if (attrValues == null) {
			return null;
		}

		// Only one edition value is allowed, so more than one records a max-occurrence status and
		// returns null.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,
					1, node));
			return null;
		}

		String[] values = attrValues.getValues();

		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		if (values != null) {
			for (String attrValue : values) {
				// The element carries only its text, with no XML attributes.
				Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}
		return content;
	}
	
	
	/**
	 * A missing attribute, or one still at its default, returns null so that nothing is written
	 * for it.
	 */
	public static CommentedValues getValues(INode node,
			WriterOptions options, OperationStatus status) {
		IAttribute attr = node.getAttribute(ATTR_NAME);
		if (attr == null || attr.isDefault()) {
			return null;
		}

		CommentedValues cValues;
        // Automatic attributes are computed on demand. They are evaluated with InvalidNode when
        // XPath writing is enabled or the node is a data node. Otherwise no value is written: a
        // pre-comment "@Calculated <path>: <attribute>" is returned together with a
        // CALCULATED_ATTRIBUTE_WARNING status, and write emits just that comment.
        if (attr instanceof IAutomaticAttribute) {
            try {
                if (options.isWriteXPath() || (node instanceof IDataNode)) {
                	cValues = new CommentedValues(attr.getValues(InvalidNode
                                .get()));
                } else {
                    try {
                        String path = PathPointer
                                .getWithoutType(node.getPathOfNode("ASPath"));
                        CommentedValues comment = new CommentedValues();
                        comment.setPreComment(" @Calculated " + path + ": "
                                + attr.toString());
                        status.addStatus(ASPathOperationStatus
                                .CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
                        return comment;
                    } catch (InvalidOperationException ioex) {
                        status.addStatus(ioex.getStatus());
                        return null;
                    }
                }

            } catch (Exception ex) {
                status.addStatus(ASPathOperationStatus
                        .CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
                return null;
            }
        } else {
        	try {
        		// Ordinary attributes are evaluated against the node itself, and an
        		// InvalidOperationException becomes the status.
        		cValues = new CommentedValues(attr.getValues(node));
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
        }
		
		// Rejected values are dropped. The list is written back into cValues so any pre-comment is
		// kept. A bad status after any value aborts with null.
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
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
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues
					.size()]));
		}
		return cValues;
	}
	
	public static boolean verifyValue(INode node, String attribName, String value,
			AbstractWriterOptions options, OperationStatus status) {
		// Disabling validation lets every value through unchecked. Otherwise a value not matching
		// RESTRICTION adds VIOLATED_RESTRICTION and is rejected.
		if (!options.isValidationEnabled()) {
			return true;
		}

		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
					node, attribName, value, RESTRICTION.toString()));
			return false;
		}

		return true;
	}
	
	
	/* ***********************************************
	 *                Parser implementation
     ************************************************ */	
	
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}
	
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		return null;
	}
	
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		
		// build attribute
		Object ret = null;
		if (!"".equals(ATTR_NAME)) {
			try {
				String value = xmlNode.getContent();
				// An element with no text becomes a single empty-string value, so reading always
				// creates an attribute rather than null.
				if (value == null)
		        {
		          value = "";
		        }
				ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}

		// The attribute is returned directly, with no post-processing hook.
		return ret;
	}
}
