/*
 * Node name hook that gives every module references element the module reference name, whatever
 * the XML element contains.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.INodeNameHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;

public class MODULE_REFS implements INodeNameHook
{
  public final static MODULE_REFS INSTANCE = new MODULE_REFS();

  private MODULE_REFS()
  {

  }

  public String getNodeName(XMLNode xmlNode,
      AbstractReaderOptions options,
      OperationStatus status)
  {
    // The xmlNode, options and status arguments are ignored, and status is never changed.
    return IAutosarConstants.NAME_MODULE_REF;
  }

}
