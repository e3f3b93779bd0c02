/*
 * Supplies the DEFINITION-REF value when writing and, when reading, names the enclosing XML
 * element after the definition it references. On writing, getValues reads the node's
 * data-definition attribute and passes it through Helper.getASPathWithCheck to produce one value.
 * On reading, endElement takes the parsed attribute and sets the parent element's NAME to the last
 * path segment, which getSchemaNameFromDef extracts. Each hook records problems in the passed
 * OperationStatus and returns null once that status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.AbstractReferenceValue;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.DataModelUtility;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

/**
 * corresponds to ASD DEFINITION-REF.
 */
public class DEFINITION_REF extends AbstractReferenceValue implements IValuesHook, IParsedHook {

    /** singleton only. */
    public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();

    // singleton
    protected DEFINITION_REF() {
        // nothing more to do
    }

    @Override
    public CommentedValues getValues(final INode node, final String attrName,
            final Restriction restriction, final AbstractWriterOptions options,
            final OperationStatus status) {
        // Status is checked after each step, so a failure while reading the attribute stops before
        // the path check and yields null rather than a partial value.
        String value =
                DataModelUtility.getAttributeValueAsString(node, IAutosarConstants.ATTR_DATA_DEFINITION, status);
        if (!status.isOk()) {
            return null;
        }
        value = Helper.getASPathWithCheck(value, node, options, status);
        if (!status.isOk()) {
            return null;
        }
        return new CommentedValues(value);
    }

    @Override
    public Object endElement(final Object result, final XMLNode xmlNode,
            final AbstractReaderOptions options, final OperationStatus status) {
        XMLNode xmlParent = xmlNode.getParent();
        // A NAME already present on the parent is kept; only a parent without one gets the derived
        // name.
        if (!xmlParent.hasAttribute("NAME")) {
            // Results that are not attributes carry no definition path and are passed back
            // untouched.
            if (!(result instanceof IAttribute)) {
                return result;
            }
            IAttribute def = (IAttribute)result;
            try {
                String defValue = def.getValueAsString(null);
                String schemaName = getSchemaNameFromDef(defValue);
                // A null schema name, such as for a path with no slash or a trailing slash, leaves
                // the parent without a NAME.
                if (schemaName != null) {
                    xmlParent.setAttribute("NAME", schemaName);
                }
            } catch (InvalidOperationException ex) {
                // A failure to read the value is added to the status, and the parsed result is
                // dropped by returning null.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return result;
    }

    /**
     * return name of definition-ref tag This value is used for DefRef attribute of Ref-Types and
     * for NAME tag for containers
     *
     * @param def definition path
     *
     * @return last part of path from '/' ie. /AUTOSAR/MCU/McuClockSettingConfig returns
     *         McuClockSettingConfig
     */
    public static String getSchemaNameFromDef(final String def) {
        // Worked cases: "/AUTOSAR/MCU/X" finds the last slash and returns "X"; "A/B/" and "/"
        // return null because of the trailing slash; "Name" has no slash, so idx is -1 and the
        // result is null.
        if (def == null || def.endsWith("/")) {
            return null;
        }
        final int idx = def.lastIndexOf('/');
        if (idx >= 0) {
            return (def.substring(idx + 1));
        }
        return null;
    }

}
