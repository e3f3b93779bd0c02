/*
 * Converts the XML element for a boolean parameter definition into a data-model node and back.
 * When reading, the parser looks up child and attribute readers through startElement and
 * startAttribute, which consult two static tables. It then calls endElement, which builds the node
 * from the NAME, TYPE and VALUE attributes. When writing, write gathers matching nodes through
 * getNodesFromParent, which flattens list nodes and filters them with shallWrite, and doWrite then
 * emits each node's sub-elements in a fixed order and adds the UUID attribute. All write steps
 * share one OperationStatus and stop as soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_boolean_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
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
 * Read calls go through the single INSTANCE, while the write path is entirely static and needs no
 * instance; the protected constructor keeps other packages from creating more readers unless they
 * subclass.
 */
@Customized
public class ECUC_BOOLEAN_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {

	/**
	 * The global instance
	 */
	public static final ECUC_BOOLEAN_PARAM_DEF INSTANCE = new ECUC_BOOLEAN_PARAM_DEF(); 

	/**
	 * The tag for this element.
	 */
	public static final String TAG = "ECUC-BOOLEAN-PARAM-DEF";
	
	/**
	 * The class this node needs to be converted to.
	 */
	public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
	
	/**
	 * The name of the node type.
	 */
	public static final String TYPE = "BOOLEAN";

	/**
	 * All attributes read by this node.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;

	/**
	 * All children read by this node.
	 */
	private static final Map<String, IGenericReader> s_children;

	static {
		// Attribute readers keyed by attribute name; S and T map to the ignore reader, so they are
		// accepted and dropped, and any name not in this map makes startAttribute return null.
		s_attributes = new HashMap<String, IXSDAttributeReader>(4);
		s_attributes.put("S",  ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T",  ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	
		// Child readers keyed by the element's local name; names missing from this map make
		// startElement return null.
		s_children = new HashMap<String, IGenericReader>(64);
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		s_children.put("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE);
		s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
		s_children.put("SCOPE", SCOPE.INSTANCE);
		s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
		s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
		s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
		s_children.put("ORIGIN", ORIGIN.INSTANCE);
		s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
		s_children.put("POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE);
		s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
		s_children.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
		s_children.put("DERIVATION", DERIVATION.INSTANCE);
		s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
		s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
		s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
		// These three sub-elements are accepted while reading but mapped to the ignore reader, so
		// they never reach the node and doWrite never writes them back.
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * The constructor.
	 */
	protected ECUC_BOOLEAN_PARAM_DEF() {
		super();
	}
	
	/**
	 * Write the node from parent.
	 * @param parent
	 * @param options
	 * @param status
	 * @return Content.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		
		// Stays null until the first non-empty entry, so a parent with no matching nodes, or only
		// empty ones, yields null rather than an empty Content.
		Content content = null;
		
		// Checked here because getNodesFromParent returns the partial list it has gathered when
		// the status fails, not null.
		List<INode> nodes = getNodesFromParent(parent, options, status);
		
		if (!status.isOk()) {
			return null;
		}

		// A failure on any one node discards the entries already built and makes the whole call
		// return null.
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			// Null or empty results from doWrite are skipped, so they add nothing to the combined
			// content.
			if (entry != null &&  !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		
		return content;
		
	}
	
	/**
	 * Get all nodes from parent which should be written using this writer.
	 * @param parent
	 * @param options
	 * @param status
	 * @return
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		
		// Result list is flat: nodes found at any depth of nested list nodes are appended in the
		// order they are visited.
		List<INode> children = new ArrayList<INode>();
		
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			
			if (!status.isOk()) {
				return children;
			}
			
			// The options filter runs before the list test, so an excluded list node hides all of
			// its descendants as well.
			if (!options.shouldBeWritten(child)) {
				continue;
			}

			// List data and list schema nodes are only containers: their matching descendants are
			// added, never the list node itself. Example: a parent holding list L with p1 and p2,
			// followed by p3, gives [p1, p2, p3] when all three pass shallWrite.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				
				children.addAll(getNodesFromParent(child, options, status));
				
				if (!status.isOk()) {
					return children;
				}
			} else if (shallWrite(child, options, status)) {
				
				children.add(child);
				
			}
			
			// Checked again because shallWrite may also report a failure through the status.
			if (!status.isOk()) {
				return children;
			}
			
		}
		
		return children;
		
	}
	
	/**
	 * Check if this node should be written using this writer.
	 * @param node
	 * @param options
	 * @param status
	 * @return Shall write the node using this writer.
	 */
	@SuppressWarnings("deprecation")
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		
		// The decision is delegated to a hook object, which receives CLASS and TYPE so it can
		// match the node's class and type name.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_BOOLEAN_PARAM_DEF.INSTANCE.shallWrite(node, CLASS ,TYPE, options, status);
		
	}
	
	/**
	 * Write this node.
	 * @param node
	 * @param options
	 * @param status
	 * @return Content.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		
		// The desired index from Helper is stored with the tag so that the output element can be
		// placed at that position.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);
		
		Content subElem = null;
		
		// Each sub-element is added in the order it is written here, so reordering these blocks
		// changes the element order in the output.
		subElem = SHORT_NAME.write(node, options, status);
		content.add(subElem);
		if (!status.isOk()) {
			return null;
		}
		
		subElem = LONG_NAME.write(node, options, status);
		content.add(subElem);
		if (!status.isOk()) {
			return null;
		}

		subElem = DESC.write(node, options, status);
		content.add(subElem);
		if (!status.isOk()) {
			return null;
		}
		
		subElem = CATEGORY.write(node, options, status);
		content.add(subElem);
		if (!status.isOk()) {
			return null;
		}
		
		subElem = ADMIN_DATA.write(node, options, status);
		content.add(subElem);
		if (!status.isOk()) {
			return null;
		}
		
		subElem = ANNOTATIONS.write(node, options, status);
		content.add(subElem);
		if (!status.isOk()) {
			return null;
		}
		
		subElem = ECUC_VALIDATION_CONDS.write(node, options, status);
		content.add(subElem);
		if (!status.isOk()) {
			return null;
		}
		
		subElem = ECUC_COND.write(node, options, status);
		content.add(subElem);
		if (!status.isOk()) {
			return null;
		}
		
		// Comments are fetched from the lower-multiplicity hook before the element is written and
		// are then attached to it, so they disappear along with the element when it is skipped
		// below.
		Comments multComment = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
		subElem = LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		
		if(multComment != null) {
			subElem.addPreComment(multComment.getPreComment());
			subElem.addPostComment(multComment.getPostComment());
		}
		
		// When the option is set and the written element's first child has the value "0", the
		// lower multiplicity element is left out entirely; for example, a value of 0 is dropped
		// and a value of 1 is kept.
		boolean skipMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> children = subElem.getContent();
			if (children != null && !children.isEmpty()) {
				Content lowerMultiplicity = children.get(0);
				String value = lowerMultiplicity.getValue();
				skipMultiplicity = value.equals("0");
			}
		}
		
		if (!skipMultiplicity) {
			content.add(subElem);
		}
		
		// The upper multiplicity element is always added, unlike its lower and infinite
		// counterparts.
		subElem = UPPER_MULTIPLICITY.write(node, options, status);
		content.add(subElem);
		if (!status.isOk()) {
			return null;
		}
		
		// Same default-skipping rule as above, with "1" as the default value; the status of this
		// write is checked only inside the branch, and when the element is skipped, the next check
		// after SCOPE catches a failure.
		Content upperMultiplicityInfiniteContent = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		skipMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> children = upperMultiplicityInfiniteContent.getContent();
			if (children != null && !children.isEmpty()) {
				Content upperMultiplicityInfinite = children.get(0);
				String value = upperMultiplicityInfinite.getValue();
				skipMultiplicity = value.equals("1");
			}
		}
		
		if (!skipMultiplicity) {
			content.add(upperMultiplicityInfiniteContent);
			subElem = upperMultiplicityInfiniteContent;
			if (!status.isOk()) {
				return null;
			}
		}
		
		subElem = SCOPE.write(node, options, status);
		content.add(subElem);
		if (!status.isOk()) {
			return null;
		}
		
		subElem = CONFIGURATION_CLASS_AFFECTION.write(node, options, status);
		content.add(subElem);
		if (!status.isOk()) {
			return null;
		}
		
		subElem = IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status);
		content.add(subElem);
		if (!status.isOk()) {
			return null;
		}
		
		subElem = MULTIPLICITY_CONFIG_CLASSES.write(node, options, status);
		content.add(subElem);
		if (!status.isOk()) {
			return null;
		}
		
		subElem = ORIGIN.write(node, options, status);
		content.add(subElem);
		if (!status.isOk()) {
			return null;
		}
		
		subElem = POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status);
		content.add(subElem);
		if (!status.isOk()) {
			return null;
		}
		
		subElem = POST_BUILD_VARIANT_VALUE.write(node, options, status);
		content.add(subElem);
		if (!status.isOk()) {
			return null;
		}
		
		// Written after the post-build elements and before VALUE-CONFIG-CLASSES, keeping the fixed
		// element order.
		subElem = REQUIRES_INDEX.write(node, options, status);
        content.add(subElem);
        if (!status.isOk()) {
            return null;
        }
		
		subElem = VALUE_CONFIG_CLASSES.write(node, options, status);
		content.add(subElem);
		if (!status.isOk()) {
			return null;
		}
		
		subElem = DERIVATION.write(node, options, status);
		content.add(subElem);
		if (!status.isOk()) {
			return null;
		}
		
		subElem = SYMBOLIC_NAME_VALUE.write(node, options, status);
		content.add(subElem);
		if (!status.isOk()) {
			return null;
		}
		
		subElem = WITH_AUTO.write(node, options, status);
		content.add(subElem);
		if (!status.isOk()) {
			return null;
		}

		// The default value is the last child element; the attributes are computed after all
		// children are in place.
		subElem = DEFAULT_VALUE.write(node, options, status);
		content.add(subElem);
		if (!status.isOk()) {
			return null;
		}
		
		// Passing null as the alternative value means the attribute values come only from the node
		// itself.
		Map<String, String> attributes = getXSDAttributes(node, null, options, status);
        
        if(!status.isOk()) {
            return null;
        }
        
        content.setAttributes(attributes);
		
		
		// Returning null for empty content lets write skip this node instead of emitting an empty
		// element.
		return content.isEmpty() ? null : content;
		
	}
	
	/**
	 * Get all XSD attributes for this node.
	 * @param node The node to get the attributes for.
	 * @param value An alternative value to use for writing.
	 * @param options The options to use for write.
	 * @param status Returns the operation status.
	 * @return The map of attributes.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        
        // LinkedHashMap keeps attributes in insertion order, so they are written in the order they
        // are added.
        Map<String,String> attributes = new LinkedHashMap<String, String>();
        
        // No UUID values means no attribute, and one value is written as is. Two or more values
        // record a max-occurrence violation and return an empty map, so a node carrying two UUIDs
        // fails the write through the status.
        CommentedValues currentValues = UUID.getValues(node, options, status);
        if(!status.isOk()) {
            return attributes;
        }
        
        if(currentValues != null && currentValues.size() > 0) {
            if(currentValues.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", currentValues.getValues()[0]);
        }
        
        return attributes;
        
    }
	
	/**
	 * Get the next child node reader for this tag name.
	 * @param xmlNode the XMLParserNode.
	 * @param options AbstractReaderOptions
	 * @param status OperationStatus
	 * @return the next child reader.
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Plain table lookup by local name, with no check of options or status.
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * Get the node reader for this attribute name.
	 * @param attrName attribute name
	 * @param xmlNode the XMLParserNode.
	 * @param options AbstractReaderOptions
	 * @param status OperationStatus
	 * @return the xsd attribute reader
	 */
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Plain table lookup by attribute name; the XML node, options and status are not used.
		return s_attributes.get(attrName);
	}
	
	/**
	 * Create and set the parameter from current xml tree.
	 * 
	 * @param parser parser that is in the current element
	 * @param xmlNode XMLNode with config 
	 * @param options ReaderOptions
	 * @param status OperationStatus
	 * @return the created node.
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		
		INode ret = null;
		
		// NAME is optional, and name stays null when the attribute is absent.
		String name = null;
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		
		try {
			
			// Falls back to TYPE when the element gives no TYPE attribute.
			String nodeType = xmlNode.getAttribute("TYPE");
			if (nodeType == null) {
				nodeType = TYPE;
			}
			
			// The hook may replace the type name; a failure reported through the status ends the
			// read with null.
			@SuppressWarnings("deprecation")
			String type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_BOOLEAN_PARAM_DEF.INSTANCE.getNodeType(xmlNode, nodeType, options, status);
			if (!status.isOk()) {
				return null;
			}
			
			// Creation can throw InvalidOperationException, which the catch below turns into a
			// status entry.
			INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// VALUE is applied only when the created node is a value node and the attribute is
			// present; otherwise the node keeps whatever value the factory gave it.
			if (node instanceof IValueNode) {
				
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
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
		
		return ret;
	}


	/**
	 * Returns a new map, so callers may add or remove entries without changing s_children; the
	 * reader objects themselves are shared.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}
	
	
}
