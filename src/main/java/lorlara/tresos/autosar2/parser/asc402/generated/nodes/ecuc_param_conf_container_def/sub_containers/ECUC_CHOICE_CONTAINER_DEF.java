package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_choice_container_def.CHOICES;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceSchemaNode;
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

/** This class contains the implementation of ARXML element <tt>ECUC-CHOICE-CONTAINER-DEF</tt>. This is automatically generated code: Do not edit! */
@Customized
public class ECUC_CHOICE_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer
{
  /** The unique instance of this class. */
  public static final ECUC_CHOICE_CONTAINER_DEF INSTANCE = new ECUC_CHOICE_CONTAINER_DEF();
  /** The associated ARXML tag name. */
  public static final String TAG = "ECUC-CHOICE-CONTAINER-DEF";
  /** The type of the ASDataModel node that is associated with this generated class. */
  public static final Class<? extends INode> CLASS = ChoiceSchemaNode.class;
  /** The default type name of the ASDataModel node that is associated with this generated class. */
  public static final String TYPE = "IDENTIFIABLE";

  /** The map with the supported XML attributes. */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);
  static
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
  }

  /**
   * The map with the supported XML sub elements. It maps the XML tag names of the
   * supported child elements to the objects representing them.
   */
  private static final Map<String, IGenericReader> s_children;
  static // init the map
  {
    s_children = new HashMap<>(32);
    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
    s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
    s_children.put("DESC", DESC.INSTANCE);
    s_children.put("CATEGORY", CATEGORY.INSTANCE);
    s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
    s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
    s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
    s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
    s_children.put("CHOICES", CHOICES.INSTANCE);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("ANNOTATIONS", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Constructor of class ECUC_CHOICE_CONTAINER_DEF.
   */
  protected ECUC_CHOICE_CONTAINER_DEF()
  {
    // just the default constructor
  }

  /**
   * Write the XSD tag of this node and of its children.
   *
   * @param parent the node, which has entries of the searched type as children.
   * @param options the writer options.
   * @param status the operation status (error/warning messages).
   * @return the content representing the generated XML snippet or <tt>null</tt> in case of
   * errors.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    Content container = null;

    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk())
    {
      return null;
    }

    for (INode node : nodes)
    {
      Content content = doWrite(node, options, status);
      if (!status.isOk())
      {
        return null;
      }
      if (content != null && !content.isEmpty())
      {
        if (container == null)
        {
          container = new Content();
        }
        container.add(content);
      }
    }
    return container;
  }

  /**
   * Searches all writable nodes within the parent node (including the nodes which are
   * embedded in list data nodes).
   *
   * @param parent the parent node in which to search for writable nodes.
   * @param options the writer options.
   * @param status the operation status (error/warning messages).
   * @return a list with all writable nodes within the parent (or an empty list).
   */
  public static List<INode> getNodesFromParent(INode parent,
                                               WriterOptions options,
                                               OperationStatus status)
  {
    List<INode> nodes = new ArrayList<>();

    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
    {
      if (!status.isOk())
      {
        return nodes;
      }
      if (!options.shouldBeWritten(child))
      {
        continue;
      }

      if (child instanceof ListDataNode || child instanceof ListSchemaNode)
      {
        nodes.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk())
        {
          return nodes;
        }
      }
      else
      {
        if (shallWrite(child, options, status))
        {
          nodes.add(child);
        }
        if (!status.isOk())
        {
          return nodes;
        }
      }
    }
    return nodes;
  }

  /**
   * Checks, if the specified node shall be written as ECUC-CHOICE-CONTAINER-DEF.
   *
   * @param node the current node.
   * @param options the configuration for the services.
   * @param status the operation status (error/warning messages).
   * @return <tt>true</tt>, if the node shall be written (false otherwise).
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
  {
    return CHOICE_CONTAINER_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
  }

  /**
   * Write the XSD tag of this node and of its children.
   *
   * @param node the node to start with.
   * @param options the writer options.
   * @param status the operation status (error/warning messages).
   * @return the content representing the generated XML snippet or <tt>null</tt> in case of
   * errors or if the content is empty.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content(TAG, desiredIndex);
    content.add(SHORT_NAME.write(node, options, status));
    if (!status.isOk()) return null;
    content.add(LONG_NAME.write(node, options, status));
    if (!status.isOk()) return null;
    content.add(DESC.write(node, options, status));
    if (!status.isOk()) return null;
    content.add(CATEGORY.write(node, options, status));
    if (!status.isOk()) return null;
    content.add(ADMIN_DATA.write(node, options, status));
    if (!status.isOk()) return null;
    content.add(ECUC_COND.write(node, options, status));
    if (!status.isOk()) return null;

    Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node,
        options, status);
    Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk())
    {
      return null;
    }
    if (comments_LOWER_MULTIPLICITY != null)
    {
      content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
      content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
    }
    boolean skipLowerMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes())
    {
      List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
      if (contents != null && !contents.isEmpty())
      {
        String defaultLMValue = contents.get(0).getValue();
        skipLowerMultiplicity = defaultLMValue.equals("0");
      }
    }
    if (!skipLowerMultiplicity)
    {
      content.add(content_LOWER_MULTIPLICITY);
    }

    content.add(UPPER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk()) return null;

    Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
    boolean skipUpperMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes())
    {
      List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
      if (contents != null && !contents.isEmpty())
      {
        skipUpperMultiplicity = contents.get(0).getValue().equals("1");
      }
    }
    if (!skipUpperMultiplicity)
    {
      content.add(content_UPPER_MULTIPLICITY_INFINITE);
      if (!status.isOk()) return null;
    }

    content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
    if (!status.isOk()) return null;
    content.add(CHOICES.write(node, options, status));
    if (!status.isOk()) return null;

    content.setAttributes(getXSDAttributes(node, null, options, status));

    if (!status.isOk()) return null;
    return content.isEmpty() ? null : content;
  }

  /**
   * Get all XSD attributes of this node.
   *
   * @param node the current node.
   * @param value the value to set (or null).
   * @param options the writer options.
   * @param status the operation status (error/warning messages).
   * @return the map with all attributes of this node (maybe empty in case of errors).
   */
  public static Map<String, String> getXSDAttributes(INode node,
                                                     String value,
                                                     WriterOptions options,
                                                     OperationStatus status)
  {
    Map<String, String> attribs = new LinkedHashMap<>();

    CommentedValues uuids = UUID.getValues(node, options, status);
    if (!status.isOk())
    {
      return attribs;
    }
    if (uuids != null && uuids.size() > 0)
    {
      if (uuids.size() > 1)
      {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attribs;
      }
      attribs.put("UUID", uuids.getValues()[0]);
    }
    return attribs;
  }

  /** {@inheritDoc} */
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return s_children.get(xmlNode.getLocalName());
  }

  /** {@inheritDoc} */
  @Override
  public IXSDAttributeReader startAttribute(String attrName,
                                            XMLNode xmlNode,
                                            AbstractReaderOptions options,
                                            OperationStatus status)
  {
    return s_attributes.get(attrName);
  }

  /** {@inheritDoc} */
  @Override
  public Object endElement(IXMLParser parser,
                           XMLNode xmlNode,
                           AbstractReaderOptions options,
                           OperationStatus status)
  {
    Object ret = null;
    String name = null;
    if (xmlNode.hasAttribute("NAME"))
    {
      name = xmlNode.getAttribute("NAME");
    }

    INode node;
    try
    {
      String type = xmlNode.getAttribute("TYPE");
      if (type == null)
      {
        type = TYPE;
      }
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if (node instanceof IValueNode)
      {
        String value = null;
        if (xmlNode.hasAttribute("VALUE"))
        {
          value = xmlNode.getAttribute("VALUE");
        }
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
    catch (InvalidOperationException ex)
    {
      status.addStatus(ex.getStatus());
      return null;
    }

    ret = node;
    return CHOICE_CONTAINER_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
  }

  /**
   * Returns a copy of the map with the supported XML sub elements.
   *
   * @return the map from child tag names to their readers.
   */
  public Map<String, IGenericReader> getChildReaders()
  {
    return new HashMap<>(s_children);
  }
}
