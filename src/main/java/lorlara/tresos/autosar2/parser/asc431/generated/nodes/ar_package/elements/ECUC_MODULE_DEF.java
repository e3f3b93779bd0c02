/*
 * Reads and writes the ECUC-MODULE-DEF XML element, mapping it to and from a ContainerSchemaNode
 * whose node type is "MODULE-DEF". While reading, the parser asks startElement and startAttribute
 * for the reader of each child tag or attribute, using two static lookup tables filled once at
 * class load; endElement then builds the node and hands it to the matching 4.0.2 hook. While
 * writing, write gathers the matching nodes under a parent, descending through list nodes, and
 * doWrite emits each node's children in a fixed order. Every writing step checks the shared
 * OperationStatus and gives up with null as soon as it reports a failure.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless reader, writer and post-parse hook for one element kind; all reading state lives in
 * the static tables and all writing goes through the static methods.
 */
@Customized
public class ECUC_MODULE_DEF implements
		IGenericReader,
		IXSDAttributeContainer,
		IParsedPostHook {

	/**
	 * Shared instance used as this element's reader; the protected constructor still allows
	 * subclasses.
	 */
	public static final ECUC_MODULE_DEF INSTANCE = new ECUC_MODULE_DEF();

	public static final String TAG = "ECUC-MODULE-DEF";
	/**
	 * CLASS and TYPE together define the node that endElement creates and the only kind of node
	 * that shallWrite accepts.
	 */
	public final static Class<? extends INode> CLASS = ContainerSchemaNode.class;
	public final static String TYPE = "MODULE-DEF";
	
	/**
	 * Maps an XML attribute name to its reader; "S" and "T" get the ignore reader, so they are
	 * consumed without effect, and any other name gets null from startAttribute.
	 */
	private final static Map<String, IXSDAttributeReader> s_attributes = new java.util.HashMap<String, IXSDAttributeReader>(
			4);
	private final static Map<String, IGenericReader> s_children;
	static {
		
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.UUID.INSTANCE);
		// Maps a child tag to its reader; a tag not in this table gets null from startElement.
		s_children = new java.util.HashMap<String, IGenericReader>(32);
		s_children.put("SHORT-NAME", lorlara.tresos.autosar2.parser.asc431.generated.attribs.referrable.SHORT_NAME.INSTANCE);		
		s_children.put("LONG-NAME", lorlara.tresos.autosar2.parser.asc431.generated.nodes.multilanguage_referrable.LONG_NAME.INSTANCE);
		s_children.put("DESC", lorlara.tresos.autosar2.parser.asc431.generated.nodes.identifiable.DESC.INSTANCE);
		s_children.put("CATEGORY", lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ADMIN_DATA.INSTANCE);
		s_children.put("ANNOTATIONS", lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ANNOTATIONS.INSTANCE);
		s_children.put("ECUC-VALIDATION-CONDS", lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS.INSTANCE);
		s_children.put("ECUC-COND", lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.ECUC_COND.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY", lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY", lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY-INFINITE", lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE.INSTANCE);
		s_children.put("SCOPE", lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.SCOPE.INSTANCE);
		s_children.put("API-SERVICE-PREFIX", lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_module_def.API_SERVICE_PREFIX.INSTANCE);
		s_children.put("POST-BUILD-VARIANT-SUPPORT", lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_module_def.POST_BUILD_VARIANT_SUPPORT.INSTANCE);
		s_children.put("REFINED-MODULE-DEF-REF", lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_module_def.REFINED_MODULE_DEF_REF.INSTANCE);
		s_children.put("SUPPORTED-CONFIG-VARIANTS", lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_module_def.SUPPORTED_CONFIG_VARIANTS.INSTANCE);
		s_children.put("CONTAINERS", lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_module_def.CONTAINERS.INSTANCE);
		
		// 431 elements
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		// The 4.3.1-only tags are accepted and skipped, except VARIATION-POINT, which is routed to
		// the VARIATION_NOT_SUPPORTED reader.
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_children.put("BLUEPRINT-POLICYS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("SHORT-NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);		
		
		// add the elements also supported by the 402 node
    lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_DEF.INSTANCE
        .addSupportedChildren(s_children);
	}
	
	/**
	 * Protected so that callers go through INSTANCE while subclasses remain possible.
	 */
	protected ECUC_MODULE_DEF() {
		
	}
	
	/**
	 * Returns null when nothing was written or when any step fails, otherwise one Content holding
	 * each node's element in the order returned by getNodesFromParent.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content ret = null;
		
		List<INode> nodesToWrite = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (INode node : nodesToWrite) {
			Content content = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			// Empty results are dropped, so ret stays null if every node produced nothing.
			if (content != null && !content.isEmpty()) {
				if (ret == null) {
					ret = new Content();
				}
				ret.add(content);
			}
		}
		
		
		return ret;
	}
	
	/**
	 * Depth-first walk that flattens list nodes into their children. For example, if the parent
	 * holds list L with A and B, followed by C, and all three are MODULE-DEF containers, the
	 * result is A, B, C. On a failed status the partial list is returned and the caller must check
	 * the status.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
			OperationStatus status) {
		
		List<INode> ret = new java.util.ArrayList<INode>();
		// The write-all-variants option decides which children Helper returns.
		List<INode> children = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
		
		for (INode child : children) {
			if (!status.isOk()) {
				return ret;
			}
			// The filter runs before recursion, so a list node rejected here hides its whole
			// subtree.
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			// List nodes are never written themselves; only their matching children are.
			if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
				ret.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					return ret;
				}
			} else {
				if (shallWrite(child, options, status)) {
					ret.add(child);				
				}
				if (!status.isOk()) {
					return ret;
				}				
			}
		}		
		return ret;
	}
	
	/**
	 * Pure type check that neither reads the options nor changes the status.
	 */
	public static boolean shallWrite(INode node, WriterOptions options,	OperationStatus status) {
		return (node instanceof ContainerSchemaNode) && TYPE.equals(node.getNodeType());
	}
	
	/**
	 * Builds one ECUC-MODULE-DEF element; the order of the adds below fixes the order of the child
	 * elements in the output.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		
		// The node's desired index goes into the Content so the element can be placed at that
		// position among its siblings.
		int desiredIndex = lorlara.tresos.autosar2.parser.Helper.getDesiredIndex(node);
		Content ret = new Content(TAG, desiredIndex);
		
    ret.add(lorlara.tresos.autosar2.parser.asc431.generated.attribs.referrable.SHORT_NAME.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}	

		ret.add(lorlara.tresos.autosar2.parser.asc431.generated.nodes.multilanguage_referrable.LONG_NAME.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}	

		ret.add(lorlara.tresos.autosar2.parser.asc431.generated.nodes.identifiable.DESC.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}	

		ret.add(lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.CATEGORY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}	

    ret.add(lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ADMIN_DATA.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}	

    ret.add(lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ANNOTATIONS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

    ret.add(lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
    ret.add(lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.ECUC_COND.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
    
    // handle LOWER_MULTIPLICITY
    Comments lowerMultiplicityComments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(
        node, options, status);
    // LOWER-MULTIPLICITY is written in two parts: its comments come from the 4.0.2 hook and its
    // value from the 4.3.1 writer, and the status is checked only after both calls.
    Content lowerMultiplicityContent = lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY.write(
        node, options, status);
		if (!status.isOk()) {
			return null;
		}
    // Comments are attached to the written content; this needs the writer to return a non-null
    // Content.
    if (lowerMultiplicityComments != null) {
      lowerMultiplicityContent.addPreComment(lowerMultiplicityComments.getPreComment());
      lowerMultiplicityContent.addPostComment(lowerMultiplicityComments.getPostComment());
    }
    // With the skip-default option on, a first value of "0" drops the whole element, including any
    // attached comments; "1" would be kept, and empty content is always kept.
    boolean skipLowerMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> lmValues = lowerMultiplicityContent.getContent();
      if (lmValues != null && !lmValues.isEmpty()) {
        final String defaultLMValue = "0";
        String value = lmValues.get(0).getValue();
        skipLowerMultiplicity = value.equals(defaultLMValue);
      }
    }
    if (!skipLowerMultiplicity) {
      ret.add(lowerMultiplicityContent);      
    }

    ret.add(lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
    // Same skip rule for UPPER-MULTIPLICITY-INFINITE, with "1" as the value to drop; for example,
    // with the option on, content whose first value is "1" is not added.
    Content uppMulInfiContent = lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE.write(node, options,
        status);
    boolean skipUpperMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> umiValues = uppMulInfiContent.getContent();
      if (umiValues != null && !umiValues.isEmpty()) {
        final String defaultUMIValue = "1";
        String value = umiValues.get(0).getValue();
        skipUpperMultiplicity = value.equals(defaultUMIValue);
      }
    }
    if (!skipUpperMultiplicity) {
  		ret.add(uppMulInfiContent);
  		// This status check is reached only when the element is kept.
  		if (!status.isOk()) {
  			return null;
  		}		
    }
		
    ret.add(lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.SCOPE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
 
    ret.add(lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_module_def.API_SERVICE_PREFIX.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}		
 
    ret.add(lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_module_def.POST_BUILD_VARIANT_SUPPORT.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}		
 
    ret.add(lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_module_def.REFINED_MODULE_DEF_REF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}		
 
    ret.add(lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_module_def.SUPPORTED_CONFIG_VARIANTS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}		
 
    ret.add(lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_module_def.CONTAINERS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}		

		// Attributes are set after all children, so a failure reading the UUID still discards the
		// children already built.
		ret.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		// When the Content reports itself empty, null is returned so that write leaves the element
		// out.
		if (ret.isEmpty()) {
			ret = null;
		}
		
		return ret;
	}
	
	/**
	 * Builds the attribute map for the element; only UUID is written, and the LinkedHashMap keeps
	 * insertion order.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value,
			WriterOptions options, OperationStatus status) {
		
		Map<String, String> ret = new java.util.LinkedHashMap<String, String>();
    CommentedValues uuid = lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.UUID.getValues(node, options, status);
		
		if (!status.isOk()) {
			return ret;
		}
		// Zero UUIDs leave the map empty. Two or more add VIOLATED_MAX_OCCURENCE_ATTRIBUTE with a
		// limit of 1 and return an empty map, and doWrite then returns null because the status
		// failed.
		if (uuid != null && uuid.size() > 0) {
			if (uuid.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return ret;				
			}
			
			ret.put("UUID", uuid.getValues()[0]);
		} 

		return ret;
	}

	/**
	 * Looks up the reader for a child tag by its local name, so a namespace prefix does not affect
	 * the match.
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}
	
	@Override
	public IXSDAttributeReader startAttribute(String attributeName,
			XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attributeName);
	}
	
	/**
	 * Builds the node for a finished element. NAME is optional, and TYPE falls back to
	 * "MODULE-DEF" when it is absent.
	 */
	@Override
	public Object endElement(IXMLParser xmlParser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		
		Object ret = null;
		
		String name = null;

		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}	
		
		try {
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			INode value = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// Only a value node takes the VALUE attribute, which is set with a limit of 1024.
			if (value instanceof IValueNode) {
				String v = null;
				if (xmlNode.hasAttribute("VALUE")) {
					v = xmlNode.getAttribute("VALUE");
				}		
				if (v != null) {
				  ((IValueNode) value).setValue(v, 1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
			ret = value;
		} catch (InvalidOperationException ex) {
			// A failure in node creation or in setting the value is moved into the status, and
			// null is returned without calling the hook.
			status.addStatus(ex.getStatus());
			return null;
		}
		
		// The 4.0.2 hook receives the new node and the XML node, and whatever it returns becomes
		// this method's result.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
	}

	/**
	 * Post-parse hook; it passes the parsed node or list of nodes straight to the 4.0.2 hook.
	 */
	@Override
  public void endElement(Object nodeOrListOfNodes, AbstractReaderOptions options,
			OperationStatus status) {
    lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_DEF.INSTANCE.endElement(nodeOrListOfNodes, options, status);
	}
	
	/**
	 * Returns a copy, so callers can change the map without altering the shared static table.
	 */
	public java.util.Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}	
}
