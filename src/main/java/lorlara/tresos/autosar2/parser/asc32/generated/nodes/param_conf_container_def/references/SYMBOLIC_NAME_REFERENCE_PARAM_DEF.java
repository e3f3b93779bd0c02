/*
 * Reads and writes SYMBOLIC-NAME-REFERENCE-PARAM-DEF elements, which map to ReferenceSchemaNode
 * data nodes of type SYMBOLIC-NAME-REFERENCE. For writing, write collects the matching nodes below
 * a parent, descending through list nodes, and doWrite renders each one as a Content by calling
 * the child writers in a fixed order and then attaching the UUID attribute. For reading, the
 * parser asks startElement and startAttribute for readers of nested tags and attributes, and
 * endElement builds the node. Decisions on writing, node type and the final node go to the
 * SYMBOLIC_NAME_REFERENCE_DEF hook. One OperationStatus is passed through every call, and write,
 * doWrite and endElement return null once a check finds it failed.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.SYMBOLIC_NAME_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.reference_param_def.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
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
 * Only INSTANCE is created, through the protected constructor, and all of its state is static, so
 * the one instance is shared.
 */
@Customized
public class SYMBOLIC_NAME_REFERENCE_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {
	public static final String TAG = "SYMBOLIC-NAME-REFERENCE-PARAM-DEF";
	/**
	 * Node class used both to create nodes when reading and to match nodes when writing.
	 */
	public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
	/**
	 * Default node type used when the XML element has no TYPE attribute, and passed to the hook to
	 * select nodes on writing.
	 */
	public static final String TYPE = "SYMBOLIC-NAME-REFERENCE";
	public static final SYMBOLIC_NAME_REFERENCE_PARAM_DEF INSTANCE = new SYMBOLIC_NAME_REFERENCE_PARAM_DEF();
	/**
	 * Attribute name to reader table; filled once in the static block and only read afterwards.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;
	/**
	 * Child tag to reader table used by startElement; because it is a HashMap, the order of the
	 * puts does not matter for reading.
	 */
	private static final Map<String, IGenericReader> s_children;
	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(4);
		// "S" and "T" attributes are mapped to the shared ignore reader, so they are accepted but
		// not stored.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE); 
		s_children = new HashMap<String, IGenericReader>(16);
		
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);	
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
	
	s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
	s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
	
	s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
	s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);	
	s_children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);
	s_children.put("ORIGIN", ORIGIN.INSTANCE);
	
	// INTRODUCTION content is accepted but skipped through the ignore reader.
	s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);	

	}	

	protected SYMBOLIC_NAME_REFERENCE_PARAM_DEF() {}

	/**
	 * write from parent node
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		
		// Stays null until the first non-empty child element appears, so a parent with no matching
		// nodes yields null rather than an empty Content.
		Content ret = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// getNodesFromParent may return a partial list on failure, so the status is checked before
		// any node is rendered.
		if (!status.isOk()) { return null; }
		for (INode currentNode : nodes) {
			Content subElement = doWrite(currentNode, options, status);
			if (!status.isOk()) {return null; }
			
			// doWrite returns null for a node with empty content; such nodes are skipped instead
			// of adding empty elements.
			if (null != subElement && !subElement.isEmpty()) {
				if (ret == null) {
					// initialize return content only if element shall be written
					ret = new Content(); 
				}
				ret.add(subElement);
			}
		}
		return ret;
	}
	
	/**
	 * get children of parent node
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> ret = new ArrayList<INode>();
		// The hierarchy is walked depth-first and the result keeps the order of
		// Helper.getChildren.
		for (INode currentNode : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) { return ret; } 
			// This filter runs before the list check, so a list node that should not be written
			// hides its whole subtree.
			if (!options.shouldBeWritten(currentNode)) { continue; }
			// List nodes are never returned themselves; their children are examined recursively
			// with the same filters, flattening nested lists into one result.
			if (currentNode instanceof ListDataNode || currentNode instanceof ListSchemaNode) {
				ret.addAll(getNodesFromParent(currentNode, options, status)); 
				if (!status.isOk()) { return ret; }
				continue;
			}
			// shallWrite can record a failure while returning false, hence the status check right
			// after it.
			if (shallWrite(currentNode, options, status)) {
				ret.add(currentNode);
			}
			if (!status.isOk()) { return ret; }
		}
		return ret;	
	}
	
	/**
	 * returns true when element shall be written into parent content
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// Matching is left to the hook, which receives this class's node class and default type.
		return (SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE).shallWrite(node, CLASS, TYPE, options, status);
	}
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
	
		// The desired index is stored in the Content, presumably to place the element among its
		// siblings.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content ret = new Content(TAG, desiredIndex);
		
	// The calls below run in a fixed sequence that sets the order of the child elements in the
	// output; each child writer uses the shared status, and the first failure discards the partial
	// element.
	ret.add(SHORT_NAME.write(node, options, status));	
	if (!status.isOk()) { return null; }
	ret.add(LONG_NAME.write(node, options, status));	
	if (!status.isOk()) { return null; }
	ret.add(DESC.write(node, options, status));	
	if (!status.isOk()) { return null; }
	ret.add(CATEGORY.write(node, options, status));	
	if (!status.isOk()) { return null; }
	ret.add(ADMIN_DATA.write(node, options, status));	
	if (!status.isOk()) { return null; }
	
	ret.add(LOWER_MULTIPLICITY.write(node, options, status));	
	if (!status.isOk()) { return null; }
	ret.add(UPPER_MULTIPLICITY.write(node, options, status));	
	if (!status.isOk()) { return null; }
		
	ret.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));	
	if (!status.isOk()) { return null; }
	ret.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));	
	if (!status.isOk()) { return null; }
	ret.add(ORIGIN.write(node, options, status));	
	if (!status.isOk()) { return null; }	
	ret.add(DESTINATION_REF.write(node, options, status));	
	if (!status.isOk()) { return null; }
		
 	// conditional attributes
	ret.setAttributes(getXSDAttributes(node, null, options, status));
	// Attributes are computed after the children; on a failure in getXSDAttributes the map may be
	// incomplete, so the element is dropped.
	if (!status.isOk()) { return null; }
		
	return (ret.isEmpty()) ? null : ret; 
	}	
	
	/**
	 * returns a map with all attributes
	 */
	public static Map<String, String> getXSDAttributes(INode node, String nodeValue, WriterOptions options,
			OperationStatus status) {
		// LinkedHashMap keeps attributes in insertion order, so they are written in the order they
		// are added here.
		Map<String, String> xsdAttributes = new LinkedHashMap<String, String>();
		// write in given order
		// uuid
		CommentedValues uuidVal = UUID.getValues(node, options, status);
		if (!status.isOk()) { return xsdAttributes; }
		// No UUID values means no UUID attribute; an absent or empty result is not an error.
		if (uuidVal != null && uuidVal.size() > 0) {
			// At most one UUID is allowed; for example, two values give size 2, so a max
			// occurrence error is recorded and the map is returned without UUID, which makes
			// doWrite return null.
			if (uuidVal.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return xsdAttributes;
			}
			
			xsdAttributes.put("UUID", uuidVal.getValues()[0]);
		}
		
		return xsdAttributes;
	}
	
	/**
	 * Looks up the reader for a nested tag by its local name; a tag missing from s_children yields
	 * null.
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {	
		// return the child reader for this element
		return s_children.get(xmlNode.getLocalName());	
	}
	
	/**
	 * Looks up the attribute reader by name; only S, T and UUID are known, and any other name
	 * yields null.
	 */
	@Override
	public IXSDAttributeReader startAttribute(String tag, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(tag);
	}
	
	/**
	 * Builds the data node once the element has been read: it takes the name from NAME, sets the
	 * type, creates the node, optionally sets its value, and hands the node to the hook.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {		
	
		Object ret = null;	
		// get node name
		String name = null;
		// Without a NAME attribute the node is created with a null name.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		// create Node
		INode node;
		try {

			// check type. If type is null, the constructed type is used instead			    
			String theType = xmlNode.getAttribute("TYPE");
			if (theType == null) {
				theType = TYPE;
			}			
			
			// lets you customize node type
			theType = SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, theType, options, status);
			if (!status.isOk()) {return null; }
			
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, theType);
			// set value
			if (node instanceof IValueNode) {
				
				String nodeValue = null;
				if (xmlNode.hasAttribute("VALUE")) {
					nodeValue = xmlNode.getAttribute("VALUE");
				}
				
				// A value is set only when the created node is a value node and a VALUE attribute
				// exists; otherwise the node is left without a value.
				if (nodeValue != null) {
					((IValueNode)node).setValue(nodeValue, 1024, status);
					if (!status.isOk()) { return null; }
				}
			}
		} catch (InvalidOperationException e) {
			// Node creation or value setting failures raise InvalidOperationException; their
			// status is copied into the shared status and no node is returned.
			status.addStatus(e.getStatus());
			return null;
		}

		ret = node;	
		// lets the customer add his functionality
		return (SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE).endElement(ret, xmlNode, options, status);
	}

	/**
	 * Returns a copy, so changes to the returned map do not affect the shared s_children table.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}

}
