package lorlara.tresos.autosar2.parser.asc403.customizing;

import lorlara.tresos.autosar2.parser.IDestMapping;
import lorlara.tresos.autosar2.parser.asc403.generated.DestMapping;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.utility.AscReaderOptions;

/**
 * @title Reader options (standalone instance)
 */
public class ReaderOptions extends lorlara.tresos.autosar2.parser.asc402.customizing.ReaderOptions {


    /**
     * @title Constructor
     * @param options AscReaderOptions
     */
    public ReaderOptions(AscReaderOptions options, ContentType ct) {
        // All behaviour comes from the asc402 options; only the destination mapping differs.
        super(options, ct);
    }
    
    
    /** 
     * @title Return the AUTOSAR specific data model object (IDestMapping)
     * @return IDestMapping 
     */
    public IDestMapping getDestMapping()
    {
        // Hands back the asc403 DestMapping, so readers built from these options use the 4.0.3
        // mapping.
        return DestMapping.INSTANCE;
    }


}
