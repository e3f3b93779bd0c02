package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_container_value.parameter_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_ADDINFO_PARAM_VALUE;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_parameter_value.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_parameter_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_parameter_value.IS_AUTO_VALUE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_parameter_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc422.generated.values.ecuc_add_info_param_value.VALUE;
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

/*This class handles the XML tag ECUC-ADD-INFO-PARAM-VALUE*/
@Customized
public class ECUC_ADD_INFO_PARAM_VALUE implements IGenericReader, IXSDAttributeContainer
{
  /** The singleton instance for this reader */
  public static final ECUC_ADD_INFO_PARAM_VALUE INSTANCE = new ECUC_ADD_INFO_PARAM_VALUE();

  /** Some tag/attribute specific constants */
  public static final String TAG = "ECUC-ADD-INFO-PARAM-VALUE"; //$NON-NLS-1$
  /**
   * Parsed elements become this node class, and shallWrite only accepts nodes of it when writing.
   */
  public static final Class<? extends INode> CLASS = VariableDataNode.class;
  /**
   * Default data model type for parsed elements without a TYPE attribute; when writing, only
   * VariableDataNodes whose node type equals this string are picked up.
   */
  public static final String TYPE = "ADDINFO"; //$NON-NLS-1$

  /**
   * The S and T attributes map to the ignore reader, so they are accepted on input but never
   * turned into data.
   */
  private static final Map<String,IXSDAttributeReader> s_attributes
      = new HashMap<String,IXSDAttributeReader>(2);
  /**
   * Keys are the local names of child XML elements; startElement returns null for any other name.
   */
  private static final Map<String,IGenericReader> s_children
      = new HashMap<String,IGenericReader>(8);

  static
  {
    // Attributes:
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

    // Children
    s_children.put("INDEX", INDEX.INSTANCE);
    s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
    s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
    s_children.put("IS-AUTO-VALUE", IS_AUTO_VALUE.INSTANCE);
    s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
    s_children.put("VALUE", VALUE.INSTANCE);

  }

  /*Hide constructor*/
  protected ECUC_ADD_INFO_PARAM_VALUE()
  {
    super();
  }

  /**
   * Iterates all matching nodes and writes their contents
   *
   * @param parent
   *          parent node - may or may not be a variable node
   * @param options
   *          the current writer options
   * @param status
   *          the status to report success or failure
   * @return the write result or <code>null</code>
   */
  public static Content write(final INode parent, final WriterOptions options,
      final OperationStatus status)
  {
    Content ret = null;
    // Collect every matching node first, so that a failure while searching stops the write before
    // any element is produced.
    final List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) // sanity check
    {
      return null;
    }

    // Nodes are written in the order getNodesFromParent found them, which is a depth-first walk
    // through nested lists.
    for (final INode node : nodes)
    {
      final Content one = doWrite(node, options, status);
      if (!status.isOk()) // sanity check
      {
        return null;
      }
      // Nodes that produce nothing add no wrapper, so the result stays null if no node wrote any
      // content.
      if (one != null && !one.isEmpty())
      {
        if (ret == null)
        {
          ret = new Content();
        }
        ret.add(one);
      }
    }
    return ret;
  }

  /**
   * Determines all matching nodes for this parent.
   *
   * @param parent
   *          parent node - may or may not be a variable node
   * @param options
   *          the current writer options
   * @param status
   *          the status to report success or failure
   * @return the relevant nodes, never <code>null</code>
   */
  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options,
      final OperationStatus status)
  {
    final List<INode> ret = new ArrayList<INode>();
    // Whether every variant or only the active one is visited depends on the isWriteAllVariants
    // writer option.
    final List<INode> children = Helper.getChildren(parent, options.getAscWriterOptions()
        .isWriteAllVariants(), status);
    if (!status.isOk()) // sanity check
    {
      return ret;
    }

    for (final INode child : children)
    {
      // The options filter runs before the list check, so a list that is filtered out hides all of
      // its nested nodes too.
      if (!options.shouldBeWritten(child))
      {
        continue;
      }

      // List nodes are never written themselves; the method descends into them so that entries of
      // multi-valued parameters are flattened into one result list.
      if (child instanceof ListDataNode || child instanceof ListSchemaNode)
      {
        ret.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk())
        {
          // On failure the nodes found so far are returned, but callers check the status and
          // discard them.
          return ret;
        }
        continue;
      }
      else if (shallWrite(child, options, status))
      {
        ret.add(child);
      }
      if (!status.isOk())
      {
        return ret;
      }
    }

    return ret;
  }

  /**
   * Determines whether this node shall be written
   *
   * @param node
   *          the node to check
   * @param options
   *          the current writer options
   * @param status
   *          the status to report success or failure
   * @return the result of the check
   */
  public static boolean shallWrite(final INode node, final WriterOptions options,
      final OperationStatus status)
  {
    // Both the class and the node type must match, so variable nodes of other parameter kinds are
    // left to their own writers.
    return node instanceof VariableDataNode && TYPE.equals(node.getNodeType());
  }

  /**
   * Writes out this specific node.<br>
   * Note that no attribute checks are made at this point - this is done by the caller
   *
   * @param node
   *          the node to write
   * @param options
   *          the current writer options
   * @param status
   *          the status to report success or failure
   * @return the write result or <code>null</code> if empty or on failure
   */
  public static Content doWrite(final INode node, final WriterOptions options,
      final OperationStatus status)
  {
    // The desired index is given to the Content, presumably to order this element among its
    // siblings.
    final int desiredIndex = Helper.getDesiredIndex(node);
    final Content ret = new Content(TAG, desiredIndex);

    // index
    ret.add(INDEX.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    // definition_ref
    ret.add(DEFINITION_REF.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    // annotations
    ret.add(ANNOTATIONS.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    // is_auto_value
    ret.add(IS_AUTO_VALUE.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    // variation_point
    ret.add(VARIATION_POINT.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    // value
    ret.add(VALUE.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    // An element with no children and no value is dropped, not written as an empty tag.
    return ret.isEmpty() ? null : ret;
  }

  /**
   * This method is called when an element start tag is encountered.
   *
   * @param element
   *          the current element to be parsed
   * @param options
   *          the current reader options
   * @param status
   *          the operation status
   *
   */
  @Override
  public IGenericReader startElement(final XMLNode element, final AbstractReaderOptions options,
      final OperationStatus status)
  {
    // The lookup uses the local name, so a namespace prefix on a child element has no effect.
    return s_children.get(element.getLocalName());
  }

  /**
   * This method is called when an attribute is encountered.
   *
   * @param attr
   *          the attribute
   * @param element
   *          the current element
   * @param options
   *          the current reader options
   * @param status
   *          the operation status
   *
   */
  @Override
  public IXSDAttributeReader startAttribute(final String attr, final XMLNode element,
      final AbstractReaderOptions options, final OperationStatus status)
  {
    return s_attributes.get(attr);
  }

  /**
   * This method is called when an element end tag is encountered
   *
   * @param parser
   *          the current parser
   * @param child
   *          the current parsed child
   * @param options
   *          the current reader options
   * @param status
   *          the operation status
   *
   */
  @Override
  public Object endElement(final IXMLParser parser, final XMLNode child,
      final AbstractReaderOptions options, final OperationStatus status)
  {
    Object ret = null;
    // name
    String name = null;
    // NAME is optional; without it the node is created with a null name.
    if (child.hasAttribute("NAME"))
    {
      name = child.getAttribute("NAME");
    }
    try
    {
      // A TYPE attribute on the element overrides the default ADDINFO type.
      String type = child.getAttribute("TYPE");
      if (type == null)
      {
        type = TYPE;
      }
      // The factory may reject the name or type by throwing InvalidOperationException, which the
      // catch block turns into a status entry.
      INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if (node instanceof IValueNode)
      {
        String value = null;
        if(child.hasAttribute("VALUE"))
        {
          value = child.getAttribute("VALUE");
        }
        // The customizing hook has the final say on the value and may replace or clear the VALUE
        // attribute read above.
        value = ECUC_ADDINFO_PARAM_VALUE.INSTANCE.getValue(child, value, options, status);
        if (!status.isOk())
        {
          return null;
        }
        // A null value leaves the node with whatever default the factory gave it.
        if (value != null)
        {
          ((IValueNode)node).setValue(value, 1024, status);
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
      status.addStatus(ex.getStatus());
      return null;
    }

    return ret;
  }

  /**
   * Returns a map of child nodes with key as element tag and value as IGenericReader.
   *
   * @return child map
   */
  public Map<String, IGenericReader> getChildReaders()
  {
    // A copy is returned, so callers cannot change the shared static reader table.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
