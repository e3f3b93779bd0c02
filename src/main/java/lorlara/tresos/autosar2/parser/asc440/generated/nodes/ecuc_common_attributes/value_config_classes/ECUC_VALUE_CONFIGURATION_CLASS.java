/*
 * Reads and writes the ECUC-VALUE-CONFIGURATION-CLASS XML element and leaves node selection and
 * read-side results to the VALUE_CONFIG_CLASS hook singleton. When writing, write gets the
 * qualifying nodes under a parent from that hook. doWrite builds one TAG-named Content per node
 * from the CONFIG-CLASS and CONFIG-VARIANT writers, in that order, and write collects the
 * non-empty ones. Any failed status turns the whole result into null. When reading, child names
 * and the S and T attributes resolve through two static tables filled once at class load, and
 * endElement and the parent-parsed callbacks delegate to the hook.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.value_config_classes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.VALUE_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_configuration_class.CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_configuration_class.CONFIG_VARIANT;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class ECUC_VALUE_CONFIGURATION_CLASS implements IGenericReader, IXSDAttributeContainer, IParentParsedHook
{
	// --------------------------------------------------------------------------------------------
	public static final ECUC_VALUE_CONFIGURATION_CLASS INSTANCE = new ECUC_VALUE_CONFIGURATION_CLASS();
	public static final String TAG = "ECUC-VALUE-CONFIGURATION-CLASS";

	/**
	 * The S and T attributes resolve to ASParserFactory.IGNORE_ELEMENT. Any other attribute name
	 * gets no reader.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Maps each accepted child element name to the singleton reader for that child.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static
	{
		s_children.put("CONFIG-CLASS", CONFIG_CLASS.INSTANCE);
		s_children.put("CONFIG-VARIANT", CONFIG_VARIANT.INSTANCE);
	}

	// --------------------------------------------------------------------------------------------
	protected ECUC_VALUE_CONFIGURATION_CLASS()
	{

	}

	// --------------------------------------------------------------------------------------------
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		// Left null when nothing non-empty is written, so the caller gets null, not an empty
		// wrapper.
		Content content = null;

		List<INode> nodes = getNodesFromParent(parent, options, status);
		// Stops before writing anything if the hook reported a failure while selecting nodes.
		if (!status.isOk()) return null;

		for (INode node : nodes)
		{
			// Returning null on failure drops entries already collected from earlier nodes.
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) return null;

			// Null or empty entries are skipped. For example, if two of two nodes produce nothing,
			// content stays null and write returns null.
			if (entry != null && !entry.isEmpty())
			{
				if (content == null)
				{
					content = new Content();
				}
				content.add(entry);
			}
		}

		return content;
	}

	// --------------------------------------------------------------------------------------------
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		final VALUE_CONFIG_CLASS INSTANCE = VALUE_CONFIG_CLASS.INSTANCE;
		// The hook alone decides which nodes qualify. The two null arguments are passed exactly as
		// they stand.
		return INSTANCE.getNodesFromParent(parent, null, null, options, status);
	}

	// --------------------------------------------------------------------------------------------
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// The index from Helper.getDesiredIndex goes into the Content for this element.
		final int desiredIndex = Helper.getDesiredIndex(node);

		Content content = new Content(TAG, desiredIndex);

		// The order of these two calls sets the order of CONFIG-CLASS and CONFIG-VARIANT in the
		// output. A failure in the first returns before the second runs.
		content.add(CONFIG_CLASS.write(node, options, status));
		if (!status.isOk()) return null;

		content.add(CONFIG_VARIANT.write(node, options, status));
		if (!status.isOk()) return null;

		// Returns null when neither writer produced anything, which lets write filter the node
		// out.
		return content.isEmpty() ? null : content;
	}

	// --------------------------------------------------------------------------------------------
	public IGenericReader startElement(XMLNode xmlNode,
						AbstractReaderOptions options,
						OperationStatus status)
	{
		// Child names not in the table give null.
		return s_children.get(xmlNode.getLocalName());
	}

	// --------------------------------------------------------------------------------------------
	public IXSDAttributeReader startAttribute(String attrName,
					XMLNode xmlNode,
					AbstractReaderOptions options,
					OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	// --------------------------------------------------------------------------------------------
	public Object endElement(IXMLParser parser,
				XMLNode xmlNode,
				AbstractReaderOptions options,
				OperationStatus status)
	{
		Object ret = null;
		// The hook is given null as the starting result, and its return value becomes this
		// element's parse result.
		ret = VALUE_CONFIG_CLASS.INSTANCE.endElement(ret, xmlNode, options, status);
		return ret;
	}

	// --------------------------------------------------------------------------------------------
	public Object parentParsedPre(Object result,
								XMLNode xmlNode,
								AbstractReaderOptions options,
								OperationStatus status)
	{
		// Delegates the parent-parsed callbacks to the hook unchanged.
		return VALUE_CONFIG_CLASS.INSTANCE.parentParsedPre(result, xmlNode, options, status);
	}

	// --------------------------------------------------------------------------------------------
	public Object parentParsedPost(Object result,
								XMLNode xmlNode,
								AbstractReaderOptions options,
								OperationStatus status)
	{
		return VALUE_CONFIG_CLASS.INSTANCE.parentParsedPost(result, xmlNode, options, status);
	}

	// --------------------------------------------------------------------------------------------
	public Map<String, IGenericReader> getChildReaders()
	{
		// A copy is returned so the static map cannot be changed from outside.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
