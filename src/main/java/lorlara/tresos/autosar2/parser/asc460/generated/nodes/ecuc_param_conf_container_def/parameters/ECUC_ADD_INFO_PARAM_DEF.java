/*
 * Converts the ECUC-ADD-INFO-PARAM-DEF XML element to and from data model nodes. On the write
 * path, write asks getNodesFromParent for the parent's matching children, which descends through
 * list nodes and keeps only AbstractVariableSchemaNode instances of type ADDINFO. doWrite then
 * builds one element per node by calling each child writer in a fixed order and attaching the UUID
 * attribute. On the read path, the parser asks startElement and startAttribute for readers from
 * the two static tables, and endElement creates the node from the NAME, TYPE and VALUE attributes.
 * One OperationStatus is passed through every call, and as soon as it is not ok the methods stop
 * and return null or the partial result.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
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
 * Reader for AS doc: ECUC-ADD-INFO-PARAM-DEF<p/>
 * Children: {@link SHORT_NAME}<br>
 * {@link LONG_NAME}<br>
 * {@link DESC}<br>
 * {@link CATEGORY}<br>
 * {@link ADMIN_DATA}<br>
 * {@link ANNOTATIONS}<br>
 * {@link ECUC_VALIDATION_CONDS}<br>
 * {@link ECUC_COND}<br>
 * {@link LOWER_MULTIPLICITY}<br>
 * {@link UPPER_MULTIPLICITY}<br>
 * {@link UPPER_MULTIPLICITY_INFINITE}<br>
 * {@link SCOPE}<br>
 * {@link CONFIGURATION_CLASS_AFFECTION}<br>
 * {@link IMPLEMENTATION_CONFIG_CLASSES}<br>
 * {@link MULTIPLICITY_CONFIG_CLASSES}<br>
 * {@link ORIGIN}<br>
 * {@link POST_BUILD_VARIANT_MULTIPLICITY}<br>
 * {@link POST_BUILD_VARIANT_VALUE}<br>
 * {@link REQUIRES_INDEX}<br>
 * {@link VALUE_CONFIG_CLASSES}<br>
 * {@link DERIVATION}<br>
 * {@link SYMBOLIC_NAME_VALUE}<br>
 * {@link WITH_AUTO}<br>
 * {@link ASParserFactory#IGNORE_ELEMENT}<br>
 * {@link ASParserFactory#IGNORE_ELEMENT}<br>
 * {@link ASParserFactory#IGNORE_ELEMENT}<br>
 * Parents: receiver does not know about parent
 */
public class ECUC_ADD_INFO_PARAM_DEF implements IGenericReader, IXSDAttributeContainer
{
  /**
   * Created during class initialisation before the two maps below are filled, so the constructor
   * must not read them.
   */
  public static final ECUC_ADD_INFO_PARAM_DEF INSTANCE = new ECUC_ADD_INFO_PARAM_DEF();

  public static final String TAG = "ECUC-ADD-INFO-PARAM-DEF";

  /**
   * Used together with TYPE both by shallWrite, to pick nodes on writing, and by endElement, as
   * the class handed to createNode.
   */
  public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

  /**
   * Default node type: endElement uses it when the element has no TYPE attribute, and shallWrite
   * only accepts nodes reporting exactly this type.
   */
  public static final String TYPE = "ADDINFO";

  /**
   * Attribute readers keyed by exact XML attribute name; startAttribute returns null for any name
   * not listed here.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

  /**
   * Child readers keyed by element local name; startElement returns null for names that are
   * missing, while the last three entries send their names to the shared ignore reader.
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(64);

  static
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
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
    s_children.put("DERIVATION", DERIVATION.INSTANCE);
    s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
    s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Protected, so the only ordinary way to use the reader is the shared INSTANCE.
   */
  @SuppressWarnings("unused")
  protected ECUC_ADD_INFO_PARAM_DEF()
  {
    // Protects from accidentally instantiation
  }

  // Writer interface

  /**
   * Returns an autosar xml content object for all matching child nodes of the given node, or null if nothing
   * has to be written. The children are collected via {@link Helper#getChildren}.
   * 
   * @param node
   * instance node, can be of any type
   * @param options
   * writer options
   * @param status
   * initially ok(), null will be returned as soon as something went wrong
   * @return the XML content, or null
   */
  public static Content write(INode node, WriterOptions opts, OperationStatus status)
  {
    // Stays null until a non-empty element has been built, so a parent with no matching nodes
    // gives null instead of an empty wrapper.
    Content content = null;
    // Get child model elements from parent
    List<INode> nodes = getNodesFromParent(node, opts, status);
    // A failure while collecting nodes ends the write before any element is built.
    if (!status.isOk())
    {
      return null;
    }
    // Build XML for child model elements
    for (INode curNode : nodes)
    {
      // Each matching node is turned into its own element, and the first failed status discards
      // all the elements built so far.
      Content subContent = doWrite(curNode, opts, status);
      if (!status.isOk())
      {
        return null;
      }
      // Nodes whose element comes back null or empty are dropped silently instead of being added.
      if (subContent != null && !subContent.isEmpty())
      {
        if (content == null)
        {
          content = new Content();
        }
        content.add(subContent);
      }
    }
    // Any number of elements may be returned; no upper occurrence limit is checked here.
    return content;
  }

  /**
   * Returns the child nodes of the given parent that shall be written for this element, descending into list
   * nodes.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions opts, OperationStatus status)
  {
    List<INode> nodes = new ArrayList<INode>();
    // Children come from Helper.getChildren, with the option that says whether all variants are
    // written; a failure reported there stops the loop on its first pass if any child was
    // returned.
    for (INode curParent : Helper.getChildren(parent, opts.getAscWriterOptions().isWriteAllVariants(), status))
    {
      if (!status.isOk())
      {
        return nodes;
      }
      // Check display filter settings
      if (!opts.shouldBeWritten(curParent))
      {
        continue;
      }
      // Recurse into list nodes
      if ((curParent instanceof ListDataNode) || (curParent instanceof ListSchemaNode))
      {
        List<INode> recursedNodes = getNodesFromParent(curParent, opts, status);
        nodes.addAll(recursedNodes);
        if (!status.isOk())
        {
          return nodes;
        }
      }
      else
      {
        // Non-list children are added only if shallWrite accepts them; the status is checked after
        // each one so a failure returns what was gathered so far.
        if (shallWrite(curParent, opts, status))
        {
          nodes.add(curParent);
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
   * Returns true if the given node should be written to the document, false otherwise.
   */
  public static boolean shallWrite(INode node, WriterOptions opts, OperationStatus status)
  {
    // Both conditions must hold: a node of another class with type ADDINFO is rejected, and so is
    // an AbstractVariableSchemaNode of another type. A null node type also fails the equals test.
    if (!(node instanceof AbstractVariableSchemaNode && TYPE.equals(node.getNodeType())))
    {
      return false;
    }
    return true;
  }

  /**
   * Builds the XML content for a single node; returns null if it is empty.
   */
  public static Content doWrite(INode node, WriterOptions opts, OperationStatus status)
  {
    // Write element itself
    int desiredIndex = Helper.getDesiredIndex(node);
    // The index from Helper.getDesiredIndex is stored with the tag on the new element.
    Content content = new Content(TAG, desiredIndex);

    // Write child elements

    Content sub_SHORT_NAME = SHORT_NAME.write(node, opts, status);

    // Every child writer below follows the same pattern: write, return null on the first failed
    // status and throw away the partial element, then add the result.
    if (!status.isOk())
    {
      return null;
    }

    // Child results are added in the order they are called, so moving a block changes where that
    // child appears in the output.
    content.add(sub_SHORT_NAME);

    Content sub_LONG_NAME = LONG_NAME.write(node, opts, status);

    if (!status.isOk())
    {
      return null;
    }

    content.add(sub_LONG_NAME);

    Content sub_DESC = DESC.write(node, opts, status);

    if (!status.isOk())
    {
      return null;
    }

    content.add(sub_DESC);

    Content sub_CATEGORY = CATEGORY.write(node, opts, status);

    if (!status.isOk())
    {
      return null;
    }

    content.add(sub_CATEGORY);

    Content sub_ADMIN_DATA = ADMIN_DATA.write(node, opts, status);

    if (!status.isOk())
    {
      return null;
    }

    content.add(sub_ADMIN_DATA);

    Content sub_ANNOTATIONS = ANNOTATIONS.write(node, opts, status);

    if (!status.isOk())
    {
      return null;
    }

    content.add(sub_ANNOTATIONS);

    Content sub_ECUC_VALIDATION_CONDS = ECUC_VALIDATION_CONDS.write(node, opts, status);

    if (!status.isOk())
    {
      return null;
    }

    content.add(sub_ECUC_VALIDATION_CONDS);

    Content sub_ECUC_COND = ECUC_COND.write(node, opts, status);

    if (!status.isOk())
    {
      return null;
    }

    content.add(sub_ECUC_COND);

    // The comments are looked up through the asc402 hook class, not the asc460 one. The status is
    // checked after the write below.
    Comments lowerComments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, opts, status);

    Content sub_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, opts, status);
    if (!status.isOk())
    {
      return null;
    }

    // Comments are attached only when the hook returned some, and before the decision whether the
    // element is added, so they are lost together with a skipped element.
    if (lowerComments != null)
    {
      sub_LOWER_MULTIPLICITY.addPreComment(lowerComments.getPreComment());
      sub_LOWER_MULTIPLICITY.addPostComment(lowerComments.getPostComment());
    }

    boolean isAddLowerMultiplicity = true;
    // With the skip option set, a lower multiplicity whose first value is "0" is left out; for
    // example "0" is dropped, while "1" or a result with no values is still added.
    if (opts.isSkipDefaultMultiplicityAttributes())
    {
      List<Content> contentAsList = sub_LOWER_MULTIPLICITY.getContent();
      if (contentAsList != null && !contentAsList.isEmpty())
      {
        // Only the first value is compared, as a plain string, so "00" does not count as the
        // default and is written.
        String lowerMultiplicityContent = contentAsList.get(0).getValue();
        // Don't add the element itself if it has the default value ("0")
        isAddLowerMultiplicity = !lowerMultiplicityContent.equals("0");
      }
    }
    if (isAddLowerMultiplicity)
    {
      content.add(sub_LOWER_MULTIPLICITY);
    }

    Content sub_UPPER_MULTIPLICITY = UPPER_MULTIPLICITY.write(node, opts, status);

    if (!status.isOk())
    {
      return null;
    }

    content.add(sub_UPPER_MULTIPLICITY);

    Content upperMultiplicityInfinite = UPPER_MULTIPLICITY_INFINITE.write(node, opts, status);
    boolean isAddUpperMultiplicityInfinite = true;
    // Same skip rule for the infinite flag: a first value of "1" leaves the element out, and any
    // other value, or no value, keeps it.
    if (opts.isSkipDefaultMultiplicityAttributes())
    {
      List<Content> contentAsList = upperMultiplicityInfinite.getContent();
      if (contentAsList != null && !contentAsList.isEmpty())
      {
        String upperMultiplicityInfiniteContent = contentAsList.get(0).getValue();
        // Don't add the element itself if it has the default value ("1")
        isAddUpperMultiplicityInfinite = !upperMultiplicityInfiniteContent.equals("1");
      }
    }
    if (isAddUpperMultiplicityInfinite)
    {
      content.add(upperMultiplicityInfinite);
      if (!status.isOk())
      {
        return null;
      }
    }

    Content sub_SCOPE = SCOPE.write(node, opts, status);

    if (!status.isOk())
    {
      return null;
    }

    content.add(sub_SCOPE);

    // The remaining child writers run in the order their elements appear in the output, each with
    // the same status check.
    Content sub_CONFIGURATION_CLASS_AFFECTION = CONFIGURATION_CLASS_AFFECTION.write(node, opts, status);

    if (!status.isOk())
    {
      return null;
    }

    content.add(sub_CONFIGURATION_CLASS_AFFECTION);

    Content sub_IMPLEMENTATION_CONFIG_CLASSES = IMPLEMENTATION_CONFIG_CLASSES.write(node, opts, status);

    if (!status.isOk())
    {
      return null;
    }

    content.add(sub_IMPLEMENTATION_CONFIG_CLASSES);

    Content sub_MULTIPLICITY_CONFIG_CLASSES = MULTIPLICITY_CONFIG_CLASSES.write(node, opts, status);

    if (!status.isOk())
    {
      return null;
    }

    content.add(sub_MULTIPLICITY_CONFIG_CLASSES);

    Content sub_ORIGIN = ORIGIN.write(node, opts, status);

    if (!status.isOk())
    {
      return null;
    }

    content.add(sub_ORIGIN);

    Content sub_POST_BUILD_VARIANT_MULTIPLICITY = POST_BUILD_VARIANT_MULTIPLICITY.write(node, opts, status);

    if (!status.isOk())
    {
      return null;
    }

    content.add(sub_POST_BUILD_VARIANT_MULTIPLICITY);

    Content sub_POST_BUILD_VARIANT_VALUE = POST_BUILD_VARIANT_VALUE.write(node, opts, status);

    if (!status.isOk())
    {
      return null;
    }

    content.add(sub_POST_BUILD_VARIANT_VALUE);

    Content sub_REQUIRES_INDEX = REQUIRES_INDEX.write(node, opts, status);

    if (!status.isOk())
    {
      return null;
    }

    content.add(sub_REQUIRES_INDEX);

    Content sub_VALUE_CONFIG_CLASSES = VALUE_CONFIG_CLASSES.write(node, opts, status);

    if (!status.isOk())
    {
      return null;
    }

    content.add(sub_VALUE_CONFIG_CLASSES);

    Content sub_DERIVATION = DERIVATION.write(node, opts, status);

    if (!status.isOk())
    {
      return null;
    }

    content.add(sub_DERIVATION);

    Content sub_SYMBOLIC_NAME_VALUE = SYMBOLIC_NAME_VALUE.write(node, opts, status);

    if (!status.isOk())
    {
      return null;
    }

    content.add(sub_SYMBOLIC_NAME_VALUE);

    Content sub_WITH_AUTO = WITH_AUTO.write(node, opts, status);

    if (!status.isOk())
    {
      return null;
    }

    content.add(sub_WITH_AUTO);

    // Write XSD attributes
    content.setAttributes(getXSDAttributes(node, null, opts, status));
    // Attributes are set after all children have been built; a failure while reading them discards
    // the whole element.
    if (!status.isOk())
    {
      return null;
    }
    // If content reports itself empty, null is returned, and write then skips this node.
    return content.isEmpty() ? null : content;
  }

  /**
   * Builds the XSD attribute map for one node; only the UUID attribute is produced.
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions opts,
                                                     OperationStatus status)
  {
    // A LinkedHashMap keeps attributes in the order they are put.
    Map<String, String> attribs = new LinkedHashMap<String, String>();
    // UUID
    CommentedValues uuid = UUID.getValues(node, opts, status);
    if (!status.isOk())
    {
      return attribs;
    }
    // No UUID values adds nothing, so the element is written without the attribute.
    if (uuid != null && uuid.size() > 0)
    {
      // More than one value records a max-occurrence violation and returns the map without any
      // UUID; for example two values give VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node), while
      // exactly one value is stored.
      if (uuid.size() > 1)
      {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attribs;
      }
      attribs.put("UUID", uuid.getValues()[0]);
    }
    return attribs;
  }

  // Reader interface

  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Lookup uses the local name only, so any namespace prefix on the element is ignored.
    return s_children.get(xmlNode.getLocalName());
  }

  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
                                            OperationStatus status)
  {
    return s_attributes.get(attrName);
  }

  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
                           OperationStatus status)
  {
    // Creates and returns the node for this element
    Object ret = null;

    String name = null;

    // NAME is optional; when it is absent the node is created with a null name.
    if (xmlNode.hasAttribute("NAME"))
    {
      name = xmlNode.getAttribute("NAME");
    }

    INode node;
    try
    {
      // A TYPE attribute on the element overrides the default ADDINFO type given to the factory.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null)
      {
        type = TYPE;
      }
      // createNode can throw InvalidOperationException; the catch below copies its status and
      // returns null instead of a node.
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

      // VALUE attribute
      if (node instanceof IValueNode)
      {
        String value = null;
        // VALUE is only applied when the created node accepts values, and only when the attribute
        // is present.
        if (xmlNode.hasAttribute("VALUE"))
        {
          value = xmlNode.getAttribute("VALUE");
        }
        if (value != null)
        {
          ((IValueNode)node).setValue(value, 1024, status);
          // If setValue fails, the node just created is dropped and null is returned.
          if (!status.isOk())
          {
            return null;
          }
        }
      }

    }
    catch (InvalidOperationException e)
    {
      status.addStatus(e.getStatus());
      return null;
    }

    ret = node;
    return ret;
  }

  /**
   * Returns a copy, so a caller changing the map cannot alter the shared reader table.
   */
  public Map<String, IGenericReader> getChildReaders()
  {
    return new HashMap<String, IGenericReader>(s_children);
  }
}
