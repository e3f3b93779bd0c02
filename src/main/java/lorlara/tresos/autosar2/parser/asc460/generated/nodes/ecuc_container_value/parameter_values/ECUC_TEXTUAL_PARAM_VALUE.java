/*
 * Reads and writes ECUC-TEXTUAL-PARAM-VALUE XML elements as VariableDataNode nodes, with STRING as
 * the default node type. On output, write collects nodes through getNodesFromParent, which
 * flattens list nodes and asks the asc402 ECUC_TEXTUAL_PARAM_VALUE hook which nodes qualify.
 * doWrite then emits one element per node, with its child elements in a fixed order. On input,
 * startElement and startAttribute resolve readers from static tables, and endElement creates the
 * node from the NAME, TYPE and VALUE attributes. It passes the node to the same hook for the final
 * result. A failing OperationStatus ends each step early.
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
import lorlara.tresos.autosar2.parser.asc460.generated.values.ecuc_textual_param_value.VALUE;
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
 * Only static tables and constants; the single INSTANCE serves all reader calls.
 */
@Customized
public class ECUC_TEXTUAL_PARAM_VALUE implements IGenericReader, IXSDAttributeContainer
{

  protected ECUC_TEXTUAL_PARAM_VALUE()
  {
  }

  public static final ECUC_TEXTUAL_PARAM_VALUE INSTANCE = new ECUC_TEXTUAL_PARAM_VALUE();

  public static final String TAG = "ECUC-TEXTUAL-PARAM-VALUE";
  public static final Class<? extends INode> CLASS = VariableDataNode.class;
  /**
   * Defaults the node type in endElement and is handed, with CLASS, to the asc402 hook in
   * shallWrite.
   */
  public static final String TYPE = "STRING";

  /**
   * Maps S and T to ASParserFactory.IGNORE_ELEMENT; any other attribute name finds no reader and
   * startAttribute returns null.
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
   * Child element readers by local name, shared by startElement and copied out by getChildReaders.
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
   * Writes every matching node below a_parent and combines the non-empty elements into one
   * Content. That Content exists only once the first element arrives, so no match gives null, not
   * an empty Content. A failing status anywhere also gives null, even when some elements were
   * already built.
   */
  public static Content write(INode a_parent, WriterOptions a_writerOptions, OperationStatus a_status)
  {
    Content l_result = null;

    List<INode> l_nodes = getNodesFromParent(a_parent, a_writerOptions, a_status);
    // Needed because getNodesFromParent returns what it collected so far even when it fails.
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
   * Returns the nodes to emit, in child order. It skips children refused by shouldBeWritten along
   * with their subtrees, recurses into list nodes so their matches are added flat in place of the
   * list, and keeps other children that shallWrite accepts. One matching variable next to a list
   * of two matching ones gives three entries. A bad status returns the partial list immediately.
   */
  public static List<INode> getNodesFromParent(INode a_parent, WriterOptions a_writerOptions,
      OperationStatus a_status)
  {
    List<INode> l_nodes = new ArrayList<INode>();
    // The isWriteAllVariants option controls which children Helper.getChildren yields.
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
   * Defers to the asc402 hook, passing CLASS and TYPE, the options and the status. The hook's
   * answer alone decides inclusion.
   */
  public static boolean shallWrite(INode a_node, WriterOptions a_writerOptions, OperationStatus a_status)
  {
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_TEXTUAL_PARAM_VALUE.INSTANCE.shallWrite(a_node, CLASS, TYPE, a_writerOptions, a_status);
  }

  /**
   * Emits the element TAG at the index Helper.getDesiredIndex gives for the node. Its children
   * come out as INDEX, DEFINITION-REF, ANNOTATIONS, IS-AUTO-VALUE, VARIATION-POINT, VALUE, exactly
   * the order of these calls. The first failing status discards the element and returns null.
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

    // No children means null, which write leaves out of its result.
    return (l_result.isEmpty()) ? null : l_result;
  }

  @Override
  public IGenericReader startElement(XMLNode a_xmlNode,
      AbstractReaderOptions a_options, OperationStatus a_status)
  {
    // Looks the child's local name up in s_children; an unregistered name gives null.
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
   * Creates the node when the element ends. A missing NAME leaves the name null, and a missing
   * TYPE falls back to TYPE. An InvalidOperationException raised in the try block is recorded in
   * the status and yields null.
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
        // The VALUE attribute is stored as read, with no hook call in between. When it is absent,
        // the node keeps no value.
        String l_value = null;
        if(a_currentNode.hasAttribute("VALUE"))
        {
          l_value = a_currentNode.getAttribute("VALUE");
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
    // The created node is passed to the asc402 hook's endElement, and the hook's return value is
    // what this method returns.
    return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_TEXTUAL_PARAM_VALUE.INSTANCE.endElement(l_result, a_currentNode, a_options, a_status);
  }

  /**
   * Hands out a copy, so callers cannot alter the shared table.
   */
  public Map<String, IGenericReader> getChildReaders()
  {
    return new HashMap<String, IGenericReader>(s_children);
  }
}
