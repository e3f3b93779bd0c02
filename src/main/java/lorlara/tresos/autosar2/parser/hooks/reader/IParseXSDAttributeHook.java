package lorlara.tresos.autosar2.parser.hooks.reader;

import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.hooks.IAttributeHook;

/**
 * extends IXSDAttributeReader so change can only be done within XSDNavigator z.b.
 * xsd:extension parsed Object has to be returned and to be set to the
 * navigator.setWorkspace
 * 
 */
public interface IParseXSDAttributeHook extends IXSDAttributeReader, IAttributeHook {

}
