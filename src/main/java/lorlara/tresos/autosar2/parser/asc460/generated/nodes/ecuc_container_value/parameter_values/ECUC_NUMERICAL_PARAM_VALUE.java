/*
 * Reads and writes ECUC-NUMERICAL-PARAM-VALUE XML elements as VariableDataNode nodes, with STRING
 * as the default node type. write gathers candidate nodes through getNodesFromParent, which
 * flattens list nodes, and doWrite emits one element per node with its child elements in a fixed
 * order. Whether a node qualifies is decided by the asc402 ECUC_NUMERICAL_PARAM_VALUE hook.
 * Reading goes through the shared INSTANCE: startElement and startAttribute look up readers in
 * static tables, and endElement builds the node from the NAME, TYPE and VALUE attributes. The same
 * hook then adjusts the value and produces the final result. A failing OperationStatus stops each
 * step, which then returns null or a partial list.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_container_value.parameter_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_parameter_value.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_parameter_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_parameter_value.IS_AUTO_VALUE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_parameter_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc460.generated.values.ecuc_numerical_param_value.VALUE;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no per-instance state; the protected constructor steers callers to the shared INSTANCE
 * used by the parser.
 */
@Customized
public class ECUC_NUMERICAL_PARAM_VALUE implements IGenericReader, IXSDAttributeContainer
{

  protected ECUC_NUMERICAL_PARAM_VALUE()
  {
  }

  public static final ECUC_NUMERICAL_PARAM_VALUE INSTANCE = new ECUC_NUMERICAL_PARAM_VALUE();

  public static final String TAG = "ECUC-NUMERICAL-PARAM-VALUE";
  public static final Class<? extends INode> CLASS = VariableDataNode.class;
  /**
   * TYPE is STRING, the same as in ECUC_TEXTUAL_PARAM_VALUE, and CLASS is the same too. Telling
   * the two writers apart therefore rests with the asc402 hook that shallWrite calls.
   */
  public static final String TYPE = "STRING";

  /**
   * Only the attributes S and T have readers, both ASParserFactory.IGNORE_ELEMENT; startAttribute
   * returns null for any other attribute name.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

  static
  {
    s_attributes.put(
        "S",
        ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put(
        "T",
        ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Readers for the six child elements, keyed by local name, consulted by startElement and copied
   * by getChildReaders.
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(8);

  static
  {
    s_children.put("INDEX", INDEX.INSTANCE);
    s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
    s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
    s_children.put("IS-AUTO-VALUE", IS_AUTO_VALUE.INSTANCE);
    s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
    s_children.put("VALUE", VALUE.INSTANCE);
  }

  /**
   * Gathers the matching nodes, writes each through doWrite, and wraps the non-empty results in a
   * Content created only on first need. With no non-empty result, or on a failing status at any
   * point, the return is null. For example, two nodes where one doWrite gives null yield a Content
   * with one element.
   */
  public static Content write(INode a_parent, WriterOptions a_writerOptions, OperationStatus a_status)
  {
    Content l_result = null;

    List<INode> l_nodes = getNodesFromParent(a_parent, a_writerOptions, a_status);
    // Checked here because a failing getNodesFromParent still returns the nodes gathered so far.
    if(!a_status.isOk())
    {
      return null;
    }

    for(INode l_node : l_nodes)
    {
      Content l_tmpResult = doWrite(l_node, a_writerOptions, a_status);
      if(!a_status.isOk())
      {
        return null;
      }
      if(l_tmpResult != null && !l_tmpResult.isEmpty())
      {
        if(l_result == null)
        {
          l_result = new Content();
        }
        l_result.add(l_tmpResult);
      }
    }

    return l_result;
  }

  /**
   * Walks the children of a_parent in order. Anything shouldBeWritten rejects is skipped with its
   * whole subtree. ListDataNode and ListSchemaNode children are descended into, and their matching
   * nodes are appended directly, never the list itself. Other children are kept when shallWrite
   * says so. A parent holding one matching variable and a list with two more therefore yields
   * three nodes. Whenever the status turns bad the partial list is returned at once.
   */
  public static List<INode> getNodesFromParent(INode a_parent, WriterOptions a_writerOptions,
      OperationStatus a_status)
  {
    List<INode> l_nodes = new ArrayList<INode>();
    // Which children Helper.getChildren returns depends on the isWriteAllVariants writer option
    // passed here.
    for(INode l_node : Helper.getChildren(a_parent,
        a_writerOptions.getAscWriterOptions().isWriteAllVariants(), a_status))
    {
      if(!a_status.isOk())
      {
        return l_nodes;
      }
      if(!a_writerOptions.shouldBeWritten(l_node))
      {
        continue;
      }
      else if (l_node instanceof ListDataNode || l_node instanceof ListSchemaNode)
      {
        l_nodes.addAll(getNodesFromParent(l_node, a_writerOptions, a_status));
        if(!a_status.isOk())
        {
          return l_nodes;
        }
      }
      else
      {
        if(shallWrite(l_node, a_writerOptions, a_status))
        {
          l_nodes.add(l_node);
        }
        if(!a_status.isOk())
        {
          return l_nodes;
        }
      }
    }
    return l_nodes;
  }

  /**
   * Hands the decision to the asc402 hook together with this writer's CLASS and TYPE, the options
   * and the status. A status the hook sets makes getNodesFromParent stop early.
   */
  public static boolean shallWrite(INode a_node, WriterOptions a_writerOptions, OperationStatus a_status)
  {
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_NUMERICAL_PARAM_VALUE.INSTANCE.shallWrite(a_node, CLASS, TYPE, a_writerOptions, a_status);
  }

  /**
   * Emits one element, tagged TAG and placed at Helper.getDesiredIndex of the node. The children
   * follow the fixed order INDEX, DEFINITION-REF, ANNOTATIONS, IS-AUTO-VALUE, VARIATION-POINT,
   * VALUE, set by the order of these calls. Any failing status returns null and drops the partial
   * element.
   */
  public static Content doWrite(INode a_node, WriterOptions a_writerOptions, OperationStatus a_status)
  {
    int l_index = Helper.getDesiredIndex(a_node);
    Content l_result = new Content(TAG, l_index);

    Content l_element;

    l_element = INDEX.write(a_node, a_writerOptions, a_status);
    if(!a_status.isOk()) { return null; }
    l_result.add(l_element);

    l_element = DEFINITION_REF.write(a_node, a_writerOptions, a_status);
    if(!a_status.isOk()) { return null; }
    l_result.add(l_element);

    l_element = ANNOTATIONS.write(a_node, a_writerOptions, a_status);
    if(!a_status.isOk()) { return null; }
    l_result.add(l_element);

    l_element = IS_AUTO_VALUE.write(a_node, a_writerOptions, a_status);
    if(!a_status.isOk()) { return null; }
    l_result.add(l_element);

    l_element = VARIATION_POINT.write(a_node, a_writerOptions, a_status);
    if(!a_status.isOk()) { return null; }
    l_result.add(l_element);

    l_element = VALUE.write(a_node, a_writerOptions, a_status);
    if(!a_status.isOk()) { return null; }
    l_result.add(l_element);

    // null for an element left with no children, so write skips it.
    return (l_result.isEmpty()) ? null : l_result;
  }

  /**
   * Returns the reader registered for the child's local name, or null when there is none.
   */
  @Override
  public IGenericReader startElement(XMLNode a_xmlNode,
      AbstractReaderOptions a_options, OperationStatus a_status)
  {
    return s_children.get(a_xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String a_attribName,
      XMLNode a_currentNode, AbstractReaderOptions a_options,
      OperationStatus a_status)
  {
    return s_attributes.get(a_attribName);
  }

  /**
   * Builds the node when the element closes. The NAME attribute is optional and leaves the name
   * null when absent. A missing TYPE attribute falls back to TYPE. Only an IValueNode receives a
   * value. An InvalidOperationException in the try block is added to the status and gives null.
   */
  @Override
  public Object endElement(IXMLParser a_parser, XMLNode a_currentNode,
      AbstractReaderOptions a_options, OperationStatus a_status)
  {
    INode l_result = null;
    String l_name = null;
    if(a_currentNode.hasAttribute("NAME"))
    {
      l_name = a_currentNode.getAttribute("NAME");
    }
    try
    {
      String l_type = a_currentNode.getAttribute("TYPE");

      if(l_type == null)
      {
        l_type = TYPE;
      }
      l_result = ASDataModelFactory.INSTANCE.createNode(l_name, CLASS, l_type);
      if(l_result instanceof IValueNode)
      {
        String l_value = null;
        if(a_currentNode.hasAttribute("VALUE"))
        {
          l_value = a_currentNode.getAttribute("VALUE");
        }
        // The raw VALUE attribute, or null, is passed through the asc402 hook, which may change
        // it. A null result means no value is set.
        l_value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_NUMERICAL_PARAM_VALUE.INSTANCE.getValue(a_currentNode, l_value, a_options, a_status);
        if(!a_status.isOk())
        {
          return null;
        }
        if (l_value != null)
        {
          ((IValueNode) l_result).setValue(l_value, 1024, a_status);
          if(!a_status.isOk())
          {
            return null;
          }
        }
      }
    }
    catch (InvalidOperationException a_ex)
    {
      a_status.addStatus(a_ex.getStatus());
      return null;
    }
    // The hook's endElement gets the created node last, and its return value, not l_result itself,
    // is what this method hands back.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_NUMERICAL_PARAM_VALUE.INSTANCE.endElement(l_result, a_currentNode, a_options, a_status);
  }

  /**
   * A fresh copy each call, so callers may modify it without touching the static table.
   */
  public Map<String, IGenericReader> getChildReaders()
  {
    return new HashMap<String, IGenericReader>(s_children);
  }
}
