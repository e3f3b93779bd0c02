/*
 * Reads and writes the ECUC-VALUE-COLLECTION XML element as a ContainerDataNode of node type
 * AR-ELEMENT. Writing starts in write, which collects matching nodes through getNodesFromParent
 * and then builds one element per node with doWrite. doWrite emits the identifiable sub-elements,
 * ECU-EXTRACT-REF and ECUC-VALUES in a fixed order, and then the UUID attribute. Which nodes
 * qualify, and what the reader finally returns, are both decided by the ECU_CONFIGURATION
 * customizing hook, which also receives the child-reader table at class initialization. Each write
 * step checks the shared status and returns early on failure.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_CONFIGURATION;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_value_collection.ECUC_VALUES;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_value_collection.ECU_EXTRACT_REF;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * ECUC_VALUE_COLLECTION is an AUTOSAR element.
 * The element type name (AST type) as defined in the AST specification is <b>AR-ELEMENT</b>.
 */
@Customized
public class ECUC_VALUE_COLLECTION implements IGenericReader, IXSDAttributeContainer {

	/** singleton instance */
	public static final ECUC_VALUE_COLLECTION INSTANCE = new ECUC_VALUE_COLLECTION();

	/** XML tag name */
	public static final String TAG = "ECUC-VALUE-COLLECTION";

	/** ast representation class type */
	public static final Class<? extends INode> CLASS = ContainerDataNode.class;

	/** ast representation node type*/
	public static final String TYPE = "AR-ELEMENT";

	/**
	 * Attribute readers by name: UUID has its own reader, S and T go to IGNORE_ELEMENT, and any
	 * other name makes startAttribute return null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	/**
	 * Child readers keyed by local tag name, filled once in the static block and shared by every
	 * use of the singleton.
	 */
	private static final Map<String, IGenericReader> s_children;

	static{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.UUID.INSTANCE);
		s_children  = new HashMap<String, IGenericReader>(16);
		s_children.put("SHORT-NAME", lorlara.tresos.autosar2.parser.asc403.generated.attribs.referrable.SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", lorlara.tresos.autosar2.parser.asc403.generated.nodes.multilanguage_referrable.LONG_NAME.INSTANCE);
		s_children.put("DESC", lorlara.tresos.autosar2.parser.asc403.generated.nodes.identifiable.DESC.INSTANCE);
		s_children.put("CATEGORY", lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ADMIN_DATA.INSTANCE);
		s_children.put("ANNOTATIONS", lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ANNOTATIONS.INSTANCE);
		// ECU-EXTRACT-REF and ECUC-VALUES are the tags specific to this element; the entries
		// before them are the shared identifiable tags.
		s_children.put("ECU-EXTRACT-REF", lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_value_collection.ECU_EXTRACT_REF.INSTANCE);
		s_children.put("ECUC-VALUES", lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_value_collection.ECUC_VALUES.INSTANCE);
		// INTRODUCTION is recognised but ignored, and VARIATION-POINT goes to
		// VARIATION_NOT_SUPPORTED, so neither lookup returns null.
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
		// The asc20 ECU_CONFIGURATION hook receives the table after every generated entry, so
		// anything it puts under an existing key replaces that entry. This happens during class
		// initialization, before any lookup.
		ECU_CONFIGURATION.INSTANCE.addSupportedChildren(s_children);
	}

	/**
	 * protected constructor, use singleton instance
	 */
	protected ECUC_VALUE_COLLECTION(){ }

	/**
	 * Creates an XML representation for a given AST node.
	 * Configured customizable writer hooks are called during creation of the XML
	 * @param parent AST tree object to write
	 * @param options Writer options
	 * @param status Operation status buffer
	 * @return XML representation or null
	 */
	public static Content write(final INode parent,
								final WriterOptions options,
								final OperationStatus status){

		// Returns null, not an empty Content, when no qualifying node produces output.
		Content v = null;
		final List<INode> descendants = getNodesFromParent(parent, options, status);
		if (!status.isOk()){
			return null;
		}
		// One child element per qualifying node, in discovery order; any doWrite failure drops all
		// output built so far.
		for (final INode node : descendants){
			final Content nodeContent = ECUC_VALUE_COLLECTION.doWrite(node, options, status);
			if (!status.isOk()){
				return null;
			}
			if (nodeContent != null && !nodeContent.isEmpty()){
				if (v == null){
					v = new Content();
				}
				v.add(nodeContent);
			}
		}
		return v;
	}

	/**
	 * Get all ast nodes for this ast type which are located in the given parent.
	 * @param parent node to receive child nodes
	 * @param options Writer options
	 * @param status Operation status buffer
	 * @return list of children at ast parent node
	 */
	public static List<INode> getNodesFromParent(final INode parent,
												 final WriterOptions options,
												 final OperationStatus status){

		// Collection is depth first through nested list nodes: for children [list{X}, Y] where X
		// and Y both qualify, the result is X, Y.
		final List<INode> nodes = new ArrayList<INode>();
		for (final INode child : Helper.getChildren(parent,options.getAscWriterOptions().isWriteAllVariants(),status)){
			if (!status.isOk()){
				return nodes;
			}
			// Nodes the writer options exclude are skipped before the list check, so an excluded
			// list node hides all of its descendants.
			if (!options.shouldBeWritten(child)){
				continue;
			}
			// List nodes are never written themselves; only their qualifying descendants are.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode){
				nodes.addAll(ECUC_VALUE_COLLECTION.getNodesFromParent(child, options, status));
				if (!status.isOk()){
					return nodes;
				}
				continue;
			}
			if (ECUC_VALUE_COLLECTION.shallWrite(child,options,status)){
				nodes.add(child);
			}
			// On a failed status the partial list is returned, and write drops it after its own
			// status check.
			if (!status.isOk()){
				return nodes;
			}
		}
		return nodes;
	}

	/**
	 * Check if given node is a node which shall be written.
	 * Configured customiztable writer hooks are called during test.
	 * @param node AST node to test
	 * @param options Writer options
	 * @param status Operation status buffer
	 * @return true if this node shall be written
	 */
	public static boolean shallWrite(final INode node,
									 final WriterOptions options,
									 final OperationStatus status){

		// The decision is delegated to the hook, which receives this class's CLASS
		// (ContainerDataNode) and TYPE (AR-ELEMENT) together with the options and status.
		return ECU_CONFIGURATION.INSTANCE.shallWrite(node,CLASS,TYPE,options,status);
	}

	/**
	 * Builds one ECUC-VALUE-COLLECTION element for a single node. The add calls below fix the
	 * order of its children, and the first failed status turns the whole result into null.
	 */
	public static Content doWrite(final INode node,
								  final WriterOptions options,
								  final OperationStatus status){

		Content nodeElem;
        // The index from Helper.getDesiredIndex is stored with the new element.
        final int desIdx = Helper.getDesiredIndex(node);
		nodeElem = new Content("ECUC-VALUE-COLLECTION",desIdx);
        nodeElem.add(SHORT_NAME.write(node,options,status));
        if (!status.isOk()){
            return null;
        }
        nodeElem.add(LONG_NAME.write(node,options,status));
        if (!status.isOk()){
            return null;
        }
        nodeElem.add(DESC.write(node,options,status));
        if (!status.isOk()){
            return null;
        }
        nodeElem.add(CATEGORY.write(node,options,status));
        if (!status.isOk()){
            return null;
        }
        nodeElem.add(ADMIN_DATA.write(node,options,status));
        if (!status.isOk()){
            return null;
        }
        nodeElem.add(ANNOTATIONS.write(node,options,status));
        if (!status.isOk()){
            return null;
        }
        nodeElem.add(ECU_EXTRACT_REF.write(node,options,status));
        if (!status.isOk()){
            return null;
        }
        nodeElem.add(ECUC_VALUES.write(node,options,status));
        if (!status.isOk()){
            return null;
        }
        // Attributes are set after all children; a status error from getXSDAttributes discards the
        // element.
        nodeElem.setAttributes(ECUC_VALUE_COLLECTION.getXSDAttributes(node,null,options,status));
        if (!status.isOk()){
            return null;
        }
		// An element with nothing in it becomes null, so write leaves it out.
		return (!nodeElem.isEmpty() ? nodeElem : null);
	}

	public static Map<String,String> getXSDAttributes(final INode node,
													  final String id,
													  final WriterOptions options,
													  final OperationStatus status){

		// Only UUID is entered: one value gives {UUID=value}, and no value gives an empty map.
		final Map<String,String> map = new LinkedHashMap<String, String>();
		final CommentedValues values = lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.UUID.getValues(node,options,status);
		if (!status.isOk() ){
			return map;
		}
		if (values != null && values.size() > 0){
			// More than one UUID value records a max-occurrence violation with limit 1 and returns
			// without any UUID.
			if (values.size() > 1){
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return map;
			}
			map.put("UUID", values.getValues()[0]);
		}
		return map;
	}

	/**
	 * Looks up the child reader by the tag's local name; an unknown tag yields null.
	 */
	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(final String name, final XMLNode xmlNode, final AbstractReaderOptions options,final OperationStatus status) {
		return s_attributes.get(name);
	}

	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options,final OperationStatus status) {
		Object ret = null;
		String name = null;
		// name stays null when NAME is absent, and null is then passed on to the factory.
		if (xmlNode.hasAttribute("NAME")){
			name = xmlNode.getAttribute("NAME");
		}
		INode node = null;
		try{
			// A TYPE attribute overrides the default AR-ELEMENT node type; without it TYPE is
			// used.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null){
				type = TYPE;
			}
			// An InvalidOperationException from node creation is caught below, added to the
			// status, and null is returned.
			node = ASDataModelFactory.INSTANCE.createNode(name,CLASS,type);
			// The VALUE attribute is applied only when the created node is a value node.
			if (node instanceof IValueNode){
				String value = null;
				if (xmlNode.hasAttribute("VALUE")){
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null){
					((IValueNode) node).setValue(value, 1024, status);
					if (!status.isOk()){
						return null;
					}
				}
			}
		}
		catch (final InvalidOperationException x){
			status.addStatus(x.getStatus());
			return null;
		}
		ret = node;
		// The result is whatever the ECU_CONFIGURATION hook returns for the new node, not
		// necessarily the node itself.
		return ECU_CONFIGURATION.INSTANCE.endElement(ret,xmlNode,options,status);
	}

	/**
	 * Returns a new HashMap, so callers that change it leave the shared static table untouched.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}

}
