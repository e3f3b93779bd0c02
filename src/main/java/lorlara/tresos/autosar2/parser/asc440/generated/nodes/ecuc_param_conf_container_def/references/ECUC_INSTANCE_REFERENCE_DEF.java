/*
 * Reads and writes the ECUC-INSTANCE-REFERENCE-DEF XML element and maps it to a
 * ContainerSchemaNode whose type is INSTANCE. On reading, startElement and startAttribute look up
 * readers by XML local name in two static tables. endElement then builds the data-model node, and
 * the INSTANCE_REFERENCE_DEF hook resolves its type and finishes it. On writing, write collects
 * the matching nodes through getNodesFromParent, flattening list nodes on the way. doWrite then
 * builds one Content per node, with its child elements in a fixed order, and adds the UUID
 * attribute from getXSDAttributes. Every step shares one OperationStatus and stops with null, or
 * with a partial result, as soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.INSTANCE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * All members except startElement, startAttribute, both endElement overloads and getChildReaders
 * are static; the write path runs through static calls alone, and those reader methods act through
 * the INSTANCE singleton.
 */
@Customized
public class ECUC_INSTANCE_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {

	/**
	 * Shared reader instance; doWrite also uses it to call getXSDAttributes, and the constructor
	 * is protected so other classes use this object instead of making new ones.
	 */
	public static final ECUC_INSTANCE_REFERENCE_DEF INSTANCE = new ECUC_INSTANCE_REFERENCE_DEF();

	/**
	 * Element name given to every Content that doWrite creates.
	 */
	public static final String TAG = "ECUC-INSTANCE-REFERENCE-DEF";
	/**
	 * Node class that endElement asks ASDataModelFactory to create and that shallWrite passes to
	 * the hook when it picks nodes to write.
	 */
	public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
	/**
	 * Default node type, used by endElement when the XML element has no TYPE attribute, and passed
	 * to the hook by shallWrite.
	 */
	public static final String TYPE = "INSTANCE";
	// Attributes

	private static final java.util.Map<String, IXSDAttributeReader> s_attributes =
		new java.util.HashMap<String, IXSDAttributeReader>(4);
	
	static {
		// Keys are attribute names as startAttribute receives them; S and T get the ignoring
		// reader, so they are accepted but not stored, while any name absent from the map yields
		// null.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
// Only UUID gets a real reader; on the write side, getXSDAttributes emits the same attribute.
s_attributes.put("UUID",lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.UUID.INSTANCE);
	}

	// Nodes

	private static final java.util.Map<String, IGenericReader> s_children = 
		new java.util.HashMap<String, IGenericReader>(64);
	
	static {
// Keys are XML local names matched by startElement; each value is the reader for that child
// element, and names not listed here yield null.
s_children.put("SHORT-NAME",lorlara.tresos.autosar2.parser.asc440.generated.attribs.referrable.SHORT_NAME.INSTANCE);
s_children.put("LONG-NAME",lorlara.tresos.autosar2.parser.asc440.generated.nodes.multilanguage_referrable.LONG_NAME.INSTANCE);
s_children.put("DESC",lorlara.tresos.autosar2.parser.asc440.generated.nodes.identifiable.DESC.INSTANCE);
s_children.put("CATEGORY",lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.CATEGORY.INSTANCE);
s_children.put("ADMIN-DATA",lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ADMIN_DATA.INSTANCE);
s_children.put("ANNOTATIONS",lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ANNOTATIONS.INSTANCE);
s_children.put("ECUC-VALIDATION-CONDS",lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS.INSTANCE);
s_children.put("ECUC-COND",lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.ECUC_COND.INSTANCE);
s_children.put("LOWER-MULTIPLICITY",lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY.INSTANCE);
s_children.put("UPPER-MULTIPLICITY",lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY.INSTANCE);
s_children.put("UPPER-MULTIPLICITY-INFINITE",lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE.INSTANCE);
s_children.put("SCOPE",lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.SCOPE.INSTANCE);
s_children.put("CONFIGURATION-CLASS-AFFECTION",lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION.INSTANCE);
s_children.put("IMPLEMENTATION-CONFIG-CLASSES",lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
s_children.put("MULTIPLICITY-CONFIG-CLASSES",lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
s_children.put("ORIGIN",lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.ORIGIN.INSTANCE);
s_children.put("POST-BUILD-VARIANT-MULTIPLICITY",lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
s_children.put("POST-BUILD-VARIANT-VALUE",lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE.INSTANCE);
s_children.put("REQUIRES-INDEX",lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX.INSTANCE);
s_children.put("VALUE-CONFIG-CLASSES",lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES.INSTANCE);
s_children.put("DESTINATION-CONTEXT",lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_instance_reference_def.DESTINATION_CONTEXT.INSTANCE);
s_children.put("DESTINATION-TYPE",lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_instance_reference_def.DESTINATION_TYPE.INSTANCE);
		// These three child elements are accepted while reading but consumed by the ignoring
		// reader, and doWrite never writes them.
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Kept non-public so that INSTANCE is the normal way to reach the reader methods.
	 */
	protected ECUC_INSTANCE_REFERENCE_DEF() {
		;
	}

	/**
	 * Returns null when the status fails or when no collected node produces non-empty content; for
	 * example, with two nodes where one yields empty content, the result wraps only the other
	 * node's element.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content ret = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk()) return null;
		
		for(INode node : nodes) {
			Content childContent = doWrite(node, options, status);
			if(!status.isOk()) return null;
			if(childContent != null && !childContent.isEmpty()) {
				// The wrapper is created lazily, so a parent whose children write nothing gets
				// null rather than an empty Content.
				if(ret == null) {
					ret = new Content();
				}
				ret.add(childContent);
			}
		}
		return ret;
	}

	/**
	 * Walks the parent's children, including all variants when the writer options ask for it, and
	 * gathers the nodes this element should write; on a failed status it returns what it has
	 * gathered so far, and write checks the status before using the list.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, 
											  OperationStatus status) {
		List<INode> ret = new ArrayList<INode>();
		// iterate over all children in the given node
		for(INode child : Helper.getChildren(parent, 
											 options.getAscWriterOptions().isWriteAllVariants(), 
											 status)) {
			if(!status.isOk()) return ret;
			// Children excluded by the writer options are skipped before any type check, including
			// list nodes, whose entries are then not visited either.
			if(!options.shouldBeWritten(child)) {
				continue;
			}
			// List nodes are not written themselves; recursing into them flattens nested lists
			// into one ordered result, keeping each entry at its place in the walk.
			if(child instanceof ListDataNode || child instanceof ListSchemaNode) {
				// there is listnode: take the contents of this node itself
				ret.addAll(getNodesFromParent(child, options, status));
				if(!status.isOk()) return ret;
			} else {
				// if we have a node here, check the type and remember this node
				if(shallWrite(child, options, status)) {
					ret.add(child);
				}
				if(!status.isOk()) return ret;
				// if it is an unknown node, it will not be added here.
				// If we want to write unknown nodes, the writer should have
				// a corresponding option hook.
			}
		}
		return ret;
	}
	
	/**
	 * The choice of which nodes count as this element is left to the INSTANCE_REFERENCE_DEF hook,
	 * with this class's node class and default type as the criteria.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return INSTANCE_REFERENCE_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}
	
	/**
	 * Writes each child element in the sequence below, so the order of these calls decides the
	 * order of sub-elements in the output; any failed status ends the method with null.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // get index attribute from node
        int index = Helper.getDesiredIndex(node);
        // create parent structure with name TAG and index
		Content ret = new Content(TAG, index);

		// write nodes from local part
ret.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.referrable.SHORT_NAME.write(node, options, status));
if(!status.isOk()) return null;
ret.add(lorlara.tresos.autosar2.parser.asc440.generated.nodes.multilanguage_referrable.LONG_NAME.write(node, options, status));
if(!status.isOk()) return null;
ret.add(lorlara.tresos.autosar2.parser.asc440.generated.nodes.identifiable.DESC.write(node, options, status));
if(!status.isOk()) return null;
ret.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.CATEGORY.write(node, options, status));
if(!status.isOk()) return null;
ret.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ADMIN_DATA.write(node, options, status));
if(!status.isOk()) return null;
ret.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ANNOTATIONS.write(node, options, status));
if(!status.isOk()) return null;
ret.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS.write(node, options, status));
if(!status.isOk()) return null;
ret.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.ECUC_COND.write(node, options, status));
if(!status.isOk()) return null;
// Content: LOWER-MULTIPLICITY
Comments commentsLOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.
                  hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments
                  (node, options, status);

Content contentLOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc440.generated.
                  attribs.ecuc_definition_element.LOWER_MULTIPLICITY.write(node, options, status);
if(!status.isOk()) return null;

// Comments are attached only when the hook returns some; otherwise the content is used as written.
if (commentsLOWER_MULTIPLICITY != null){
   contentLOWER_MULTIPLICITY.addPreComment(commentsLOWER_MULTIPLICITY.getPreComment());
   contentLOWER_MULTIPLICITY.addPostComment(commentsLOWER_MULTIPLICITY.getPostComment());
   }
// With the skip option on, a LOWER-MULTIPLICITY whose first value is "0" is left out; any other
// value, or an empty content, is still written.
boolean skipLowerMult = false;
if (options.isSkipDefaultMultiplicityAttributes()) {
	java.util.List<Content> lmContents = contentLOWER_MULTIPLICITY.getContent();
	if (lmContents != null && !lmContents.isEmpty()) {
		String lowerMultValue = lmContents.get(0).getValue();
		skipLowerMult = lowerMultValue.equals("0");
	}
}
if (!skipLowerMult) {
	ret.add(contentLOWER_MULTIPLICITY);
}

ret.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY.write(node, options, status));
if(!status.isOk()) return null;
// Kept in a temporary variable because it may be left out below, depending on its value.
Content tmpContent = lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
// check skip
boolean skipUpperMultInfinite = false;
// Same rule as for LOWER-MULTIPLICITY but with "1" as the value that is left out: with the skip
// option on, a first value of "1" drops the element, while "0" or an empty content keeps it.
if (options.isSkipDefaultMultiplicityAttributes()) {
	java.util.List<Content> umiContents = tmpContent.getContent();
	if (umiContents != null && !umiContents.isEmpty()) {
		String upperMultValue = umiContents.get(0).getValue();
		skipUpperMultInfinite = upperMultValue.equals("1");
	}
}
if (!skipUpperMultInfinite) {
	ret.add(tmpContent);
	if(!status.isOk()) return null;
}
ret.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.SCOPE.write(node, options, status));
if(!status.isOk()) return null;
ret.add(lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
if(!status.isOk()) return null;
ret.add(lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
if(!status.isOk()) return null;
ret.add(lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
if(!status.isOk()) return null;
ret.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.ORIGIN.write(node, options, status));
if(!status.isOk()) return null;
ret.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
if(!status.isOk()) return null;
ret.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE.write(node, options, status));
if(!status.isOk()) return null;
ret.add(lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX.write(node, options, status));
if(!status.isOk()) return null;
ret.add(lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES.write(node, options, status));
if(!status.isOk()) return null;
ret.add(lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_instance_reference_def.DESTINATION_CONTEXT.write(node, options, status));
if(!status.isOk()) return null;
ret.add(lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_instance_reference_def.DESTINATION_TYPE.write(node, options, status));
if(!status.isOk()) return null;

		// set attributes for node and content
		ret.setAttributes(INSTANCE.getXSDAttributes(node, null, options, status));
		if(!status.isOk()) return null;

		// A node that wrote no children and no attributes gives null, so write leaves it out of
		// its wrapper.
		if(ret.isEmpty()) {
			ret = null;
		}
		return ret;
	}
	
	/**
	 * Builds the attributes of one ECUC-INSTANCE-REFERENCE-DEF element in insertion order; the
	 * only attribute produced is UUID.
	 */
	public static java.util.Map<String, String> getXSDAttributes(INode node, String type,
																 WriterOptions options,
																 OperationStatus status) {
		java.util.Map<String, String> ret = new java.util.LinkedHashMap<String, String>();
CommentedValues cvUUID =lorlara.tresos.autosar2.parser.asc440.
                                           generated.attribs.identifiable.UUID.getValues
                                           (node, options, status);
if(!status.isOk()) return ret;
// No UUID values means no UUID key. One value is written as is. Two or more add a
// maximum-occurrence violation to the status and return the map without UUID; for example, values
// "a" and "b" give an empty map and a failed status.
if (cvUUID != null && cvUUID.size() > 0) {
   if (cvUUID.size() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE
             ("UUID", 1, node));
      return ret;
      }
    ret.put("UUID", cvUUID.getValues()[0]);
}

		return ret;
	}
	
	// <editor-fold defaultstate="collapsed" desc="IGenericReader methods">

    public IGenericReader startElement(XMLNode childNode, AbstractReaderOptions options, OperationStatus status) {
        // Returns the reader registered for the child's local name, or null when the name is not
        // in s_children.
        return s_children.get(childNode.getLocalName());
    }

    public IXSDAttributeReader startAttribute(String attributeName, XMLNode xmlNode, 
											  AbstractReaderOptions options, OperationStatus status) {
    	// Returns the reader registered for the attribute name, or null when the name is not in
    	// s_attributes.
    	return s_attributes.get(attributeName);
    }

	/**
	 * Builds the data-model node for a finished element and passes it to the hook; returns null
	 * when the status fails or when node creation throws.
	 */
	public Object endElement(IXMLParser parser, XMLNode currentNode, 
							 AbstractReaderOptions options,OperationStatus status) {
		INode ret = null;
		String name = null;
		// The NAME attribute is optional, and without it the node is created with a null name.
		if(currentNode.hasAttribute("NAME")) {
			name = currentNode.getAttribute("NAME");
		}
		try {
			String type = currentNode.getAttribute("TYPE");
			// An explicit TYPE attribute takes precedence; otherwise the default type is used, and
			// in both cases the hook below may still replace it.
			if(type ==null) {
				type = TYPE;
			}

			type = INSTANCE_REFERENCE_DEF.INSTANCE.getNodeType(currentNode, type, 
																			   options, status);
			if(!status.isOk()) return null;
			
			// Any InvalidOperationException raised from here through setValue is turned into a
			// status entry by the catch below.
			ret = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// Only value nodes take the VALUE attribute; for other node kinds it is ignored, and
			// an absent VALUE leaves the node's value unset.
			if(ret instanceof IValueNode) {
				IValueNode valueNode = (IValueNode) ret;
				String value = null;
				if(currentNode.hasAttribute("VALUE")) {
					value = currentNode.getAttribute("VALUE");
				}
				if(value != null) {
					valueNode.setValue(value, 1024, status);
					if(!status.isOk()) return null;
				}
			}
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
		// The hook gets the created node together with the XML node, and its result is what this
		// reader returns.
		return INSTANCE_REFERENCE_DEF.INSTANCE.endElement(ret, currentNode, options, status);
	}

	/**
	 * The second phase of finishing an element is left entirely to the same hook.
	 */
	public void endElement(Object object, AbstractReaderOptions options, OperationStatus status) {
		INSTANCE_REFERENCE_DEF.INSTANCE.endElement(object, options, status);
	}
	
	/**
	 * Returns a copy of the child-reader table, so callers that change the returned map do not
	 * alter the shared static table.
	 */
	public java.util.Map<String, IGenericReader> getChildReaders() {
		return new java.util.HashMap<String, IGenericReader>(s_children);
	}
	
	// </editor-fold>
}
