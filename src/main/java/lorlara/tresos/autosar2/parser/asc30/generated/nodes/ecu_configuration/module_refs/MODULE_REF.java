/*
 * Converts data-model reference nodes of type MODULE_REF to and from MODULE-REF XML elements. When
 * writing, write gathers matching nodes through getNodesFromParent, descending through list nodes
 * on the way, and doWrite turns each node into a Content carrying an optional DEST attribute and
 * the reference value. That value comes from the asc20 MODULE_REF hook and is checked against
 * RESTRICTION. When reading, the shared INSTANCE serves as the parser callback: startAttribute
 * hands DEST to its reader, startElement accepts no child elements, and endElement builds the
 * node. Every step records errors in the shared OperationStatus and returns as soon as it is no
 * longer ok.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.ecu_configuration.module_refs;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.ecu_configuration.module_refs.module_ref.DEST;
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

/**
 * tag MODULE-REF
 * 
 * node type MODULE_REF
 * 
 * the value is the reference of this node
 */
@Customized
public class MODULE_REF implements IGenericReader, IXSDAttributeContainer
{ 
  // constants (xsd attributes, restriction, type)
      
  public static final MODULE_REF INSTANCE = new MODULE_REF();
      
  /**
   * Element name that doWrite puts on every Content it creates.
   */
  public static final String TAG = "MODULE-REF";
  public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
  public static final String TYPE = "MODULE_REF";
  /**
   * The pattern accepts zero or more segments, each a slash, then a letter, then up to 1024
   * letters, digits or underscores. For example "/Ecu/Can_1" matches, while "Ecu" fails because it
   * lacks the leading slash.
   */
  public static final Restriction RESTRICTION = new Restriction("","(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
  
  /**
   * Maps an XML attribute name to the reader for that attribute. It is filled once in the static
   * block below and holds only DEST.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes;
  
  static
  {
    s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    s_attributes.put("DEST", DEST.INSTANCE);
  }
  
  /**
   * Protected so that INSTANCE stays the shared reader used by the parser.
   */
  protected MODULE_REF()
  {
  }
  
  /**
   * write function
   * 
   * @param parent
   * @param options
   * @param status
   * @return {@link Content}
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    // Stays null until the first non-empty entry, so a parent with no matching descendants yields
    // null rather than an empty Content.
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) return null;
    for (INode node : nodes)
    {
      Content entry = doWrite(node, options, status);
      if (!status.isOk()) return null;
      if ((entry != null) && (!entry.isEmpty()))
      {
        if (content == null) content = new Content();
        content.add(entry);
      }
    }
    return content;
  }
  
  /**
   * get node that shall be written from given parent
   * @param parent
   * @param options
   * @param status
   * @return {@link List} of {@link INode}
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
  {
    List<INode> children = new ArrayList<INode>();
    // The flag from the ASC writer options is passed on to Helper.getChildren; the status is
    // checked on each iteration.
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
    {
      if (!status.isOk()) return children;
      // A node rejected by the options is skipped before any recursion, so a rejected list hides
      // all of its descendants.
      if (!options.shouldBeWritten(child)) continue;
      // List nodes only act as containers: the method recurses into them, so matching nodes nested
      // in lists at any depth are collected in traversal order.
      if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
      {
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk()) return children;
      }
      else
      {
        if (shallWrite(child, options, status))
        {
          children.add(child);
        }
        if (!status.isOk()) return children;
      }      
    }
    return children;
  }
  
  /**
   * Both the class and the node type must match, so a ReferenceDataNode of any other type is
   * skipped.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // this method must make sure, that only those nodes could be passed, that can be
    // written from doWrite method without causing any problem
    return (node instanceof ReferenceDataNode) && TYPE.equals(node.getNodeType());
  }
  
  @SuppressWarnings("boxing")
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // The position requested from Helper travels with the element so the writer can place it.
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content(TAG, desiredIndex);
    
    // attribute
    content.setAttributes(getXSDAttributes(node, null, options, status));
    // A failure while reading DEST aborts this node and returns null.
    if (!status.isOk()) return null;
    
    // value
    CommentedValue value = getValue(node, options, status);
    if (!status.isOk()) return null;
    if (value != null)
    {
      content.setValue(value.getValue());
    }
    // Returns null when neither the attribute nor the value was set, which makes write drop the
    // entry.
    return content.isEmpty() ? null : content;
  }
  
  /**
   * get value for node from dataModel
   */
  public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
  {
    // The value is obtained from the asc20 hook and then verified, with the node's name reported
    // as the attribute name in any violation.
    CommentedValue value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue(node, options, status);
    if (!status.isOk()) return null; 
    verifyValue(node, node.getName(), (value != null) ? value.getValue() : null, options, status);
    if (!status.isOk()) return null; 
                    
    return value;
  }

  /**
   * Verify value of xsd attribute
   * 
   * validation implemented must make sure that generated xml could be read again by
   * parser and be loaded without any restriction violation
   * 
   * Only for internal use
   * 
   * @param node
   * @param attribName
   * @param value 
   * @param options
   * @param status
   */
  public static void verifyValue(INode node, String attribName, String value, 
      WriterOptions options, OperationStatus status)
  {
    // A missing value is never checked, so a node without a reference passes verification.
    if (value == null)
    {
      return;
    }
    if (!options.isValidationEnabled())
    {
      return;
    }
    // A violation is added to the status; once the status is no longer ok, getValue returns null.
    if (!RESTRICTION.isValid(value))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, 
          value, RESTRICTION.toString()));
    }
  }

  /**
   * get XSD attribute value names mapped to node to be written for given node, value are already 
   * verified 
   * 
   * Only for internal use
   * 
   * @param node
   * @param value
   * @param options
   * @param status
   * @return {@link Map}<{@link String}, {@link String}>
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, 
      WriterOptions options, OperationStatus status)
  {
    // LinkedHashMap keeps attributes in insertion order for output.
    Map<String, String> attributes = new LinkedHashMap<String, String>();

    CommentedValues values = DEST.getValues(node, options, status);
    if (!status.isOk()) return attributes;
    // With no DEST values the map stays empty. With more than one value, a max-occurrence error is
    // recorded and the map returns empty, because DEST may appear only once.
    if ((values != null) && (values.size() > 0))
    {
      if (values.size() > 1)
      {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
            "DEST", 1, node));
        return attributes;
      }
      
      attributes.put("DEST", values.getValues()[0]);
    }

    return attributes;
  }
  
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, 
      OperationStatus status)
  {
    // Returning null means MODULE-REF has no child elements that are read.
    return null;
  }
  
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, 
      AbstractReaderOptions options, OperationStatus status)
  {
    // Yields null for any attribute other than DEST.
    return s_attributes.get(attrName);
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, 
      OperationStatus status)
  {
    Object ret = null;
    
    String name = null;
    // NAME is optional, and the name stays null when it is absent.
    if (xmlNode.hasAttribute("NAME"))
    {
      name = xmlNode.getAttribute("NAME");
    }
    try 
    {
      INode node;
      String type = xmlNode.getAttribute("TYPE");
      // A missing TYPE attribute falls back to MODULE_REF.
      if (type == null) type = TYPE;
      
      // The factory may throw InvalidOperationException, which is handled in the catch below.
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if (node instanceof IValueNode)
      {
        String value = null;
        // A VALUE attribute takes precedence over the element's text content.
        if (xmlNode.hasAttribute("VALUE"))
        {
          value = xmlNode.getAttribute("VALUE");
        }
        else
        {
          value = xmlNode.getContent();
        }
        // The raw text passes through the asc20 hook, which may replace it; a null result leaves
        // the node's value unset.
        value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes
          .MODULE_REF.INSTANCE.getValue(xmlNode, value, options, status);
        if (!status.isOk()) return null;
        
        if (value != null)
        {
          ((IValueNode) node).setValue(value, 1024, status);
          if (!status.isOk()) return null;
        }
      }
      
      ret = node;
    } catch (InvalidOperationException ex)
    {
      // The exception's own status is carried into the caller's status before returning null.
      status.addStatus(ex.getStatus());
      return null;
    }
    return ret;
  }  
}
