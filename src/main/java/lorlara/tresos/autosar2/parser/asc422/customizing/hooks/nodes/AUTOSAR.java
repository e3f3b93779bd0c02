/*
 * Supplies the XML attributes for the AUTOSAR root element. These are the default namespace, the
 * XMLSchema-instance prefix and a schema location that pairs the r4.0 namespace with the 4.2.2
 * schema file.
 */
package lorlara.tresos.autosar2.parser.asc422.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IXMLAttributesHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.HashMap;
import java.util.Map;

public class AUTOSAR implements IXMLAttributesHook {

  /**
   * Singleton instance
   */
  public static final AUTOSAR INSTANCE = new AUTOSAR();

  /**
   * private constructor
   */
  private AUTOSAR() {
  }

  @Override
  public Map<String, String> getXSDAttributes(INode node, String value, AbstractWriterOptions options, OperationStatus status) {
    // A new map is built on each call, so callers may change it freely; the node, value, options
    // and status arguments are not used.
    Map<String, String> xmlns = new HashMap<String, String>(3);
    xmlns.put("xmlns", "http://autosar.org/schema/r4.0");
    xmlns.put("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
    xmlns.put("xsi:schemaLocation", "http://autosar.org/schema/r4.0 AUTOSAR_4-2-2.xsd");
    return xmlns;
  }

}
