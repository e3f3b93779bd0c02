/*
 * Reader hook for module definitions that registers SUPPORTED-CONFIG-VARIANTS as an ignored child
 * element unless a reader for it is already registered.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.hooks.reader.ISupportedChildHook;

import java.util.Map;

public class MODULE_DEF extends AbstractARElement
    implements
      ISupportedChildHook
{
  public final static MODULE_DEF INSTANCE = new MODULE_DEF();

  private MODULE_DEF()
  {

  }
  
  @Override
  public void addSupportedChildren(Map<String,IGenericReader> children)
  {
    if(children == null)
    {
      return;
    }
    // An existing entry is kept, so a reader already supplied for this element is not overwritten;
    // a null map is skipped above.
    if(!children.containsKey("SUPPORTED-CONFIG-VARIANTS"))
      children.put("SUPPORTED-CONFIG-VARIANTS", ASParserFactory.IGNORE_ELEMENT);
  }
}
