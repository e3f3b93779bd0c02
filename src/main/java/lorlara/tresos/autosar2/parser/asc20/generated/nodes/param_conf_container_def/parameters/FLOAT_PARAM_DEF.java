/*
 * Reads and writes the FUNCTION-NAME-DEF XML element. Each such element maps to a data model node
 * of class AbstractVariableSchemaNode, with default type FLOAT. On the write side, write gathers
 * candidate nodes with getNodesFromParent and turns each into a Content element with doWrite,
 * which appends the child-element writers and a UUID attribute. On the read side, the parser looks
 * up child and attribute readers by name in two static tables, then endElement creates the node
 * from the NAME, TYPE and VALUE attributes and hands it to the customizing hook. All methods share
 * one OperationStatus and give up as soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.config_parameter.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.float_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.float_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.float_param_def.MIN;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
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
 * Holds no instance state; the static tables are shared. INSTANCE is the reader used by callers,
 * and the protected constructor limits other instances to subclasses and same-package code.
 */
@Customized
public class FLOAT_PARAM_DEF implements IGenericReader, IXSDAttributeContainer
{
  //general constants.
  public static final FLOAT_PARAM_DEF INSTANCE = new FLOAT_PARAM_DEF();
  /**
   * Element name used as the tag of every Content that doWrite builds.
   */
  public static final String TAG = "FLOAT-PARAM-DEF";
  /**
   * CLASS and TYPE are passed to the shallWrite hook for matching nodes, and to createNode when
   * reading.
   */
  public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
  /**
   * Used as the node type when the XML element carries no TYPE attribute.
   */
  public static final String TYPE = "FLOAT";


  // information about all attributes that may be read by this reader.
  private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

  // information about all children that may read by this reader.
  private final static Map<String, IGenericReader> s_children;

  //static init:
  //-----------------
  static
  {
    // S and T are routed to the shared ignore reader so they are recognised; UUID is the only
    // attribute with a real reader here.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);


    // Keys are element local names looked up by startElement; a name missing from this table makes
    // startElement return null.
    s_children = new HashMap<String, IGenericReader>(32);
    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
    s_children.put("CATEGORY", CATEGORY.INSTANCE);
    s_children.put("DESC", DESC.INSTANCE);
    s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
    s_children.put("IMPLEMENTATION-CONFIG-CLASS", IMPLEMENTATION_CONFIG_CLASS.INSTANCE);
    s_children.put("ORIGIN", ORIGIN.INSTANCE);
    s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
    s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
    s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
    s_children.put("MAX", MAX.INSTANCE);
    s_children.put("MIN", MIN.INSTANCE);
    // ADMIN-DATA is accepted but handed to the ignore reader.
    s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
  }

  //creation
  //------------------------
  protected FLOAT_PARAM_DEF()
  {}

  //writing
  //-------------------------
  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    // Stays null until the first non-empty entry, so a parent with no matching nodes yields null
    // rather than an empty Content.
    Content content = null;

    //the nodes to write are the children of the parent,
    //with list nodes flattened.
    List<INode> nodes = getNodesFromParent(parent, options, status);
    // A failure while collecting nodes discards everything and returns null.
    if (!status.isOk())
    {
      return null;
    }

    for (INode node : nodes)
    {
      Content entry = doWrite(node, options, status);
      if (!status.isOk())
      {
        return null;
      }

      // Null or empty entries are skipped. For example, with three nodes where one doWrite returns
      // null, the result holds two entries.
      if ((entry != null) && !entry.isEmpty())
      {
        if (content == null)
        {
          content = new Content();
        }
        content.add(entry);
      }
    }
    return content;
  }

  /**
   * Recursive: list nodes are descended into, and only non-list nodes accepted by shallWrite end
   * up in the result, in child order.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
      OperationStatus status)
  {
    List<INode> children = new ArrayList<INode>();

    // The all-variants flag from the writer options decides which children Helper returns.
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
    {
      // Checked on every pass so a failure from getChildren or an earlier step stops the walk; the
      // partial list is returned and callers must check status.
      if (!status.isOk())
      {
        return children;
      }

      // This filter runs before flattening, so an excluded list node hides everything inside it.
      if (!options.shouldBeWritten(child))
      {
        continue;
      }

      // List nodes are never added themselves. For example, a list holding two float nodes
      // contributes those two nodes at this position.
      if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
      {
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk())
        {
          return children;
        }
      }
      else
      {
        // Status is checked even when the hook rejects the node, because the hook may have
        // reported an error.
        if (shallWrite(child, options, status))
        {
          children.add(child);
        }
        if (!status.isOk())
        {
          return children;
        }
      }
    }

    return children;
  }

  /**
   * Delegates to the customizing hook class of the same simple name, supplying this element's
   * CLASS and TYPE.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
  {
    return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.FLOAT_PARAM_DEF.INSTANCE.shallWrite(node,
        CLASS, TYPE, options, status);
  }

  /**
   * Builds one FLOAT-PARAM-DEF element for a node; any failing step returns null and drops the
   * partly built Content.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // The position index read from the node is stored in the Content together with TAG.
    int desiredIndex = lorlara.tresos.autosar2.parser.Helper.getDesiredIndex(node);

    // The order of the add calls below sets the order of child elements in the output: SHORT-NAME,
    // CATEGORY, DESC, LONG-NAME, IMPLEMENTATION-CONFIG-CLASS, ORIGIN, the multiplicities, then the
    // aggregated ones.
    Content content = new Content(TAG, desiredIndex);

    //single attributes.
    content.add(SHORT_NAME.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    content.add(CATEGORY.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    content.add(DESC.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    content.add(LONG_NAME.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    content.add(IMPLEMENTATION_CONFIG_CLASS.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    content.add(ORIGIN.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    content.add(LOWER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    content.add(UPPER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    //generate aggregated attributes.

    content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    content.add(DEFAULT_VALUE.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    // MAX is written before MIN, after DEFAULT-VALUE.
    content.add(MAX.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    content.add(MIN.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    //get the xsd attributes (UUID)
    Map<String, String> attributes = getXSDAttributes(node, null, options, status);
    if (!status.isOk())
    {
      return null;
    }
    // Set even when the map is empty, which happens when the node has no UUID.
    content.setAttributes(attributes);

    // A null result tells write to leave this node out.
    return (content.isEmpty()) ? null : content;
  }

  //get auxiliary xsd attributes without *REF attributes!
  public static Map<String, String> getXSDAttributes(INode node, String value,
      WriterOptions options, OperationStatus status)
  {
    // LinkedHashMap keeps attributes in insertion order for output.
    Map<String, String> attributes = new LinkedHashMap<String, String>();

    CommentedValues vals = null;
    vals = UUID.getValues(node, options, status);
    if (!status.isOk())
    {
      return attributes;
    }
    // No UUID value means no attribute. Two or more values record a max-occurrence error and
    // return the map without UUID; callers then see status not ok.
    if ((vals != null) && (vals.size() > 0))
    {
      if (vals.size() > 1)
      {
        //error!
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      }
      // Reached only with exactly one value.
      attributes.put("UUID", vals.getValues()[0]);
    }

    return attributes;
  }

  //reading:
  //-------------------------

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status)
  {
    // Returns null for any child element not registered in s_children.
    return s_children.get(xmlNode.getLocalName());
  }

  //start attribute for any read child node.
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status)
  {
    // Attribute names outside S, T and UUID get null.
    return s_attributes.get(attrName);
  }

  /**
   * Called when the element closes, after its children and attributes have been read.
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status)
  {
    Object ret = null;

    String name = null;
    // Without a NAME attribute, name stays null and is passed to createNode as null.
    if (xmlNode.hasAttribute("NAME"))
    {
      name = xmlNode.getAttribute("NAME");
    }

    // get the type of the node, if there is one.
    // if it is not, use the default TYPE.
    INode node = null;
    try
    {
      // A missing TYPE attribute falls back to FLOAT. Either way the hook below may replace the
      // type.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null)
      {
        type = TYPE;
      }
      //allow modification of node type
      type = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.FLOAT_PARAM_DEF.INSTANCE.getNodeType(
          xmlNode, type, options, status);
      // The hook may report an error, in which case no node is created.
      if (!status.isOk())
      {
        return null;
      }

      // createNode may throw InvalidOperationException, which is handled by the catch below.
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

      //set the value of the node, if applicable.
      if (node instanceof IValueNode)
      {
        String value = null;
        // VALUE is read only for value nodes; for other node kinds it is ignored.
        if (xmlNode.hasAttribute("VALUE"))
        {
          value = xmlNode.getAttribute("VALUE");
        }

        // set the value of the value node if not null.
        if (value != null)
        {
          ((IValueNode) node).setValue(value, 1024, status);
          // A rejected value aborts reading this element with null.
          if (!status.isOk())
          {
            return null;
          }
        }
      }
    }
    catch (InvalidOperationException ex)
    {
      // The exception's own status is copied into the shared status before giving up.
      status.addStatus(ex.getStatus());
      return null;
    }

    ret = node;
    // The hook's return value, which may differ from the created node, is what the parser
    // receives.
    ret = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.FLOAT_PARAM_DEF.INSTANCE.endElement(
        ret, xmlNode, options, status);
    return ret;
  }

  public Map<String, IGenericReader> getChildReaders()
  {
    // Returns a copy so callers cannot change the shared static table.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
