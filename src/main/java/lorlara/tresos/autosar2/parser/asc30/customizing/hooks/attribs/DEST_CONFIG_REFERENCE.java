/*
 * Chooses the destination string written for a configuration reference. The type of the node's
 * bind target is used, or the node's own type when there is no bind target. A trailing _LABEL is
 * stripped from that type before it is looked up in a fixed table of five reference types. Any
 * other type falls back to the first enumeration allowed by the restriction.
 */
package lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.utility.internal.ASUtilityInternal;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes the destination of a configuration reference depending on the reference type.
 */
public class DEST_CONFIG_REFERENCE implements IValuesHook, IAutosarConstants
{
    public static final DEST_CONFIG_REFERENCE INSTANCE = new DEST_CONFIG_REFERENCE();
    private static final String LABEL_SUFFIX = "_LABEL";

    /**
     * Filled by the constructor, which runs when INSTANCE is created, and wrapped unmodifiable so
     * lookups cannot change it.
     */
    private static Map<String, String> s_dests;

    /**
     * Constructor.
     */
    private DEST_CONFIG_REFERENCE()
    {
        HashMap<String, String> tmp = new HashMap<String, String>(5);
        tmp.put(TYPE_CHOICE_REFERENCE_DEF, "CHOICE-REFERENCE-PARAM-DEF");
        tmp.put(TYPE_FOREIGN_REFERENCE_DEF, "FOREIGN-REFERENCE-PARAM-DEF");
        tmp.put(TYPE_INSTANCE_REFERENCE_DEF, "INSTANCE-REFERENCE-PARAM-DEF");
        tmp.put(TYPE_REFERENCE_DEF, "REFERENCE-PARAM-DEF");
        tmp.put(TYPE_SYMBOLIC_NAME_REFERENCE_DEF, "SYMBOLIC-NAME-REFERENCE-PARAM-DEF");
        s_dests = Collections.unmodifiableMap(tmp);
    }

    /**
     * {@inheritDoc}
     * Maps the node type (or the type of its bind target) to the destination; unknown types get the first
     * enumeration value of the restriction.
     */
    public CommentedValues getValues(INode node, @SuppressWarnings("unused") String attrName,
            Restriction restriction, AbstractWriterOptions options, OperationStatus status)
    {
        // The node is cast to IDataNode for the bind lookup, and the schema model comes from the
        // writer options.
        ISchemaNode bindTarget = ASUtilityInternal.getBindTarget((IDataNode) node, options.getSchemaModel(), status);
        String type = bindTarget != null ? bindTarget.getNodeType() : node.getNodeType();
        if (type.endsWith(LABEL_SUFFIX))
        {
            // Example: TYPE_REFERENCE_DEF followed by "_LABEL" is cut back to TYPE_REFERENCE_DEF
            // and then maps to REFERENCE-PARAM-DEF.
            type = type.substring(0, type.length() - LABEL_SUFFIX.length());
        }
        String ret = s_dests.get(type);
        if (ret == null)
        {
            // The result depends on the iteration order of the restriction's enumerations, and the
            // restriction must offer at least one.
            ret = restriction.getEnumerations().iterator().next();
        }
        return new CommentedValues(ret);
    }
}
