/*
 * Writer hook that supplies the namespace attributes for the AUTOSAR root element: the default
 * namespace, the XML Schema instance prefix, and a schema location that pairs that namespace with
 * its XSD file. getXSDAttributes ignores its node, value, options and status arguments. It builds
 * a new map on every call, so callers may change the result without affecting later calls.
 */
package lorlara.tresos.autosar2.parser.asc450.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IXMLAttributesHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.HashMap;
import java.util.Map;

public class AUTOSAR implements IXMLAttributesHook {

  public static final AUTOSAR INSTANCE = new AUTOSAR();

  private AUTOSAR() {
  }

  @Override
  public Map<String, String> getXSDAttributes(INode node,
                                              String value,
                                              AbstractWriterOptions options,
                                              OperationStatus status) {

    Map<String, String> xmlns = new HashMap<String, String>(3);
    xmlns.put("xmlns", "http://autosar.org/schema/r4.0");
    xmlns.put("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
    xmlns.put("xsi:schemaLocation",
        "http://autosar.org/schema/r4.0 AUTOSAR_00048.xsd");

    return xmlns;
  }
}
