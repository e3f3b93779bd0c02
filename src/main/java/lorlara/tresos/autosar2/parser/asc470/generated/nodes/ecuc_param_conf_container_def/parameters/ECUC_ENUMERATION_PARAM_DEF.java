/*
 * Reads and writes the ECUC-ENUMERATION-PARAM-DEF XML element for the data model. On the write
 * side, write gets a flat node list from getNodesFromParent, which descends through list nodes and
 * asks a hook through shallWrite. Then doWrite builds one element per node by calling each child
 * writer in a fixed sequence. On the read side, the single INSTANCE serves as the parser callback:
 * startElement and startAttribute look up readers in two static maps filled once at class load,
 * and endElement creates the data-model node. One OperationStatus is passed through every call,
 * and each step returns null or a partial result as soon as isOk turns false.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_enumeration_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_enumeration_param_def.LITERALS;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * The class is used through its static methods and the shared INSTANCE, so the maps below are
 * shared by every parse that uses this reader.
 */
@Customized
public class ECUC_ENUMERATION_PARAM_DEF
	  implements IGenericReader, IXSDAttributeContainer
{

  /*
   * constants and implementation of singleton
   */
  public static final ECUC_ENUMERATION_PARAM_DEF INSTANCE = new
      ECUC_ENUMERATION_PARAM_DEF();
  /**
   * Related XSD tag name.
   */
  public static final String TAG = "ECUC-ENUMERATION-PARAM-DEF";
  /**
   * Related class information.
   */
  public static final Class <? extends INode> CLASS = AbstractVariableSchemaNode.class;
  /**
   * Related type information if applicable or default type.
   */
  public static final String TYPE = "ENUMERATION";

  /*
   * data model and attributes
   */

  /**
   * Supported attributes
   */
  private static final Map <String, IXSDAttributeReader> s_attributes = new
      HashMap <String, IXSDAttributeReader>(4);
  /**
   * Known sub elements
   */
  private static final Map <String, IGenericReader> s_children;
  /**
   * Runs once at class load. A lookup for a name missing from these maps returns null, so only the
   * names listed here get a reader from this class.
   */
  static
  {
    // add known attribute
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);

    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

    // UUID is also the only attribute getXSDAttributes writes back, so reading and writing match
    // for this one attribute.
    s_attributes.put("UUID", UUID.INSTANCE);
    /*
     *  initialize map with the child elements known to the parser
     */
    s_children = new HashMap <String, IGenericReader>(64);
    // Each tag maps to the shared INSTANCE of a class whose static write method doWrite also
    // calls, so one class handles both directions of a child element.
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
    s_children.put("UPPER-MULTIPLICITY-INFINITE",
                   UPPER_MULTIPLICITY_INFINITE.INSTANCE);
    s_children.put("SCOPE", SCOPE.INSTANCE);
    s_children.put("CONFIGURATION-CLASS-AFFECTION",
                   CONFIGURATION_CLASS_AFFECTION.INSTANCE);

    s_children.put("IMPLEMENTATION-CONFIG-CLASSES",
                   IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
    s_children.put("MULTIPLICITY-CONFIG-CLASSES",
                   MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
    s_children.put("ORIGIN", ORIGIN.INSTANCE);

    s_children.put("POST-BUILD-VARIANT-MULTIPLICITY",
                   POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
    s_children.put("POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE);

    s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
    s_children.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
    s_children.put("DERIVATION", DERIVATION.INSTANCE);
    s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
    s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
    s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
    s_children.put("LITERALS", LITERALS.INSTANCE);

    // These three tags are recognised but their content is dropped, and doWrite never emits them,
    // so they are lost when a file is read and written again.
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);

    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);

    s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);

    }

  /**
   * Protected constructor to avoid instantiation from other classes.
   */
  protected ECUC_ENUMERATION_PARAM_DEF()
  {
    // Only calls Object's constructor; keeping it protected leaves INSTANCE as the object callers
    // outside the package use.
    super();
  }

  /*
   * write operation
   */

  public static Content write(INode node_, WriterOptions options_,
                              OperationStatus status_)
  {
    // content stays null until the first node yields a non-empty element, so write returns null
    // both when there are no nodes and when every node writes nothing.
    Content content = null;
    List <INode> nodeList;
    // On failure the gathered list can be partial, so the status test below throws it away instead
    // of writing part of it.
    nodeList = getNodesFromParent(node_, options_, status_);
    if (!status_.isOk())
    {
      return null;
    }
    Content child;
    for (INode curr : nodeList)
    {
      // Each node becomes its own ECUC-ENUMERATION-PARAM-DEF element. A failure on any node
      // returns null for the whole call, even if earlier nodes were written.
      child = doWrite(curr, options_, status_);
      if (!status_.isOk())
      {
        return null;
      }
      else
      if ((child != null) && (!child.isEmpty()))
      {
        // The wrapper is created lazily here, which is what lets the method report no output as
        // null rather than as an empty Content.
        if (content == null)
        {
          content = new Content();
        }
        content.add(child);
      }
    }

    return content;
  }

  /**
   * Collects, in child order, every node below node_ that passes both options_.shouldBeWritten and
   * shallWrite. ListDataNode and ListSchemaNode are never returned themselves, but they are
   * searched to any depth. For example, a parent holding one list node with two accepted
   * enumeration nodes, plus one accepted direct child, yields three nodes. On failure it returns
   * what it has gathered so far.
   */
  public static List <INode> getNodesFromParent(INode node_,
      WriterOptions options_, OperationStatus status_)
  {
    List <INode> nodes = null;
    List <INode> children = new ArrayList <INode>();
    // Decides whether Helper.getChildren returns the children of all variants or only those it
    // selects by default, which changes which nodes can be written.
    boolean writeAll = options_.getAscWriterOptions().isWriteAllVariants();
    for (INode curr : Helper.getChildren(node_, writeAll, status_))
    {
      // Checked at the top of each pass so that a failure inside Helper.getChildren stops the walk
      // before any child is inspected.
      if (!status_.isOk())
      {
        return children;
      }
      if (options_.shouldBeWritten(curr))
      {
        if ((curr instanceof ListDataNode) || (curr instanceof ListSchemaNode))
        {
          // The recursion uses the same options and status, so a failure deep inside a nested list
          // ends the walk at every level.
          nodes = getNodesFromParent(curr, options_, status_);
          if (!status_.isOk())
          {
            return children;
          }
          children.addAll(nodes);
        }
        else
        {
          // A node is added before the status check, so it can be in the returned list even though
          // shallWrite failed; callers drop the list on failure.
          if (shallWrite(curr, options_, status_))
          {
            children.add(curr);
          }
          if (!status_.isOk())
          {
            return children;
          }
        }
      }
      else
      {
        // discarded node => nothing to do
      }
    }
    return children;
  }

  /**
   * Indicates whether content with given parameters shall be written out or not.
   *
   * @param node_ corresponding node (content of type {@link #TYPE}).
   * @param options_ associated parsing options.
   * @param status_ to indicate whether an error occurred or not.
   * @return <code>true</code> if the content shall be written; <code>false</code> otherwise.
   */
  public static boolean shallWrite(INode node_, WriterOptions options_,
                                   OperationStatus status_)
  {
    // The hook gets CLASS and TYPE along with the node, so the write decision can depend on the
    // node kind as well as the options.
    lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_ENUMERATION_PARAM_DEF hook = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_ENUMERATION_PARAM_DEF.INSTANCE;
    return hook.shallWrite(node_, CLASS, TYPE, options_, status_);
  }

  /**
    * XSD node related writer.
    *
    * @param node_ current node to write.
    * @param options_ associated writing options.
    * @param status_ to indicate whether an error occurred or not.
    * @return XSD node related content.
    */
  public static Content doWrite(INode node_, WriterOptions options_,
                                OperationStatus status_)
  {
    // The node's desired index from Helper is given to the Content together with the tag.
    int desiredIndex = Helper.getDesiredIndex(node_);
    Content element = new Content(TAG, desiredIndex);
    // Child writers run in a fixed sequence, and each result is added before the next writer runs,
    // so this sequence decides the order in which children are handed to the element. An element
    // that fails part-way is never returned.
    element.add(SHORT_NAME.write(node_, options_, status_));
    if (!status_.isOk())
    {
      return null;
    }

    element.add(LONG_NAME.write(node_, options_, status_));
    if (!status_.isOk())
    {
      return null;
    }

    // From here on each result is held in a variable and checked before it is added. Either way a
    // failure discards the whole element.
    Content content = DESC.write(node_, options_, status_);
    if (!status_.isOk())
    {
      return null;
    }
    element.add(content);

    content = CATEGORY.write(node_, options_, status_);
    if (!status_.isOk())
    {
      return null;
    }
    element.add(content);

    content = ADMIN_DATA.write(node_, options_, status_);
    if (!status_.isOk())
    {
      return null;
    }
    element.add(content);

    content = ANNOTATIONS.write(node_, options_, status_);
    if (!status_.isOk())
    {
      return null;
    }
    element.add(content);

    content = ECUC_VALIDATION_CONDS.write(node_, options_, status_);
    if (!status_.isOk())
    {
      return null;
    }
    element.add(content);

    content = ECUC_COND.write(node_, options_, status_);
    if (!status_.isOk())
    {
      return null;
    }
    element.add(content);

    Comments comments;
    comments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node_,
        options_, status_);
    // The comments hook is consulted first, and its pre and post comments are attached even if
    // the element is later skipped as a default.
    Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node_,
        options_, status_);
    if (!status_.isOk())
    {
      return null;
    }
    if (comments != null)
    {
      // The comments go on the LOWER-MULTIPLICITY wrapper content, not on the inner value element
      // that the default check reads.
      content_LOWER_MULTIPLICITY.addPreComment(comments.getPreComment());
      content_LOWER_MULTIPLICITY.addPostComment(comments.getPostComment());
    }
    boolean writeElement = true;
    // With the skip option off, writeElement stays true and the value is always written.
    if (options_.isSkipDefaultMultiplicityAttributes())
    {
      // If the wrapper holds no inner content, there is nothing to compare, and the wrapper is
      // still added.
      List <Content> list = content_LOWER_MULTIPLICITY.getContent();
      if ((list != null) && (!list.isEmpty()))
      {
        // Only the first inner element is checked, by its text. A value "0" is skipped, but "00"
        // or "1" is written, because equals compares strings and not numbers.
        Content elementToWrite = list.get(0);
        /*
        * skip if value is equals to default LowerMultiplicity  (0)
        */
        if (elementToWrite.getValue().equals("0"))
        {
          writeElement = false;
        }
      }
    }
    if (writeElement)
    {
      element.add(content_LOWER_MULTIPLICITY);
    }
    // UPPER-MULTIPLICITY has no default check: its result is added whenever the status is still
    // good, even under the skip option.
    element.add(UPPER_MULTIPLICITY.write(node_, options_, status_));
    if (!status_.isOk())
    {
      return null;
    }

    // This result is tested only inside the writeElement branch, so when the element is skipped as a
    // default, a failed status from this write goes unnoticed until the next check after SCOPE.
    content = UPPER_MULTIPLICITY_INFINITE.write(node_, options_, status_);
    // The flag is reset so that skipping the lower multiplicity does not also skip this element.
    writeElement = true;
    if (options_.isSkipDefaultMultiplicityAttributes())
    {
      // Same shape as the lower multiplicity check: an empty or null inner list leaves
      // writeElement true.
      List <Content> list = content.getContent();
      if ((list != null) && (!list.isEmpty()))
      {
        Content elementToWrite = list.get(0);
        /*
        * skip if value is equals to default upper Multiplicity (1)
        */
        if (elementToWrite.getValue().equals("1"))
        {
          // With the option on, an inner value of exactly "1" drops the element, and any other
          // text keeps it.
          writeElement = false;
        }
      }
    }
    if (writeElement)
    {
      element.add(content);
      if (!status_.isOk())
      {
        return null;
      }
    }

    // SCOPE is written after the multiplicity elements, and its status check is the first one
    // after them that every path reaches.
    element.add(SCOPE.write(node_, options_, status_));
    if (!status_.isOk())
    {
      return null;
    }

    element.add(CONFIGURATION_CLASS_AFFECTION.write(node_, options_, status_));
    if (!status_.isOk())
    {
      return null;
    }

    element.add(IMPLEMENTATION_CONFIG_CLASSES.write(node_, options_, status_));
    if (!status_.isOk())
    {
      return null;
    }

    element.add(MULTIPLICITY_CONFIG_CLASSES.write(node_, options_, status_));
    if (!status_.isOk())
    {
      return null;
    }

    // ORIGIN closes the group of configuration-class elements. The writers after it reuse
    // childContent for their results.
    element.add(ORIGIN.write(node_, options_, status_));
    if (!status_.isOk())
    {
      return null;
    }
    Content childContent;

    childContent = POST_BUILD_VARIANT_MULTIPLICITY.write(node_, options_, status_);
    if (!status_.isOk())
    {
      return null;
    }
    element.add(childContent);

    childContent = POST_BUILD_VARIANT_VALUE.write(node_, options_, status_);
    if (!status_.isOk())
    {
      return null;
    }
    element.add(childContent);

    childContent = REQUIRES_INDEX.write(node_, options_, status_);
    if (!status_.isOk())
    {
      return null;
    }
    element.add(childContent);

    childContent = VALUE_CONFIG_CLASSES.write(node_, options_, status_);
    if (!status_.isOk())
    {
      return null;
    }
    element.add(childContent);

    childContent = DERIVATION.write(node_, options_, status_);
    if (!status_.isOk())
    {
      return null;
    }
    element.add(childContent);

    // The symbolic-name and with-auto results are added even when they are null or empty, just
    // like the earlier children.
    childContent = SYMBOLIC_NAME_VALUE.write(node_, options_, status_);
    if (!status_.isOk())
    {
      return null;
    }
    element.add(childContent);

    childContent = WITH_AUTO.write(node_, options_, status_);
    if (!status_.isOk())
    {
      return null;
    }
    element.add(childContent);

    // The default value is written before LITERALS, so the default comes ahead of the literal list
    // in the element.
    childContent = DEFAULT_VALUE.write(node_, options_, status_);
    if (!status_.isOk()) return null;
    element.add(childContent);

    // The enumeration literals are the last child written. A failure here still discards every
    // child built above.
    childContent = LITERALS.write(node_, options_, status_);
    if (!status_.isOk()) return null;
    element.add(childContent);
    // No attribute name is passed, because getXSDAttributes has no special case to select.
    // Attributes are gathered after all children, so a UUID failure still throws away a fully
    // built element.
    Map <String, String> attributes = getXSDAttributes(node_, null, options_,
        status_);
    if (!status_.isOk()) return null;
    element.setAttributes(attributes);

    // An element that Content reports as empty becomes null, and write then skips it instead of
    // adding an empty tag.
    return (element.isEmpty() ? null : element);
  }

  /**
   * Returns all XSD attribute values contained in given node.
   *
   * @param node_ current node to read from.
   * @param attrName_ currently processed XSD attribute name. May be used to treat
   *  special cases.
   * @param options_ associated writing options.
   * @param status_ to indicate whether an error occurred or not.
   * @return attribute values, indexed by XSD attribute name.
   */
  public static Map <String, String> getXSDAttributes(INode node_,
      String attrName_,
      WriterOptions options_,
      OperationStatus status_)
  {
    // A LinkedHashMap keeps attributes in the order they are put, which matters only if more
    // attributes are added beside UUID.
    Map <String, String> attributes = new LinkedHashMap <String, String>();
    CommentedValues uuid = UUID.getValues(node_, options_, status_);

    if (!status_.isOk())
    {
      return attributes;

    }
    // A null or empty UUID result leaves the map empty, so the element is written with no UUID
    // attribute.
    if (uuid != null)
    {
      if (uuid.size() > 0)
      {
        // Only one UUID is allowed. With two values the status records a maximum-occurrence
        // violation with limit 1 and the empty map is returned. With one value, for example, the
        // map becomes {UUID=that value}.
        if (uuid.size() > 1)
        {
          status_.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID",
              1, node_));
          return attributes;
        }
        attributes.put("UUID", uuid.getValues()[0]);
      }
    }

    return attributes;
  }

  /**
   * The lookup uses the local name, so a namespace prefix on the tag does not matter. Tags not
   * listed in s_children give null.
   */
  @Override
  public IGenericReader startElement(XMLNode xmlNode_, AbstractReaderOptions options_,
                                     OperationStatus status_)
  {
    return s_children.get(xmlNode_.getLocalName());
  }

  /**
   * The reader depends only on the attribute name, and the node argument is not consulted.
   */
  @Override
  public IXSDAttributeReader startAttribute(String attrName_, XMLNode xmlNode_,
                                            AbstractReaderOptions options_,
                                            OperationStatus status_)
  {
    return s_attributes.get(attrName_);
  }

  /**
   * Builds the node for this element once its end is reached. The NAME, TYPE and VALUE attributes
   * of xmlNode_ are the only inputs read here.
   */
  @Override
  public Object endElement(IXMLParser parser_, XMLNode xmlNode_,
                           AbstractReaderOptions options_, OperationStatus status_)
  {
    // create node
    Object ret = null;
    INode node;
    String value;
    String type, name;

    name = null;
    // Without a NAME attribute the node is created with a null name.
    if (xmlNode_.hasAttribute("NAME"))
    {
      name = xmlNode_.getAttribute("NAME");
    }

    try
    {
      // A null TYPE falls back to ENUMERATION before the hook sees it.
      type = xmlNode_.getAttribute("TYPE");
      if (type == null)
      {
        type = TYPE;
      }
      lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_ENUMERATION_PARAM_DEF hook = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_ENUMERATION_PARAM_DEF.INSTANCE;
      // The hook may return a different type, and the returned type is what the factory receives.
      // A failure reported by the hook stops creation.
      type = hook.getNodeType(xmlNode_, type, options_, status_);
      if (!status_.isOk())
      {
        return null;
      }

      // The kind of node comes from CLASS, so the factory result depends on type and name only.
      // Failures surface as InvalidOperationException, which is caught below.
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

      // handle content if applicable
      if (node instanceof IValueNode)
      {
        // try to read content from value attribute
        value = null;
        // VALUE is read only for value nodes. For other node kinds the attribute is ignored.
        if (xmlNode_.hasAttribute("VALUE"))
        {
          value = xmlNode_.getAttribute("VALUE");
        }
        if (value != null)
        {
          ((IValueNode)node).setValue(value,
                                      1024,
                                      status_);
          // A failed setValue returns null, and the created node is thrown away.
          if (!status_.isOk())
          {
            return null;
          }
        }
      }

      // return created root node
      ret = node;
    }
    catch (InvalidOperationException ex)
    {
      // The exception's status is copied into status_, so callers see the failure the same way as
      // every other error: a null result with a failed status.
      status_.addStatus(ex.getStatus());
      return null;
    }
    return ret;
  }

  /*
   * internal
   */

	/**
	 * Returns collection of child readers. The map returned may safely be
	 * modified.
	 *
	 * @return map of child readers indexed by element name.
	 */
	public Map <String, IGenericReader> getChildReaders()
	{
	  // Returning a copy means changes made by callers never reach s_children, which every
	  // startElement lookup shares.
	  return new HashMap<String, IGenericReader>(s_children);
	}
}
