/*
 * Maps the ECUC-CHOICE-REFERENCE-DEF XML element to and from ReferenceSchemaNode data-model nodes
 * of type CHOICE-REFERENCE. For writing, write gathers the eligible nodes through
 * getNodesFromParent, then doWrite turns each node into one Content holding its child elements in
 * a fixed order plus the UUID attribute from getXSDAttributes. For reading, the parser looks up
 * attribute and child readers in the two static maps through startAttribute and startElement, and
 * endElement then builds the node. A shared OperationStatus is checked after nearly each step, and
 * a failure stops the work early. CHOICE_REFERENCE_PARAM_DEF hooks decide the write filtering, the
 * node type, extra child readers and the post-processing of each read node.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.CHOICE_REFERENCE_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_abstract_internal_reference_def.REQUIRES_SYMBOLIC_NAME_VALUE;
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
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_choice_reference_def.DESTINATION_REFS;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Stateless reader and writer: the only mutable data are the static reader maps, which are filled
 * once in the static initializer and then only read or copied.
 */
@Customized
public class ECUC_CHOICE_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer {
  /**
   * Shared instance handed out as the reader; the protected constructor still lets a subclass
   * create its own instance.
   */
  public static final ECUC_CHOICE_REFERENCE_DEF INSTANCE = new ECUC_CHOICE_REFERENCE_DEF();
  
  protected ECUC_CHOICE_REFERENCE_DEF() {
  }

  /**
   * Element name of each Content that doWrite produces.
   */
  public static final String TAG = "ECUC-CHOICE-REFERENCE-DEF";
  /**
   * Node class that endElement asks the factory to create.
   */
  public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
  /**
   * Default node type when the XML carries no TYPE attribute; shallWrite also passes it to the
   * hook for filtering.
   */
  public static final String TYPE = "CHOICE-REFERENCE";
  
  /**
   * Returns null both on failure and when no node yields content, because the Content is only
   * created once the first non-empty child result arrives; for example, three eligible nodes where
   * one doWrite returns null give a Content with two entries.
   */
  public static Content write(final INode np_Parent, final WriterOptions np_WriterOptions, final OperationStatus np_Status) {
    Content lu_Content = null;
    final List<INode> ptList=getNodesFromParent(np_Parent, np_WriterOptions, np_Status);
    if (!np_Status.isOk()) { return null; }

    Content lu_Return;
    for (INode lo_Child : ptList) {
      lu_Return=doWrite(lo_Child, np_WriterOptions, np_Status);
      if (!np_Status.isOk()) { return null; }
      if (lu_Return!=null && !lu_Return.isEmpty()) {
        if (lu_Content==null) { lu_Content=new Content(); }
        lu_Content.add(lu_Return);
      }
    }
    return lu_Content;
  }
  
  /**
   * Depth-first flattening: list nodes (ListDataNode or ListSchemaNode) are not written
   * themselves, so their children are collected recursively in place, while other nodes must pass
   * both shouldBeWritten and shallWrite. On a failed status the list gathered so far is returned,
   * so callers must check the status before using it.
   */
  public static List<INode> getNodesFromParent(final INode np_Parent, final WriterOptions np_WriterOptions, final OperationStatus np_Status) {
    final List<INode> ltChildren = new ArrayList<INode>();
    // The write-all-variants option is passed through so that Helper decides whether variant
    // children are included.
    final List<INode> ptList=Helper.getChildren(np_Parent , np_WriterOptions.getAscWriterOptions().isWriteAllVariants(), np_Status);
  
    for (INode lo_Child : ptList) {
      if (!np_Status.isOk()) { return ltChildren; }
      if (np_WriterOptions.shouldBeWritten(lo_Child)) {
        if ((lo_Child instanceof ListDataNode)||(lo_Child instanceof ListSchemaNode)) {
          ltChildren.addAll(getNodesFromParent(lo_Child, np_WriterOptions, np_Status));
          if (!np_Status.isOk()) { return ltChildren; }
        } else {
          if (shallWrite(lo_Child, np_WriterOptions, np_Status)) {
            ltChildren.add(lo_Child);
          }
          if (!np_Status.isOk()) { return ltChildren; }
        }
      }
    }
    
    return ltChildren;
  }
  
  /**
   * Delegates the decision to the hook together with the node class and TYPE, so nodes of another
   * class or type can be left out.
   */
  public static boolean shallWrite(final INode np_Node, final WriterOptions np_WriterOptions, final OperationStatus np_Status)
  {  
    return CHOICE_REFERENCE_PARAM_DEF.INSTANCE.shallWrite(np_Node, ReferenceSchemaNode.class, TYPE, np_WriterOptions, np_Status);
  }
  
  /**
   * Builds one element for a node, and the order of the add calls sets the order of the child
   * elements in the output. Any failed child write makes the whole element null, so a half-built
   * element is never returned.
   */
  public static Content doWrite(final INode np_Node, final WriterOptions np_WriterOptions, final OperationStatus np_Status) {
    // The desired index from Helper is stored in the Content together with the tag.
    int desiredIndex=Helper.getDesiredIndex(np_Node);
    Content lu_Content = new Content(TAG,desiredIndex);
    lu_Content.add(SHORT_NAME.write(np_Node, np_WriterOptions, np_Status));
    if (!np_Status.isOk()) { return null; }
    lu_Content.add(LONG_NAME.write(np_Node, np_WriterOptions, np_Status));
    if (!np_Status.isOk()) { return null; }
    lu_Content.add(DESC.write(np_Node, np_WriterOptions, np_Status));
    if (!np_Status.isOk()) { return null; }
    lu_Content.add(CATEGORY.write(np_Node, np_WriterOptions, np_Status));
    if (!np_Status.isOk()) { return null; }
    lu_Content.add(ADMIN_DATA.write(np_Node, np_WriterOptions, np_Status));
    if (!np_Status.isOk()) { return null; }
    lu_Content.add(ANNOTATIONS.write(np_Node, np_WriterOptions, np_Status));
    if (!np_Status.isOk()) { return null; }
    lu_Content.add(ECUC_VALIDATION_CONDS.write(np_Node, np_WriterOptions, np_Status));
    if (!np_Status.isOk()) { return null; }
    lu_Content.add(ECUC_COND.write(np_Node, np_WriterOptions, np_Status));
    if (!np_Status.isOk()) { return null; }
  	// Comments stored for the lower multiplicity are fetched through the asc402 hook before the
  	// value is written; the status check that follows covers both this call and the write.
  	Comments lu_com_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(np_Node, np_WriterOptions, np_Status);
    Content lu_cont_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(np_Node, np_WriterOptions, np_Status);
    if (!np_Status.isOk()) { return null; }
    // Without stored comments the written content stays as it is; with them, the pre and post
    // comments wrap the LOWER-MULTIPLICITY element.
    if (lu_com_LOWER_MULTIPLICITY != null) {
  		lu_cont_LOWER_MULTIPLICITY.addPreComment(lu_com_LOWER_MULTIPLICITY.getPreComment());
  		lu_cont_LOWER_MULTIPLICITY.addPostComment(lu_com_LOWER_MULTIPLICITY.getPostComment());
  	}
  	
  	// Decides whether LOWER-MULTIPLICITY is left out of the element.
  	boolean b_skipLowerMultiplicity = false;
  	
  	// Only the first value counts: a lower multiplicity of "0" is dropped when the option is set,
  	// "1" is kept, and empty or null content is always kept.
  	if(np_WriterOptions.isSkipDefaultMultiplicityAttributes()) {
      // if the option for suppressing default multiplicities is used and the
      // attribute has the default value, then it's not written
      List<Content> lo_listContent = lu_cont_LOWER_MULTIPLICITY.getContent();
      if (lo_listContent!=null && !lo_listContent.isEmpty()) {
        String s_defaultLMValue = lo_listContent.get(0).getValue();
        b_skipLowerMultiplicity = s_defaultLMValue.equals("0");
      }
    }
    
    if (!b_skipLowerMultiplicity) {
      lu_Content.add(lu_cont_LOWER_MULTIPLICITY);
    }
    // UPPER-MULTIPLICITY has no skip rule and is always added.
    lu_Content.add(UPPER_MULTIPLICITY.write(np_Node, np_WriterOptions, np_Status));
    if (!np_Status.isOk()) { return null; }
    
    // UPPER-MULTIPLICITY-INFINITE is dropped only when the skip option is set and its first value
    // is "1". When it is kept, the status from this write is checked right after the add; when it
    // is dropped, the next check, after SCOPE, catches a failure.
    Content lu_cont_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(np_Node, np_WriterOptions, np_Status);
    boolean b_skipUpperMultiplicity = false;
    if (np_WriterOptions.isSkipDefaultMultiplicityAttributes()) {
      List<Content> lo_listContent = lu_cont_UPPER_MULTIPLICITY_INFINITE.getContent();
      if (lo_listContent != null && !lo_listContent.isEmpty()) {
        b_skipUpperMultiplicity = lo_listContent.get(0).getValue().equals("1");
      }
    }
    if (!b_skipUpperMultiplicity) {
      lu_Content.add(lu_cont_UPPER_MULTIPLICITY_INFINITE);
      if (!np_Status.isOk()) { return null; }
    }
    
    // The remaining children follow in a fixed order, each followed by a status check.
    lu_Content.add(SCOPE.write(np_Node, np_WriterOptions, np_Status));
    if (!np_Status.isOk()) { return null; }
    lu_Content.add(CONFIGURATION_CLASS_AFFECTION.write(np_Node, np_WriterOptions, np_Status));
    if (!np_Status.isOk()) { return null; }
    lu_Content.add(IMPLEMENTATION_CONFIG_CLASSES.write(np_Node, np_WriterOptions, np_Status));
    if (!np_Status.isOk()) { return null; }
    lu_Content.add(MULTIPLICITY_CONFIG_CLASSES.write(np_Node, np_WriterOptions, np_Status));
    if (!np_Status.isOk()) { return null; }
    lu_Content.add(ORIGIN.write(np_Node, np_WriterOptions, np_Status));
    if (!np_Status.isOk()) { return null; }
    lu_Content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(np_Node, np_WriterOptions, np_Status));
    if (!np_Status.isOk()) { return null; }
    lu_Content.add(POST_BUILD_VARIANT_VALUE.write(np_Node, np_WriterOptions, np_Status));
    if (!np_Status.isOk()) { return null; }
    lu_Content.add(REQUIRES_INDEX.write(np_Node, np_WriterOptions, np_Status));
    if (!np_Status.isOk()) { return null; }
    lu_Content.add(VALUE_CONFIG_CLASSES.write(np_Node, np_WriterOptions, np_Status));
    if (!np_Status.isOk()) { return null; }
    lu_Content.add(REQUIRES_SYMBOLIC_NAME_VALUE.write(np_Node, np_WriterOptions, np_Status));
    if (!np_Status.isOk()) { return null; }
    // DESTINATION-REFS is the last child element written.
    lu_Content.add(DESTINATION_REFS.write(np_Node, np_WriterOptions, np_Status));
    if (!np_Status.isOk()) { return null; }

    // append attributes
    lu_Content.setAttributes(getXSDAttributes(np_Node, null, np_WriterOptions, np_Status));
    if (!np_Status.isOk()) { return null; }
   
    // An element that ends up with no content becomes null, and write then leaves it out of the
    // parent.
    return lu_Content.isEmpty() ? null : lu_Content;
  }
  
  /**
   * Collects the XML attributes for the element; the LinkedHashMap keeps insertion order. UUID may
   * occur at most once: no value gives an empty map, one value is stored under "UUID", and two
   * values add a max-occurrence error to the status and return an empty map.
   */
  public static Map<String, String> getXSDAttributes(final INode np_Node, String value, final WriterOptions np_WriterOptions, final OperationStatus np_Status) {
    final Map<String, String> ltAttributes=new LinkedHashMap<String, String>();
    CommentedValues val;
    
    val=UUID.getValues(np_Node, np_WriterOptions, np_Status);
    // On a failed status the map is returned as it is, so callers must check the status.
    if (!np_Status.isOk()) { return ltAttributes; }
    if (val!=null && val.size()>0)  {
      if (val.size()>1) {
        np_Status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, np_Node));
        return ltAttributes;
      }
      ltAttributes.put("UUID", val.getValues()[0]);
    }
    
    return ltAttributes;
  }

  /**
   * Attribute name to reader; S and T map to IGNORE_ELEMENT, so they are accepted on input but
   * produce nothing.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes;
  /**
   * Child element local name to reader, read by startElement and copied by getChildReaders.
   */
  private static final Map<String, IGenericReader> s_children;
  static {
    // Initial capacities only size the maps and do not limit their entries.
    s_attributes = new HashMap<String, IXSDAttributeReader>(4);

    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
    
    s_children = new HashMap<String, IGenericReader>(64);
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
    s_children.put("CONFIGURATION-CLASS-AFFECTION",CONFIGURATION_CLASS_AFFECTION.INSTANCE);
    s_children.put("IMPLEMENTATION-CONFIG-CLASSES",IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
    s_children.put("MULTIPLICITY-CONFIG-CLASSES",MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
    s_children.put("ORIGIN",ORIGIN.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-MULTIPLICITY",POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-VALUE",POST_BUILD_VARIANT_VALUE.INSTANCE);
    s_children.put("REQUIRES-INDEX",REQUIRES_INDEX.INSTANCE);
    s_children.put("VALUE-CONFIG-CLASSES",VALUE_CONFIG_CLASSES.INSTANCE);
    s_children.put("REQUIRES-SYMBOLIC-NAME-VALUE", REQUIRES_SYMBOLIC_NAME_VALUE.INSTANCE );
    s_children.put("DESTINATION-REFS",DESTINATION_REFS.INSTANCE);
    // These children are recognised on input but ignored, so they do not reach the node.
    s_children.put("SHORT-NAME-FRAGMENTS",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION",ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF",ASParserFactory.IGNORE_ELEMENT);
    
    // The hook adds its own supported children last, after all standard entries are in the map.
    CHOICE_REFERENCE_PARAM_DEF.INSTANCE.addSupportedChildren(s_children);
  }
  
  /**
   * Looks up the reader by local name only, so namespace prefixes do not affect the match;
   * unmapped names yield null.
   */
  @Override
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    return s_children.get(xmlNode.getLocalName());
  }

  /**
   * Attribute names outside S, T and UUID yield null.
   */
  @Override
  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    return s_attributes.get(attrName);
  }

  /**
   * Builds the node after the element has been parsed. NAME is optional, TYPE defaults to
   * CHOICE-REFERENCE and may be replaced by the hook, and a VALUE attribute is applied only to
   * value nodes. An InvalidOperationException from node creation or setValue is moved into the
   * status and null is returned. The created node then goes through the hook's endElement, whose
   * result is what this method returns.
   */
  @Override
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    Object ret = null;
    // create node
    String name=null;
    // The hasAttribute guard leaves the name null when the NAME attribute is absent, and the
    // factory receives that null.
    if (xmlNode.hasAttribute("NAME")) { name=xmlNode.getAttribute("NAME"); }
    INode node;
    try {
      String type=xmlNode.getAttribute("TYPE");
      // Example: an element without a TYPE attribute starts from "CHOICE-REFERENCE" before the
      // hook may change it.
      if (type==null) { type=TYPE; }
      type=CHOICE_REFERENCE_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
      if (!status.isOk()) {return null;}
      node=ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

      // do we have a value to apply on the node ?
      if (node instanceof IValueNode) {
        String value = null;
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        // Without a VALUE attribute the node keeps whatever value the factory gave it.
        if (value!=null) {
          ((IValueNode)node).setValue(value, 1024, status);
          if (!status.isOk()) { return null; }
        }
      }
    } catch (InvalidOperationException ioe) {
      status.addStatus(ioe.getStatus());
      return null;
    }
    
    ret = (Object) node;
    return CHOICE_REFERENCE_PARAM_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
  }

  /**
   * Returns a new HashMap, so callers can change the result without altering the shared static
   * map.
   */
  public Map<String, IGenericReader> getChildReaders() {
    return new HashMap<String, IGenericReader>(s_children);
  }

}
