/*
 * Writes and reads ECUC-MULTIPLICITY-CONFIGURATION-CLASS elements, each holding a CONFIG-CLASS
 * child followed by a CONFIG-VARIANT child. The shared MULTIPLICITY_CONFIG_CLASS hook instance
 * does three jobs: it picks which nodes to write, builds the result at element end, and runs the
 * parent-parsed pre and post steps. This class therefore mostly fixes the tag names, the child
 * order and the reader tables. When writing, write emits one element for each node the hook
 * returns. When reading, startElement and startAttribute look up the static maps filled in the
 * static initializer.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_container_def.multiplicity_config_classes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.MULTIPLICITY_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_configuration_class.CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_configuration_class.CONFIG_VARIANT;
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
public class ECUC_MULTIPLICITY_CONFIGURATION_CLASS implements IGenericReader,
   IXSDAttributeContainer, IParentParsedHook
{
	/** Default instance (singleton). */
	public static final ECUC_MULTIPLICITY_CONFIGURATION_CLASS INSTANCE =
	   new ECUC_MULTIPLICITY_CONFIGURATION_CLASS();

	/** Tag of this element. */
	public static final String TAG = "ECUC-MULTIPLICITY-CONFIGURATION-CLASS";

	/**
	 * Constructor.
	 */
	protected ECUC_MULTIPLICITY_CONFIGURATION_CLASS()
	{
		super();
	}

	/** Attribute readers of container. */
	private static final Map<String, IXSDAttributeReader> s_attributes;

	/** Child readers. */
	private static final Map<String, IGenericReader> s_children;

	/**
	 * Unlike the MULTIPLICITY_CONFIG_CLASSES wrapper, there is no max-occurrence check here; every
	 * non-empty entry is appended, so the returned Content may hold many elements. Null means
	 * either an error or nothing written.
	 */
	public static Content write(INode parent, WriterOptions options,
	   OperationStatus status)
	{
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (INode node: nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			if (entry == null || entry.isEmpty()) {
				continue;
			}
			if (content == null) {
				content = new Content();
			}
			content.add(entry);
		}
		return content;
	}

	public static List<INode> getNodesFromParent(INode parent,
	   WriterOptions options, OperationStatus status)
	{
		// The hook alone decides which nodes are written; the two null arguments are passed to it
		// as they are.
		return MULTIPLICITY_CONFIG_CLASS.INSTANCE.
		   getNodesFromParent(parent, null, null, options, status);
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// The element's position comes from Helper.getDesiredIndex(node), unlike the fixed -1 used
		// by the wrapper elements.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);
		// CONFIG-CLASS is added before CONFIG-VARIANT, which fixes their order in the output. A
		// failure while writing the first returns null before the second is tried.
		content.add(CONFIG_CLASS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(CONFIG_VARIANT.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// An element with neither child written is dropped by returning null, so write skips it.
		return content.isEmpty() ? null : content;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, 
	   AbstractReaderOptions options, OperationStatus status)
	{
		// Only CONFIG-CLASS and CONFIG-VARIANT resolve to readers; any other name returns null.
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * {@inheritDoc}
	 */
    @Override
    public IXSDAttributeReader startAttribute(String attrName,
       XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
    	// Attribute names not registered in s_attributes return null.
    	return s_attributes.get(attrName);
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
	   AbstractReaderOptions options, OperationStatus status)
	{
		// No result is built here; the hook receives null, and its return value becomes the parse
		// result for this element.
		Object ret = null;
		return MULTIPLICITY_CONFIG_CLASS.INSTANCE.
		   endElement(ret, xmlNode, options, status);
	}

	/**
	 * Passes the arguments to the hook unchanged and returns the hook's result.
	 */
	@Override
	public Object parentParsedPre(Object result, XMLNode xmlNode,
	   AbstractReaderOptions options, OperationStatus status)
	{
		return MULTIPLICITY_CONFIG_CLASS.INSTANCE.parentParsedPre(result, xmlNode,
		   options, status);
	}

	/**
	 * Same forwarding as parentParsedPre, but for the post step.
	 */
	@Override
	public Object parentParsedPost(Object result, XMLNode xmlNode,
	   AbstractReaderOptions options, OperationStatus status)
	{
		return MULTIPLICITY_CONFIG_CLASS.INSTANCE.parentParsedPost(result, xmlNode,
		   options, status);
	}

	public Map<String, IGenericReader> getChildReaders()
	{
		// Returns a copy so the static reader table stays unchanged.
		return new HashMap<String, IGenericReader>(s_children);
	}

	static
	{
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		// Both attributes are mapped to ASParserFactory.IGNORE_ELEMENT rather than to readers that
		// keep their values.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("CONFIG-CLASS",
		   CONFIG_CLASS.INSTANCE);
		s_children.put("CONFIG-VARIANT",
		   CONFIG_VARIANT.INSTANCE);
	}

}
