/*
 * Extends the inherited end-of-element handling for a module configuration. After the parent class
 * has built its result, the XML node is given a POST_BUILD_VARIANT_USED data child, with value
 * FALSE if none exists yet.
 */
package lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public class MODULE_CONFIGURATION extends lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_CONFIGURATION
{

  public static final MODULE_CONFIGURATION INSTANCE = new MODULE_CONFIGURATION();

  protected MODULE_CONFIGURATION()
  {
  }

  @Override
  public Object endElement(Object result, XMLNode curNode,
                  AbstractReaderOptions readerOptions, OperationStatus status)
  {
    try
    {
      // The helper still runs when the parent class has recorded a failure in status.
      Object r = super.endElement(result, curNode, readerOptions, status);
        
      // make sure the POST_BUILD_VARIANT_USED data node exists
      POST_BUILD_VARIANT_USED.getOrCreatePBVUsedNode(curNode);

      return r;
    }
    catch (InvalidOperationException ex)
    {
      // If the helper throws, its status is recorded and null is returned, so the parent class's
      // result is dropped.
      status.addStatus(ex.getStatus(), ex);
    }

    return null;
  }

}
