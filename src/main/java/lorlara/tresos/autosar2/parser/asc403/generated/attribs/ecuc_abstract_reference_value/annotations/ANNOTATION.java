package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_abstract_reference_value.annotations;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

/**
 * This class was generated from the XSD schema.
 * <p/>
 * This is class for a single attribute.
 */
@Customized
public class ANNOTATION implements IGenericReader, IXSDAttributeContainer
{
	public static final ANNOTATION INSTANCE = new ANNOTATION();

	public static final String TAG = "ANNOTATION";

	public static final String ATTR_NAME = "";

	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
			2);

	static
	{
		// Attributes S and T on this element are read and dropped; any other attribute name yields
		// null from startAttribute.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Returns attribute contents of a given node, specified by given attribute
	 * name.
	 */
	public static Content write(final INode node, final WriterOptions options,
		final OperationStatus status)
	{

		// Writing is left entirely to the customizing hook of the same name; this class adds no
		// checks of its own.
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE
				.write(node, options, status);
	}

	/**
	 * Verifies the value for this attribute.
	 */
	public static boolean verifyValue(final INode node,
		final String attribName, final String value,
		final AbstractWriterOptions options, final OperationStatus status)
	{
		// With validation on or off the result is the same, so no value is ever rejected here.
		if (!options.isValidationEnabled())
		{
			return true;
		}

		return true;
	}

	/**
	 * Returns the according reader of an attribute child node.
	 */
	public IXSDAttributeReader startAttribute(final String attrName,
		final XMLNode xmlNode, final AbstractReaderOptions options,
		final OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	/**
	 * Returns the according reader of an element child node.
	 */
	public IGenericReader startElement(final XMLNode xmlNode,
		final AbstractReaderOptions options, final OperationStatus status)
	{
		final String tag = xmlNode.getLocalName();
		// LABEL and ANNOTATION-TEXT children are skipped on read; every other child tag goes to
		// the customizing hook.
		if (tag.equals("LABEL"))
			return ASParserFactory.IGNORE_ELEMENT;

		if (tag.equals("ANNOTATION-TEXT"))
			return ASParserFactory.IGNORE_ELEMENT;

		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE
				.startElement(xmlNode, options, status);
	}

	/**
	 * standard tag is end of node for element - so, return attribute value
	 * object from reader. all other tags are maybe a default expressed by a
	 * child tag, not as the tag itself So return null - the value comes from
	 * the child (see startAttribute)
	 */
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
		final AbstractReaderOptions options, final OperationStatus status)
	{

		// No value is built from the element itself; the hook receives null and decides what to
		// return.
		final Object ret = null;

		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE
				.endElement(ret, xmlNode, options, status);

	}
}
