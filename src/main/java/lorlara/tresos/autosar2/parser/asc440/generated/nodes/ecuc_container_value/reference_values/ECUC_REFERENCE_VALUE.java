/*
 * Converts between ECUC-REFERENCE-VALUE XML elements and reference data nodes whose node type is
 * REFERENCE. write collects the matching nodes below a parent through getNodesFromParent, and
 * doWrite builds one element per node from the INDEX, DEFINITION-REF, ANNOTATIONS, VARIATION-POINT
 * and VALUE-REF writers. On reading, startElement and startAttribute supply readers for nested
 * content, and endElement creates the node and passes it through a hook from the asc402
 * customizing package before returning it. Errors travel in the OperationStatus passed in, and
 * each method returns null once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_container_value.reference_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_reference_value.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_reference_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_reference_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc440.generated.values.ecuc_reference_value.VALUE_REF;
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
import java.util.List;
import java.util.Map;

@Customized
public class ECUC_REFERENCE_VALUE
  implements IGenericReader, IXSDAttributeContainer {
  /**
   * One shared instance serves every element, because the reader keeps nothing but static lookup
   * tables.
   */
  public static final ECUC_REFERENCE_VALUE INSTANCE =
    new ECUC_REFERENCE_VALUE();

  public static final String TAG = "ECUC-REFERENCE-VALUE";
  public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
  public static final String TYPE = "REFERENCE";

  /**
   * startAttribute finds only S and T here and returns null for any other attribute name.
   */
  private final static Map<String, IXSDAttributeReader> s_attributes =
    new HashMap<String, IXSDAttributeReader>(2);

  static {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }

  /**
   * Looked up by XMLNode.getLocalName in startElement; a child element whose name is not listed
   * gets a null reader.
   */
  private final static Map<String, IGenericReader> s_children =
    new HashMap<String, IGenericReader>(8);

  static {
    s_children.put("INDEX", INDEX.INSTANCE);
    s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
    s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
    s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
    s_children.put("VALUE-REF", VALUE_REF.INSTANCE);
  }

  protected ECUC_REFERENCE_VALUE() {
  }

  /**
   * Collects one element per matching node. If a later node fails, the elements already built are
   * dropped and null is returned. If nothing matches, the result is also null.
   */
  public static Content write(INode parent, WriterOptions options,
                              OperationStatus status) {
    Content content = null;

    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk())
      return null;

    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if (!status.isOk())
        return null;
      if ((entry != null) && (!entry.isEmpty())) {
        if (content == null)
          content = new Content();
        content.add(entry);
      }
    }

    return content;
  }

  /**
   * For example, a parent holding reference node R1 and a list L that contains R2 and R3 gives
   * [R1, R2, R3] when every node passes shouldBeWritten. If L is rejected, R2 and R3 are skipped
   * with it.
   */
  public static List<INode> getNodesFromParent(INode parent,
                                               WriterOptions options,
                                               OperationStatus status) {
    List<INode> children = new ArrayList<INode>();
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(),
                                          status)) {
      if (!status.isOk()) {
        break;
      }

      if (!options.shouldBeWritten(child))
        continue;

      // Both list kinds are descended into instead of being tested with shallWrite.
      if ((child instanceof ListDataNode) ||
          (child instanceof ListSchemaNode)) {
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk()) {
          break;
        }
      } else {
        if (shallWrite(child, options, status)) {
          children.add(child);
        }
        if (!status.isOk()) {
          break;
        }
      }
    }

    return children;
  }

  /**
   * A ReferenceDataNode with any node type other than REFERENCE is not matched; the options and
   * status are ignored.
   */
  public static boolean shallWrite(INode node, WriterOptions options,
                                   OperationStatus status) {
    return ((node instanceof ReferenceDataNode) &&
            (TYPE.equals(node.getNodeType())));
  }

  public static Content doWrite(INode node, WriterOptions options,
                                OperationStatus status) {
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content(TAG, desiredIndex);

    // Each child writer must succeed before the next runs, and this sequence sets the order of the
    // child output in the element.
    content.add(INDEX.write(node, options, status));
    if (!status.isOk())
      return null;

    content.add(DEFINITION_REF.write(node, options, status));
    if (!status.isOk())
      return null;

    content.add(ANNOTATIONS.write(node, options, status));
    if (!status.isOk())
      return null;

    content.add(VARIATION_POINT.write(node, options, status));
    if (!status.isOk())
      return null;

    content.add(VALUE_REF.write(node, options, status));
    if (!status.isOk())
      return null;

    // If all five writers produced nothing, the node yields null and write omits it.
    return content.isEmpty() ? null : content;
  }

  public IGenericReader startElement(XMLNode xmlNode,
                                     AbstractReaderOptions options,
                                     OperationStatus status) {
    return s_children.get(xmlNode.getLocalName());
  }

  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
                                            AbstractReaderOptions options,
                                            OperationStatus status) {
    return s_attributes.get(attrName);
  }

  /**
   * A missing NAME leaves the name null, and a missing TYPE falls back to REFERENCE. VALUE is set
   * only when the factory returns an IValueNode.
   */
  public Object endElement(IXMLParser parser, XMLNode xmlNode,
                           AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;

    String name = null;
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }
    INode node = null;
    try {
      String type = xmlNode.getAttribute("TYPE");
      if (type == null) {
        type = TYPE;
      }
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if (node instanceof IValueNode) {
        String value = null;
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        if (value != null) {
          ((IValueNode)node).setValue(value, 1024, status);
          // A failed setValue returns null before the customizing hook is reached.
          if (!status.isOk())
            return null;
        }
      }
    } catch (InvalidOperationException ex) {
      // A factory exception becomes a status entry and a null result, again without calling the
      // hook.
      status.addStatus(ex.getStatus());
      return null;
    }

    ret = node;
    // The caller receives whatever the asc402 customizing hook returns, not necessarily the node
    // built above. The hook is reached only after node creation succeeded.
    ret =
        lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_REFERENCE_VALUE.INSTANCE.endElement(ret,
                                                                                                                xmlNode,
                                                                                                                options,
                                                                                                                status);

    return ret;
  }

  /**
   * Hands out a copy so the static child table cannot be changed through it.
   */
  public Map<String, IGenericReader> getChildReaders() {
    return new HashMap<String, IGenericReader>(s_children);
  }

}
