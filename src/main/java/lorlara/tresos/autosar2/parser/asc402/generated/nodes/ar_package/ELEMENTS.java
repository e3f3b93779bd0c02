/*
 * Maps the ELEMENTS XML element of a package to and from a ListDataNode whose node type is
 * "ELEMENTS". On write, write collects matching children of the parent via getNodesFromParent and
 * shallWrite, builds one ELEMENTS Content per node in doWrite from four element writers, and
 * rejects the result when more than one entry comes out. On read, startElement looks up a reader
 * for each child tag in the static s_children table, and endElement creates the node from the
 * NAME, TYPE and VALUE attributes. All methods share the caller's OperationStatus and stop with
 * null once it reports failure.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ar_package;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ar_package.elements.ECUC_DEFINITION_COLLECTION;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ar_package.elements.ECUC_MODULE_CONFIGURATION_VALUES;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ar_package.elements.ECUC_MODULE_DEF;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ar_package.elements.ECUC_VALUE_COLLECTION;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ELEMENTS
  implements IGenericReader
{
  /**
   * A single shared instance serves as the reader. startElement and endElement keep no per-call
   * state in fields, so one object can serve every ELEMENTS element.
   */
  public static final ELEMENTS INSTANCE = new ELEMENTS();
  public static final String TAG = "ELEMENTS";
  public static final Class<? extends INode> CLASS = ListDataNode.class;
  public static final String TYPE = "ELEMENTS";

  /**
   * Maps a child tag's local name to the reader that handles it. With HashMap's default load
   * factor of 0.75, capacity 256 only resizes past 192 entries. The static block adds at most 97,
   * so the table keeps its initial size.
   */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(
      256);

  protected ELEMENTS()
  {
  }

  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    Content content = null;
    // Children are collected first, so a status failure during collection aborts before any
    // element writer runs.
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) {
      return null;
    }
    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if (!status.isOk()) {
        return null;
      }
      // Nodes for which doWrite returned null or empty Content are skipped. If all of them are,
      // content stays null and the method returns null, so no empty ELEMENTS element is emitted.
      if ((entry != null) && (!entry.isEmpty())) {
        if (content == null) {
          content = new Content();
        }
        content.add(entry);
      }
    }
    // at most one ELEMENTS element may be written
    if ((content != null) && (content.length() > 1)) {
      // The violation is recorded against parent and the collected content is dropped, so a caller
      // gets either a single ELEMENTS result or null with a failed status.
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("ELEMENTS", 1, parent));

      return null;
    }
    return content;
  }

  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
  {
    List<INode> children = new ArrayList<INode>();
    // Status is tested both before and after shallWrite because the child iteration and the filter
    // report into the same status. The partial list returned on failure is discarded by write's
    // own status check.
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      if (!status.isOk()) {
        return children;
      }
      if (shallWrite(child, options, status)) {
        children.add(child);
      }
      if (!status.isOk()) {
        return children;
      }
    }
    return children;
  }

  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    // A child is written only if it is a ListDataNode whose node type equals "ELEMENTS", the type
    // endElement gives when TYPE is absent. For example, a ListDataNode typed "TOP-LEVEL-PACKAGES"
    // under the same parent is skipped here.
    return (node instanceof ListDataNode) && ("ELEMENTS".equals(node.getNodeType()));
  }

  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    int desiredIndex = -1;

    Content content = new Content("ELEMENTS", desiredIndex);
    // Each of the four writers receives this node as its parent. Their results are appended in a
    // fixed order: definition collections, module configuration values, module definitions, then
    // value collections, so the output lists its children in that order.
    content.add(ECUC_DEFINITION_COLLECTION.write(node, options, status));
    // Every writer call is followed by a status check, so a failure in one writer stops the
    // remaining ones and the whole ELEMENTS entry is dropped.
    if (!status.isOk()) {
      return null;
    }
    content.add(ECUC_MODULE_CONFIGURATION_VALUES.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(ECUC_MODULE_DEF.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }
    content.add(ECUC_VALUE_COLLECTION.write(node, options, status));
    if (!status.isOk()) {
      return null;
    }

    // If none of the four writers produced anything, returning null tells write to skip this node.
    return content.isEmpty() ? null : content;
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // A tag in s_children maps either to one of the four element readers or to
    // ASParserFactory.IGNORE_ELEMENT. A tag not in the table yields null from the map.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    Object ret = null;
    String name = null;
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }
    INode node;
    try {
      // When the element has no TYPE attribute, the node gets type "ELEMENTS", which is what
      // shallWrite checks. An element read this way and written again therefore comes out under
      // the same tag.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null) {
        type = "ELEMENTS";
      }
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // The VALUE attribute is used only if the factory returns an IValueNode for CLASS. A failed
      // setValue aborts with null and leaves the reason in status.
      if ((node instanceof IValueNode)) {
        String value = null;
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        if (value != null) {
          ((IValueNode)node).setValue(value, 1024, status);
          if (!status.isOk())
            return null;
        }
      }
    }
    catch (InvalidOperationException ex)
    {
      // An InvalidOperationException from node creation or setValue becomes a status entry, and
      // null is returned instead of the exception propagating.
      status.addStatus(ex.getStatus());
      return null;
    }

    ret = node;
    return ret;
  }

  public Map<String, IGenericReader> getChildReaders()
  {
    // A fresh copy is returned, so changes a caller makes do not reach the shared table that
    // startElement reads.
    return new HashMap<String, IGenericReader>(s_children);
  }

  /**
   * This block runs after s_children is initialised because static initializers execute in textual
   * order. Moving it above that declaration would make every put fail on a null map.
   */
  static
  {
    // These four tags get readers from the same classes whose write methods doWrite calls. None of
    // the remaining tags has a writer in this class.
    s_children.put("ECUC-DEFINITION-COLLECTION", ECUC_DEFINITION_COLLECTION.INSTANCE);
    s_children.put("ECUC-MODULE-CONFIGURATION-VALUES", ECUC_MODULE_CONFIGURATION_VALUES.INSTANCE);
    s_children.put("ECUC-MODULE-DEF", ECUC_MODULE_DEF.INSTANCE);
    s_children.put("ECUC-VALUE-COLLECTION", ECUC_VALUE_COLLECTION.INSTANCE);
    // Every other listed child tag is bound to the single ASParserFactory.IGNORE_ELEMENT reader.
    // doWrite has no writer for these tags, so adding or removing one here changes only how
    // reading handles that tag.
    s_children.put("ALIAS-NAME-SET", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("APPLICATION-ARRAY-DATA-TYPE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("APPLICATION-PRIMITIVE-DATA-TYPE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("APPLICATION-RECORD-DATA-TYPE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("APPLICATION-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("BLUEPRINT-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("BSW-IMPLEMENTATION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("BSW-MODULE-DESCRIPTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("BSW-MODULE-ENTRY", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("BSW-MODULE-TIMING", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("CALIBRATION-PARAMETER-VALUE-SET", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("CAN-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("CAN-FRAME", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("CAN-TP-CONFIG", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("CLIENT-SERVER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("COLLECTION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("COMPLEX-DEVICE-DRIVER-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("COMPOSITION-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("COMPU-METHOD", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("CONSTANT-SPECIFICATION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("CONSTANT-SPECIFICATION-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DATA-CONSTR", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DATA-TYPE-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DCM-I-PDU", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("DOCUMENTATION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("ECU-ABSTRACTION-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("ECU-INSTANCE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("ECU-TIMING", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("END-TO-END-PROTECTION-SET", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("ETHERNET-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("ETHERNET-FRAME", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("EVALUATED-VARIANT-SET", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("FLAT-MAP", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("FLEXRAY-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("FLEXRAY-FRAME", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("FLEXRAY-TP-CONFIG", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("GATEWAY", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("HW-CATEGORY", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("HW-ELEMENT", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("HW-TYPE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("I-SIGNAL", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("I-SIGNAL-GROUP", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("I-SIGNAL-I-PDU", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("I-SIGNAL-I-PDU-GROUP", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("IMPLEMENTATION-DATA-TYPE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("INTERPOLATION-ROUTINE-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("J-1939-TP-CONFIG", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("KEYWORD-SET", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("LIN-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("LIN-EVENT-TRIGGERED-FRAME", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("LIN-SPORADIC-FRAME", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("LIN-TP-CONFIG", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("LIN-UNCONDITIONAL-FRAME", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("MODE-DECLARATION-GROUP", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("MODE-SWITCH-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("MULTIPLEXED-I-PDU", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("N-PDU", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("NM-CONFIG", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("NM-PDU", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("NV-BLOCK-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("NV-DATA-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PARAMETER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PARAMETER-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PDUR-I-PDU-GROUP", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PHYSICAL-DIMENSION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PORT-INTERFACE-MAPPING-SET", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PORT-PROTOTYPE-BLUEPRINT", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("POST-BUILD-VARIANT-CRITERION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("POST-BUILD-VARIANT-CRITERION-VALUE-SET", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("PREDEFINED-VARIANT", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SENDER-RECEIVER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SENSOR-ACTUATOR-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SERVICE-PROXY-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SERVICE-SW-COMPONENT-TYPE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SW-ADDR-METHOD", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SW-AXIS-TYPE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SW-BASE-TYPE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SW-RECORD-LAYOUT", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SW-SYSTEMCONST", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SW-SYSTEMCONSTANT-VALUE-SET", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SWC-BSW-MAPPING", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SWC-IMPLEMENTATION", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SWC-TIMING", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SYSTEM", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SYSTEM-SIGNAL", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SYSTEM-SIGNAL-GROUP", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("SYSTEM-TIMING", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("TRIGGER-INTERFACE", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("TTCAN-CLUSTER", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("UNIT", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("UNIT-GROUP", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("VFB-TIMING", ASParserFactory.IGNORE_ELEMENT);
    s_children.put("XCP-PDU", ASParserFactory.IGNORE_ELEMENT);
  }
}
