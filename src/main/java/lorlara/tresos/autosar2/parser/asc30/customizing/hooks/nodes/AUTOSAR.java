/*
 * Supplies the namespace and schema-location attributes for the root element when writing, through
 * one shared instance.
 */
package lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IXMLAttributesHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * @ingroup Hooks
 */
public class AUTOSAR implements IXMLAttributesHook
{
  public static final AUTOSAR INSTANCE = new AUTOSAR();

  private AUTOSAR()
  {
  }

  public Map<String, String> getXSDAttributes(INode node, String schemaLocation, AbstractWriterOptions options,
      OperationStatus status)
  {
    // A new map is built on each call, so a caller can change it without affecting later calls. It
    // always holds exactly three entries: the default namespace, the schema-instance prefix, and a
    // schema location that pairs that namespace with a schema file name.
    Map<String, String> xmlns = new HashMap<String, String>();

    xmlns.put("xmlns", "http://autosar.org/3.0.2");
    xmlns.put("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
    xmlns.put("xsi:schemaLocation", "http://autosar.org/3.0.2 autosar.xsd");

    return xmlns;
  }

}
