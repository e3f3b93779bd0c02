/*
 * Supplies the XML namespace and schema-location attributes for the AUTOSAR root element, building
 * a fresh map on each call regardless of the node, attribute name, options or status passed in.
 */
package lorlara.tresos.autosar2.parser.asc480.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IXMLAttributesHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * This class creates XSD attributes in the Content for element AUTOSAR.
 */
public class AUTOSAR implements IXMLAttributesHook {

   public static final AUTOSAR INSTANCE = new AUTOSAR();

   /**
    * Hidden constructor (singleton pattern)
    */
   private AUTOSAR() {
      // nothing to do
   }

   @Override
   public Map<String, String> getXSDAttributes(INode node, String attrName, AbstractWriterOptions options, OperationStatus status) {
      // A new map per call lets callers change the result without affecting later calls; the
      // capacity of three matches the entries added.
      Map<String, String> xmlns = new HashMap<String, String>(3);
      xmlns.put("xmlns", "http://autosar.org/schema/r4.0");
      xmlns.put("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
      xmlns.put("xsi:schemaLocation", "http://autosar.org/schema/r4.0 AUTOSAR_00051.xsd");
      return xmlns;
   }
}
