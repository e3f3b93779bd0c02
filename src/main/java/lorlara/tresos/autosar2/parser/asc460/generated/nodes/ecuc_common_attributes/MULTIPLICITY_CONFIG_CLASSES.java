package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.multiplicity_config_classes.ECUC_MULTIPLICITY_CONFIGURATION_CLASS;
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
 * Container for ECUC-MULTIPLICITY-CONFIGURATION-CLASS entries; it holds no value of its own.
 */
public class MULTIPLICITY_CONFIG_CLASSES implements IGenericReader {
	
	/**
	singleton instance of MULTIPLICITY_CONFIG_CLASSES
	*/
	public static final MULTIPLICITY_CONFIG_CLASSES INSTANCE = new MULTIPLICITY_CONFIG_CLASSES();
	
	/**
	name of xml tag {@value}
	*/
	public static final String TAG = "MULTIPLICITY-CONFIG-CLASSES"; //$NON-NLS-1$
	
	/**
	map of child readers
	*/
	private static final Map<String, IGenericReader> s_children = new HashMap<>(2);
	
	static {
		// The key must equal the XML local name, since startElement looks it up directly.
		s_children.put("ECUC-MULTIPLICITY-CONFIGURATION-CLASS",ECUC_MULTIPLICITY_CONFIGURATION_CLASS.INSTANCE);
	}
	
	/**
	single contructor for singleton instance
	*/
	protected MULTIPLICITY_CONFIG_CLASSES() {
		
	}
	
	/**
	write data below parent node and return the xml content that represents the node structure (MULTIPLICITY_CONFIG_CLASSES)
	*/
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content result = null;
		// The parent is the only candidate node, so the loop runs zero or one time.
		final List<INode> children = getNodesFromParent(parent, options, status);
		if(!status.isOk()) {
			return null;
		}
		for (final INode child : children) {
			final Content cnt = doWrite(child, options, status);
			if(!status.isOk()) {
				return null;
			}
			// Empty results are dropped, so no empty MULTIPLICITY-CONFIG-CLASSES tag is written.
			if((cnt != null) && !cnt.isEmpty()){
				if(result == null){
					result = new Content();
				}
				result.add(cnt);
			}
		}
		// Only one occurrence is allowed per parent; more are reported and the result is
		// discarded.
		if((result != null) && (result.length() > 1)){
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		
		return result;
	}
	
	/**
	get list of child nodes from parent node (MULTIPLICITY_CONFIG_CLASSES)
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
	check if node should be written (MULTIPLICITY_CONFIG_CLASSES)
	*/
	public static boolean shallWrite(INode child, WriterOptions options, OperationStatus status) {
		
		// add custom code here (or overwrite)
		return true;
	}
	
	/**
	write single node (MULTIPLICITY_CONFIG_CLASSES)
	*/
	public static Content doWrite(INode parent, WriterOptions options, OperationStatus status) {
		final int desiredIndex = -1;
		final Content content = new Content(TAG, desiredIndex);
		// A failed status from the child write aborts the whole element with null.
		content.add(ECUC_MULTIPLICITY_CONFIGURATION_CLASS.write(parent, options, status));
		if(!status.isOk()) {
			return null;
		}
		// Null is returned when the child wrote nothing.
		return content.isEmpty() ? null : content;
	}
	
	/**
	xml parser will call this function instance if another child element with name tag is started
	*/
	public IGenericReader startElement(XMLNode xmlnode,AbstractReaderOptions readerOptions, OperationStatus status){
		// Returns null for any child name that is not mapped.
		return s_children.get(xmlnode.getLocalName());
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
