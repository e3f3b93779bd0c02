/*
 * Reads and writes the REFINED-MODULE-DEF-REF element as a ReferenceDataNode whose node type is
 * REFINED_MODULE_DEF. On writing, getNodesFromParent walks the parent's children and descends into
 * list nodes, shallWrite picks the matching references, and doWrite builds each element from DEST
 * and from a value that getValue takes from the asc402 hook and checks against RESTRICTION. write
 * then requires that at most one such element results. On reading, startAttribute hands out
 * attribute readers and endElement creates the node. Each step reports into the shared
 * OperationStatus and returns null once it fails.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_module_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_module_def.refined_module_def_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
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
public class REFINED_MODULE_DEF_REF implements IGenericReader, IXSDAttributeContainer
{
  /**
   * Shared instance used as the reader. The constructor is protected, so other code reuses this
   * object.
   */
  public static final REFINED_MODULE_DEF_REF INSTANCE = new REFINED_MODULE_DEF_REF();

  public static final String TAG = "REFINED-MODULE-DEF-REF";
  public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
  /**
   * Node type that shallWrite requires, and the type endElement uses when the element has no TYPE
   * attribute.
   */
  public static final String TYPE = "REFINED_MODULE_DEF";

  // regex=/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*
  public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*", -1);

  /**
   * Attribute readers keyed by name. DEST gets its own reader, INDEX gets
   * INDEXED_REF_NOT_SUPPORTED, and the other listed names are ignored. Unlisted names make
   * startAttribute return null.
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

  protected REFINED_MODULE_DEF_REF()
  {
  }

  /**
   * Writes every matching reference found under the parent and collects the non-empty elements.
   * The result is null when nothing matched or the status failed.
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
      Content entry = REFINED_MODULE_DEF_REF.doWrite(node, options, status);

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
    
    // Only one refined module definition reference is allowed. For example, one matching reference
    // directly under the parent and another inside a list child give two entries, so an error is
    // added and nothing is returned.
    if (content != null && content.length() > 1)
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));      
      return null;
    }

    return content;
  }
  
  /**
   * Searches depth-first through list nodes, so references nested in lists are collected in child
   * order alongside direct children.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
  {
    List<INode> children = new ArrayList<INode>();

    // The writer's all-variants option is passed on, so it decides which children this walk sees.
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
    {
      // The status is checked at the top of each pass, so a failure from the previous child's
      // checks also stops the walk, and the nodes gathered so far are returned.
      if (!status.isOk())
      {
        return children;
      }

      // Children the writer options reject are skipped, and so is anything below them.
      if (!options.shouldBeWritten(child))
      {
        continue;
      }

      // List nodes are never written themselves. Only their descendants that pass shallWrite are
      // added.
      if (child instanceof ListDataNode || child instanceof ListSchemaNode)
      {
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

  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // A ReferenceDataNode with another node type, such as MODULE_REF, is not written as this
    // element.
    return node instanceof ReferenceDataNode && TYPE.equals(node.getNodeType());
  }

  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // The DEST attribute is set first. If it fails, the value is never fetched.
    Content content = new Content(TAG, -1);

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
    
    // Without an attribute or a value, the element is dropped, so write skips it.
    return content.isEmpty() ? null : content;
  }
  
  public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
  {
    // The value comes from the asc402 hook. A null result leaves the element without text and
    // skips verification.
    CommentedValue value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.REFINED_MODULE_DEF_REF.INSTANCE.getValue(node, options, status);
    
    if (!status.isOk())
    {
      return null;
    }
    
    verifyValue(node, node.getName(), value != null ? value.getValue() : null, options, status);

    if (!status.isOk())
    {
      return null;
    }
    
    return value;
  }
  
  public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status)
  {
    // A null value or disabled validation means no check. A failed check only adds a status entry.
    if (value == null)
    {
      return;
    }
    
    if (!options.isValidationEnabled())
    {
      return;
    }
    
    // Each segment must start with a letter and is at most 128 characters long. For example,
    // "/Os/OsTask" passes, while "Os//OsTask" fails on the empty segment.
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
    
    if (!status.isOk())
    {
      return attributes;
    }
    
    // An empty or null DEST result adds no attribute. More than one value adds an error and
    // returns the empty map.
    if (values != null && values.size() > 0)
    {
      if (values.size() > 1)
      {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));      
        return attributes;
      }
      
      // The LinkedHashMap keeps attributes in insertion order for the output.
      attributes.put("DEST", values.getValues()[0]);
    }

    return attributes;
  }

  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // This element has no child elements, so nested tags get no reader.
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

    // NAME is optional. Without it, the node is created unnamed.
    if (xmlNode.hasAttribute("NAME"))
    {
      name = xmlNode.getAttribute("NAME");
    }

    INode node;
    try
    {
      // TYPE overrides the default REFINED_MODULE_DEF, and the node class stays ReferenceDataNode.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null)
      {
        type = TYPE;
      }
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if (node instanceof IValueNode)
      {
        String value = null;
        // A VALUE attribute wins over the element's text content.
        if (xmlNode.hasAttribute("VALUE"))
        {
          value = xmlNode.getAttribute("VALUE");
        }
        else
        {
          value = xmlNode.getContent();
        }
        // The asc402 hook may adjust the text read from the XML before it is stored.
        value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.REFINED_MODULE_DEF_REF.INSTANCE.getValue(xmlNode, value, options, status);
        if (!status.isOk())
        {
          return null;
        }
        
        // If the hook returns null, setValue is skipped and the node has no value.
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
      // Exceptions from the factory or from setValue become status entries, and no node is
      // returned.
      status.addStatus(ex.getStatus());
      return null;
    }

    ret = node;

    return ret;
  }

}
