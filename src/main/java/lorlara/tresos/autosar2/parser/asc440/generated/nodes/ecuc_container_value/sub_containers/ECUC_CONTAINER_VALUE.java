package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_container_value.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CONTAINER_DATA_CHOICE;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_container_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_container_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_container_value.PARAMETER_VALUES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_container_value.REFERENCE_VALUES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_container_value.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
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
 * ECUC-CONTAINER-VALUE
 * <br>
 * <b>Class</b>&nbsp;with&nbsp;<b>NodeType</b><br>
 * <ol>
 * <li>ContainerDataNode : IDENTIFIABLE</li>
 * </ol>
 * <br>
 * <b>Attributes</b><br>
 * <ol>
 * <li>S : xml attribute, not evaluated</li>
 * <li>T : xml attribute, not evaluated</li>
 * <li>UUID : xml attribute</li>
 * </ol>
 * <br>
 * <b>Children</b><br>
 * <ol>
 * <li>SHORT-NAME</li>
 * <li>LONG-NAME</li>
 * <li>DESC</li>
 * <li>CATEGORY</li>
 * <li>ADMIN-DATA</li>
 * <li>ANNOTATIONS</li>
 * <li>INDEX</li>
 * <li>DEFINITION-REF</li>
 * <li>PARAMETER-VALUES</li>
 * <li>REFERENCE-VALUES</li>
 * <li>SUB-CONTAINERS</li>
 * <li>VARIATION-POINT</li>
 * </ol>
 * ignored children:<br/>
 * <ol>
 * <li>SHORT-NAME-FRAGMENTS</li>
 * <li>INTRODUCTION</li>
 * </ol>
 * ignored attributes:<br/>
 * <ol>
 * <li>S</li>
 * <li>T</li>
 * </ol>
 */
@Customized
public class ECUC_CONTAINER_VALUE
  implements IGenericReader, IXSDAttributeContainer
{
  /**
   * Instance.
   */
  public static final ECUC_CONTAINER_VALUE INSTANCE = new ECUC_CONTAINER_VALUE();
  /**
   * The xml tag name.
   */
  public static final String TAG = "ECUC-CONTAINER-VALUE";
  /**
   * The node class.
   */
  public static final Class<? extends INode> CLASS = ContainerDataNode.class;
  /**
   * The node type.
   */
  public static final String TYPE = "IDENTIFIABLE";

  // XSD ATTRIBUTE CONTAINER
  /**
   * The attribute readers.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

  /**
   * S and T map to the ignore reader so they are consumed without a value, while a name missing
   * from this map gets null from startAttribute.
   */
  static
  {
    /* ignored attributes */
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

    /* wanted attributes */
    s_attributes.put("UUID", UUID.INSTANCE);
  }

  /**
   * The child readers.
   */
  private static final Map<String, IGenericReader> s_children;
  static
  {
    // Child element names are looked up by local name in startElement; a name not listed here
    // yields a null reader.
    s_children = new HashMap<String, IGenericReader>(32);
    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
    s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
    s_children.put("DESC", DESC.INSTANCE);
    s_children.put("CATEGORY", CATEGORY.INSTANCE);
    s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
    s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
    s_children.put("INDEX", INDEX.INSTANCE);
    s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
    s_children.put("PARAMETER-VALUES", PARAMETER_VALUES.INSTANCE);
    s_children.put("REFERENCE-VALUES", REFERENCE_VALUES.INSTANCE);
    s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
    s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);

    /* ignored children */
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Protected constructor: allow overwritten behavior.
   */
  protected ECUC_CONTAINER_VALUE()
  {
  }

  /**
   * Node writer method. Collects the nodes to be written and calls the
   * {@link #doWrite(INode, WriterOptions, OperationStatus)} method for each of them.
   * 
   * @param parent the parent node.
   * @param options the writer options.
   * @param status the operation status.
   * @return the xml content, which contains at least one child, null if nothing has to be written.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    // Stays null until some node produces non-empty content, so a parent with nothing to write
    // returns null rather than an empty Content.
    Content ret = null;
    List<INode> list = getNodesFromParent(parent, options, status);
    if (!status.isOk())
    {
      return null;
    }

    for (INode node : list)
    {
      // Any failure reported by one node stops the loop and discards content already collected for
      // earlier nodes.
      Content tmp = doWrite(node, options, status);
      if (!status.isOk())
      {
        return null;
      }
      if (tmp != null && !tmp.isEmpty())
      {
        if (ret == null)
        {
          ret = new Content();
        }
        ret.add(tmp);
      }
    }
    return ret;
  }

  /**
   * Helper method to get the nodes from the parent container in correct order, descending
   * into list nodes.
   * 
   * @param parent the parent node.
   * @param options the writer options.
   * @param status the operation status.
   * @return the children to be written.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
  {
    List<INode> children = new ArrayList<INode>();
    // List data and schema nodes are flattened recursively below, so containers nested in lists
    // come out in the same order as siblings.
    for (INode node : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
    {
      if (!status.isOk())
      {
        return children;
      }
      // Nodes filtered out by the options are skipped before the list check, so a skipped list
      // hides all the containers inside it.
      if (!options.shouldBeWritten(node))
      {
        continue;
      }
      if (node instanceof ListDataNode || node instanceof ListSchemaNode)
      {
        // The recursive call shares the same status, so a failure inside the list ends this level
        // too and the partial list is returned.
        children.addAll(getNodesFromParent(node, options, status));
        if (!status.isOk())
        {
          return children;
        }
        continue;
      }
      // Status is checked after the choice test because shallWrite may report an error while
      // returning false.
      if (shallWrite(node, options, status))
      {
        children.add(node);
      }
      if (!status.isOk())
      {
        return children;
      }
    }
    return children;
  }

  /**
   * Checks whether node shall be written. Delegates the check to the appropriate choice container.
   * 
   * @param node the node.
   * @param options the writer options.
   * @param status the operation status.
   * @return true if node shall be written.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // The decision is delegated with this class's node class and the IDENTIFIABLE type, so other
    // container types under the same parent are left to their own writers.
    return CONTAINER_DATA_CHOICE.INSTANCE.shallWrite(node, ContainerDataNode.class, TYPE, options, status);
  }

  /**
   * Node writer method. Create elements, delegates further recursively and returns the element.
   * 
   * @param node the node.
   * @param options the writer options.
   * @param status the operation status.
   * @return the xml content, or null if it is empty or an error occurred.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // The desired index is handed to the Content so the writer can place this element by the
    // node's index.
    int idx = Helper.getDesiredIndex(node);
    Content ret = new Content(TAG, idx);

    // write children, return null if an error occurred
    ret.add(SHORT_NAME.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    ret.add(LONG_NAME.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    ret.add(DESC.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    ret.add(CATEGORY.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    ret.add(ADMIN_DATA.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    ret.add(ANNOTATIONS.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    ret.add(INDEX.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    ret.add(DEFINITION_REF.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    ret.add(PARAMETER_VALUES.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    ret.add(REFERENCE_VALUES.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    ret.add(SUB_CONTAINERS.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    ret.add(VARIATION_POINT.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    // fill in any attributes
    ret.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk())
    {
      return null;
    }

    // no real content: nothing to write
    return ret.isEmpty() ? null : ret;
  }

  // XSD ATTRIBUTE CONTAINER
  /**
   * Returns the xsd attributes of this tag.
   * 
   * @param node the node or null if unknown.
   * @param value the text value or null if unknown.
   * @param options the writer options.
   * @param status the operation status.
   * @return the attributes.
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
  {
    Map<String, String> retValue = new LinkedHashMap<String, String>();
    // UUID may occur at most once; several values report a max-occurrence violation, and the map
    // returned holds no UUID.
    CommentedValues values = UUID.getValues(node, options, status);
    if (!status.isOk())
    {
      return retValue;
    }
    if (values != null && values.size() > 0)
    {
      if (values.size() > 1)
      {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return retValue;
      }
      // The LinkedHashMap keeps insertion order, so attributes appear in the output in the order
      // they are put.
      retValue.put("UUID", values.getValues()[0]);
    }

    return retValue;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status)
  {
    return s_children.get(node.getLocalName());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public IXSDAttributeReader startAttribute(String attribName, XMLNode node, AbstractReaderOptions options, OperationStatus status)
  {
    return s_attributes.get(attribName);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status)
  {
    Object ret = null;

    // node name from the NAME attribute
    String name = null;
    // The NAME attribute is optional; without it the node is created with a null name.
    if (node.hasAttribute("NAME"))
    {
      name = node.getAttribute("NAME");
    }

    INode retNode;
    try
    {
      // Check for dynamic node type
      String dynType = node.getAttribute("TYPE");
      // A TYPE attribute overrides the default IDENTIFIABLE type, so the reader can produce nodes
      // of other container types.
      if (dynType == null)
      {
        dynType = TYPE;
      }
      retNode = ASDataModelFactory.INSTANCE.createNode(name, CLASS, dynType);

      // Fill in the value if present
      if (retNode instanceof IValueNode)
      {
        String value = null;
        if (node.hasAttribute("VALUE"))
        {
          value = node.getAttribute("VALUE");
        }
        if (value != null)
        {
          ((IValueNode) retNode).setValue(value, 1024, status);
          if (!status.isOk())
          {
            return null;
          }
        }
      }
    }
    catch (InvalidOperationException ex)
    {
      // Creation errors are turned into status entries, and null tells the parser no node was
      // produced.
      status.addStatus(ex.getStatus());
      return null;
    }

    ret = retNode;

    return ret;
  }

  /**
   * Returns all the child readers of this element.
   * 
   * @return the unique child readers.
   */
  public Map<String, IGenericReader> getChildReaders()
  {
    // A copy is returned so callers can never alter the shared static reader map.
    return new HashMap<String, IGenericReader>(s_children);
  }

}
