package lorlara.tresos.autosar2.parser.asc402.customizing;

import lorlara.tresos.autosar2.parser.IDestMapping;
import lorlara.tresos.autosar2.parser.asc402.generated.DestMapping;

/**
 * Reader options for an 4.0.2 parser implementation
 *
 * @generated
 * @category generated
 */
public class ReaderOptions extends lorlara.tresos.autosar2.parser.asc31.customizing.ReaderOptions
{
    /**
     * Constructor of ReaderOptions
     *
     * @param parser         Reader options to use.
     * @param resource       Content type
     * @generated
     * @category generated
     */
    public ReaderOptions(lorlara.tresos.datamodel2.utility.AscReaderOptions parser,
                         lorlara.tresos.datamodel2.resource.ContentType resource) {
        super(parser, resource);
    }

    /**
     * Override for new dest dependent spec item
     *
     * @return a DestMapping for the new DEST-dependent spec item
     * @generated
     * @category generated
    */
    @Override
    public IDestMapping getDestMapping() {
        return DestMapping.INSTANCE;
    }

}
