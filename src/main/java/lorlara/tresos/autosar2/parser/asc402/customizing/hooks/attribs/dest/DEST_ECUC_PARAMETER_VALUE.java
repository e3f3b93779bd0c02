package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParseXSDAttributeHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.BidirectionalMap;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

/**
 * Support for DEST attribute for ECUC parameter values.
 */
public class DEST_ECUC_PARAMETER_VALUE implements IParseXSDAttributeHook, IValuesHook, IAutosarConstants {

    /**
     * The name of the dest value.
     */
    private static final String ECUC_BOOLEAN_PARAM_DEF = "ECUC-BOOLEAN-PARAM-DEF";
    /**
     * The name of the dest value.
     */
    private static final String ECUC_ENUMERATION_PARAM_DEF = "ECUC-ENUMERATION-PARAM-DEF";
    /**
     * The name of the dest value.
     */
    private static final String ECUC_FLOAT_PARAM_DEF = "ECUC-FLOAT-PARAM-DEF";
    /**
     * The name of the dest value.
     */
    private static final String ECUC_FUNCTION_NAME_DEF = "ECUC-FUNCTION-NAME-DEF";
    /**
     * The name of the dest value.
     */
    private static final String ECUC_INTEGER_PARAM_DEF = "ECUC-INTEGER-PARAM-DEF";
    /**
     * The name of the dest value.
     */
    private static final String ECUC_LINKER_SYMBOL_DEF = "ECUC-LINKER-SYMBOL-DEF";
    /**
     * The name of the dest value.
     */
    private static final String ECUC_STRING_PARAM_DEF = "ECUC-STRING-PARAM-DEF";
    /**
     * The name of the dest value.
     */
    private static final String ECUC_ADD_INFO =
            "ECUC-ADD-INFO-PARAM-DEF";
    /**
     * The name of the dest value.
     */
    private static final String ECUC_MULTILINE =
            "ECUC-MULTILINE-STRING-PARAM-DEF";
    /**
     * The name of the abstract dest value.
     */
    private static final String ECUC_ABSTRACT_STRING_PARAM_DEF =
            "ECUC-ABSTRACT-STRING-PARAM-DEF";

    /**
     * The name of the abstract dest value.
     */
    private static final String ECUC_PARAMETER_DEF = "ECUC-PARAMETER-DEF";

    /**
     * The hook instance.
     */
    public final static DEST_ECUC_PARAMETER_VALUE INSTANCE = new DEST_ECUC_PARAMETER_VALUE();
    /**
     * The DEST mappings.
     */
    private static final BidirectionalMap<String, String> s_dests_to_type =
            new BidirectionalMap<String, String>();

    static {
        // Each DEST maps to exactly one node type so the map can be read in both directions: DEST
        // to type when reading, type to DEST when writing.
        s_dests_to_type.put(ECUC_BOOLEAN_PARAM_DEF, TYPE_DATA_BOOLEAN);
        s_dests_to_type.put(ECUC_ENUMERATION_PARAM_DEF, TYPE_DATA_ENUMERATION);
        s_dests_to_type.put(ECUC_FLOAT_PARAM_DEF, TYPE_DATA_FLOAT);
        s_dests_to_type.put(ECUC_FUNCTION_NAME_DEF, TYPE_DATA_FUNCTION_NAME);
        s_dests_to_type.put(ECUC_INTEGER_PARAM_DEF, TYPE_DATA_INTEGER);
        s_dests_to_type.put(ECUC_LINKER_SYMBOL_DEF, TYPE_DATA_LINKER_SYMBOL);
        s_dests_to_type.put(ECUC_STRING_PARAM_DEF, TYPE_DATA_STRING);
        s_dests_to_type.put(ECUC_ADD_INFO,
                TYPE_DATA_ADDINFO);
        s_dests_to_type.put(ECUC_MULTILINE,
                TYPE_DATA_MULTILINE_STRING);
    }

    /**
     *
     */
    private DEST_ECUC_PARAMETER_VALUE() {
        // hidden
    }

    /**
     * @param destValue the value to check
     * @return true, when the DEST value is an abstract type.
     */
    private boolean isAbstractDESTValue(String destValue) {
        // Abstract DEST values have no entry in the map because no single node type belongs to
        // them.
        if (ECUC_ABSTRACT_STRING_PARAM_DEF.equals(destValue)) {
            return true;
        }

        if (ECUC_PARAMETER_DEF.equals(destValue)) {
            return true;
        }

        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CommentedValues getValues(INode node, String attrName, Restriction restriction,
            AbstractWriterOptions options, OperationStatus status) {
        // An unknown node type gives a null DEST; it is still returned, with an error added to the
        // status.
        String destValue = s_dests_to_type.getKey(node.getNodeType());
        if (destValue == null) {
            status.addStatus(ParserOperationStatus.CANNOT_CALCULATE_DEST(node.getNodeType()));
        }
        return new CommentedValues(destValue);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {

        // Only the DEST attribute is handled; other attributes are left to other hooks.
        if (!"DEST".equals(name)) {
            // not handled here
            return null;
        }

        String type;
        // Abstract DESTs are read as string parameters since no concrete type can be derived from
        // them.
        if (isAbstractDESTValue(value)) {
            // all our abstract definitions handled as strings here.
            type = TYPE_DATA_STRING;
        } else {
            type = s_dests_to_type.getValue(value);
        }

        if (type == null) {
            status.addStatus(ParserOperationStatus.INVALID_DEST_ATTRIBUTE(xmlNode.getLocalName(), value));
        } else {
            // The TYPE is set on the parent element, which carries the DEST-bearing child, so
            // later parsing can pick the node type.
            xmlNode.getParent().setAttribute("TYPE", type);
        }

        return null;
    }

}
