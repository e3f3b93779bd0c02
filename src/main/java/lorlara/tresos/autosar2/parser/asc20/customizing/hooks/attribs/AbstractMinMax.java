/*
 * Shared code for the MIN and MAX attribute hooks. A subclass picks the bound through getType, and
 * the same code then writes and reads that bound. On writing, getValues turns the node's
 * range-check attribute, or a calculated attribute, into the text of the bound. When the range is
 * not exact or is calculated, it adds @Calculated and @CalculatedEnd marker comments and status
 * entries. On reading, endElement checks the element text, maps INF and -INF to Java spellings,
 * and adds a >= or <= test to the parent's invalid-range attribute, reusing one that already
 * exists there.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParseHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.autosar2.utils.FloatValues;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.attribute.AbstractTestAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.attribute.IRangeCheckAttribute;
import lorlara.tresos.datamodel2.data.attribute.RangeCheckAttribute;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.data.node.types.FloatSchemaNode;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.math.BigInteger;
import java.util.regex.Pattern;

/**
 * MIN and MAX attributes.
 */
public abstract class AbstractMinMax implements IAutosarConstants, IValuesHook, IParseHook {

    /**
     * Accepts a signed decimal with an optional fraction and a signed exponent, such as -12, 3.5
     * or 1.5e-3, or exactly NaN, INF or -INF; matches() requires the whole text to fit.
     */
    private static final Pattern MIN_MAX_REGEX = Pattern.compile("-?[0-9]+(\\.[0-9]+)?([eE]-?[0-9]+)?|NaN|-INF|INF");

    protected enum TYPE {
        MIN, MAX
    }

    /**
     * Selects the bound; every branch below and the test operator in endElement depend on it.
     */
    protected abstract TYPE getType();

    @Override
    public CommentedValues getValues(INode node, String attrName, Restriction restriction,
                                     AbstractWriterOptions options, OperationStatus status) {

        TYPE type = getType();
        // The incoming attribute name is replaced by the one for the chosen bound, which the
        // calculated-attribute warning uses.
        attrName = type == TYPE.MIN ? ATTR_MIN : ATTR_MAX;

        if (!(node instanceof ISchemaNode)) {
            return null;
        }

        // Both bounds are read from the single invalid-attribute of the schema node; without one,
        // nothing is written.
        IAttribute attrib = ((ISchemaNode) node).getDataAttribute(IAttributeConstants.ATTR_INVALID);
        if (attrib == null) {
            return null;
        }

        if (attrib instanceof IRangeCheckAttribute) {
            // the schema contains a range check
            IRangeCheckAttribute rangeCheckAttribute = (IRangeCheckAttribute) attrib;
            CommentedValues values = null;
            boolean exactRange;
            // Float nodes take the double path, and any other node type is treated as an integer
            // range.
            if (node instanceof FloatSchemaNode) {
                try {
                    double value = type == TYPE.MIN ? rangeCheckAttribute.getMinValueAsDouble(InvalidNode.get()) :
                        rangeCheckAttribute.getMaxValueAsDouble(InvalidNode.get());
                    // NaN means no bound is known, so values stays null and only the exactness
                    // check below can still produce output.
                    if (!Double.isNaN(value)) {
                        String stringValue = FloatValues.convertToAutosar(value);
                        values = new CommentedValues(fixSunsBug(stringValue));
                    }
                    // Exactness decides below whether markers and a warning are added; if reading
                    // the bound or its exactness throws, the catches treat the range as non-exact
                    // and keep any value already set.
                    exactRange = rangeCheckAttribute.isExactDoubleRange(InvalidNode.get(), false);
                } catch (RuntimeException ex) {
                    exactRange = false;
                } catch (InvalidOperationException ex) {
                    exactRange = false;
                }
            } else {
                try {
                    BigInteger value = type == TYPE.MIN ? rangeCheckAttribute.getMinValueAsInteger(InvalidNode.get()) :
                        rangeCheckAttribute.getMaxValueAsInteger(InvalidNode.get());
                    if (value != null) {
                        // Radix 10 gives plain decimal digits, e.g. 255 or -128.
                        values = new CommentedValues(value.toString(10));
                    }
                    exactRange = rangeCheckAttribute.isExactIntegerRange(InvalidNode.get());
                } catch (RuntimeException ex) {
                    exactRange = false;
                } catch (InvalidOperationException ex) {
                    exactRange = false;
                }
            }
            // A non-exact range still returns a CommentedValues, empty if no bound was found, so
            // the marker comments have something to attach to.
            if (!exactRange) {
                if (values == null) {
                    values = new CommentedValues();
                }
                // The MAX value carries the opening marker with the node path and the attribute
                // text, and the MIN value carries the closing marker; both are left out when
                // calculated attributes go to admin data, while NON_EXACT_RANGE is reported either
                // way.
                if (type == TYPE.MAX && !options.isWriteCalculatedAttributesToAdminData()) {
                    values.setPreComment(" @Calculated " + getPath(node) + ": " + attrib.toString());
                } else if (type == TYPE.MIN && !options.isWriteCalculatedAttributesToAdminData()) {
                    values.setPostComment(" @CalculatedEnd ");
                }
                status.addStatus(ASPathOperationStatus.NON_EXACT_RANGE(node));
            }
            return values;
        } else if (attrib instanceof IAutomaticAttribute) {
            // calculated range: write the extreme value of the type
            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(attrName, node));
            // Integer and integer-label nodes get the long extremes, e.g. 9223372036854775807 for
            // MAX; every other type gets ±Double.MAX_VALUE, written as 1.7976931348623157E308.
            String nodeType = node.getNodeType();
            CommentedValues ret;
            if (nodeType.equals(TYPE_INTEGER) || nodeType.equals(TYPE_INTEGER_LABEL)) {
                ret = new CommentedValues(Long.toString(type == TYPE.MIN ? Long.MIN_VALUE : Long.MAX_VALUE));
            } else {
                ret = new CommentedValues(Double.toString(type == TYPE.MIN ? -Double.MAX_VALUE : Double.MAX_VALUE));
            }
            // Unlike the range-check branch, these markers are written whatever the admin-data
            // option says.
            if (type == TYPE.MAX) {
                // only one comment
                ret.setPreComment(" @Calculated " + getPath(node) + ": " + attrib.toString());
            } else if (type == TYPE.MIN) {
                ret.setPostComment(" @CalculatedEnd ");
            }
            return ret;
        } else {
            // we cannot handle this
            return null;
        }
    }

    /**
     * Try to get elements path.
     *
     * @param node node to get the path from
     * @return path to the node which has potential MIN/MAX error
     */
    private String getPath(INode node) {
        // Tries the ASPath form first and falls back to XPath, stripping the type part; a failure
        // or a missing path gives an empty string so the marker comment can still be built.
        String path = null;
        try {
            path = node.getPathOfNode("ASPath");
            if (path == null) {
                path = node.getPathOfNode("XPath");
            }
            if (path != null) {
                path = PathPointer.getWithoutType(path);
            }
        } catch (InvalidOperationException e) {
            //intentionally empty
        }
        if (path == null) {
            path = "";
        }
        return path;
    }

    /**
     * Removes an unwanted trailing ".0" or a single trailing "0" from a
     * string representation of a double that contains a decimal point.
     *
     * @param string string representation of the double
     * @return the "fixed" string representation
     */
    protected String fixSunsBug(String string) {
        if (string == null) {
            return string;
        }

        // Only strings with a decimal point, a trailing zero and no exponent are changed.
        if (string.indexOf('.') < 0) {
            // no decimal point, OK
            return string;
        }

        if (!string.endsWith("0") || string.indexOf('E') >= 0 || string.indexOf('e') >= 0) {
            // no trailing zero or an exponent, OK
            return string;
        }

        // Trims one zero step only, e.g. "1.0" -> "1" and "2.50" -> "2.5", but "2.500" -> "2.50";
        // a value with an exponent such as "1.0E10" is left as is.
        if (string.endsWith(".0")) {
            // trailing ".0" -> remove
            return string.substring(0, string.length() - 2);
        } else {
            // only single trailing "0" -> remove
            return string.substring(0, string.length() - 1);
        }
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Runs when a MIN or MAX element closes, and its text content is the bound.
        String value = xmlNode.getContent();

        // Absent or empty content yields null, with no attribute and no status.
        if (value == null || value.length() == 0) {
            return null;
        }

        // value valid ?
        if (!MIN_MAX_REGEX.matcher(value).matches()) {
            // Text that fails the pattern is reported with the bound name, file and line, and
            // yields no attribute.
            status.addStatus(ParserOperationStatus.INVALID_ATTRIBUTE_VALUE_DOUBLE_FILE_INFORMATION(getType().toString(), value, parser.getFile(), parser.getLine()));
            return null;
        }

        // value === Infinity | -Infinity | NaN -> replace
        if ("INF".equalsIgnoreCase(value)) {
            // Maps the file spellings to those Double parsing accepts, e.g. INF to Infinity; NaN
            // already has that form.
            value = "Infinity";
        } else if ("-INF".equalsIgnoreCase(value)) {
            value = "-Infinity";
        } else if ("NaN".equalsIgnoreCase(value)) {
            value = "NaN";
        }

        // search existing attribute invalid
        IAttribute attrInvalid = null;
        // Looks for an invalid-attribute among the parent's attribute children, so that, e.g., a
        // MAX read after a MIN adds its test to the same object.
        for (IAttribute child : xmlNode.getParent().getChilds(IAttribute.class)) {
            if (IAttributeConstants.ATTR_INVALID.equals(child.getName())) {
                attrInvalid = child;
                break;
            }
        }

        // A found attribute that is not a RangeCheckAttribute is ignored, and a new range
        // attribute is started.
        if (attrInvalid == null || !(attrInvalid instanceof RangeCheckAttribute)) {
            attrInvalid = new RangeCheckAttribute(IAttributeConstants.ATTR_INVALID, IAttributeConstants.TYPE_RANGE);
        }

        // MIN adds a test such as >=0 and MAX one such as <=255, and the updated attribute is the
        // element's result.
        if (getType() == TYPE.MIN) {
            ((AbstractTestAttribute) attrInvalid).addTest(">=" + value, null, null);
        } else {
            ((AbstractTestAttribute) attrInvalid).addTest("<=" + value, null, null);
        }

        return attrInvalid;

    }
}
