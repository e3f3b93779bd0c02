/*
 * Reads and writes the ECUC-VALUE-CONFIGURATION-CLASS XML element, which wraps a CONFIG-CLASS and
 * a CONFIG-VARIANT child. On output, write gets the nodes to emit from the VALUE_CONFIG_CLASS hook
 * and builds one element per node in doWrite, delegating both children to their writers. On input,
 * the parser asks startElement and startAttribute for readers from two static maps set up at class
 * load. endElement and the parent-parsed callbacks are forwarded to the same hook. A status that
 * is not ok after any write step makes the method return null.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.value_config_classes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.VALUE_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_abstract_configuration_class.CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_abstract_configuration_class.CONFIG_VARIANT;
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
	/**
	 * One shared instance serves as the reader for this tag and holds no state between parses.
	 */
	public static final ECUC_VALUE_CONFIGURATION_CLASS INSTANCE = new ECUC_VALUE_CONFIGURATION_CLASS();
	
	/** Tag of this element.
	 */
	public static final String TAG = "ECUC-VALUE-CONFIGURATION-CLASS";
	
	/** Attributes of this element.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	
	/**
	 * Only S and T are recognised as attributes, and both go to ASParserFactory.IGNORE_ELEMENT;
	 * other names get null from startAttribute.
	 */
	static
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	
	/** Contained elements of this element.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	
	static
	{
		s_children.put( "CONFIG-CLASS", CONFIG_CLASS.INSTANCE);
		s_children.put( "CONFIG-VARIANT", CONFIG_VARIANT.INSTANCE);
	}
	
	protected ECUC_VALUE_CONFIGURATION_CLASS()
	{
	}
	
	/**
	 * Merges the output of each hook-selected node into one Content, created only when the first
	 * non-empty piece arrives. If three nodes are selected and only the last yields anything, the
	 * result holds that single element; with none, it is null.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// Stops before iterating when the hook has failed, so nothing is returned on error.
		if (!status.isOk()) return null;
		
		for (INode node : nodes)
		{
			Content childContent = doWrite(node, options, status);
			if (!status.isOk()) return null;
			if ((childContent != null) && (!childContent.isEmpty()))
			{
				if (content == null)
				{
					content = new Content();
				}
				content.add(childContent);
			}
		}
		return content;
	}
	
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status)
	{
		return VALUE_CONFIG_CLASS.INSTANCE.getNodesFromParent(parent, null, null, options, status);
	}
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// The position Helper gives for the node is kept with the new element's Content.
		int postIndex = Helper.getDesiredIndex(node);
		Content content = new Content( ECUC_VALUE_CONFIGURATION_CLASS.TAG, postIndex );
		content.add( CONFIG_CLASS.write(node, options, status) );
		if (!status.isOk()) return null;
		content.add( CONFIG_VARIANT.write(node, options, status) );
		if (!status.isOk()) return null;
		// Null when neither CONFIG-CLASS nor CONFIG-VARIANT added anything, so write leaves this
		// node out.
		return (content.isEmpty() ? null : content);
	}

	//+++++++++++++++++++++++++++++++++++++++++++reading+++++++++++++++++++++++++++++++++++++++++++
	
	@Override
	public IGenericReader startElement(XMLNode mixedNode, AbstractReaderOptions options, OperationStatus status)
	{
		final String elementName = mixedNode.getLocalName();
		// A child named anything other than CONFIG-CLASS or CONFIG-VARIANT gets no reader (null).
		return s_children.get(elementName);
	}
	
	@Override
	public IXSDAttributeReader startAttribute(String name, XMLNode mixedNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(name);
	}
	
	@Override
	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		// The hook receives null as the starting result and its return value is this element's
		// parsed object.
		ret = VALUE_CONFIG_CLASS.INSTANCE.endElement(ret, node, options, status);
		return ret;
	}
	
	@Override
	public Object parentParsedPre(Object parsed, XMLNode node, AbstractReaderOptions options, OperationStatus status)
	{
		return VALUE_CONFIG_CLASS.INSTANCE.parentParsedPre(parsed, node, options, status);
	}
		
	@Override
	public Object parentParsedPost(Object parsed, XMLNode node, AbstractReaderOptions options, OperationStatus status)
	{
		return VALUE_CONFIG_CLASS.INSTANCE.parentParsedPost(parsed, node, options, status);
	}
	
	public Map<String, IGenericReader> getChildReaders()
	{
		// A fresh copy keeps callers from editing the static child table.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
