package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_configuration_class_affection.AFFECTION_KIND;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_configuration_class_affection.AFFECTED_REFS;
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
 * Container element with the attributes S and T and the children AFFECTED-REFS and AFFECTION-KIND;
 * it carries no value itself.
 */
public class CONFIGURATION_CLASS_AFFECTION implements IGenericReader,IXSDAttributeContainer {
	
	/**
	singleton instance of CONFIGURATION_CLASS_AFFECTION
	*/
	public static final CONFIGURATION_CLASS_AFFECTION INSTANCE = new CONFIGURATION_CLASS_AFFECTION();
	
	/**
	name of xml tag {@value}
	*/
	public static final String TAG = "CONFIGURATION-CLASS-AFFECTION"; //$NON-NLS-1$
	
	/**
	map of attribute readers
	*/
	private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<>(2);
	
	static {
		// The S and T attributes are accepted but ignored, so they do not count as unknown
		// attributes.
		s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
	}
	
	/**
	map of child readers
	*/
	private static final Map<String, IGenericReader> s_children = new HashMap<>(2);
	
	static {
		// Keys must match the XML local names exactly, since startElement looks them up with no
		// other mapping.
		s_children.put("AFFECTED-REFS",AFFECTED_REFS.INSTANCE);
		s_children.put("AFFECTION-KIND",AFFECTION_KIND.INSTANCE);
	}
	
	/**
	single contructor for singleton instance
	*/
	protected CONFIGURATION_CLASS_AFFECTION() {
		
	}
	
	/**
	write data below parent node and return the xml content that represents the node structure (CONFIGURATION_CLASS_AFFECTION)
	*/
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content result = null;
		// The list holds at most the parent itself, so the loop below runs zero or one time.
		final List<INode> children = getNodesFromParent(parent, options, status);
		if(!status.isOk()) {
			return null;
		}
		for (final INode child : children) {
			final Content cnt = doWrite(child, options, status);
			if(!status.isOk()) {
				return null;
			}
			// Null or empty pieces are skipped, so nothing is emitted when neither child has data.
			if((cnt != null) && !cnt.isEmpty()){
				if(result == null){
					result = new Content();
				}
				result.add(cnt);
			}
		}
		// The element may occur at most once; more than one piece is reported and the whole result
		// is dropped.
		if((result != null) && (result.length() > 1)){
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		
		return result;
	}
	
	/**
	get list of child nodes from parent node (CONFIGURATION_CLASS_AFFECTION)
	*/
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		final List<INode> nodes = new ArrayList<>();
		for (final INode n : new INode[]{parent}) {
			if(shallWrite(n, options, status)){
				nodes.add(n);
			}
			if(!status.isOk()) {
				return nodes;
			}
		}
		
		return nodes;
	}
	
	/**
	check if node should be written (CONFIGURATION_CLASS_AFFECTION)
	*/
	public static boolean shallWrite(INode child, WriterOptions options, OperationStatus status) {
		
		// add custom code here (or overwrite)
		return true;
	}
	
	/**
	write single node (CONFIGURATION_CLASS_AFFECTION)
	*/
	public static Content doWrite(INode parent, WriterOptions options, OperationStatus status) {
		final int desiredIndex = -1;
		final Content content = new Content(TAG, desiredIndex);
		// Children are written in this order, AFFECTED-REFS before AFFECTION-KIND, and that order
		// sets the element order in the output.
		content.add(AFFECTED_REFS.write(parent, options, status));
		if(!status.isOk()) {
			return null;
		}
		// This step is reached only if the first child left the status ok; any failure stops the
		// write with null.
		content.add(AFFECTION_KIND.write(parent, options, status));
		if(!status.isOk()) {
			return null;
		}
		// An element whose children are all absent is returned as null, not as an empty tag.
		return content.isEmpty() ? null : content;
	}
	
	/**
	xml parser will call this function instance if another child element with name tag is started
	*/
	public IGenericReader startElement(XMLNode xmlnode,AbstractReaderOptions readerOptions, OperationStatus status){
		return s_children.get(xmlnode.getLocalName());
	}
	
	/**
	xml parser will call this function instance if another attribute with name tag is started
	*/
	public IXSDAttributeReader startAttribute(String attributeName,XMLNode xmlnode,AbstractReaderOptions readerOptions, OperationStatus status){
		// Returns null for any attribute other than S or T.
		return s_attributes.get(attributeName);
	}
	
	/**
	xml parser will call this function instance if child element tag is finished 
	@param xmlnode XMLNode for the current tag
	@param readerOptions readerOptions for current parsing context
	*/
	public Object endElement(IXMLParser parser,XMLNode xmlnode,AbstractReaderOptions readerOptions, OperationStatus status){
		// a container has no values. so null is ok
		return null;
	}
	
	/**
	returns a copy of the map of child readers
	*/
	public Map<String, IGenericReader> getChildReaders(){
		// A copy is returned so the shared static map stays unchanged.
		return new HashMap<>(s_children);
	}
	
	
	
}
