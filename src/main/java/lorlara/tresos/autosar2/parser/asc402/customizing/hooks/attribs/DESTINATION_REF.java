package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.path.RelativePathResolver;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 * Special attribute parser.
 * Relative references to the destination node are resolved before the value
 * is handed to the base implementation.
 */
public class DESTINATION_REF extends lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_REF {

    public static final DESTINATION_REF
        INSTANCE = new DESTINATION_REF();

    protected DESTINATION_REF() {
    }
    
    @Override
    public String getValue(XMLNode xmlNode, String defaultValue,
            AbstractReaderOptions options, OperationStatus status) {
        
        // The destination reference is resolved relative to the XML node before the base class
        // handles it.
        defaultValue = RelativePathResolver.resolveRelativeReference(xmlNode, defaultValue, true, status);
        //check for an error
        if (!status.isOk()) {
            return null;
        }
        
        return super.getValue(xmlNode, defaultValue, options, status);
    }
    
}
