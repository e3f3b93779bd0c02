/*
 * Reads and writes the ECUC-MULTIPLICITY-CONFIGURATION-CLASS XML element, whose body holds
 * CONFIG-CLASS and CONFIG-VARIANT children. Writing starts at write, which asks the
 * MULTIPLICITY_CONFIG_CLASS hook which nodes to emit. It then passes each node to doWrite, which
 * hands the two children to their own writers. Reading is driven by the parser through
 * startElement, startAttribute and endElement, which look up readers in two static tables filled
 * once at class load and pass end-of-element and parent-parsed events to the same hook. Every
 * write step checks the shared OperationStatus and gives up with null once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.multiplicity_config_classes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.MULTIPLICITY_CONFIG_CLASS;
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
public class ECUC_MULTIPLICITY_CONFIGURATION_CLASS implements IGenericReader, IXSDAttributeContainer, IParentParsedHook
{
	/**
	 * Single shared instance used as the reader for this tag; it keeps no per-parse state of its
	 * own.
	 */
	public static final ECUC_MULTIPLICITY_CONFIGURATION_CLASS INSTANCE = new ECUC_MULTIPLICITY_CONFIGURATION_CLASS();
	
	/** Tag of this element.
	 */
	public static final String TAG = "ECUC-MULTIPLICITY-CONFIGURATION-CLASS";
	
	/** Attributes of this element.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	
	/**
	 * S and T are the only attribute names known here, both mapped to
	 * ASParserFactory.IGNORE_ELEMENT; startAttribute gets null from the map for any other name.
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
	
	protected ECUC_MULTIPLICITY_CONFIGURATION_CLASS()
	{
	}
	
	/**
	 * Collects the content of every node the hook selects under parent and skips nodes whose
	 * doWrite yields nothing. For example, two nodes where only the first produces child content
	 * give a Content holding one element. The result stays null when no node contributes.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status)
	{
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// A failing hook leaves status not ok, and the whole write is dropped rather than partly
		// returned.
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
		return MULTIPLICITY_CONFIG_CLASS.INSTANCE.getNodesFromParent(parent, null, null, options, status);
	}
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
	{
		// The index Helper reports for this node is stored with the element's Content.
		int postIndex = Helper.getDesiredIndex(node);
		Content content = new Content( ECUC_MULTIPLICITY_CONFIGURATION_CLASS.TAG, postIndex );
		content.add( CONFIG_CLASS.write(node, options, status) );
		if (!status.isOk()) return null;
		content.add( CONFIG_VARIANT.write(node, options, status) );
		if (!status.isOk()) return null;
		// An element with neither child written is reported as null, which write treats as nothing
		// to add.
		return (content.isEmpty() ? null : content);
	}

	//+++++++++++++++++++++++++++++++++++++++++++reading+++++++++++++++++++++++++++++++++++++++++++
	
	@Override
	public IGenericReader startElement(XMLNode mixedNode, AbstractReaderOptions options, OperationStatus status)
	{
		final String elementName = mixedNode.getLocalName();
		// Only CONFIG-CLASS and CONFIG-VARIANT yield a reader; any other local name returns null
		// from the map.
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
		// The hook starts from a null result, so whatever object it returns becomes the parsed
		// value of this element.
		ret = MULTIPLICITY_CONFIG_CLASS.INSTANCE.endElement(ret, node, options, status);
		return ret;
	}
	
	@Override
	public Object parentParsedPre(Object parsed, XMLNode node, AbstractReaderOptions options, OperationStatus status)
	{
		return MULTIPLICITY_CONFIG_CLASS.INSTANCE.parentParsedPre(parsed, node, options, status);
	}
		
	@Override
	public Object parentParsedPost(Object parsed, XMLNode node, AbstractReaderOptions options, OperationStatus status)
	{
		return MULTIPLICITY_CONFIG_CLASS.INSTANCE.parentParsedPost(parsed, node, options, status);
	}
	
	public Map<String, IGenericReader> getChildReaders()
	{
		// Returns a copy, so callers cannot change the static table shared by every parse.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
