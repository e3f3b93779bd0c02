/*
 * Maps a STRING-VALUE XML element to and from a data-model node of class VariableDataNode with
 * type "STRING". On writing, write() collects matching nodes below a parent through
 * getNodesFromParent(), which descends through list nodes and filters with shallWrite(). It then
 * builds one element per node with doWrite(), which delegates the DEFINITION-REF and VALUE
 * children to their own writers. On reading, the parser gets child and attribute readers from
 * startElement() and startAttribute(), which look them up in two static tables, and calls
 * endElement() to create the node from the element's NAME, TYPE and VALUE attributes. Every step
 * checks the shared OperationStatus after each call and stops at the first failure.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.container.parameter_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.parameter_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc21.generated.values.string_value.VALUE;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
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
 * STRING_VALUE: STRING-VALUE
 *  DataModel
 *    Class         0..*
 *    Type          STRING
 *    Self          
 */

public class STRING_VALUE
  implements IGenericReader, IXSDAttributeContainer
{
  /** instance of this class */
  public static final STRING_VALUE INSTANCE = new STRING_VALUE();

  /** name of XML tag */
  public static final String TAG = "STRING-VALUE";

    
  // data model info.
  /** node class */
  public static final Class<? extends INode> CLASS = VariableDataNode.class;
  
  /** the type of the node */
  public static final String TYPE = "STRING";

    
  /**
   * Maps attribute names to readers; both known attributes are routed to
   * ASParserFactory.IGNORE_ELEMENT rather than to a dedicated reader.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes;
  /**
   * Maps child tag local names to readers; it is filled once in the static block and read by
   * startElement() and getChildReaders().
   */
  private static final Map<String, IGenericReader> s_children;
  static {
    s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_children = new HashMap<String, IGenericReader>(2);
    s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
    s_children.put("VALUE", VALUE.INSTANCE);
  }

  protected STRING_VALUE() {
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
    // toRet stays null until a non-empty element is produced, so a parent with no matching nodes
    // yields null rather than an empty Content, as the method contract asks.
    Content toRet = null;
    List<INode> nodes = getNodesFromParent(parent, opt, stat);
    // A failure while collecting nodes discards the partial list that getNodesFromParent() returns
    // on error.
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
      // Example: for nodes [a, b] where doWrite(a) yields content and doWrite(b) yields null, the
      // result wraps only a's element.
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
    // Whether variant children are included follows the writer option isWriteAllVariants().
    List<INode> children = Helper.getChildren(node, opt.getAscWriterOptions().isWriteAllVariants(), stat);
    if(!stat.isOk()) {
      return toRet;
    }
    Iterator<INode> it = children.iterator();
    while(it.hasNext()) {
      INode child = it.next();
      // Children that the options exclude are skipped before any type test, so an excluded list
      // node also hides everything under it.
      if(!opt.shouldBeWritten(child)) {
        continue;
      }
      // List nodes are not written themselves; their children are flattened into the result in
      // depth-first order. Example: children [L, c] with L holding [a, b], where a and c are
      // STRING variables and b is not, give [a, c].
      if(child instanceof ListDataNode || child instanceof ListSchemaNode) {
        toRet.addAll(getNodesFromParent(child, opt, stat));
        if(!stat.isOk()) {
          return toRet;
        }
      } else {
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
    // Decides only from the node's class and its type string; opt and stat are not consulted, so
    // this never changes the status.
    return (node instanceof VariableDataNode && "STRING".equals(node.getNodeType()));
  }

  /**
   * write this node
   */
  public static Content doWrite(INode node, WriterOptions opt, OperationStatus stat) {
    int idx = Helper.getDesiredIndex(node);
    // The element is tagged STRING-VALUE and carries the index that Helper.getDesiredIndex()
    // reports for the node.
    Content toRet = new Content(TAG, idx);
  
    // STRING_VALUE: CHILD_ITEM
    toRet.add(DEFINITION_REF.write(node, opt, stat));
    // The definition reference is added first and the value second; a failure in either returns
    // null even though toRet already holds partial children.
    if(!stat.isOk()) {
      return null;
    }
    // STRING_VALUE: VALUE: CHOICE
    Content cont = VALUE.write(node, opt, stat);
    toRet.add(cont);
    if(!stat.isOk()) {
      return null;
    }
    
    // An element to which neither child writer added anything is reported as null, and write()
    // then leaves it out.
    return (toRet.isEmpty() ? null : toRet);
  }

  /** @see IGenericReader */
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus stat) {
    // Any child tag other than DEFINITION-REF and VALUE gives null from the lookup.
    return s_children.get(xmlNode.getLocalName());
  }
  
  /** @see IXSDAttributeContainer */
  @Override
  public IXSDAttributeReader startAttribute(String id, XMLNode xmlNd, AbstractReaderOptions options, OperationStatus stat) {
    // Only the two listed attribute names have readers; any other name gives null.
    return s_attributes.get(id);
  }

  /** @see IGenericReader */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNd, AbstractReaderOptions options, OperationStatus stat) {
    // The node is built only when the element closes, from its attributes. NAME is optional and is
    // passed as null when absent, and TYPE falls back to "STRING" when getAttribute yields null.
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
      // A value is set only when the created node accepts values and a VALUE attribute is present;
      // otherwise no value is set.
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
      // Failures from the factory or from setValue arrive as InvalidOperationException; their
      // status is merged into stat and null is returned instead of a node.
      stat.addStatus(ex.getStatus());
      return null;
    }
    ret = node;
    
    return ret;
  }

  /** returns a copy of the child readers */
  public Map<String, IGenericReader> getChildReaders() {
    // Returns a new HashMap, so callers can change the returned map without touching the shared
    // table.
    return new HashMap<String, IGenericReader>(s_children);
  }

}
