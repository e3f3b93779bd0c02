package lorlara.tresos.autosar2.parser.asc30.generated.nodes.common_configuration_attributes.implementation_config_classes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.implementation_config_class.CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.implementation_config_class.CONFIG_VARIANT;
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

/**
 * Reader and writer for one IMPLEMENTATION-CONFIG-CLASS entry. Node selection, end-of-element
 * handling and the parent-parsed callbacks are delegated to the same-named customizing hook.
 */
@Customized
public class IMPLEMENTATION_CONFIG_CLASS implements IGenericReader, IXSDAttributeContainer, IParentParsedHook {

	public static final IMPLEMENTATION_CONFIG_CLASS INSTANCE = new IMPLEMENTATION_CONFIG_CLASS();
	
	public static final String TAG = "IMPLEMENTATION-CONFIG-CLASS";
	
	/**
	 * S and T are accepted and ignored. Other attribute names resolve to null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static {
		s_children.put("CONFIG-CLASS", CONFIG_CLASS.INSTANCE);
		s_children.put("CONFIG-VARIANT", CONFIG_VARIANT.INSTANCE);
	}

	protected IMPLEMENTATION_CONFIG_CLASS() {
	}

	/**
	 * This function creates XML content from the information represented by the given parent node.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status){
		Content content=null;
		//read out all nodes
		List<INode> nodes = getNodesFromParent(parent,options,status);
		if (!status.isOk()) return null;
		// Unlike the wrapper classes, this loop has no max-occurrence check, so every node
		// returned by the hook can produce its own element.
		for (INode node : nodes){
			//handle each node 
			Content _elem = doWrite(node, options, status);
			// Any failure drops all elements collected so far and returns null.
			if (!status.isOk()) return null;
			//post process the written content
			//null content is ignored!
			if(_elem==null || _elem.isEmpty()) continue;
			// The collection is created only on the first non-empty element, so an empty result is
			// null.
			if (content==null) content = new Content();
			content.add(_elem);//fill content xml as it is correct
		}
		//hint: does not return empty content as null is returned
		return content;
	}
	
	public static List<INode> getNodesFromParent(INode parent,WriterOptions options, OperationStatus status){
		//normally you get the nodes from the parent here.
		//by customizing this method you can influence how data is read.
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.IMPLEMENTATION_CONFIG_CLASS.INSTANCE.getNodesFromParent(parent,null,null,options,status);
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status){
		// Each entry asks for the position index that Helper derives from its node, so sibling
		// entries can keep an order instead of using -1.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);
		//read out the content of children
		content.add( CONFIG_CLASS.write(node,options,status)); if (!status.isOk()) return null;
		content.add( CONFIG_VARIANT.write(node,options,status)); if (!status.isOk()) return null;
		//hint: does not return empty content as null is returned
		return content.isEmpty()?null:content;
	}

	/* (non-Javadoc)
	 * @see IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return s_children.get( xmlNode.getLocalName() );
	}

	/* (non-Javadoc)
	 * @see IXSDAttributeContainer#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/* (non-Javadoc)
	 * @see IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// ret is always null here, so the hook gets null and whatever it returns becomes the parse
		// result of this element.
		Object ret = null;
		// please insert into hook class directly
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.IMPLEMENTATION_CONFIG_CLASS.INSTANCE.endElement(ret,xmlNode,options,status);
	}

	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook#parentParsedPre(java.lang.Object, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object parentParsedPre(Object result, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// The call is forwarded as is to the hook, which receives the result before the parent's
		// processing.
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.IMPLEMENTATION_CONFIG_CLASS.INSTANCE.parentParsedPre(result,xmlNode,options,status);
	}

	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook#parentParsedPost(java.lang.Object, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object parentParsedPost(Object result, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// This is the counterpart run after the parent is parsed, and the hook's return value
		// replaces the result.
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.IMPLEMENTATION_CONFIG_CLASS.INSTANCE.parentParsedPost(result,xmlNode,options,status);
	}

	/* (non-Javadoc)
	 * @see IGenericReader#getChildReaders()
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// return a copy, so callers may modify it without affecting
		// the shared child map.
		return new HashMap<String, IGenericReader>( s_children );
	}
}
