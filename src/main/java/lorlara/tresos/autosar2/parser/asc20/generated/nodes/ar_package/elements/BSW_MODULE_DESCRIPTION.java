/*
 * Reads and writes the BSW-MODULE-DESCRIPTION XML element. When reading, startElement and
 * startAttribute look up readers for child elements and attributes in two static tables, and
 * endElement builds a container node of type AR-ELEMENT and passes it to the customizing hook.
 * When writing, write gathers the eligible nodes under a parent through getNodesFromParent, and
 * doWrite turns each one into a tagged Content holding its children in a fixed order plus its UUID
 * attribute. Every step reports problems through the shared OperationStatus and stops as soon as
 * that status is no longer ok.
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
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.bsw_module_description.PRECONFIGURED_CONFIGURATION_REF;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.bsw_module_description.RECOMMENDED_CONFIGURATION_REF;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.bsw_module_description.VENDOR_SPECIFIC_MODULE_DEF_REF;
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
public class BSW_MODULE_DESCRIPTION implements IGenericReader,
                                               IXSDAttributeContainer
{
  /**
   * Shared instance used as the reader; the class has no instance fields, so all lookup state
   * lives in the static tables below.
   */
  public static final BSW_MODULE_DESCRIPTION INSTANCE = new BSW_MODULE_DESCRIPTION();
  public static final String TAG = "BSW-MODULE-DESCRIPTION";
  /**
   * The node class and default type that endElement passes to the factory when the XML element
   * carries no TYPE attribute.
   */
  public static final Class<? extends INode> CLASS = ContainerDataNode.class;
  public static final String TYPE = "AR-ELEMENT";

  /**
   * Attribute readers keyed by attribute name; S and T map to the ignore reader, so they are
   * accepted but dropped, and any other name makes startAttribute return null.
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
   * Filled once at class load; the customizing hook runs after the built-in entries, so any key it
   * puts replaces the built-in reader for that element.
   */
  static
  {
    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
    s_children.put("CATEGORY", CATEGORY.INSTANCE);
    s_children.put("DESC", DESC.INSTANCE);
    s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
    s_children.put("PRECONFIGURED-CONFIGURATION-REF", PRECONFIGURED_CONFIGURATION_REF.INSTANCE);
    s_children.put("RECOMMENDED-CONFIGURATION-REF", RECOMMENDED_CONFIGURATION_REF.INSTANCE);
    s_children.put("VENDOR-SPECIFIC-MODULE-DEF-REF", VENDOR_SPECIFIC_MODULE_DEF_REF.INSTANCE);
    s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
    // let the customizing hook register additional child readers
    lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.BSW_MODULE_DESCRIPTION.INSTANCE.addSupportedChildren(s_children);
  }

  protected BSW_MODULE_DESCRIPTION()
  {
  }

  /**
   * Returns null rather than an empty wrapper when no node yields content, and discards all
   * partial output on the first failure. Example: three matching nodes where one writes nothing
   * give a Content with two entries.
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
   * Flattens list nodes recursively, so a parent holding A and a list of B and C yields A, B, C
   * when all pass shallWrite. On failure it returns what was collected so far, so callers must
   * check the status, not the list.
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

      // This check runs before the list test, so a list node rejected here hides all of its
      // entries too.
      if (!options.shouldBeWritten(child))
      {
        continue;
      }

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
   * Delegates to the hook with the class and type fixed to ContainerDataNode and AR-ELEMENT, the
   * same values endElement uses when reading.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
  {
    return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.BSW_MODULE_DESCRIPTION.INSTANCE.shallWrite(node,
        ContainerDataNode.class, "AR-ELEMENT", options, status);
  }
  
  /**
   * Children are added in the order the element expects them, and the node's desired index is
   * stored in the Content. The method returns null when nothing was written, and write then drops
   * that node.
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

    content.add(PRECONFIGURED_CONFIGURATION_REF.write(node, options, status));

    if (!status.isOk())
    {
      return null;
    }

    content.add(RECOMMENDED_CONFIGURATION_REF.write(node, options, status));

    if (!status.isOk())
    {
      return null;
    }

    content.add(VENDOR_SPECIFIC_MODULE_DEF_REF.write(node, options, status));

    if (!status.isOk())
    {
      return null;
    }
    
    // Attributes are set after the children; the value argument is null because this container
    // carries no value of its own.
    content.setAttributes(getXSDAttributes(node, null, options, status));

    if (!status.isOk())
    {
      return null;
    }
    return content.isEmpty() ? null : content;
  }

  /**
   * UUID may occur at most once: a single value is put into the map, while two or more record a
   * max-occurrence violation and return the map without a UUID. The LinkedHashMap keeps attributes
   * in insertion order.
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
    // Element names missing from the table return null.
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
    // The node name comes from the NAME attribute and the type from TYPE, falling back to
    // AR-ELEMENT. A VALUE attribute is applied only if the factory returns a value node. A factory
    // failure is moved into the status and yields null; otherwise the hook decides the final
    // result.
    INode ret = null;

    String name = null;

    if (xmlNode.hasAttribute("NAME"))
    {
      name = xmlNode.getAttribute("NAME");
    }

    String value = null;

    try
    {
      String type = xmlNode.getAttribute("TYPE");

      if (type == null)
      {
        type = TYPE;
      }
      
      ret = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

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

    return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.BSW_MODULE_DESCRIPTION.INSTANCE.endElement(ret,
        xmlNode, options, status);
  }

  /**
   * Returns a copy, so changes made by callers never reach the shared static table.
   */
  public Map<String, IGenericReader> getChildReaders()
  {
    return new HashMap<String, IGenericReader>(s_children);
  }
}
