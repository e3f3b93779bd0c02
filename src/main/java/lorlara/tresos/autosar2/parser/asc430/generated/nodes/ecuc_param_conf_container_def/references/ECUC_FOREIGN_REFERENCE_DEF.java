/*
 * Turns foreign-reference definition nodes of the data model into XML content and builds such
 * nodes back from parsed XML. On the write side, write gathers the nodes to emit through
 * getNodesFromParent, then doWrite renders each one as a TAG element with its child elements in a
 * fixed order, followed by its XML attributes. On the read side, the parser asks startAttribute
 * and startElement for the reader of each attribute or child, and endElement creates the node and
 * hands it to the FOREIGN_REFERENCE_DEF hook. All methods share the caller's OperationStatus, and
 * each step stops once that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FOREIGN_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_foreign_reference_def.DESTINATION_TYPE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Reads and writes the ECUC-FOREIGN-REFERENCE-DEF element.
 */

@Customized
public class ECUC_FOREIGN_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer
{
  /**
   * Shared reader instance; endElement and getChildReaders keep no per-call state, so one instance
   * can serve every element.
   */
  public static final ECUC_FOREIGN_REFERENCE_DEF INSTANCE = new ECUC_FOREIGN_REFERENCE_DEF();
 
  public static final String TAG = "ECUC-FOREIGN-REFERENCE-DEF";
  
  /**
   * Node class passed to the factory in endElement; TYPE is the fallback type when the XML element
   * has no TYPE attribute, and it is also the type shallWrite checks for.
   */
  public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
  public static final String TYPE = "FOREIGN-REFERENCE";

  /**
   * Attribute readers keyed by attribute name; S and T are accepted but ignored, and any other
   * name makes startAttribute return null.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes =
    new HashMap<String, IXSDAttributeReader>(4);

  static
  {
    s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID",UUID.INSTANCE);
  }

  /**
   * Child readers keyed by the element's local name; the last three entries are recognised but
   * ignored.
   */
  private static final Map<String, IGenericReader> s_children =
    new HashMap<String, IGenericReader>(32);

  static
  {
    s_children.put("SHORT-NAME",SHORT_NAME.INSTANCE);
    s_children.put("LONG-NAME",LONG_NAME.INSTANCE);
    s_children.put("DESC",DESC.INSTANCE);
    s_children.put("CATEGORY",CATEGORY.INSTANCE);
    s_children.put("ADMIN-DATA",ADMIN_DATA.INSTANCE);
    s_children.put("ANNOTATIONS",ANNOTATIONS.INSTANCE);
    
    s_children.put("ECUC-VALIDATION-CONDS",ECUC_VALIDATION_CONDS.INSTANCE);
    s_children.put("ECUC-COND",ECUC_COND.INSTANCE);
    s_children.put("LOWER-MULTIPLICITY",LOWER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY",UPPER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY-INFINITE",UPPER_MULTIPLICITY_INFINITE.INSTANCE);
    s_children.put("SCOPE",SCOPE.INSTANCE);
    s_children.put("CONFIGURATION-CLASS-AFFECTION",CONFIGURATION_CLASS_AFFECTION.INSTANCE);
    s_children.put("IMPLEMENTATION-CONFIG-CLASSES",IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
    s_children.put("MULTIPLICITY-CONFIG-CLASSES",MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
    s_children.put("ORIGIN",ORIGIN.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-MULTIPLICITY",POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-VALUE",POST_BUILD_VARIANT_VALUE.INSTANCE);
    s_children.put("REQUIRES-INDEX",REQUIRES_INDEX.INSTANCE);
    s_children.put("VALUE-CONFIG-CLASSES",VALUE_CONFIG_CLASSES.INSTANCE);

    s_children.put("DESTINATION-TYPE",DESTINATION_TYPE.INSTANCE);

    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);  
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);  
  }

  /**
   * Protected, so instances come from INSTANCE or a subclass.
   */
  protected ECUC_FOREIGN_REFERENCE_DEF()
  {
  }
  
  /**
   * Returns null rather than an empty Content when no node yields non-empty output, and discards
   * everything already collected as soon as any node fails.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk())
    {
      return null;
    }
    for (final INode node : nodes)
    {
      Content entry = doWrite(node, options, status);
      if (!status.isOk())
      {
        return null;
      }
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
   * Flattens list nodes depth-first, so a parent holding list L with A and B, followed by a direct
   * child C, yields [A, B, C]. On failure it returns the partial list, so callers must check
   * status before using it.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
  {
    List<INode> children = new ArrayList<INode>();
    for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
    {
      if (!status.isOk())
      {
        return children;
      }
      // This filter runs before the list check, so a list node that must not be written hides all
      // of its descendants.
      if (!options.shouldBeWritten(child))
      {
        continue;
      }
      if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
      {
        // Recursion shares the same status, so a failure deep inside a nested list stops the outer
        // loop too.
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk())
        {
          return children;
        }
      }
      else
      {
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
   * Delegates the decision to the FOREIGN_REFERENCE_DEF hook, pinning the node class and the TYPE
   * constant.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
  {
    return FOREIGN_REFERENCE_DEF.INSTANCE.shallWrite(node, ReferenceSchemaNode.class, TYPE, options, status);
  }

  /**
   * The order of the add calls below fixes the order of the child elements in the output, so
   * moving a call changes the written XML. Any failing writer makes the whole element null.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // The index from Helper is stored on the Content, keeping the node's position information with
    // its element.
    final int desiredIndex = Helper.getDesiredIndex(node);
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

    // The comments come from the asc402 LOWER_MULTIPLICITY hook, not the asc430 class imported
    // here, and are attached to the written element so they survive the round trip.
    Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
    // Unlike the other writers, this result is kept in a variable so the comments and the
    // default-value check below can act on it before it is added.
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
    
    // When default multiplicities are skipped, a lower multiplicity whose first content value is
    // "0" is left out. For example, "0" is dropped and "1" is kept. The pre- and post-comments
    // attached above are dropped along with it.
    if (options.isSkipDefaultMultiplicityAttributes())
    {
      List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
      if(contents != null && contents.size() > 0)
      {
        String defaultLMValue = contents.get(0).getValue();
        skipLowerMultiplicity = defaultLMValue.equals("0")? true : false;
      }
    }
    
    if (!skipLowerMultiplicity )
    {
    content.add(content_LOWER_MULTIPLICITY);
    }
    
    content.add(UPPER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    
    // Handled like the lower multiplicity, but here the default that triggers skipping is the
    // value "1".
    Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
    boolean skipUpperMultiplicity = false;
    
    if (options.isSkipDefaultMultiplicityAttributes())
    {
      List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
      if(contents != null && contents.size() > 0)
      {
        String defaultValue = contents.get(0).getValue();
        String skipDefaultVal = "1";
        if(defaultValue.equals(skipDefaultVal))
        {
          skipUpperMultiplicity = true;
        }
      }
    }
    
    if (!skipUpperMultiplicity )
    {
      content.add(content_UPPER_MULTIPLICITY_INFINITE);
      if (!status.isOk())
      {
        return null;
      }
    }
    
    // The remaining writers follow the same pattern: add the result, then stop with null on
    // failure.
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
    // Destination type is the only child specific to this element and is written last, after all
    // the common definition children.
    content.add(DESTINATION_TYPE.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    // Attributes are attached only after every child has been written; value is passed as null
    // because this element carries no attribute value of its own.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk())
    {
      return null;
    }
    // An element with nothing in it becomes null, so write leaves it out instead of emitting an
    // empty tag.
    return content.isEmpty() ? null : content;
  }

  /**
   * Only UUID is produced. The LinkedHashMap keeps insertion order, so attributes come out in the
   * order they are put. If more than one UUID value is present, a max-occurrence violation is
   * added to status and the map is returned without a UUID.
   */
  public static Map<String,String> getXSDAttributes(
    INode node, String value, WriterOptions options, OperationStatus status)
  {
    Map<String,String> attributes = new LinkedHashMap<String,String>();
    CommentedValues values;
    values = UUID.getValues(node, options, status);
    if (!status.isOk())
    {
      return attributes;
    }
    if (values != null && values.size() > 0)
    {
      if (values.size() > 1)
      {
        status.addStatus(
          ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1,
          node));
        return attributes;
      }
      attributes.put("UUID", values.getValues()[0]);
    }
    return attributes;
  }

  /**
   * Looks up the reader for a child element by local name alone; names not in s_children yield
   * null.
   */
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return s_children.get(xmlNode.getLocalName());
  }

  /**
   * Looks up the attribute reader by name; only S, T and UUID are mapped.
   */
  public IXSDAttributeReader startAttribute(
    String attrName, XMLNode xmlNode, AbstractReaderOptions options, 
    OperationStatus status)
  {
    return s_attributes.get(attrName);
  }

  /**
   * Builds the node once the element is complete: NAME is optional and may stay null, and the hook
   * may replace the type before the factory creates the node.
   */
  public Object endElement(
    IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, 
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
      // A missing TYPE attribute falls back to TYPE, so the hook always receives a non-null
      // starting type.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null)
      {
        type = TYPE;
      }
      type = FOREIGN_REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
      if (!status.isOk())
      {
        return null;
      }

      // The factory may throw InvalidOperationException; the catch below turns it into a status
      // entry and returns null.
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      
      // A VALUE attribute is applied only when the created node can hold a value; otherwise it is
      // ignored.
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
    catch(InvalidOperationException ex)
    {
      status.addStatus(ex.getStatus());
      return null;
    }
    // The finished node goes to the FOREIGN_REFERENCE_DEF hook, and whatever it returns is the
    // result of this element.
    ret = node;

    return FOREIGN_REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
  }

  /**
   * Returns a copy, so callers can change the map without touching the shared static table.
   */
  public Map<String, IGenericReader> getChildReaders()
  {
    return new HashMap<String, IGenericReader>(s_children);
  }
}
