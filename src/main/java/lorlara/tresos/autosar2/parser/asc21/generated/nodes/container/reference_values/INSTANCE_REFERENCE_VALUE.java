/*
 * Converts between INSTANCE-REFERENCE-VALUE XML elements and ContainerDataNode nodes whose type is
 * "INSTANCE". Writing starts at write(), which gathers candidate nodes under a parent with
 * getNodesFromParent(), turns each into an element through doWrite() and merges the non-empty
 * ones. doWrite() hands the DEFINITION-REF and VALUE-IREF children to their own writers. Reading
 * goes through startElement() and startAttribute(), which look readers up in two static maps, and
 * endElement(), which creates the container node from NAME and TYPE. The OperationStatus passed
 * down every call is checked after each step, and the first failure ends the operation with null
 * or a partial list.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.container.reference_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.config_reference_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.instance_reference_value.VALUE_IREF;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * INSTANCE_REFERENCE_VALUE: INSTANCE-REFERENCE-VALUE
 *  DataModel
 *    Class         0..*
 *    Type          INSTANCE
 *    Self          
 */

public class INSTANCE_REFERENCE_VALUE
  implements IGenericReader, IXSDAttributeContainer
{
  /** instance of this class */
  public static final INSTANCE_REFERENCE_VALUE INSTANCE = new INSTANCE_REFERENCE_VALUE();

  /** name of XML tag */
  public static final String TAG = "INSTANCE-REFERENCE-VALUE";

    
  // data model info.
  /** node class */
  public static final Class<? extends INode> CLASS = ContainerDataNode.class;
  
  /** the type of the node */
  public static final String TYPE = "INSTANCE";

    
  /**
   * Both recognised attributes resolve to ASParserFactory.IGNORE_ELEMENT.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes;
  /**
   * The DEFINITION-REF reader comes from the config_reference_value package, the same one
   * REFERENCE_VALUE uses; VALUE-IREF goes to the instance-reference reader.
   */
  private static final Map<String, IGenericReader> s_children;
  static {
    s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_children = new HashMap<String, IGenericReader>(2);
    s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
    s_children.put("VALUE-IREF", VALUE_IREF.INSTANCE);
  }

  protected INSTANCE_REFERENCE_VALUE() {
    // nothing to do
  }

  /* ---------------------------------------------------------------------
   * Helper methods for container
   */
  /**
   * returns the container data to write if it should be written or
   * null if nothing should be written.
   * If the Content has no children, null shall be returned as well.
   * (Check Content.isEmpty())
   */
  public static Content write(INode parent, WriterOptions opt, OperationStatus stat) {
    // Stays null unless at least one node yields a non-empty element, so "nothing to write" is
    // always null, never an empty Content.
    Content toRet = null;
    List<INode> nodes = getNodesFromParent(parent, opt, stat);
    // On failure the partially collected list is dropped.
    if(!stat.isOk()) {
      return null;
    }
    Iterator<INode> it = nodes.iterator();
  
    while(it.hasNext()) {
      INode node = it.next();
      Content cont = doWrite(node, opt, stat);
      if(!stat.isOk()) {
        return null;
      }
      // Null and empty elements are skipped one by one, so a node without content does not stop
      // the others from being written.
      if(null!=cont && !cont.isEmpty()) {
        if(null==toRet) {
          toRet = new Content();
        }
        toRet.add(cont);
      }    
    }
    return toRet;
  }

  /**
   * get all children from node
   */
  public static List<INode> getNodesFromParent(INode node, WriterOptions opt, OperationStatus stat) {
    List<INode> toRet = new ArrayList<INode>();
    // isWriteAllVariants() decides whether Helper.getChildren() includes the children of all
    // variants.
    List<INode> nodes = Helper.getChildren(node, opt.getAscWriterOptions().isWriteAllVariants(), stat);
    if(!stat.isOk()) {
      return toRet;
    }
    Iterator<INode> it = nodes.iterator();
    while(it.hasNext()) {
      INode child = it.next();
      // The shouldBeWritten() filter runs first, for list and plain children alike.
      if(!opt.shouldBeWritten(child)) {
        continue;
      }
      // The recursion flattens nested lists: a list inside a list contributes its matching leaves
      // to the same flat result.
      if(child instanceof ListDataNode || child instanceof ListSchemaNode) {
        toRet.addAll(getNodesFromParent(child, opt, stat));
        if(!stat.isOk()) {
          return toRet;
        }
      } else {
        // Nodes that are neither lists nor INSTANCE containers are dropped without any status
        // entry.
        if(shallWrite(child, opt, stat)) {
          toRet.add(child);
        }
        if(!stat.isOk()) {
          return toRet;
        }
      }
    }
    return toRet;
  }

  /**
   * check if this node is written by this class
   */
  public static boolean shallWrite(INode node, WriterOptions opt, OperationStatus stat) {
    // Both checks must hold: a ContainerDataNode of another type, or an INSTANCE-typed node of
    // another class, is not written here.
    return (node instanceof ContainerDataNode && "INSTANCE".equals(node.getNodeType()));
  }

  /**
   * write this node
   */
  public static Content doWrite(INode node, WriterOptions opt, OperationStatus stat) {
    int idx = Helper.getDesiredIndex(node);
    // The element takes the tag INSTANCE-REFERENCE-VALUE and the node's desired index from Helper.
    Content toRet = new Content(TAG, idx);
  
    // INSTANCE_REFERENCE_VALUE: CHILD_ITEM
    toRet.add(DEFINITION_REF.write(node, opt, stat));
    // Children are added in the order DEFINITION-REF, then VALUE-IREF; returning here means
    // VALUE-IREF is never written when the definition reference fails.
    if(!stat.isOk()) {
      return null;
    }
    // INSTANCE_REFERENCE_VALUE: CHILD_ITEM
    toRet.add(VALUE_IREF.write(node, opt, stat));
    if(!stat.isOk()) {
      return null;
    }
    
    // If neither child writer contributed, null tells write() to skip this node.
    return (toRet.isEmpty() ? null : toRet);
  }

  /** @see IGenericReader */
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus stat) {
    // Returns null for any tag other than DEFINITION-REF and VALUE-IREF.
    return s_children.get(xmlNode.getLocalName());
  }
  
  /** @see IXSDAttributeContainer */
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNd, AbstractReaderOptions options, OperationStatus stat) {
    // Only the two listed attribute names get a reader; any other name gives null.
    return s_attributes.get(attrName);
  }

  /** @see IGenericReader */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNd, AbstractReaderOptions options, OperationStatus stat) {
    // The name comes from NAME, or is null when absent, and the type comes from TYPE, defaulting
    // to "INSTANCE".
    String name = null;
    Object ret = null;
    if(xmlNd.hasAttribute("NAME")) {
      name = xmlNd.getAttribute("NAME");
    }
    INode node = null;
    try {
      String type = xmlNd.getAttribute("TYPE");
      if(null==type) {
        type = TYPE;
      }
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // The VALUE attribute is applied only if the node created by the factory implements
      // IValueNode; otherwise the attribute is not read at all.
      if(node instanceof IValueNode) {
        String value = null;
        if(xmlNd.hasAttribute("VALUE")) {
          value = xmlNd.getAttribute("VALUE");
        }
        if(value!=null) {
          ((IValueNode)node).setValue(value, 1024, stat);
          if(!stat.isOk()) {
            return null;
          }
        }
      }
    } catch (InvalidOperationException ex) {
      // An InvalidOperationException from createNode or setValue becomes a status entry and a null
      // result.
      stat.addStatus(ex.getStatus());
      return null;
    }
    ret = node;
    
    return ret;
  }

  /** returns a copy of the child readers */
  public Map<String, IGenericReader> getChildReaders() {
    // Returns a separate copy, so the static table cannot be modified through it.
    return new HashMap<String, IGenericReader>(s_children);
  }

}
