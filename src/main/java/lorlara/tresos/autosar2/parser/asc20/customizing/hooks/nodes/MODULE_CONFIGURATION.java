/*
 * Reader hook for module configurations that moves the DEF attribute from the parsed XML element
 * onto the created node, then runs the inherited endElement. The class is also marked as
 * IWriterCache and IParallelWriter.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IParallelWriter;
import lorlara.tresos.autosar2.parser.hooks.writer.IWriterCache;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;

public class MODULE_CONFIGURATION extends AbstractARElement
    implements
      IParsedHook,
      IWriterCache,
      IParallelWriter
{
  public final static MODULE_CONFIGURATION INSTANCE =
      new MODULE_CONFIGURATION();

  protected MODULE_CONFIGURATION()
  {

  }

  @SuppressWarnings("unchecked")
  @Override
  public Object endElement(Object result,
      XMLNode xmlNode,
      AbstractReaderOptions options,
      OperationStatus status)
  {
    if (result instanceof INode)
    {
      // Only the first DEF attribute is transferred. It is removed from xmlNode once set, so it is
      // no longer among the element's attributes when the inherited endElement runs. The loop ends
      // right after the removal.
      for (IAttribute attr : xmlNode.getChilds(IAttribute.class))
      {
        if (IAttributeConstants.ATTR_DEF.equals(attr.getName()))
        {
          ((INode) result).setAttribute(attr, status);
          // If setting the attribute fails, the hook returns null and leaves DEF on the XML
          // element.
          if (!status.isOk())
          {
            return null;
          }
          xmlNode.removeChild(attr);
          break;
        }
      }
    }
    return super.endElement(result, xmlNode, options, status);
  }
}
