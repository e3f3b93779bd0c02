/*
 * Hook for the ECU configuration element. On write it selects nodes of the expected class and type
 * whose parent is a choice node currently holding the ECU-configuration value. On read it tags the
 * parsed result with the ECU-configuration definition, then applies the inherited
 * AbstractARElement handling. It also registers ECU-SW-COMPOSITION-REF as a child tag that is not
 * allowed, unless a reader is already mapped for that tag.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.ISupportedChildHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IShallWriteHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.Map;

public class ECU_CONFIGURATION extends AbstractARElement implements IShallWriteHook, ISupportedChildHook {

	public static final ECU_CONFIGURATION INSTANCE = new ECU_CONFIGURATION();
	
	private ECU_CONFIGURATION() {
	}
	
	
  public boolean shallWrite(INode node, Class<? extends INode> expectedClass, String expectedType, AbstractWriterOptions options, OperationStatus status) {
    if (!expectedClass.isAssignableFrom(node.getClass())) {
    	return false;
    }
    if (!expectedType.equals(node.getNodeType())) {
    	return false;
    }
    if (!(node.getParent() instanceof ChoiceDataNode)) {
    	return false;
    }
    // If reading the choice's value throws, the exception is added to the status and the node is
    // not written.
    try {
    	String value = node.getParent().getValue();
    	return IAutosarConstants.NAME_DATA_ECU_CONFIGURATION.equals(value);
    } catch (InvalidOperationException ex) {
    	status.addStatus(ex.getStatus());
    }
    return false;
  }

  public Object endElement(Object result, XMLNode xmlNode,
          AbstractReaderOptions options, OperationStatus status) 
  {
    // addDef runs first, so a failure there returns null before the inherited processing starts.
    addDef(result, IAutosarConstants.DEF_ECU_CONFIGURATION, status);
    if (!status.isOk()) 
    {
        return null;
    }
    return super.endElement(result, xmlNode, options, status);
  }
  
  /**
   * A null map is ignored, and an existing entry for the tag is never overwritten.
   */
  public void addSupportedChildren(Map<String, IGenericReader> children) {
  	if (children == null) {
  		return ;
  	}
  	if (!children.containsKey("ECU-SW-COMPOSITION-REF")) {
  		children.put("ECU-SW-COMPOSITION-REF", ASParserFactory.TAG_NOT_ALLOWED_ELEMENT);
  	}
  }

}
