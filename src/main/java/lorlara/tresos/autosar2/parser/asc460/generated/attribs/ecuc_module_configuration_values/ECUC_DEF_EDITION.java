/*
 * Reads and writes the ECUC-DEF-EDITION element as the node attribute DEF-EDITION, handling it in
 * this class with no external hook. getValues reads the attribute straight from the node, treats
 * calculated attributes separately, and checks each value with verifyValue. write then turns the
 * single allowed value into a plain element with no XML attributes. On reading, endElement builds
 * the attribute from the element text, and startAttribute ignores the S and T attributes.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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

	public static final ECUC_DEF_EDITION INSTANCE = new ECUC_DEF_EDITION();

	public static final String TAG = "ECUC-DEF-EDITION";

	public static final String ATTR_NAME = "DEF-EDITION";

	/**
	 * Pattern for an edition: three dot-separated numbers, optionally followed by '.', '_' or ';'
	 * and any text without line breaks. So "4.6.0" and "4.6.0_a" fit, but "4.6" does not.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "[0-9]+\\.[0-9]+\\.[0-9]+([\\._;][^\n\r]*)?", -1);

	private static final Map<String, IXSDAttributeReader> s_attributes;

	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Only one value is allowed; more than one records a max-occurrence error and returns null.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) return null;
		if (attrValues == null) return null;
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ECUC_DEF_EDITION.TAG, 1, node));
			return null;
		}
		String[] values = attrValues.getValues();

		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null) {
		    for (String attrValue : values) {
                Content attr = new Content(ECUC_DEF_EDITION.TAG, attrValue);
                content.add(attr);
            }
		}
		return content;
	}

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		IAttribute attr = node.getAttribute(ATTR_NAME);
		// A missing attribute, or one still at its default, gives null, so write emits nothing for
		// it.
		if (attr == null || attr.isDefault()) return null;
		CommentedValues cValues;

		if (attr instanceof IAutomaticAttribute) {
			try {
				// A calculated attribute is evaluated only when XPath output is on or the node is
				// a data node. Otherwise its value is not written; only a "@Calculated <path>:
				// <attribute>" comment and a warning go out.
				if (options.isWriteXPath() || node instanceof IDataNode) {
					cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
				} else {
					try {
						String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
						CommentedValues comment = new CommentedValues();
						comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
						status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ECUC_DEF_EDITION.ATTR_NAME, node));
						// This comment-only result holds no values, so it skips verifyValue.
						return comment;
					} catch (InvalidOperationException ioex) {
						status.addStatus(ioex.getStatus());
						return null;
					}
				}
			} catch (Exception ex) {
				status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ECUC_DEF_EDITION.ATTR_NAME, node));
				return null;
			}
		} else {
			try {
				cValues = new CommentedValues(attr.getValues(node));
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		// Same filtering as the reference elements: failing values are dropped, and the call
		// returns null as soon as the status is no longer ok.
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<>();

            String[] values = cValues.getValues();
			if (values != null) {
			    for (String value : values) {
                    if (verifyValue(node, ATTR_NAME, value, options, status)) verifiedValues.add(value);
                    if (!status.isOk()) return null;
                }
			}
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue(INode node, @SuppressWarnings("hiding") String attribName, String value, @SuppressWarnings("hiding") AbstractWriterOptions options, OperationStatus status) {
		if (!options.isValidationEnabled()) return true;

		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret;
		if (ATTR_NAME == null || ATTR_NAME.equals("")) {
			ret = null;
		} else {
			try {
				String value = xmlNode.getContent();
				// An element with no text still creates DEF-EDITION, holding one empty string.
				if (value == null) value = "";
				ret = (value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{ value }));
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		// The attribute is returned as built, with no hook in between.
		return ret;
	}
}
