/*
 * Reads and writes the ECUC-FUNCTION-NAME-DEF XML element and the INode that stands for it. On
 * reading, the parser looks up a reader for each child element in s_children through startElement
 * and for each attribute in s_attributes through startAttribute. It then calls endElement, which
 * builds the node from the NAME, TYPE and VALUE attributes. On writing, write gathers eligible
 * nodes through getNodesFromParent, which flattens list nodes and filters with the options and the
 * shallWrite hook. doWrite then emits each node's child elements in a fixed order and attaches the
 * UUID attribute from getXSDAttributes. The methods share one OperationStatus and, once it is no
 * longer OK, mostly return null or a partial result.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_function_name_def.ECUC_FUNCTION_NAME_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.multilanguage_referrable.LONG_NAME;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A stateless reader and writer: all lookup tables are static, and instance methods only read
 * them, so the single INSTANCE can serve every element of this kind.
 */
@Customized
public class ECUC_FUNCTION_NAME_DEF implements IGenericReader, IXSDAttributeContainer
{
  /**
   * The constructor is protected, so other readers refer to this shared object rather than
   * creating new ones.
   */
  public static final ECUC_FUNCTION_NAME_DEF INSTANCE = new ECUC_FUNCTION_NAME_DEF();
  
  /**
   * TAG names the element that doWrite produces; CLASS and TYPE are passed to the node factory in
   * endElement and to the shallWrite hook.
   */
  public static final String TAG = "ECUC-FUNCTION-NAME-DEF";
  public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
  /**
   * TYPE is also the fallback node type when the XML element carries no TYPE attribute.
   */
  public static final String TYPE = "FUNCTION-NAME";
  
  /**
   * Maps an XML attribute name to its reader; startAttribute returns null for any name not listed.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes;
  static
  {
    s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    
    // S and T map to the shared IGNORE_ELEMENT reader, so startAttribute returns a reader for them
    // instead of null; only UUID has a dedicated reader.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
  }
  private static final Map<String, IGenericReader> s_children;
  static
  {
    
    // Keys are XML local names as matched by startElement; being a HashMap it keeps no order, so
    // the order of written elements comes from doWrite, not from this table.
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
    // These last three names map to IGNORE_ELEMENT, so they are accepted when reading but doWrite
    // has no step that writes them.
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
    
  }
  
  protected ECUC_FUNCTION_NAME_DEF()
  {
    
    
    
  }
  
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static Content write(INode a_Node, WriterOptions a_Options, OperationStatus a_Status)
  {
    // Created only when the first child yields non-empty content, so the method returns null when
    // nothing is written.
    Content a_Content = null;
    
    // The flattened, filtered node list comes first; a failure there aborts before any content is
    // built.
    List<INode> a_Children = getNodesFromParent(a_Node, a_Options, a_Status);
    if (!a_Status.isOk())
    {
      return null;
    }
    Iterator<INode> a_ChildIterator = a_Children.iterator();
    while (a_ChildIterator.hasNext())
    {
      // Each node becomes its own ECUC-FUNCTION-NAME-DEF element; a failure on any node discards
      // the elements already built and returns null.
      Content a_ChildContent = doWrite(a_ChildIterator.next(), a_Options, a_Status);
      if (!a_Status.isOk())
      {
        return null;
      }
      // doWrite returns null for a node that produced nothing, and such nodes are skipped rather
      // than added as empty elements.
      if (a_ChildContent!=null && !a_ChildContent.isEmpty())
      {
        if (a_Content == null)
        {
          a_Content = new Content();
        }
        a_Content.add(a_ChildContent);
      }
      
    }
    
    return a_Content;
  }
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static List<INode> getNodesFromParent(INode a_Node, WriterOptions a_Options, OperationStatus a_Status)
  {
    List<INode> a_Children = new ArrayList<INode>();
    
    // Whether all variants are written is read from the ASC writer options and passed to
    // Helper.getChildren, which decides which children are visited.
    Iterator<INode> a_ChildIterator = Helper.getChildren(a_Node, a_Options.getAscWriterOptions().isWriteAllVariants(), a_Status).iterator();
    while (a_ChildIterator.hasNext())
    {
      INode a_Child = a_ChildIterator.next();
      // The status is checked before each child, so a failure reported by Helper.getChildren stops
      // the loop before the first child is handled.
      if (!a_Status.isOk())
      {
        return a_Children;
      }
      
      // Children rejected by the options are dropped together with anything beneath them, since
      // list children are only reached through recursion below.
      if (!a_Options.shouldBeWritten(a_Child))
      {
        continue;
      }
      
      // List nodes are not written themselves; their entries are collected recursively and added
      // in place. For example, a list holding two function-name nodes contributes those two nodes
      // to this list.
      if (a_Child instanceof ListDataNode || a_Child instanceof ListSchemaNode)
      {
        a_Children.addAll(getNodesFromParent(a_Child, a_Options, a_Status));
        if (!a_Status.isOk())
        {
          // On failure the partly filled list is returned; callers must check the status rather
          // than trust the list.
          return a_Children;
        }
        continue;
      }
      // A non-list child is kept only if the hook accepts it for this CLASS and TYPE.
      if (shallWrite(a_Child, a_Options, a_Status))
      {
        a_Children.add(a_Child);
      }
      if (!a_Status.isOk())
      {
        return a_Children;
      }
    }
    
    return a_Children;
  }
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static boolean shallWrite(INode a_Node, WriterOptions a_Options, OperationStatus a_Status)
  {
    // Delegates the decision to the customizing hook, passing this element's node class and type
    // so the hook can match the node against them.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FUNCTION_NAME_DEF.INSTANCE.shallWrite(a_Node, CLASS, TYPE, a_Options,  a_Status);
  }
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static Content doWrite(INode a_Node, WriterOptions a_Options, OperationStatus a_Status)
  {
    // The desired index taken from the node is stored with the content, along with TAG.
    int a_DesiredIndex = Helper.getDesiredIndex(a_Node);
    Content a_Content = new Content(TAG, a_DesiredIndex);
    // Child writers run in this fixed order, and each appends its result to a_Content, so the
    // order of these blocks is the order of elements in the output.
    Content a_SHORT_NAME_Content = SHORT_NAME.write(a_Node, a_Options, a_Status);
    if (!a_Status.isOk())
    {
      return null;
    }
    a_Content.add(a_SHORT_NAME_Content);
    Content a_LONG_NAME_Content = LONG_NAME.write(a_Node, a_Options, a_Status);
    if (!a_Status.isOk())
    {
      return null;
    }
    a_Content.add(a_LONG_NAME_Content);
    Content a_DESC_Content = DESC.write(a_Node, a_Options, a_Status);
    if (!a_Status.isOk())
    {
      return null;
    }
    a_Content.add(a_DESC_Content);
    Content a_CATEGORY_Content = CATEGORY.write(a_Node, a_Options, a_Status);
    if (!a_Status.isOk())
    {
      return null;
    }
    a_Content.add(a_CATEGORY_Content);
    Content a_ADMIN_DATA_Content = ADMIN_DATA.write(a_Node, a_Options, a_Status);
    if (!a_Status.isOk())
    {
      return null;
    }
    a_Content.add(a_ADMIN_DATA_Content);
    Content a_ANNOTATIONS_Content = ANNOTATIONS.write(a_Node, a_Options, a_Status);
    if (!a_Status.isOk())
    {
      return null;
    }
    a_Content.add(a_ANNOTATIONS_Content);
    Content a_ECUC_VALIDATION_CONDS_Content = ECUC_VALIDATION_CONDS.write(a_Node, a_Options, a_Status);
    if (!a_Status.isOk())
    {
      return null;
    }
    a_Content.add(a_ECUC_VALIDATION_CONDS_Content);
    Content a_ECUC_COND_Content = ECUC_COND.write(a_Node, a_Options, a_Status);
    if (!a_Status.isOk())
    {
      return null;
    }
    a_Content.add(a_ECUC_COND_Content);
    // Comments for the lower multiplicity are fetched from a hook before writing and attached
    // around its element afterwards.
    Comments a_LOWER_MULTIPLICITY_Comments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(a_Node, a_Options, a_Status);
    Content a_LOWER_MULTIPLICITY_Content = LOWER_MULTIPLICITY.write(a_Node, a_Options, a_Status);
    if (!a_Status.isOk())
    {
      return null;
    }
    if (a_LOWER_MULTIPLICITY_Comments != null)
    {
      a_LOWER_MULTIPLICITY_Content.addPreComment(a_LOWER_MULTIPLICITY_Comments.getPreComment());
      a_LOWER_MULTIPLICITY_Content.addPostComment(a_LOWER_MULTIPLICITY_Comments.getPostComment());
    }
    // a lower multiplicity of "0" is the default and may be left out
    boolean isDefault = false;
    // When skipping is enabled and the first value of the written element is exactly "0", the
    // element is left out. A value of "1" is kept, and so is "00", since the test is a plain
    // string comparison.
    if (a_Options.isSkipDefaultMultiplicityAttributes())
    {
      List<Content> children = a_LOWER_MULTIPLICITY_Content.getContent();
      if (children!=null && !children.isEmpty())
      {
        String defaultLMValue = children.get(0).getValue();
        isDefault = defaultLMValue.equals("0");
      }
    }
    
    // With skipping disabled, isDefault stays false and the element is always added.
    if (!isDefault)
    {
      a_Content.add(a_LOWER_MULTIPLICITY_Content);
      
    }
    Content a_UPPER_MULTIPLICITY_Content = UPPER_MULTIPLICITY.write(a_Node, a_Options, a_Status);
    if (!a_Status.isOk())
    {
      return null;
    }
    a_Content.add(a_UPPER_MULTIPLICITY_Content);
    Content a_UPPER_MULTIPLICITY_INFINITE_Content = UPPER_MULTIPLICITY_INFINITE.write(a_Node, a_Options, a_Status);
    // an infinite upper multiplicity of "1" is treated as default and may be left out
    isDefault = false;
    // Same rule as for the lower multiplicity, but the default here is the string "1": with
    // skipping enabled, a first value of "1" drops the element, while "0" keeps it.
    if (a_Options.isSkipDefaultMultiplicityAttributes())
    {
      List<Content> children = a_UPPER_MULTIPLICITY_INFINITE_Content.getContent();
      if (children!=null && !children.isEmpty())
      {
        String defaultLMValue = children.get(0).getValue();
        isDefault = defaultLMValue.equals("1");
      }
    }
    
    if (!isDefault)
    {
      a_Content.add(a_UPPER_MULTIPLICITY_INFINITE_Content);
      if (!a_Status.isOk())
      {
        return null;
      }
    }
    // When the infinite multiplicity was skipped, a failure from its writer is caught by the
    // status check after SCOPE.write.
    Content a_SCOPE_Content = SCOPE.write(a_Node, a_Options, a_Status);
    if (!a_Status.isOk())
    {
      return null;
    }
    a_Content.add(a_SCOPE_Content);
    Content a_CONFIGURATION_CLASS_AFFECTION_Content = CONFIGURATION_CLASS_AFFECTION.write(a_Node, a_Options, a_Status);
    if (!a_Status.isOk())
    {
      return null;
    }
    a_Content.add(a_CONFIGURATION_CLASS_AFFECTION_Content);
    Content a_IMPLEMENTATION_CONFIG_CLASSES_Content = IMPLEMENTATION_CONFIG_CLASSES.write(a_Node, a_Options, a_Status);
    if (!a_Status.isOk())
    {
      return null;
    }
    a_Content.add(a_IMPLEMENTATION_CONFIG_CLASSES_Content);
    Content a_MULTIPLICITY_CONFIG_CLASSES_Content = MULTIPLICITY_CONFIG_CLASSES.write(a_Node, a_Options, a_Status);
    if (!a_Status.isOk())
    {
      return null;
    }
    a_Content.add(a_MULTIPLICITY_CONFIG_CLASSES_Content);
    Content a_ORIGIN_Content = ORIGIN.write(a_Node, a_Options, a_Status);
    if (!a_Status.isOk())
    {
      return null;
    }
    a_Content.add(a_ORIGIN_Content);
    Content a_POST_BUILD_VARIANT_MULTIPLICITY_Content = POST_BUILD_VARIANT_MULTIPLICITY.write(a_Node, a_Options, a_Status);
    if (!a_Status.isOk())
    {
      return null;
    }
    a_Content.add(a_POST_BUILD_VARIANT_MULTIPLICITY_Content);
    Content a_POST_BUILD_VARIANT_VALUE_Content = POST_BUILD_VARIANT_VALUE.write(a_Node, a_Options, a_Status);
    if (!a_Status.isOk())
    {
      return null;
    }
    a_Content.add(a_POST_BUILD_VARIANT_VALUE_Content);
    Content a_REQUIRES_INDEX_Content = REQUIRES_INDEX.write(a_Node, a_Options, a_Status);
    if (!a_Status.isOk())
    {
      return null;
    }
    a_Content.add(a_REQUIRES_INDEX_Content);
    Content a_VALUE_CONFIG_CLASSES_Content = VALUE_CONFIG_CLASSES.write(a_Node, a_Options, a_Status);
    if (!a_Status.isOk())
    {
      return null;
    }
    a_Content.add(a_VALUE_CONFIG_CLASSES_Content);
    Content a_DERIVATION_Content = DERIVATION.write(a_Node, a_Options, a_Status);
    if (!a_Status.isOk())
    {
      return null;
    }
    a_Content.add(a_DERIVATION_Content);
    Content a_SYMBOLIC_NAME_VALUE_Content = SYMBOLIC_NAME_VALUE.write(a_Node, a_Options, a_Status);
    if (!a_Status.isOk())
    {
      return null;
    }
    a_Content.add(a_SYMBOLIC_NAME_VALUE_Content);
    Content a_WITH_AUTO_Content = WITH_AUTO.write(a_Node, a_Options, a_Status);
    if (!a_Status.isOk())
    {
      return null;
    }
    a_Content.add(a_WITH_AUTO_Content);
    
    // The variants element is written last, after all the plain parameter elements.
    Content a_ECUC_FUNCTION_NAME_DEF_VARIANTS_Content = ECUC_FUNCTION_NAME_DEF_VARIANTS.write(a_Node, a_Options, a_Status);
    if (!a_Status.isOk())
    {
      return null;
    }
    a_Content.add(a_ECUC_FUNCTION_NAME_DEF_VARIANTS_Content);
    
    
    
    
    // Attributes are set once all child elements are built, and only the UUID can appear among
    // them.
    a_Content.setAttributes(getXSDAttributes(a_Node, null, a_Options, a_Status));
    if (!a_Status.isOk())
    {
      return null;
    }
    // Returning null here lets write skip this node instead of emitting an empty element.
    if (a_Content.isEmpty())
    {
      return null;
    }
    return a_Content;
  }
  
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static Map<String, String> getXSDAttributes(INode a_Node, String a_Value, WriterOptions a_Options, OperationStatus a_Status)
  {
    // A LinkedHashMap keeps attributes in insertion order, so the written order is stable.
    Map<String, String> a_AttributeMap = new LinkedHashMap<String, String>();
    
    
    CommentedValues a_UUID_Values = UUID.getValues(a_Node, a_Options, a_Status);
    if (!a_Status.isOk())
    {
      return a_AttributeMap;
    }
    // No UUID values means no UUID attribute.
    if (a_UUID_Values!=null && a_UUID_Values.size()>0)
    {
      // Only one UUID is allowed: with two values the status records a maximum-occurrence
      // violation and the map is returned without UUID.
      if (a_UUID_Values.size()>1)
      {
        a_Status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, a_Node));
        return a_AttributeMap;
      }
      a_AttributeMap.put("UUID", a_UUID_Values.getValues()[0]);
    }
    
    return a_AttributeMap;
  }
  
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Matching uses the local name, so namespace prefixes do not affect lookup; an unknown element
    // yields null.
    return s_children.get(xmlNode.getLocalName());
  }
  
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Lookup uses the attribute name as given; unknown names yield null.
    return s_attributes.get(attrName);
  }
  
  @SuppressWarnings({"unchecked", "rawtypes"})
  public Object endElement(IXMLParser parser, XMLNode xmlNode,  AbstractReaderOptions options, OperationStatus status)
  {
    Object ret = null;
    String name = null;
    String value = null;
    String type = null;
    // NAME is optional, and without it the node is created with a null name.
    if (xmlNode.hasAttribute("NAME"))
    {
      name = xmlNode.getAttribute("NAME");
    }
    try
    {
      // A missing TYPE attribute falls back to FUNCTION-NAME before the hook is asked, so the hook
      // always receives a non-null type.
      type = xmlNode.getAttribute("TYPE");
      if (type==null)
      {
        type = TYPE;
      }
      // The hook may replace the type; if it reports a failure, no node is created.
      type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FUNCTION_NAME_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
      if (!status.isOk())
      {
        return null;
      }
      // The factory receives CLASS, so the created node's kind is fixed by this reader, and the
      // XML only chooses its name and type.
      INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // A value is applied only when the created node holds values and the VALUE attribute is
      // present; otherwise the node is returned without a value.
      if (node instanceof IValueNode)
      {
        if (xmlNode.hasAttribute("VALUE"))
        {
          value = xmlNode.getAttribute("VALUE");
        }
        if (value!=null)
        {
          ((IValueNode) node).setValue(value, 1024, status);
          if (!status.isOk())
          {
            return null;
          }
        }
      }
      ret = node;
    }
    catch (InvalidOperationException ex)
    {
      // A failure thrown while creating or filling the node is moved into the status, and the
      // result becomes null rather than an exception.
      status.addStatus(ex.getStatus());
      return null;
    }
    
    return ret;
  }
  
  
  public Map<String, IGenericReader> getChildReaders()
  {
    
    // Returns a new map built from the static table, so callers that change it do not alter the
    // lookup used by startElement.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
