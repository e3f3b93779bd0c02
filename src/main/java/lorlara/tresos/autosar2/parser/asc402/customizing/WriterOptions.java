package lorlara.tresos.autosar2.parser.asc402.customizing;

import lorlara.tresos.autosar2.parser.IDestMapping;
import lorlara.tresos.autosar2.parser.asc402.generated.DestMapping;

/**
 * Writer options for an 4.0.2 AUTOSAR parser.
 *
 * @generated
 * @category generated
 */
public class WriterOptions extends lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions
{
    /**
     * Constructor of WriterOptions
     *
     * @param writer   Writer options to use.
     * @param resource Content type
     * @generated
     * @category generated
     */
    public WriterOptions(lorlara.tresos.datamodel2.utility.AscWriterOptions writer, lorlara.tresos.datamodel2.resource.ContentType resource) {
        super(writer, resource);
    }

    /**
     * Override for new dest dependent spec item
     *
     * @return a DestMapping for the new DEST-dependent spec items
     * @generated
     * @category generated
    */
    @Override
    public IDestMapping getDestMapping() {
        return DestMapping.INSTANCE;
    }
}
