/*
 * Reads and writes CHOICE-CONTAINER-DEF elements, which map to ChoiceSchemaNode data nodes of type
 * IDENTIFIABLE. For writing, write collects the matching nodes below a parent, flattening list
 * nodes, and doWrite renders each node's children in a fixed order, including
 * POST-BUILD-CHANGEABLE and CHOICES, and then adds the UUID attribute. For reading, startElement
 * and startAttribute supply readers for nested tags and attributes, and endElement creates the
 * node from NAME, TYPE and VALUE. Selecting nodes and finishing a read node go to the
 * CHOICE_CONTAINER_DEF hook in the asc30 package, and one shared OperationStatus stops writing and
 * reading with a null result after a failure.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.choice_container_def.CHOICES;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceSchemaNode;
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
 * Only INSTANCE is created, through the protected constructor; the reader tables are static and
 * shared.
 */
@Customized
public class CHOICE_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer {
	public static final String TAG = "CHOICE-CONTAINER-DEF";
	public static final Class<? extends INode> CLASS = ChoiceSchemaNode.class;
	/**
	 * Default type for new nodes and the type handed to the hook when selecting nodes to write.
	 */
	public static final String TYPE = "IDENTIFIABLE";
	public static final CHOICE_CONTAINER_DEF INSTANCE = new CHOICE_CONTAINER_DEF();
	/**
	 * Attribute reader table for S, T and UUID, filled once in the static block.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;
	/**
	 * Child tag to reader table used by startElement; the order of the puts does not matter for
	 * lookup.
	 */
	private static final Map<String, IGenericReader> s_children;
	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(4);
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
	
	s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
	// CHOICES content is read by the CHOICES reader from the choice_container_def package.
	s_children.put("CHOICES", CHOICES.INSTANCE);
	
	s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
	}	

	protected CHOICE_CONTAINER_DEF() {}

	/**
	 * write from parent node
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		
		// Null until the first non-empty element is added, so a parent without matching nodes
		// yields null.
		Content ret = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) { return null; }
		for (INode currentNode : nodes) {
			Content subElement = doWrite(currentNode, options, status);
			if (!status.isOk()) {return null; }
			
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
		// Depth-first walk that returns the list gathered so far as soon as the status fails;
		// callers must check the status.
		List<INode> ret = new ArrayList<INode>();
		for (INode currentNode : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) { return ret; } 
			if (!options.shouldBeWritten(currentNode)) { continue; }
			// Lists are descended into rather than written, and only after passing
			// shouldBeWritten, so a filtered list hides all its entries.
			if (currentNode instanceof ListDataNode || currentNode instanceof ListSchemaNode) {
				ret.addAll(getNodesFromParent(currentNode, options, status)); 
				if (!status.isOk()) { return ret; }
				continue;
			}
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
		// The asc30 hook decides whether the node matches this element, given ChoiceSchemaNode and
		// IDENTIFIABLE.
		return (lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF.INSTANCE).shallWrite(node, CLASS, TYPE, options, status);
	}
	
	/**
	 * Builds one element with a tag and the node's desired index, adds the child elements in a
	 * fixed order, and stops with null at the first failure.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
	
		int desiredIndex = Helper.getDesiredIndex(node);
		Content ret = new Content(TAG, desiredIndex);
		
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
		
	// POST-BUILD-CHANGEABLE comes before CHOICES, so that is the order in the written element.
	ret.add(POST_BUILD_CHANGEABLE.write(node, options, status));	
	if (!status.isOk()) { return null; }	
	ret.add(CHOICES.write(node, options, status));	
	if (!status.isOk()) { return null; }
		
 	// conditional attributes
	ret.setAttributes(getXSDAttributes(node, null, options, status));
	// Attributes are set after all children; a failure while collecting them discards the element.
	if (!status.isOk()) { return null; }
		
	return (ret.isEmpty()) ? null : ret; 
	}	
	
	/**
	 * returns a map with all attributes
	 */
	public static Map<String, String> getXSDAttributes(INode node, String nodeValue, WriterOptions options,
			OperationStatus status) {
		// Insertion order is kept; UUID is the only attribute written here.
		Map<String, String> xsdAttributes = new LinkedHashMap<String, String>();
		// write in given order
		// uuid
		CommentedValues uuidVal = UUID.getValues(node, options, status);
		if (!status.isOk()) { return xsdAttributes; }
		if (uuidVal != null && uuidVal.size() > 0) {
			// More than one UUID value records a max occurrence error and returns without UUID, so
			// doWrite returns null; exactly one value is written as the UUID attribute.
			if (uuidVal.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return xsdAttributes;
			}
			
			xsdAttributes.put("UUID", uuidVal.getValues()[0]);
		}
		
		return xsdAttributes;
	}
	
	/**
	 * Unknown child tags yield null because they are absent from s_children.
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {	
		// return the child reader for this element
		return s_children.get(xmlNode.getLocalName());	
	}
	
	@Override
	public IXSDAttributeReader startAttribute(String tag, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(tag);
	}
	
	/**
	 * Unlike the SYMBOLIC-NAME-REFERENCE-PARAM-DEF reader, the type taken from TYPE or the default
	 * goes to node creation without a hook call.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {		
	
		Object ret = null;	
		// get node name
		String name = null;
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		// create Node
		INode node;
		try {

			// check type. If type is null, the constructed type is used instead			    
			String theType = xmlNode.getAttribute("TYPE");
			// When the element has no TYPE attribute, the class default IDENTIFIABLE is used.
			if (theType == null) {
				theType = TYPE;
			}			
			
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, theType);
			// set value
			if (node instanceof IValueNode) {
				
				String nodeValue = null;
				if (xmlNode.hasAttribute("VALUE")) {
					nodeValue = xmlNode.getAttribute("VALUE");
				}
				
				if (nodeValue != null) {
					((IValueNode)node).setValue(nodeValue, 1024, status);
					if (!status.isOk()) { return null; }
				}
			}
		} catch (InvalidOperationException e) {
			// The exception's status is added to the shared status so the caller sees the failure,
			// and null means no node was created.
			status.addStatus(e.getStatus());
			return null;
		}

		ret = node;	
		// lets the customer add his functionality
		return (lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF.INSTANCE).endElement(ret, xmlNode, options, status);
	}

	/**
	 * A copy of the child reader table is returned, so the shared static map cannot be changed
	 * through it.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}

}
