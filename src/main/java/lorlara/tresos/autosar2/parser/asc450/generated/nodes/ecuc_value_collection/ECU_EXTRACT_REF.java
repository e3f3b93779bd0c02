/*
 * Maps the ECU-EXTRACT-REF XML element to and from a ReferenceDataNode of type ECU_EXTRACT.
 * Writing flattens nested list nodes to find the matching references, then emits each one with a
 * DEST attribute and a text value. That value comes from the asc402 ECU_EXTRACT_REF hook and, when
 * validation is on, is checked against RESTRICTION. Reading parses no child elements and sends
 * attributes to the readers in s_attributes. endElement then creates the reference node, taking
 * its value from the VALUE attribute or the element text, passed through the same hook. Each
 * parent may yield at most one such element, and each element at most one DEST value.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_value_collection;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_value_collection.ecu_extract_ref.DEST;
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
 * This is a generated AS parser class
 */
@Customized
public class ECU_EXTRACT_REF implements IGenericReader, IXSDAttributeContainer {
  
  /**
   * Shared instance used as the reader for this element and its attributes.
   */
  @SuppressWarnings("synthetic-access")
  public static final ECU_EXTRACT_REF INSTANCE = new ECU_EXTRACT_REF();
  
  public static final String TAG = "ECU-EXTRACT-REF";
  public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
  /**
   * shallWrite requires this type, and endElement uses it as the default when the XML has no TYPE
   * attribute.
   */
  public static final String TYPE = "ECU_EXTRACT";
  /**
   * The pattern is an optional leading slash, then one or more slash-separated segments, each a
   * letter followed by up to 1024 letters, digits or underscores; "/Ecu/Extract" fits it, while
   * "/1Ecu" (starts with a digit) and "Ecu/" (trailing slash) do not.
   */
  public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
  
  //+++ attributes of this class +++
  private static final Map<String, IXSDAttributeReader> s_attributes;
  
  static {
    
    // Attribute names missing from this map make startAttribute return null.
    s_attributes = new HashMap<String, IXSDAttributeReader>(8);
    
    s_attributes.put("DEST", DEST.INSTANCE);
    // S and T are read through the ignore reader, so they add nothing to the node.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    // Base and Blueprint not written by us!
    s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
    // indexed refs not handled by us!
    s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
  }

  protected ECU_EXTRACT_REF() {}
  
  
  
  public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
    
    Content content = null;
    final List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) return null;
    
    for (INode curNode : nodes ) {
      
      final Content entry = doWrite(curNode, options, status);
      if (!status.isOk()) return null;
      
      // Null or empty entries are skipped and do not count towards the single-occurrence limit.
      if (entry == null || entry.isEmpty()) continue; 
      if (content == null) content = new Content();
      content.add(entry);
    }
    // check occurence attribute rules
    if (content != null && content.length() > 1) {
      // For example, two ECU_EXTRACT references found anywhere under the parent, even inside
      // different nested lists, give length 2, so an error is recorded and null is returned.
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }
    return content;
  }
  
  /**
   * Returns the children of the given parent node to be written.
   * @param parent The parent node to get children.
   * @param options The writer options.
   * @param status The operation status.
   * @return The nodes.
   */
  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
    
    final List<INode> children = new ArrayList<INode>();
    
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      if (!status.isOk()) return children;
      // This filter runs before the list check, so an excluded list hides its whole subtree.
      if (!options.shouldBeWritten(child))  continue;
      
      // if any of the children is a list, get childrens
      if ( child instanceof ListDataNode  || child instanceof ListSchemaNode) {
        // Unlike a plain child scan, this recursion collects references from list nodes at any
        // depth, in tree order; the list nodes themselves are never added.
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk()) return children;
      } else {
        if (shallWrite(child, options, status)) {
          children.add(child);
        }
        if (!status.isOk()) return children;
      }
    }
    
    return children;
  }
  
  public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    
    // A reference node with a different type, or a node of a different class, is left out.
    if ( !(node instanceof ReferenceDataNode) ) return false;
    
    if ( !TYPE.equals(node.getNodeType()) )  return false;
    return true;
  }
  
  public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    
    Content content = new Content(TAG, -1);
    
    //+++ write attributes +++
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) return null;
    
    
    //+++ write value +++
    final CommentedValue value = getValue(node, options, status);
    if (!status.isOk()) return null;
    // Only the plain string from the commented value is written as the element text.
    if (value != null) content.setValue(value.getValue());
    
    // An element with neither a DEST attribute nor a value is dropped (null), so write skips it.
    return (content.isEmpty() ? null : content);
  }
  
  public static CommentedValue getValue(final INode node, final WriterOptions options, final OperationStatus status) {
    
    // The hook supplies the value; it is verified only afterwards, so a failed check turns the
    // result into null through the status test below.
    CommentedValue value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECU_EXTRACT_REF.INSTANCE.getValue(node, options, status);
    if (!status.isOk()) return null;
    
    // The node name serves as the attribute name in any restriction error; a null value passes,
    // because verifyValue returns early on null.
    verifyValue(node, node.getName(), (value != null ? value.getValue() : null), options, status);
    if (!status.isOk()) return null;
    
    return value;
  }
  
  public static void verifyValue(final INode node, final String attribName, final String value, final WriterOptions options, final OperationStatus status) {
    // stop here if value is empty
    if (value == null) return;
    
    // stop here if validation is disabled
    if (!options.isValidationEnabled()) return;
    
    // verify restriction
    if (!RESTRICTION.isValid(value)) {
      // Records the violation and returns; getValue then sees the failed status and returns null,
      // so doWrite drops the element.
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return;
    }
  }
  
  public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status) {
    // A LinkedHashMap keeps attributes in insertion order in the output; only DEST is ever added
    // here.
    final Map<String, String> attributes = new LinkedHashMap<String, String>();
    final CommentedValues values = DEST.getValues(node, options, status);
    if (!status.isOk()) return attributes;
    
    // No DEST values means no DEST attribute and an empty map.
    if (values != null && values.size() > 0) {
      if (values.size() > 1) {
        // max occurence attribute rules.
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
        // More than one DEST value records an error and returns the empty map; doWrite then sees
        // the failed status and returns null.
        return attributes;
      } else {
        attributes.put("DEST", values.getValues()[0]);      
      }
    }
    return attributes;
  }

  /**
   * Reference elements have no parsed children; startElement returns null for every tag.
   */
  @Override
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    // note: no child elements are parsed for references!
    return null;
  }
  
  @Override
  public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    // Looks up the attribute reader; names not in s_attributes give null.
    return s_attributes.get(attrName);
  }
  
  @Override
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
    INode ret = null;
    
    String name = null;
    // The name comes only from the NAME attribute, with no MODULE_REFS lookup; if it is absent,
    // createNode receives null.
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }
    
    try {
      String type = xmlNode.getAttribute("TYPE");
      if (type == null)  {
        type = TYPE;
      }
      
      ret = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if (ret instanceof IValueNode ) {
        String value = null;
        if ( xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        } else {
          // Without a VALUE attribute, the element's text content is used as the reference value.
          value = xmlNode.getContent();
        }
        // The hook may change or replace the raw value; a null result leaves the node without a
        // value.
        value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECU_EXTRACT_REF.INSTANCE.getValue(xmlNode, value, options, status);
        if (!status.isOk()) return null;
        if (value != null) {
          ((IValueNode) ret).setValue(value, 1024, status);
          
          if (!status.isOk()) return null;
        }
      }
    } catch (InvalidOperationException ex) {
      // The exception's status is copied into the caller's status, and no node is returned.
      status.addStatus(ex.getStatus());
      return null;
    }
    
    return ret;
  }
  
  
}
