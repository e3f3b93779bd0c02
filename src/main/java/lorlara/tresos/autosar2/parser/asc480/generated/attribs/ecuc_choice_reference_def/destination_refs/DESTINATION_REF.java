/*
 * Reads and writes DESTINATION-REF elements of a choice reference definition, which the node holds
 * as values of a REF attribute. Unlike a single-valued container, write emits one DESTINATION-REF
 * element per value, each carrying XML attributes that getXSDAttributes builds from the DEST
 * container. getValues fetches the references through the asc402 DESTINATION_REF hook and, when
 * validation is on, keeps only those that pass the path restriction. On reading, startAttribute
 * hands XML attributes such as DEST to their readers, and endElement converts the element text
 * into a REF attribute. Every method shares the caller's OperationStatus and returns null once it
 * is not ok.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_choice_reference_def.destination_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_choice_reference_def.destination_refs.destination_ref.DEST;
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
public class DESTINATION_REF implements IGenericReader, IXSDAttributeContainer
{
	/** The singleton instance of this reader. */
	public static final DESTINATION_REF INSTANCE = new DESTINATION_REF();
	/** The tag name of this attribute container. */
	public static final String TAG = "DESTINATION-REF";
	/** The name of the attribute that is represented by this attribute container. */
	public static final String ATTR_NAME = "REF";
	/** The predefined restriction of this attribute. */
	public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*", -1);
	/** A map containing all known attributes and elements. */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

	static {
		// DEST has its own reader. INDEX maps to a reader that reports indexed references as
		// unsupported, and S, T, BASE and BLUEPRINT-VALUE are ignored.
		s_attributes.put("DEST", DEST.INSTANCE);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}
	
	/**
	 * Writes the values of this attribute of the given node as content.
	 * @param node The node to write
	 * @param options The options
	 * @param status The status of the write
	 * @return The content element (or <code>null</code> in case of errors)
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		// There is no max-occurrence check here, because a choice reference may name several
		// destinations.
		if (attrValues == null) {
			return null;
		}
		String[] values = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null) {
			for (String attrValue : values)
			{
				// getXSDAttributes reads DEST from the node, not from attrValue, so every emitted
				// element gets the same DEST attribute.
				Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
				// A DEST error found while building one element discards the whole content, not
				// only that element.
				if (!status.isOk()) {
					return null;
				}
				content.add(attr);
			}
		}
		return content;
	}

	/**
	 * Returns the value(s) of this attribute container. 
	 * @param node The accessed node
	 * @param options The writer options
	 * @param status The operation status
	 * @return The values of this attribute container, <code>null</code> otherwise
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		// The same restriction goes to the hook and is applied again in verifyValue.
		Restriction restriction = RESTRICTION;
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// Rejected references are reported under the attribute name REF, not under the
					// tag.
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) {
						return null;
					}
				}
			}
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		if (!options.isValidationEnabled()) {
			return true;
		}
		// A path such as /Pkg/Param_1 fits the pattern: an optional leading slash, then segments
		// that each start with a letter and are at most 128 characters long. A value that isValid
		// rejects is recorded as VIOLATED_RESTRICTION and dropped.
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
	{
		// LinkedHashMap keeps insertion order. On error the map is returned empty, so callers must
		// check status rather than the map.
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values = DEST.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		// With no DEST value the map stays empty. With two or more, a violation with limit 1 is
		// recorded and no DEST is added.
		if ((values != null) && (values.size() > 0)) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
				return attributes;
			}
			attributes.put("DEST", values.getValues()[0]);
		}
		return attributes;
	}	

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// An attribute name that is not in the map gives null.
		return s_attributes.get(attrName);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// may not have child elements
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		if (!"".equals(ATTR_NAME)) { 
			try
			{
				String value = xmlNode.getContent();
				// The raw REF text passes through the hook, which may rewrite it. A null result
				// produces no attribute rather than an error.
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValue(xmlNode, value, options, status);
				if (!status.isOk()) {
					return null;
				}
				ret = (value == null) ? null : (Object)ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
			} catch (InvalidOperationException ex)
			{
				// An InvalidOperationException from the hook or from the factory becomes a status
				// entry and a null result.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return ret;
	}

}
