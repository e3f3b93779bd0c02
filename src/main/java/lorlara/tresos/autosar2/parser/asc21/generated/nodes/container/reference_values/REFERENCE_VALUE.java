/*
 * Reads and writes REFERENCE-VALUE XML elements as ReferenceDataNode nodes of type "REFERENCE".
 * write() collects matching nodes under a parent through getNodesFromParent(), which walks into
 * list nodes and applies shallWrite(). doWrite() then emits one element per node, with a
 * DEFINITION-REF child and a VALUE-REF child from their own writers. When reading, startElement()
 * and startAttribute() pick child and attribute readers from static maps. endElement() creates the
 * reference node and passes its VALUE attribute through a customizing hook before storing it. Each
 * call reports through the shared OperationStatus, and processing stops at the first failure.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.container.reference_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.config_reference_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc21.generated.values.reference_value.VALUE_REF;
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
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * REFERENCE_VALUE: REFERENCE-VALUE
 *  DataModel
 *    Class         0..*
 *    Type          REFERENCE
 *    Self          * CUSTOMIZED *
 */
@Customized
public class REFERENCE_VALUE
  implements IGenericReader, IXSDAttributeContainer
{
  /** instance of this class */
  public static final REFERENCE_VALUE INSTANCE = new REFERENCE_VALUE();

  /** name of XML tag */
  public static final String TAG = "REFERENCE-VALUE";

    
  // data model info.
  /** node class */
  public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
  
  /** the type of the node */
  public static final String TYPE = "REFERENCE";

    
  /**
   * Attribute readers; both entries point at ASParserFactory.IGNORE_ELEMENT.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes;
  /**
   * Child readers for DEFINITION-REF and VALUE-REF, filled once in the static initializer.
   */
  private static final Map<String, IGenericReader> s_children;
  static {
    s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_children = new HashMap<String, IGenericReader>(2);
    s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
    s_children.put("VALUE-REF", VALUE_REF.INSTANCE);
  }

  protected REFERENCE_VALUE() {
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
    // Created only when needed. Example: with three reference nodes where only the second produces
    // an element, the result is a Content holding that one element; if none produces one, the
    // result is null.
    Content toRet = null;
    List<INode> nodes = getNodesFromParent(parent, opt, stat);
    // A failure during collection returns null and ignores the partial list.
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
    // Results keep the order in which the children appear, going depth-first through list nodes.
    List<INode> toRet = new ArrayList<INode>();
    List<INode> nodes = Helper.getChildren(node, opt.getAscWriterOptions().isWriteAllVariants(), stat);
    // On failure, whatever was gathered so far is returned; write() checks stat and ignores it.
    if(!stat.isOk()) {
      return toRet;
    }
    Iterator<INode> it = nodes.iterator();
    while(it.hasNext()) {
      INode child = it.next();
      // Filtered children are skipped entirely, including any nodes nested in a filtered list.
      if(!opt.shouldBeWritten(child)) {
        continue;
      }
      // Data lists and schema lists are both treated as transparent containers whose matching
      // children join this result.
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
    // Requires both the ReferenceDataNode class and the exact type string "REFERENCE"; opt and
    // stat are unused.
    return (node instanceof ReferenceDataNode && "REFERENCE".equals(node.getNodeType()));
  }

  /**
   * write this node
   */
  public static Content doWrite(INode node, WriterOptions opt, OperationStatus stat) {
    int idx = Helper.getDesiredIndex(node);
    // Builds one REFERENCE-VALUE element placed at the node's desired index.
    Content toRet = new Content(TAG, idx);
  
    // REFERENCE_VALUE: CHILD_ITEM
    toRet.add(DEFINITION_REF.write(node, opt, stat));
    // A definition-reference failure returns null before VALUE-REF is attempted.
    if(!stat.isOk()) {
      return null;
    }
    // REFERENCE_VALUE: VALUE: CHOICE
    Content cont = VALUE_REF.write(node, opt, stat);
    // The VALUE-REF content is added before stat is checked, but on failure the whole element is
    // dropped anyway.
    toRet.add(cont);
    if(!stat.isOk()) {
      return null;
    }
    
    // No child content means null, which write() skips.
    return (toRet.isEmpty() ? null : toRet);
  }

  /** @see IGenericReader */
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus stat) {
    // Returns null for any tag other than DEFINITION-REF and VALUE-REF.
    return s_children.get(xmlNode.getLocalName());
  }
  
  /** @see IXSDAttributeContainer */
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNd, AbstractReaderOptions options, OperationStatus stat) {
    // Only the two listed attribute names get a reader.
    return s_attributes.get(attrName);
  }

  /** @see IGenericReader */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNd, AbstractReaderOptions options, OperationStatus stat) {
    // The name comes from NAME, or is null when absent, and the type comes from TYPE, falling back
    // to "REFERENCE".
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
      if(node instanceof IValueNode) {
        String value = null;
        if(xmlNd.hasAttribute("VALUE")) {
          value = xmlNd.getAttribute("VALUE");
        }
        // - customized part  @AutosarAttribute("VALUE")
        value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.REFERENCE_VALUE.INSTANCE.getValue(xmlNd, value, options, stat);
        // The asc20 customizing hook receives the raw VALUE attribute, which is null when absent,
        // and returns the value actually stored. It runs even when the attribute is missing, and a
        // failure it reports aborts node creation with null.
        if(!stat.isOk()) {
          return null;
        }
        // A null returned by the hook leaves the node without a value.
        if(value!=null) {
          ((IValueNode)node).setValue(value, 1024, stat);
          if(!stat.isOk()) {
            return null;
          }
        }
      }
    } catch (InvalidOperationException ex) {
      // Exceptions from node creation or setValue are turned into status entries, and no node is
      // returned.
      stat.addStatus(ex.getStatus());
      return null;
    }
    ret = node;
    
    return ret;
  }

  /** returns a copy of the child readers */
  public Map<String, IGenericReader> getChildReaders() {
    // A fresh copy each call, so changes to it do not reach the static child table.
    return new HashMap<String, IGenericReader>(s_children);
  }

}
