/*
 * Converts STRING-PARAM-DEF XML elements to data-model nodes and back. On the writing side, write
 * asks getNodesFromParent for the nodes under a parent, which flattens list nodes and filters
 * through the options and shallWrite. It then has doWrite build one element per node from the
 * child writers plus a UUID attribute from getXSDAttributes. On the reading side, the parser gets
 * child and attribute readers from two static tables filled once at class load, and endElement
 * builds the node from the element's NAME, TYPE and VALUE attributes. One OperationStatus is
 * passed through every call, and each step stops with null or a partial result as soon as it
 * reports a failure.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.config_parameter.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.string_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.LONG_NAME;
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

@Customized
public class STRING_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {

  /**
   * Shared reader object; the reader methods use only the static tables, so this instance holds no
   * per-parse state.
   */
  public static final STRING_PARAM_DEF INSTANCE = new STRING_PARAM_DEF();

  public static final String TAG = "STRING-PARAM-DEF";

  /**
   * CLASS and TYPE are passed to the asc21 hook and to createNode; TYPE is the fallback when the
   * element has no TYPE attribute.
   */
  public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

  public static final String TYPE = "STRING";

  protected STRING_PARAM_DEF() {
    super();
  }

  
  /**
   * Returns null both when nothing is written and on failure. Otherwise it returns a wrapper
   * Content with one entry per node whose doWrite gave non-empty output; for example, with three
   * nodes where one yields null, the wrapper holds two. A failure part-way discards everything
   * built so far.
   */
  public static Content write(final INode parent, final WriterOptions options,
                                 final OperationStatus status) {
    Content content = null;

    List<INode> children = getNodesFromParent(parent, options, status);
    if (status.isOk() == false)
      return null;

    for (INode child : children)
    {
      Content res = doWrite(child, options, status);
      if (status.isOk() == false)
        return null;

      // we dont return an empty content, so this is OK!
      if (res != null && !res.isEmpty())
      {
        if (content == null) content = new Content();
        content.add(res);
      }
    }
    return content;
  }

  /**
   * Collects the nodes to write, resolving list nodes recursively.
   */
  public static List<INode> getNodesFromParent(final INode parent,
                                               final WriterOptions options, 
                                               final OperationStatus status)
  {
    List<INode> result = new ArrayList<INode>();
    // The write-all-variants option is handed to Helper.getChildren, which decides which children
    // are visited.
    List<INode> children = Helper.getChildren(parent, 
    		options.getAscWriterOptions().isWriteAllVariants(), status);

    for (INode child : children)
    {
      // Checked at the top so that a failure reported by getChildren stops the loop before the
      // first child. On failure the partial list is returned, so callers must test the status, not
      // the list.
      if (status.isOk() == false)
        return result;

      // This filter also applies to list nodes, so a filtered list skips all of its entries
      // without recursing.
      if (!options.shouldBeWritten(child))
        continue;

      // List nodes are containers only: their entries are flattened into the result recursively,
      // in order, and the list node itself never reaches shallWrite.
      if (child instanceof ListDataNode || child instanceof ListSchemaNode)
      {
        result.addAll(getNodesFromParent(child, options, status));
        if (status.isOk() == false)
          return result;
      }
      else
      {
        if (shallWrite(child, options, status) == true)
          result.add(child);
        if (status.isOk() == false)
          return result;
      }
    }
    return result;
  }

  /**
   * called from {@link STRING_PARAM_DEF#getNodesFromParent}
   */
  public static boolean shallWrite(final INode node, final WriterOptions options, 
                                   final OperationStatus status) 
  {
    // The decision is delegated to the asc21 hook, which is given this class's CLASS and TYPE so
    // it can match on the node kind.
    return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.STRING_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
  }

  public static Content doWrite(final INode node, final WriterOptions options, 
                                 final OperationStatus status) 
  {
    // The index from Helper is stored in the Content so the element can be placed at that position
    // among its siblings.
    int desiredIndex = Helper.getDesiredIndex(node);

    Content content = new Content(STRING_PARAM_DEF.TAG, desiredIndex);

    // The order of the writer calls below is the order of the child elements in the output; a new
    // child must be inserted at its intended position. Any failing writer aborts the whole element
    // with null.
    Content child = null;

    // SHORT-NAME
    child = SHORT_NAME.write(node, options, status);
    if (status.isOk() == false) return null;
    content.add(child);

    // LONG-NAME
    child = LONG_NAME.write(node, options, status);
    if (status.isOk() == false) return null;
    content.add(child);

    // DESC
    child = DESC.write(node, options, status);
    if (status.isOk() == false) return null;
    content.add(child);

    // CATEGORY
    child = CATEGORY.write(node, options, status);
    if (status.isOk() == false) return null;
    content.add(child);

    // ADMIN-DATA
    child = ADMIN_DATA.write(node, options, status);
    if (status.isOk() == false) return null;
    content.add(child);

    // LOWER-MULTIPLICITY
    child = LOWER_MULTIPLICITY.write(node, options, status);
    if (status.isOk() == false) return null;
    content.add(child);

    // UPPER-MULTIPLICITY
    child = UPPER_MULTIPLICITY.write(node, options, status);
    if (status.isOk() == false) return null;
    content.add(child);

    // CONFIGURATION-CLASS-AFFECTION
    child = CONFIGURATION_CLASS_AFFECTION.write(node, options, status);
    if (status.isOk() == false) return null;
    content.add(child);

    // IMPLEMENTATION-CONFIG-CLASSES
    child = IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status);
    if (status.isOk() == false) return null;
    content.add(child);

    // ORIGIN
    child = ORIGIN.write(node, options, status);
    if (status.isOk() == false) return null;
    content.add(child);

    // SYMBOLIC-NAME-VALUE
    child = SYMBOLIC_NAME_VALUE.write(node, options, status);
    if (status.isOk() == false) return null;
    content.add(child);

    // DEFAULT-VALUE
    child = DEFAULT_VALUE.write(node, options, status);
    if (status.isOk() == false) return null;
    content.add(child);

    // Attributes are set only after all children have been written; the value argument is null
    // because this element carries no text value of its own.
    content.setAttributes(STRING_PARAM_DEF.getXSDAttributes(node, null, options, status));
    if (status.isOk() == false) return null;

    // An element with nothing in it is dropped as null, which write relies on when it skips empty
    // results.
    return (!content.isEmpty()) ? content : null;
  }

  public static Map<String, String> getXSDAttributes(final INode node, 
      final String value, final WriterOptions options, final OperationStatus status)
  {
    // A LinkedHashMap keeps the attributes in insertion order for output.
    Map<String, String> attributes = new LinkedHashMap<String, String>();

    // UUID 0..1

    CommentedValues uuids = UUID.getValues(node, options, status);
    if (status.isOk() == false)
      return attributes;

    // UUID is 0..1. No value adds nothing, one value is stored, and two or more report an error
    // and return the map without a UUID, which makes doWrite return null.
    if (uuids != null && uuids.size() > 0)
    {
      if (uuids.size() > 1)
      {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      }
      String uuid = uuids.getValues()[0];
      attributes.put("UUID", uuid);
    }
    return attributes;
  }

  /**
   * Maps child element local names to their readers; filled once in the static block below and
   * only read afterwards.
   */
  private static final Map<String, IGenericReader> s_children;

  /**
   * Maps attribute names to readers; a name missing here makes startAttribute return null.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes;

  static {
    s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    // S and T are accepted but handled by the ignore reader, so they leave no trace in the node.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);

    s_children = new HashMap<String, IGenericReader>(16);

    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
    s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
    s_children.put("DESC", DESC.INSTANCE);
    s_children.put("CATEGORY", CATEGORY.INSTANCE);
    s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
    s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
    s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
    s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
    s_children.put("ORIGIN", ORIGIN.INSTANCE);
    s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
    s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
  }

  public Map<String, IGenericReader> getChildReaders() {
    // Returns a copy so that callers can change it without altering the shared table.
    return new HashMap<String, IGenericReader>(s_children);
  }

  public IGenericReader startElement(final XMLNode xmlNode,
                                     final AbstractReaderOptions options, final OperationStatus status)
  {
    // Lookup is by local name only; an element not listed here yields null.
    return s_children.get(xmlNode.getLocalName());
  }

  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode,
                                            final AbstractReaderOptions options,
                                            final OperationStatus status)
  {
    return s_attributes.get(attrName);
  }

  public Object endElement(@SuppressWarnings("unused") final IXMLParser parser,
                           final XMLNode xmlNode,
                           final AbstractReaderOptions options, final OperationStatus status) {
    INode node = null;
    String name = null;

    // NAME is optional, and the node is created with a null name when it is absent.
    if (xmlNode.hasAttribute("NAME"))
    {
      name = xmlNode.getAttribute("NAME");
    }

    try
    {
      // An explicit TYPE attribute overrides the default "STRING", and the hook below may still
      // replace the key.
      String originalKey = xmlNode.getAttribute("TYPE");
    	if (originalKey == null)
    	  originalKey = STRING_PARAM_DEF.TYPE;

      // check the original type
      originalKey = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.STRING_PARAM_DEF.INSTANCE.getNodeType(xmlNode, originalKey, options, status);
      if (status.isOk() == false)
        return null;

      // createNode may throw InvalidOperationException, which is caught below.
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, originalKey);

      // VALUE is applied only when the created node is a value node and the attribute is present;
      // a failed setValue aborts with null before the hook runs.
      if (node instanceof IValueNode) {
        String value = null;

        if (xmlNode.hasAttribute("VALUE"))
        {
          value = xmlNode.getAttribute("VALUE");
        }

        if (value != null) {
          ((IValueNode) node).setValue(value, 1024, status);
          if (status.isOk() == false)
            return null;
        }
      }
    }
    catch (InvalidOperationException ex)
    {
      // The exception's status is copied into the caller's status, and the hook is not called.
      status.addStatus(ex.getStatus());
      return null;
    }

    // The asc21 hook receives the finished node and decides what object is returned to the parser.
    return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.STRING_PARAM_DEF.INSTANCE.endElement(node, xmlNode, options, status);
  }
}
