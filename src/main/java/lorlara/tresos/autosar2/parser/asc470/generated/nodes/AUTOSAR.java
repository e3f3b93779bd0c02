/*
 * Maps the root AUTOSAR element to a ContainerDataNode of type "AUTOSAR". When writing, write gets
 * candidates from getNodesFromParent, which walks the parent's children, descends into list nodes
 * and keeps AUTOSAR containers; doWrite renders each candidate as ADMIN-DATA then AR-PACKAGES plus
 * the XSD attributes from the hook. write then requires exactly one non-empty result. When
 * reading, startElement and startAttribute dispatch through the s_children and s_attributes
 * tables, and endElement builds the node from the NAME, TYPE and VALUE attributes. One
 * OperationStatus is shared by all steps, and each step returns null once that status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.autosar.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.autosar.AR_PACKAGES;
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
import java.util.List;
import java.util.Map;

@Customized
public class AUTOSAR implements IGenericReader, IXSDAttributeContainer {
  public final static AUTOSAR INSTANCE = new AUTOSAR();
  public static final String TAG = "AUTOSAR";
  
  @SuppressWarnings("unchecked")
  public static final Class<? extends INode> CLASS = ContainerDataNode.class;
  public static final String TYPE = "AUTOSAR";
  
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }
  
  /**
   * Maps child tag names to their readers. FILE-INFO-COMMENT and INTRODUCTION go to the ignore
   * reader so their content is skipped, and unlisted tags give null.
   */
  private static final Map<String, IGenericReader> s_children;
  static {
    s_children = new HashMap<String, IGenericReader>(8);
    s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
    s_children.put("AR-PACKAGES", AR_PACKAGES.INSTANCE);
    // customized ignore
    s_children.put("FILE-INFO-COMMENT", ASParserFactory.IGNORE_ELEMENT);
    
    // customized ignore
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
  }
  
  /**
   * Instances can only be created from subclasses or from within the package; INSTANCE is the
   * shared reader.
   */
  protected AUTOSAR() {
  }
  
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    Content content = null;
    final List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }
    
    for(INode node : nodes) {
      final Content entry = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }
      
      // Null or empty entries are skipped, so a candidate with nothing to write does not count
      // toward the occurrence check.
      if ((entry != null) && !entry.isEmpty()) {
        if (content == null) {
          content = new Content();
        }
        
        content.add(entry);
      }
    }
    
    // Exactly one entry is allowed. No entries gives a min-occurrence violation, and two AUTOSAR
    // containers that both produce content give a max-occurrence violation; either way the result
    // is null.
    if ((content == null) || (content.length() < 1)) {
      status.addStatus(ParserOperationStatus.VIOLATED_MIN_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      
      return null;
    }
    else if ((content != null) && (content.length() > 1)) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      
      return null;
    }
    
    return content;
  }
  
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> children = new ArrayList<INode>();
    // Whether all variants are included is decided by the writer options. When the status fails,
    // the list gathered so far is returned, so callers must check the status before using it.
    for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      if (!status.isOk()) {
        return children;
      }
      
      // Filtering happens before the type test, so an excluded list node is not searched at all.
      if (!options.shouldBeWritten(child)) {
        continue;
      }
      
      // if it's a ListDataNode or Schema go a level deeper
      if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
        // The recursion flattens nested lists. For example, a list that holds two AUTOSAR
        // containers adds both, each tested by shallWrite one level down.
        final List<INode> childrenOfChild = getNodesFromParent(child, options, status);
        
        children.addAll(childrenOfChild);
      }
      else if (shallWrite(child, options, status)) {
        children.add(child);
      }
      
      if (!status.isOk()) {
        return children;
      }
    }
    
    return children;
  }
  
  public static boolean shallWrite(INode node, @SuppressWarnings("unused") WriterOptions options, @SuppressWarnings("unused") OperationStatus status) {
    // Both the Java class and the node type string must match.
    return (node instanceof ContainerDataNode) && "AUTOSAR".equals(node.getNodeType());
  }
  
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    int desiredIndex = -1;
    Content content = new Content(TAG, desiredIndex);
    
    // write all children nodes
    {
      // The order of these adds fixes the child element order: ADMIN-DATA comes before
      // AR-PACKAGES.
      content.add(ADMIN_DATA.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }
      content.add(AR_PACKAGES.write(node, options, status));
      if (!status.isOk()) {
        return null;
      }
    }
    
    // write all attributes
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) {
      return null;
    }
    
    // remove empty elements
    return content.isEmpty() ? null : content;
  }
  
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
    return lorlara.tresos.autosar2.parser.asc470.customizing.hooks.nodes.AUTOSAR.INSTANCE.getXSDAttributes(node, value, options, status);
  }
  
  public IGenericReader startElement(XMLNode xmlNode, @SuppressWarnings("unused") AbstractReaderOptions options, @SuppressWarnings("unused") OperationStatus status) {
    return s_children.get(xmlNode.getLocalName());
  }
  
  public IXSDAttributeReader startAttribute(String attrName, @SuppressWarnings("unused") XMLNode xmlNode, @SuppressWarnings("unused") AbstractReaderOptions options, @SuppressWarnings("unused") OperationStatus status) {
    return s_attributes.get(attrName);
  }
  
  public Object endElement(@SuppressWarnings("unused") IXMLParser parser, XMLNode xmlNode, @SuppressWarnings("unused") AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;
    
    String name = null;
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }
    
    INode node = null;
    try {
      // A TYPE attribute overrides the default "AUTOSAR". The name stays null when NAME is absent.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null) {
        type = TYPE;
      }
      
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      
      // VALUE is applied only when the created node holds a value; a failing setValue ends the
      // read with null.
      if (node instanceof IValueNode) {
        String value = null;
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        
        if (value != null) {
          ((IValueNode)node).setValue(value, 1024, status);
          if (!status.isOk()) {
            return null;
          }
        }
      }
    } catch (InvalidOperationException ex) {
      // The exception's status is merged into the caller's status, and no node is returned.
      status.addStatus(ex.getStatus());
      return null;
    }
    
    ret = node;
    
    return ret;
  }
  
  public Map<String, IGenericReader> getChildReaders() {
    // Returns a new map, so callers cannot change the shared table; the reader instances
    // themselves are shared.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
