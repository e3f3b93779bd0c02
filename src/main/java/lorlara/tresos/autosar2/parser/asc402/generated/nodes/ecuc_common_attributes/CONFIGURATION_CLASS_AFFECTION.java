/*
 * Converts a data-model node to and from a CONFIGURATION-CLASS-AFFECTION XML element. write uses
 * the given node as its single candidate. doWrite then asks the AFFECTED_REFS and AFFECTION_KIND
 * writers, in that order, to emit their parts from that same node, and wraps those parts in one
 * element. write rejects more than one collected entry with a max-occurrence status. When reading,
 * the shared INSTANCE resolves the two child elements by local name and skips the S and T
 * attributes. Any non-ok OperationStatus stops writing and yields null.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_configuration_class_affection.AFFECTION_KIND;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_configuration_class_affection.AFFECTED_REFS;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tag-Name: CONFIGURATION-CLASS-AFFECTION
 */
public class CONFIGURATION_CLASS_AFFECTION implements IGenericReader, IXSDAttributeContainer {

  protected CONFIGURATION_CLASS_AFFECTION() {
  }

  public static final CONFIGURATION_CLASS_AFFECTION INSTANCE = new CONFIGURATION_CLASS_AFFECTION();

  public static final String TAG = "CONFIGURATION-CLASS-AFFECTION";

  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

  private static final Map<String, IGenericReader> s_children;

  static {
    // S and T are mapped to the ignore reader, so they are accepted while reading but not kept;
    // any other attribute name gets null from startAttribute.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_children = new HashMap<String, IGenericReader>(2);
    s_children.put("AFFECTED-REFS", AFFECTED_REFS.INSTANCE);
    s_children.put("AFFECTION-KIND", AFFECTION_KIND.INSTANCE);
  }

  /**
   * Writes an input node and its children.
   */
  public static Content write(INode parentNode, WriterOptions options, OperationStatus status) {
    Content myContent = null;
    List<INode> nodes = getNodesFromParent(parentNode, options, status);
    if (!status.isOk()) {
      return null;
    }
    for (INode node : nodes) {
      Content tempContent = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      } else if (tempContent != null && !tempContent.isEmpty()) {
        if (myContent == null) {
          myContent = new Content();
        }
        myContent.add(tempContent);
      }
    }
    // At most one occurrence is allowed under the parent; more than one collected entry records a
    // violation and drops all output.
    if (myContent != null && myContent.length() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parentNode));
      return null;
    }
    return myContent;
  }

  /**
   * Computes child nodes to be written for the given parent node.
   */
  public static List<INode> getNodesFromParent(INode parentNode, WriterOptions options, OperationStatus status) {
    List<INode> retList = new ArrayList<INode>();

    // The given node is the only candidate; shallWrite always returns true, so the list holds
    // exactly that node.
    for (INode node : new INode[] {parentNode}) {
      if (shallWrite(node, options, status)) {
        retList.add(node);
      }
      if (!status.isOk()) {
        return retList;
      }
    }
    return retList;
  }

  /**
   * Returns whether this node shall be written.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    return true;
  }

  /**
   * Writes the given node as one element with its child elements.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    int index = -1;

    Content myContent = new Content(TAG, index);
    // AFFECTED-REFS is written before AFFECTION-KIND, which fixes their order in the output; if
    // the first write fails, the second is never attempted.
    myContent.add(AFFECTED_REFS.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    myContent.add(AFFECTION_KIND.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    // An element with neither child yields null, so write omits it instead of emitting an empty
    // tag.
    return myContent.isEmpty() ? null : myContent;
  }

  /************************ Reader Methods *******************************/
  
  public IGenericReader startElement(XMLNode node, AbstractReaderOptions rOptions, OperationStatus status) {
    return s_children.get(node.getLocalName());
  }
  
  public IXSDAttributeReader startAttribute(String attrName, XMLNode node, AbstractReaderOptions rOptions, OperationStatus status) {
    // Looks up the attribute reader by exact name; HashMap.get yields null for names other than S
    // and T.
    return s_attributes.get(attrName);
  }
  
  public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions rOptions, OperationStatus status) {
    return null;
  }
  
  public Map<String, IGenericReader> getChildReaders() {
    // The copy protects the static child table from changes made by callers.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
