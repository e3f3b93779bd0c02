package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_multiline_string_param_def.ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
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

public class ECUC_MULTILINE_STRING_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {

	/**
	 * The shared stateless reader instance; the protected constructor keeps new ones from being
	 * created outside subclasses and this package.
	 */
	public final static ECUC_MULTILINE_STRING_PARAM_DEF INSTANCE = new ECUC_MULTILINE_STRING_PARAM_DEF();
	
	// the xml tag name used for that class in the XSD there used for reader and writer
	public static final String TAG = "ECUC-MULTILINE-STRING-PARAM-DEF"; 

	/**
	 * CLASS and TYPE are the node class and default type used both to create nodes when reading
	 * and to select nodes when writing.
	 */
	public final static Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
	public final static String TYPE = "MULTILINE-STRING";
	
	/**
	 * Attribute readers by name. S and T are accepted but ignored; any name not listed gets a null
	 * reader from startAttribute().
	 */
	private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);    
	}
	/**
	 * Child element readers by local tag name. INTRODUCTION and ANNOTATIONS are recognized and
	 * ignored; an unlisted tag gets a null reader from startElement().
	 */
	private final static Map<String, IGenericReader> s_children;
	static {
		s_children = new HashMap<>(32);		
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
		s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
		s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
		s_children.put("ORIGIN", ORIGIN.INSTANCE);
		s_children.put("DERIVATION", DERIVATION.INSTANCE);		
		s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
		s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
		s_children.put("ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS", ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS.INSTANCE);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ANNOTATIONS", ASParserFactory.IGNORE_ELEMENT);
	}
	
	protected ECUC_MULTILINE_STRING_PARAM_DEF() { /* use singleton */ }
	
	/**
	 * write method for root node
	 */
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
	    Content ret = null;
	    List<INode> nodes = getNodesFromParent(parent, options, status);
	    if (!status.isOk()) {
	      return null;
	    }
	    
	    for (INode node : nodes) {
	      Content entry = doWrite(node, options, status);
	      if (!status.isOk()) {
	        return null;
	      }

	      // Null or empty entries are dropped, and ret stays null until the first real entry, so a
	      // parent with nothing to write gets null rather than an empty Content.
	      if (entry != null && !entry.isEmpty()) {
	        if (ret == null) {
	          ret = new Content();
	        }
	        ret.add(entry);
	      }
	    }
	    return ret;
	}


	/**
	 * Creates a list containing all nodes that have to written by ECUC_MULTILINE_STRING_PARAM_DEF.write.
	 * The method is used to identify the nodes that have to be written by this class rather than
	 * the node that is written by doWrite().
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options,
	                                             final OperationStatus status) {						
	    List<INode> ret = new ArrayList<>();

	    for (INode n : Helper.getChildren(parent, options.getAscWriterOptions()
	                                                  .isWriteAllVariants(), status)) {
	      // On error the nodes gathered so far are returned; write() checks the status and
	      // discards them.
	      if (!status.isOk()) {
	        return ret;
	      }
	      // Nodes filtered out by the options are skipped before the list check, so a filtered
	      // list hides its whole subtree.
	      if (!options.shouldBeWritten(n)) {
	        continue;
	      }

	      // List nodes are not written themselves; their children are searched recursively and
	      // flattened into one list, keeping the order in which Helper.getChildren returns them.
	      if (n instanceof ListDataNode || n instanceof ListSchemaNode) {
	        // if node is a List search for nodes inside and return them
	        List<INode> list = getNodesFromParent(n, options, status);
	        ret.addAll(list);
	        if (!status.isOk()) {
	          return ret;
	        }
	      } else {
	        if (shallWrite(n, options, status)) {
	          ret.add(n);
	        }
	        if (!status.isOk()) {
	          return ret;
	        }
	      }
	    }
	    return ret;
	}
	
	/**
	 * Returns whether to write the node in this class.
	 * Is needed when the node would be written in doWrite().
	 */
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		// Only schema nodes whose node type is exactly "MULTILINE-STRING" belong to this writer,
		// so other parameter kinds in the same parent are left to their own writers.
		return (node instanceof AbstractVariableSchemaNode) && TYPE.equals(node.getNodeType());
	}
		
	/**
	 * Creates the Content and adds the children (which are written with their proper(!) writers)
	 * Always check if there was an error after calling a child writer !!!
	 */
	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		// set up index-order for xml output
		int order = Helper.getDesiredIndex(node);
	    // create Content
		Content ret = new Content(ECUC_MULTILINE_STRING_PARAM_DEF.TAG, order);


	    // add xml-Content for child elements,
	    // check always for errors in the specific writer class
	    // and stop if there is one
	    ret.add(SHORT_NAME.write(node, options, status));
	    if (!status.isOk()) {
	      return null;
	    }

	    ret.add(LONG_NAME.write(node, options, status));
	    if (!status.isOk()) {
	      return null;
	    }

	    ret.add(DESC.write(node, options, status));
	    if (!status.isOk()) {
	      return null;
	    }

	    ret.add(CATEGORY.write(node, options, status));
	    if (!status.isOk()) {
	      return null;
	    }

	    ret.add(ADMIN_DATA.write(node, options, status));
	    if (!status.isOk()) {
	      return null;
	    }

	    ret.add(ECUC_COND.write(node, options, status));
	    if (!status.isOk()) {
	      return null;
	    }

	    // The hook comments are read before LOWER_MULTIPLICITY is written and attached to its
	    // content even if that content is later skipped as a default.
	    Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node,
	        options, status);
        Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);        
        if (!status.isOk()) {
          return null;
        }
        if (comments_LOWER_MULTIPLICITY != null) {
          content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
          content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());          
        }

	    // default value is "0"
        boolean skipLowerMultiplicity = false;
        // When the options ask to skip defaults, a lower multiplicity whose first content value is
        // "0" is left out of the output. Only the first content entry is checked, and a missing or
        // empty content list keeps the element.
        if (options.isSkipDefaultMultiplicityAttributes()) {
	      // get default value from node, could be variable default
	      List<Content> contents = content_LOWER_MULTIPLICITY.getContent();        
	      if (contents != null && !contents.isEmpty()) {
	        String defaultLMValue = contents.get(0).getValue();
	        skipLowerMultiplicity = defaultLMValue.equals("0");
	      }
	    }
	    if (!skipLowerMultiplicity) {
	      ret.add(content_LOWER_MULTIPLICITY);
	    }
	    
	    ret.add(UPPER_MULTIPLICITY.write(node, options, status));
	    if (!status.isOk()) {
	      return null;
	    }

	    // we have to store the content in order to omit the
	    // value "1" of UPPER_MULTIPLICITY_INFINITE if
	    // default multiplicity attributes are skipped
	    Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
	      
        boolean skipUpperMultiplicity = false;
        // Same rule as the lower bound: under skip-defaults, an UPPER-MULTIPLICITY-INFINITE whose
        // first value is "1" is dropped. The status check below runs only when the element is
        // kept.
        if (options.isSkipDefaultMultiplicityAttributes()) {
	      // get default value from node, could be variable default
	      List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
	      if (contents != null && !contents.isEmpty()) {
	        skipUpperMultiplicity = contents.get(0).getValue().equals("1");
	      }
	    }
	    
	    if (!skipUpperMultiplicity) {
	      ret.add(content_UPPER_MULTIPLICITY_INFINITE);
	      if (!status.isOk()) {
	        return null;
	      }
	    }

	    ret.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
	    if (!status.isOk()) {
	      return null;
	    }

	    ret.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
	    if (!status.isOk()) {
	      return null;
	    }

	    ret.add(ORIGIN.write(node, options, status));
	    if (!status.isOk()) {
	      return null;
	    }

	    ret.add(DERIVATION.write(node, options, status));
	    if (!status.isOk()) {
	      return null;
	    }

	    ret.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
	    if (!status.isOk()) {
	      return null;
	    }

	    ret.add(WITH_AUTO.write(node, options, status));
	    if (!status.isOk()) {
	      return null;
	    }

	    ret.add(ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS.write(node, options, status));
	    if (!status.isOk()) {
	      return null;
	    }

	    // add xsd-attributes
	    ret.setAttributes(getXSDAttributes(node, null, options, status));
	    if (!status.isOk()) {
	      return null;
	    }

	    // A node that produced no child content and no attributes yields null, so write() leaves
	    // it out of the parent.
	    return ret.isEmpty() ? null : ret;
	}

	/**
	 * Return a map of XML attributes for this node.
	 */
	public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status) {
	    // A LinkedHashMap keeps the attributes in insertion order for the output.
	    Map<String, String> ret = new LinkedHashMap<>();

	    CommentedValues values = UUID.getValues(node, options, status);
	    if (!status.isOk()) {
	      return ret;
	    }

	    // UUID may occur at most once; more than one value records a violation and returns the map
	    // without a UUID. No values means no attribute.
	    if ((values != null) && (values.size() > 0)) {
	      if (values.size() > 1) {
	        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
	        return ret; // constraints violated
	      }
	      ret.put("UUID", values.getValues()[0]);
	    }
	    return ret;
	}
	
	/* 
	 * Reader methods
	 * 
	 * With the start tag ECUC-MULTILINE-STRING-PARAM-DEF the parser stays in the context of this class
	 */

	/**
	 * Returns the matching reader for the given XML start-tag. 
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}
	
	/**
	 *  Returns the attribute reader for the given attribute name within the element's start tag.
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}
	
	/**
	 * Returns the object that represents this node to be added to the parent node.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;

		
		// create node and set its value
		String name = null;
        // NAME is optional; without it the node is created with a null name.
        if (xmlNode.hasAttribute("NAME")) {
          name = xmlNode.getAttribute("NAME");
        }

        INode node;
	    try {
	      // get type if set
	      String type = xmlNode.getAttribute("TYPE");
	      // A missing TYPE attribute falls back to "MULTILINE-STRING", the same type shallWrite()
	      // accepts, so a node read this way is written by this class again.
	      if (type == null) {
	        // or use default
	        type = TYPE;
	      }
	      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
	      if (node instanceof IValueNode) {
	        String value = null;
	        if (xmlNode.hasAttribute("VALUE")) {
	          value = xmlNode.getAttribute("VALUE");
	        }
	        // The value is set only when a VALUE attribute is present, and only on value nodes;
	        // otherwise the node keeps the factory's initial value.
	        if (value != null) {
	          ((IValueNode) node).setValue(value, 1024, status);
	
	          if (!status.isOk()) {
	            return null;
	          }
	        }
	      }
	    } catch (InvalidOperationException e) {
	      // Creation failures are turned into status entries rather than propagated, and null
	      // tells the parser there is no node to add.
	      status.addStatus(e.getStatus());
	      return null;
	    }
		
		
		ret = node;		
		return ret;		

	}



	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned so callers cannot change the shared reader table.
		return new HashMap<>(s_children);
	}


}
