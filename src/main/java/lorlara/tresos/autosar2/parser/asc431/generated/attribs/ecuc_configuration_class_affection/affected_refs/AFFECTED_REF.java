/*
 * Converts the AFFECTED attribute of a data node to and from AFFECTED-REF XML elements. On
 * writing, write asks getValues for the node's values. Those values come from the asc402
 * AFFECTED_REF hook and are filtered through verifyValue against RESTRICTION. Each value that
 * survives becomes one AFFECTED-REF element, whose XML attributes also come from that hook. On
 * reading, the parser asks startAttribute for a reader per XML attribute, and endElement turns the
 * element text, after the hook's getValue, into a single-valued AFFECTED attribute. Every step
 * reports problems through the shared OperationStatus and returns null once that status is no
 * longer ok.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_configuration_class_affection.affected_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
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
import java.util.List;
import java.util.Map;

/**
 * This attribute contains the definition for all AFFECTED-REF elements 
 * contained within an ECUC-CONFIGURATION-CLASS-AFFECTION element.
 */
@Customized
public class AFFECTED_REF implements IGenericReader, IXSDAttributeContainer
{

	/**
	 * Shared instance used as the element reader; it holds no per-instance state, since the
	 * attribute map is static.
	 */
	public static final AFFECTED_REF INSTANCE = new AFFECTED_REF();

	/**
	 * The tag-name of the data node for every attribute defined
	 */
	public static final String TAG = "AFFECTED-REF";

	/**
	 * Name of the data-model attribute that holds the reference values; it differs from TAG, which
	 * is the XML element name.
	 */
	public static final String ATTR_NAME = "AFFECTED";

	/**
	 * The pattern describes a path of identifiers separated by slashes, with an optional leading
	 * slash, where each identifier is a letter followed by at most 1024 letters, digits or
	 * underscores. Under a whole-string match, "/Mod/Cont" and "Mod" pass, while "/1Mod" and
	 * "Mod//Cont" fail.
	 */
	public static final Restriction RESTRICTION = new Restriction(
		"",
		"/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",
		-1);

	/**
	 * Maps the XML attribute names of an AFFECTED-REF element to their readers; any name not
	 * listed here yields null from startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes =
		new HashMap<String, IXSDAttributeReader>(8);

	static
	{
		// DEST, S, T and BASE go to the ignoring reader, while INDEX gets a reader that treats
		// indexed references as unsupported.
		s_attributes.put("DEST", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}

	public static Content write(
		INode node,
		WriterOptions options,
		OperationStatus status)
	{

		// getValues has already dropped values that failed the restriction, so only verified
		// values reach the loop below.
		CommentedValues attrValues = getValues(node, options, status);

		if (!status.isOk())
		{
			return null;
		}
		// A null result means the node has nothing to write, so no element is produced.
		if (attrValues == null)
		{
			return null;
		}
		String[] values = attrValues.getValues();

		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		// The wrapper Content carries the comments and one child per value, so two values give two
		// sibling AFFECTED-REF elements.
		if (values != null)
		{
			for (String attrValue : values)
			{
				Content attr =
					new Content(
						TAG,
						attrValue,
						getXSDAttributes(
							node,
							attrValue,
							options, 
							status));

				// Computing the XSD attributes can fail; in that case the partly built content is
				// discarded instead of writing an element with incomplete attributes.
				if (!status.isOk())
				{
					return null;
				}
				content.add(attr);
			}
		}

		return content;
	}

	public static CommentedValues getValues(
		INode node,
		WriterOptions options,
		OperationStatus status)
	{
		Restriction restriction = RESTRICTION;

		/*
		 * Get the values from the node.
		 */
		CommentedValues cValues = 
			lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.AFFECTED_REF
			.INSTANCE
			.getValues(
				node,
				ATTR_NAME,
				restriction,
				options,
				status);

		if (!status.isOk())
		{
			return null;
		}

		if (cValues != null)
		{

			/*
			 * Verify the values
			 */
			List<String> verifiedValues = new ArrayList<String>();

			String[] values = cValues.getValues();

			if (values != null)
			{
				for (String value : values)
				{
					// A value failing the restriction is left out. If the status recorded for it
					// leaves the status not ok, the whole result is abandoned below rather than
					// returning a partial list.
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

			/*
			 * Set the verified values to the CommentedValues object
			 */
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		// The same CommentedValues object is returned with its values replaced by the verified
		// ones, so its pre and post comments are kept.
		return cValues;

	}

	public static boolean verifyValue(
		INode node,
		String attribName,
		String value,
		AbstractWriterOptions options,
		OperationStatus status)
	{

		// With validation off, every value is accepted unchecked and no status is added.
		if (!options.isValidationEnabled())
		{
			return true;
		}

		if (!RESTRICTION.isValid(value))
		{
			status.addStatus(
				ParserOperationStatus.VIOLATED_RESTRICTION(
					node,
					attribName,
					value,
					RESTRICTION.toString()));

			return false;
		}
		return true;
	}

	public static Map<String, String> getXSDAttributes(
		INode node,
		String value,
		WriterOptions options,
		OperationStatus status)
	{
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.AFFECTED_REF
				.INSTANCE
				.getXSDAttributes(node, value,  options, status);
	}

	public IXSDAttributeReader startAttribute(
		String attrName,
		XMLNode xmlNode,
		AbstractReaderOptions options,
		OperationStatus status)
	{

		// Returns null for any attribute name not registered in s_attributes.
		return s_attributes.get(attrName);
	}

	public IGenericReader startElement(
		XMLNode xmlNode,
		AbstractReaderOptions options,
		OperationStatus status)
	{

		// Nested elements get no reader, so AFFECTED-REF is read as text only.
		return null;
	}

	public Object endElement(
		IXMLParser parser,
		XMLNode xmlNode,
		AbstractReaderOptions options,
		OperationStatus status)
	{

		// ATTR_NAME is non-empty here, so this branch is always taken.
		if (!ATTR_NAME.equals(""))
		{
			try
			{
				String value = xmlNode.getContent();

				/*
				 * Customization
				 */
				value = 
					lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.AFFECTED_REF
					.INSTANCE
					.getValue(xmlNode, value, options, status);

				if (!status.isOk())
				{
					return null;
				}

				// A null value from the hook means no attribute is created for this element.
				// Otherwise the text becomes the sole value of a new AFFECTED attribute.
				return (value == null
					? null
					: ASDataModelFactory
						.INSTANCE
						.createAttribute(ATTR_NAME, new String[] { value }));
			}
			catch (InvalidOperationException ex)
			{
				// Failures while reading the content or creating the attribute are recorded in the
				// status instead of propagating.
				status.addStatus(ex.getStatus());
				return null;
			}
		}

		return null;
	}

}
