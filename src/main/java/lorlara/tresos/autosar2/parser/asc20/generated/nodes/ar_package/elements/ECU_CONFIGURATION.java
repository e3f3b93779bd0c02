/*
 * Reads and writes the ECU-CONFIGURATION XML element, following the same scheme as the other
 * element readers. Static tables map child element and attribute names to their readers, and
 * endElement creates an AR-ELEMENT container node and hands it to the customizing hook. For
 * output, write collects the eligible nodes through getNodesFromParent, and doWrite emits each one
 * with its identifiable children, the ECU extract reference, the module references and the UUID
 * attribute. One OperationStatus runs through every call, and each method returns early once it
 * reports a failure.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.ecu_configuration.ECU_EXTRACT_REF;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.ecu_configuration.MODULE_REFS;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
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
public class ECU_CONFIGURATION implements IGenericReader,
                                          IXSDAttributeContainer
{
  public static final ECU_CONFIGURATION INSTANCE = new ECU_CONFIGURATION();
  public static final String TAG = "ECU-CONFIGURATION";
  /**
   * Node class and fallback type that endElement uses when the XML element has no TYPE attribute.
   */
  public static final Class<? extends INode> CLASS = ContainerDataNode.class;
  public static final String TYPE = "AR-ELEMENT";

  /**
   * S and T are accepted but ignored; only UUID is read, and other attribute names get no reader.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
  
  static
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
  }

  private static final Map<String, IGenericReader> s_children = 
    new HashMap<String, IGenericReader>(16);
  
  /**
   * The hook call comes last, so its entries can add new child names or override any built-in
   * reader with the same key.
   */
  static
  {
    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
    s_children.put("CATEGORY", CATEGORY.INSTANCE);
    s_children.put("DESC", DESC.INSTANCE);
    s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
    s_children.put("ECU-EXTRACT-REF", ECU_EXTRACT_REF.INSTANCE);
    s_children.put("MODULE-REFS", MODULE_REFS.INSTANCE);
    s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
    // let the customizing hook register additional child readers
    lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_CONFIGURATION.INSTANCE.addSupportedChildren(s_children);
  }

  protected ECU_CONFIGURATION()
  {
  }

  /**
   * Only non-empty per-node results are kept, and the wrapper is created lazily, so null means
   * nothing was written. A failure anywhere returns null even if earlier nodes succeeded.
   */
  public static Content write(INode parent, WriterOptions options,
      OperationStatus status)
  {
    Content content = null;

    List<INode> nodes = getNodesFromParent(parent, options, status);

    if (!status.isOk())
    {
      return null;
    }

    for (INode node : nodes)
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
   * List nodes are not written themselves; their children are collected in place through
   * recursion. A parent with X and a list of Y and Z produces X, Y, Z if each is accepted.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
      OperationStatus status)
  {
    List<INode> children = new ArrayList<INode>();

    for (INode child : Helper.getChildren(parent,
                                          options.getAscWriterOptions().isWriteAllVariants(),
                                          status))
    {
      if (!status.isOk())
      {
        return children;
      }

      if (!options.shouldBeWritten(child))
      {
        continue;
      }

      // Only non-list nodes reach shallWrite; list nodes are always descended into once the
      // options accept them.
      if (!(child instanceof ListDataNode) && !(child instanceof ListSchemaNode))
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
      else
      {
        // list nodes are transparent: collect their children instead
        children.addAll(getNodesFromParent(child, options, status));

        if (!status.isOk())
        {
          return children;
        }
      }
    }

    return children;
  }

  /**
   * The fixed class and type match those used for reading, so the hook judges written nodes by the
   * same kind that endElement creates.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
  {
    return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_CONFIGURATION.INSTANCE.shallWrite(node,
        ContainerDataNode.class, "AR-ELEMENT", options, status);
  }
  
  /**
   * The writers run in output order: the identifiable fields, then ECU-EXTRACT-REF, then
   * MODULE-REFS. A failure after any of them abandons the whole element.
   */
  public static Content doWrite(INode node, WriterOptions options,
      OperationStatus status)
  {
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content(TAG, desiredIndex);

    content.add(SHORT_NAME.write(node, options, status));

    if (!status.isOk())
    {
      return null;
    }

    content.add(CATEGORY.write(node, options, status));

    if (!status.isOk())
    {
      return null;
    }

    content.add(DESC.write(node, options, status));

    if (!status.isOk())
    {
      return null;
    }

    content.add(LONG_NAME.write(node, options, status));

    if (!status.isOk())
    {
      return null;
    }

    content.add(ECU_EXTRACT_REF.write(node, options, status));

    if (!status.isOk())
    {
      return null;
    }

    content.add(MODULE_REFS.write(node, options, status));

    if (!status.isOk())
    {
      return null;
    }
    
    content.setAttributes(getXSDAttributes(node, null, options, status));

    if (!status.isOk())
    {
      return null;
    }
    // An element with no children and no attributes is reported as null, so the caller leaves it
    // out.
    return content.isEmpty() ? null : content;
  }

  /**
   * The value parameter is not read here. More than one UUID value records a violation and leaves
   * the attribute out; an empty or null result simply adds nothing.
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
      OperationStatus status)
  {
    Map<String, String> attributes = new LinkedHashMap<String, String>();

    CommentedValues values;

    values = UUID.getValues(node, options, status);

    if (!status.isOk())
    {
      return attributes;
    }

    if (values != null)
    {
      if (values.size() > 0)
      {
        if (values.size() > 1)
        {
          status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));

          return attributes;
        }

        attributes.put("UUID", values.getValues()[0]);
      }
    }

    return attributes;
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status)
  {
    // Lookup uses the local name only, so a namespace prefix does not affect which reader is
    // chosen.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status)
  {
    return s_attributes.get(attrName);
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status)
  {
    INode ret = null;

    String name = null;

    if (xmlNode.hasAttribute("NAME"))
    {
      name = xmlNode.getAttribute("NAME");
    }

    String value = null;

    // If the factory throws, its status is copied into the shared one and null is returned without
    // calling the hook.
    try
    {
      String type = xmlNode.getAttribute("TYPE");

      if (type == null)
      {
        type = TYPE;
      }
      
      ret = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

      // Only value nodes take the VALUE attribute; for a container the attribute is ignored.
      if(ret instanceof IValueNode)
      {
    	  if (xmlNode.hasAttribute("VALUE"))
          {
            value = xmlNode.getAttribute("VALUE");
          }
    	  
    	  if(value != null)
    	  {
    		  ((IValueNode)ret).setValue(value, 1024,
                      status);

    	  	  if (!status.isOk())
    	  	  {
    	  		  return null;
    	  	  }    		
    	  }
      }
      
    }
    catch (InvalidOperationException ex)
    {
      status.addStatus(ex.getStatus());
      return null;
    }

    return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_CONFIGURATION.INSTANCE.endElement(ret,
        xmlNode, options, status);
  }

  /**
   * A fresh copy each call, so edits by the caller never change how later elements are parsed.
   */
  public Map<String, IGenericReader> getChildReaders()
  {
    return new HashMap<String, IGenericReader>(s_children);
  }
}
