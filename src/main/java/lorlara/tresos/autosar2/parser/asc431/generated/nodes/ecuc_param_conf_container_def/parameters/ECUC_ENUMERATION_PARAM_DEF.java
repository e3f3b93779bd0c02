/*
 * Writes data-model nodes out as ECUC-ENUMERATION-PARAM-DEF XML content and, as a parser reader,
 * maps that element's children and attributes to their readers and builds a node when the element
 * ends. On the write path, write gathers the nodes through getNodesFromParent, which flattens list
 * nodes and filters through shallWrite, and then calls doWrite once per node. doWrite emits the
 * child elements in a fixed order and adds the UUID attribute from getXSDAttributes. On the read
 * path, the parser looks up readers in two static maps through startElement and startAttribute,
 * then calls endElement. Each step shares one OperationStatus and stops with null as soon as it is
 * not ok.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_enumeration_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_enumeration_param_def.LITERALS;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Acts both as a generic element reader and as an attribute container; all reader state is static,
 * so the single instance carries no per-parse data.
 */
@Customized
public class ECUC_ENUMERATION_PARAM_DEF implements IGenericReader,IXSDAttributeContainer
{
  public static final ECUC_ENUMERATION_PARAM_DEF INSTANCE = new ECUC_ENUMERATION_PARAM_DEF();
  public static final String TAG = "ECUC-ENUMERATION-PARAM-DEF";
  /**
   * CLASS and TYPE are passed to the shallWrite hook and are also used by endElement as the node
   * class and the fallback implementation type when the XML has no TYPE attribute.
   */
  public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
  public static final String TYPE = "ENUMERATION";

  /**
   * Protected so that the shared INSTANCE is normally used instead of new objects.
   */
  protected ECUC_ENUMERATION_PARAM_DEF()
  {};
  /**
   * Returns null both on failure and when no node produced non-empty content; for example, with
   * three matching nodes where one yields empty content, the result wraps the other two.
   */
  public static Content write(INode parent,WriterOptions options,OperationStatus status)
  {
    Content content = null;
    final List<INode> nodes = getNodesFromParent(parent,options,status);
    if (!status.isOk()) return null;
    for (INode n : nodes)
    {
    	final Content retContent = doWrite(n, options, status);
    	if (!status.isOk()) return null;
    	if (retContent != null && !retContent.isEmpty()) {
    		// Created lazily so that a result with nothing in it stays null rather than becoming
    		// an empty Content.
    		if (content == null) content = new Content();
    		content.add(retContent);
    	}
    }
    return content;
  }

  /**
   * Recursively flattens list data and schema nodes into their children, so nested lists add their
   * members in depth-first order. A child rejected by shouldBeWritten is skipped whole, so a
   * filtered-out list also hides everything beneath it.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
  {
  	final List<INode> listResult = new ArrayList<INode>();
  	// Whether all variants of a child are visited follows the writer's isWriteAllVariants option.
  	for (INode n : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
  	{
  		// A partial list is returned on failure, so callers must check the status before using it,
  		// as write does.
  		if (!status.isOk()) return listResult;
      if (!options.shouldBeWritten(n)) {
        continue;
      }
      if (n instanceof ListDataNode || n instanceof ListSchemaNode) {	// simplify dynamic lists
      	listResult.addAll(getNodesFromParent(n, options, status));
      	if (!status.isOk()) return listResult;
      } else {
      	// Non-list nodes are kept only if the customizing hook accepts them for this class and
      	// type.
      	if (shallWrite(n, options, status)) listResult.add(n);
      	if (!status.isOk()) return listResult;
      }
    }
    return listResult;
  }

  /**
   * Delegates the decision to the customizing hook, passing this element's CLASS and TYPE.
   */
  public static boolean shallWrite(INode node,WriterOptions options,OperationStatus status)
  {
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_ENUMERATION_PARAM_DEF.INSTANCE
    		.shallWrite(node, CLASS, TYPE, options, status);
  }
  public static Content doWrite(INode node,WriterOptions options,OperationStatus status)
  {
    // The desired index is passed to the Content along with the tag, so it travels with the
    // element into the output.
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content =  new Content(ECUC_ENUMERATION_PARAM_DEF.TAG,desiredIndex);
    // The order of these adds fixes the order of the child elements in the written XML, so a new
    // child must be inserted at its place in the sequence.
    content.add(SHORT_NAME.write(node,options,status));
    if(!status.isOk()) return null;
    content.add(LONG_NAME.write(node,options,status));
    if(!status.isOk()) return null;
    content.add(DESC.write(node,options,status));
    if(!status.isOk()) return null;
    content.add(CATEGORY.write(node,options,status));
    if(!status.isOk()) return null;
    content.add(ADMIN_DATA.write(node,options,status));
    if(!status.isOk()) return null;
    content.add(ANNOTATIONS.write(node,options,status));
    if(!status.isOk()) return null;
    content.add(ECUC_VALIDATION_CONDS.write(node,options,status));
    if(!status.isOk()) return null;
    content.add(ECUC_COND.write(node,options,status));
    if(!status.isOk()) return null;
    // The comments are fetched before the value is written and attached only when present.
    Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
    Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node,options,status);
    if(!status.isOk()) return null;
    // Comments are only attached when the hook returned some, so values with no comments are
    // written without them.
    if (comments_LOWER_MULTIPLICITY != null) {
    	content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
    	content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
    }
    // When the option is set, a lower multiplicity whose first value is exactly the string "0" is
    // dropped; "1" is still written, and so is "00", because the check is a plain string
    // comparison.
    boolean skipLowerMultiplicity = false;
    if(options.isSkipDefaultMultiplicityAttributes())
    {
      List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
      if(contents!=null && !contents.isEmpty())
      {
      	String defaultLMValue = contents.get(0).getValue();
      	skipLowerMultiplicity = (defaultLMValue.equals("0"));
      }
    }
    if (skipLowerMultiplicity == false) content.add(content_LOWER_MULTIPLICITY);
    
    // The plain upper multiplicity is always written; only the infinite flag below can be skipped.
    content.add(UPPER_MULTIPLICITY.write(node,options,status));
    if(!status.isOk()) return null;
    Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node,options,status);
    boolean skipUpperMultiplicity = false;
    if(options.isSkipDefaultMultiplicityAttributes())
    {
      List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
      if(contents!=null && !contents.isEmpty())
      {
        // With the option set, an infinite flag whose first value is the string "1" is left out of
        // the output.
        skipUpperMultiplicity = contents.get(0).getValue().equals("1");
      }
    }
    if (skipUpperMultiplicity == false) {
      content.add(content_UPPER_MULTIPLICITY_INFINITE);
    	if(!status.isOk()) return null;
    }
    content.add(SCOPE.write(node,options,status));
    if(!status.isOk()) return null;
    content.add(CONFIGURATION_CLASS_AFFECTION.write(node,options,status));
    if(!status.isOk()) return null;
    content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node,options,status));
    if(!status.isOk()) return null;
    content.add(MULTIPLICITY_CONFIG_CLASSES.write(node,options,status));
    if(!status.isOk()) return null;
    content.add(ORIGIN.write(node,options,status));
    if(!status.isOk()) return null;
    content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node,options,status));
    if(!status.isOk()) return null;
    content.add(POST_BUILD_VARIANT_VALUE.write(node,options,status));
    if(!status.isOk()) return null;
    content.add(REQUIRES_INDEX.write(node,options,status));
    if(!status.isOk()) return null;
    content.add(VALUE_CONFIG_CLASSES.write(node,options,status));
    if(!status.isOk()) return null;
    content.add(DERIVATION.write(node,options,status));
    if(!status.isOk()) return null;
    content.add(SYMBOLIC_NAME_VALUE.write(node,options,status));
    if(!status.isOk()) return null;
    content.add(WITH_AUTO.write(node,options,status));
    if(!status.isOk()) return null;
    content.add(DEFAULT_VALUE.write(node,options,status));
    if(!status.isOk()) return null;
    content.add(LITERALS.write(node,options,status));
    if(!status.isOk()) return null;
    // Attributes are set after all children, with no value passed, so the element carries at most
    // the UUID attribute.
    content.setAttributes(getXSDAttributes(node, null, options,status));
    if(!status.isOk()) return null;
    
    // An element that ended up with no content is reported as null, which write then drops.
    return content.isEmpty() ? null: content;
  }
  
  
  /**
   * Maps XML attribute names to their readers; S and T are accepted but ignored, and UUID is the
   * only one read.
   */
  private final static Map<String,IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
  static {
    s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID",UUID.INSTANCE);
  }  
  /**
   * Maps child element local names to their readers; a name missing here makes startElement return
   * null. The last three entries are accepted but ignored.
   */
  private final static Map<String,IGenericReader> s_children = new HashMap<String,IGenericReader>(64);
  static {
    s_children.put("SHORT-NAME",SHORT_NAME.INSTANCE);
    s_children.put("LONG-NAME",LONG_NAME.INSTANCE);
    s_children.put("DESC",DESC.INSTANCE);
    s_children.put("CATEGORY",CATEGORY.INSTANCE);
    s_children.put("ADMIN-DATA",ADMIN_DATA.INSTANCE);
    s_children.put("ANNOTATIONS",ANNOTATIONS.INSTANCE);
    s_children.put("ECUC-VALIDATION-CONDS",ECUC_VALIDATION_CONDS.INSTANCE);
    s_children.put("ECUC-COND",ECUC_COND.INSTANCE);
    s_children.put("LOWER-MULTIPLICITY",LOWER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY",UPPER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY-INFINITE",UPPER_MULTIPLICITY_INFINITE.INSTANCE);
    s_children.put("SCOPE",SCOPE.INSTANCE);
    // ECUC Common Attr 
    s_children.put("CONFIGURATION-CLASS-AFFECTION",CONFIGURATION_CLASS_AFFECTION.INSTANCE);
    s_children.put("IMPLEMENTATION-CONFIG-CLASSES",IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
    s_children.put("MULTIPLICITY-CONFIG-CLASSES",MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
    //  ECUC Common Attr Post
    s_children.put("ORIGIN",ORIGIN.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-MULTIPLICITY",POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-VALUE",POST_BUILD_VARIANT_VALUE.INSTANCE);
    s_children.put("REQUIRES-INDEX",REQUIRES_INDEX.INSTANCE);
    s_children.put("VALUE-CONFIG-CLASSES",VALUE_CONFIG_CLASSES.INSTANCE);
    
    s_children.put("DERIVATION",DERIVATION.INSTANCE);
    s_children.put("SYMBOLIC-NAME-VALUE",SYMBOLIC_NAME_VALUE.INSTANCE);
    s_children.put("WITH-AUTO",WITH_AUTO.INSTANCE);    
    s_children.put("DEFAULT-VALUE",DEFAULT_VALUE.INSTANCE);    
    s_children.put("LITERALS",LITERALS.INSTANCE);
    
    s_children.put("SHORT-NAME-FRAGMENTS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF",ASParserFactory.IGNORE_ELEMENT);
    
  }
  /**
   * Builds the attribute map in insertion order, which a LinkedHashMap keeps. Only UUID is
   * handled: none gives an empty map, one gives its value, and two or more record a max-occurrence
   * violation on the status and return the map without UUID.
   */
  public static Map<String,String> getXSDAttributes(INode node,String value,WriterOptions options,OperationStatus status)
  {
    final Map<String,String> attributes  = new LinkedHashMap<String,String>();
    {
      // UUID
    	final CommentedValues values = UUID.getValues(node, options, status);
    	if (!status.isOk()) return attributes;
      if (values!=null && values.size() > 0)
      {
      	if (values.size() > 1) {	// Maxoccurence = 1;
      		status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
      		return attributes;
      	}
        attributes.put("UUID",values.getValues()[0]);
      }
    }
    return attributes;
  }
  /**
	 * {@inheritDoc}
	 */
	@Override
	public IGenericReader startElement(final XMLNode xmlNode,
			AbstractReaderOptions options, final OperationStatus status) {
		// Lookup uses the local name, so an element's namespace prefix does not affect which
		// reader is chosen.
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IXSDAttributeReader startAttribute(final String attrName,
			final XMLNode xmlNode, AbstractReaderOptions options,
			final OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
			AbstractReaderOptions options, final OperationStatus status) {
		// Builds the node for the finished element: NAME becomes the node name when present, and
		// TYPE, or the default TYPE, is passed through the customizing hook before the node is
		// created.
		Object ret_val = null;
		String nodeName = null;
	  if (xmlNode.hasAttribute("NAME")) {
	  	nodeName = xmlNode.getAttribute("NAME");
	  }
		INode node;
		try {
			String implementationType = xmlNode.getAttribute("TYPE");
			if (implementationType == null) {
				implementationType = TYPE;
			}

			// Customizing
			implementationType = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_ENUMERATION_PARAM_DEF.INSTANCE
					.getNodeType(xmlNode, implementationType, options, status);
			// The hook may report a failure through the status, in which case no node is created.
			if (!status.isOk()) return null; // NOPMD

			node = ASDataModelFactory.INSTANCE.createNode(nodeName, CLASS,
					implementationType);
			// Only value nodes take the VALUE attribute; other node kinds ignore it, and a missing
			// attribute leaves the value unset.
			if (node instanceof IValueNode) {
				String str_value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					str_value = xmlNode.getAttribute("VALUE");
				}
				if (str_value != null) {
					((IValueNode) node).setValue(str_value, 1024, status);
					if (!status.isOk()) return null; // NOPMD
				}
			}
		}
		catch (InvalidOperationException ex) {
			// A creation failure is turned into a status entry, so callers see null together with
			// the reason.
			status.addStatus(ex.getStatus());
			return null; // NOPMD
		}

		ret_val = node;
		return ret_val;
	}
	
		/**
	 * {@inheritDoc}
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy so that changes made by callers cannot alter the shared static reader
		// map.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
