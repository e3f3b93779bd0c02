/*
 * Converts between the ECUC-VALUES XML element and list data nodes whose node type is the empty
 * string. Writing runs write, then getNodesFromParent (filtered by shallWrite), then doWrite for
 * each matching node; each ECUC-VALUES element gets its body from the
 * ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL writer. Reading sends the one known child tag
 * to its reader through startElement and builds the list node in endElement. Every step shares one
 * OperationStatus and stops with null, or with the list gathered so far, once that status is not
 * ok.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_value_collection;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REFS;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_value_collection.ecuc_values.ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class ECUC_VALUES implements IGenericReader {
	public static final ECUC_VALUES INSTANCE = new ECUC_VALUES();
	public static final String TAG = "ECUC-VALUES";
	public static final Class<? extends INode> CLASS = ListDataNode.class;
	public static final String TYPE = "";

	/**
	 * Keyed by local XML element name and holding a single entry, so startElement returns null for
	 * any other child tag.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static{
		s_children.put("ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL", ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL.INSTANCE);
	}

	protected ECUC_VALUES(){
	}

	/**
	 * Returns null when no node yields non-empty content, otherwise a Content wrapping the
	 * collected entries; for example, two matching list nodes that both produce content give
	 * length 2, which reports a maximum-occurrence violation of 1 and returns null.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status){
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk()){
			return null; // error
		}

		for(INode node : nodes){
			Content entry = doWrite(node, options, status);
			if(!status.isOk()){
				return null; // error
			}

			// Null or empty entries are dropped, so a matching node with nothing to write neither
			// creates an element nor counts toward the one-occurrence limit.
			if(entry != null && !entry.isEmpty()){
				if(content == null){
					content = new Content();
				}
				content.add(entry);
			}
		}
		if(content != null && content.length() > 1){
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null; // error
		}
		return content;
	}

	/**
	 * Looks only at the direct children returned by Helper.getChildren, with the
	 * write-all-variants option deciding which variants are included; it does not descend into
	 * nested lists.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status){
		List<INode> children = new ArrayList<INode>();
		for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)){
			if(!status.isOk()){
				return children; // error
			}

			if(shallWrite(child, options, status)){
				children.add(child);
			}

			if(!status.isOk()){
				return children; // error
			}
		}
		return children;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status){
		// Matches only a ListDataNode whose node type equals the empty TYPE, so typed list nodes
		// are left to other writers.
		return ((node instanceof ListDataNode) && (TYPE.equals(node.getNodeType())));
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status){
		// The element is returned only if the child writer added something; otherwise doWrite
		// gives null, which write skips.
		Content content = new Content(TAG, -1);
		content.add( ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL.write(node, options, status) );
		if(!status.isOk()){
			return null; // error
		}

		return content.isEmpty() ? null : content;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
						   AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;

		INode node;
		{
			// The node name comes from the MODULE_REFS hook rather than from a NAME attribute.
			String name = MODULE_REFS.INSTANCE.getNodeName(xmlNode, options, status);
			if(!status.isOk()){
				return null; // error
			}

			try{
				String type = xmlNode.getAttribute("TYPE");
				// A missing TYPE attribute falls back to the empty TYPE, matching what shallWrite
				// accepts when writing.
				if(type == null){
					type = TYPE;
				}

				node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
				// The value branch runs only if the factory returns an IValueNode, and it reads
				// just the VALUE attribute, never the element text.
				if(node instanceof IValueNode){
					String value = null;
					if(xmlNode.hasAttribute("VALUE")){
						value = xmlNode.getAttribute("VALUE");
					}
					if(value != null){
						((IValueNode)node).setValue(value, 1024, status);
						if(!status.isOk()){
							return null; // error
						}
					}
				}

			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null; // error
			}
		}

		ret = node;
		return ret; // ok
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers cannot change the shared static map.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
