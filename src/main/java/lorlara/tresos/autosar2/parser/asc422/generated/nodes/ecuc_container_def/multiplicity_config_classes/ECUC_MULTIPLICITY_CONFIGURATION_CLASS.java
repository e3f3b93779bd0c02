/*
 * Writes and reads ECUC-MULTIPLICITY-CONFIGURATION-CLASS elements, each holding a CONFIG-CLASS and
 * a CONFIG-VARIANT child. Node selection, node creation at element end and both parent-parsed
 * hooks are all delegated to MULTIPLICITY_CONFIG_CLASS.INSTANCE. What this class settles itself is
 * the XML shape: child order when writing, child readers when reading, and which attributes to
 * ignore. write calls doWrite once for each selected node and concatenates the resulting elements,
 * with no upper limit on how many there are.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_container_def.multiplicity_config_classes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.MULTIPLICITY_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_abstract_configuration_class.CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_abstract_configuration_class.CONFIG_VARIANT;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class ECUC_MULTIPLICITY_CONFIGURATION_CLASS implements IGenericReader, IXSDAttributeContainer, IParentParsedHook
{
  // Instance
  public static final ECUC_MULTIPLICITY_CONFIGURATION_CLASS INSTANCE = new ECUC_MULTIPLICITY_CONFIGURATION_CLASS();
  // Element name
  public static final String TAG = "ECUC-MULTIPLICITY-CONFIGURATION-CLASS";

  protected ECUC_MULTIPLICITY_CONFIGURATION_CLASS()
  {
  }

  // Mapping of child XML-elements
  private static final Map<String, IGenericReader> s_children;

  // Mapping of XML-attributes
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  /**
   * The attributes S and T are mapped to the factory's IGNORE_ELEMENT reader, so startAttribute
   * finds a reader for them; every other attribute name gets null.
   */
  static
  {
    // static init map of attributes
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Write sub-tree to content.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    Content content = null;
    // The status is checked before the loop, so a failure during selection produces null and no
    // partial output.
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk())
    {
      return null;
    }

    for (INode node : nodes)
    {
      Content entry = doWrite(node, options, status);

      // A failed child write aborts the loop and throws away the elements that were already built.
      if (!status.isOk())
      {
        return null;
      }
      else if ((entry != null) && (!entry.isEmpty()))
      {
        if (content == null)
        {
          content = new Content();
        }
        content.add(entry);
      }
    }

    // This writer has no maximum-occurrence check, unlike the wrapper writers: three selected
    // nodes give content with three entries, and no selected node, or only empty ones, give null.
    return content;
  }

  /**
   * Get sub-nodes from parent node.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
  {
    // Selection is handed to the hook instance, with the two null arguments passed as they are.
    return MULTIPLICITY_CONFIG_CLASS.INSTANCE.getNodesFromParent(parent, null, null, options, status);
  }

  /**
   * Do the writing.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // The index comes from the node through Helper, unlike the wrapper classes, which pass a fixed
    // -1.
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content(TAG, desiredIndex);

    // write children
    content.add(CONFIG_CLASS.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    // This step is reached only after CONFIG-CLASS has written without error; a failure here also
    // returns null and drops the CONFIG-CLASS part.
    content.add(CONFIG_VARIANT.write(node, options, status));
    if (!status.isOk())
    {
      return null;
    }

    // Null when neither child wrote anything, so write skips this node.
    return content.isEmpty() ? null : content;
  }

  /**
   * Element start: Get reader for child element.
   */
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Only CONFIG-CLASS and CONFIG-VARIANT have readers; any other child name returns null.
    return s_children.get(xmlNode.getLocalName());
  }

  /**
   * Attribute start: Get reader for attribute.
   */
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return s_attributes.get(attrName);
  }

  /**
   * Element end: Create node and do post-parsing steps.
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    Object ret = null;

    // ret is always null and the parser is not passed on, so the hook alone decides what
    // endElement returns.
    return MULTIPLICITY_CONFIG_CLASS.INSTANCE.endElement(ret, xmlNode, options, status);
  }

  /**
   * Pre parent parsing.
   */
  @Override
  public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // The result passes to the same hook instance that handles endElement, so the reading steps
    // share one implementation.
    return MULTIPLICITY_CONFIG_CLASS.INSTANCE.parentParsedPre(result, xmlNode, options, status);
  }

  /**
   * Post parent parsing.
   */
  @Override
  public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // Delegated like parentParsedPre, with the same four arguments.
    return MULTIPLICITY_CONFIG_CLASS.INSTANCE.parentParsedPost(result, xmlNode, options, status);
  }

  public Map<String, IGenericReader> getChildReaders()
  {
    // Returns a copy, so the static map cannot be changed through this method.
    return new HashMap<String, IGenericReader>(s_children);
  }

  /**
   * This block runs after INSTANCE and the attribute map have been set up; the constructor does
   * not read s_children, so building INSTANCE first does no harm.
   */
  static
  {
    // static init list of children

    s_children = new HashMap<String, IGenericReader>(2);
    s_children.put("CONFIG-CLASS", CONFIG_CLASS.INSTANCE);
    s_children.put("CONFIG-VARIANT", CONFIG_VARIANT.INSTANCE);
  }
}
