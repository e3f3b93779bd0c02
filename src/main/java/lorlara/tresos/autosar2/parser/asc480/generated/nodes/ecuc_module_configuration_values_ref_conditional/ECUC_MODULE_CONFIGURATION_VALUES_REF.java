/*
 * Reads and writes the ECUC-MODULE-CONFIGURATION-VALUES-REF element as a ReferenceDataNode whose
 * node type is MODULE_REF. On writing, write passes the parent node through getNodesFromParent and
 * shallWrite, and doWrite then builds the element from the DEST attribute and from the value that
 * getValue takes from the asc402 hook and checks against RESTRICTION. On reading, the parser asks
 * startAttribute for a reader for each attribute and calls endElement, which builds the node from
 * the element's NAME, TYPE, VALUE and content. Every step reports problems into the shared
 * OperationStatus and returns null once it is no longer ok, so callers check the status after each
 * call.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_module_configuration_values_ref_conditional;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_module_configuration_values_ref_conditional.ecuc_module_configuration_values_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class ECUC_MODULE_CONFIGURATION_VALUES_REF implements IGenericReader, IXSDAttributeContainer
{
  /**
   * Shared instance used as the reader. The constructor is protected, so other code reuses this
   * object rather than creating its own.
   */
  public static final ECUC_MODULE_CONFIGURATION_VALUES_REF INSTANCE = new ECUC_MODULE_CONFIGURATION_VALUES_REF();

  public static final String TAG = "ECUC-MODULE-CONFIGURATION-VALUES-REF";
  public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
  /**
   * Node type that shallWrite requires before it writes a node, and the type endElement uses when
   * the element has no TYPE attribute.
   */
  public static final String TYPE = "MODULE_REF";

  // regex=/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*
  public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*", -1);

  /**
   * Attribute readers keyed by attribute name. DEST gets its own reader, INDEX gets
   * INDEXED_REF_NOT_SUPPORTED, and the other listed names map to IGNORE_ELEMENT. Names that are
   * not in the map make startAttribute return null.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
  
  static
  {
    s_attributes.put("DEST", DEST.INSTANCE);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
  }

  protected ECUC_MODULE_CONFIGURATION_VALUES_REF()
  {
  }

  /**
   * Collects the matching nodes, writes each through doWrite and gathers the non-empty results
   * into one Content. The result is null when nothing matched, when every entry was empty, or when
   * the status failed at any step.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    Content content = null;

    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk())
    {
      return null;
    }

    for (INode node : nodes)
    {
      Content entry = ECUC_MODULE_CONFIGURATION_VALUES_REF.doWrite(node, options, status);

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
    
    // The element may occur once. If two entries were written, content.length() is 2, so a
    // max-occurrence error for TAG is added and nothing is returned.
    if (content != null && content.length() > 1)
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));      
      return null;
    }

    return content;
  }
  
  /**
   * Only the parent itself is examined, so the list holds zero or one node, and nodes below the
   * parent are never visited.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
  {
    List<INode> children = new ArrayList<INode>();

    for (INode child : new INode[] { parent })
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

    return children;
  }

  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // Both tests are needed. A ReferenceDataNode with another node type, such as
    // REFINED_MODULE_DEF, is not written as this element.
    return node instanceof ReferenceDataNode && TYPE.equals(node.getNodeType());
  }

  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    Content content = new Content(TAG, -1);

    // Attributes are set before the value. If DEST fails, the value is never fetched or checked.
    content.setAttributes(getXSDAttributes(node, null, options, status));      
    if (!status.isOk())
    {
      return null;
    }

    CommentedValue value = getValue(node, options, status);
    
    if (!status.isOk())
    {
      return null;
    }

    if (value != null)
    {
      content.setValue(value.getValue());
    }
    
    // An element with neither a DEST attribute nor a value is dropped as null, so write adds
    // nothing for it.
    return content.isEmpty() ? null : content;
  }
  
  public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
  {
    CommentedValue value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_CONFIGURATION_VALUES_REF.INSTANCE.getValue(node, options, status);
    
    if (!status.isOk())
    {
      return null;
    }
    
    // The node name is passed as the attribute name, so a restriction error names the node. A null
    // value skips the check.
    verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);

    if (!status.isOk())
    {
      return null;
    }
    
    return value;
  }
  
  public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status)
  {
    if (value == null)
    {
      return;
    }
    
    if (!options.isValidationEnabled())
    {
      return;
    }
    
    // The pattern needs a letter at the start of each segment, and each segment holds at most 128
    // characters. For example, "/Can/CanGeneral" passes, while "/1Can" and "/Can/" fail and add a
    // VIOLATED_RESTRICTION entry without throwing.
    if (!RESTRICTION.isValid(value))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
    }
  }
  
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
  {
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    
    // dest
    CommentedValues values = DEST.getValues(node, options, status);
    
    // The value parameter is not consulted. Only DEST values taken from the node go into the map.
    if (!status.isOk())
    {
      return attributes;
    }
    
    if (values != null && values.size() > 0)
    {
      // DEST may hold one value only. With two values, an error is added and the still-empty map
      // is returned.
      if (values.size() > 1)
      {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));      
        return attributes;
      }
      
      attributes.put("DEST", values.getValues()[0]);
    }

    return attributes;
  }

  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // This element has no child elements to dispatch, so every nested start tag gets no reader.
    return null;
  }

  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return s_attributes.get(attrName);
  }

  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    Object ret = null;
    String name = null;

    // NAME is optional. Without it, the factory is asked to create an unnamed node.
    if (xmlNode.hasAttribute("NAME"))
    {
      name = xmlNode.getAttribute("NAME");
    }

    INode node;
    try
    {
      // An explicit TYPE attribute overrides the default MODULE_REF, and the node class stays
      // ReferenceDataNode.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null)
      {
        type = TYPE;
      }
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if (node instanceof IValueNode)
      {
        // A VALUE attribute takes precedence over the element's text content. The chosen text is
        // then passed through the asc402 hook, which may change it.
        String value = null;
        if (xmlNode.hasAttribute("VALUE"))
        {
          value = xmlNode.getAttribute("VALUE");
        }
        else
        {
          value = xmlNode.getContent();
        }
        // nehmen wir 402
        value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_CONFIGURATION_VALUES_REF.INSTANCE.getValue(xmlNode, value, options, status);
        if (!status.isOk())
        {
          return null;
        }
        
        // If the hook returns null, setValue is skipped and the node keeps no value.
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
      // A failure from the factory or from setValue arrives as an exception. It is turned into
      // status entries, and no node is returned.
      status.addStatus(ex.getStatus());
      return null;
    }

    ret = node;

    return ret;
  }
}
