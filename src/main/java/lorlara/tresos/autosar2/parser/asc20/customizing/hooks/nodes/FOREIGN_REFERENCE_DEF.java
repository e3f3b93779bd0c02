/*
 * Reader hook for foreign reference definitions that rewrites the REF attribute of the parsed XML
 * element after the inherited endElement has run. A reference to the module configuration values
 * type is replaced by a destination-type attribute plus an XPath range over module configuration
 * elements. Any other reference is re-added as an ASTyped reference. The changes are made on
 * xmlNode, while the node itself is only used to read the value and to reach the attribute
 * factory.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedHook;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.XPathAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public class FOREIGN_REFERENCE_DEF extends AbstractDerivedAndLabelTypes
    implements
      IParsedHook
{
  public final static FOREIGN_REFERENCE_DEF INSTANCE =
      new FOREIGN_REFERENCE_DEF();

  protected FOREIGN_REFERENCE_DEF()
  {

  }

  @SuppressWarnings("unchecked")
  @Override
  public Object endElement(Object result,
      XMLNode xmlNode,
      AbstractReaderOptions options,
      OperationStatus status)
  {
    // The inherited processing runs first, and a problem there ends the hook with null before any
    // attribute is touched.
    result = super.endElement(result, xmlNode, options, status);
    if (!status.isOk())
    {
      return null;
    }
    if (result instanceof ISchemaNode)
    {
      INode node = (ISchemaNode) result;
      try
      {
        for (IAttribute attr : xmlNode.getChilds(IAttribute.class))
        {
          if (ATTR_REF.equals(attr.getName()))
          {
            String value = attr.getValueAsString(node);
            // A REF whose value is null is left on the element unchanged.
            if (value != null)
            {
              String withoutType = PathPointer.getWithoutType(value);
              // The original REF is removed before any replacement is added, so the element never
              // carries the old and new reference together.
              xmlNode.removeChild(attr);
              String newValue;
              // Both the upper-case XML spelling and the camel-case spelling of the module
              // configuration values type select this branch.
              if ("ECUC-MODULE-CONFIGURATION-VALUES".equals(withoutType)
                  || "EcucModuleConfigurationValues".equals(withoutType))
              {
                newValue = withoutType;
                // add DESTINATION-TYPE attribute
                IAttribute destinationTypeAttr =
                    node.getFactory().createAttribute(ATTR_DESTINATION_TYPE,
                        new String[]
                          { newValue });
                xmlNode.addChild(destinationTypeAttr);
                // add RANGE
                String rangeExpr =
                    "node:paths(/AUTOSAR/TOP-LEVEL-PACKAGES/*/ELEMENTS/*[(@type='MODULE-CONFIGURATION')])";
                XPathAttribute xPathAttribute =
                    new XPathAttribute(ATTR_RANGE, "XPath");
                xPathAttribute.addTest(rangeExpr, null, null);
                xmlNode.addChild(xPathAttribute);
                continue;
              }
              else
              {
                // A type-less value Foo becomes the reference ASTyped:Foo.
                newValue = "ASTyped" + ":" + withoutType;
                attr =
                    node.getFactory().createAttribute(ATTR_REF,
                        new String[]
                          { newValue });
                xmlNode.addChild(attr);
                continue;
              }
            }
          }
        }
      }
      catch (InvalidOperationException ex)
      {
        status.addStatus(ex.getStatus());
        return null;
      }
    }
    return result;
  }
}
