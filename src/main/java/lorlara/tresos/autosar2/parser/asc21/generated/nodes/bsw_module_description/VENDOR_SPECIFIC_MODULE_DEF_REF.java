package lorlara.tresos.autosar2.parser.asc21.generated.nodes.bsw_module_description;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/*!
 * <p>Element reader for the VENDOR-SPECIFIC-MODULE-DEF-REF element.</p>
 *
 */
@Customized
public class VENDOR_SPECIFIC_MODULE_DEF_REF implements IGenericReader, IXSDAttributeContainer
{
  /**
   * Shared stateless reader; the constructor is protected, so this instance is what the parser
   * tables reference.
   */
  public final static VENDOR_SPECIFIC_MODULE_DEF_REF INSTANCE = new VENDOR_SPECIFIC_MODULE_DEF_REF();
  public final static String TAG = "VENDOR-SPECIFIC-MODULE-DEF-REF";
  public final static Class<? extends INode> CLASS = lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode.class;
  public final static String TYPE = "VENDOR_SPECIFIC_MODULE_DEF";
  /**
   * Accepts zero or more path segments, each a slash, a letter, then up to 1024 letters, digits or
   * underscores; "/Can/CanGeneral" passes, "Can" and "/1x" fail, and the empty string matches too.
   */
  public final static Restriction RESTRICTION = new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

  /**
   * Maps XML attribute names to their readers; filled once in the static block and only read
   * afterwards.
   */
  private static final java.util.Map<java.lang.String, lorlara.tresos.autosar2.parser.IXSDAttributeReader> s_attributes = new java.util.HashMap<>(2);

  static
  {
    s_attributes.put("DEST", lorlara.tresos.autosar2.parser.asc21.generated.attribs.bsw_module_description.vendor_specific_module_def_ref.DEST.INSTANCE);
  }

  /*!
   * <p>Default constructor.</p>
   */
  protected VENDOR_SPECIFIC_MODULE_DEF_REF()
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

    // Status is checked first because a partial node list after an error must not be written.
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
      // Entries that produce no output are dropped, so content stays null when nothing is written.
      if (entry != null && !entry.isEmpty())
      {
        if (content == null)
          content = new Content();
        content.add(entry);
      }
    }
    // check if more than max occurence attribute
    if (content != null && content.length() > 1)
    {
      // add warning to list
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      // At most one element may exist under a parent; two matching nodes give a max-occurrence
      // status and no output at all rather than only the first.
      return null;
    }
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
    // Whether all variants are included depends on the writer options, so the set of candidates
    // can change with them.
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

      // List nodes are not written themselves; their children are searched recursively, and each
      // level returns early once the status fails.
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
    // Only reference data nodes of this exact node type are written; a reference of any other type
    // is left to other readers.
    if (node instanceof ReferenceDataNode && TYPE.equals(node.getNodeType()))
      return true;
    return false;
  }

  /*!
   * <p>The method really writes the node.</p>
   *
   * @param node the node to write
   * @return a new content
   */
  public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status)
  {
    // -1 asks for no particular position in the output.
    final int desiredIndex = -1;
    final Content content = new Content(TAG , desiredIndex);

    // write attributes
    //
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk())
    {
      return null;
    }
    // write value
    //
    // get the comment value object for this value
    final CommentedValue value = getValue(node, options, status);
    if (!status.isOk())
    {
      return null;
    }
    // check if we have a value
    if (value != null)
      content.setValue(value.getValue());

    // An element with neither attributes nor value is returned as null, so write leaves it out.
    return content.isEmpty() ? null : content;
  }

  /*!
   * <p>Gets the value from the source node.</p>
   *
   * @param node the node where the value shall be retrieved from
   * @return the commented value or null, if no value exists
   */
  public static  CommentedValue getValue(final INode node, final WriterOptions options, final OperationStatus status)
  {
    // The value comes from the customizing hook, so whatever the hook returns is what is validated
    // and written.
    final CommentedValue value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.VENDOR_SPECIFIC_MODULE_DEF_REF.INSTANCE.getValue(node, options, status);
    if (!status.isOk())
    {
      return null;
    }
    // The node name is used as the attribute name in any restriction message.
    verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);
    if (!status.isOk())
    {
      return null;
    }
    return value;
  }

  /*!
   * <p>Verifies if the value is valid for the attribute or element.</p>
   * <b>Note:</b>This method uses the written attribute for the name.
   *
   * @param node the attribute or element node
   * @param attribName the name to write
   * @param value the value to verify
   */
  public static void verifyValue(final INode node, final String attribName, final String value, final WriterOptions options, final OperationStatus status)
  {
    // no value to verify
    if (value == null)
      return;
    // validation enabled?
    if (!options.isValidationEnabled())
      return;
    // validate the value
    if (!RESTRICTION.isValid(value))
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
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
    // A linked map keeps the attributes in insertion order when they are written.
    final java.util.Map<String, String> attributes = new java.util.LinkedHashMap<>();
    final CommentedValues destValues = lorlara.tresos.autosar2.parser.asc21.generated.attribs.bsw_module_description.vendor_specific_module_def_ref.DEST.getValues(node, options, status);
    if (!status.isOk())
      return attributes;
    if (destValues != null && destValues.size() > 0)
    {
      if (destValues.size() > 1)
      {
        // More than one DEST value is reported and no attribute is written instead of picking one.
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
        return attributes;
      }
      attributes.put("DEST", destValues.getValues()[0]);
    }
    return attributes;
  }

  @Override
  public IGenericReader startElement(final XMLNode xmlNode, final lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions options, final OperationStatus status)
  {
    // This element has no child elements to read.
    return null;
  }

  @Override
  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions options, final OperationStatus status)
  {
    return s_attributes.get(attrName);
  }

  @Override
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions options, final OperationStatus status)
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
        // retrieve value from attribute or content
        String value = null;
        // A VALUE attribute takes priority over the element content.
        if (xmlNode.hasAttribute("VALUE"))
          value = xmlNode.getAttribute("VALUE");
        else
          value = xmlNode.getContent();
        // check for hook
        value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.VENDOR_SPECIFIC_MODULE_DEF_REF.INSTANCE.getValue(xmlNode, value, options, status);
        if (!status.isOk())
        {
          return null;
        }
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
      // Creation or set failures are turned into status entries, and null is returned instead of a
      // node.
      status.addStatus(ex.getStatus());
      return null;
    }
    // node created
    ret = node;
    return ret;
  }
}
