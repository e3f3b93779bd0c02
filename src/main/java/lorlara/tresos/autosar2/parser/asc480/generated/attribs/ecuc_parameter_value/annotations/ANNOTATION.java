/*
 * Handles the ANNOTATION element inside an ECUC parameter value for reading and writing, mostly by
 * forwarding to the shared ANNOTATION hook in the asc403 package. The singleton INSTANCE acts as
 * the element reader. startAttribute resolves attribute names from a static table, and
 * startElement skips LABEL and ANNOTATION-TEXT children before passing other children to the hook.
 * Writing and endElement go straight to that hook.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_parameter_value.annotations;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

@Customized
public class ANNOTATION implements IGenericReader, IXSDAttributeContainer {

    /**
     * Single shared reader. The class holds no per-instance state, so every parse can use this
     * object.
     */
    public static final ANNOTATION INSTANCE = new ANNOTATION();

    public static final String TAG = "ANNOTATION";
    public static final String ATTR_NAME = "";

    /**
     * Maps attribute names to readers. It is filled once in the static block and only read
     * afterwards.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;


    static {
        // Only S and T are known here, and both are ignored. startAttribute returns null for any
        // other name.
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

//---------------------------------------------------------------------------
//---------------------------------------------------------------------------
//---------------------------------------------------------------------------


    public static Content write(
            final INode                 node,
            final WriterOptions         options,
            final OperationStatus       status)
    {
        // Output is built entirely by the asc403 hook, so this class adds nothing of its own to
        // the written content.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.write(node, options, status);
    }


//---------------------------------------------------------------------------
//   verifyValue
//---------------------------------------------------------------------------

    public static boolean verifyValue(final INode         node,
                                      final String        attribName,
                                      final String        value,
                                      final AbstractWriterOptions options,
                                      final OperationStatus status)
    {
        // Both branches return true, so no value is rejected here whether or not validation is
        // enabled.
        if (!options.isValidationEnabled()) {
            return true;
        }
        return true;
    }

//---------------------------------------------------------------------------
//   startAttribute
//---------------------------------------------------------------------------

    public IXSDAttributeReader
            startAttribute( final String                attrName,
                            final XMLNode               node,
                            final AbstractReaderOptions options,
                            final OperationStatus       status)
    {
        // For example, "S" returns IGNORE_ELEMENT, while "X" is not in the table and returns null.
        return s_attributes.get(attrName);
    }

//---------------------------------------------------------------------------
//   startElement
//---------------------------------------------------------------------------

    public IGenericReader
            startElement( final XMLNode                node,
                          final AbstractReaderOptions options,
                          final OperationStatus       status)
    {
	// LABEL and ANNOTATION-TEXT children are skipped at this level, so the hook never sees them.
	// Every other child tag is decided by the hook.
	final String tag = node.getLocalName();
	if (tag.equals("LABEL")) {
            return ASParserFactory.IGNORE_ELEMENT;
	}
	if (tag.equals("ANNOTATION-TEXT")) {
            return ASParserFactory.IGNORE_ELEMENT;
	}
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.startElement(node, options, status);
    }

//---------------------------------------------------------------------------

    public Object endElement(final IXMLParser            parser,
                             final XMLNode               node,
                             final AbstractReaderOptions options,
                             final OperationStatus       status)
    {
        // No result has been built locally, so the hook receives null and produces the final value
        // for the element.
        Object ret = null;
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.endElement(ret, node, options, status);
    }
}
