/*
 * Reads and writes the ECUC-FOREIGN-REFERENCE-DEF XML element, mapping it to and from a
 * ReferenceSchemaNode of type FOREIGN-REFERENCE. On reading, startAttribute and startElement hand
 * out per-name readers from two static tables, and endElement builds the node and passes it to the
 * FOREIGN_REFERENCE_DEF hook. On writing, write gathers eligible nodes below a parent through
 * getNodesFromParent, and doWrite turns each into one Content element whose children follow a
 * fixed order, with XSD attributes set last. Most steps check the shared OperationStatus after
 * each call and return null or a partial result once it reports a failure.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FOREIGN_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_foreign_reference_def.DESTINATION_TYPE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * 
 * Autosar reader for ECUC-FOREIGN-REFERENCE-DEF
 * 
 */
@Customized
public class ECUC_FOREIGN_REFERENCE_DEF implements IGenericReader,
		IXSDAttributeContainer {
	
	/**
	 * Single shared reader; the constructor is protected, so other callers use this instance.
	 */
	public static final ECUC_FOREIGN_REFERENCE_DEF INSTANCE = new ECUC_FOREIGN_REFERENCE_DEF();
	
	public static final String TAG = "ECUC-FOREIGN-REFERENCE-DEF";
	
	/**
	 * Node class handed to the data model factory in endElement.
	 */
	public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
	
	/**
	 * Default node type used when the element has no TYPE attribute; also the type that shallWrite
	 * filters on.
	 */
	public static final String TYPE = "FOREIGN-REFERENCE";
	
	
	/**
	 * Attribute name to reader; startAttribute looks names up here and returns null for any name
	 * not registered.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes =
		new HashMap<String, IXSDAttributeReader>(4);
	/**
	 * Child element local name to reader; startElement looks names up here, and getChildReaders
	 * hands out a copy.
	 */
	private static final Map<String, IGenericReader> s_children =
		new HashMap<String, IGenericReader>(32);
	
	static {
		
		// S and T are registered with the ignore reader rather than left out, so startAttribute
		// returns a reader for them instead of null.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		
		// UUID is the only attribute with a real reader, matching getXSDAttributes, which writes
		// only UUID.
		s_attributes.put("UUID", UUID.INSTANCE);
		
		// Registration order has no effect because the table is a HashMap; the output order of
		// children is fixed in doWrite instead.
		s_children.put("SHORT-NAME", 
				SHORT_NAME.INSTANCE);
		
		s_children.put("LONG-NAME", 
				LONG_NAME.INSTANCE);
		
		s_children.put("DESC", 
				DESC.INSTANCE);
		
		s_children.put("CATEGORY", 
				CATEGORY.INSTANCE);
		
		s_children.put("ADMIN-DATA", 
				ADMIN_DATA.INSTANCE);
		
		s_children.put("ANNOTATIONS", 
				ANNOTATIONS.INSTANCE);
		
		s_children.put("ECUC-COND", 
				ECUC_COND.INSTANCE);
		
		s_children.put("LOWER-MULTIPLICITY", 
				LOWER_MULTIPLICITY.INSTANCE);
		
		s_children.put("UPPER-MULTIPLICITY", 
				UPPER_MULTIPLICITY.INSTANCE);
		
		s_children.put("UPPER-MULTIPLICITY-INFINITE", 
				UPPER_MULTIPLICITY_INFINITE.INSTANCE);		
		
		s_children.put("CONFIGURATION-CLASS-AFFECTION", 
				CONFIGURATION_CLASS_AFFECTION.INSTANCE);
		
		s_children.put("IMPLEMENTATION-CONFIG-CLASSES", 
				IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
		
		s_children.put("ORIGIN", 
				ORIGIN.INSTANCE);
		
		s_children.put("REQUIRES-INDEX", 
				REQUIRES_INDEX.INSTANCE);
		
		s_children.put("DESTINATION-TYPE", 
				DESTINATION_TYPE.INSTANCE);
		
		// ignore <INTRODUCTION>
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
	}

	protected ECUC_FOREIGN_REFERENCE_DEF() {
	}
	
	/**
	 * Returns null when no node yields non-empty content or on failure; otherwise one Content
	 * wrapping every produced element. Example: three nodes where the second yields null give a
	 * Content with two children.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		
		Content ret = null;
		final List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		
		for (INode node : nodes) {
			
			Content child = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			
			if ((child == null) || child.isEmpty()) {
				continue;
			}
			if (ret == null) {
				ret = new Content();
			}
			ret.add(child);
		}
		
		return ret;
	}

	/**
	 * Flattens the tree: list nodes are never added themselves but searched recursively, so a list
	 * holding two foreign references contributes those two. Other children are kept only if both
	 * shouldBeWritten and shallWrite accept them. On failure the partial list is returned, and
	 * write discards it after checking the status.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		
		final List<INode> ret = new ArrayList<INode>();
		
		for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			
			// Checked before each child, so a failure raised while fetching the children stops the
			// loop before any child is inspected.
			if (!status.isOk()) {
				return ret;
			}
		
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			
			// shouldBeWritten runs before this test, so an excluded list hides its whole subtree.
			if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
				
				ret.addAll(getNodesFromParent(child, options, status));
				
			} else {
				if (shallWrite(child, options, status)) {
					ret.add(child);
				}
			}
			if (!status.isOk()) {
				return ret;
			}
		}
		
		return ret;
	}

	
	/**
	 * Delegates the decision to the FOREIGN_REFERENCE_DEF hook, passing ReferenceSchemaNode and
	 * FOREIGN-REFERENCE as the expected class and type.
	 */
	public static boolean shallWrite(final INode node, WriterOptions options, OperationStatus status) {

		return FOREIGN_REFERENCE_DEF.INSTANCE.shallWrite(node,
					ReferenceSchemaNode.class, TYPE, options, status);
	}
	
	/**
	 * Builds one TAG element placed at the node's desired index; the order of the add calls below
	 * sets the order of child elements in the output.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		
		final int desiredIndex = Helper.getDesiredIndex(node);
		final Content content = new Content(TAG, desiredIndex);
		
		content.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		content.add(LONG_NAME.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		content.add(DESC.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		content.add(CATEGORY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		content.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		content.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		content.add(ECUC_COND.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		// Comments come from the asc402 hook; its status is only checked after LOWER-MULTIPLICITY
		// has been written.
		Comments commentLowerMultiplicity = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
				.getComments(node, options, status);
		Content clowerMultiplicity = LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		if (commentLowerMultiplicity != null) {
			// The hook's pre and post comments surround the written LOWER-MULTIPLICITY element.
			clowerMultiplicity.addPreComment(commentLowerMultiplicity.getPreComment());
			clowerMultiplicity.addPostComment(commentLowerMultiplicity.getPostComment());
		}
		
		// With the skip option set, a first value of "0" drops the element together with the
		// comments attached above; "1" keeps it. Without the option it is always added.
		boolean skipLowerMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			final List<Content> cc = clowerMultiplicity.getContent();
			if (cc != null && !cc.isEmpty()) {
				final String defaultLMValue = cc.get(0).getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}

		if (!skipLowerMultiplicity) {
			content.add(clowerMultiplicity);
		}
		
		// UPPER-MULTIPLICITY is added unconditionally; only the infinite flag below can be
		// skipped.
		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		// The status after this write is checked only when the element is kept; otherwise the next
		// check follows CONFIGURATION-CLASS-AFFECTION.
		Content cUpperMultiplicityInfinite = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		
		// With the skip option set, a first value of "1" leaves UPPER-MULTIPLICITY-INFINITE out;
		// any other value keeps it.
		boolean skipUpperMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			final List<Content> cc = cUpperMultiplicityInfinite.getContent();
			if (cc != null && !cc.isEmpty()) {
				skipUpperMultiplicity = cc.get(0).getValue().equals("1");
			}
		}

		if (!skipUpperMultiplicity) {
			content.add(cUpperMultiplicityInfinite);
			if (!status.isOk()) {
				return null;
			}
		}
		
		content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		content.add(ORIGIN.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		content.add(REQUIRES_INDEX.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		content.add(DESTINATION_TYPE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		
		// Attributes are attached after all children, and the value argument is passed as null.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		// An empty element becomes null, which write skips.
		return (content.isEmpty() ? null : content);
	}
	
	
	/**
	 * Uses a LinkedHashMap so attributes come out in insertion order. No UUID value gives an empty
	 * map, one value gives a single UUID entry, and more than one records a max-occurrence
	 * violation and returns the empty map.
	 */
	public static Map<String, String> getXSDAttributes(final INode node, final String value,
			WriterOptions options, OperationStatus status) {
		
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		
		CommentedValues comVal = null;
		
		comVal = UUID.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		if (comVal != null && comVal.size() > 0) {
			if (comVal.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}			
			attributes.put("UUID", comVal.getValues()[0]);
		}
		
		
		return attributes;
	}

	/**
	 * Returns null for any child name not in the table.
	 */
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options,
			OperationStatus status) {
		
		return s_children.get(xmlNode.getLocalName());
		
	}

	public IXSDAttributeReader startAttribute(String attrName,
			XMLNode xmlNode,
			AbstractReaderOptions options,
			OperationStatus status) {
		
		return s_attributes.get(attrName);
		
	}
	
	/**
	 * Builds the schema node from the element's own attributes, then lets the hook finish it.
	 */
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
			final AbstractReaderOptions options,
			final OperationStatus status) {
		
		Object ret = null;
		
		// create node
		INode node = null;
		// Stays null when the element has no NAME attribute, and is passed to the factory as null.
		String name = null;
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		
		try {
			
			// A missing TYPE falls back to FOREIGN-REFERENCE, and the hook may still replace the
			// result before the node is created.
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			type = FOREIGN_REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
			if (!status.isOk()) {
				return null;
			}
			
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
				
			// Only value nodes take a VALUE attribute; it is set along with 1024, and nothing is
			// set when the attribute is absent.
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
			
		} catch (InvalidOperationException ex) {
			// An InvalidOperationException from node creation or setValue is recorded in the
			// status, and null is returned instead of a node.
			status.addStatus(ex.getStatus());
			return null;
		}
		
		ret = node;

		
		// The hook's endElement receives the created node and produces the value returned to the
		// parser.
		return FOREIGN_REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
	}

	/**
	 * Returns a copy, so changes by callers do not touch the shared static table.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}
}
