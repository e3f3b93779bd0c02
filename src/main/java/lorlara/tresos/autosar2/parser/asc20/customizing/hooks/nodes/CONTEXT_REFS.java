/*
 * Reader hook that gives every element it handles the context-list name, ignoring the XML node,
 * the options and the status, so all such elements are stored under that single name.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.INodeNameHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;

public class CONTEXT_REFS implements INodeNameHook {

  public static final CONTEXT_REFS INSTANCE = new CONTEXT_REFS();
  
  private CONTEXT_REFS() {
    super();
  }

  public String getNodeName(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return IAutosarConstants.NAME_CONTEXT_LIST;
  }

  
}
