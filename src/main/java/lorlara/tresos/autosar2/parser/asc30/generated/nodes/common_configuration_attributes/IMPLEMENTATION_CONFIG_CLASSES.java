package lorlara.tresos.autosar2.parser.asc30.generated.nodes.common_configuration_attributes;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.common_configuration_attributes.implementation_config_classes.IMPLEMENTATION_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader and writer for the IMPLEMENTATION-CONFIG-CLASSES wrapper element. It holds only
 * IMPLEMENTATION-CONFIG-CLASS children and has no attribute container.
 */
public class IMPLEMENTATION_CONFIG_CLASSES implements IGenericReader{

	public static final IMPLEMENTATION_CONFIG_CLASSES INSTANCE = new IMPLEMENTATION_CONFIG_CLASSES();
	
	public static final String TAG = "IMPLEMENTATION-CONFIG-CLASSES";
	
	/**
	 * Only one child tag is registered. Any other tag gets null from startElement.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static {
		s_children.put("IMPLEMENTATION-CONFIG-CLASS", IMPLEMENTATION_CONFIG_CLASS.INSTANCE);
	}

	protected IMPLEMENTATION_CONFIG_CLASSES() {
	}

	/**
	 * This function creates XML content from the information represented by the given parent node.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status){
		Content content=null;
		//read out all nodes
		List<INode> nodes = getNodesFromParent(parent,options,status);
		// The first failed status ends the write with null, so the caller never sees half-built
		// content.
		if (!status.isOk()) return null;
		for (INode node : nodes){
			//handle each node 
			Content _elem = doWrite(node, options, status);
			if (!status.isOk()) return null;
			//post process the written content
			//null content is ignored!
			if(_elem==null || _elem.isEmpty()) continue;
			// The container is created lazily. If every node yields null or empty content, the
			// method returns null.
			if (content==null) content = new Content();
			content.add(_elem);//fill content xml as it is correct
		}
		// The wrapper may appear at most once. More than one written element records a
		// max-occurrence status and returns null.
		if (content!=null && content.length()>1) {
			status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent) );
			return null;//break out as it is not valid
		}
		//hint: does not return empty content as null is returned
		return content;
	}
	
	public static List<INode> getNodesFromParent(INode parent,WriterOptions options, OperationStatus status){
		//normally you get the nodes from the parent here.
		//by customizing this method you can influence how data is read.
		//well we have only one node
		INode node = parent;
		List<INode> children = new ArrayList<INode>();
		// The parent node is wrapped as the single candidate, so at most one wrapper element is
		// produced.
		for (INode child : new INode[]{node}) {
			if (shallWrite(child,options,status)) children.add(child);
			if (!status.isOk()) return children;
		};
		return children;
	}

	public static boolean shallWrite(INode node,WriterOptions options, OperationStatus status){
		//we want to write everything
		return true;
	}
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status){
		int desiredIndex = -1;
		// An index of -1 leaves the wrapper without a requested position.
		Content content = new Content(TAG, desiredIndex);
		//read out the content of children
		content.add( IMPLEMENTATION_CONFIG_CLASS.write(node,options,status)); if (!status.isOk()) return null;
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
	 * @see IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// The wrapper yields no value of its own on close.
		return null;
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
