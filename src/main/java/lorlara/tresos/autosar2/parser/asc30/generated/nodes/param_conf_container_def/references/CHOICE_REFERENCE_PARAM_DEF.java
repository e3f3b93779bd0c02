/*
 * Converts CHOICE-REFERENCE-PARAM-DEF XML elements to reference schema nodes and back. When
 * writing, write collects the nodes under a parent through getNodesFromParent, which flattens list
 * nodes and asks the options and the asc30 hook whether each one is written. It then lets doWrite
 * emit one element per node with its children in a fixed order and a UUID attribute. When reading,
 * child and attribute readers come from static tables built once at class load, and the
 * customizing hook may add entries to the child table. endElement creates the node from NAME, TYPE
 * and VALUE and gives it to the same hook. Every step checks the shared OperationStatus and stops
 * on failure.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.choice_reference_param_def.DESTINATION_REFS;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.LONG_NAME;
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

@Customized
public class CHOICE_REFERENCE_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {

  /**
   * Shared reader object; all lookup tables are static, so it carries no per-parse state.
   */
  public static final CHOICE_REFERENCE_PARAM_DEF INSTANCE = new CHOICE_REFERENCE_PARAM_DEF();

  public static final String TAG = "CHOICE-REFERENCE-PARAM-DEF";

  /**
   * CLASS and TYPE go both to the hook calls and to createNode; TYPE is used when the element
   * lacks a TYPE attribute.
   */
  public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;

  public static final String TYPE = "CHOICE-REFERENCE";

  protected CHOICE_REFERENCE_PARAM_DEF() {
    super();
  }

  
  /**
   * Yields null when no node produces output or when the status fails. Otherwise it yields a
   * wrapper with one entry per non-empty doWrite result; for example, two nodes of which one
   * writes nothing give a wrapper of one.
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
    // The write-all-variants flag from the options controls which children Helper returns.
    List<INode> children = Helper.getChildren(parent, 
    		options.getAscWriterOptions().isWriteAllVariants(), status);

    for (INode child : children)
    {
      // Catches a failure from getChildren before the first child is handled; the partial result
      // returned then must not be trusted without checking the status.
      if (status.isOk() == false)
        return result;

      // Filtered list nodes are skipped whole, including everything inside them.
      if (!options.shouldBeWritten(child))
        continue;

      // Nested lists are expanded depth-first, so only non-list nodes reach shallWrite and the
      // result.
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
   * called from {@link CHOICE_REFERENCE_PARAM_DEF#getNodesFromParent}
   */
  public static boolean shallWrite(final INode node, final WriterOptions options, 
                                   final OperationStatus status) 
  {
    // The asc30 customizing hook makes the decision from the node plus this class's CLASS and
    // TYPE.
    return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_REFERENCE_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
  }

  public static Content doWrite(final INode node, final WriterOptions options, 
                                 final OperationStatus status) 
  {
    // The node's desired index is kept with the element to fix its position among siblings.
    int desiredIndex = Helper.getDesiredIndex(node);

    Content content = new Content(CHOICE_REFERENCE_PARAM_DEF.TAG, desiredIndex);

    // Each writer below is called in sequence, and that sequence is the child order in the output;
    // the first failing writer makes the whole element null.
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

    // DESTINATION-REFS
    child = DESTINATION_REFS.write(node, options, status);
    if (status.isOk() == false) return null;
    content.add(child);

    // Attributes are added after the children; no value is passed because the element has no text
    // value.
    content.setAttributes(CHOICE_REFERENCE_PARAM_DEF.getXSDAttributes(node, null, options, status));
    if (status.isOk() == false) return null;

    // Empty content becomes null so that write leaves it out.
    return (!content.isEmpty()) ? content : null;
  }

  public static Map<String, String> getXSDAttributes(final INode node, 
      final String value, final WriterOptions options, final OperationStatus status)
  {
    // Insertion order is preserved for output.
    Map<String, String> attributes = new LinkedHashMap<String, String>();

    // UUID 0..1

    CommentedValues uuids = UUID.getValues(node, options, status);
    if (status.isOk() == false)
      return attributes;

    // UUID is 0..1. Zero values add nothing, one is stored, and more than one records an error and
    // returns without a UUID, so doWrite then returns null.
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
   * Child local name to reader; written only during class initialisation, including by the hook.
   */
  private static final Map<String, IGenericReader> s_children;

  private static final Map<String, IXSDAttributeReader> s_attributes;

  static {
    s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    // S and T are recognised but routed to the ignore reader.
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
    s_children.put("DESTINATION-REFS", DESTINATION_REFS.INSTANCE);
    // The hook may add further child readers. Because put replaces existing keys, an entry for a
    // name already listed would override the standard reader.
    lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_REFERENCE_PARAM_DEF.INSTANCE.addSupportedChildren(s_children);
  }

  public Map<String, IGenericReader> getChildReaders() {
    // A copy, so changes by the caller never reach the shared table.
    return new HashMap<String, IGenericReader>(s_children);
  }

  public IGenericReader startElement(final XMLNode xmlNode,
                                     final AbstractReaderOptions options, final OperationStatus status)
  {
    // Unknown local names give null.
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

    // Without NAME, the node gets a null name.
    if (xmlNode.hasAttribute("NAME"))
    {
      name = xmlNode.getAttribute("NAME");
    }

    try
    {
      // TYPE defaults to "CHOICE-REFERENCE", and the hook may change the resolved key.
      String originalKey = xmlNode.getAttribute("TYPE");
    	if (originalKey == null)
    	  originalKey = CHOICE_REFERENCE_PARAM_DEF.TYPE;

      // check the original type
      originalKey = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_REFERENCE_PARAM_DEF.INSTANCE.getNodeType(xmlNode, originalKey, options, status);
      if (status.isOk() == false)
        return null;

      // May throw InvalidOperationException, handled below.
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, originalKey);

      // VALUE is set only for value nodes that carry the attribute; a failing setValue returns
      // null without calling the hook.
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
      // The exception's status is merged into the caller's, and the node is abandoned.
      status.addStatus(ex.getStatus());
      return null;
    }

    // The hook gets the created node and produces the result handed back to the parser.
    return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_REFERENCE_PARAM_DEF.INSTANCE.endElement(node, xmlNode, options, status);
  }
}
