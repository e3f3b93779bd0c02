/*
 * Reads the ECUC-FUNCTION-NAME-DEF XML element into data-model nodes and writes such nodes back
 * out as Content trees. When reading, the parser asks startAttribute and startElement for a reader
 * by name from two static lookup tables, then calls endElement, which builds the node from the
 * element's NAME, TYPE and VALUE attributes. When writing, write gathers the nodes to emit through
 * getNodesFromParent and shallWrite, and doWrite builds one element per node by calling each child
 * writer in a fixed order and then attaching the UUID attribute. Every step shares one
 * OperationStatus and stops with null or a partial result as soon as that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_function_name_def.ECUC_FUNCTION_NAME_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Holds no per-instance state: all lookup tables are static, and a single shared instance serves
 * as the reader for every element of this kind.
 */
@Customized
public class ECUC_FUNCTION_NAME_DEF implements IGenericReader, IXSDAttributeContainer
{
  /**
   * Shared reader instance; the constructor is protected, so other code uses this object rather
   * than creating its own.
   */
  public static final ECUC_FUNCTION_NAME_DEF INSTANCE =  new ECUC_FUNCTION_NAME_DEF();
  
  /**
   * Element name that doWrite gives to each Content it creates.
   */
  public static final String TAG = "ECUC-FUNCTION-NAME-DEF";
  
  /**
   * CLASS and TYPE go both to the hook's shallWrite check and to createNode in endElement; TYPE is
   * also the fallback type when the element has no TYPE attribute.
   */
  public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
  public static final String TYPE = "FUNCTION-NAME";
  /**
   * Maps an exact attribute name to its reader; a name not in the map gives null from
   * startAttribute.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
  /**
   * Maps an element's local name to the reader for that child element; it is filled once in the
   * static block and only read afterwards.
   */
  private static final Map<String, IGenericReader> s_children;
  
  static
  {
    // S and T attributes are accepted but their values are dropped by the ignore reader.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
    
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
    
    s_attributes.put("UUID", UUID.INSTANCE);
    
    // Child readers in the order the schema lists them; the map itself keeps no order, so this
    // order only matters for readability.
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
    s_children.put("ECUC-FUNCTION-NAME-DEF-VARIANTS", ECUC_FUNCTION_NAME_DEF_VARIANTS.INSTANCE);
    
    // child elements that are read but ignored
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Returns one Content holding every non-empty element written for the parent's matching nodes,
   * or null if none produced anything or the status failed. For example, with three matching nodes
   * where the second yields null, the result holds two elements in node order.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    Content content = null;
    List<INode> noderefs = getNodesFromParent(parent, options, status);
    if (!status.isOk())
      return null;
    
    // The combined Content is created lazily, so a parent with no writable nodes gives null rather
    // than an empty container.
    for (INode inode : noderefs) {
      Content cont = doWrite(inode, options, status);
      if (!status.isOk())
        return null;
      if (cont == null || cont.isEmpty())
        continue;
      if (content == null)
        content = new Content();
      content.add(cont);
    }
    
    return content;
  }
  
  /**
   * Walks the parent's children depth first and flattens list nodes, so the result lists only
   * non-list nodes in document order. For example, children [A, List(B, C), D] give [A, B, C]
   * followed by D if each passes the checks.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> noderefs = new ArrayList<INode>();
    // The write-all-variants option is passed on, so it decides which children Helper returns.
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      if (!status.isOk())
        return noderefs;
      
      // This filter runs before the list check, so a list node that fails it hides all of its
      // descendants.
      if (!options.shouldBeWritten(child)) {
        continue;
      }
      
      // List nodes are never added themselves; only the nodes found inside them through recursion
      // are, and those must pass shallWrite.
      if(child instanceof ListDataNode || child instanceof ListSchemaNode) {
        noderefs.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk())
          return noderefs;
      } else if (shallWrite(child, options, status))
        noderefs.add(child);
      if (!status.isOk())
        return noderefs;
    }
    
    return noderefs;
  }
  /**
   * Delegates the decision to the hook, passing the expected node class and type so nodes of
   * another kind can be rejected.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FUNCTION_NAME_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
  }
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    // The desired index is stored on the Content so the element can be placed at that position
    // among its siblings.
    int desiredIndex = Helper.getDesiredIndex(node);
    Content cont = new Content(ECUC_FUNCTION_NAME_DEF.TAG, desiredIndex);
    
    
    // The order of these writer calls sets the order of child elements in the output; changing it
    // changes the XML layout.
    Content content_SHORT_NAME = SHORT_NAME.write(node, options, status);
    if (!status.isOk())
      return null;
    cont.add(content_SHORT_NAME);
    
    
    Content content_LONG_NAME = LONG_NAME.write(node, options, status);
    if (!status.isOk())
      return null;
    cont.add(content_LONG_NAME);
    
    
    Content content_DESC = DESC.write(node, options, status);
    if (!status.isOk())
      return null;
    cont.add(content_DESC);
    
    
    Content content_CATEGORY = CATEGORY.write(node, options, status);
    if (!status.isOk())
      return null;
    cont.add(content_CATEGORY);
    
    
    Content content_ADMIN_DATA = ADMIN_DATA.write(node, options, status);
    if (!status.isOk())
      return null;
    cont.add(content_ADMIN_DATA);
    
    
    Content content_ANNOTATIONS = ANNOTATIONS.write(node, options, status);
    if (!status.isOk())
      return null;
    cont.add(content_ANNOTATIONS);
    
    
    Content content_ECUC_VALIDATION_CONDS = ECUC_VALIDATION_CONDS.write(node, options, status);
    if (!status.isOk())
      return null;
    cont.add(content_ECUC_VALIDATION_CONDS);
    
    
    Content content_ECUC_COND = ECUC_COND.write(node, options, status);
    if (!status.isOk())
      return null;
    cont.add(content_ECUC_COND);
    
    
    // Comments for this element are fetched from the hook before the write and are attached only
    // when the hook returns some.
    Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
    Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk())
      return null;
    if (comments_LOWER_MULTIPLICITY != null) {
      content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
      content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
    }
    boolean skipLowerMultiplicity = false;
    // With the skip-defaults option, a LOWER-MULTIPLICITY whose first child value is "0" is left
    // out, since 0 is treated as the default; any other value, or no child content, keeps the
    // element.
    if (options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> lchld = content_LOWER_MULTIPLICITY.getContent();
      if (lchld != null && !lchld.isEmpty()) {
        String defaultLMValue = lchld.get(0).getValue();
        skipLowerMultiplicity = defaultLMValue.equals("0");
      } 
    } 
    if (!skipLowerMultiplicity) {
      cont.add(content_LOWER_MULTIPLICITY);
    }
    
    
    // UPPER-MULTIPLICITY is always added; only the infinite flag below can be skipped as a
    // default.
    Content content_UPPER_MULTIPLICITY = UPPER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk())
      return null;
    cont.add(content_UPPER_MULTIPLICITY);
    
    
    // With the skip-defaults option, an UPPER-MULTIPLICITY-INFINITE whose first child value is "1"
    // is left out; any other value, or no child content, keeps the element.
    Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
    boolean skipUpperMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> umchld = content_UPPER_MULTIPLICITY_INFINITE.getContent();
      if (umchld != null && !umchld.isEmpty()) {
        String defaultUMValue = umchld.get(0).getValue();
        skipUpperMultiplicity = defaultUMValue.equals("1");
      }
    }
    if (!skipUpperMultiplicity) {
      cont.add(content_UPPER_MULTIPLICITY_INFINITE);
      if (!status.isOk())
        return null;
    }
    
    
    Content content_SCOPE = SCOPE.write(node, options, status);
    if (!status.isOk())
      return null;
    cont.add(content_SCOPE);
    
    
    Content content_CONFIGURATION_CLASS_AFFECTION = CONFIGURATION_CLASS_AFFECTION.write(node, options, status);
    if (!status.isOk())
      return null;
    cont.add(content_CONFIGURATION_CLASS_AFFECTION);
    
    
    Content content_IMPLEMENTATION_CONFIG_CLASSES = IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status);
    if (!status.isOk())
      return null;
    cont.add(content_IMPLEMENTATION_CONFIG_CLASSES);
    
    
    Content content_MULTIPLICITY_CONFIG_CLASSES = MULTIPLICITY_CONFIG_CLASSES.write(node, options, status);
    if (!status.isOk())
      return null;
    cont.add(content_MULTIPLICITY_CONFIG_CLASSES);
    
    
    Content content_ORIGIN = ORIGIN.write(node, options, status);
    if (!status.isOk())
      return null;
    cont.add(content_ORIGIN);
    
    
    Content content_POST_BUILD_VARIANT_MULTIPLICITY = POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status);
    if (!status.isOk())
      return null;
    cont.add(content_POST_BUILD_VARIANT_MULTIPLICITY);
    
    
    Content content_POST_BUILD_VARIANT_VALUE = POST_BUILD_VARIANT_VALUE.write(node, options, status);
    if (!status.isOk())
      return null;
    cont.add(content_POST_BUILD_VARIANT_VALUE);
    
    
    Content content_REQUIRES_INDEX = REQUIRES_INDEX.write(node, options, status);
    if (!status.isOk())
      return null;
    cont.add(content_REQUIRES_INDEX);
    
    
    Content content_VALUE_CONFIG_CLASSES = VALUE_CONFIG_CLASSES.write(node, options, status);
    if (!status.isOk())
      return null;
    cont.add(content_VALUE_CONFIG_CLASSES);
    
    
    Content content_DERIVATION = DERIVATION.write(node, options, status);
    if (!status.isOk())
      return null;
    cont.add(content_DERIVATION);
    
    
    
    Content content_SYMBOLIC_NAME_VALUE = SYMBOLIC_NAME_VALUE.write(node, options, status);
    if (!status.isOk())
      return null;
    cont.add(content_SYMBOLIC_NAME_VALUE);
    
    
    
    Content content_WITH_AUTO = WITH_AUTO.write(node, options, status);
    if (!status.isOk())
      return null;
    cont.add(content_WITH_AUTO);
    
    
    
    Content content_ECUC_FUNCTION_NAME_DEF_VARIANTS = ECUC_FUNCTION_NAME_DEF_VARIANTS.write(node, options, status);
    if (!status.isOk())
      return null;
    cont.add(content_ECUC_FUNCTION_NAME_DEF_VARIANTS);
    
    
    // Attributes are set after all children are added, from getXSDAttributes, which adds at most
    // one UUID.
    cont.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk())
      return null;
    
    // An element with nothing in it is reported as null, so write leaves it out.
    return cont.isEmpty() ? null : cont;
  }
  
  /**
   * Builds the element's attributes in insertion order. With no UUID values the map is empty; with
   * one it holds that value; with two or more it records a max-occurrence violation and returns
   * the map without UUID.
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
    Map<String, String> attr = new LinkedHashMap<String, String>();
    
    
    CommentedValues values = UUID.getValues(node, options, status);
    if (!status.isOk())
      return attr;
    if (values != null && values.size() > 0) {
      if (values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attr;
      }
      // Exactly one value is present here, so index 0 is that value.
      attr.put("UUID", values.getValues()[0]);
    }
    
    return attr;
  }
  
  /**
   * Protected so that outside this package only subclasses can create instances; other code goes
   * through INSTANCE.
   */
  protected ECUC_FUNCTION_NAME_DEF() {}
  
  // interface implementations
  
  public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
    // Looks up the reader by local name, so namespace prefixes do not matter; an unlisted child
    // gives null.
    return s_children.get(node.getLocalName());
  }
  
  public IXSDAttributeReader startAttribute(String attributeName, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
    // Looks up the reader by the attribute's full name as given; an unlisted attribute gives null.
    return s_attributes.get(attributeName);
  }
  

  /**
   * Builds the data-model node once the element has been read; returns the new node, or null if
   * the hook, node creation or value setting fails.
   */
  public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;
    
    String name = null;
    // NAME is optional; without it the node is created with a null name.
    if(node.hasAttribute("NAME"))
      name = node.getAttribute("NAME");
    INode inode = null;
    
    try {
      // An explicit TYPE attribute overrides the default type, and the hook may then replace
      // either one.
      String typestr = node.getAttribute("TYPE");
      if (typestr == null)
        typestr = TYPE;
      typestr = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FUNCTION_NAME_DEF.INSTANCE.getNodeType(node, typestr, options, status);
      if (!status.isOk())
        return null;
      
      // createNode can throw InvalidOperationException, which the catch below turns into a status
      // entry.
      inode = ASDataModelFactory.INSTANCE.createNode(name, CLASS, typestr);
      
      // set default value if exists
      if(inode instanceof IValueNode) {
        String value = null;
        if(node.hasAttribute("VALUE"))
          value = node.getAttribute("VALUE");
        if (value != null) {
          ((IValueNode)inode).setValue(value, 1024, status);
          if (!status.isOk())
            return null;
        }
      }
      
    } catch(InvalidOperationException e) {
      // The exception's own status is copied into the shared status so the caller sees why
      // creation failed.
      status.addStatus(e.getStatus());
      return null;
    }
    ret = inode;
    
    return ret;
  }
  
  public Map<String, IGenericReader> getChildReaders() {
    // Returns a copy, so callers can change the map they get without touching the shared table.
    return new HashMap<String, IGenericReader>(s_children);
  }
  
}
