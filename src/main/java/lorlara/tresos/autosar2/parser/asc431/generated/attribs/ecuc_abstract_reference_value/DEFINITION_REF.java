/*
 * Maps the DEFINITION-REF element to the node attribute DEF, along with its DEST XML attribute.
 * Writing runs write, then getValues, which fetches values through the shared DEFINITION_REF hook
 * using the path restriction and filters them with verifyValue; getXSDAttributes then supplies
 * DEST for each emitted element. Reading routes XML attributes through startAttribute, with DEST
 * going to its own reader, and endElement lets the hook rewrite the text before the DEF attribute
 * is built and process the result afterwards. All steps report through the shared OperationStatus
 * and stop once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_abstract_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_abstract_reference_value.definition_ref.DEST;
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
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer
{

	public DEFINITION_REF()
	{
	}

	public static final String TAG = "DEFINITION-REF";
	/**
	 * The XML tag DEFINITION-REF is stored in the data model under a different attribute name,
	 * DEF.
	 */
	public static final String ATTR_NAME = "DEF";
	public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();
	/**
	 * The pattern describes slash-separated identifiers with an optional leading slash. Each
	 * identifier is a letter followed by up to 1024 letters, digits or underscores;
	 * "/Can/CanGeneral" fits this shape.
	 */
	public final static Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

	/**
	 * Follows the same single-occurrence rules as other attribute writers, but each emitted
	 * element also carries the attributes from getXSDAttributes.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk())
			return null;
		if (attrValues == null)
			return null;
		if (attrValues.size() > 1)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEFINITION-REF", 1, node));
			return null;
		}
		String values[] = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null)
		{
			for (String attrValue : values)
			{
				Content attr = new Content("DEFINITION-REF", attrValue, getXSDAttributes(node, attrValue, options, status));
				// If building DEST marks status as not ok, the whole write is abandoned rather
				// than emitting a partial element.
				if (!status.isOk())
					return null;
				content.add(attr);
			}
		}
		return content;
	}

	/**
	 * The hook performs the attribute lookup using ATTR_NAME and the restriction; this method only
	 * filters the values it returns.
	 */
	public static CommentedValues getValues(INode node, lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions options, OperationStatus status)
	{
		Restriction restriction = RESTRICTION;
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction,
				options, status);
		if (!status.isOk())
			return null;
		if (cValues != null)
		{
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null)
			{
				for (String value : values)
				{
					// A rejected value is dropped. If its reported status leaves status not ok,
					// null is returned for the whole attribute.
					if (verifyValue(node, ATTR_NAME, value, options, status))
						verifiedValues.add(value);
					if (!status.isOk())
						return null;
				}
			}
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		if (!options.isValidationEnabled())
			return true;
		if (!(RESTRICTION.isValid(value)))
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	/**
	 * Builds the XML attributes for a DEFINITION-REF element. DEST is taken from the node through
	 * DEST.getValues. The map may be empty when an error occurs, so callers must check status.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
	{
		// Insertion order is kept, so attributes are written in a stable order.
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values;
		values = DEST.getValues(node, options, status);
		if (!status.isOk())
			return attributes;
		// With no DEST value, no DEST attribute is written. With more than one, an occurrence
		// violation is added and the empty map is returned.
		if (values != null && values.size() > 0)
		{
			if (values.size() > 1)
			{
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
				return attributes;
			}
			attributes.put("DEST", values.getValues()[0]);
		}
		return attributes;
	}

	/**
	 * DEST is parsed by its own reader, S, T and BASE map to IGNORE_ELEMENT, and INDEX is routed
	 * to INDEXED_REF_NOT_SUPPORTED.
	 */
	private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
	static
	{
		s_attributes.put("DEST", DEST.INSTANCE);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		// ATTR_NAME is "DEF", so this branch runs and the text is turned into an attribute.
		if (!ATTR_NAME.equals(""))
		{
			try
			{
				String value = xmlNode.getContent();
				// The hook may rewrite the raw element text, and a status that is not ok
				// afterwards aborts with null.
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode, value, options, status);
				if (!status.isOk())
					return null;
				// If the hook returns a null value, no attribute is built, but null still flows
				// into the final hook call.
				ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
			}
			catch (InvalidOperationException ex)
			{
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		// The final hook receives the built attribute or null, and its return value becomes the
		// parsed result.
		ret = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, xmlNode, options, status);
		return ret;
	}
}
