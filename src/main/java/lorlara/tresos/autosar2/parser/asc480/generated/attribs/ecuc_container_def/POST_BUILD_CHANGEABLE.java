/*
 * Handles the POST-BUILD-CHANGEABLE element of ECUC container definitions by handing both writing
 * and reading to the shared StatusRemoved hook. write and endElement pass their arguments straight
 * through, so that hook's result and any status it reports are the result here. The class itself
 * only supplies the tag, an attribute table that ignores S and T, and a verifyValue check against
 * a pattern of 0, 1, true or false.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

@Customized
@SuppressWarnings("nls")
public class POST_BUILD_CHANGEABLE implements IGenericReader, IXSDAttributeContainer {

	public static final POST_BUILD_CHANGEABLE INSTANCE = new POST_BUILD_CHANGEABLE();

    // ---------------------------------------------------------------------------------------------
    // P u b l i c    C o n s t a n t s
    // ---------------------------------------------------------------------------------------------
    public static final String TAG      	    = "POST-BUILD-CHANGEABLE";
    /**
     * Neither write nor endElement reads ATTR_NAME; both go through StatusRemoved instead.
     */
    public static final String ATTR_NAME        = "";
    /**
     * Allowed values are the alternatives 0, 1, true and false. Only verifyValue checks against
     * them.
     */
    public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

    // ---------------------------------------------------------------------------------------------
    // P r i v a t e    C o n s t a n t s
    // ---------------------------------------------------------------------------------------------
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    //-------------------------------------------------------------------------
    static {
    	s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    	s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    //-------------------------------------------------------------------------
    public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
    	// Output comes wholly from StatusRemoved, with no filtering or status checks added in this
    	// class.
    	return StatusRemoved.INSTANCE.write(node, options, status);
    }

    //-------------------------------------------------------------------------
    public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status) {
    	// With validation turned off, every value passes and no status is added.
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
        // S and T are skipped; any other attribute name gets null from the map.
        return s_attributes.get(attrName);
	}

    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // No child elements are read under POST-BUILD-CHANGEABLE.
        return null;
    }

	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		Object ret;
		// The hook's return value is handed back unchanged, and unlike the other readers here this
		// one catches no exception of its own.
		ret = StatusRemoved.INSTANCE.endElement(parser, xmlNode, options, status);
		return ret;
	}

}
