/*
 * Maps a DEFINITION-REF XML element to and from the node attribute DEF. Writing runs write →
 * getValues → verifyValue. getValues fetches the values through the shared asc402 DEFINITION_REF
 * hook and keeps only those that match RESTRICTION. write then emits one element per value, each
 * with a DEST attribute built by getXSDAttributes. Reading goes through INSTANCE: startAttribute
 * picks a reader per XML attribute, startElement accepts no children, and endElement turns the
 * text into a DEF attribute and hands it to the hook. Each step returns early once the shared
 * OperationStatus is no longer OK.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_module_configuration_values.definition_ref.DEST;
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
	/**
	 * Shared stateless instance used on the reading side; all writing methods are static.
	 */
	public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();
	public static final String TAG = "DEFINITION-REF";
	public static final String ATTR_NAME = "DEF";

	/**
	 * Accepts a slash-separated path of identifiers, each starting with a letter, with an optional
	 * leading slash: "/Pkg/Mod" and "Mod" match, while "/1Mod" and "Pkg//Mod" do not.
	 */
	public static final Restriction RESTRICTION = new Restriction("",
			"/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
	/**
	 * Reader per XML attribute name: DEST is parsed, S, T and BASE are skipped, and INDEX goes to
	 * the reader for unsupported indexed references.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
	static
	{
		s_attributes.put("DEST", DEST.INSTANCE);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}
	
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk())
		{
			return null;
		}
		if (attrValues == null)
		{
			return null;
		}
		// At most one DEFINITION-REF may be written; two values give a max-occurrence violation
		// and no output.
		if (attrValues.size() > 1)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		String[] values = attrValues.getValues();
		Content content = new Content();
		// Comments sit on the wrapper, so they are kept even when values is null and no element is
		// added.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null)
		{
			for (String attrValue : values)
			{
				// getXSDAttributes may add an error to status, so status is checked before the
				// element is added.
				Content attr = new Content(TAG, attrValue,
						getXSDAttributes(node, attrValue, options, status));
				if (!status.isOk())
				{
					return null;
				}
				content.add(attr);
			}
		}
		return content;
	}

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		Restriction restriction = RESTRICTION;
		// The hook does the attribute lookup using the restriction; this method only adds
		// per-value verification afterwards.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node,
				ATTR_NAME, restriction, options, status);
		if (!status.isOk())
		{
			return null;
		}
		if (cValues != null)
		{
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null)
			{
				for (String value : values)
				{
					// Values that fail the restriction are dropped rather than written; if the
					// reported violation leaves status not OK, the whole result is discarded
					// instead.
					if (verifyValue(node, ATTR_NAME, value, options, status))
					{
						verifiedValues.add(value);
					}
					if (!status.isOk())
					{
						return null;
					}
				}
			}
			// The filtered values replace the originals, so the returned object may carry fewer
			// values than the hook gave, possibly none.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
			OperationStatus status)
	{
		// With validation off, every value passes, including ones the restriction would reject.
		if (!options.isValidationEnabled())
		{
			return true;
		}
		if (!RESTRICTION.isValid(value))
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
			OperationStatus status)
	{
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values = DEST.getValues(node, options, status);
		if (!status.isOk())
		{
			return attributes;
		}
		// With no DEST value the element is written without attributes; every path returns a map,
		// never null.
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

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// Returns null for names not in the map.
		return s_attributes.get(attrName);
	}

	/**
	 * The element holds text only, so no child reader is offered.
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return null;
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		// TAG and ATTR_NAME differ here, so the text content is converted.
		if (!TAG.equals(ATTR_NAME))
		{
			try
			{
				String value = xmlNode.getContent();
				// The hook may rewrite the text or return null; null yields no attribute object,
				// but the hook's endElement is still called with it.
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode, value, options, status);
				if (!status.isOk())
				{
					return null;
				}
				ret = (value == null) ? null : ASDataModelFactory.INSTANCE
						.createAttribute(ATTR_NAME, new String[] { value });
			}
			catch (InvalidOperationException ex)
			{
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		// The final result comes from the hook, which receives ret, possibly null, and may replace
		// it.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, xmlNode, options, status);
	}
}
