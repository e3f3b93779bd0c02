/*
 * Handles the FUNCTION-NAME-DEF XML element in both directions, using AbstractVariableSchemaNode
 * nodes whose default type is FUNCTION-NAME. Writing collects a parent's eligible children through
 * getNodesFromParent, which expands list nodes recursively and applies the option and hook
 * filters. doWrite then emits each node with its child elements and an optional UUID attribute.
 * Reading resolves readers for nested elements and attributes from static name tables, and
 * endElement assembles the node from the NAME, TYPE and VALUE attributes before passing it through
 * the customizing hook. A single OperationStatus carries errors through every step.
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
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.string_param_def.DEFAULT_VALUE;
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
 * INSTANCE is the shared reader. The class itself holds only static tables, and its constructor is
 * protected.
 */
@Customized
public class FUNCTION_NAME_DEF implements IGenericReader, IXSDAttributeContainer
{
  //general constants.
  public static final FUNCTION_NAME_DEF INSTANCE = new FUNCTION_NAME_DEF();
  /**
   * Tag name for each Content produced by doWrite.
   */
  public static final String TAG = "FUNCTION-NAME-DEF";
  /**
   * Node class handed both to the shallWrite hook and to createNode.
   */
  public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
  /**
   * Default type when reading an element without TYPE; it is also the type the shallWrite hook
   * matches against.
   */
  public static final String TYPE = "FUNCTION-NAME";


  // information about all attributes that may be read by this reader.
  private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

  // information about all children that may read by this reader.
  private final static Map<String, IGenericReader> s_children;

  //static init:
  //-----------------
  static
  {
    // S and T go to the ignore reader; only UUID is actually read.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);


    // Unlike FLOAT-PARAM-DEF, there are no MAX or MIN children, and DEFAULT-VALUE uses the string
    // parameter reader.
    s_children = new HashMap<String, IGenericReader>(16);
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
    // ADMIN-DATA is recognised but routed to the ignore reader.
    s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
  }

  //creation
  //------------------------
  protected FUNCTION_NAME_DEF()
  {}

  //writing
  //-------------------------
  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    // Created lazily, so null is returned when no node produced output.
    Content content = null;

    //the nodes to write are the children of the parent,
    //with list nodes flattened.
    List<INode> nodes = getNodesFromParent(parent, options, status);
    // An error during collection returns null with nothing written.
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

      // Entries that are null or empty are left out instead of adding blank elements.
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
   * Walks the parent's children, recursing into list nodes so that only their non-list contents,
   * kept in order, are returned.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
      OperationStatus status)
  {
    List<INode> children = new ArrayList<INode>();

    // Whether all variants are included depends on the writer options.
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
    {
      // A failing status returns whatever was gathered so far; callers decide by the status, not
      // the list.
      if (!status.isOk())
      {
        return children;
      }

      // Excluded children are skipped entirely, including every node inside an excluded list.
      if (!options.shouldBeWritten(child))
      {
        continue;
      }

      // For example, a list containing one function-name node and a nested list of two contributes
      // all three leaves.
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
        // Only nodes the hook accepts are kept; status is checked afterwards in either case.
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
   * Forwards to the hook class of the same simple name in the customizing package, with CLASS and
   * TYPE.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
  {
    return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.FUNCTION_NAME_DEF.INSTANCE.shallWrite(
        node, CLASS, TYPE, options, status);
  }

  /**
   * Produces the FUNCTION-NAME-DEF element for one node, or null when a writer fails or nothing
   * was produced.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // The node's desired index travels with the Content along with TAG.
    int desiredIndex = lorlara.tresos.autosar2.parser.Helper.getDesiredIndex(node);

    // Child elements follow the order of the add calls below, ending with SYMBOLIC-NAME-VALUE and
    // DEFAULT-VALUE.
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

    // DEFAULT-VALUE is the last child element; no MAX or MIN follow it.
    content.add(DEFAULT_VALUE.write(node, options, status));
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
    // The attribute map is attached even when it holds no UUID.
    content.setAttributes(attributes);

    // Null tells write to skip this node.
    return (content.isEmpty()) ? null : content;
  }

  //get auxiliary xsd attributes without *REF attributes!
  public static Map<String, String> getXSDAttributes(INode node, String value,
      WriterOptions options, OperationStatus status)
  {
    // Insertion order is preserved for writing.
    Map<String, String> attributes = new LinkedHashMap<String, String>();

    CommentedValues vals = null;
    vals = UUID.getValues(node, options, status);
    if (!status.isOk())
    {
      return attributes;
    }
    // Zero UUID values produce no attribute. More than one value records a max-occurrence error
    // and leaves UUID out.
    if ((vals != null) && (vals.size() > 0))
    {
      if (vals.size() > 1)
      {
        //error!
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      }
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
    // Element local names not in s_children yield null.
    return s_children.get(xmlNode.getLocalName());
  }

  //start attribute for any read child node.
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status)
  {
    // Only S, T and UUID return a reader.
    return s_attributes.get(attrName);
  }

  /**
   * Builds the data node once the element has been fully read.
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status)
  {
    Object ret = null;

    String name = null;
    // The node name stays null if the element has no NAME attribute.
    if (xmlNode.hasAttribute("NAME"))
    {
      name = xmlNode.getAttribute("NAME");
    }

    // get the type of the node, if there is one.
    // if it is not, use the default TYPE.
    INode node = null;
    try
    {
      // Falls back to FUNCTION-NAME when TYPE is absent, before the hook gets a chance to change
      // the type.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null)
      {
        type = TYPE;
      }
      //allow modification of node type
      type = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.FUNCTION_NAME_DEF.INSTANCE.getNodeType(
          xmlNode, type, options, status);
      // An error from the type hook stops reading here.
      if (!status.isOk())
      {
        return null;
      }

      // Failures in node creation surface as InvalidOperationException and are handled in the
      // catch.
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

      //set the value of the node, if applicable.
      if (node instanceof IValueNode)
      {
        String value = null;
        // VALUE is applied only when the created node is a value node and the attribute is
        // present.
        if (xmlNode.hasAttribute("VALUE"))
        {
          value = xmlNode.getAttribute("VALUE");
        }

        // set the value of the value node if not null.
        if (value != null)
        {
          ((IValueNode) node).setValue(value, 1024, status);
          // If setting the value fails, the node is dropped.
          if (!status.isOk())
          {
            return null;
          }
        }
      }
    }
    catch (InvalidOperationException ex)
    {
      // The exception's status is recorded before null is returned.
      status.addStatus(ex.getStatus());
      return null;
    }

    ret = node;
    // The parser receives the hook's result, which may replace the node.
    ret = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.FUNCTION_NAME_DEF.INSTANCE.endElement(
        ret, xmlNode, options, status);
    return ret;
  }

  public Map<String, IGenericReader> getChildReaders()
  {
    // A fresh copy protects the static table from changes made by callers.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
