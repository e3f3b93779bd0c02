/*
 * Reads MODULE-DESCRIPTION-REF by first resolving a relative reference against the XML node, then
 * passing the result to the inherited asc20 reading.
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.path.RelativePathResolver;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 * Changes the behavior of 20/MODULE-DESCRIPTION-REF: resolves a relative
 * reference before the inherited behavior gets called.
 */
public class MODULE_DESCRIPTION_REF extends lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.MODULE_DESCRIPTION_REF {

  /**
   * Shared instance. The protected constructor still allows subclasses.
   */
  public static final MODULE_DESCRIPTION_REF INSTANCE = new MODULE_DESCRIPTION_REF();
  
  protected MODULE_DESCRIPTION_REF() {
    super(); 
  }
  
  public String getValue(XMLNode xmlNode, String defaultValue, AbstractReaderOptions options, OperationStatus status) {
    defaultValue = RelativePathResolver.resolveRelativeReference(xmlNode, defaultValue, true, status);
    // A failed resolution stops here with null, so the inherited code never sees an unresolved
    // reference.
    if (!status.isOk()) {
      return null;
    }
    return super.getValue(xmlNode, defaultValue, options, status);
  }
}
