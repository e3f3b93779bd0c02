/*
 * Converts between the ECUC-FUNCTION-NAME-DEF XML element and data-model nodes, in both
 * directions. When writing, write asks getNodesFromParent for the nodes to emit: list nodes are
 * flattened, and the rest are filtered through shouldBeWritten and shallWrite. doWrite then turns
 * each node into one tagged Content, made of sub-element writers called in a fixed order plus the
 * UUID attribute from getXSDAttributes. When reading, the parser looks up child and attribute
 * readers with startElement and startAttribute in the static tables filled by the static block,
 * then calls endElement to create the node through ASDataModelFactory. Every call shares one
 * OperationStatus, and most steps stop and return null as soon as it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_function_name_def.ECUC_FUNCTION_NAME_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.multilanguage_referrable.LONG_NAME;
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

@Customized
public class ECUC_FUNCTION_NAME_DEF implements IGenericReader, IXSDAttributeContainer
{
  /**
   * Shared instance used as the reader; the constructor is protected, so other code obtains the
   * reader here.
   */
  public static final ECUC_FUNCTION_NAME_DEF INSTANCE = new ECUC_FUNCTION_NAME_DEF();
  /**
   * TAG names the element that doWrite emits; CLASS and TYPE go to the hooks and the node factory,
   * and TYPE is the default when the parsed element carries no TYPE attribute.
   */
  public static final String  TAG = "ECUC-FUNCTION-NAME-DEF";
  public static final Class< ? extends INode> CLASS = AbstractVariableSchemaNode.class;
  public static final String  TYPE = "FUNCTION-NAME";

  /**
   * Maps attribute names to readers for startAttribute and child element local names to readers
   * for startElement; both are filled once in the static block and never changed afterwards.
   */
  private static final Map< String, IXSDAttributeReader> s_attributes;
  private static final Map< String, IGenericReader> s_children;

  protected ECUC_FUNCTION_NAME_DEF()
  {
  }

  /**
   * Returns null rather than an empty Content when no node yields output. For example, with three
   * nodes where two doWrite calls return null, the result holds one child.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    Content ret = null;

    // Any failure while collecting nodes aborts the whole write with null, discarding partial
    // output.
    List< INode> nodes = getNodesFromParent(parent, options, status);
    if(!status.isOk()) return null;

    for(INode node : nodes)
    {
      Content child = doWrite(node, options, status);
      if(!status.isOk()) return null;
      // doWrite returns null for a node with no content, so such nodes are skipped here instead of
      // being added as empty children.
      if(child != null && !child.isEmpty())
      {
        if(ret == null) ret = new Content();
        ret.add(child);
      }
    }

    return ret;
  }

  /**
   * Depth-first and order-preserving: a parent with a list child holding entries A and B, followed
   * by a plain child C, yields [A, B, C], with the list itself never returned.
   */
  public static List< INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
  {
    // collect all writable nodes, descending into list nodes
    List< INode> children = new ArrayList< INode>();
    List< INode> childrenRaw = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
    for(INode child : childrenRaw)
    {
      if(!status.isOk()) break;

      // The option filter runs before the list check, so an excluded list node also hides all of
      // its entries.
      if(!options.shouldBeWritten(child)) continue;

      if(child instanceof ListDataNode || child instanceof ListSchemaNode)
      {
        // recurse into list nodes
        List< INode> childrenOfChild = getNodesFromParent(child, options, status);
        children.addAll(childrenOfChild);
        if(!status.isOk()) break;
      }
      else
      {
        // Only non-list nodes go through shallWrite; list nodes are never tested themselves, only
        // their entries.
        if(shallWrite(child, options, status)) children.add(child);
        if(!status.isOk()) break;
      }
    }
    return children;
  }

  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus opStatus)
  {
    // Delegates the decision to the customization hook, passing CLASS and TYPE so the hook can
    // check the node against this element's kind.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FUNCTION_NAME_DEF.INSTANCE.shallWrite(
        node, CLASS, TYPE, options, opStatus);
  }

  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // The node's desired index travels with the Content so the writer can place the element at
    // that position.
    int idxRef = Helper.getDesiredIndex(node);
    Content ret = new Content(TAG, idxRef);

    // Elements are written in the order they are added below, which fixes their order in the
    // output; reordering these blocks changes the emitted XML.
    Content val;
    val = SHORT_NAME.write(node, options, status);
    if(!status.isOk()) return null;
    ret.add(val); // content 0

    val = LONG_NAME.write(node, options, status);
    if(!status.isOk()) return null;
    ret.add(val); // content 1

    val = DESC.write(node, options, status);
    if(!status.isOk()) return null;
    ret.add(val); // content 2

    val = CATEGORY.write(node, options, status);
    if(!status.isOk()) return null;
    ret.add(val); // content 3
    
    val = ADMIN_DATA.write(node, options, status);
    if(!status.isOk()) return null;
    ret.add(val); // content 4

    val = ANNOTATIONS.write(node, options, status);
    if(!status.isOk()) return null;
    ret.add(val); // content 5

    val = ECUC_VALIDATION_CONDS.write(node, options, status);
    if(!status.isOk()) return null;
    ret.add(val); // content 6

    val = ECUC_COND.write(node, options, status);
    if(!status.isOk()) return null;
    ret.add(val); // content 7

    // Pre- and post-comments come from the hook and are attached to the lower-multiplicity
    // content, so they vanish together with it if that content is skipped below.
    Comments lowerMultipliceComments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
    Content cLowerMultiplicity = LOWER_MULTIPLICITY.write(node, options, status);
    if(!status.isOk()) return null;
    if(lowerMultipliceComments != null)
    {
      cLowerMultiplicity.addPreComment(lowerMultipliceComments.getPreComment());
      cLowerMultiplicity.addPostComment(lowerMultipliceComments.getPostComment());
    }
    // When default multiplicities are to be skipped, a lower multiplicity whose first content
    // value is "0" is left out. For example, "0" is dropped and "1" is written; an empty content
    // list is always written.
    boolean skipLowerMultiplicity = false;
    if(options.isSkipDefaultMultiplicityAttributes())
    {
      List< Content> c = cLowerMultiplicity.getContent();
      if(c != null && !c.isEmpty())
      {
        Content cLM = c.get(0);
        String lmValue = cLM.getValue();
        if(lmValue.equals("0")) skipLowerMultiplicity = true;
      }
    }
    if(!skipLowerMultiplicity) ret.add(cLowerMultiplicity); // lower multiplicity

    val = UPPER_MULTIPLICITY.write(node, options, status);
    if(!status.isOk()) return null;
    ret.add(val); // upper multiplicity
    
    val = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
    // Same rule for upper-multiplicity-infinite, except that the dropped value is "1"; any other
    // value, or an empty content list, is added.
    boolean skipUpperMultiplicity = false;
    if(options.isSkipDefaultMultiplicityAttributes())
    {
      List< Content> c = val.getContent();
      if(c != null && !c.isEmpty())
      {
        Content cUMI = c.get(0);
        String umiValue = cUMI.getValue();
        if(umiValue.equals("1")) skipUpperMultiplicity = true;
      }
    }
    if(!skipUpperMultiplicity)
    {
      ret.add(val); // upper multiplicity infinite
      if(!status.isOk()) return null;
    }

    val = SCOPE.write(node, options, status);
    if(!status.isOk()) return null;
    ret.add(val); // scope

    val = CONFIGURATION_CLASS_AFFECTION.write(node, options, status);
    if(!status.isOk()) return null;
    ret.add(val); // configuration class affection

    val = IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status);
    if(!status.isOk()) return null;
    ret.add(val); // implementation config classes

    val = MULTIPLICITY_CONFIG_CLASSES.write(node, options, status);
    if(!status.isOk()) return null;
    ret.add(val); // multiplicity config classes

    val = ORIGIN.write(node, options, status);
    if(!status.isOk()) return null;
    ret.add(val); // origin

    val = POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status);
    if(!status.isOk()) return null;
    ret.add(val); // post build variant multiplicity

    val = POST_BUILD_VARIANT_VALUE.write(node, options, status);
    if(!status.isOk()) return null;
    ret.add(val); // post build variant value

    val = REQUIRES_INDEX.write(node, options, status);
    if(!status.isOk()) return null;
    ret.add(val); // requires index

    val = VALUE_CONFIG_CLASSES.write(node, options, status);
    if(!status.isOk()) return null;
    ret.add(val); // value config classes

    val = DERIVATION.write(node, options, status);
    if(!status.isOk()) return null;
    ret.add(val); // derivation

    val = SYMBOLIC_NAME_VALUE.write(node, options, status);
    if(!status.isOk()) return null;
    ret.add(val); // symbolic name value

    val = WITH_AUTO.write(node, options, status);
    if(!status.isOk()) return null;
    ret.add(val); // with auto
    
    val = ECUC_FUNCTION_NAME_DEF_VARIANTS.write(node, options, status);
    if(!status.isOk()) return null;
    ret.add(val); // variants

    // No element value is passed, so only node-derived attributes such as UUID are produced.
    Map< String, String> attributes = getXSDAttributes(node, null, options, status);
    if(!status.isOk()) return null;
    ret.setAttributes(attributes);

    // An empty result becomes null, which is the signal write uses to skip this node.
    return ret.isEmpty()?null:ret;
  }

  /**
   * A LinkedHashMap keeps attributes in insertion order for output. On a status failure the map
   * built so far is returned, not null.
   */
  public static Map< String, String> getXSDAttributes(INode node, String  value, WriterOptions options, OperationStatus status)
  {
    Map< String, String> ret = new LinkedHashMap< String, String>();
    CommentedValues values = null;

    // UUID
    values = UUID.getValues(node, options, status);
    if(!status.isOk()) return ret;
    if(values != null && values.size() > 0)
    {
      // UUID may occur at most once: two or more values record VIOLATED_MAX_OCCURENCE_ATTRIBUTE
      // and return without any UUID entry; an empty or null value set simply omits it.
      if(values.size() > 1)
      {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return ret;
      }
      ret.put("UUID", values.getValues()[0]);
    }

    return ret;
  }

  @Override
  public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status)
  {
    // Lookup is by local name only; names absent from the table give null.
    return s_children.get(node.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String name, XMLNode node, AbstractReaderOptions options, OperationStatus status)
  {
    // Uses the attribute name string, not the XMLNode, to pick the reader; unknown names give
    // null.
    return s_attributes.get(name);
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status)
  {
    Object ret = null;
    String name = null;
    // NAME is optional, so the node may be created with a null name.
    if(node.hasAttribute("NAME")) 
      name = node.getAttribute("NAME");
    
    INode currentNode;
    try
    {
      // The element's TYPE attribute, or TYPE by default, can still be replaced by the hook before
      // the node is created.
      String type = node.getAttribute("TYPE");
      if(type == null) type = TYPE;
      type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FUNCTION_NAME_DEF.INSTANCE.getNodeType(node, type, options, status);
      if(!status.isOk()) return null;
      currentNode = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
  
      // if the node holds a value, take it from the VALUE attribute
      if(currentNode instanceof IValueNode)
      {
        String value = null;
        if(node.hasAttribute("VALUE"))
          value = node.getAttribute("VALUE");
        // Nodes without a VALUE attribute are left without a value instead of being set to null.
        if(value != null)
        {
          ((IValueNode)currentNode).setValue(value, 1024, status);
          if(!status.isOk()) return null;
        }
      }
    }
    catch(InvalidOperationException e)
    {
      // Factory or setValue failures reach the caller only through the copied status; the method
      // then returns null.
      status.addStatus(e.getStatus());
      return null;
    }

    ret = currentNode;
    return ret;
  }

  public Map< String, IGenericReader> getChildReaders()
  {
    // Returns a copy, so callers cannot alter the shared static table.
    return new HashMap< String, IGenericReader>(s_children);
  }

  static
  {
    // S and T are accepted but routed to the shared ignore reader; UUID is the only attribute read
    // into the model. The sizes 4 and 64 are only initial map capacities.
    s_attributes = new HashMap< String, IXSDAttributeReader>(4);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE); // UUID

    s_children = new HashMap<String, IGenericReader>(64);
    // Each known child element maps to the shared instance of its reader; these are the same
    // classes doWrite uses for output.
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
    
    // ignored elements
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    // Accepted on input but mapped to the ignore reader, and doWrite never writes them.
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
  }
}
