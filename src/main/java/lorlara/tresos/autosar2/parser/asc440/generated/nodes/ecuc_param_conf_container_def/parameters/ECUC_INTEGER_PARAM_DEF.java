package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_integer_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_integer_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_integer_param_def.MIN;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * This class is responsible for parsing ECUC-INTEGER-PARAM-DEF nodes from an xml-file and it
 * will also write ECUC-INTEGER-PARAM-DEF nodes to xml. It is automatically generated and should not 
 * be directly called by the user.
 */
@Customized
public class ECUC_INTEGER_PARAM_DEF implements IGenericReader, IXSDAttributeContainer
{
	/** Instance of {@link ECUC_INTEGER_PARAM_DEF} */
	public static final ECUC_INTEGER_PARAM_DEF INSTANCE = new ECUC_INTEGER_PARAM_DEF();
	/** xml tag related to this class **/
	public static final String TAG = "ECUC-INTEGER-PARAM-DEF";
	
	/** data model node class **/
	public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
	/** data model node type **/
	public static final String TYPE = "INTEGER";
	
	/** texts possibly found as attributes **/
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	static {
		// The "S" and "T" attributes are recognised but ignored; only UUID is read.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);	
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);	
		s_attributes.put("UUID", UUID.INSTANCE);	
	}
	
	/** texts possibly found as subelements **/
	private static final Map<String, IGenericReader> s_children;
	static {
			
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
		s_children.put("MAX", MAX.INSTANCE);
		s_children.put("MIN", MIN.INSTANCE);
		// These sub-elements are accepted while reading so they raise no unknown-tag handling, but
		// their content is discarded and never written back.
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
	}
	
	/**
	 * C'tor
	 */
	protected ECUC_INTEGER_PARAM_DEF() {
	}
		
	/**
	 * 1st method called by the writer.<br/>
	 * From the subtree of the given parent node all nodes that shall be written are collected,
	 * each of them is written and the resulting xml-Content is returned.
	 *
	 * @param parent - node to all children should be written
	 * @param options - Writer Options
	 * @param status
	 * 
	 * @return The written Xml-Content or <code>null</code>.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// Stays null until at least one child produces non-empty content, so a parent with no
		// writable nodes yields null rather than an empty Content.
		Content ret = null;

			List<INode> children = getNodesFromParent(parent, options, status);
			if(!status.isOk()) {
				return null;
			}

			// Any failure while writing a single child discards all content gathered so far and
			// returns null.
			for(INode child : children) {
				Content newContent = doWrite(child, options, status);
				if(!status.isOk()) {
					return null;
				}
				if(newContent != null && !newContent.isEmpty()) {					
					if (ret == null) {
						ret = new Content();
					}
					ret.add(newContent);
				}
			}
		
		return ret;
	}
	
	/**
	 * Helper method for the writer. Searches in the subtree of the given parent node for all nodes
	 * for which the given options indicate that they might have to be written.
	 * @param parent parent node
	 * @param options writer options
	 * @param status
	 * @return List of {@link INode}
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		
		// List nodes are not written themselves; the recursion below flattens their contents so
		// that nested list entries are checked and collected as direct candidates. Nodes rejected
		// by shouldBeWritten are skipped together with their whole subtree.
		for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			// On a failed status the partially collected list is returned; callers must check
			// status before using it.
			if(!status.isOk()) {
				return children;
			}
			
			if(!options.shouldBeWritten(child)) {
				continue;
			}

			if(child instanceof ListDataNode || child instanceof ListSchemaNode) {
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					return children;
				}
			}	else {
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
	 * Checks, if the given node is to be represented by an {@link ECUC_INTEGER_PARAM_DEF}.
	 * 
	 * @param node {@link INode} Node to be checked
	 * @param options {@link WriterOptions}
	 * @param status
	 * @return boolean, this node shall be written
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
				
		// The decision is delegated to the asc402 hook, passing this class's node class and the
		// "INTEGER" type so the hook can match the node against them.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_INTEGER_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}
	
	/**
	 * Second method called by the writer.<br/>
	 * All XML-Nodes are written by this method.<br>
	 * This method uses the given node and translates it into the XSD Target format.
	 *
	 * @param node - Node to be written
	 * @param options - writer options
	 * @param status
	 * 
	 * @return new Content element, may be <code>null</code>
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		Content content = null;
		
		int index = Helper.getDesiredIndex(node);

		
		content = new Content(TAG, index);

		// Children are added in a fixed sequence; this sequence decides the element order in the
		// written XML, so new children must be inserted at their schema position rather than
		// appended.
		content.add(SHORT_NAME.write(node, options, status));
		if(!status.isOk()) {
			return null;
		}
		
		content.add(LONG_NAME.write(node, options, status));
		if(!status.isOk()) {
			return null;
		}
		
		content.add(DESC.write(node, options, status));
		if(!status.isOk()) {
			return null;
		}
		
		content.add(CATEGORY.write(node, options, status));
		if(!status.isOk()) {
			return null;
		}
		
		content.add(ADMIN_DATA.write(node, options, status));
		if(!status.isOk()) {
			return null;
		}
		
		content.add(ANNOTATIONS.write(node, options, status));
		if(!status.isOk()) {
			return null;
		}
		
		content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
		if(!status.isOk()) {
			return null;
		}
		
		content.add(ECUC_COND.write(node, options, status));
		if(!status.isOk()) {
			return null;
		}
		
		// Comments are fetched through the asc402 hook rather than the asc440 attribute class, and
		// are attached to the lower multiplicity content before the skip decision is made.
		Comments lowerMultComments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
		boolean lowMultSkip = false;
		Content lowerMultContent = LOWER_MULTIPLICITY.write(node, options, status);
		if(!status.isOk()) {
			return null;
		}
		if (lowerMultComments != null) {
			lowerMultContent.addPreComment(lowerMultComments.getPreComment());
			lowerMultContent.addPostComment(lowerMultComments.getPostComment());
		}
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> defChildren = lowerMultContent.getContent();
			if (defChildren != null && !defChildren.isEmpty()) {
				String defaultLMValue = defChildren.get(0).getValue();
				// With skipping enabled, a lower multiplicity of exactly "0" is left out of the
				// output, so the written element relies on the reader side to assume that value.
				// Only the first child value is compared, and a missing or empty child list keeps
				// the element. Note that the node's pre and post comments attached above are
				// dropped together with the skipped element.
				if (defaultLMValue.equals("0")) {
					lowMultSkip = true;					
				}
			}
		}
		if (!lowMultSkip) {
			content.add(lowerMultContent);
		}		
		
		
		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if(!status.isOk()) {
			return null;
		}
		
		Content upperMultContent = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		boolean upperMultSkip = false;
		if(options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> list = upperMultContent.getContent();
			if(list != null && !list.isEmpty()) {
				String defaultUMValue = list.get(0).getValue();
				// With skipping enabled, an infinite upper multiplicity whose first value is
				// exactly "1" is omitted. Unlike the other steps, the status is checked only when
				// the element is kept, so an error from UPPER_MULTIPLICITY_INFINITE.write is not
				// seen here if the content is skipped.
				if(defaultUMValue.equals("1")) {
					upperMultSkip = true;					
				}
			}
		}
		if (!upperMultSkip) {
			content.add(upperMultContent);
			if (!status.isOk()) {
				return null;
			}
		}
		
		content.add(SCOPE.write(node, options, status));
		if(!status.isOk()) {
			return null;
		}
		
		content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
		if(!status.isOk()) {
			return null;
		}
		
		content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
		if(!status.isOk()) {
			return null;
		}
		
		content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
		if(!status.isOk()) {
			return null;
		}
		
		content.add(ORIGIN.write(node, options, status));
		if(!status.isOk()) {
			return null;
		}
		
		content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
		if(!status.isOk()) {
			return null;
		}
		
		content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
		if(!status.isOk()) {
			return null;
		}
		
		content.add(REQUIRES_INDEX.write(node, options, status));
		if(!status.isOk()) {
			return null;
		}
		
		content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
		if(!status.isOk()) {
			return null;
		}
		
		content.add(DERIVATION.write(node, options, status));
		if(!status.isOk()) {
			return null;
		}
		
		content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
		if(!status.isOk()) {
			return null;
		}
		
		content.add(WITH_AUTO.write(node, options, status));
		if(!status.isOk()) {
			return null;
		}
		
		content.add(DEFAULT_VALUE.write(node, options, status));
		if(!status.isOk()) {
			return null;
		}
		
		content.add(MAX.write(node, options, status));
		if(!status.isOk()) {
			return null;
		}
		
		content.add(MIN.write(node, options, status));
		if(!status.isOk()) {
			return null;
		}
		
		// Attributes are set after all children so a UUID error can still abort the whole element.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
			return null;
		}
		// An element that ends up with no children and no attributes is dropped entirely, which
		// lets write() skip it when collecting output.
		if (content.isEmpty()) {
			return null;
		}

		return content;
	}
	
	/**
	 * Get XML attributes for {@link ECUC_INTEGER_PARAM_DEF}
	 * 
	 * @param node node to be written
	 * @param value value of node
	 * @param options writer options
	 * @param status
	 * @return Map of XML Attributes
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		Map<String, String> ret = new LinkedHashMap<String, String>();

		CommentedValues UUIDsPre = UUID.getValues(node, options, status);
		if(!status.isOk()) {
			return ret;	
		}
			
		if(UUIDsPre != null) {
			if(UUIDsPre.size() > 0) {
				// At most one UUID is allowed. With two or more values the occurrence violation is
				// recorded in status and an empty map is returned, so no UUID is written. Zero
				// values or null yield an empty map without error.
				if(UUIDsPre.size() > 1) {
					status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
					return ret;
				} else {
					ret.put("UUID", UUIDsPre.getValues()[0]);
				}
			}
		}
		return ret;
	}
					
	/**
	 * If given XML-Tag was defined to exist in this element, the representant for this name
	 * is returned.<br/>
	 * Note:<br/>
	 * Everytime, we receive some sub-element that is not represented by us, null will be returned.
	 * 
	 * @param xmlNode - current element in XML this occurred in
	 * @param options - reader Options
	 * @param status
	 * 
	 * @return Generic reader who should be called with given Tag, or <code>null</code>.
	 * 
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Lookup is by local name, so a namespace prefix on the tag does not matter. Unknown tags
		// return null; tags mapped to IGNORE_ELEMENT are accepted but not read.
		return s_children.get(xmlNode.getLocalName());
	}
	
	/**
	 * As attributes do have special values on certain elements.<br/> 
	 * We can only parse them with help of this method.<br/>
	 * If given attribute was defined to exist in this element, the representant for this name
	 * is returned.<br/>
	 * Note:<br/>
	 * Every time, we receive some attribute that is not represented by us, null will be returned.
	 * 
	 * @param attrName - name of the attribute received
	 * @param xmlNode - current element in XML this occurred in
	 * @param options - reader options
	 * @param status
	 * 
	 * @return Attribute Reader who should be called with given Tag, or <code>null</code>.
	 * 
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName,
			XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}
	
	/**
	 * This method is called, when all subelements of {@link IGenericReader} are evaluated. 
	 * In the result, desired target type is instantiated and those values, which could be read from
	 * the attributes of this entry are set now.<br/>
	 * If it can not be instantiated null is returned. Errors are specified in status.
	 * 
	 * @param parser - currently active parser provides access to the lower 
	 * 				   level parsing facilities.
	 * @param xmlNode - current Node to be instantiated
	 * @param options - reader options
	 * @param status
	 * 
	 * @return Created Node
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) { 
		
		INode ret = null;
		
		String nodeName = null;
		// A missing NAME attribute leaves the node name null when the node is created.
		if(xmlNode.hasAttribute("NAME")) {
			nodeName = xmlNode.getAttribute("NAME");
		}
		try {
			
			// When no TYPE attribute is present the node falls back to "INTEGER"; the hook may
			// still replace the type, and a failed status from it aborts creation.
			String nodeType  = xmlNode.getAttribute("TYPE");
			if (nodeType == null) {
				nodeType = TYPE;
			}
			
			
			nodeType = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_INTEGER_PARAM_DEF.INSTANCE.getNodeType(xmlNode, nodeType, options, status);
			if(!status.isOk()) {
				return null;
			}
			
			INode node = ASDataModelFactory.INSTANCE.createNode(nodeName, CLASS,
					nodeType);

			if(node  instanceof IValueNode) {
				String initialValue = null;
											
				if(xmlNode.hasAttribute("VALUE")) {
					initialValue = xmlNode.getAttribute("VALUE");
				}
				
				if(initialValue != null) {
              ((IValueNode)node).setValue(initialValue, 1024, status);
						if(!status.isOk()) {
							return null;
						}
				}
			} 

			
			ret = node;			
			
		} catch (InvalidOperationException e) {
			status.addStatus(e.getStatus());
		}
		
		return ret;
	}

	
	/**
	 * Return a copy of all child reader than can ultimately be called by instances
	 * of this reader. This is needed by hooks to determine and restore the set of child
	 * readers
	 * @return A map from String given from {@link #startElement(XMLNode, AbstractReaderOptions, OperationStatus)}
	 * to the instances who need to be called in EndElement.<br/>Do not write into this
	 * map!
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// A fresh copy is returned so callers cannot alter the shared static reader table.
		return new HashMap<String, IGenericReader>(s_children);
	}

		

}
