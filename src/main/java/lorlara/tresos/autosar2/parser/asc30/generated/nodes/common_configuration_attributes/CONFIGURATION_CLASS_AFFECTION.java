package lorlara.tresos.autosar2.parser.asc30.generated.nodes.common_configuration_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.configuration_class_affection.AFFECTION_KIND;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.configuration_class_affection.AFFECTED_REFS;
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
 * Reader and writer for the CONFIGURATION-CLASS-AFFECTION element. Reading maps child tags to
 * their readers, and writing builds at most one element from the given parent node.
 */
public class CONFIGURATION_CLASS_AFFECTION implements IGenericReader, IXSDAttributeContainer{

	public static final CONFIGURATION_CLASS_AFFECTION INSTANCE = new CONFIGURATION_CLASS_AFFECTION();
	
	public static final String TAG = "CONFIGURATION-CLASS-AFFECTION";
	
	/**
	 * The attributes S and T are accepted but handed to the ignore reader, so their values never
	 * reach the model. Any other attribute name gets null from startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	
	/**
	 * This map is shared by every caller through INSTANCE. getChildReaders hands out copies so
	 * this map stays fixed after class init.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static {
		s_children.put("AFFECTED-REFS", AFFECTED_REFS.INSTANCE);
		s_children.put("AFFECTION-KIND", AFFECTION_KIND.INSTANCE);
	}

	/**
	 * The constructor is protected, so INSTANCE is the normal entry point while subclasses stay
	 * possible.
	 */
	protected CONFIGURATION_CLASS_AFFECTION() {
	}

	/**
	 * This function creates XML content from the information represented by the given parent node.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status){
		Content content=null;
		//read out all nodes
		List<INode> nodes = getNodesFromParent(parent,options,status);
		// A failed status stops the write at once, and null is returned rather than partial
		// content.
		if (!status.isOk()) return null;
		for (INode node : nodes){
			//handle each node 
			Content _elem = doWrite(node, options, status);
			if (!status.isOk()) return null;
			//post process the written content
			//null content is ignored!
			if(_elem==null || _elem.isEmpty()) continue;
			// The container is created lazily, so when nothing is written the result stays null
			// instead of an empty Content.
			if (content==null) content = new Content();
			content.add(_elem);//fill content xml as it is correct
		}
		// This element may occur at most once. Two or more written elements record a
		// max-occurrence status against the parent, and nothing is returned.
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
		// The parent itself is the only candidate, so the list holds zero or one node and the
		// occurrence check above cannot trip here.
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
		// Passing -1 asks Content for no particular position index.
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		//read out the content of children
		content.add( AFFECTED_REFS.write(node,options,status)); if (!status.isOk()) return null;
		content.add( AFFECTION_KIND.write(node,options,status)); if (!status.isOk()) return null;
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
		// The element produces no value of its own when it ends. Its children's results are
		// carried by their own readers.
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
