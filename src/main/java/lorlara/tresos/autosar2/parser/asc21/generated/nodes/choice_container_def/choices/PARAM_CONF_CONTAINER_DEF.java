package lorlara.tresos.autosar2.parser.asc21.generated.nodes.choice_container_def.choices;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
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
import java.util.List;
import java.util.Map;

/*!
 * <p>Element reader for the PARAM-CONF-CONTAINER-DEF element.</p>
 *
 */
@Customized
public class PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook
{
  /**
   * Shared stateless reader, also registered as a post-parse hook through endElement(Object, ...).
   */
  public final static PARAM_CONF_CONTAINER_DEF INSTANCE = new PARAM_CONF_CONTAINER_DEF();
  public final static String TAG = "PARAM-CONF-CONTAINER-DEF";
  public final static Class<? extends INode> CLASS = lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode.class;
  public final static String TYPE = "IDENTIFIABLE";

  /**
   * S and T are read and ignored; only UUID is turned into an attribute.
   */
  private static final java.util.Map<java.lang.String, lorlara.tresos.autosar2.parser.IXSDAttributeReader> s_attributes = new java.util.HashMap<>(4);
  static
  {
    s_attributes.put("S", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.UUID.INSTANCE);
  }

  private static final java.util.Map<java.lang.String, lorlara.tresos.autosar2.parser.IGenericReader> s_children = new java.util.HashMap<>(16);
  static
  {
    s_children.put("SHORT-NAME", lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.SHORT_NAME.INSTANCE);
    s_children.put("LONG-NAME", lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.LONG_NAME.INSTANCE);
    s_children.put("DESC", lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.DESC.INSTANCE);
    s_children.put("CATEGORY", lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.CATEGORY.INSTANCE);
    s_children.put("LOWER-MULTIPLICITY", lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY", lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY.INSTANCE);
    s_children.put("POST-BUILD-CHANGEABLE", lorlara.tresos.autosar2.parser.asc21.generated.attribs.container_def.POST_BUILD_CHANGEABLE.INSTANCE);
    s_children.put("MULTIPLE-CONFIGURATION-CONTAINER", lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
    s_children.put("PARAMETERS", lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.PARAMETERS.INSTANCE);
    s_children.put("REFERENCES", lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.REFERENCES.INSTANCE);
    s_children.put("SUB-CONTAINERS", lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.SUB_CONTAINERS.INSTANCE);
    // ignore admin-data
    s_children.put("ADMIN-DATA", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
    // let hook modify the readers
    lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
  }

  /*!
   * <p>Default constructor.</p>
   */
  protected PARAM_CONF_CONTAINER_DEF()
  {
  }

  /*!
   * <p>Writes the node.</p>
   *
   * @return the node or null on error
   */
  public static Content write(final INode parent, final WriterOptions options, final OperationStatus status)
  {
    Content content = null;

    final List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk())
    {
      return null;
    }

    // add all found nodes to content (i.e. there are more than one)
    final int size = nodes.size();
    for (int i = 0; i < size; ++i)
    {
      final INode node = nodes.get(i);

      // create a new content element for this tag
      final Content entry = doWrite(node, options, status);
      if (!status.isOk())
      {
        return null;
      }
      if (entry != null && !entry.isEmpty())
      {
        if (content == null)
          content = new Content();
        content.add(entry);
      }
    }
    // Unlike the single-element readers, several containers are allowed, so there is no
    // max-occurrence check.
    return content;
  }

  /*!
   * <p>Returns all nodes beneath the parent, which are matching the tag.</p>
   *
   * @return the list of matching nodes
   */
  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status)
  {
    final List<INode> children = new ArrayList<>();
    final List<INode> grandChildren = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
    if(!status.isOk())
      return children;
    final int size = grandChildren.size();
    for (int i = 0; i < size; ++i)
    {
      final INode child = grandChildren.get(i);

      // should it be written at all?
      if (!options.shouldBeWritten(child))
        continue;

      // List nodes are searched recursively so that containers nested inside them are still found;
      // each level returns early once the status fails.
      if (child instanceof ListDataNode || child instanceof ListSchemaNode)
      {
        // we only handle direct childs but there might be some list elements in between
        // where we would loose the direct childs!
        // so search for them if child is a list element
        // iterate to all grand children recursively
        children.addAll(getNodesFromParent(child, options, status));
        if(!status.isOk())
          return children;
      }
      else
      {
        if (shallWrite(child, options, status))
          children.add(child);
        if(!status.isOk())
          return children;
      }
    }
    return children;
  }

  /*!
   * <p>The method determines, if we shall write the node or not.</p>
   *
   * @param node the node to write
   * @return true if the node shall be written, otherwise false
   */
  public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status)
  {
    // Matching is delegated to the hook, which receives the class and type to compare against.
    return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
  }

  /*!
   * <p>The method really writes the node.</p>
   *
   * @param node the node to write
   * @return a new content
   */
  public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status)
  {
    // The node's desired index is kept so siblings can be placed in a stable order.
    final int desiredIndex = Helper.getDesiredIndex(node);
    final Content content = new Content(TAG , desiredIndex);

    // attributes
    content.add(lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.SHORT_NAME.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    // attributes
    content.add(lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.LONG_NAME.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    // attributes
    content.add(lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.DESC.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    // attributes
    content.add(lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.CATEGORY.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    // attributes
    content.add(lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    // attributes
    content.add(lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    // attributes
    content.add(lorlara.tresos.autosar2.parser.asc21.generated.attribs.container_def.POST_BUILD_CHANGEABLE.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    // attributes
    content.add(lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    // child elements
    //
    content.add(lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.PARAMETERS.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    // a new child
    content.add(lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.REFERENCES.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    // a new child
    content.add(lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.SUB_CONTAINERS.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    // write attributes
    //
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk())
    {
      return null;
    }
    // A container that produced no children or attributes is dropped.
    return content.isEmpty() ? null : content;
  }

  /*!
   * <p>Get all XSD attributes from the source node.</p>
   *
   * @param node the node where the attributes shall be retrieved from
   * @param value the attribute value of the current node (only needed by the first child node) if any, null else
   * @return attributes
   */
  public static java.util.Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status)
  {
    final java.util.Map<String, String> attributes = new java.util.LinkedHashMap<>();
    final CommentedValues uuidValues = lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.UUID.getValues(node, options, status);
    if (!status.isOk())
      return attributes;
    if (uuidValues != null && uuidValues.size() > 0)
    {
      // More than one UUID is reported and no UUID attribute is written instead of picking one.
      if (uuidValues.size() > 1)
      {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      }
      attributes.put("UUID", uuidValues.getValues()[0]);
    }
    return attributes;
  }

  @Override
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
  {
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
  {
    return s_attributes.get(attrName);
  }

  @Override
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
  {
    // create neutral node
    Object ret = null;
    // retrieve node name if any
    String name = null;
    if (xmlNode.hasAttribute("NAME"))
      name = xmlNode.getAttribute("NAME");
    INode node;
    try
    {
      // create node with the given type or the default type
      String type = xmlNode.getAttribute("TYPE");
      if (type == null)
      {
        type = TYPE;
      }
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // does the node have an associated value?
      if (node instanceof IValueNode)
      {
        // retrieve value from attribute
        String value = null;
        // Only a VALUE attribute is read here; element content is not used as a value.
        if (xmlNode.hasAttribute("VALUE"))
          value = xmlNode.getAttribute("VALUE");
        // set value
        if (value != null)
        {
          ((IValueNode)node).setValue(value, 1024, status);
          if (!status.isOk())
            return null;
        }
      }
    }
    catch (final InvalidOperationException ex)
    {
      status.addStatus(ex.getStatus());
      return null;
    }
    // node created
    ret = node;
    return ret;
  }

  @Override
  public void endElement(final Object createdObject, final AbstractReaderOptions options, final OperationStatus status)
  {
    // Runs after the element is created, so the hook can finish the node, for example once its
    // children are in place.
    lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
  }

  public Map<String, IGenericReader> getChildReaders()
  {
    // Returns a copy so the shared static table, including hook additions, cannot be changed from
    // outside.
    return new java.util.HashMap<>(s_children);
  }
}
