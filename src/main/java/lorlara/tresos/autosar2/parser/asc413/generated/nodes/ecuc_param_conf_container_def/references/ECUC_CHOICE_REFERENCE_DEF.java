/*
 * Reads and writes the ECUC-CHOICE-REFERENCE-DEF XML element, mapping it to and from
 * ReferenceSchemaNode data-model nodes. On reading, the parser asks startAttribute and
 * startElement for the reader of each attribute or child; these come from two static maps filled
 * once in the static block. It then calls endElement, which builds the node from the NAME, TYPE
 * and VALUE attributes. On writing, write gathers matching nodes through getNodesFromParent and
 * shallWrite, and doWrite turns each node into an element whose children follow a fixed order,
 * with getXSDAttributes adding the UUID attribute. All steps share one OperationStatus, and most
 * return null or stop early once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.CHOICE_REFERENCE_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_choice_reference_def.DESTINATION_REFS;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.multilanguage_referrable.LONG_NAME;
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

/*
  This file is generated!
*/
@Customized
public class ECUC_CHOICE_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer
{
/**
 * Shared reader; the constructor is protected, so callers reach the reader through this field.
 */
public static final ECUC_CHOICE_REFERENCE_DEF INSTANCE = new ECUC_CHOICE_REFERENCE_DEF();

  /**
   * Element name given to each Content built by doWrite.
   */
  public static final String TAG = "ECUC-CHOICE-REFERENCE-DEF";

  /**
   * Node class handed to ASDataModelFactory.createNode in endElement.
   */
  public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;

  /**
   * Used as the node type when the element has no TYPE attribute, and passed to the hook's
   * shallWrite so only nodes of this type are written.
   */
  public static final String TYPE = "CHOICE-REFERENCE";


  /**
   * Maps attribute names to their readers; S and T are mapped to the ignore reader, so they are
   * accepted but not stored.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

  /**
   * Maps child element local names to readers. It is filled in the static block, and the
   * customization hook may add further entries at its end.
   */
  private static final Map<String, IGenericReader> s_children;
  static
  {
  s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
  s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  s_attributes.put("UUID", UUID.INSTANCE);

  s_children = new HashMap<String, IGenericReader>(32);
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
  s_children.put("ORIGIN", ORIGIN.INSTANCE);
  s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
  // Children not listed here, and not added by the hook, get a null reader from startElement.
  s_children.put("DESTINATION-REFS", DESTINATION_REFS.INSTANCE);


  //unknown next tags:
  s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);


  // customizable additional children
  CHOICE_REFERENCE_PARAM_DEF.INSTANCE.addSupportedChildren(s_children);
  }

  /**
   * Protected, so subclasses can extend the reader while others use INSTANCE.
   */
  protected ECUC_CHOICE_REFERENCE_DEF()
    {
    }

/**
 * Returns one Content holding an entry for each node that produced non-empty output, or null if
 * none did or if the status failed. Example: with two matching nodes where the second yields an
 * empty element, the result holds one entry.
 */
public static Content write(final lorlara.tresos.datamodel2.data.node.INode parent, WriterOptions options, OperationStatus status)
    {
    Content content = null;
    final List<INode> nodes = getNodesFromParent(parent, options, status);
    // getNodesFromParent may return a partial list on failure, so it is discarded here.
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
      // Empty entries are dropped, and the container is created lazily, so no empty wrapper is
      // ever returned.
      if (entry != null && !entry.isEmpty())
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
   * Walks the children of parent depth-first, flattening list nodes, and keeps the nodes accepted
   * by shallWrite. On a failed status it returns what it has gathered so far, so callers must
   * check the status.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
    final List<INode> children = new ArrayList<INode>();
    for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
      {
      if (!status.isOk())
        {
        return children;
        }
      // Filtering comes before the list check, so a skipped list node also hides all of its
      // children.
      if (!options.shouldBeWritten(child))
        {
        continue;
        }
      // List nodes are containers only: a list holding two reference nodes adds both of them, not
      // the list itself.
      if (child instanceof ListDataNode || child instanceof ListSchemaNode)
        {
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk())
          {
          return children;
          }
        }
      else if (shallWrite(child, options, status))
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
   * Delegates to the customization hook, passing this element's node class and default type.
   */
  public static boolean shallWrite(final INode node, WriterOptions options, OperationStatus status)
    {
    return CHOICE_REFERENCE_PARAM_DEF.INSTANCE.shallWrite(node, ReferenceSchemaNode.class, TYPE, options, status);
    }

  /**
   * Builds one element in a fixed child order, which is the order of the output XML. Each child
   * writer uses the same status, and null is returned as soon as one fails.
   */
  public static Content doWrite(final INode node, WriterOptions options, OperationStatus status)
    {
    // The index is stored in the Content; how it is used is up to Content.
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content(TAG, desiredIndex);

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
    // Comments for lower multiplicity come from a separate hook and are attached before and after
    // that child's content.
    Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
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
    // With the skip option on, a lower multiplicity whose first value is "0" is left out. Example:
    // a value of "0" is omitted, while "1" is written.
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
    if (!status.isOk())
      {
      return null;
      }
    // The same skip logic applies here, but the child is dropped when its first value is "1".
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
    content.add(ORIGIN.write(node, options, status));
    if (!status.isOk())
      {
      return null;
      }
    content.add(REQUIRES_INDEX.write(node, options, status));
    if (!status.isOk())
      {
      return null;
      }
    content.add(DESTINATION_REFS.write(node, options, status));
    if (!status.isOk())
      {
      return null;
      }


    // A null value is passed; only the node is used to find the UUID.
    content.setAttributes(getXSDAttributes(node,null, options, status));
    if (!status.isOk())
      {
      return null;
      }

    // An element with nothing in it becomes null, which write then leaves out.
    return (content.isEmpty()) ? null : content;
    }

  /**
   * Collects the XML attributes for node. A LinkedHashMap keeps insertion order; only UUID is
   * written at present.
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    CommentedValues values;
              values = UUID.getValues(node, options , status);
           if (!status.isOk())
             {
             return attributes;
             }
           if (values != null && values.size() > 0)
              {
              // At most one UUID is allowed. With two values, a max-occurrence status is added and
              // the map is returned without UUID.
              if (values.size() > 1)
                {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( "UUID", 1, node));
                return attributes;
                }
              attributes.put("UUID", values.getValues()[0]);
              }
    return attributes;
    }

  @Override
  public IGenericReader startElement(final XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
    // Lookup is by local name, so a namespace prefix does not affect the match.
    return s_children.get(xmlNode.getLocalName());
    }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, final XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
    return s_attributes.get(attrName);
    }

  /**
   * Creates the data-model node when the element closes. NAME gives the node name, TYPE (or the
   * default) gives the type after the hook has had a chance to change it, and VALUE, if present,
   * is set on value nodes.
   */
  @Override
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
    Object ret = null;
    String name = null;
    INode node = null;
      if (xmlNode.hasAttribute("NAME"))
        {
        name = xmlNode.getAttribute("NAME");
        }
      try
      {
      String type = xmlNode.getAttribute("TYPE");
      // Falls back to TYPE, so a plain element becomes a CHOICE-REFERENCE node before the hook is
      // applied.
      if (type == null)
        {
        type = TYPE;
        }
        type = CHOICE_REFERENCE_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
      if (!status.isOk())
        {
        return null;
        }
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // Only value nodes take a VALUE attribute; other nodes ignore it.
      if (node instanceof IValueNode)
        {
        String value = null;
        if (xmlNode.hasAttribute("VALUE"))
          {
          value = xmlNode.getAttribute("VALUE");
          }
        if (value != null)
          {
          ((IValueNode) node).setValue(value, 1024, status);
          if (!status.isOk())
            {
            return null;
            }
          }
        }
      }
      catch (final InvalidOperationException e)
      {
      // A factory or setValue failure is recorded in the status and yields null, so the hook's
      // endElement is not reached.
      status.addStatus(e.getStatus());
      return null;
      }
    ret = node;

    // The hook receives the new node and may return a different or changed object, which becomes
    // the result.
    ret = CHOICE_REFERENCE_PARAM_DEF.INSTANCE.endElement(ret, xmlNode, options, status);

    return ret;
    }

  public Map<String, IGenericReader> getChildReaders()
  {
  // Returns a copy, so callers can change it without touching the shared static map.
  return new HashMap<String, IGenericReader>(s_children);
  }
}
