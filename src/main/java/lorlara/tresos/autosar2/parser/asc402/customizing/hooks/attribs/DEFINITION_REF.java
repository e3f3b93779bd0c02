package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.path.RelativePathResolver;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 * Special attribute parser.
 * Relative references to the definition node are resolved before the value
 * is handed to the base implementation.
 */
public class DEFINITION_REF extends lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF {

    public static final DEFINITION_REF
        INSTANCE = new DEFINITION_REF();

    protected DEFINITION_REF() {
    }
    
    @Override
    public String getValue(XMLNode xmlNode, String defaultValue,
            AbstractReaderOptions options, OperationStatus status) {
        
        // The reference must be resolved before the base class sees it; the resolver reports
        // failures through the shared status.
        defaultValue = RelativePathResolver.resolveRelativeReference(xmlNode, defaultValue,  true, status);
        //check for an error
        if (!status.isOk()) {
            return null;
        }
        
        return super.getValue(xmlNode, defaultValue, options, status);
    }
    
}
