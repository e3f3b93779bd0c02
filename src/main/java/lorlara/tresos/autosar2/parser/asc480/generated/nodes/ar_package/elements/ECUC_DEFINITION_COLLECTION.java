package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_PARAMETER_DEFINITION;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_definition_collection.MODULE_REFS;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * The class implements the reader / writer methods for the following tag:
 * ECUC-DEFINITION-COLLECTION
 */
@Customized
public class ECUC_DEFINITION_COLLECTION implements IGenericReader, IXSDAttributeContainer {
    
	/** an unique instance of this singleton */
	public static final ECUC_DEFINITION_COLLECTION INSTANCE = new ECUC_DEFINITION_COLLECTION();

	/**
	 * XML element name that this reader/writer handles; doWrite uses the same literal when
	 * building the element.
	 */
	public static final String TAG = "ECUC-DEFINITION-COLLECTION";
	
	/**
	 * Node class created in endElement; with TYPE it identifies the data-model node this tag maps
	 * to.
	 */
	public static final Class<? extends INode> CLASS = ContainerDataNode.class;
	/**
	 * Default node type, used by endElement only when the XML node carries no TYPE attribute.
	 */
	public static final String TYPE = "AR-ELEMENT";

	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	static {
		// The S and T attributes are accepted on read but ignored, so they never reach the data
		// model and are never written back.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		//UUID
		s_attributes.put("UUID", UUID.INSTANCE);
	}

	/** map the child elements */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(16);
	static {
		// map the required children
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		//LONG-NAME
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		//DESC
		s_children.put("DESC", DESC.INSTANCE);
		//CATEGORY
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		//ADMIN-DATA
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		//ANNOTATIONS
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		//MODULE-REFS
		s_children.put("MODULE-REFS", MODULE_REFS.INSTANCE);

		// Recognised schema children that have no data-model counterpart are read and dropped
		// rather than left unmapped.
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		// A VARIATION-POINT child goes to a dedicated reader instead of being silently ignored.
		s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_children.put("BLUEPRINT-POLICYS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SHORT-NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
	}
	
	/** Protected constructor to avoid external instanziation */
	protected ECUC_DEFINITION_COLLECTION() {
	}
	
	/**
	 * Write the content of the node.
	 *
	 * @param parent     the container (not the node itself)
	 * @param options    the writer options
	 * @param status     the status
	 * @return the generated XML
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;
		
		// List nodes are flattened here, so every entry in nodes is a single collection node to be
		// written.
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		
		// Stops at the first failing node and discards everything collected so far, so a partial
		// result is never returned.
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			
			// Nodes that produce no output add nothing; if every node is empty the result stays
			// null and no element is written.
			if (entry != null && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				
				content.add(entry);
			}
		}
		
		return content;
	}
	
	/**
	 * Get the sub nodes of the node, by following the lists.
	 *
	 * @param parent     the container (not the node itself)
	 * @param options    the writer options
	 * @param status     the status
	 * @return the sub nodes
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// Children are fetched per variant option; the status is checked on each iteration because
		// Helper may report an error mid-iteration.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}
			// is it allowed to write
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			
			// List nodes are containers of entries, not entries themselves, so recursion descends
			// into them and keeps document order.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					return children;
				}
			} else {
				// should the node be written
				if (shallWrite(child, options, status)) {
					children.add(child);
				}
				if (!status.isOk()) {
					return children;
				}
			}
		}
		
		return children;
	}
	
	
	/**
	 * This method is used, if the node should be written or not.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// Selection is delegated to the shared parameter-definition hook with this tag's node
		// class and type, so both stay in step with CLASS and TYPE.
		return ECU_PARAMETER_DEFINITION.INSTANCE.shallWrite(
				node, ContainerDataNode.class, "AR-ELEMENT",
				options, status);
	}
	
	
	/**
	 * Children are written in schema sequence order; changing the order of these calls changes the
	 * element order in the output file.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content("ECUC-DEFINITION-COLLECTION", desiredIndex);
		
		//member SHORT-NAME: 
		content.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		//member LONG-NAME: 
		content.add(LONG_NAME.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		//member DESC: 
		content.add(DESC.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		//member CATEGORY: 
		content.add(CATEGORY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		//member ADMIN-DATA: 
		content.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		//member ANNOTATIONS: 
		content.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		//member MODULE-REFS: 
		content.add(MODULE_REFS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		
		// Attributes are set after all children so that a failure in any child returns null before
		// attribute values are read.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		// An element with neither children nor attributes is reported as null so the caller leaves
		// it out.
		return content.isEmpty() ? null : content;
	}
	
	
	
	
	/**
	 * Create a map with all attribute values.
	 * 
	 * @param node      this node is source of the data
	 * @param value     the value (not used)
	 * @param options   this options give some hints how to create the map
	 * @param status    the status
	 * @return a map that contains: [attribute name] -> [attribute value]
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		
		// UUID
		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		// UUID may occur at most once; two or more values record a max-occurrence violation and
		// leave the attribute out.
		if ((values != null) && (values.size() > 0)) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			
			attributes.put("UUID", values.getValues()[0]);
		}
			
		return attributes;
	}
	
	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Unknown child tags yield null from the map; how null is handled is left to the parser.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		
		String name = null;
		// NAME is optional; without it the node is created with a null name.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}

		try {
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}

			INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null) {
					((IValueNode)node).setValue(value, 1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
			ret = node;
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			
			return null;
		}
		
		
		// Final wiring of the new node is delegated to the shared hook, which receives null only
		// if ret was never assigned.
		return ECU_PARAMETER_DEFINITION.INSTANCE.endElement(ret, xmlNode, options, status);
	}
	
	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy so callers cannot alter the static child table.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
