package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FOREIGN_REFERENCE_DEF;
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
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_foreign_reference_def.DESTINATION_TYPE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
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
 * <p>Reader and writer of the xml element ECUC-FOREIGN-REFERENCE-DEF.</p>
 */
@Customized
public class ECUC_FOREIGN_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer
{

  /** <p>The only instance of this class.</p> */
  public static final ECUC_FOREIGN_REFERENCE_DEF INSTANCE = new ECUC_FOREIGN_REFERENCE_DEF();

  /** <p>The xml tag of this element.</p> */
  public static final String TAG = "ECUC-FOREIGN-REFERENCE-DEF";
  /** <p>The node class to be created by this reader.</p> */
  public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
  /** <p>The type to be set in the node instance create by this reader.</p> */
  public static final String TYPE = "FOREIGN-REFERENCE";

  /** <p>The map containing all xml attributes of this element.</p> */
  final static private Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

  /** <p>The map containing all xml children of this element.</p> */
  final static private Map<String, IGenericReader> s_children;

  static
  {
    // initialize all xml attributes of this element

    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

    s_attributes.put("UUID", UUID.INSTANCE);

    // initialize all xml children of this element

    s_children = new HashMap<String, IGenericReader>(32);

    // add child readers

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
    s_children.put("DESTINATION-TYPE", DESTINATION_TYPE.INSTANCE);
    // These children are known to the reader but skipped, so reading them produces nothing. They
    // are also never written by doWrite.
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * <p>Protected constructor; use {@link #INSTANCE}.</p>
   */
  protected ECUC_FOREIGN_REFERENCE_DEF()
  {
    super();
  }

  /**
   * <p>Writes all matching nodes below the given parent node into a <code>Content</code> object.</p>
   * @param parent The node whose matching children shall be written.
   * @param options The options to use during the operation.
   * @param status The status containing the errors during the operation.
   * @return The <code>Content</code> object containing the xml elements, or <code>null</code> if nothing was
   * written or an error occurred.
   */
  static public Content write(final INode parent, final WriterOptions options, final OperationStatus status)
  {
    Content content = null;

    final List<INode> nodes = getNodesFromParent(parent, options, status);

    // Any error aborts the whole write and returns null, even if earlier nodes have already been
    // written.
    if (!status.isOk())
    {
      return null;
    }

    for (final INode node : nodes)
    {
      final Content entry = doWrite(node, options, status);

      if (!status.isOk())
      {
        return null;
      }

      // Nodes that produced nothing are skipped, so the result stays null until at least one node
      // writes content. A parent with no matching nodes therefore returns null rather than an
      // empty Content.
      if ((entry == null) || (entry.isEmpty()))
      {
        continue;
      }

      if (content == null)
      {
        content = new Content();
      }
      content.add(entry);
    }

    return content;
  }

  /**
   * <p>Returns all nodes inside the given parent node which shall be written as this element. List nodes are
   * searched recursively.</p>
   * @param parent The node whose children shall be inspected.
   * @param options The options to use during the operation.
   * @param status The status containing the errors during the operation.
   * @return The list of matching nodes found so far.
   * @see #write(INode, WriterOptions, OperationStatus)
   * @see #shallWrite(INode, WriterOptions, OperationStatus)
   */
  static public List<INode> getNodesFromParent
  (
    final INode parent, final WriterOptions options, final OperationStatus status
  )
  {
    final List<INode> children = new ArrayList<INode>();
    // Whether all variants or only the active one are visited depends on the writer options passed
    // through to Helper.getChildren.
    for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
    {
      if (!status.isOk())
      {
        // On error the nodes collected so far are returned. Callers must check the status rather
        // than rely on the list being complete.
        return children;
      }

      if (!options.shouldBeWritten(child))
      {
        continue;
      }

      // List nodes are not written themselves. Their children are flattened into the result in
      // place, recursing through nested lists, and the other children are kept in iteration order.
      if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
      {
        children.addAll(getNodesFromParent(child, options, status));

        if (!status.isOk())
        {
          return children;
        }

        continue;
      }

      // The status is checked after shallWrite as well. A node is added if shallWrite returned
      // true, even when the same call also put the status into error.
      if (shallWrite(child, options, status))
      {
        children.add(child);
      }

      if (!status.isOk())
      {
        return children;
      }
    }

    return children;
  }

  /**
   * <p>Returns true if the given node shall be written to the xml file.</p>
   * @param node The possible node to be written to the xml file.
   * @param options The options to use during determining.
   * @param status The status containing the errors while performing the operation.
   * @return True if the node shall be written to the xml file.
   */
  static public boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status)
  {
    // The decision is delegated to the shared asc21 hook, using the schema node class and the
    // FOREIGN-REFERENCE type.
    return FOREIGN_REFERENCE_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
  }

  /**
   * <p>Writes the xml element of the given node into a <code>Content</code> object.</p>
   * @param node The node to be written into an xml element.
   * @param options The options to use during the operation.
   * @param status The status containing the errors during the operation.
   * @return The <code>Content</code> object, or <code>null</code> if it is empty or an error occurred.
   */
  static public Content doWrite(final INode node, final WriterOptions options, final OperationStatus status)
  {
    // determine current indentation index

    final int desiredIndex = Helper.getDesiredIndex(node);
    // Child elements are added in this fixed order, and the written element follows it. Reordering
    // these calls changes the order of the children in the output.
    final Content content = new Content(TAG, desiredIndex);

    // write all children if defined

    content.add(SHORT_NAME.write(node, options, status));

    if (!status.isOk())
    {
      return null;
    }
    content.add(LONG_NAME.write(node, options, status));

    if (!status.isOk())
    {
      return null;
    }
    content.add(DESC.write(node, options, status));

    if (!status.isOk())
    {
      return null;
    }

    content.add(CATEGORY.write(node, options, status));

    if (!status.isOk())
    {
      return null;
    }
    content.add(ADMIN_DATA.write(node, options, status));

    if (!status.isOk())
    {
      return null;
    }
    content.add(ANNOTATIONS.write(node, options, status));

    if (!status.isOk())
    {
      return null;
    }

    content.add(ECUC_VALIDATION_CONDS.write(node, options, status));

    if (!status.isOk())
    {
      return null;
    }
    content.add(ECUC_COND.write(node, options, status));

    if (!status.isOk())
    {
      return null;
    }

    // The lower multiplicity's pre- and post-comments come from an asc402 hook, not from the
    // asc450 reader, and are attached to its content before the skip decision, so a skipped
    // element drops its comments too.
    final lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY hook = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE;

    final Comments comments = hook.getComments(node, options, status);
    final Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk())
    {
      return null;
    }

    if (comments != null)
    {
      content_LOWER_MULTIPLICITY.addPreComment(comments.getPreComment());
      content_LOWER_MULTIPLICITY.addPostComment(comments.getPostComment());
    }

    boolean skipLowerMultiplicity = false;

    // skip attribute if desired

    if (options.isSkipDefaultMultiplicityAttributes())
    {
      // When skipping default multiplicities is enabled, a lower multiplicity whose first content
      // value is "0" is left out. An empty or null content list means nothing is skipped, and the
      // element is added as is.
      final List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
      if ((contents != null) && (!contents.isEmpty()))
      {
        final String defaultLMValue = contents.get(0).getValue();
        skipLowerMultiplicity = defaultLMValue.equals("0");
      }
    }

    if (!skipLowerMultiplicity)
    {
      content.add(content_LOWER_MULTIPLICITY);
    }

    content.add(UPPER_MULTIPLICITY.write(node, options, status));

    if (!status.isOk())
    {
      return null;
    }

    final Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);

    boolean skipUpperMultiplicity = false;

    // skip attribute if desired

    if (options.isSkipDefaultMultiplicityAttributes())
    {
      // The same skip rule applies to UPPER-MULTIPLICITY-INFINITE, with "1" as the value that
      // causes it to be left out. UPPER-MULTIPLICITY itself is always added and is never checked
      // against a default.
      final List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
      if ((contents != null) && (!contents.isEmpty()))
      {
        skipUpperMultiplicity = contents.get(0).getValue().equals("1");
      }
    }
    if (!skipUpperMultiplicity)
    {
      content.add(content_UPPER_MULTIPLICITY_INFINITE);

      if (!status.isOk())
      {
        return null;
      }
    }

    content.add(SCOPE.write(node, options, status));

    if (!status.isOk())
    {
      return null;
    }
    content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));

    if (!status.isOk())
    {
      return null;
    }

    content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));

    if (!status.isOk())
    {
      return null;
    }

    content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));

    if (!status.isOk())
    {
      return null;
    }
    content.add(ORIGIN.write(node, options, status));

    if (!status.isOk())
    {
      return null;
    }

    content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));

    if (!status.isOk())
    {
      return null;
    }
    content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));

    if (!status.isOk())
    {
      return null;
    }

    content.add(REQUIRES_INDEX.write(node, options, status));

    if (!status.isOk())
    {
      return null;
    }
    content.add(VALUE_CONFIG_CLASSES.write(node, options, status));

    if (!status.isOk())
    {
      return null;
    }

    content.add(DESTINATION_TYPE.write(node, options, status));

    if (!status.isOk())
    {
      return null;
    }

    // add the xml attributes of the created element

    content.setAttributes(getXSDAttributes(node, null, options, status));

    if (!status.isOk())
    {
      return null;
    }

    // An element that received no children or attributes at all yields null. The caller treats
    // null the same as an empty element and skips it.
    return content.isEmpty() ? null : content;
  }

  /**
   * <p>Returns the xsd attributes found by reading the given node. If any error occurs during the retrieval of
   * the attributes the method returns the attributes collected so far with a not ok status.</p>
   * @param node The node whose xml attributes shall be returned.
   * @param value Not used.
   * @param options The options to use during the operation.
   * @param status The status containing the errors during the operation.
   * @return The map of xsd attributes with their values.
   * @see #write(INode,WriterOptions,OperationStatus)
   * @see #doWrite(INode,WriterOptions,OperationStatus)
   */
  static public Map<String, String> getXSDAttributes(final INode node, String value, final WriterOptions options, final OperationStatus status)
  {
    final Map<String, String> attributes = new LinkedHashMap<String, String>();

    CommentedValues values;

    values = UUID.getValues(node, options, status);

    if (!status.isOk())
    {
      return attributes;
    }

    // UUID may occur at most once. More than one value records a max-occurrence violation and
    // returns the attributes collected so far, without the UUID.
    if ((values != null) && (values.size() > 0))
    {
      if (values.size() > 1)
      {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));

        return attributes;
      }
      // LinkedHashMap keeps the attributes in insertion order, so they are written in the order
      // they are put here.
      attributes.put("UUID", values.getValues()[0]);
    }

    return attributes;
  }

  @Override
  public IGenericReader startElement
  (
    final XMLNode xmlNode,
    final AbstractReaderOptions options, final OperationStatus status
  )
  {
    // An unknown element name yields null from the map.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute
  (
    final String attrName,
    final XMLNode xmlNode,
    final AbstractReaderOptions options, final OperationStatus status
  )
  {
    // An unknown attribute name yields null, just as an unknown element name does.
    return s_attributes.get(attrName);
  }

  @Override
  public Object endElement
  (
    final IXMLParser parser, final XMLNode xmlNode,
    final AbstractReaderOptions options, final OperationStatus status
  )
  {
    Object ret = null;

    String name = null;
    // The NAME attribute is optional, so the node may be created with a null name.
    if (xmlNode.hasAttribute("NAME"))
    {
      name = xmlNode.getAttribute("NAME");
    }

    final INode node;

    try
    {
      // create the node

      String type = xmlNode.getAttribute("TYPE");
      // If the XML node has no TYPE attribute, it falls back to FOREIGN-REFERENCE. The hook may
      // then replace the type before the node is created.
      if (type == null)
      {
        type = TYPE;
      }
      type = FOREIGN_REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);

      if (!status.isOk())
      {
        return null;
      }

      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

      // assign value

      if (node instanceof IValueNode)
      {
        String value = null;

        if (xmlNode.hasAttribute("VALUE"))
        {
          value = xmlNode.getAttribute("VALUE");
        }

        // A value is only set when the node is a value node and the XML node carries a VALUE
        // attribute. The 1024 passed along is the value used for every such call here.
        if (value != null)
        {
          ((IValueNode)node).setValue(value, 1024, status);

          if (!status.isOk())
          {
            return null;
          }
        }
      }
    }
    catch (final InvalidOperationException ex)
    {
      status.addStatus(ex.getStatus());

      return null;
    }

    ret = node;

    // The hook gets the created node for final processing, and its result is what the parser
    // receives.
    return FOREIGN_REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
  }

  public Map<String, IGenericReader> getChildReaders()
  {
    // A copy is returned, so callers cannot change the shared static reader map.
    return new HashMap<String, IGenericReader>(s_children);
  }


}
