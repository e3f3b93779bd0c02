/*
 * Handles the ORIGIN element of an ECUC container definition and the data-model attribute of the
 * same name. Writing is handed entirely to the asc480 ORIGIN hook, while reading is done here:
 * endElement wraps the element text in a one-value ORIGIN attribute without passing it through any
 * hook. Only the S and T attributes are listed, both ignored, and no child elements are taken.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

@Customized
@SuppressWarnings("nls")
public class ORIGIN implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Single shared instance; the class keeps no per-instance state.
	 */
	public static final ORIGIN INSTANCE = new ORIGIN();

    // ---------------------------------------------------------------------------------------------
    // P u b l i c    C o n s t a n t s
    // ---------------------------------------------------------------------------------------------
    public static final String TAG      	    = "ORIGIN";
    public static final String ATTR_NAME        = "ORIGIN";
    /**
     * Only verifyValue checks values against this restriction; neither write nor endElement calls
     * it.
     */
    public static final Restriction RESTRICTION = new Restriction("", "", -1);

    // ---------------------------------------------------------------------------------------------
    // P r i v a t e    C o n s t a n t s
    // ---------------------------------------------------------------------------------------------
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    //-------------------------------------------------------------------------
    static {
    	// S and T are recognised and skipped; any other attribute name gets null from the lookup.
    	s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    	s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    //-------------------------------------------------------------------------
    public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
    	// Unlike the read side, output comes wholly from the asc480 ORIGIN hook, and this class
    	// filters no values here.
    	return lorlara.tresos.autosar2.parser.asc480.customizing.hooks.attribs.ORIGIN.INSTANCE.write(node, options, status);
    }

    //-------------------------------------------------------------------------
    public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status) {
    	// With validation turned off, any value is accepted without looking at the restriction.
    	if (!options.isValidationEnabled()) {
    		return true;
    	}
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
    }

	@Override
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        return s_attributes.get(attrName);
	}

    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // Returning null means no child element of ORIGIN is handled by this reader.
        return null;
    }

	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		Object ret = null;
		// ATTR_NAME is "ORIGIN", so the else branch is the one that runs.
		if ("".equals(ATTR_NAME)) {
			ret = null;
		} else {
			try {
				String value = xmlNode.getContent();
				// An element with no text content still produces an attribute, holding an empty
				// string, so a present but empty ORIGIN element is kept rather than dropped.
				if (null == value) {
					value = "";
				}
				ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
			} catch (final InvalidOperationException ex) {
				// If the factory fails, its status is added to the caller's status and the method
				// returns null instead of throwing.
				status.addStatus(ex.getStatus());
				ret = null;
			}
		}
		return ret;
	}

}
