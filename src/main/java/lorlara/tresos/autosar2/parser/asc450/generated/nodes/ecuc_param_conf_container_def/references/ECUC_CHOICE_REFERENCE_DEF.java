/*
 * Converts between the XML element ECUC-CHOICE-REFERENCE-DEF and reference schema nodes of the
 * data model, in both directions. On write, getNodesFromParent flattens list nodes under a parent
 * and keeps the nodes that shallWrite accepts, doWrite builds one Content per node by calling the
 * child element writers in a fixed order, and write joins the results. On read, the parser asks
 * startElement and startAttribute for child and attribute readers from two static maps, then
 * endElement creates the node and passes it to the CHOICE_REFERENCE_PARAM_DEF hook to finish. A
 * shared OperationStatus carries errors, and most steps return null or a partial list as soon as
 * it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.CHOICE_REFERENCE_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_abstract_internal_reference_def.REQUIRES_SYMBOLIC_NAME_VALUE;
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
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_choice_reference_def.DESTINATION_REFS;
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
 * Shared reader object that also holds the static write helpers; the write side keeps no state of
 * its own, and the read side only looks things up in maps built once in static blocks.
 */
@Customized
public class ECUC_CHOICE_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer
{

  /**
   * Single reader instance; the protected constructor keeps other code from making more outside
   * this package or subclasses.
   */
  public static final ECUC_CHOICE_REFERENCE_DEF INSTANCE = new ECUC_CHOICE_REFERENCE_DEF();
  /**
   * Element name that doWrite gives to each Content it builds.
   */
  public static final String TAG                         = "ECUC-CHOICE-REFERENCE-DEF";
  /**
   * Node class handed to the data model factory in endElement, and to the hook in shallWrite.
   */
  public static final Class< ? extends INode> CLASS      = ReferenceSchemaNode.class;
  /**
   * Default node type, used when the XML element has no TYPE attribute and passed to the hook when
   * deciding which nodes to write.
   */
  public static final String TYPE                        = "CHOICE-REFERENCE";
  /**
   * Maps XML attribute names to readers; "S" and "T" are accepted but discarded, UUID has its own
   * reader, and any other name gives null from startAttribute.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes;
  static
  {
    s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT); // ignore for parse
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT); // ignore for parse
    s_attributes.put("UUID", UUID.INSTANCE);
  }

  protected ECUC_CHOICE_REFERENCE_DEF()
  {
  }

  // ==============================================================================================
  // WRITE METHODS
  // ==============================================================================================
  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    // Stays null until the first non-empty node content, so write returns null when no node
    // produced output.
    Content ret = null;
    List<INode> children = getNodesFromParent(parent, options, status);
    if (!status.isOk())
    {
      return null;
    }
    for (INode node : children)
    {
      Content nodeContent = doWrite(node, options, status);
      if (!status.isOk())
      {
        return null;
      }
      // Null or empty results are skipped so the joined Content never holds empty entries.
      if ((nodeContent == null) || nodeContent.isEmpty())
      {
        continue;
      }

      if (ret == null)
      {
        ret = new Content();
      }

      ret.add(nodeContent);
    }
    return ret;
  }

  /**
   * Collects the nodes to write, depth first and in child order, descending into list nodes
   * instead of keeping them; for example a parent holding list L with A and B, then C, yields [A,
   * B, C] if all three pass shallWrite.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
  {
    List<INode> ret = new ArrayList<INode>();
    // The write-all-variants option decides whether Helper returns the children of all variants; a
    // failure inside Helper is caught by the status check on the first pass.
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
    {
      if (!status.isOk())
      {
        return ret;
      }
      if (!options.shouldBeWritten(child))
      {
        continue;
      }
      // List nodes are only containers here, so their children are gathered and the list itself is
      // never written.
      if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
      {
        ret.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk())
        {
          return ret;
        }
      }
      else
      {
        // The status is checked after the decision, so a node may already be in the list when a
        // failure ends the walk.
        if (shallWrite(child, options, status))
        {
          ret.add(child);
        }
        if (!status.isOk())
        {
          return ret;
        }
      }
    }
    return ret;
  }

  /**
   * Delegates to the hook, passing the node class and TYPE so it can decide whether this node
   * belongs to this element.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
  {
    return CHOICE_REFERENCE_PARAM_DEF.INSTANCE.shallWrite(node, ReferenceSchemaNode.class, TYPE, options, status);
  }

  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // Desired position of the element among its siblings, stored in the Content.
    int index = Helper.getDesiredIndex(node);
    Content content = new Content(TAG, index);

    // Referrable
    content.add(SHORT_NAME.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    // MultiLanguageReferrable
    content.add(LONG_NAME.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    // Identifiable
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

    // comments for the lower multiplicity come from the hook
    Comments comments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);

    Content childContent = LOWER_MULTIPLICITY.write(node, options, status);
    if (!status.isOk())
    {
      return null;
    }

    if (comments != null)
    {
      childContent.addPreComment(comments.getPreComment());
      childContent.addPostComment(comments.getPostComment());
    }

    // a lower multiplicity of "0" is the default and may be skipped
    boolean skip_write_attr = false;
    // Skipping only happens when the writer options ask to leave out default multiplicity values.
    if (options.isSkipDefaultMultiplicityAttributes())
    {
      List<Content> contents = childContent.getContent();
      if ((contents != null) && !contents.isEmpty())
      {
        // Only the first child content is inspected; a value of "0" counts as the default and the
        // element is left out when default skipping is enabled.
        String defaultValue = contents.get(0).getValue();
        // The match is an exact string comparison: "0" skips the element, while "1" or "00" keeps
        // it.
        skip_write_attr = defaultValue.equals("0");
      }
    }
    // implement the skip_write_attr
    if (!skip_write_attr)
    {
      content.add(childContent);
    }

    content.add(UPPER_MULTIPLICITY.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    // get content
    Content temp = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);

    // content is default?
    boolean skip = false;
    if (options.isSkipDefaultMultiplicityAttributes())
    {
      List<Content> lc = temp.getContent();
      if ((lc != null) && !lc.isEmpty())
      {
        // get value
        String strMaxInf = lc.get(0).getValue();
        // For example, a first child value of "1" sets skip and the element is left out, while "0"
        // keeps it.
        skip = strMaxInf.equals("1");
      }
    }
    if (!skip)
    {
      // non default write
      content.add(temp);
      // This check only runs when the element is kept; when it is skipped, a failure from the
      // write above is seen at the next check after SCOPE.
      if (!status.isOk())
      {
        return null;
      }
    }

    // The order of the add calls sets the order of child elements in the output.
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
    content.add(REQUIRES_SYMBOLIC_NAME_VALUE.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    content.add(DESTINATION_REFS.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }
    // Attributes are set last, after all child elements; only UUID can come out of
    // getXSDAttributes.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk())
    {
      return null;
    }
    // Returning null for empty content lets write skip this node entirely.
    return content.isEmpty() ? null : content;
  }

  /**
   * Builds the attribute map in insertion order; the value argument plays no part in the result.
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
  {
    Map<String, String> ret = new LinkedHashMap<String, String>();

    // UUID
    CommentedValues values = UUID.getValues(node, options, status);
    if (!status.isOk())
    {
      return ret;
    }
    // One UUID value gives {"UUID": value}; two or more record a max-occurrence violation and
    // return the map without UUID; none leaves the map empty.
    if ((values != null) && (values.size() > 0))
    {
      if (values.size() > 1)
      {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return ret;
      }
      ret.put("UUID", values.getValues()[0]);
    }

    return ret;
  }

  // ==============================================================================================
  // READ METHODS
  // ==============================================================================================
  private static final Map<String, IGenericReader> s_children;
  static
  {
    // Maps child element local names to their readers; the hook adds its own supported children
    // after the fixed entries.
    s_children = new HashMap<String, IGenericReader>(64);
    // Referrable
    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
    // MultiLanguageReferrable
    s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
    // Identifiable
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
    s_children.put("REQUIRES-SYMBOLIC-NAME-VALUE", REQUIRES_SYMBOLIC_NAME_VALUE.INSTANCE);
    s_children.put("DESTINATION-REFS", DESTINATION_REFS.INSTANCE);
    // These elements are read but discarded, so they don't reach the data model.
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT); // ignore for parse
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT); // ignore for parse
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT); // ignore for parse
    CHOICE_REFERENCE_PARAM_DEF.INSTANCE.addSupportedChildren(s_children);
  }

  /**
   * Returns a copy, so callers may change it without touching the shared static map.
   */
  public Map<String, IGenericReader> getChildReaders()
  {
    return new HashMap<String, IGenericReader>(s_children);
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Lookup uses the local name only, so the namespace prefix does not matter; unknown elements
    // get a null reader.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String name, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return s_attributes.get(name);
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    Object ret = null;
    String name = null;
    // NAME is optional; when it is absent the node is created with a null name.
    if (xmlNode.hasAttribute("NAME"))
    {
      name = xmlNode.getAttribute("NAME");
    }
    try
    {
      // A TYPE attribute in the XML overrides the default, and the hook may replace the type again
      // before the node is created.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null)
      {
        type = TYPE;
      }
      type = CHOICE_REFERENCE_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
      if (!status.isOk())
      {
        return null;
      }
      // The factory may throw InvalidOperationException, which the catch below turns into a status
      // entry.
      INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

      // Only value nodes take the VALUE attribute; other node kinds ignore it.
      if (node instanceof IValueNode)
      {
        String strValue = null;
        if (xmlNode.hasAttribute("VALUE"))
        {
          strValue = xmlNode.getAttribute("VALUE");
        }
        if (strValue != null)
        {
          ((IValueNode) node).setValue(strValue, 1024, status);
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
      // The exception's status is merged into the shared status and null is returned, so the hook
      // is never called for this element.
      status.addStatus(ex.getStatus());
      return null;
    }
    // The hook gets the created node together with the XML node, and its result is what the parser
    // receives.
    return CHOICE_REFERENCE_PARAM_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
  }

}
