/*
 * Extends the asc402 lower-bound handling for float parameter definitions with the INTERVAL-TYPE
 * XML attribute. On reading, getTestExpressionPrefix turns INTERVAL-TYPE into the comparison
 * operator placed before the minimum. On writing, getXSDAttributes emits INTERVAL-TYPE only when
 * the lower bound is open. It is the mirror of the upper-bound class, with ">" and ">=" in place
 * of "<" and "<=".
 */
package lorlara.tresos.autosar2.parser.asc413.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IXMLAttributesHook;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IRangeCheckAttribute;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.HashMap;
import java.util.Map;

//~--- classes ----------------------------------------------------------------

/**
 * Interval min attribute reader.
 *
 */
public class MIN_ECUC_FLOAT_PARAM_DEF extends lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MIN_ECUC_FLOAT_PARAM_DEF
        implements IXMLAttributesHook {

    /** Instance of this class. */
    public static final MIN_ECUC_FLOAT_PARAM_DEF INSTANCE = new MIN_ECUC_FLOAT_PARAM_DEF();


    // ~--- constructors ---------------------------------------------------------

    private MIN_ECUC_FLOAT_PARAM_DEF() {
    }


    // ~--- methods --------------------------------------------------------------

    @Override
    protected boolean isExactAttributeValue(final IRangeCheckAttribute attribute) throws InvalidOperationException {
        // Exactness is checked on the double range against InvalidNode.get(), the same call the
        // upper-bound variant uses.
        return attribute.isExactDoubleRange(InvalidNode.get(), true);
    }


    /**
     * Maps INTERVAL-TYPE to an operator. For example, OPEN with a minimum of 0 gives ">", so 0
     * itself is rejected and only larger values pass. A missing attribute, CLOSED or INFINITE give
     * ">=", which lets 0 pass. Matching is case-sensitive.
     */
    @Override
    protected String getTestExpressionPrefix(final IXMLParser parser, final XMLNode node, final OperationStatus status) {
        String intervalType = node.getAttribute("INTERVAL-TYPE");

        if (intervalType == null) {
            return ">=";
        }

        switch (intervalType) {
        case "OPEN":
            return ">";

        case "CLOSED":
        case "INFINITE":
            return ">=";
        }

        // Any other interval type is reported with the parser's file and line, and the method
        // returns null instead of an operator.
        status.addStatus(ParserOperationStatus.UNKNOWN_INTERVAL_TYPE(intervalType, parser.getFile(), parser.getLine()));
        return null;
    }


    /**
     * A node whose ATTR_INVALID is not a range-check attribute writes no extra attributes.
     */
    @Override
    public Map<String, String> getXSDAttributes(final INode node, final String value, final AbstractWriterOptions options,
            final OperationStatus status) {
        final IAttribute attrib = ((ISchemaNode) node).getDataAttribute(IAttributeConstants.ATTR_INVALID);

        if (!(attrib instanceof IRangeCheckAttribute)) {
            return null;
        }

        IRangeCheckAttribute range = (IRangeCheckAttribute) attrib;
        // The lower scope is asked for the given node. Only OPEN produces an INTERVAL-TYPE entry;
        // closed or infinite scopes write nothing, and a missing attribute reads back as ">=".
        IRangeCheckAttribute.SCOPE minScope = range.getMinScope(node);

        if ((minScope == IRangeCheckAttribute.SCOPE.OPEN)) {
            Map<String, String> attribs = new HashMap<String, String>();

            attribs.put("INTERVAL-TYPE", IRangeCheckAttribute.SCOPE.OPEN.getTag());
            return attribs;
        }

        return null;
    }
}
